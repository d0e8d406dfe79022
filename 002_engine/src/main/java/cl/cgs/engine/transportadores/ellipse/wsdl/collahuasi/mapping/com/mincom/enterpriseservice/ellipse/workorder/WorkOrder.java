package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder;

import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity.OperationContext;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Port of the Ellipse WorkOrderService (SOAP document/literal, wrapped).
 */
@WebService(targetNamespace = "http://workorder.ellipse.enterpriseservice.mincom.com", name = "WorkOrder")
public interface WorkOrder {

    /**
     * Reads a work order in the district of the context.
     */
    @WebMethod
    @WebResult(name = "out", targetNamespace = "http://workorder.ellipse.enterpriseservice.mincom.com")
    @RequestWrapper(localName = "read", targetNamespace = "http://workorder.ellipse.enterpriseservice.mincom.com", className = "cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.Read")
    @ResponseWrapper(localName = "readResponse", targetNamespace = "http://workorder.ellipse.enterpriseservice.mincom.com", className = "cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.ReadResponse")
    public WorkOrderServiceReadReplyDTO read(
            @WebParam(name = "context", targetNamespace = "http://workorder.ellipse.enterpriseservice.mincom.com")
            OperationContext context,
            @WebParam(name = "requestParameters", targetNamespace = "http://workorder.ellipse.enterpriseservice.mincom.com")
            WorkOrderServiceReadRequestDTO requestParameters);
}
