// Stand-in for the maker's core library: lets a text field take digits only. Written from its callers.
package cl.cgs.rmes.utilities.listeners.textfield;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ListenerTextFieldPositiveIntegerOnly extends KeyAdapter {

    public ListenerTextFieldPositiveIntegerOnly() {
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (!Character.isDigit(c) && !Character.isISOControl(c)) {
            e.consume();
        }
    }
}
