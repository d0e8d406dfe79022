// Stand-in for the core library's TypesSelectorDialogCustom: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components;

public class TypesSelectorDialogCustom {
    public javax.swing.JButton getButtonAccept() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Set<java.lang.String> getSelectedTypes() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void dispose() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void showMe() {
        throw new UnsupportedOperationException("not written yet");
    }
    public TypesSelectorDialogCustom(javax.swing.JDialog arg0, java.lang.String arg1, Object arg2, java.util.Set<java.lang.String> arg3) {
    }
}
