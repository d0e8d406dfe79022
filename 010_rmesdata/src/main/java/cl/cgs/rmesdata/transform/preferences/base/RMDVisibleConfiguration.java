/*
 * Keeps, for one key, a map from column name to a visibility flag, and stores it through the ODB
 * layer as a "VisibleColumns" element. persist writes the map under "visibleCol" and the key as
 * the "profile" attribute, and restore reads those same names back, so the two methods must stay
 * in step.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase que maneja las configuraciones de las columnas visibles según el
 * usuario de su tabla de detalles
 *
 */
public class RMDVisibleConfiguration implements ODBPersistent {

    private Map<String, Boolean> visibleColumns;
    private String key; //Identifica al perfil(List) o usuario(Manto)

    /**
     * Leaves both fields null until restore fills them.
     */
    public RMDVisibleConfiguration() {

    }

    public RMDVisibleConfiguration(String key, Map<String, Boolean> visibles) {

        this.visibleColumns = visibles;
        this.key = key;
    }

    public Map<String, Boolean> getVisibleColumns() {
        return visibleColumns;
    }

    @Override
    public ODBElement persist(ODBContext odbc) throws ODBException {

        ODBElement e = odbc.createElement(getDescriptorName());
        e.addMap("visibleCol", visibleColumns, odbc, String.class, Boolean.class);
        e.setAttribute("profile", key);

        return e;
    }

    @Override
    public String getDescriptorName() {
        return "VisibleColumns";
    }

    @Override
    public void restore(ODBElement e, ODBContext odbc) throws ODBException {

        // Given to getMap as its default argument.
        Map<String, Boolean> emptyMap = new HashMap<>();

        this.visibleColumns = new HashMap<>();
        visibleColumns = e.getMap("visibleCol", emptyMap, String.class, Boolean.class);
        // "-" is the default argument for the profile attribute.
        key = e.getAttribute("profile", "-");
    }

}
