/*
 * Carries the notice number and cost flag for the list call; JAXB writes both fields directly as
 * NRO_AVISO then CHECK_COSTO.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to list the orders of a notice; CHECK_COSTO asks for their real cost.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DT_ListarAvisos_Request", propOrder = {"nroaviso", "checkcosto"})
public class DTListarAvisosRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "NRO_AVISO")
    protected String nroaviso;
    // Passed through as free text without checks; a null value omits the element.
    @XmlElement(name = "CHECK_COSTO")
    protected String checkcosto;

    // Upper-case accessor names do not affect the XML, which follows the fields under field
    // access.
    public String getNROAVISO() {
        return nroaviso;
    }

    public void setNROAVISO(String value) {
        this.nroaviso = value;
    }

    public String getCHECKCOSTO() {
        return checkcosto;
    }

    public void setCHECKCOSTO(String value) {
        this.checkcosto = value;
    }
}
