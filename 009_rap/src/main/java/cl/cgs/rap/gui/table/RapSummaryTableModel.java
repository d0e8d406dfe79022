/*
 * Read-only summary table with one row per subsystem: its name followed by eight indicators taken
 * from that subsystem's double array and shown as formatted text. The row order is fixed at
 * construction from the map's iteration order.
 */
package cl.cgs.rap.gui.table;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class RapSummaryTableModel extends AbstractTableModel{
    
    private final int COLUMNS_COUNT = 9;
    private final int ROWS_COUNT = 3;
    
    /**
     * Each array needs at least eight values, because column c shows values[c - 1]; for example,
     * column 3 (MTBF) shows values[2] and column 8 shows values[7].
     */
    Map<Subsystem, double[]> data;
    List<Subsystem> listOfSubsystem = new ArrayList<>();
    String[] labels = new String [COLUMNS_COUNT];
    DecimalFormat df = RmesNumberFormat.getDecimalFormat(2);
    
    /**
     * Rows are captured once here; subsystems added to the map later get no row, and a removed
     * subsystem makes getValueAt fail on a null array for every numeric column.
     */
    public RapSummaryTableModel(Map<Subsystem, double[]> data){
        this.initLabels();
        this.data = data;
        Set<Map.Entry<Subsystem, double[]>> entrySet = data.entrySet();
        Iterator<Map.Entry<Subsystem, double[]>> iterator = entrySet.iterator();
        while(iterator.hasNext()){
            Subsystem ss = iterator.next().getKey();
            listOfSubsystem.add(ss);
        }
    }
    
    private void initLabels(){
        labels[0] = Keys.nombreEquipoStr;
        labels[1] = Keys.Disponibilidad + " [%]";
        labels[2] = Keys.MTTR + " [hrs]";
        labels[3] = Keys.MTBF + " [hrs]";
        labels[4] = Keys.Confiabilidad + " [%]";
        labels[5] = Keys.Horas + " " + Keys.MP + "/" + Keys.MC + " [%]";
        labels[6] = Keys.Numero + " " + Keys.MP + "/" + Keys.MC + " [%]";
        labels[7] = "% " + Keys.Horas + " " + Keys.MP + "/" + Keys.MC + " [%]";
        labels[8] = "% " + Keys.Numero + " " + Keys.MP + "/" + Keys.MC + " [%]";
    }

    @Override
    public int getRowCount() {
       return listOfSubsystem.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS_COUNT;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Subsystem ss = listOfSubsystem.get(rowIndex);
        double[] values = data.get(ss);
        switch(columnIndex){
            case 0:
                return ss.getName();
            default:
                // NaN or infinite values show as "--"; all other values are formatted with df, so
                // every numeric cell is returned as a String rather than a number.
                Double value = values[columnIndex - 1];
                if(value.isNaN() || value.isInfinite()){
                    return "--";
                }
                return df.format(value);
        }    
    }
    
    @Override
    public String getColumnName(int column){
        return labels[column];
    }

}
