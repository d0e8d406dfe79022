package cl.cgs.rap.plugin;

import static cl.cgs.rap.RapHost.chain;
import static cl.cgs.rap.RapHost.components;
import static cl.cgs.rap.RapHost.open;
import static cl.cgs.rap.RapHost.openRap;
import static cl.cgs.rap.RapHost.samplePlant;

import cl.cgs.rap.RapHost;
import cl.cgs.rap.gui.RapCKPICustomMainDialog;
import cl.cgs.rap.ui.RapMainDialogNew;
import cl.cgs.rmes.host.HostMainForm;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RAP opened as the host stand-in joins it: the RAP entry of the host's plug-in menu opens RapMainDialogNew on the
 * sample plant, with the RapData saved with the plant (its limits fill the WTD/MTD/YTD dialog).
 */
public class RapPluginTest {

    @Rule
    public TemporaryFolder tmp = new RapHost.Session();

    @Test
    public void hostMenuOpensRapWithTheDataSavedWithThePlant() throws Exception {
        File plant = samplePlant(tmp.getRoot());
        HostMainForm form = open(plant);
        RapData saved = new RapData();
        saved.setLimites(new int[]{3, 4, 5});
        chain(form).getRootSubsystem().putPluginData(RapPlugin.KEY, saved);
        assertTrue(form.save());
        form.dispose();

        HostMainForm reopened = open(plant);
        RapMainDialogNew dialog = openRap(reopened);
        assertTrue(dialog.getTitle().endsWith(": Planta Concentradora"));
        RapCKPICustomMainDialog ckpi = null; // the last one made: the one of this RAP window
        for (Window w : Window.getWindows()) {
            if (w instanceof RapCKPICustomMainDialog) {
                ckpi = (RapCKPICustomMainDialog) w;
            }
        }
        assertNotNull(ckpi);
        List<String> limits = new ArrayList<String>();
        for (JTextField field : components(ckpi, JTextField.class)) {
            limits.add(field.getText());
        }
        assertTrue(limits.toString(), limits.containsAll(Arrays.asList("3", "4", "5")));

        // closing the WTD/MTD/YTD dialog before any calculation keeps its limits in the plant's RapData
        RapCKPICustomMainDialog shownCkpi = ckpi;
        SwingUtilities.invokeAndWait(() -> {
            for (JTextField field : components(shownCkpi, JTextField.class)) {
                if ("3".equals(field.getText())) {
                    field.setText("7");
                }
            }
            for (JButton button : components(shownCkpi, JButton.class)) {
                if (Keys.Cerrar.equals(button.getText())) {
                    button.doClick();
                }
            }
        });
        RapData shownData = (RapData) chain(reopened).getRootSubsystem().getPluginData(RapPlugin.KEY);
        assertEquals(7, shownData.getLimites()[RapData.WEEK]);
    }
}
