/*
 * Before each test a fresh sample plant is uploaded, and its files are removed after the test. The
 * test then calls one of the test service beans and reads the effect back from the database
 * through EngineDb, looking rows up by the plant's chain. The tests cover the Pareto calculation
 * saved as a report, the removal of this year's automatic cluster and systemic-impact reports, the
 * list-indicators procedure, plant deletion, the cluster report bean's refusals, and the
 * operational-losses procedure run with serverConf changed for the duration of the call.
 */
package cl.cgs.engine.ejb.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The remote test beans (ejb/test) on an uploaded sample plant: the Pareto of stop types
 * calculated and saved, the clean-up of this year's automatic cluster and systemic-impact
 * reports, the list procedure, the plant deletion, the cluster report bean's refusals and the
 * operational-losses procedure.
 */
public class RemoteTestBeansTest {

    /**
     * Static because JUnit creates a new instance for each test; the pre-increment gives plant
     * names T3TESTBEANS1, T3TESTBEANS2 and so on, so no two uploads share a name.
     */
    private static int plants;

    private int idPlanta;
    private int idChain;

    @Before
    public void uploadPlant() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3TESTBEANS" + ++plants);
        // Reports and subsystems are keyed by chain, not by plant, so the chain id is what the
        // tests query with.
        idChain = (Integer) EngineDb.value("SELECT id_chain FROM plantas WHERE id_planta = ?", idPlanta);
    }

    @After
    public void removePlantFiles() throws Exception {
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void paretoOfTheIntervalIsSavedAsAParetoReportWithOneIndicatorPerSubsystem() {
        Interval march = new Interval(DateUtilities.parse("01/03/2024, 00:00:00"), DateUtilities.parse("01/04/2024, 00:00:00"));
        EngineContainer.bean(FCTestServices.class).testServiceParetoCalculateAndSave(idPlanta, march);

        List<Object[]> reports = EngineDb.rows("SELECT r.id_report, r.automatico, t.name, r.desde, r.hasta FROM reports r"
                + " JOIN reports_type t ON t.id_report_type = r.id_report_type WHERE r.id_chain = ?", idChain);
        assertEquals(1, reports.size());
        // The bounds are compared through getTime, so only the instants are checked and the Date
        // types returned by the database do not affect the result.
        assertEquals(Arrays.asList(false, "Pareto", march.getFromAsDate().getTime(), march.getToAsDate().getTime()),
                Arrays.asList(reports.get(0)[1], reports.get(0)[2], ((Date) reports.get(0)[3]).getTime(), ((Date) reports.get(0)[4]).getTime()));
        Map<String, JSONObject> pareto = new HashMap<>();
        for (Object[] row : EngineDb.rows("SELECT s.nickname, i.indicator_value FROM indicators i JOIN subsystems s ON s.id_subsystem = i.id_subsystem"
                + " WHERE i.id_report = ?", reports.get(0)[0])) {
            String text = (String) row[1];
            // The JSON sits after the last '|' of the value, and a trailing ';' is removed:
            // "x|{...};" becomes "{...}".
            pareto.put((String) row[0], new JSONObject(text.substring(text.lastIndexOf('|') + 1).replaceAll(";$", "")));
        }
        // One Pareto entry is expected for each of the six subsystems.
        assertEquals(6, pareto.size());
        // hours and number of stops of each type: corrective (MC) as the sum of its kinds
        assertEquals("2.0 1.0 | 2.0 1.0 | 4.0 1.0 | 1.5 1.0", figures(pareto.get("CH1"), "MC", "MCM", "MP", "DO"));
        // Corrective MC is the sum of its kinds: MCE 4.0 h in 1 stop plus MCM 2.0 h in 1 stop
        // gives 6.0 h in 2 stops.
        assertEquals("6.0 2.0 | 4.0 1.0 | 2.0 1.0", figures(pareto.get("ML1"), "MC", "MCE", "MCM"));
        assertEquals("1.0 1.0 | 0.0 0.0", figures(pareto.get("MOL"), "MC", "DO"));
        assertEquals("0.75 1.0 | 0.0 0.0", figures(pareto.get("CT1"), "DCE", "MC"));
    }

    @Test
    public void cleanUpTakesThisYearsAutomaticClusterAndSystemicImpactReportsOnly() {
        // The current year is used because the clean-up takes only reports from this year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String cluster = "INSERT INTO cluster_report (automatic, from_report, to_report, creation_date, id_chain) VALUES (?, ?, ?, NOW(), ?)";
        // Of the three cluster reports, only this year's automatic one should be removed; last
        // year's automatic report and this year's manual report must stay.
        EngineDb.update(cluster, true, year + "-01-01 07:00:00", year + "-02-01 07:00:00", idChain);
        EngineDb.update(cluster, true, (year - 1) + "-01-01 07:00:00", (year - 1) + "-02-01 07:00:00", idChain);
        EngineDb.update(cluster, false, year + "-01-01 07:00:00", year + "-02-01 07:00:00", idChain);
        // Two report types are referenced by the systemic-impact report; both are expected to be
        // deleted together with it.
        int typeFm = EngineDb.insert("INSERT INTO sistemic_impact_report_type (sirt_creation_date, sirt_sirp_id) VALUES (NOW(), 1)");
        int type = EngineDb.insert("INSERT INTO sistemic_impact_report_type (sirt_creation_date, sirt_sirp_id) VALUES (NOW(), 2)");
        EngineDb.update("INSERT INTO sistemic_impact_report (sir_automatic, sir_creation_date, sir_from, sir_to, sir_id_chain, sir_sirt_id_fm, sir_sirt_id_type)"
                + " VALUES (true, NOW(), ?, ?, ?, ?, ?)", year + "-01-01 07:00:00", year + "-02-01 07:00:00", idChain, typeFm, type);
        FCTestServices services = EngineContainer.bean(FCTestServices.class);

        services.clusterReportControllerTest(idPlanta);
        services.removeSistemicImpactReportTest(idPlanta);

        // Ordering by id returns the two surviving rows in insertion order: last year's automatic
        // report first, then this year's manual one.
        assertEquals(Arrays.asList("TRUE " + (year - 1), "FALSE " + year), column("SELECT automatic || ' ' || YEAR(from_report) FROM cluster_report"
                + " WHERE id_chain = ? ORDER BY id", idChain));
        assertEquals(0, EngineDb.rows("SELECT sir_id FROM sistemic_impact_report WHERE sir_id_chain = ?", idChain).size());
        assertEquals(0, EngineDb.rows("SELECT sirt_id FROM sistemic_impact_report_type WHERE sirt_id IN (?, ?)", typeFm, type).size());
        assertTrue(services.spUpdateListIndicatorsProcedureTest());
    }

    @Test
    public void deletePlantaTestDeletesThePlantWithItsTree() {
        // The plant row and every subsystem of its chain must be gone after the call.
        EngineContainer.bean(FCTestPlanta.class).deletePlantaTest(idPlanta);

        assertNull(EngineDb.value("SELECT id_planta FROM plantas WHERE id_planta = ?", idPlanta));
        assertEquals(0, EngineDb.rows("SELECT id_subsystem FROM subsystems WHERE id_chain = ?", idChain).size());
    }

    @Test
    public void clusterReportBeanRefusesAPlantWithoutClusterListsAndTheLossesProcedureRunsWhenConfigured() {
        Interval march = new Interval(DateUtilities.parse("01/03/2024, 00:00:00"), DateUtilities.parse("01/04/2024, 00:00:00"));
        FCClusterReportLocalBean cluster = EngineContainer.bean(FCClusterReportLocalBean.class);
        // an unknown plant, then the plant itself: the bean hands no list of clusters on, so both are refused
        List<String> refusals = new ArrayList<>();
        for (int id : new int[]{-1, idPlanta}) {
            try {
                cluster.createClusterReportIndicators(id, march);
                refusals.add("none");
            } catch (Exception ex) {
                Throwable cause = ex;
                // The innermost cause is taken because the container can wrap the bean's
                // exception; only the root message is compared.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                refusals.add(cause.getMessage());
            }
        }
        assertEquals(Arrays.asList("No existe planta para idPlanta-1", "La lista no puede ser nula ni vacía: null"), refusals);

        // the operational-losses procedure runs over the configured period (a missing procedure fails the call)
        String serverConf = (String) EngineDb.value("SELECT value FROM server_config WHERE name = 'serverConf'");
        try {
            // The test asserts nothing after this call: it passes if the procedure runs over the
            // one-day period without throwing.
            EngineDb.update("UPDATE server_config SET value = ? WHERE name = 'serverConf'", new JSONObject(serverConf).put("lostOpDates",
                    new JSONObject().put("isNeeded", true).put("from", "04-03-2024, 08:00").put("to", "05-03-2024, 08:00")).toString());
            EngineContainer.bean(FCStoredProcedure.class).callPerdidasOperacionales();
        } finally {
            // The original serverConf text is written back, so later tests read the settings as
            // they were.
            EngineDb.update("UPDATE server_config SET value = ? WHERE name = 'serverConf'", serverConf);
        }
    }

    /**
     * Each type's hours h and stop count q become "h q", joined by " | "; getJSONObject throws for
     * a missing type, so naming a type also asserts that it is present.
     */
    private static String figures(JSONObject pareto, String... types) {
        StringBuilder text = new StringBuilder();
        for (String type : types) {
            JSONObject figure = pareto.getJSONObject(type);
            text.append(text.length() == 0 ? "" : " | ").append(figure.getDouble("h")).append(' ').append(figure.getDouble("q"));
        }
        return text.toString();
    }

    /**
     * Returns the first column of every row, in the order the query gives them.
     */
    private static List<Object> column(String sql, Object... values) {
        List<Object> column = new ArrayList<>();
        for (Object[] row : EngineDb.rows(sql, values)) {
            column.add(row[0]);
        }
        return column;
    }
}
