/*
 * The test fires the two daily procedure timers by calling their timeout methods directly, passing
 * no container timer. It then checks which rows each procedure left behind. The rows are keyed so
 * that the test finds only its own: list codes start with 'T3-', and the reports carry a fixed
 * generated date. The cleanup method deletes rows with the same keys.
 */
package cl.cgs.engine.ejb.local.services.timer;

import static org.junit.Assert.assertEquals;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.ejb.local.services.timer.deletegeneralreport.TimerDeleteGenralReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The daily procedure timers, fired as the container fires them: sp_update_list_indicators
 * drops the indicators of list codes that no live list holds, rmes_elim_report_general the reports
 * made on demand.
 */
public class ProcedureTimersTest {

    /**
     * The cleanup runs whether the test passes or fails, so rows from a failed run do not stay
     * behind to change the next run's counts.
     */
    @After
    public void removeRows() {
        EngineDb.update("DELETE FROM indicator_performance_cluster WHERE list_of_subsystems_code LIKE 'T3-%'");
        EngineDb.update("DELETE FROM list_of_subsystems WHERE code LIKE 'T3-%'");
        EngineDb.update("DELETE FROM reports WHERE generated_date = '2001-01-01 00:00:00'");
    }

    @Test
    public void eachTimerRunsItsProcedure() {
        // One list is live and one is marked deleted; only the indicator tied to the live list's
        // code should survive the procedure.
        EngineDb.update("INSERT INTO list_of_subsystems (name, code, automatic, deleted) VALUES ('Vigente', 'T3-LIVE', false, false)");
        EngineDb.update("INSERT INTO list_of_subsystems (name, code, automatic, deleted) VALUES ('Borrada', 'T3-GONE', false, true)");
        for (String code : new String[]{"T3-LIVE", "T3-GONE"}) {
            EngineDb.update("INSERT INTO indicator_performance_cluster (indicator_value, list_of_subsystems_code) VALUES (0.5, ?)", code);
        }
        // Passing null stands in for the container's timer argument; the assertion relies on the
        // procedure having finished when the call returns.
        EngineContainer.bean(TimerSpList.class).timeout(null);
        assertEquals(Arrays.asList("T3-LIVE"), column("SELECT list_of_subsystems_code FROM indicator_performance_cluster"
                + " WHERE list_of_subsystems_code LIKE 'T3-%'"));

        // reports of 2001: on demand, automatic, consolidated history
        String report = "INSERT INTO reports (automatico, historico_consolidado, desde, hasta, generated_date)"
                + " VALUES (?, ?, '2000-12-01 00:00:00', '2001-01-01 00:00:00', '2001-01-01 00:00:00')";
        // The flags are automatic and consolidated history: false/false is an on-demand report,
        // and it is the only one of the three the procedure should remove.
        EngineDb.update(report, false, false);
        EngineDb.update(report, true, false);
        EngineDb.update(report, false, true);
        EngineContainer.bean(TimerDeleteGenralReport.class).timeout(null);
        // The database turns the booleans into text when it concatenates them, giving "TRUE FALSE"
        // and "FALSE TRUE". Ordering by id_report keeps the surviving automatic and consolidated
        // reports in the order they were inserted.
        assertEquals(Arrays.asList("TRUE FALSE", "FALSE TRUE"), column("SELECT automatico || ' ' || historico_consolidado FROM reports"
                + " WHERE generated_date = '2001-01-01 00:00:00' ORDER BY id_report"));
    }

    /**
     * Returns the first column of each row, in the order the rows come back, so a query's single
     * column can be compared with a list.
     */
    private static List<Object> column(String sql) {
        List<Object> values = new ArrayList<>();
        for (Object[] row : EngineDb.rows(sql)) {
            values.add(row[0]);
        }
        return values;
    }
}
