/*
 * Wraps the two arguments of a work request read into the root element read, which JAXB writes as
 * the SOAP body. WorkRequest.read names this class as its request wrapper, so the runtime fills
 * context and requestParameters from the call's arguments and writes them in that order.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest;

import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity.OperationContext;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of the operation read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"context", "requestParameters"})
@XmlRootElement(name = "read")
public class Read implements Serializable {

    private static final long serialVersionUID = 1L;

    // The context element belongs to the work request namespace, but its child district takes the
    // connectivity namespace of OperationContext.
    @XmlElement(name = "context")
    protected OperationContext context;
    @XmlElement(name = "requestParameters")
    protected WorkRequestServiceReadRequestDTO requestParameters;

    public OperationContext getContext() {
        return context;
    }

    public void setContext(OperationContext value) {
        this.context = value;
    }

    public WorkRequestServiceReadRequestDTO getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(WorkRequestServiceReadRequestDTO value) {
        this.requestParameters = value;
    }
}
