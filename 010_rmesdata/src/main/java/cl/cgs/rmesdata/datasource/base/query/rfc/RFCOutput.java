/*
 * Holds the name of one SAP RFC output parameter and saves it to, or loads it from, the ODB store
 * as a "SapOutParameter" element with a single "sapName" attribute.
 */
package cl.cgs.rmesdata.datasource.base.query.rfc;

import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

//####################################################
/**
 * Clase que guarda los valores de salida RFC SAP.
 *
 * RMESdata
 */
//####################################################
public class RFCOutput implements ODBPersistent {

    private String sapName;

    /**
     * Leaves sapName null until restore or setSapName fills it.
     */
    public RFCOutput() {
    }

    public RFCOutput(String sapName) {
        this.sapName = sapName;
    }

    public String getSapName() {
        return sapName;
    }

    public void setSapName(String sapName) {
        this.sapName = sapName;
    }
    
    @Override
    public ODBElement persist(ODBContext odbc) throws ODBException {
        // The element is created under the descriptor name, so the element type written here
        // matches what getDescriptorName reports.
        ODBElement e = odbc.createElement(getDescriptorName());
        
        e.setAttribute("sapName", sapName);
        
        return e;
    }

    @Override
    public String getDescriptorName() {
        return "SapOutParameter";
    }

    @Override
    public void restore(ODBElement e, ODBContext odbc) throws ODBException {
        // "NAME" fills the same second argument that RFCQuery.restore fills with a field's current
        // value, so it is what sapName gets when the attribute is absent.
        sapName = e.getAttribute("sapName", "NAME");
    }
}
