/*
 * Declares the one request-reply operation: JAX-WS sends a DtReadAviso as the MT_ReadAviso body
 * element and unmarshals the MT_ReadAvisoRes body into DtReadAvisoRes.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * Port of the SAP interface SI_AvisoMantenimiento_Read_Out (SOAP document/literal): reads a notice.
 */
@WebService(targetNamespace = "urn:rmes:sap:andina:leer_aviso", name = "SI_AvisoMantenimiento_Read_Out")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SIAvisoMantenimientoReadOut {

    /**
     * BARE style makes parameter and result the body elements themselves, with no operation
     * wrapper; faults and transport errors surface as runtime exceptions.
     */
    @WebMethod(operationName = "SI_AvisoMantenimiento_Read_Out", action = "http://sap.com/xi/WebService/soap1.1")
    @WebResult(name = "MT_ReadAvisoRes", targetNamespace = "urn:rmes:sap:andina:leer_aviso", partName = "MT_ReadAvisoRes")
    public DtReadAvisoRes siAvisoMantenimientoReadOut(
            @WebParam(name = "MT_ReadAviso", targetNamespace = "urn:rmes:sap:andina:leer_aviso", partName = "MT_ReadAviso")
            DtReadAviso mtReadAviso);
}
