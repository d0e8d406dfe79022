// Stand-in for the maker's core library: puts a default value back into a text field that the user left empty. Written from its callers.
package cl.cgs.rmes.utilities.listeners.textfield;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

public class ListenerTextFieldFocusLostNotEmptyValue extends FocusAdapter {

    private final String defaultValue;

    public ListenerTextFieldFocusLostNotEmptyValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (e.getSource() instanceof JTextComponent) {
            JTextComponent field = (JTextComponent) e.getSource();
            if (field.getText().trim().isEmpty()) {
                field.setText(defaultValue);
            }
        }
    }
}
