/*
 * Each test builds a report plant whose crusher has the four stops in STOPS and whose belt has
 * none. It switches on cluster reports for the plant and stores a metric and unit setting. It then
 * runs a report, waits for it to finish, and reads the indicators stored for the plant's list. The
 * first test asks for a cluster report for March with average and hours. The second forces the
 * plant's report to 1 April with total and days, and reads the year-to-date figures. Each plant is
 * deleted in a finally block.
 */
package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.cluster.KpiClusterMetricTypeServer;
import cl.cgs.engine.cluster.KpiClusterUnitTypeServer;
import cl.cgs.engine.interfaces.IFCClusterReport;
import cl.cgs.engine.interfaces.IFCServicesKPI;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;

/**
 * The cluster report through FCClusterReportBean: the list LOS-NICK of a series line holds
 * its crusher, which stops 10 h for maintenance in March 2024 (three corrective stops of 2, 3 and
 * 1 h, one planned of 4 h), and its belt, which does not stop.
 */
public class ClusterReportTest {

    /**
     * %1$s is replaced by the plant's nick, so the crusher's key becomes, for example, "C12-CH".
     * The stops add up to 10 h: MCM 2 h and 3 h, MCE 1 h, and MP 4 h.
     */
    private static final String STOPS = "{\"%1$s-CH\":["
            + "{\"from\":\"2024-03-04 10:00:00\",\"to\":\"2024-03-04 12:00:00\",\"type\":\"MCM\"},"
            + "{\"from\":\"2024-03-12 08:00:00\",\"to\":\"2024-03-12 11:00:00\",\"type\":\"MCM\"},"
            + "{\"from\":\"2024-03-20 14:00:00\",\"to\":\"2024-03-20 15:00:00\",\"type\":\"MCE\"},"
            + "{\"from\":\"2024-03-06 08:00:00\",\"to\":\"2024-03-06 12:00:00\",\"type\":\"MP\"}]}";

    /**
     * The query finds one indicator by chain, list code, metric code and indicator type name. Its
     * value is stored as "from|to|number".
     */
    private static final String INDICATOR = "SELECT i.cluster_indicator FROM cluster_report_indicator i JOIN cluster_report r ON r.id = i.id_cluster_report"
            + " JOIN indicators_type t ON t.id_indicator_type = i.id_indicator_type JOIN metricas m ON m.id_metrica = i.id_metrica"
            + " WHERE r.id_chain = ? AND i.code_list_of_subsystems = ? AND m.code = ? AND t.name = ?";

    @Test
    public void theClusterReportAveragesTheIndicatorsOfTheUnitsOfTheList() throws Exception {
        ReportPlant plant = new ReportPlant("C12", String.format(STOPS, "C12"));
        try {
            IFCClusterReport cluster = EngineContainer.bean(IFCClusterReport.class);
            cluster.setNeedClusterReport(plant.id, true);
            cluster.configureReportClusterConfig(plant.id, KpiClusterMetricTypeServer.AVERAGE, KpiClusterUnitTypeServer.HOURS);
            // The concatenation shows the stored flag and the stored text for AVERAGE and HOURS in
            // one string.
            assertEquals("TRUE Promedio Horas", ReportPlant.value("SELECT p.need_cluster || ' ' || c.cluster_metric_type || ' ' || c.cluster_unit_type"
                    + " FROM plantas p JOIN cluster_report_config c ON c.id_planta = p.id_planta WHERE p.id_planta = ?", plant.id));

            cluster.createClusterReport(plant.node, "01-03-2024", "01-04-2024", Arrays.asList("Lista C12"),
                    KpiClusterMetricTypeServer.AVERAGE, KpiClusterUnitTypeServer.HOURS);
            // The report runs in the background, so the test waits for the run before reading
            // indicators.
            plant.awaitRun();
            // availability 734/744 and 1, MTTR 6 h / 3 and 0, corrective hours 6 and 0
            assertEquals("01-03-2024|01-04-2024|" + (734.0 / 744 + 1) / 2, ReportPlant.value(INDICATOR, plant.chain, "LOS-C12", "month", "Disponibilidad"));
            // Three corrective stops (MCM and MCE) add up to 6 h, so the crusher's MTTR is 2 h.
            // The belt's is 0, and the average of the two is 1.0.
            assertEquals("01-03-2024|01-04-2024|1.0", ReportPlant.value(INDICATOR, plant.chain, "LOS-C12", "month", "MTTR"));
            // Corrective hours are 6 for the crusher and 0 for the belt, which average to 3.0.
            assertEquals("01-03-2024|01-04-2024|3.0", ReportPlant.value(INDICATOR, plant.chain, "LOS-C12", "month", "Horas MC"));
            // DISTINCT returns one value, so every cluster report row of the chain carries the
            // settings given to createClusterReport.
            assertEquals("Promedio Horas", ReportPlant.value("SELECT DISTINCT cluster_metric_type || ' ' || cluster_unit_type FROM cluster_report WHERE id_chain = ?", plant.chain));
        } finally {
            plant.deleteFiles();
        }
    }

    @Test
    public void theForcedRunOfAPlantThatNeedsClustersTakesItsAutomaticListsAndStoredClusterSettings() throws Exception {
        ReportPlant plant = new ReportPlant("F12", String.format(STOPS, "F12"));
        try {
            // Marking the list automatic lets the forced run take it without the list being named
            // in the call.
            EngineData.update("UPDATE list_of_subsystems SET automatic = TRUE WHERE code = 'LOS-F12'");
            IFCClusterReport cluster = EngineContainer.bean(IFCClusterReport.class);
            cluster.setNeedClusterReport(plant.id, true);
            cluster.configureReportClusterConfig(plant.id, KpiClusterMetricTypeServer.TOTAL, KpiClusterUnitTypeServer.DAYS);

            // No metric or unit is passed here, so the run must use the TOTAL and DAYS stored just
            // before.
            assertTrue(EngineContainer.bean(IFCServicesKPI.class).forceReport(plant.node, new SimpleDateFormat("dd-MM-yyyy").parse("01-04-2024")));
            plant.awaitRun();
            // the fiscal year to 31 March 07:00: corrective hours add up (6 h, a quarter of a day),
            // MTTR (2 h and 0) is averaged, in days
            assertEquals("Total D\u00edas", ReportPlant.value("SELECT DISTINCT cluster_metric_type || ' ' || cluster_unit_type FROM cluster_report WHERE id_chain = ?", plant.chain));
            // Corrective hours are summed under TOTAL: 6 h + 0 h = 6 h, which is 6/24 = 0.25 days.
            assertEquals("01-01-2024|31-03-2024|0.25", ReportPlant.value(INDICATOR, plant.chain, "LOS-F12", "ytd", "Horas MC"));
            // MTTR is averaged even under TOTAL: (2 h + 0 h) / 2 = 1 h, which is 1/24 of a day.
            assertEquals("01-01-2024|31-03-2024|" + 1.0 / 24, ReportPlant.value(INDICATOR, plant.chain, "LOS-F12", "ytd", "MTTR"));
        } finally {
            plant.deleteFiles();
        }
    }
}
