/*
 * Exposes the engine's remote client interface as a stateless session bean whose methods, apart
 * from testLogin, mostly forward their arguments unchanged to one injected local bean and return
 * that bean's result. Plant and enterprise-structure calls go to iplanta and iestructura, and
 * user, catalog, property, indicator, period and report calls go to their own beans.
 * Maintenance-request web service calls are split between irmesdata (advices) and
 * irmesdataellipsesoap (work requests and orders). The class keeps no state between calls and
 * enforces no call order itself, so any sequencing such as connecting before reading is left to
 * the delegates.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.ejb.FCWebServiceBean;
import cl.cgs.engine.ejb.legacy.LegacyCode;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanService;
import cl.cgs.engine.ejb.local.beans.TuplesManagmentBean;
import cl.cgs.engine.ejb.local.interfaces.IAutomatedReportsLocal;
import cl.cgs.engine.ejb.local.interfaces.IEstructuraEmpresarialLocal;
import cl.cgs.engine.ejb.local.interfaces.IIndicatorType;
import cl.cgs.engine.ejb.local.interfaces.IPlantaLocal;
import cl.cgs.engine.ejb.local.interfaces.IRmesCatalogLocal;
import cl.cgs.engine.ejb.local.interfaces.IRmesDataEllipseSOAPLocal;
import cl.cgs.engine.ejb.local.interfaces.IRmesDataSapLocal;
import cl.cgs.engine.ejb.local.interfaces.IRmsAjustePeriodos;
import cl.cgs.engine.ejb.local.interfaces.IRmsIndicatorUsage;
import cl.cgs.engine.ejb.local.interfaces.IRmsProperties;
import cl.cgs.engine.ejb.local.interfaces.IUsuarioLocal;
import cl.cgs.engine.exceptions.EngineListOfSubsystemsException;
import cl.cgs.engine.exceptions.EnginePlantNotFoudException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.exceptions.RmesException;
import cl.cgs.engine.interfaces.IFCClienteRemote;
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

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * The container pools instances and may serve consecutive calls from one client with different
 * ones, which is workable only because every field is an injected bean reference and not
 * per-client data.
 */
@Stateless
public class FCClienteBean implements IFCClienteRemote {

    /**
     * Used only by createReport, which reaches the historic report generation through this bean
     * rather than through the report services below.
     */
    @EJB
    private LegacyCode legacyCode;
    @EJB    
    private IEstructuraEmpresarialLocal iestructura;
    @EJB
    private IPlantaLocal iplanta;
    /**
     * Backs initConnection and the four advice methods (create, list, read, update), all of which
     * pass an endpoint file name and a request tag through untouched.
     */
    @EJB
    private IRmesDataSapLocal irmesdata;
    /**
     * Backs the second family of web service calls, which needs its own initEllipseConnection and
     * carries an application section argument on every call.
     */
    @EJB
    private IRmesDataEllipseSOAPLocal irmesdataellipsesoap;
    @EJB
    private IUsuarioLocal iusuario;
    @EJB
    private IRmesCatalogLocal icatalog;
    @EJB
    private IRmsProperties iproperties;
    @EJB
    private IRmsIndicatorUsage iindicatorUsages;
    @EJB
    private IIndicatorType iindicatorType;
    @EJB
    private IRmsAjustePeriodos iajustePeriodo;
    @EJB
    private IAutomatedReportsLocal iAutomatedReportBean;
    @EJB
    private FCWebServiceBean fCWebServiceBean;
    /**
     * Tuple uploads are routed here rather than to iplanta, even though uploadPlanta also receives
     * a tuple list and sends it to iplanta.
     */
    @EJB
    private TuplesManagmentBean tuplesManagmentBean;
    @EJB
    private AutomatedReportsBeanService automatedReportsBeanService;

    /**
     * Touches no delegate and always returns true, so a successful call only shows that the remote
     * bean could be looked up and invoked.
     */
    @Override
    public boolean testLogin() {
        return true;
    }

    @Override
    public List<EngineNode> getEstructuraEmpresarial(int idUser) throws EngineRuntimeException {
        return iestructura.getEstructuraEmpresarial(idUser);
    }

    @Override
    public List<EngineSsNode> getEstructuraPlanta(int idPlanta) throws EngineRuntimeException {
        return iplanta.getEstructuraPlanta(idPlanta);
    }

    /**
     * All five arguments, including the exist flag and userPerfil, are interpreted by iplanta; the
     * four checked exception types reach the remote caller unchanged, and the returned int is
     * whatever iplanta produces.
     */
    @Override
    public int uploadPlanta(EngineNode newPlantNode, boolean exist, EngineSsNode treeNode, List<EngineSsTuple> tuplas, int userPerfil) throws EngineRuntimeException, EngineListOfSubsystemsException, RmesException, IOException {
        return iplanta.uploadPlanta(newPlantNode, exist, treeNode, tuplas, userPerfil);
    }

    @Override
    public boolean uploadTuplas(int idPlanta, List<EngineSsTuple> tuplas) throws EngineRuntimeException {
        return tuplesManagmentBean.uploadTuplas(idPlanta, tuplas);
    }

    @Override
    public EngineNode getPlantaData(Integer idPlanta) throws EnginePlantNotFoudException, EngineRuntimeException {
       return this.iplanta.getPlantaData(idPlanta);
    }

    /**
     * The multi-catch rethrows the very same exception object, so a caller sees exactly what
     * iplanta.getBkpPlantaData throws, the same as with getPlantaData.
     */
    @Override
    public EngineNode getBkpPlantaData(Integer idPlanta) throws EnginePlantNotFoudException, EngineRuntimeException {
        try {
            return this.iplanta.getBkpPlantaData(idPlanta);
        } catch(EnginePlantNotFoudException | EngineRuntimeException ex) {
            throw ex;
        }
    }

    @Override
    public String getLicenseFile(String licenseName) throws EngineRuntimeException {
        return iusuario.getLicenseFile(licenseName);
    }

    @Override
    public boolean setAutomaticReportPlanta(int idPlanta, boolean autoReport) {
        return iplanta.setAutomaticReportPlanta(idPlanta, autoReport);
    }

    @Override
    public boolean getAutomaticReportPlanta(int idPlanta) {
        return iplanta.getAutomaticReportPlanta(idPlanta);
    }

    /**
     * Declared to throw Exception, so any failure inside the delegate's connection setup, checked
     * or not, reaches the remote client as is.
     */
    @Override
    public boolean initConnection(String user, String password) throws Exception {
        return this.irmesdata.initConnection(user, password);
    }

    /**
     * The endpoint file name and the request tag are not used here; they are handed to irmesdata
     * together with the request object, and the same holds for the list, read and update calls
     * below.
     */
    @Override
    public MaintenanceRequestCreateConfirmationMessageSync createAdvice(DtCrearAviso crearAviso, String nameEndPointFile, String tagNameOfRequest) throws Exception {
        return this.irmesdata.createAdvice(crearAviso, nameEndPointFile, tagNameOfRequest);
    }

    @Override
    public DTListarAvisosResponse listAdviceResponse(DTListarAvisosRequest listarAvisoRequest, String nameEndPointFile, String tagNameOfRequest) throws Exception {
        return this.irmesdata.listAdviceResponse(listarAvisoRequest, nameEndPointFile, tagNameOfRequest);
    }

    @Override
    public DtReadAvisoRes readAdviceResponse(DtReadAviso readAvisoRequest, String nameEndPointFile, String tagNameOfRequest) throws Exception {
        return this.irmesdata.readAdviceResponse(readAvisoRequest, nameEndPointFile, tagNameOfRequest);
    }

    @Override
    public MaintenanceRequestChangeConfirmationMessageSync updateAdvice(Transporter updateTransport, String nameEndPointFile, String tagNameOfRequest) throws Exception {
        return this.irmesdata.updateAdvice(updateTransport, nameEndPointFile, tagNameOfRequest);
    }

    /**
     * Returns an int rather than a boolean, and both the id and the name are passed along, so the
     * meaning of each returned value is defined by iplanta.existPlant.
     */
    @Override
    public int existPlant(int idPlanta, String plantName) {
        return this.iplanta.existPlant(idPlanta, plantName);
    }

    /**
     * Credentials are passed to iusuario.getUsuario, and its ServerResponseObject is returned
     * directly, so success or failure is reported inside that object rather than by an exception.
     */
    public ServerResponseObject loginRmes(String user, String passw) {
       return iusuario.getUsuario(user, passw);
    }

    @Override
    public boolean changePassword(String user, String passwd) {
        return iusuario.changePassword(user, passwd);
    }
    
    /**
     * Reads one catalog through getRmesCatalog, whereas getCatalogs returns every catalog for the
     * same plant id through getAllCatalogs.
     */
    @Override
    public EngineCatalog getCatalog(int idPlanta) {
        return this.icatalog.getRmesCatalog(idPlanta);
    }

    @Override
    public List<EngineCatalog> getCatalogs(int idPlanta) {
        return this.icatalog.getAllCatalogs(idPlanta);
    }

    @Override
    public boolean uploadCatalog(EngineCatalog catalog) {
        return this.icatalog.uploadCatalog(catalog);
    }

    @Override
    public List<EngineNode> getEstructuraEmpresarial() throws EngineRuntimeException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public EngineProperties getProperties() {
        return this.iproperties.getProperties();
    }

    @Override
    public boolean uploadProperties(EngineProperties properties) {
        return this.iproperties.uploadProperties(properties);
    }

    @Override
    public List<EngineIndicatorUsage> getIndicatorUsages() {
        return this.iindicatorUsages.getIndicatorsUsage();
    }

    @Override
    public List<EngineIndicatorType> getIndicatorTypes() {
        return this.iindicatorType.getAllIndicatorTypes();
    }

    @Override
    public boolean uploadIndicatorUsages(List<EngineIndicatorUsage> list) {
        return this.iindicatorUsages.uploadIndicatorUsage(list);
    }

    /**
     * Only the plant's id node is read, so plant must not be null; the two range strings and the
     * fixed value 3 are passed to legacyCode, and since nothing is returned the caller gets no
     * status back.
     */
    @Override
    public void createReport(EngineNode plant, String startVariable, String endVariable) {
        this.legacyCode.automatedPortalHistoricReports(plant.getIdNode(), startVariable, endVariable, 3);
    }

    @Override
    public boolean uploadAjustePeriodos(List<EngineAjustePeriodos> listEngineAjustePeriodos) {
        return this.iajustePeriodo.uploadAjustePeriodos(listEngineAjustePeriodos);
    }

    @Override
    public List<EngineAjustePeriodos> getAjustePeriodos() {
        return this.iajustePeriodo.getAjustePeriodos();
    }

    /**
     * Served by automatedReportsBeanService, which is also used by removeReports, with any
     * EngineRuntimeException propagated to the caller.
     */
    @Override
    public List<EngineReports> getReports(int idChain) throws EngineRuntimeException  {
        return automatedReportsBeanService.getReports(idChain);
    }

    /**
     * Plant removal goes through the enterprise-structure bean rather than iplanta, and the socket
     * flag is forwarded without being read here.
     */
    @Override
    public boolean removePlant(int idPlanta, boolean socket) {
        return this.iestructura.removeEstructuraEmpresarial(idPlanta, socket);
    }

    @Override
    public boolean removeReports(int idReport) {
        return this.automatedReportsBeanService.removeReport(idReport);
    }


    /**
     * Separate from initConnection; it opens the work-request and work-order side and takes a
     * path, an endpoint file and an application section that are not checked here.
     */
    @Override
    public boolean initEllipseConnection(String user, String password, String path, String nameEndPointFile, String appSeccionAplicacion) throws Exception {
        return this.irmesdataellipsesoap.initConnection(user, password, path, nameEndPointFile, appSeccionAplicacion);
    }
    
    /**
     * The maintenanceRequestedParam and appSeccionAplicacion values are forwarded as given, and
     * readWorkOrder below follows the same pattern with maintenanceOrdersParam.
     */
    @Override
    public WorkRequestServiceReadReplyDTO readWorkRequest(WorkRequestServiceReadRequestDTO dtoWorkRequest, String nameEndPointFile, String maintenanceRequestedParam, String appSeccionAplicacion) throws Exception{
        return irmesdataellipsesoap.readWorkRequest(dtoWorkRequest, nameEndPointFile, maintenanceRequestedParam, appSeccionAplicacion);
    }
    
    @Override
    public WorkOrderServiceReadReplyDTO readWorkOrder(WorkOrderServiceReadRequestDTO dtoWorkOrder, String nameEndPointFile, String maintenanceOrdersParam, String appSeccionAplicacion) throws Exception{
        return irmesdataellipsesoap.readWorkOrder(dtoWorkOrder, nameEndPointFile, maintenanceOrdersParam, appSeccionAplicacion);
    }
}
