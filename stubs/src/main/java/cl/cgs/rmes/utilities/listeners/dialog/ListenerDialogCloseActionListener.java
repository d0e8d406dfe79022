// Stand-in for the maker's core library: closes a dialog (bound to its close key). Written from its callers.
package cl.cgs.rmes.utilities.listeners.dialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public class ListenerDialogCloseActionListener implements ActionListener {

    private final Window dialog;

    public ListenerDialogCloseActionListener(Window dialog) {
        this.dialog = dialog;
    }

    /** Closes the dialog as its window close button would, so that its own closing handlers run. */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    }
}
