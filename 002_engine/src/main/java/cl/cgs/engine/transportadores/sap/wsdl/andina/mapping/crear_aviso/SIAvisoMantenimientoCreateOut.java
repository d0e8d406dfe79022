/*
 * Declares the SAP notice creation call for JAX-WS. A DtCrearAviso goes out as the body element
 * MT_CrearAviso, and the reply comes back as MaintenanceRequestCreateConfirmation_sync.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * Port of the SAP interface SI_AvisoMantenimiento_Create_Out (SOAP document/literal): creates a notice.
 */
@WebService(targetNamespace = "urn:rmes:sap:andina:crear_aviso", name = "SI_AvisoMantenimiento_Create_Out")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SIAvisoMantenimientoCreateOut {

    /**
     * With BARE style, the argument is the whole body element and the result is the whole reply
     * element, with no wrapper between them. The action value is sent as the SOAPAction header.
     */
    @WebMethod(operationName = "SI_AvisoMantenimiento_Create_Out", action = "http://sap.com/xi/WebService/soap1.1")
    @WebResult(name = "MaintenanceRequestCreateConfirmation_sync", targetNamespace = "urn:rmes:sap:andina:crear_aviso", partName = "MaintenanceRequestCreateConfirmation_sync")
    public MaintenanceRequestCreateConfirmationMessageSync siAvisoMantenimientoCreateOut(
            @WebParam(name = "MT_CrearAviso", targetNamespace = "urn:rmes:sap:andina:crear_aviso", partName = "MT_CrearAviso")
            DtCrearAviso mtCrearAviso);
}
