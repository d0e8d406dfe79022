// Stand-in for the core library's ListenerTextFieldFocusLostNotEmptyValue: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.listeners.textfield;

public class ListenerTextFieldFocusLostNotEmptyValue implements java.awt.event.FocusListener {
    public void focusGained(java.awt.event.FocusEvent e) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void focusLost(java.awt.event.FocusEvent e) {
        throw new UnsupportedOperationException("not written yet");
    }
    public ListenerTextFieldFocusLostNotEmptyValue(java.lang.String arg0) {
    }
}
