/*
 * Read-only table model that shows each subsystem's name and its accumulated MTBF and MTTR in
 * hours. Rows follow the order of the list passed in. Each value is looked up per cell in the map
 * of MeanTimesAccContainer objects, and both the list and the map are kept by reference and read
 * when the table renders.
 */
package cl.cgs.rap.gui.table;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.reports.chart.MeanTimesAccContainer;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class RapAccMeanTimesTableModel extends AbstractTableModel{
    private static final PluginLogger logger = PluginServices.getLogger(RapAccMeanTimesTableModel.class);
    private  String[] columnNames; 
    private final int size = 3;
    /**
     * The starting empty list is replaced by the constructor argument, which is stored as given.
     */
    private List<Subsystem> listSs = new ArrayList<Subsystem>();
 
    
    /**
     * Column indexes; they also index columnNames, so each must stay between 0 and size - 1.
     */
    private final int EQUIPO = 0;
    private final int MTBF = 1;
    private final int MTTR = 2;
    /**
     * Must hold an entry for every subsystem in the list; a missing entry makes getValueAt throw
     * NullPointerException for the MTBF and MTTR columns.
     */
    private final Map<Subsystem, MeanTimesAccContainer >  mapSsToData;
    
    public RapAccMeanTimesTableModel(List<Subsystem> listSubs, Map<Subsystem, MeanTimesAccContainer > mapSsToData ){
        listSs = listSubs;
        this.mapSsToData = mapSsToData;
        setColumnNames();
    }
      
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    private void setColumnNames(){    
        columnNames = new String[size];
        columnNames[EQUIPO] = Utilities.getString("Equipo");
        columnNames[MTBF] = Keys.MTBF + " [hr]";
        columnNames[MTTR] = Keys.MTTR + " [hr]";
    }
    
    /**
     * Every column gets the same width; AbstractTableModel does not declare this method, so only
     * callers that ask for it use it.
     */
    public int getColumnWidth(int col) {
        return 200;
    }  

    @Override
    public Object getValueAt(int row, int col) { 
        Subsystem ss = listSs.get(row);
        
        switch (col) {
            case EQUIPO:
                return ss.getName();
            case MTBF:
                return mapSsToData.get(ss).getAccMtbf();
            case MTTR:
                return mapSsToData.get(ss).getAccMttr();
            default:
                return "";
        }
    }
        
    
    @Override
    public int getColumnCount() {
        return size;
    }

    @Override
    public int getRowCount() {           
        return listSs.size();
    }

    @Override
    public String getColumnName(int column){
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int col) {
        if (col == EQUIPO) {
            return String.class;
        } else {
            return Double.class;
        }

    }
    
}
