// Stand-in for the core library's TTData: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.model;

public class TTData {
    public boolean isChecked() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setChecked(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
