// Stand-in for the core library's LabelCellRenderer: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public class LabelCellRenderer {
    public java.awt.Component getComponent(java.lang.String arg0, boolean arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
