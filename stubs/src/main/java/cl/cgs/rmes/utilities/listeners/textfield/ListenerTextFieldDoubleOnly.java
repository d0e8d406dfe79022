// Stand-in for the maker's core library: lets a text field take a decimal number only (digits, one decimal separator, a leading minus). Written from its callers.
package cl.cgs.rmes.utilities.listeners.textfield;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

public class ListenerTextFieldDoubleOnly extends KeyAdapter {

    public ListenerTextFieldDoubleOnly() {
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isDigit(c) || Character.isISOControl(c)) {
            return;
        }
        String text = e.getSource() instanceof JTextComponent ? ((JTextComponent) e.getSource()).getText() : "";
        boolean separator = (c == '.' || c == ',') && text.indexOf('.') < 0 && text.indexOf(',') < 0;
        boolean sign = c == '-' && text.isEmpty();
        if (!separator && !sign) {
            e.consume();
        }
    }
}
