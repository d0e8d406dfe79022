/*
 * Renders boolean stop-table cells as centred check boxes whose background reflects the row's
 * stop. The constructor converts the yellow and red interval filters to hours and takes the
 * visible-index map from the persisted preferences. Each render then rewrites that map from the
 * table's current column order, picks the colour from the stop's state and sets the tick.
 * updateIndexVisible re-reads the map, so it should be called when the persisted data is replaced.
 */
package cl.cgs.rmesdata.transform.table.stops.renderer;

import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RMDCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

    Double INTV_YELLOW_FROM;
    Double INTV_YELLOW_TO;
    Double INTV_RED_FROM;
    Double INTV_RED_TO;

    /**
     * Maps a column index, derived from each column label's key, to the column's current position
     * in the view; it is refilled on every render.
     */
    private Map<Integer, Integer> indexVisible;


    public RMDCheckBoxRenderer(Map<String, Double> filters) {
        super();
        setHorizontalAlignment(CENTER);
        // Intervalos en horas de las paradas en amarillo/rojo
        INTV_YELLOW_FROM = FilterManager.getHoursFromDouble(filters.get("IntervalStopYellow_FROM"), filters.get("IntervalStopYellow_UNIT"));
        INTV_YELLOW_TO = FilterManager.getHoursFromDouble(filters.get("IntervalStopYellow_TO"), filters.get("IntervalStopYellow_UNIT"));
        INTV_RED_FROM = FilterManager.getHoursFromDouble(filters.get("IntervalStopRed_FROM"), filters.get("IntervalStopRed_UNIT"));
        INTV_RED_TO = FilterManager.getHoursFromDouble(filters.get("IntervalStopRed_TO"), filters.get("IntervalStopRed_UNIT"));

        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        indexVisible = preferences.getIndexVisible();
    }

    public void updateIndexVisible(){
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        indexVisible = preferences.getIndexVisible();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        TableColumnModel tableColumnModel = table.getColumnModel();

        // Runs on every cell paint so the map follows columns dragged to a new order; with two
        // columns swapped, the first column's index is stored with position 1.
        for(int col=0;col<tableColumnModel.getColumnCount();col++){
            String colKey = StopModeManager
                    .getKeyFromLabel(table.getColumnName(col));
            indexVisible.put(StopModeManager.getIndexFromKey(colKey),col);
        }

        // The cast requires the table to use an RMDStopTableModel.
        RMDStopTableModel stopTableModel = (RMDStopTableModel) table.getModel();
        IRMDStop stop = stopTableModel.getRow(row);

        boolean registrada = stop.isRegistrada();
        int status = stop.getStatus();

        Color colorBackground;
        // Selection overrides the stop state; a registered stop is gray only with status 3 or 4,
        // any other status gives red-gray, and an unregistered stop is white.
        if(isSelected){
            colorBackground = RMDStopCellRenderer.COLOR_YELLOW;
        }else{
            if(registrada){
                if(status == 4 || status == 3 ){
                    colorBackground = RMDStopCellRenderer.COLOR_GRAY;
                }else{
                    colorBackground = RMDStopCellRenderer.COLOR_RED_GRAY;
                }
            }else{
                colorBackground = RMDStopCellRenderer.COLOR_WHITE;
            }
        }


        // The same check box is returned for every cell, so background, tick and enabled state are
        // reset on each call; a null value shows unticked.
        setBackground(colorBackground);
        setSelected((value != null && ((Boolean) value).booleanValue()));
        setEnabled(table.isCellEditable(row, column));

        return this;
    }

}
