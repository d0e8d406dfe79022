package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.EditTableModel;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxEditor;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxRenderer;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Tabla que usa en el modulo de configuracion del sistema para seleccionar
 * que tipos de tupla estan marcados.
 *
 */
public class RMDTupleTypes implements IPreferences {

    private JTable tableExport;
    private Map<String, Boolean> mapTupleType;

    public RMDTupleTypes(JTable tableExport) {
        this.tableExport = tableExport;
    }

    private void initTableModel(Map<String, Boolean> mapTupleType) {

        EditTableModel exportModel = new EditTableModel(mapTupleType);
        tableExport.setModel(exportModel);

        TableColumnModel cmodel = tableExport.getColumnModel();
        //el numero entero es el index de la columna a aplicar cada estilo
        cmodel.getColumn(1).setCellEditor(new FieldCheckBoxEditor(new JCheckBox()));

        cmodel.getColumn(0).setCellRenderer(new DefaultTableCellRenderer());
        cmodel.getColumn(1).setCellRenderer(new FieldCheckBoxRenderer());
    }

    /**
     *
     * @param mapTupleType : el mapa contiene las llaves y valores de las
     * entradas que se mostrarán en la tabla
     */
    public void initData(Map<String, Boolean> mapTupleType) {

        this.mapTupleType = mapTupleType;
        initTableModel(mapTupleType);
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

    public Map<String, Boolean> getMapTupleType() {
        return mapTupleType;
    }

    public boolean isAtLeastChecked() {

        TupleType[] ttValues = TupleType.values();
        for (TupleType ttValue : ttValues) {

            String ttName = ttValue.getName();
            if (mapTupleType.get(ttName)) {
                return true;
            }
        }
        return false;
    }
}
