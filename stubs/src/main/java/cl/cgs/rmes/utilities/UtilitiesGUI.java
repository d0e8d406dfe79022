// Stand-in for the core library's UtilitiesGUI: window helpers.
package cl.cgs.rmes.utilities;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class UtilitiesGUI {

    /** Escape in the dialog runs {@code closeListener}. */
    public static void registerCloseKey(JDialog dialog, ActionListener closeListener) {
        dialog.getRootPane().registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
