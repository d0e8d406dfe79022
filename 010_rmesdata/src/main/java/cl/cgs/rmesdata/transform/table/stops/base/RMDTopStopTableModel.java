/*
 * Read-only table model listing stops one per row, with one column per visible stop field labelled
 * through StopModeManager. The constructor copies the given list without its null entries, so
 * every row index points at a real stop. Most cells come from the stop's getColumnValueAt, while
 * duration is returned unconverted and the last-modified date is formatted to text.
 */
package cl.cgs.rmesdata.transform.table.stops.base;

import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RMDTopStopTableModel extends AbstractTableModel {
    
    private List<IRMDStop> stopList;
    
    public RMDTopStopTableModel(List<IRMDStop> sList) {
        // Copying into a new list means later changes to the caller's list do not change the rows;
        // sList itself must not be null.
        List<IRMDStop> baseList = new ArrayList<>();
        for(IRMDStop stop : sList) {
            if(stop != null) {
                baseList.add(stop);
            }
        }
        this.stopList = baseList;
    }

    @Override
    public int getRowCount() {
        return stopList.size();
    }

    @Override
    public int getColumnCount() {
        return RMDStop.NUMBER_OF_FIELDS_VISIBLE;
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    @Override
    public String getColumnName(int column) {
        return StopModeManager.getLabelFromIndex(column);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        IRMDStop stop = stopList.get(rowIndex);
        //La duracion se devuelve sin conversión
        if(columnIndex == StopModeManager.getIndexFromKey("Duraci\u00f3n")) {
            // Returned as the stop's own duration value rather than converted text.
            return stop.getDuracionDetencion();
        } else if(columnIndex == StopModeManager.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n")) {
            Date fecha = stop.getFechaUltimaMod();
            if(fecha != null) {
                return IRMDStop.dateFormatter.format(stop.getFechaUltimaMod());
            }
            // A stop with no modification date shows an empty cell.
            return "";
        }
        return stop.getColumnValueAt(columnIndex);
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // These three flag columns are typed Boolean so JTable shows them as checkboxes; all
        // others are rendered as String.
        if(columnIndex == StopModeManager.getIndexFromKey("Validar") ||
            columnIndex == StopModeManager.getIndexFromKey("Enviar como Aviso") ||
            columnIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
            return Boolean.class;
        }
        return String.class;
    }
}
