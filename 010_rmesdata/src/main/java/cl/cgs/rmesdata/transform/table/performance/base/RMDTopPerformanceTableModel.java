/*
 * Read-only table model over a caller-supplied list of stop records, one row per record. Values
 * come from the record's column accessor, except that the duration uses the record's own getter
 * and the last-modification date is formatted as text, or shown as an empty string when null. The
 * column count comes from RMDPerformance, while names and indices come from
 * PerformanceModeManager. Column classes are Boolean for the validate column and String for all
 * others.
 */
package cl.cgs.rmesdata.transform.table.performance.base;

import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;

import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RMDTopPerformanceTableModel extends AbstractTableModel {

    /**
     * Held by reference, not copied.
     */
    List<IRMDPerformance> perfList;

    public RMDTopPerformanceTableModel(List<IRMDPerformance> perfList) {
        this.perfList = perfList;
    }

    @Override
    public int getRowCount() {
        return perfList.size();
    }

    @Override
    public int getColumnCount() {
        return RMDPerformance.NUMBER_OF_FIELDS_VISIBLE;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        IRMDPerformance performance = perfList.get(rowIndex);
        // Indices are looked up by key on every call, not cached as in the editable model.
        if (columnIndex == PerformanceModeManager.getIndexFromKey("Duraci\u00f3n")) {
            return performance.getDuracion();
        } else if (columnIndex == PerformanceModeManager.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n")) {
            Date fecha = performance.getFechaUltimaMod();
            if (fecha != null) {
                return IRMDPerformance.dateFormatter.format(performance.getFechaUltimaMod());
            } else {
                return "";
            }
        }
        return performance.getColumnValueAt(columnIndex);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public String getColumnName(int col) {
        return PerformanceModeManager.getLabelFromIndex(col);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == PerformanceModeManager.getIndexFromKey("Validar")) {
            return Boolean.class;
        }
        return String.class;
    }
}
