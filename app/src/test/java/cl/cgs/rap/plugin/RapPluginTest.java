package cl.cgs.rap.plugin;

import cl.cgs.rap.gui.RapCKPICustomMainDialog;
import cl.cgs.rap.ui.RapMainDialogNew;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.plugins.PluginInitializer;
import cl.cgs.rmes.storage.PlantFile;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Assume;
import org.junit.Test;

/**
 * R1 as the host stand-in joins it: the RAP entry of the host's plug-in menu opens RapMainDialogNew on the
 * sample plant, with the RapData saved with the plant (its limits fill the WTD/MTD/YTD dialog, R3).
 */
public class RapPluginTest {

    @Test
    public void hostMenuOpensRapWithTheDataSavedWithThePlant() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        PluginInitializer.initPlugins();
        File plant = new File(Files.createTempDirectory("rap-plant").toFile(), "sample");
        plant.mkdir();
        try (InputStream in = getClass().getResourceAsStream("/plants/sample/" + PlantFile.NAME)) {
            Files.copy(in, new File(plant, PlantFile.NAME).toPath());
        }
        HostMainForm form = open(plant);
        RapData saved = new RapData();
        saved.setLimites(new int[]{3, 4, 5});
        form.getContext().getActiveWorkspace().getChain().getRootSubsystem().putPluginData(RapPlugin.KEY, saved);
        assertTrue(form.save());
        form.dispose();

        HostMainForm reopened = open(plant);
        JMenuItem rap = null;
        for (int i = 0; i < reopened.getPluginsMenu().getItemCount(); i++) {
            if (reopened.getPluginsMenu().getItem(i).getAction() instanceof RapAction) {
                rap = reopened.getPluginsMenu().getItem(i);
            }
        }
        assertNotNull("RAP in the host's menu", rap);
        SwingUtilities.invokeLater(rap::doClick);
        RapMainDialogNew dialog = null;
        for (int i = 0; i < 600 && dialog == null; i++) {
            Thread.sleep(100);
            dialog = window(RapMainDialogNew.class, true);
        }
        assertNotNull("RapMainDialogNew shown", dialog);
        assertTrue(dialog.getTitle().endsWith(": Planta Concentradora"));
        RapCKPICustomMainDialog ckpi = window(RapCKPICustomMainDialog.class, false);
        List<String> limits = new ArrayList<String>();
        for (JTextField field : components(ckpi, JTextField.class, new ArrayList<JTextField>())) {
            limits.add(field.getText());
        }
        assertTrue(limits.toString(), limits.containsAll(Arrays.asList("3", "4", "5")));

        // R3: closing the WTD/MTD/YTD dialog before any calculation keeps its limits in the plant's RapData
        RapMainDialogNew shown = dialog;
        SwingUtilities.invokeAndWait(() -> {
            for (JTextField field : components(ckpi, JTextField.class, new ArrayList<JTextField>())) {
                if ("3".equals(field.getText())) {
                    field.setText("7");
                }
            }
            for (JButton button : components(ckpi, JButton.class, new ArrayList<JButton>())) {
                if (Keys.Cerrar.equals(button.getText())) {
                    button.doClick();
                }
            }
        });
        RapData shownData = (RapData) reopened.getContext().getActiveWorkspace().getChain().getRootSubsystem()
                .getPluginData(RapPlugin.KEY);
        assertEquals(7, shownData.getLimites()[RapData.WEEK]);
        SwingUtilities.invokeAndWait(() -> {
            shown.dispose();
            reopened.dispose();
        });
    }

    /** The host's main window on the plant read from its file. */
    private static HostMainForm open(File plant) throws Exception {
        HostMainForm[] form = new HostMainForm[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                StorageManager storage = new StorageManager(plant.getParentFile());
                ModuleContext context = new ModuleContext(storage);
                context.setActiveWorkspace(storage.createWorkspace(plant));
                form[0] = new HostMainForm(context, plant);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        return form[0];
    }

    private static <T extends Window> T window(Class<T> type, boolean showing) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && (w.isShowing() || !showing)) {
                return type.cast(w);
            }
        }
        return null;
    }

    private static <T extends Component> List<T> components(Container c, Class<T> type, List<T> out) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                out.add(type.cast(child));
            } else if (child instanceof Container) {
                components((Container) child, type, out);
            }
        }
        return out;
    }
}
