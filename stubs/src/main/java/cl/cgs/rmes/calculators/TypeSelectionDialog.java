// Stand-in for the core library's TypeSelectionDialog: not written yet (generated skeleton)
package cl.cgs.rmes.calculators;

public class TypeSelectionDialog {
    public void showMe() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isOk() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.MesTupleType,java.lang.Boolean> getSelection() {
        throw new UnsupportedOperationException("not written yet");
    }
    public TypeSelectionDialog(java.awt.Window arg0, cl.cgs.rmes.historicCore.interfacesRf.MesTupleType[] arg1, java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.MesTupleType,java.lang.Boolean> arg2) {
    }
}
