/*
 * Maps a simple-content XML element: through XmlValue its text becomes the value field, so the
 * element has no children or attributes and propOrder stays empty.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Number of a maintenance request (notice).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MaintenanceRequestID", propOrder = {})
public class MaintenanceRequestID implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
