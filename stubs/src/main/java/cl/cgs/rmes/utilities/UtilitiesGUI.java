// Stand-in for the core library's UtilitiesGUI: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class UtilitiesGUI {
    public static void registerCloseKey(java.lang.Object arg0, cl.cgs.rmes.utilities.listeners.dialog.ListenerDialogCloseActionListener arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
