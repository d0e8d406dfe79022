/*
 * Declares the list operation: a DTListarAvisosRequest goes out as the MT_ListarAvisos_Request
 * body element and the MT_ListarAvisos_Response body returns as a DTListarAvisosResponse.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * Port of the SAP interface SI_ListarAvisos (SOAP document/literal): lists the orders and real costs of a notice.
 */
@WebService(targetNamespace = "urn:rmes:sap:andina:listar_avisos", name = "SI_ListarAvisos")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SIListarAvisos {

    /**
     * With BARE style the argument is the body element itself; the proxy returned by the service
     * class's getHTTPPort implements this method at run time.
     */
    @WebMethod(operationName = "SI_ListarAvisos", action = "http://sap.com/xi/WebService/soap1.1")
    @WebResult(name = "MT_ListarAvisos_Response", targetNamespace = "urn:rmes:sap:andina:listar_avisos", partName = "MT_ListarAvisos_Response")
    public DTListarAvisosResponse siListarAvisos(
            @WebParam(name = "MT_ListarAvisos_Request", targetNamespace = "urn:rmes:sap:andina:listar_avisos", partName = "MT_ListarAvisos_Request")
            DTListarAvisosRequest mtListarAvisosRequest);
}
