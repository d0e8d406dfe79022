/*
 * Declares the remote operations of the server's client API, from login through plant and tuple
 * upload, catalogs, properties, indicator usages, period adjustments and reports, to calls that
 * the server relays to outside maintenance services using an endpoint file name. Because the
 * interface is remote, every argument and result crosses by value. Its types must therefore be
 * serializable, and the caller never sees changes the server makes to an argument.
 * EngineRuntimeException, RmesException and any declared checked exception reach the client as
 * thrown, while other runtime failures come back as container system exceptions.
 */
package cl.cgs.engine.interfaces;

import cl.cgs.engine.exceptions.EngineListOfSubsystemsException;
import cl.cgs.engine.exceptions.EnginePlantNotFoudException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.exceptions.RmesException;
import cl.cgs.engine.transportadores.EngineAjustePeriodos;
import cl.cgs.engine.transportadores.EngineCatalog;
import cl.cgs.engine.transportadores.EngineIndicatorType;
import cl.cgs.engine.transportadores.EngineIndicatorUsage;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineProperties;
import cl.cgs.engine.transportadores.EngineReports;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.engine.transportadores.EngineSsTuple;
import cl.cgs.engine.transportadores.ServerResponseObject;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadRequestDTO;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestCreateConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosRequest;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.MaintenanceRequestChangeConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.Transporter;

import java.io.IOException;
import java.util.List;

import javax.ejb.Remote;

/**
 * Remote API of the desktop client and the RMESData plug-in: plants, their tuples and reports,
 * the enterprise tree, users, catalogs, server settings, and the SAP and Ellipse calls made
 * through the server.
 * Implemented by FCClienteBean.
 */
@Remote
public interface IFCClienteRemote {

    boolean testLogin();

    /**
     * Declares no exception, so the returned object is what carries the login outcome back to the
     * caller.
     */
    ServerResponseObject loginRmes(String user, String passw);

    List<EngineNode> getEstructuraEmpresarial(int idUser) throws EngineRuntimeException;

    List<EngineSsNode> getEstructuraPlanta(int idPlanta) throws EngineRuntimeException;

    /**
     * Sends the plant node, an exists flag, its subsystem tree, its tuples and the user's profile
     * in one call, and returns an int. It is the only method here that declares IOException, so
     * together with EngineListOfSubsystemsException the caller has two checked exceptions to
     * handle.
     */
    int uploadPlanta(EngineNode newPlantNode, boolean exist, EngineSsNode treeNode, List<EngineSsTuple> tuplas, int userPerfil) throws EngineRuntimeException, EngineListOfSubsystemsException, RmesException, IOException;

    boolean uploadTuplas(int idPlanta, List<EngineSsTuple> tuplas) throws EngineRuntimeException;

    /**
     * This method and getBkpPlantaData both take a boxed Integer id and declare the checked
     * EnginePlantNotFoudException, so callers must handle the not-found case.
     */
    EngineNode getPlantaData(Integer idPlanta) throws EnginePlantNotFoudException, EngineRuntimeException;

    EngineNode getBkpPlantaData(Integer idPlanta) throws EnginePlantNotFoudException, EngineRuntimeException;

    String getLicenseFile(String licenseName) throws EngineRuntimeException;

    boolean setAutomaticReportPlanta(int idPlanta, boolean autoReport);

    boolean getAutomaticReportPlanta(int idPlanta);

    /**
     * This method and every method with an endpoint file name parameter declare plain Exception,
     * so any checked failure of the relayed call can reach the client.
     */
    boolean initConnection(String user, String password) throws Exception;

    /**
     * The four advice calls share one shape: a request object, the endpoint file name and the
     * request's tag name. They differ only in their request and reply types.
     */
    MaintenanceRequestCreateConfirmationMessageSync createAdvice(DtCrearAviso crearAviso, String nameEndPointFile, String tagNameOfRequest) throws Exception;

    DTListarAvisosResponse listAdviceResponse(DTListarAvisosRequest listarAvisoRequest, String nameEndPointFile, String tagNameOfRequest) throws Exception;

    DtReadAvisoRes readAdviceResponse(DtReadAviso readAvisoRequest, String nameEndPointFile, String tagNameOfRequest) throws Exception;

    MaintenanceRequestChangeConfirmationMessageSync updateAdvice(Transporter updateTransport, String nameEndPointFile, String tagNameOfRequest) throws Exception;

    int existPlant(int idPlanta, String plantName);

    boolean changePassword(String user, String passwd);

    EngineCatalog getCatalog(int idPlanta);

    List<EngineCatalog> getCatalogs(int idPlanta);

    boolean uploadCatalog(EngineCatalog catalog);

    List<EngineNode> getEstructuraEmpresarial() throws EngineRuntimeException;

    EngineProperties getProperties();

    boolean uploadProperties(EngineProperties properties);

    List<EngineIndicatorUsage> getIndicatorUsages();

    List<EngineIndicatorType> getIndicatorTypes();

    boolean uploadIndicatorUsages(List<EngineIndicatorUsage> list);

    /**
     * Returns nothing and declares nothing, so the caller learns of no outcome; the period bounds
     * travel as Strings.
     */
    void createReport(EngineNode plant, String startVariable, String endVariable);

    boolean uploadAjustePeriodos(List<EngineAjustePeriodos> listEngineAjustePeriodos);

    List<EngineAjustePeriodos> getAjustePeriodos();

    List<EngineReports> getReports(int idChain) throws EngineRuntimeException;

    boolean removePlant(int idPlanta, boolean socket);

    boolean removeReports(int idReport);

    /**
     * The two reads below repeat the endpoint file and application section given here, and add the
     * maintenance parameter name as a separate String.
     */
    boolean initEllipseConnection(String user, String password, String path, String nameEndPointFile, String appSeccionAplicacion) throws Exception;

    WorkRequestServiceReadReplyDTO readWorkRequest(WorkRequestServiceReadRequestDTO dtoWorkRequest, String nameEndPointFile, String maintenanceRequestedParam, String appSeccionAplicacion) throws Exception;

    WorkOrderServiceReadReplyDTO readWorkOrder(WorkOrderServiceReadRequestDTO dtoWorkOrder, String nameEndPointFile, String maintenanceOrdersParam, String appSeccionAplicacion) throws Exception;
}
