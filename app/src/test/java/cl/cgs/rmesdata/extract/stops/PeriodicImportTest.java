/*
 * Tests the panel's stop import against a MySQL table of tag state changes, in two phases. The
 * first test seeds the table and saves the plug-in settings on the root subsystem before opening
 * the panel, then imports with the import button. It then adds later rows and runs the periodic
 * import task once by hand, expecting those rows as the newest stop. The second test checks that a
 * scheduled import still fires after the grid-clear question is answered no. Both tests need a
 * display, and the After method closes every window between tests.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmesdata.datasource.mysql.MySQLSource;
import cl.cgs.rmesdata.gui.RMDMainPanel;
import cl.cgs.rmesdata.plugin.RMDData;
import cl.cgs.rmesdata.plugin.RMDPlugin;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import static cl.cgs.rmesdata.DataFillHost.answerNext;
import static cl.cgs.rmesdata.DataFillHost.click;
import static cl.cgs.rmesdata.DataFillHost.closeAll;
import static cl.cgs.rmesdata.DataFillHost.field;
import static cl.cgs.rmesdata.DataFillHost.openDataFill;
import static cl.cgs.rmesdata.DataFillHost.openHost;
import static cl.cgs.rmesdata.DataFillHost.samplePlant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The import from the panel: the import button imports the stops of the sources dialog's interval into the grid; then
 * the periodic automatic import's task imports what the sources got since the end of the last import.
 */
public class PeriodicImportTest {

    /**
     * Parses the expected instants at minute precision in the default time zone, the same zone the
     * DATETIME literals are read in for the comparisons to hold.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void periodicTaskImportsTheStopsSinceTheLastImport() throws Exception {
        // Skips rather than fails where no display exists, since the panel and host are Swing
        // windows.
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        // The table is dropped and rebuilt, so each run starts from these rows only.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false", "rmes", "rmes");
                Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS estados");
            statement.execute("CREATE TABLE estados (tag VARCHAR(40), time DATETIME, value INT)");
            // The asserts read 0 as stopped and 1 as running: inside the 08:00–20:00 window this
            // yields 09:00–09:30 and 15:00–16:00, while the 07:00 row lies before the window.
            statement.execute("INSERT INTO estados VALUES ('TAG-CH1', '2024-03-04 07:00:00', 1),"
                    + " ('TAG-CH1', '2024-03-04 09:00:00', 0), ('TAG-CH1', '2024-03-04 09:30:00', 1),"
                    + " ('TAG-CH1', '2024-03-04 15:00:00', 0), ('TAG-CH1', '2024-03-04 16:00:00', 1)");
        }
        HostMainForm host = openHost(samplePlant());
        RMDData saved = RMDData.loadDefault();
        RMDPersistent settings = saved.getData();
        // The source map is keyed by source name, and the cast assumes the "MySQL" entry is a
        // MySQLSource.
        MySQLSource mysql = (MySQLSource) settings.getMapDataSource().get("MySQL");
        mysql.setHost("127.0.0.1");
        mysql.setPort("3306");
        mysql.setUserName("rmes");
        mysql.setPassword("rmes");
        settings.setCheckMySQLDataSource(true);
        settings.setFromDateSave(DATE.parse("2024-03-04 08:00"));
        settings.setToDateSave(DATE.parse("2024-03-04 20:00"));
        // Wraps the first child of the chain's root subsystem, the equipment whose stops land
        // under "CH1".
        RMDSubsystem crusher = new RMDSubsystem(host.getContext().getActiveWorkspace().getChain().getRootSubsystem().getChildAt(0));
        // Puts the table's tag in the crusher's code column 2, so the rows tagged TAG-CH1 are read
        // as this equipment's.
        crusher.getMapCode().setValueAt("TAG-CH1", 2);
        settings.getConfigurations().get(RMDConfiguration.STOP_CONFIG).getSubsystems().add(crusher);
        // Must happen before openDataFill so the panel starts from these settings and not from the
        // defaults loaded above.
        host.getContext().getActiveWorkspace().getChain().getRootSubsystem().putPluginData(RMDPlugin.KEY, saved);
        RMDMainPanel panel = openDataFill(host);

        click(panel, "buttonImportData");
        Map<String, List<IRMDStop>> stops = field(panel, "mapStops");
        // Two stops from five rows: the 07:00 row only sets the starting state.
        assertEquals(2, stops.get("CH1").size());
        assertEquals(DATE.parse("2024-03-04 09:00"), stops.get("CH1").get(0).getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-04 16:00"), stops.get("CH1").get(1).getFechaTerminoDetencion());

        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rmesdata?useSSL=false", "rmes", "rmes");
                Statement statement = connection.createStatement()) {
            // Both rows fall after the saved end of 20:00, so only the periodic task, which starts
            // from the last import's end, can pick them up.
            statement.execute("INSERT INTO estados VALUES ('TAG-CH1', '2024-03-04 21:00:00', 0), ('TAG-CH1', '2024-03-04 21:45:00', 1)");
        }
        Timer timer = new Timer();
        try {
            // Runs the task synchronously on the test thread instead of waiting on the schedule.
            // The finally cancels the timer so its thread does not outlive the test.
            new RMDIFramePeriodicImportStopsTask(timer, panel).run();
        } finally {
            timer.cancel();
        }

        // Read again, since the task may have put a new map in the field.
        stops = field(panel, "mapStops");
        // the grid shows what the sources got from the end of the last import to now
        IRMDStop last = stops.get("CH1").get(stops.get("CH1").size() - 1);
        assertEquals(DATE.parse("2024-03-04 21:00"), last.getFechaInicioDetencion());
        assertEquals(DATE.parse("2024-03-04 21:45"), last.getFechaTerminoDetencion());
    }

    @Test
    public void answeringNoToClearingTheGridKeepsThePeriodicImportScheduled() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        RMDMainPanel panel = openDataFill(settings -> { });
        CountDownLatch imported = new CountDownLatch(1);
        // The panel's own timer, so cancelling it would also discard the task scheduled below.
        Timer timer = field(panel, "timer");
        // the next periodic import, as the import schedules it
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Counting down proves the timer still ran this task after the clear.
                imported.countDown();
            }
        }, 3000);
        // Queues the answer for the confirmation that the clear button raises.
        answerNext(JOptionPane.NO_OPTION);
        click(panel, "buttonCleanData");
        // If answering no cancelled the timer, the latch would never reach zero and this would
        // time out after 20 seconds.
        assertTrue(imported.await(20, TimeUnit.SECONDS));
    }
}
