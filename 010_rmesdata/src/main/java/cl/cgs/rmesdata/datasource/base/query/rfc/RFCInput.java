/*
 * A single SAP RFC input parameter as a name/value pair. ODB stores it as an element named by
 * getDescriptorName, with "name" and "value" attributes.
 */
package cl.cgs.rmesdata.datasource.base.query.rfc;

import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

//####################################################
/**
 * Clase que guarda un parametro de entrada RFC SAP: su nombre y su valor.
 *
 * RMESdata
 */
//####################################################
public class RFCInput implements ODBPersistent {

    private String name;
    private String value;

    /**
     * Leaves both fields null until restore fills them.
     */
    public RFCInput() {
    }

    public RFCInput(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public ODBElement persist(ODBContext odbc) throws ODBException {
        ODBElement e = odbc.createElement(getDescriptorName());

        // These attribute names must match the ones restore reads, or stored parameters come back
        // without their data.
        e.setAttribute("name", name);
        e.setAttribute("value", value);

        return e;
    }

    @Override
    public String getDescriptorName() {
        // persist creates its element under this name, so changing it changes what is written.
        return "SapInParameter";
    }

    @Override
    public void restore(ODBElement e, ODBContext odbc) throws ODBException {
        name = e.getAttribute("name", "NAME");
        value = e.getAttribute("value", "");
    }
}
