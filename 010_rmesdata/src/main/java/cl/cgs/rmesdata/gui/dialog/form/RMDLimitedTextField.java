package cl.cgs.rmesdata.gui.dialog.form;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de un campo de texto que admite a lo mas un numero dado de caracteres: lo que exceda el
 * limite no se inserta.
 */
public class RMDLimitedTextField extends PlainDocument {

    private final int limit;

    public RMDLimitedTextField(int limit) {
        super();
        this.limit = limit;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        int room = limit - getLength();
        if (room > 0) {
            super.insertString(offset, str.length() > room ? str.substring(0, room) : str, attr);
        }
    }
}
