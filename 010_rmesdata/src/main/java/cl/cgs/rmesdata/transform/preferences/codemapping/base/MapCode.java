/*
 * Holds one equipment code per data source in a list of thirteen strings. Slot 0 is the RMES code,
 * and slots 1 to 12 are the other sources, in the order of the full constructor's parameters. An
 * empty string marks an unset code: the constructors fill unused slots with "", and restore turns
 * nulls into "". The list is persisted through ODB as a "MapCode" element whose "listCodes" group
 * has one "code" entry per slot. clone, setMapCode and replicate rebuild this instance's list from
 * another MapCode.
 */
package cl.cgs.rmesdata.transform.preferences.codemapping.base;

import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que contiene los codigos de equipo según como se identifica en cada uno
 * de los datasources
 *
 */
public class MapCode implements ODBPersistent, Cloneable {

    /**
     * A slot index is the data source code that get and setValueAt take. The field is
     * package-private so that clone can reach the copy's list.
     */
    List<String> listCodes;

    /**
     * Creating all thirteen slots up front means indexes 0 to 12 already exist for setValueAt, get
     * and restore.
     */
    public MapCode() {

        listCodes = new ArrayList<>();

        listCodes.add(0, "");
        listCodes.add(1, "");
        listCodes.add(2, "");
        listCodes.add(3, "");
        listCodes.add(4, "");
        listCodes.add(5, "");
        listCodes.add(6, "");
        listCodes.add(7, "");
        listCodes.add(8, "");
        listCodes.add(9, "");
        listCodes.add(10, "");
        listCodes.add(11, "");
        listCodes.add(12, "");

    }

    /**
     *
     * @param rmesCode : codigo de equipo en RMES, es un dato obligatorio, los
     * demás son opcionales.
     */
    public MapCode(String rmesCode) {

        listCodes = new ArrayList<>();

        listCodes.add(0, rmesCode);
        listCodes.add(1, "");
        listCodes.add(2, "");
        listCodes.add(3, "");
        listCodes.add(4, "");
        listCodes.add(5, "");
        listCodes.add(6, "");
        listCodes.add(7, "");
        listCodes.add(8, "");
        listCodes.add(9, "");
        listCodes.add(10, "");
        listCodes.add(11, "");
        listCodes.add(12, "");
    }

    public MapCode(String rmesCode, String piCode, String mysql, String sqlserver,
            String dispatch, String ellipse, String sap, String csv, String ellipse_soap,
            String simpi, String simsap, String oracle, String jigsaw) {

        listCodes = new ArrayList<>();

        listCodes.add(0, rmesCode);
        listCodes.add(1, piCode);
        listCodes.add(2, mysql);
        listCodes.add(3, sqlserver);
        listCodes.add(4, dispatch);
        listCodes.add(5, ellipse);
        listCodes.add(6, sap);
        listCodes.add(7, csv);
        listCodes.add(8, ellipse_soap);
        listCodes.add(9, simpi);
        listCodes.add(10, simsap);
        listCodes.add(11, oracle);
        listCodes.add(12, jigsaw);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a new instance instead of calling super.clone, so the copy gets its own list with
        // the same size and entries as this one.
        MapCode cloned = new MapCode();
        List<String> cList = cloned.listCodes;
        cList.clear();
        for (String code : listCodes) {
            cList.add(code);
        }
        return cloned;
    }

    /**
     * Si alguno de los codigos, sin contar el de RMES, no es ""
     */
    public boolean isLoaded() {
        // For ["X","","",...] the result is false; for ["X","","A",...] it is true.
        for (int i = 1; i < listCodes.size(); i++) {
            //int i = 1 porq el primero es el RMES el obligatorio 
            if (!listCodes.get(i).equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removing and then adding at the same index keeps the size unchanged. The column must be
     * between 0 and size-1, or the list throws IndexOutOfBoundsException.
     */
    public void setValueAt(String value, int column) {
        listCodes.remove(column);
        listCodes.add(column, value);
    }

    /**
     * True only when every slot, the RMES slot included, is "".
     */
    public boolean isEmpty() {

        for (String code : listCodes) {
            if (!code.equals("")) {
                return false;
            }
        }

        return true;
    }

    public String get(int dataSouceCode) {
        return listCodes.get(dataSouceCode);
    }

    /**
     * Returns the live list, so changes made through it change this instance.
     */
    public List<String> getListCodes() {
        return listCodes;
    }

    @Override
    public ODBElement persist(ODBContext odbc) throws ODBException {

        ODBElement e = odbc.createElement("MapCode");
        // Writes the entries in slot order, so that restore can put each one back at the same
        // index.
        e.addGroup("listCodes", "code", listCodes, odbc);

        return e;
    }

    @Override
    public String getDescriptorName() {

        return "MapCode";
    }

    @Override
    public void restore(ODBElement e, ODBContext odbc) throws ODBException {
        // Reads into a temporary list and then overwrites the existing slots one by one, so the
        // list must already be filled, as the constructors leave it. Slots beyond the stored
        // entries keep their current values.
        List<String> listOr = new ArrayList<>();
        e.getGroup("listCodes", listOr, String.class);

        for (int i = 0; i < listOr.size(); i++) {
            listCodes.remove(i);
            listCodes.add(i, listOr.get(i));
        }

        // Turns null entries into "", so that isLoaded and isEmpty can call equals on every slot.
        updateListCodes();
    }

    private void updateListCodes() {

        for (int i = 0; i < listCodes.size(); i++) {
            if (listCodes.get(i) == null) {
                listCodes.remove(i);
                listCodes.add(i, "");
            }
        }
    }

    /**
     * Two MapCodes are equal when they have the same size and equal strings in the same order.
     */
    public boolean equals(MapCode anotherMapCode) {

        int n = getListCodes().size();
        int n1 = anotherMapCode.getListCodes().size();

        if (n == n1 && getListCodes().equals(anotherMapCode.getListCodes())) {
            return true;
        }
        return false;
    }

    /**
     * Copies exactly slots 0 to 12, so the other instance needs at least thirteen entries.
     */
    public void setMapCode(MapCode anotherMapCode) {

        listCodes.clear();

        listCodes.add(0, anotherMapCode.get(0));
        listCodes.add(1, anotherMapCode.get(1));
        listCodes.add(2, anotherMapCode.get(2));
        listCodes.add(3, anotherMapCode.get(3));
        listCodes.add(4, anotherMapCode.get(4));
        listCodes.add(5, anotherMapCode.get(5));
        listCodes.add(6, anotherMapCode.get(6));
        listCodes.add(7, anotherMapCode.get(7));
        listCodes.add(8, anotherMapCode.get(8));
        listCodes.add(9, anotherMapCode.get(9));
        listCodes.add(10, anotherMapCode.get(10));
        listCodes.add(11, anotherMapCode.get(11));
        listCodes.add(12, anotherMapCode.get(12));
    }

    /**
     * Copies however many entries the other instance has, so this list takes on the other's size.
     */
    public void replicate(MapCode another) {
        listCodes.clear();
        for (int i = 0; i < another.getListCodes().size(); i++) {
            listCodes.add(i, another.get(i));
        }
    }
}
