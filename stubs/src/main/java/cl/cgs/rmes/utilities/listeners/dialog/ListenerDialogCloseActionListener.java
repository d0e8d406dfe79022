// Stand-in for the core library's ListenerDialogCloseActionListener: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.listeners.dialog;

public class ListenerDialogCloseActionListener {
    public ListenerDialogCloseActionListener(Object arg0) {
    }
}
