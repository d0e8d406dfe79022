// Stand-in for the core library's CheckCellEditor: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public class CheckCellEditor {
    public java.awt.Component getComponent(java.lang.Boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isSelected() {
        throw new UnsupportedOperationException("not written yet");
    }
}
