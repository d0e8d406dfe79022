/*
 * Holds the district an Ellipse call runs in, and is sent as the context of WorkRequest.read. Its
 * district element takes the connectivity namespace, not the namespace of the service that
 * receives it.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Context of an Ellipse operation: the district it runs in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperationContext", propOrder = {"district"})
public class OperationContext implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "district")
    protected String district;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String value) {
        this.district = value;
    }
}
