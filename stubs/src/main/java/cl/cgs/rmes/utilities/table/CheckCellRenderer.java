// Stand-in for the core library's CheckCellRenderer: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public class CheckCellRenderer {
    public java.awt.Component getComponent(java.lang.Boolean arg0, boolean arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
