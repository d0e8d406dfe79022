/*
 * Declares the JAX-WS endpoint interface for a single document/literal SOAP operation: a
 * DtUpdateAviso sent as the MT_UpdateAviso element goes in, and the confirmation message comes
 * back.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * Port of the SAP interface SI_AvisoMantenimiento_Update_Out (SOAP document/literal): changes a notice.
 */
@WebService(targetNamespace = "urn:rmes:sap:andina:modificar_aviso", name = "SI_AvisoMantenimiento_Update_Out")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SIAvisoMantenimientoUpdateOut {

    /**
     * With BARE style the parameter and the result are the whole body elements, so their names and
     * namespace here must match the service's WSDL exactly.
     */
    @WebMethod(operationName = "SI_AvisoMantenimiento_Update_Out", action = "http://sap.com/xi/WebService/soap1.1")
    @WebResult(name = "MaintenanceRequestChangeConfirmation_sync", targetNamespace = "urn:rmes:sap:andina:modificar_aviso", partName = "MaintenanceRequestChangeConfirmation_sync")
    public MaintenanceRequestChangeConfirmationMessageSync siAvisoMantenimientoUpdateOut(
            @WebParam(name = "MT_UpdateAviso", targetNamespace = "urn:rmes:sap:andina:modificar_aviso", partName = "MT_UpdateAviso")
            DtUpdateAviso mtUpdateAviso);
}
