package cl.cgs.engine.ejb.local.services.apiDetentions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.ejb.local.services.apiDetentions.report.SrvApiDetentionsReport;
import cl.cgs.engine.ejb.local.services.apiDetentions.uploader.SrvApiDetentionsUploader;
import cl.cgs.engine.ejb.local.services.onlinekpi.OnlineKpiException;
import cl.cgs.engine.transportadores.SpenceDetentionDtoApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The detentions API of the absent web layer: a plant's stops copied into the
 * detentions table under a tag (once per tag), and the detentions report's window, its refusal
 * of plants whose trees share a node's nick (two uploads of the sample plant) and the report itself.
 */
public class DetentionsApiTest {

    private final int[] plants = new int[2];

    @After
    public void removeDetentions() throws Exception {
        EngineDb.update("DELETE FROM tsdtf_detencion WHERE coment = 'T3-TAG'");
        for (int idPlanta : plants) {
            SamplePlantUpload.removeFiles(idPlanta);
        }
    }

    @Test
    public void stopsAreUploadedOncePerTagAndReportedUnlessTwoPlantsShareANick() throws Exception {
        // a chain of no plant: the plant's chain id is not its own id
        EngineDb.update("INSERT INTO chains (name, nickname) VALUES ('T3-NO-PLANT', 'T3-NO-PLANT')");
        plants[0] = SamplePlantUpload.upload("T3DETENTIONS1");
        SrvApiDetentionsUploader uploader = EngineContainer.bean(SrvApiDetentionsUploader.class);

        uploader.upload(plants[0], "T3-TAG");

        List<String> rows = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM HH:mm");
        for (Object[] row : EngineDb.rows("SELECT ds_nick_nodo, fe_ini, duracion, ds_co_tipo, ds_co_catgo_mdf, detiene_sist FROM tsdtf_detencion"
                + " WHERE coment = 'T3-TAG' ORDER BY fe_ini, ds_nick_nodo")) {
            rows.add(row[0] + " " + format.format((Date) row[1]) + " " + ((Number) row[2]).longValue() / 60000 + " " + row[3] + " " + row[4] + " " + row[5]);
        }
        assertEquals(List.of("ML1 04/03 09:00 240 MCE FM11 true", "CH1 04/03 10:00 120 MCM FM01 true", "ML2 04/03 12:00 120 MCM FM12 true",
                "FL1 04/03 16:00 240 PPR  true", "CT1 05/03 06:00 45 DCE  true", "CH1 05/03 14:00 90 DO  true", "ML1 05/03 20:00 120 MCM FM12 true",
                "ML2 06/03 02:00 60 DONP  true", "CH1 06/03 08:00 240 MP  true", "FL1 06/03 18:00 60 DDL  true"), rows);
        for (int idPlanta : new int[]{plants[0], -1}) {
            try {
                uploader.upload(idPlanta, idPlanta == -1 ? "T3-OTHER-TAG" : "T3-TAG");
                fail("uploaded again to " + idPlanta);
            } catch (Exception ex) {
                assertEquals(10, EngineDb.rows("SELECT co FROM tsdtf_detencion WHERE coment = 'T3-TAG'").size());
            }
        }

        plants[1] = SamplePlantUpload.upload("T3DETENTIONS2");
        SrvApiDetentionsReport report = EngineContainer.bean(SrvApiDetentionsReport.class);
        Date[] window = report.loadDates("04-03-2024", "07-03-2024");
        assertEquals("04-03-2024 08:00:00 07-03-2024 07:59:59", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(window[0]) + " "
                + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(window[1]));
        try {
            report.create(window[0], window[1]);
            fail("two plants hold the same nicks");
        } catch (OnlineKpiException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("se encuentra repetido en distintos procesos"));
        }
        // with the second plant's file gone, the report gives the first plant's stops
        SamplePlantUpload.removeFiles(plants[1]);
        List<String> detentions = new ArrayList<>();
        for (SpenceDetentionDtoApi d : report.create(window[0], window[1]).getDetentions()) {
            detentions.add(d.getCodigoEquipoRmes() + " " + d.getFechaHoraInicio() + " " + d.getDuracion() + " " + d.getTipo()
                    + (d.getCodigoEquipoRmes().equals("CT1") ? " " + d.getDuracionEquivalente() : ""));
        }
        Collections.sort(detentions);
        // Spence types: MC* UE, MP SE, DONP UP, DO SP, DCE ST, any other UE; the belt's stop, alone, stops the line for its length
        assertEquals(List.of("CH1 04-03-2024 10:00:00.000 2.0 UE", "CH1 05-03-2024 14:00:00.000 1.5 SP", "CH1 06-03-2024 08:00:00.000 4.0 SE",
                "CT1 05-03-2024 06:00:00.000 0.75 ST 0.75", "FL1 04-03-2024 16:00:00.000 4.0 UE", "FL1 06-03-2024 18:00:00.000 1.0 UE",
                "ML1 04-03-2024 09:00:00.000 4.0 UE", "ML1 05-03-2024 20:00:00.000 2.0 UE", "ML2 04-03-2024 12:00:00.000 2.0 UE",
                "ML2 06-03-2024 02:00:00.000 1.0 UP"), detentions);
    }
}
