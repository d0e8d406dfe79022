/*
 * Local contract of the SAP notice web services (create, list, read and change a notice) that the
 * server calls for the RMESData plug-in, with the SAP account the plug-in sends.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestCreateConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosRequest;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.MaintenanceRequestChangeConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.Transporter;

import javax.ejb.Local;

@Local
public interface IRmesDataSapLocal {

    /**
     * Only the host and port are given here; the SAP user and password are passed again with each
     * notice call.
     */
    boolean initConnection(String host, String port) throws Exception;

    /**
     * Unlike the other methods, this one declares no checked exception, so any failure can only
     * show up as its boolean answer.
     */
    boolean testConnection();

    MaintenanceRequestCreateConfirmationMessageSync createAdvice(DtCrearAviso crearAviso, String user, String password) throws Exception;

    DTListarAvisosResponse listAdviceResponse(DTListarAvisosRequest listarAvisoRequest, String user, String password) throws Exception;

    DtReadAvisoRes readAdviceResponse(DtReadAviso readAvisoRequest, String user, String password) throws Exception;

    /**
     * An overload of the read: the notice number goes as a plain string, and the answer comes back
     * as a String rather than a DtReadAvisoRes reply.
     */
    String readAdviceResponse(String user, String password, String advice) throws Exception;

    MaintenanceRequestChangeConfirmationMessageSync updateAdvice(Transporter updateTransport, String user, String password) throws Exception;

    /**
     * It takes no account, unlike the notice calls above.
     */
    void updateAvisoWS() throws Exception;
}
