// Stand-in for the core library's OeeConfigDialog: not written yet (generated skeleton)
package cl.cgs.rmes.ide.common.dialog;

public class OeeConfigDialog {
    public void showMe() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isOk() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.calculators.oee.refactor.EffectivenessReport getSelectedReport() {
        throw new UnsupportedOperationException("not written yet");
    }
    public OeeConfigDialog(java.awt.Window arg0, cl.cgs.rmes.common.Chain arg1) {
    }
}
