// Stand-in for the maker's core library: a two-column table (id, name) of simple rows. Written from its callers.
package cl.cgs.rmes.utilities.chart.ui;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class UISimpleTableModel extends AbstractTableModel {

    private final List<UISimpleRow> rows;
    private final String[] columnNames;

    public UISimpleTableModel(List<UISimpleRow> rows, String idColumn, String nameColumn) {
        this.rows = rows;
        this.columnNames = new String[]{idColumn, nameColumn};
    }

    public List<UISimpleRow> getRowList() {
        return rows;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        UISimpleRow simpleRow = rows.get(row);
        return column == 0 ? simpleRow.getId() : simpleRow.getName();
    }
}
