// Stand-in for the core library's ListenerTextFieldPositiveIntegerOnly: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.listeners.textfield;

public class ListenerTextFieldPositiveIntegerOnly implements java.awt.event.KeyListener {
    public ListenerTextFieldPositiveIntegerOnly() {
    }
    public void keyTyped(java.awt.event.KeyEvent arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void keyPressed(java.awt.event.KeyEvent arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void keyReleased(java.awt.event.KeyEvent arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
