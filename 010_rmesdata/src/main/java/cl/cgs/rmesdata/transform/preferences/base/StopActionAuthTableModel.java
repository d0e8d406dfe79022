/*
 * Shows which actions each user profile may perform, as a Swing table. Column 0 holds the labels
 * of the two actions, and each later column is one profile with a Boolean per action. The
 * constructor initializes RMDAuthorizationManager and takes its configuration map, keyed first by
 * profile and then by configuration name. Reads and writes go through that map, which getdataMap
 * returns. Row indexes become configuration names through RMDAuthorizationManager.getConfName, and
 * column indexes become profile codes through RMDCredentialManager.getProfileStringCode.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDAuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * Tabla que muestra la configuracion de las acciones permitidas por cada
 * perfil de usuario.
 */
public class StopActionAuthTableModel extends DefaultTableModel {

    /**
     * Two rows, matching the two cases that getValueAt labels.
     */
    private final static int ROWCOUNT = 2;
    private List<String> columnNames = new ArrayList<>();
    private Map<String, Map<String, Boolean>> authorizationConf = new HashMap<>();

    public StopActionAuthTableModel() {

        RMDAuthorizationManager.init();
        authorizationConf = RMDAuthorizationManager.getActionAuthorizationConf();

        // These names are used only to count columns; header text comes from getProfileStringCode.
        for (String perfil : authorizationConf.keySet()) {
            columnNames.add(perfil);
        }
    }

    @Override
    public int getRowCount() {

        return ROWCOUNT;
    }

    @Override
    public int getColumnCount() {

        // Guards against a call made before the field initializers run, such as one from the
        // superclass constructor.
        if (columnNames == null) {
            return 1;
        }

        // Adds one for the label column, so three profiles give four columns.
        return columnNames.size() + 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (columnIndex == 0) {

            // Any row other than 0 or 1 gets an empty label.
            String colName = "";
            switch (rowIndex) {
                case 0:
                    colName = Keys.Crear;
                    break;
                case 1:
                    colName = Keys.Eliminar;
                    break;
            }
            return colName;
        }

        // For row 1 and column 2, this looks up the flag stored under the profile code for column
        // 2 and the configuration name for row 1.
        String column = RMDCredentialManager.getProfileStringCode(columnIndex);
        String confName = RMDAuthorizationManager.getConfName(rowIndex);
        return authorizationConf.get(column).get(confName);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {

        // Non-Boolean values, null included, are stored as false.
        boolean bValue = false;

        if (aValue instanceof Boolean) {
            bValue = (Boolean) aValue;
        }

        String colName = RMDCredentialManager.getProfileStringCode(column);
        String confName = RMDAuthorizationManager.getConfName(row);

        authorizationConf.get(colName).put(confName, bValue);
        fireTableCellUpdated(row, column);
    }

    @Override
    public String getColumnName(int column) {

        String columnName = "";

        if (column != 0) {
            columnName = RMDCredentialManager.getProfileStringCode(column);
        }

        return columnName;
    }

    @Override
    public Class<?> getColumnClass(int column) {

        // Declaring Boolean for the profile columns makes JTable draw and edit them as check
        // boxes.
        if (column == 0) {
            return String.class;
        }

        return Boolean.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Only the label column is read-only.
        return columnIndex != 0;
    }

    /**
     * Obtiene el map con las configuraciones de la tabla de acciones de los
     * stops
     */
    public Map<String, Map<String, Boolean>> getdataMap() {

        return authorizationConf;
    }
}
