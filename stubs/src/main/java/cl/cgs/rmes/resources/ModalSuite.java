// Stand-in for the core library's ModalSuite: the suite's modal message boxes, over JOptionPane.
package cl.cgs.rmes.resources;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ModalSuite {

    public static void showInfo(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, "", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarn(Component parent, String message) {
        showWarn(parent, message, "");
    }

    public static void showWarn(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
    }

    /** JOptionPane.YES_OPTION or NO_OPTION (or CLOSED_OPTION). */
    public static int showYesNoDialog(Component parent, String message, String title) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION);
    }
}
