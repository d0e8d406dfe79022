/*
 * Supplies a five-column read-only table of tuples for one subsystem. The columns are start date,
 * duration in hours, tuple type, failure-mode name and cost. Failure-mode names are looked up on
 * demand through the chain's SIMOCA manager for this subsystem.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RapTupleSummaryTableModel extends AbstractTableModel {

    /**
     * Fixed column count; it must match the five entries of labels and the cases in getValueAt.
     */
    private final int COLUMNS_COUNT = 5;
    private List<Tuple> listTuple;
    private Chain chain;
    private Subsystem ss;
    private String[] labels;
    private final DecimalFormat df;

    private static final String OUTPUT_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
    /**
     * A single static formatter shared by all instances; SimpleDateFormat itself is not
     * thread-safe.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);

    public RapTupleSummaryTableModel(List<Tuple> listTuple, Chain chain, Subsystem ss) {
        this.labels = new String[5];
        this.df = RmesNumberFormat.getDecimalFormat(2);

        this.listTuple = listTuple;
        this.chain = chain;
        this.ss = ss;
        
        this.labels[0] = Keys.Fecha;
        this.labels[1] = Keys.Duracion + " [hrs]";
        this.labels[2] = Keys.Tipo;
        this.labels[3] = Keys.Modo_de_Falla;
        this.labels[4] = Keys.Costo + "[$]";
    }

    @Override
    public int getRowCount() {
        return listTuple.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS_COUNT;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // With an empty list, getRowCount is 0, so this branch is reached only by a direct call.
        if (listTuple.isEmpty()) {
            return "--";
        }

        Tuple tuple = listTuple.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return dateFormatter.format(tuple.getFromAsDate());
            case 1:
                return df.format(tuple.getDurInHours());
            case 2:
                return tuple.getTupleType().toString();
            case 3:
                // Resolved again on each cell render; when the mode cannot be found for this
                // subsystem, the cell shows "-".
                FailureModeRf fm = chain.getSimocaManager().getFailureMode(tuple.getFailureModeId(), ss);
                if (fm != null) {
                    return fm.getName();
                } else {
                    return "-";
                }
            case 4:
                return df.format(tuple.getCost());

        }

        // Column indexes outside 0–4 give null.
        return null;
    }

    @Override
    public String getColumnName(int column) {
        // Expects an index from 0 to 4; any other index throws ArrayIndexOutOfBoundsException.
        return labels[column];
    }
    
}
