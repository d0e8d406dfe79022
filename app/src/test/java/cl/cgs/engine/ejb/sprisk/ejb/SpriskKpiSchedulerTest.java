package cl.cgs.engine.ejb.sprisk.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.SamplePlantUpload;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * The SPRISK daily report: for a plant with a SPRISK configuration, one row per
 * subsystem and window (6, 12 and 24 months back from today) with the subsystem's failures (count,
 * mean hours, Weibull fit) and failure cost. The sample plant's stops are moved to 40 days ago, so
 * every window holds all of them; the crusher's repair cost 500 and the first mill's 300.
 */
public class SpriskKpiSchedulerTest {

    private int idPlanta;

    @After
    public void removePlant() throws Exception {
        EngineDb.update("DELETE FROM sprisk_report_info WHERE id_planta = ?", idPlanta);
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void storesEachSubsystemsFailuresAndFailureCostForSixTwelveAndTwentyFourMonths() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3SPRISK", 1, false, SamplePlantUpload.firstDay(LocalDate.now().minusDays(40)).andThen(json -> json
                .replace("\"type\": \"MCM\", \"failureMode\": \"FM01\"", "\"type\": \"MCM\", \"cost\": 500, \"failureMode\": \"FM01\"")
                .replace("\"type\": \"MCE\", \"failureMode\": \"FM11\"", "\"type\": \"MCE\", \"cost\": 300, \"failureMode\": \"FM11\""))::apply);
        EngineDb.update("INSERT INTO sprisk_report_info (id_planta) VALUES (?)", idPlanta);
        SpriskKpiScheduler scheduler = EngineContainer.bean(SpriskKpiScheduler.class);

        scheduler.createReport();
        scheduler.createReport(); // a second run replaces the rows

        List<Object[]> rows = EngineDb.rows("SELECT d.frecuency, d.nick, d.data, d.id_subsystem, s.id_subsystem FROM sprisk_report_data d"
                + " LEFT JOIN subsystems s ON s.id_subsystem = d.id_subsystem AND s.nickname = d.nick"
                + " AND s.id_chain = (SELECT id_chain FROM plantas WHERE id_planta = ?) WHERE d.id_planta = ?", idPlanta, idPlanta);
        assertEquals(3 * 6, rows.size());
        Map<String, String> figures = new HashMap<>();
        for (Object[] row : rows) {
            assertEquals("subsystem of " + row[1], row[3], row[4]);
            JSONObject data = new JSONObject((String) row[2]);
            JSONObject reliability = data.getJSONObject("reliabilityData");
            figures.put(row[0] + " " + row[1], reliability.getInt("tupleCount") + " " + reliability.getDouble("durInHours") + " "
                    + data.getJSONObject("failureCostData").getDouble("failureCostGlobal"));
        }
        // failures: the crusher's 2 h repair; the hour both mills are down; the first mill's 4 h and
        // 2 h repairs, the second's 2 h; the belt's storm and the flotation's losses are none
        for (int months : new int[]{6, 12, 24}) {
            assertEquals("1 2.0 500.0", figures.get(months + " CH1"));
            assertEquals("1 1.0 300.0", figures.get(months + " MOL"));
            assertEquals("2 3.0 300.0", figures.get(months + " ML1"));
            assertEquals("1 2.0 0.0", figures.get(months + " ML2"));
            assertEquals("0 0.0 0.0", figures.get(months + " CT1"));
            assertEquals("0 0.0 0.0", figures.get(months + " FL1"));
        }
        assertNotNull(EngineDb.value("SELECT generation_date FROM sprisk_report_info WHERE id_planta = ?", idPlanta));
    }

    @Test
    public void aPlantWhoseChainCannotBeLoadedLeavesTheReportsOfTheNextPlants() throws Exception {
        int unreadable = SamplePlantUpload.upload("T3SPRISKNF");
        SamplePlantUpload.removeFiles(unreadable);
        idPlanta = SamplePlantUpload.upload("T3SPRISKOK", 1, false, SamplePlantUpload.firstDay(LocalDate.now().minusDays(40))::apply);
        try {
            EngineDb.update("INSERT INTO sprisk_report_info (id_planta) VALUES (?)", unreadable);
            EngineDb.update("INSERT INTO sprisk_report_info (id_planta) VALUES (?)", idPlanta);

            EngineContainer.bean(SpriskKpiScheduler.class).createReport();

            assertEquals(3L * 6, ((Number) EngineDb.value("SELECT COUNT(*) FROM sprisk_report_data WHERE id_planta = ?", idPlanta)).longValue());
        } finally {
            EngineDb.update("DELETE FROM sprisk_report_info WHERE id_planta = ?", unreadable);
        }
    }
}
