/*
 * Shows the export fields in a table with two checkbox columns: one list marking the fixed minimum
 * fields, and one list supplied by the caller. initData stores the caller's list and builds the
 * table model from both lists. showData and saveData do not touch the configuration, so the
 * caller's list is read back through getMinFields. isIndexMinFieldToRMes decides which indexes are
 * fixed by comparing them with the indexes of four field keys.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxEditor;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxRenderer;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.PerformanceExportTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Campos comunes para todas las exportaciones. Estos no pueden ser desmarcados
 * por el usuario en la ventana de preferencias
 */
public class PerformanceMinFields implements IPreferences{

    private JTable tableExport;
    private List<Boolean> fields;
    
    public PerformanceMinFields(JTable tableExport){
        this.tableExport=tableExport;

    }

    /**
     * Creo tabla con valores de FIELDs
     */
    private void initTableModel(List<Boolean> minFields){

        // Each inner list is one checkbox column. The first is built here and the second is the
        // caller's list object, passed unchanged.
        List <List<Boolean>> data = new ArrayList<List<Boolean>>();

        List <Boolean> fieldsrmes = new ArrayList<Boolean>();
        // Position i is true only when it matches one of the four fixed field indexes; for
        // example, if "Duración" maps to index 2, then fieldsrmes.get(2) is true and the other
        // non-fixed positions are false.
        for(int i=0;i<PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE;i++){
            boolean checked=false;
            if(isIndexMinFieldToRMes(i))
                checked=true;
            fieldsrmes.add(i, checked);
        }

        data.add(fieldsrmes);


        data.add(minFields);

        PerformanceExportTableModel exportModel = new PerformanceExportTableModel(data);
        tableExport.setModel(exportModel);


        // Editors and renderers are set after setModel because JTable rebuilds its columns for a
        // new model by default. Columns 1 and 2 hold checkboxes and column 0 uses a plain
        // renderer.
        TableColumnModel cmodel = tableExport.getColumnModel();

        // checkbox editors
        cmodel.getColumn(1).setCellEditor(new FieldCheckBoxEditor(new JCheckBox()));

        cmodel.getColumn(2).setCellEditor(new FieldCheckBoxEditor(new JCheckBox()));


        //render
        cmodel.getColumn(0).setCellRenderer(new DefaultTableCellRenderer());
        cmodel.getColumn(1).setCellRenderer(new FieldCheckBoxRenderer());
        cmodel.getColumn(2).setCellRenderer(new FieldCheckBoxRenderer());
    }

    public void initData(List<Boolean> fields){
        this.fields=fields;
        initTableModel(fields);
    }
    
    @Override
    public void showData(RMDConfiguration configuration) {
        
        
    }

    @Override
    public boolean saveData() {
        return true;
    }

    @Override
    public void clearData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Looks up the four key indexes again on every call; an index that matches none of them gives
     * false.
     */
    public static boolean isIndexMinFieldToRMes(int index){
        return index==PerformanceModeManager.getIndexFromKey("Fecha Inicio Parada")
                || index==PerformanceModeManager.getIndexFromKey("Fecha Término Parada") 
                || index==PerformanceModeManager.getIndexFromKey("Duración")
                || index==PerformanceModeManager.getIndexFromKey("Codigo Equipo RMES");
    }
    
    /**
     * Returns the same list object given to initData, or null if initData has not been called.
     */
    public List<Boolean> getMinFields(){
        return fields;
    }
}
