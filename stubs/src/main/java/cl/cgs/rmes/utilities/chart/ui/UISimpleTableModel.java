// Stand-in for the core library's UISimpleTableModel: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.chart.ui;

public class UISimpleTableModel implements javax.swing.table.TableModel {
    public java.util.List<cl.cgs.rmes.utilities.chart.ui.UISimpleRow> getRowList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public UISimpleTableModel(java.util.List<cl.cgs.rmes.utilities.chart.ui.UISimpleRow> arg0, java.lang.String arg1, java.lang.Object arg2) {
    }
    public int getRowCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getColumnCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getValueAt(int arg0, int arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void addTableModelListener(javax.swing.event.TableModelListener arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void removeTableModelListener(javax.swing.event.TableModelListener arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public String getColumnName(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public Class<?> getColumnClass(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isCellEditable(int arg0, int arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setValueAt(Object arg0, int arg1, int arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
}
