/*
 * Holds the one notice number sent as the read request; JAXB writes the field straight into the
 * numeroAviso child, and a null number leaves that child out.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to read a notice by its number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DT_ReadAviso", propOrder = {"numeroAviso"})
public class DtReadAviso implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "numeroAviso")
    protected String numeroAviso;

    // Field access means marshalling never calls this getter or the setter below.
    public String getNumeroAviso() {
        return numeroAviso;
    }

    public void setNumeroAviso(String value) {
        this.numeroAviso = value;
    }
}
