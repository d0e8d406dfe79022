package cl.cgs.engine.ejb.local.services.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.SamplePlantUpload;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Test;

import standin.MailApi;

/**
 * The nightly automatic calculation, fired as the container fires it: each plant of a
 * tree in production whose automatic reports are on has its repository updated from its data
 * sources and its automatic report run, to yesterday at its report hour; other plants are left
 * alone. The sample plant has no data source, so its update leaves it without stops and the
 * engine mails the warning.
 */
public class TimerAutomaticCalculationTest {

    private final int[] plants = new int[3];

    @After
    public void removePlantFiles() throws Exception {
        for (int idPlanta : plants) {
            SamplePlantUpload.removeFiles(idPlanta);
        }
    }

    @Test
    public void runsTheAutomaticReportOfEachAutomaticPlantInProduction() throws Exception {
        int inProduction = EngineDb.newGraph("T3NIGHT", true);
        int notInProduction = EngineDb.newGraph("T3DAY", false);
        plants[0] = SamplePlantUpload.upload("T3NIGHT1", inProduction, false, UnaryOperator.identity());
        plants[1] = SamplePlantUpload.upload("T3NIGHT2", inProduction, false, UnaryOperator.identity());
        plants[2] = SamplePlantUpload.upload("T3NIGHT3", notInProduction, false, UnaryOperator.identity());
        EngineDb.update("UPDATE plantas SET automatico = true WHERE id_planta IN (?, ?)", plants[0], plants[2]);

        EngineContainer.bean(TimerAutomaticCalculation.class).timeout(null);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 7);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        List<Object[]> reports = reports(plants[0]);
        assertEquals(1, reports.size());
        assertEquals(Arrays.asList(true, "AcumuladoDiario", yesterday.getTimeInMillis()),
                Arrays.asList(reports.get(0)[0], reports.get(0)[1], ((Date) reports.get(0)[2]).getTime()));
        assertTrue(MailApi.sent("mailwarningrepo").contains("T3NIGHT1"));
        assertEquals(0, reports(plants[1]).size() + reports(plants[2]).size());
        assertTrue(!MailApi.sent("mailwarningrepo").contains("T3NIGHT2") && !MailApi.sent("mailwarningrepo").contains("T3NIGHT3"));
        EngineDb.awaitReportRun(plants[0]);
    }

    private static List<Object[]> reports(int idPlanta) {
        return EngineDb.rows("SELECT r.automatico, t.name, r.hasta FROM reports r JOIN reports_type t ON t.id_report_type = r.id_report_type"
                + " WHERE r.id_chain = ?", EngineDb.chainOf(idPlanta));
    }
}
