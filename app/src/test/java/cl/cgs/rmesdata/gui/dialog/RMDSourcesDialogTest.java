/*
 * Drives the plug-in's sources dialog through Swing and checks what lasts and what an import does.
 * Each test writes a one-row paradas.csv next to a fresh sample plant. It opens the host and the
 * data-fill panel with the DataFillHost helpers and changes widgets only on the event dispatch
 * thread. The first test sets CSV and MySQL sources and a date interval, accepts, saves, then
 * reopens the plant and compares the restored fields. The second checks the messages when one
 * configured source cannot connect. The third closes the dialog by its window and imports again.
 */
package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.mysql.MySQLSource;
import cl.cgs.rmesdata.gui.RMDMainPanel;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static cl.cgs.rmesdata.DataFillHost.await;
import static cl.cgs.rmesdata.DataFillHost.awaitClosed;
import static cl.cgs.rmesdata.DataFillHost.button;
import static cl.cgs.rmesdata.DataFillHost.click;
import static cl.cgs.rmesdata.DataFillHost.clickLater;
import static cl.cgs.rmesdata.DataFillHost.closeAll;
import static cl.cgs.rmesdata.DataFillHost.equipment;
import static cl.cgs.rmesdata.DataFillHost.field;
import static cl.cgs.rmesdata.DataFillHost.messages;
import static cl.cgs.rmesdata.DataFillHost.onEdt;
import static cl.cgs.rmesdata.DataFillHost.openDataFill;
import static cl.cgs.rmesdata.DataFillHost.openHost;
import static cl.cgs.rmesdata.DataFillHost.openWithCsvStops;
import static cl.cgs.rmesdata.DataFillHost.samplePlant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The data sources configured in the sources dialog of the open plug-in and saved with the plant come back
 * when the plant is opened again.
 */
@SuppressWarnings("unchecked")
public class RMDSourcesDialogTest {

    /**
     * The same pattern sets the interval panel's dates and builds the expected dates, so
     * minute-precision values compare equal after the save and reload.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @After
    public void close() throws Exception {
        // Runs after each test, failed ones included, so whatever closeAll tears down is released
        // even when an assertion stopped a test midway.
        closeAll();
    }

    @Test
    public void sourcesConfiguredInTheDialogAreSavedWithThePlant() throws Exception {
        // Assume skips rather than fails the test when AWT runs headless, where no window can be
        // created.
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        File plant = samplePlant();
        // The CSV sits in the plant's own directory, and its full path is what goes into the
        // dialog's file field.
        File csv = new File(plant.getParentFile(), "paradas.csv");
        Files.write(csv.toPath(), Arrays.asList("04/03/2024;09:00:00;1;MCM;D;0;CH1;-1;-1;-1;1;1;false"));
        RMDMainPanel panel = openDataFill(openHost(plant));

        // clickLater queues the click and returns at once, leaving the test thread free to wait
        // for the dialog with await.
        clickLater(panel, "buttonSourcesConfiguration");
        RMDSourcesDialog dialog = await(RMDSourcesDialog.class);
        // Every widget change and the Aceptar click run in one block on the event dispatch thread,
        // Swing's threading rule, before the test waits for the window to close.
        onEdt(() -> {
            dialog.getCheckBoxCSV().setSelected(true);
            dialog.getTextFieldFileName().setText(csv.getPath());
            dialog.getCheckBoxMySQL().setSelected(true);
            dialog.getTextFieldMySQLHost().setText("127.0.0.1");
            dialog.getTextFieldMySQLPort().setText("3306");
            dialog.getTextFieldMySQLUser().setText("rmes");
            dialog.getTextFieldMySQLPassword().setText("rmes");
            // The interval panel is fetched by its field name, since the test reads it from the
            // dialog that way rather than through a getter.
            RMDIntervalPanel interval = field(dialog, "intervalPanel");
            // DATE.parse throws a checked ParseException; it is rethrown unchecked so that a bad
            // date surfaces as a failure of this block.
            try {
                interval.getFromPanel().setDate(DATE.parse("2024-03-04 08:00"));
                interval.getToPanel().setDate(DATE.parse("2024-03-05 08:00"));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            // The button is found by its localized label from Keys, so the lookup follows whatever
            // text the dialog shows.
            button(dialog.getContentPane(), Keys.get("Aceptar")).doClick();
        });
        awaitClosed(RMDSourcesDialog.class);
        assertTrue(dialog.getMapDataSource().get("MySQL").isSuccessfullyConnected());
        assertTrue(dialog.getMapDataSource().get("CSV").isSuccessfullyConnected());
        // The dialog's settings reach the plant file only through this save. closeAll then drops
        // the open windows, so the next panel must read the values back from the file.
        click(panel, "buttonSaveConfiguration");
        closeAll();

        // A new host opens on the same file, and the new panel's sourcesDialog field is inspected
        // without showing the dialog.
        RMDSourcesDialog reopened = field(openDataFill(openHost(plant)), "sourcesDialog");
        assertTrue(reopened.getCheckBoxCSV().isSelected());
        assertEquals(csv.getPath(), reopened.getTextFieldFileName().getText());
        assertTrue(reopened.getCheckBoxMySQL().isSelected());
        assertEquals("127.0.0.1", reopened.getTextFieldMySQLHost().getText());
        assertEquals("3306", reopened.getTextFieldMySQLPort().getText());
        assertEquals("rmes", reopened.getTextFieldMySQLUser().getText());
        // getPassword returns a char array, so it is turned into a String for the comparison.
        assertEquals("rmes", new String(reopened.getTextFieldMySQLPassword().getPassword()));
        // SQL Server was never ticked, so it must stay off; loading should enable only the sources
        // that were saved.
        assertFalse(reopened.getCheckBoxSQLServer().isSelected());
        assertEquals(DATE.parse("2024-03-04 08:00"), reopened.getStartDate());
        assertEquals(DATE.parse("2024-03-05 08:00"), reopened.getEndDate());
    }

    @Test
    public void aSourceThatDoesNotAnswerIsReportedAndNothingIsImported() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        File csv = new File(samplePlant().getParentFile(), "paradas.csv");
        Files.write(csv.toPath(), Arrays.asList("04/03/2024;09:00:00;1;MCM;D;0;CH1;-1;-1;-1;1;1;false"));
        // the CSV source would give a stop, but the MySQL source set beside it names a port where nothing listens
        RMDMainPanel panel = openWithCsvStops(csv, settings -> {
            equipment(settings, "CH1");
            settings.setCheckMySQLDataSource(true);
            MySQLSource mysql = (MySQLSource) settings.getMapDataSource().get("MySQL");
            mysql.setHost("127.0.0.1");
            mysql.setPort("1");
            mysql.setUserName("rmes");
            mysql.setPassword("rmes");
        });
        // The expected message is the localized key followed by ": [MySQL]", the failing source's
        // label in brackets.
        assertTrue(messages().contains(Keys.get("No_se_ha_podido_establecer_conexion_con") + ": [MySQL]"));
        assertTrue(messages().contains(Keys.get("No_se_importo_ningun_dato")));
        // One failing source stops the whole import: CH1 has an entry in mapStops, but its list
        // stays empty even though the CSV row would have given a stop.
        assertTrue(((Map<String, List<?>>) field(panel, "mapStops")).get("CH1").isEmpty());
    }

    @Test
    public void closingTheDialogByItsWindowIsACancel() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        File csv = new File(samplePlant().getParentFile(), "paradas.csv");
        Files.write(csv.toPath(), Arrays.asList("04/03/2024;09:00:00;1;MCM;D;0;CH1;-1;-1;-1;1;1;false"));
        RMDMainPanel panel = openWithCsvStops(csv, settings -> equipment(settings, "CH1"));
        // The first import, done by openWithCsvStops, reads the single row.
        assertEquals(1, ((Map<String, List<?>>) field(panel, "mapStops")).get("CH1").size());
        // The file now holds two rows, so any import from here on would give CH1 two stops.
        Files.write(csv.toPath(), Arrays.asList("04/03/2024;09:00:00;1;MCM;D;0;CH1;-1;-1;-1;1;1;false",
                "04/03/2024;14:00:00;1;MCM;D;0;CH1;-1;-1;-1;1;1;false"));

        // the window's close button, as Cancel, leaves the import off
        clickLater(panel, "buttonSourcesConfiguration");
        RMDSourcesDialog dialog = await(RMDSourcesDialog.class);
        // A WINDOW_CLOSING event sent on the event dispatch thread acts like the title bar's close
        // button.
        onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        awaitClosed(RMDSourcesDialog.class);
        // If closing the window had counted as accepting, this import would read the rewritten
        // file and the count below would be 2.
        click(panel, "buttonImportData");
        assertEquals(1, ((Map<String, List<?>>) field(panel, "mapStops")).get("CH1").size());
    }
}
