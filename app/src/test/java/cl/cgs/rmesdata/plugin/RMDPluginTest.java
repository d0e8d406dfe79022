/*
 * Opens the RMESData plug-in in two ways under a real display: from the host on a saved sample
 * plant, and as a module of the suite shell. The first test writes settings into the plug-in data
 * on the plant's root subsystem, saves the host form, closes everything, reopens the plant and
 * compares the panel's widgets with what was saved. The second polls the suite frame until the
 * plug-in's panel appears. Both tests are skipped when AWT is headless, and windows are closed
 * after each.
 */
package cl.cgs.rmesdata.plugin;

import cl.cgs.lib.suitermes.core.SuiteMainFrame;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmesdata.datasource.mysql.MySQLSource;
import cl.cgs.rmesdata.gui.RMDMainPanel;
import cl.cgs.rmesdata.gui.RMDSuiteMainFrame;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.tree.RMDTree;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JCheckBox;

import static cl.cgs.rmesdata.DataFillHost.await;
import static cl.cgs.rmesdata.DataFillHost.closeAll;
import static cl.cgs.rmesdata.DataFillHost.edt;
import static cl.cgs.rmesdata.DataFillHost.field;
import static cl.cgs.rmesdata.DataFillHost.find;
import static cl.cgs.rmesdata.DataFillHost.openDataFill;
import static cl.cgs.rmesdata.DataFillHost.openHost;
import static cl.cgs.rmesdata.DataFillHost.openSuite;
import static cl.cgs.rmesdata.DataFillHost.samplePlant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The RMESData plug-in opened from the host's menu on a plant, with the settings saved with the plant, and
 * as the suite's module.
 */
public class RMDPluginTest {

    /**
     * The pattern both sets the saved dates and builds the expected ones, so values to the minute
     * round-trip equal.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Before
    public void display() {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void hostMenuOpensTheDataFillWithThePlantsSavedSettings() throws Exception {
        File plant = samplePlant();
        HostMainForm form = openHost(plant);
        // The edits to these default settings reach the plant only because the object is then
        // stored under RMDPlugin.KEY on the root subsystem and the form is saved.
        RMDData saved = RMDData.loadDefault();
        RMDPersistent settings = saved.getData();
        MySQLSource mysql = (MySQLSource) settings.getMapDataSource().get("MySQL");
        mysql.setHost("db-planta");
        mysql.setUserName("lector");
        settings.setCheckMySQLDataSource(true);
        settings.setFromDateSave(DATE.parse("2024-03-04 08:00"));
        settings.setToDateSave(DATE.parse("2024-03-04 20:00"));
        settings.setFilterDeletedStops(true);
        form.getContext().getActiveWorkspace().getChain().getRootSubsystem().putPluginData(RMDPlugin.KEY, saved);
        // The save runs on the event dispatch thread, and its boolean result must be true for the
        // settings to be on disk before closeAll.
        assertTrue(edt(form::save));
        closeAll();

        RMDMainPanel panel = openDataFill(openHost(plant));

        // The panel's window ancestor is a Frame whose title matches the panel's title.
        assertEquals(panel.getTitle(), ((java.awt.Frame) javax.swing.SwingUtilities.getWindowAncestor(panel)).getTitle());
        RMDTree tree = field(panel, "tree");
        assertEquals(7, tree.getRowCount()); // the plant, its four children and the two mills
        RMDSourcesDialog sources = field(panel, "sourcesDialog");
        assertTrue(sources.getCheckBoxMySQL().isSelected());
        assertEquals("db-planta", sources.getTextFieldMySQLHost().getText());
        assertEquals("lector", sources.getTextFieldMySQLUser().getText());
        // Only MySQL was ticked, so CSV must come back unticked.
        assertFalse(sources.getCheckBoxCSV().isSelected());
        assertEquals(DATE.parse("2024-03-04 08:00"), sources.getStartDate());
        assertEquals(DATE.parse("2024-03-04 20:00"), sources.getEndDate());
        assertTrue(((JCheckBox) field(panel, "checkFilterDeletedStops")).isSelected());
    }

    @Test
    public void suiteModuleShowsTheDataFillInTheSuiteShell() throws Exception {
        openSuite(samplePlant());
        SuiteMainFrame shell = await(SuiteMainFrame.class);
        RMDMainPanel panel = null;
        // Up to 600 polls 50 ms apart, about 30 seconds, each searching the shell's content pane
        // on the event dispatch thread. The loop stops as soon as the panel is found.
        for (int i = 0; i < 600 && panel == null; i++) {
            Thread.sleep(50);
            panel = edt(() -> find(shell.getContentPane(), RMDMainPanel.class));
        }
        assertNotNull("the module's panel in the shell", panel);
        // The module's own menu bar is installed as the shell frame's menu bar.
        assertEquals(field(panel, "menubar"), shell.getJMenuBar());
        // The window field holds the suite-side frame, whose context shows the sample plant named
        // "Planta Concentradora" at its root.
        RMDSuiteMainFrame module = (RMDSuiteMainFrame) field(panel, "window");
        assertEquals("Planta Concentradora", module.getContext().getActiveWorkspace().getChain().getRootSubsystem().getName());
        RMDDataManager.setSuite(false); // the next tests start from the host
    }
}
