// Stand-in for the core library's TableRendererFactory: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public class TableRendererFactory {
    public cl.cgs.rmes.utilities.table.CheckCellRenderer getCheck(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.utilities.table.LabelCellRenderer getLabel() {
        throw new UnsupportedOperationException("not written yet");
    }
    public TableRendererFactory() {
    }
}
