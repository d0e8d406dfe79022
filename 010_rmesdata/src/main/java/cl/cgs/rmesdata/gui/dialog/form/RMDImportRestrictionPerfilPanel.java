package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * clase que representa el panel con el listado de perfiles posibles junto con
 * su respectivo Checkbox que determina si un perfil puede o no editar el
 * parametro seleccionado
 */
public class RMDImportRestrictionPerfilPanel extends javax.swing.JPanel {

    /**
     * mapea cada posible perfil con un valor de True o False dependiento si puede
     * o no editar el parametro correspondiente.
     */
    private Map<Integer, Boolean> profileMap = new HashMap<>();
    /**
     * indica si la tabla esta disponible para ser editable
     */
    private boolean isEnabled = false;
    RMDImportRestrictionProfileTableModel tablemodel =
            new RMDImportRestrictionProfileTableModel();
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblProfiles;

    /**
     * constructor del panel, llama a la clase generadora del layout y carga
     * profileMap desde los datos persistidos.
     */
    public RMDImportRestrictionPerfilPanel() {
        initComponents();
        
        // getInstancia del datamanager.
        RMDDataManager manager = RMDDataManager.getInstance();
        
        profileMap = manager.getData().getImportRestrictionProfileMap();
        tblProfiles.setModel(tablemodel);
    }

    /**
     * entrega el map con el indicador de edicion para cada perfil
     * @return el valor de profileMap
     */
    public Map<Integer, Boolean> getProfileMap() {
        return profileMap;
    }

    /**
     * indica que la tabla esta lista para ser editada
     * @param status true si la tabla puede ser editada
     */
    public void setEnabledDisabled(Boolean status) {
        isEnabled = status;
    }

    /**
     * clase que hereda de la clase AbstractTableModel la cual nos permite poder
     * desplegar los valores en una tabla formateada y que estos puedan ser modificados
     */
    private class RMDImportRestrictionProfileTableModel extends AbstractTableModel {
        /**
         * entrega la cantidad de filas de la tabla, una por cada perfil
         * @return valor de entero correspondiente a esa cantidad
         */
        public int getRowCount() {
            return profileMap.size();
        }

        /**
         * entrega la cantidad de columnas actual, siendo fijo en 2
         * @return cantiad de columnas, siendo 2
         */
        public int getColumnCount() {
            return 2;
        }

        /**
         * entrega el valor de la celda segun la fila y columna indicadas.
         * @param rowIndex indice de la fila (profile)
         * @param columnIndex indice de la columna, siendo 0 el nombre del perfil y 1 el indicador de puede editar
         * @return el valor de la celda
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object rtrn = null;
            switch (columnIndex) {
                case 0:
                    rtrn = RMDCredentialManager.getProfileName(rowIndex + 1);
                    break;
                case 1:
                    rtrn = profileMap.get(rowIndex + 1);
                    break;
                default:
                    rtrn = "";
                    break;
            }
            return rtrn;
        }

        /**
         * setea el valor en modelo y tabla segun el campo que se este cambiando.
         * @param value valor a aplicar
         * @param row indice de la fila (profile)
         * @param column indice de la columna, siendo 0 el nombre del perfil y 1 el indicador de puede editar
         */
        public void setValueAt(Object value, int row, int column) {
            if (column == 1) {
                Boolean boolVal = ((Boolean) value).booleanValue();
                profileMap.put(row + 1, boolVal);
            }
            fireTableDataChanged();
        }

        /**
         * genera el nombre de la columna segun el valor de la trabla
         * @param column valor de la columna
         * @return nombre de la columna segun i18n
         */
        @Override
        public String getColumnName(int column) {
            String rtrn = "-";
            switch (column) {
                case 0:
                    rtrn = Keys.get("Perfil");
                    break;
                case 1:
                    rtrn = Keys.get("Restriccion");
                    break;
            }
            return rtrn;
        }

        /**
         * indica si la celda puede ser o no editada.
         * @return TRUE si la columna es la de Permitir o no la modificacion y la tabla esta habilitada, FALSE en otro caso
         */
        public boolean isCellEditable(int row, int column) {
            return column>0  && isEnabled;
        }

        /**
         * indica el tipo de clase a mostrar que contiene la columna de la tabla, esto
         * porque la columna #1 debe ser un checkBox
         * @param columnIndex columna a analizar
         * @return correspondiente clase a la columna indicada
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            Class rtrn = null;

            switch (columnIndex) {
                case 0:
                    rtrn =  String.class;
                    break;
                case 1:
                    rtrn =  Boolean.class;
                    break;
                default:
                    rtrn =  String.class;
                    break;
            }
            return rtrn;
        }
    }

    /**
     * este método es llamado desde dentro del constructor para inicializar el panel.
     */
    @SuppressWarnings("unchecked")
    // //GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tblProfiles = new javax.swing.JTable();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        tblProfiles.setModel(new javax.swing.table.DefaultTableModel(
            // modelo temporal, es reemplazado por la asignacion del modelo en el constructor
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblProfiles);

        add(jScrollPane1);
    }
    // //GEN-END:initComponents
}
