// Stand-in for the core library's EditableTableModel: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public abstract class EditableTableModel {
    public int getRowCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getColumnCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getColumnName(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isCellEditable(int arg0, int arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getValueAt(int arg0, int arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setValueAt(java.lang.Object arg0, int arg1, int arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public EditableTableModel() {
    }
}
