/*
 * Builds a three-column Swing table for the stop fields exported to RMES, using two Boolean lists.
 * The first list is computed here and marks the fields RMES needs at minimum. The second is the
 * list the caller passes to initData, which stores it and then builds the model. Columns 1 and 2
 * get check-box editors and renderers, and column 0 gets a plain renderer. The static
 * isIndexMinFieldToRMes decides the computed list by comparing an index with the indexes of five
 * StopModeManager keys.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxEditor;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxRenderer;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.StopExportTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Tabla que muestra los campos minimos que se le envian a RMES junto con los
 * campos configurados.
 *
 */
public class StopMinFields implements IPreferences {

    private JTable tableExport;
    private List<Boolean> fields;

    public StopMinFields(JTable tableExport) {
        this.tableExport = tableExport;
    }

    private void initTableModel(List<Boolean> minFields) {

        // The order matters: StopExportTableModel receives the computed list first and the
        // caller's list second.
        List<List<Boolean>> data = new ArrayList<>();

        List<Boolean> fieldsrmes = new ArrayList<>();
        // Gives one entry per visible field. If "Duración" maps to index 2, entry 2 is true.
        for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_VISIBLE; i++) {
            boolean checked = false;

            if (isIndexMinFieldToRMes(i)) {
                checked = true;
            }
            // i always equals the current size here, so this appends.
            fieldsrmes.add(i, checked);
        }

        data.add(fieldsrmes);
        data.add(minFields);

        StopExportTableModel exportModel = new StopExportTableModel(data);
        tableExport.setModel(exportModel);

        TableColumnModel cmodel = tableExport.getColumnModel();
        //el numero entero es el index de la columna a aplicar cada estilo
        cmodel.getColumn(1).setCellEditor(new FieldCheckBoxEditor(new JCheckBox()));
        cmodel.getColumn(2).setCellEditor(new FieldCheckBoxEditor(new JCheckBox())); //entero siempre es el indice de la columna

        // Column 0 uses a plain renderer, and the two Boolean columns use check-box renderers.
        cmodel.getColumn(0).setCellRenderer(new DefaultTableCellRenderer());
        cmodel.getColumn(1).setCellRenderer(new FieldCheckBoxRenderer());
        cmodel.getColumn(2).setCellRenderer(new FieldCheckBoxRenderer());
    }

    /**
     * Until this runs, fields is null, so getMinFields returns null.
     */
    public void initData(List<Boolean> fields) {

        this.fields = fields;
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
     * Comprobar si el index dado corresponde a lo mínimo que necesita RMES
     */
    public static boolean isIndexMinFieldToRMes(int index) {

        // The indexes are looked up again on every call. The key strings, accents included, have
        // to match StopModeManager's keys.
        return index == StopModeManager.getIndexFromKey("Fecha Inicio Parada")
                || index == StopModeManager.getIndexFromKey("Fecha Término Parada")
                || index == StopModeManager.getIndexFromKey("Duración")
                || index == StopModeManager.getIndexFromKey("Codigo Equipo RMES")
                || index == StopModeManager.getIndexFromKey("Tipo");
    }

    public List<Boolean> getMinFields() {
        return fields;
    }
}
