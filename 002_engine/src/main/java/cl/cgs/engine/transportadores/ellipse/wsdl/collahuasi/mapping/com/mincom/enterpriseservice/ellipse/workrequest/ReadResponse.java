/*
 * Holds the reply element readResponse. WorkRequest.read names it as its response wrapper, so the
 * runtime unmarshals the body into it and returns the out field as the method's result.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper of the operation read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"out"})
@XmlRootElement(name = "readResponse")
public class ReadResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    // If the reply has no out element, this stays null and read returns null.
    @XmlElement(name = "out")
    protected WorkRequestServiceReadReplyDTO out;

    public WorkRequestServiceReadReplyDTO getOut() {
        return out;
    }

    public void setOut(WorkRequestServiceReadReplyDTO value) {
        this.out = value;
    }
}
