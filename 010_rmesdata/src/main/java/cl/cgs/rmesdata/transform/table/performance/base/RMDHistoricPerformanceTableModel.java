/*
 * Read-only Swing table model that shows a list of historic performance records, one row per list
 * element in list order. getValueAt and getColumnName switch on the same column index constants,
 * so those constants fix where each field appears. Dates are turned into text through the shared
 * formatter on IRMDHistoricPerformance, while the validated and active flags are reported as
 * Boolean columns. The list is held by reference, so changes made to it elsewhere show on the next
 * query, though the model fires no change events itself.
 */
package cl.cgs.rmesdata.transform.table.performance.base;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformanceModeManager;
import cl.cgs.rmesdata.transform.table.IHistoricTableModel;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RMDHistoricPerformanceTableModel extends AbstractTableModel implements IHistoricTableModel {

    /**
     * Row i reads perfList.get(i), so a row index at or beyond the list size throws
     * IndexOutOfBoundsException from the list.
     */
    private List<IRMDHistoricPerformance> perfList;

    /**
     * The column count comes from the manager's visible field count. A JTable only queries indexes
     * below it, so any index constant at or above that count is never asked for.
     */
    public static final int TABLE_COLUMNS = HistoricPerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE;
    public static final int COLUMN_INDEX_FECHA_ULTIMA_MOD = 0;
    public static final int COLUMN_INDEX_USUARIO_ULTIMA_MOD = 1;
    public static final int COLUMN_INDEX_VALIDADA = 2;
    public static final int COLUMN_INDEX_FECHA_INICIO = 3;
    public static final int COLUMN_INDEX_FECHA_TERMINO = 4;
    public static final int COLUMN_INDEX_DURACION = 5;
    public static final int COLUMN_INDEX_CODIGO_EQUIPO = 6;
    public static final int COLUMN_INDEX_MODO = 7;
    public static final int COLUMN_INDEX_CAUSA = 8;
    public static final int COLUMN_INDEX_RENDIMIENTO = 9;
    public static final int COLUMN_INDEX_IMPACTO = 10;
    public static final int COLUMN_INDEX_COMENTARIO = 11;
    public static final int COLUMN_INDEX_ACTIVA = 12;

    public RMDHistoricPerformanceTableModel(List<IRMDHistoricPerformance> perfList) {
        this.perfList = perfList;
    }

    @Override
    public int getRowCount() {
        return perfList.size();
    }

    @Override
    public int getColumnCount() {
        return TABLE_COLUMNS;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Starts as null, so a column index with no matching case yields null.
        Object returnObject = null;
        switch(columnIndex){
            case COLUMN_INDEX_FECHA_ULTIMA_MOD:
                // The three date columns return formatted strings, which matches getColumnClass
                // declaring them as String.
                returnObject = IRMDHistoricPerformance.dateFormatter.format(perfList.get(rowIndex).getFechaUltimaMod());
                break;
            case COLUMN_INDEX_USUARIO_ULTIMA_MOD:
                returnObject = perfList.get(rowIndex).getUsuarioUltimaMod();
                break;
            case COLUMN_INDEX_VALIDADA:
                returnObject = perfList.get(rowIndex).isValidada();
                break;
            case COLUMN_INDEX_FECHA_INICIO:
                returnObject = IRMDHistoricPerformance.dateFormatter.format(perfList.get(rowIndex).getFechaInicio());
                break;
            case COLUMN_INDEX_FECHA_TERMINO:
                returnObject = IRMDHistoricPerformance.dateFormatter.format(perfList.get(rowIndex).getFechaTermino());
                break;
            case COLUMN_INDEX_DURACION:
                returnObject = perfList.get(rowIndex).getDuracion();
                break;
            case COLUMN_INDEX_CODIGO_EQUIPO:
                returnObject = perfList.get(rowIndex).getCodigoEquipo();
                break;
            case COLUMN_INDEX_MODO:
                returnObject = perfList.get(rowIndex).getModo();
                break;
            case COLUMN_INDEX_CAUSA:
                returnObject = perfList.get(rowIndex).getCausa();
                break;
            case COLUMN_INDEX_RENDIMIENTO:
                returnObject = perfList.get(rowIndex).getRendimiento();
                break;
            case COLUMN_INDEX_IMPACTO:
                returnObject = perfList.get(rowIndex).getImpacto();
                break;
            case COLUMN_INDEX_COMENTARIO:
                returnObject = perfList.get(rowIndex).getComentario();
                break;
            case COLUMN_INDEX_ACTIVA:
                returnObject = perfList.get(rowIndex).isActiva();
                break;
        }
        return returnObject;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Column names come from Keys constants. An index with no case leaves colName null.
        String colName = null;
        switch(columnIndex){
            case COLUMN_INDEX_FECHA_ULTIMA_MOD:
                colName = Keys.Fecha_Ultima_Modificacion;
                break;
            case COLUMN_INDEX_USUARIO_ULTIMA_MOD:
                colName = Keys.Usuario_Ultima_Modificacion;
                break;
            case COLUMN_INDEX_VALIDADA:
                colName = Keys.Validar;
                break;
            case COLUMN_INDEX_FECHA_INICIO:
                colName = Keys.Fecha_Inicio_Parada;
                break;
            case COLUMN_INDEX_FECHA_TERMINO:
                colName = Keys.Fecha_Termino_Parada;
                break;
            case COLUMN_INDEX_DURACION:
                colName = Keys.Duracion;
                break;
            case COLUMN_INDEX_CODIGO_EQUIPO:
                colName = Keys.Codigo_Equipo_RMES;
                break;
            case COLUMN_INDEX_MODO:
                colName = Keys.Modo;
                break;
            case COLUMN_INDEX_CAUSA:
                colName = Keys.Causa;
                break;
            case COLUMN_INDEX_RENDIMIENTO:
                colName = Keys.Rendimiento;
                break;
            case COLUMN_INDEX_IMPACTO:
                colName = Keys.Impacto;
                break;
            case COLUMN_INDEX_COMENTARIO:
                colName = Keys.Comentario;
                break;
        }
        return colName;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Declaring Boolean makes JTable's default renderer draw these two columns as check boxes.
        // Every other column, duration included, is declared String.
        if(columnIndex == COLUMN_INDEX_VALIDADA || columnIndex == COLUMN_INDEX_ACTIVA){
            return Boolean.class;
        }else{
            return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Every cell is read-only, so JTable never calls setValueAt, which stays at
        // AbstractTableModel's empty version.
        return false;
    }

    @Override
    public boolean isRowActiva(int row) {
        // Reads the active flag straight from the record for IHistoricTableModel callers,
        // whichever columns are displayed.
        return perfList.get(row).isActiva();
    }

}
