package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest;

import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity.OperationContext;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Port of the Ellipse WorkRequestService (SOAP document/literal, wrapped).
 */
@WebService(targetNamespace = "http://workrequest.ellipse.enterpriseservice.mincom.com", name = "WorkRequest")
public interface WorkRequest {

    /**
     * Reads a work request in the district of the context.
     */
    @WebMethod
    @WebResult(name = "out", targetNamespace = "http://workrequest.ellipse.enterpriseservice.mincom.com")
    @RequestWrapper(localName = "read", targetNamespace = "http://workrequest.ellipse.enterpriseservice.mincom.com", className = "cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.Read")
    @ResponseWrapper(localName = "readResponse", targetNamespace = "http://workrequest.ellipse.enterpriseservice.mincom.com", className = "cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.ReadResponse")
    public WorkRequestServiceReadReplyDTO read(
            @WebParam(name = "context", targetNamespace = "http://workrequest.ellipse.enterpriseservice.mincom.com")
            OperationContext context,
            @WebParam(name = "requestParameters", targetNamespace = "http://workrequest.ellipse.enterpriseservice.mincom.com")
            WorkRequestServiceReadRequestDTO requestParameters);
}
