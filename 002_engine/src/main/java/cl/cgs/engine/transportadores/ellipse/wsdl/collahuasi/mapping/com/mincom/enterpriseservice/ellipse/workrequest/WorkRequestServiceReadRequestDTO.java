/*
 * Carries the one key of a work request read, the request identifier, as a JAXB bean in the work
 * request namespace. It travels as the requestParameters child of read.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to read a work request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkRequestServiceReadRequestDTO", propOrder = {"requestId"})
public class WorkRequestServiceReadRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    // A null identifier leaves the element out of the request.
    @XmlElement(name = "requestId")
    protected String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }
}
