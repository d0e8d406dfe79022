/*
 * Pushes stop data from the RMES model into SAP maintenance notices through web service calls.
 * loadData walks the stops in stopMap, reads the notice named by each stop's notice number, fills
 * an IRMDNotice from the configured stop columns through setValueToNotice, and sends it back as an
 * update. The CONNECTION_MODE property picks the path. StandAlone calls the SAP ports directly
 * with a DtUpdateAviso built here; Server goes through BeanCliente with a flat Transporter.
 * Failures are not thrown. Each step appends a line to a text report, which is returned with the
 * count of log entries that report a saved notice.
 */
package cl.cgs.rmesdata.load.sap;

import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.BSRMESSIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.SIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.BSRMESSIAvisoMantenimientoUpdateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.DtUpdateAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.Log;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.LogItem;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.MaintenanceRequestChangeConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.SIAvisoMantenimientoUpdateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.Transporter;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.server.BeanCliente;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.notice.RMDNotice;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.math.BigInteger;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.BindingProvider;

/**
 * Loader bound to source code 6. It keeps the source for credentials, the stop map to process and
 * the field selection, plus the workspace root subsystem that loadData uses to turn an equipment
 * code into a name.
 */
public class SAPBasicLoader implements ISAPLoader {

    private static final PluginLogger LOG = PluginServices.getLogger(SAPBasicLoader.class);
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Character count of a timestamp in DATETIME_FORMATTER's pattern: 10 for the date, 1 for the
     * space and 8 for the time, 19 in all.
     */
    protected final int DATETIME_LENGTH = 19;

    /**
     * Supplies the user name and password that are attached to every read and update call, in both
     * connection modes.
     */
    protected ISource source;
    protected StopPropertiesManager properties;
    /**
     * Stops grouped under string keys. loadData iterates only the lists and never reads the keys.
     */
    protected Map<String, List<IRMDStop>> stopMap;
    /**
     * Decides which stop columns are copied into a notice: every index in getFields, then the
     * single getJoin index.
     */
    protected FieldSource fieldSource;

    /**
     * These names are read from the stop properties for getSourceCode() during field
     * initialization, which runs before the constructor body. An override of getSourceCode
     * therefore must not depend on subclass fields, which are still unset at that point.
     */
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(getSourceCode(), "SCHEMA_NAME");
    protected final String TABLE_NAME = StopPropertiesManager.getValue(getSourceCode(), "TABLE_NAME");
    protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_INICIO");
    protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_TERMINO");
    protected final String FIELD_DURACION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DURACION");
    protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CODIGO_EQUIPO");
    protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DESTINO_FINAL");
    protected final String FIELD_COSTO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COSTO");
    protected final String FIELD_TIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_TIPO");
    protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_SINTOMA");
    protected final String FIELD_MODO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_MODO");
    protected final String FIELD_CAUSA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CAUSA");
    protected final String FIELD_ORDEN = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ORDEN");
    protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DETIENE_SISTEMA");
    protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COMENTARIO");
    protected final String FIELD_ID = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ID");
    protected final String FIELD_CODIGO_DETENCION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CODIGO_DETENCION");

    // Constructores.
    public SAPBasicLoader(ISource source, Map<String, List<IRMDStop>> stopMap, FieldSource fieldSource) {
        // The root is captured once, from the workspace selected when the loader is built. Later
        // equipment lookups in loadData search this tree even if the selection changes afterwards.
        root = RMDDataManager.getInstance().getContext().getSelectedWorkspace().getChain().getRootSubsystem();
        this.source = source;
        this.fieldSource = fieldSource;
        // Property manager keyed by the same source code as the field-name constants above.
        this.properties = new StopPropertiesManager(getSourceCode());
        // Only a SAPWSSource is accepted. For any other source the map passed in is not stored and
        // stopMap stays null until setData is called. The error is only logged, not thrown.
        if (source instanceof SAPWSSource) {
            SAPWSSource sapSpurce = (SAPWSSource) source;
            this.stopMap = stopMap;
        } else {
            Logger.getLogger(SAPBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al NoticeBasicLoader debe ser SimSAPSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    public final void setSource(ISource source) {
        this.source = source;
    }

    @Override
    public Map<String, List<IRMDStop>> getData() {
        return this.stopMap;
    }

    /**
     * No preparation step. loadData works directly on whatever map the constructor or setData
     * supplied.
     */
    @Override
    public void prepareData() throws SQLException {

    }

    /**
     * No query is built. Data comes from stopMap and leaves through web service calls, so this
     * always yields an empty string.
     */
    public String buildQuery() {
        String strQuery = "";
        return strQuery;
    }

    /**
     * One criteria object is shared by all lookups. Its nick is overwritten with the current
     * stop's equipment code just before each root.search.
     */
    private FindByNickCriteria criteria = new FindByNickCriteria();
    private Subsystem root;

    /**
     * StandAlone read path. A new service and HTTP port are created on every call and stored in
     * the fields, then the source's credentials are put into the request context before the notice
     * is requested by number.
     */
    private DtReadAvisoRes readAdvice(DtReadAviso readAvisoRequest) throws Exception {
        serviceLeer = new BSRMESSIAvisoMantenimientoReadOut();
        portLeer = serviceLeer.getHTTPPort();
        BindingProvider provAviso = (BindingProvider) portLeer;
        // The standard JAX-WS credential keys on the BindingProvider. They are set per call
        // because the port is rebuilt each time.
        provAviso.getRequestContext().put("javax.xml.ws.security.auth.username", source.getUserName());
        provAviso.getRequestContext().put("javax.xml.ws.security.auth.password", source.getPassword());
        DtReadAvisoRes readAvisoResponse = portLeer.siAvisoMantenimientoReadOut(readAvisoRequest);
        return readAvisoResponse;
    }

    /**
     * StandAlone update path, built the same way as readAdvice: a fresh service and port,
     * credentials in the request context, then the confirmation message from SAP is returned.
     */
    private MaintenanceRequestChangeConfirmationMessageSync updateAdvice(DtUpdateAviso readAvisoRequest) throws Exception {
        serviceModificar = new BSRMESSIAvisoMantenimientoUpdateOut();
        portModificar = serviceModificar.getHTTPPort();
        BindingProvider provModificar = (BindingProvider) portModificar;
        provModificar.getRequestContext().put("javax.xml.ws.security.auth.username", source.getUserName());
        provModificar.getRequestContext().put("javax.xml.ws.security.auth.password", source.getPassword());
        MaintenanceRequestChangeConfirmationMessageSync response = portModificar.siAvisoMantenimientoUpdateOut(readAvisoRequest);
        return response;
    }

    /**
     * Returns a two-element array: the Integer count of log items whose note ends in "grabado",
     * and the accumulated report string. Each stop is handled on its own, so an exception on one
     * notice is logged and reported, and the loop moves on to the next stop.
     */
    @Override
    public Object[] loadData() throws Exception {
        String msgDetalle = "";

        int actualizadas = 0;

        Set<Map.Entry<String, List<IRMDStop>>> entrySet = stopMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iMachine = entrySet.iterator();
        while (iMachine.hasNext()) {
            List<IRMDStop> list = iMachine.next().getValue();
            // The raw Iterator needs the cast below. The list is only read here, never changed.
            for (Iterator itstop = list.listIterator(); itstop.hasNext();) {
                IRMDStop stop = (IRMDStop) itstop.next();
                String codigoEquipo = stop.getCodigoEquipo();
                String nroAviso = stop.getAviso();
                Boolean enviarAviso = stop.getEnviarAviso();

                DtReadAviso readAvisoRequest = new DtReadAviso();
                // A stop is skipped with no report line when its notice number is the
                // NO_CONFIGURADO marker or its send flag is false. The request object is created
                // first but not used in that case.
                if (nroAviso.equals(Keys.NO_CONFIGURADO) || !enviarAviso) {
                    continue;
                }
                DtReadAvisoRes readAvisoResponse = null;
                try {
                    readAvisoRequest.setNumeroAviso(nroAviso);
                    // The mode decides who performs the read. If the value matches neither
                    // constant, no call is made, readAvisoResponse stays null, and the stop adds
                    // nothing to the report.
                    if (conectionMode.equals(Keys.StandAlone)) {
                        readAvisoResponse = readAdvice(readAvisoRequest);
                    } else if (conectionMode.equals(Keys.Server)) {
                        readAvisoResponse = cliente.readAdvice(readAvisoRequest, source.getUserName(), source.getPassword());
                    }
                    // BeanCliente records failures instead of throwing. Its stored exception is
                    // checked after the call in both modes and copied into the report.
                    if (cliente != null && cliente.getException() != null) {
                        msgDetalle += "- Hubo un problema en el servicio SAP al intentar extraer información para el Aviso[" + nroAviso + "]\n";
                        msgDetalle += "\t- " + cliente.getException().getMessage() + "\n";
                    }
                } catch (Exception ex) {
                    
                    Logger.getLogger(SAPBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
                    msgDetalle += "- Hubo un problema en el servicio SAP al intentar extraer información para el Aviso[" + nroAviso + "]\n";
                    msgDetalle += "\t- " + ex.getMessage() + "\n";
                }
                if (readAvisoResponse != null) {
                    String nroAvisoRes = readAvisoResponse.getNumeroAviso();
                    // A response whose notice number is null or empty counts as not found, and the
                    // else branch reports that the notice could not be read.
                    if (nroAvisoRes != null && !nroAvisoRes.equals("")) {
                        msgDetalle += "- Se obtuvo información del Aviso[" + nroAviso + "]\n";
                        List<Integer> fields = fieldSource.getFields();
                        int join = fieldSource.getJoin();
                        // hasItem is true when any of the Sintoma, Modo or Causa columns is
                        // selected. RMDNotice.parse receives it together with the read response
                        // and the stop.
                        boolean hasItem = (fields.contains(RMDStop.getIndexFromKey(Keys.Sintoma)) || fields.contains(RMDStop.getIndexFromKey(Keys.Modo)) || fields.contains(RMDStop.getIndexFromKey(Keys.Causa)));
                        IRMDNotice notice = RMDNotice.parse(nroAviso,readAvisoResponse, stop, hasItem);
                        // Each selected column is copied in list order, and the join column goes
                        // last. If the join index is also among the fields, its setter simply runs
                        // twice with the same value.
                        for (int field : fields) {
                            msgDetalle += setValueToNotice(notice, field, stop);
                        }
                        msgDetalle += setValueToNotice(notice, join, stop); // Se carga el valor de join
                        // These indexes come from StopModeManager, the same lookup
                        // setValueToNotice uses to choose its branch.
                        int INDEX_MODO = StopModeManager.getIndexFromKey("Modo");
                        int INDEX_CAUSA = StopModeManager.getIndexFromKey("Causa");
                        int INDEX_TIPO = StopModeManager.getIndexFromKey("Tipo");
                        int INDEX_COMENTARIO = StopModeManager.getIndexFromKey("Comentario");
                        
                        // The descriptions are regenerated only when Modo or Causa is selected.
                        // They use the stop's Tipo column parsed as a TupleType and the equipment
                        // name from the subsystem whose nick equals the equipment code.
                        if (fields.contains(INDEX_MODO) || fields.contains(INDEX_CAUSA)) {
                            Object tipo = stop.getColumnValueAt(INDEX_TIPO);
                            this.criteria.setNick(codigoEquipo);
                            Subsystem ss = this.root.search(this.criteria);
                            String nombreEquipo = ss.getName();
                            TupleType tt = TupleType.parse(tipo.toString());
                            notice.generateDescripcionCorto(tt,nombreEquipo);
                            notice.generateDescripcionLargo(tt, nombreEquipo, codigoEquipo);
                        }
                        // The update is tried once per successfully read notice. Its failures are
                        // reported the same way as read failures.
                        MaintenanceRequestChangeConfirmationMessageSync response = null;
                        try {
                            response = wsModificarAviso(notice);
                            if (cliente != null && cliente.getException() != null) {
                                msgDetalle += "- Hubo un problema de SAP al intentar modificar información del Aviso[" + nroAviso + "]\n";
                                msgDetalle += "\t- " + cliente.getException().getMessage() + "\n";
                            }
                            
                        } catch (Exception ex) {
                            Logger.getLogger(SAPBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
                            msgDetalle += "- Hubo un problema de SAP al intentar modificar información del Aviso[" + nroAviso + "]\n";
                            msgDetalle += "\t- " + ex.getMessage() + "\n";
                        }
                        // Per-item results are reported only when the response carries both the
                        // maintenance request and a log. Without either, the update produces no
                        // result lines.
                        if (response != null) {
                            MaintenanceRequestChangeConfirmationMessageSync.MaintenanceRequest maintenanceRequest = response.getMaintenanceRequest();
                            Log log = response.getLog();
                            String typeID, severityCode, note, nroAvisoStr = "";
                            if (maintenanceRequest != null && log != null) {
                                List<LogItem> itemList = log.getItem();
                                if (itemList != null && !itemList.isEmpty()) {
                                    for (LogItem logItem : itemList) {
                                        typeID = logItem.getTypeID();
                                        severityCode = logItem.getSeverityCode();
                                        note = logItem.getNote();
                                        // String.matches must match the whole note, so this
                                        // accepts any note ending in "grabado". For example,
                                        // "Aviso grabado" counts and "grabado." does not. The
                                        // counter grows per log item, so two matching items on one
                                        // notice add 2.
                                        if (note.matches(".*grabado$")) {
                                            actualizadas++;
                                        }
                                        // The notice number shown in the result line is the one
                                        // echoed by SAP in the response, not the local nroAviso.
                                        nroAvisoStr = maintenanceRequest.getID().getValue();
                                        String msg = "\t- Resultado al modificar el Aviso [" + nroAvisoStr + "]: typeID[" + typeID + "] severityCode[" + severityCode + "] note[" + note + "]\n";
                                        msgDetalle += msg;
                                        LOG.debug(msg);
                                    }
                                }
                            }
                        }
                    } else {
                        msgDetalle += "- No se pudo obtener información del Aviso[" + nroAviso + "]\n";
                    }
                }
            }
        }
        // The Integer is autoboxed from the counter. Callers read the count at index 0 and the
        // report at index 1.
        return new Object[]{actualizadas, msgDetalle};
    }

    /**
     * These hold the last service and port created by readAdvice and updateAdvice. Both are
     * replaced on every call.
     */
    private BSRMESSIAvisoMantenimientoReadOut serviceLeer;
    private SIAvisoMantenimientoReadOut portLeer;

    private BSRMESSIAvisoMantenimientoUpdateOut serviceModificar;
    private SIAvisoMantenimientoUpdateOut portModificar;

    private final String MSG_AVISO_CREADO = "Aviso modificado";
    /**
     * Separator between group and code in the Síntoma, Modo and Causa column values. String.split
     * reads it as a regex, where a single hyphen matches literally.
     */
    private final String SEPARATOR = "-";
    /**
     * One calendar is reused for every date conversion in getDtReadAvisoFromNotice. Its time is
     * set immediately before each conversion.
     */
    private GregorianCalendar gregorianCalendar = new GregorianCalendar();

    /**
     * Read once when the loader is created, from the properties for source 6, and compared against
     * Keys.StandAlone and Keys.Server.
     */
    private final String conectionMode = RMDPropertiesManager.getValue(6, "CONNECTION_MODE");
    /**
     * Used for the calls in Server mode. After each call its getException is also inspected in
     * StandAlone mode, as loadData shows.
     */
    private BeanCliente cliente = new BeanCliente();

    /**
     * The same value 6 also appears as a literal in the CONNECTION_MODE lookup above.
     */
    @Override
    public int getSourceCode() {
        return 6;
    }

    /**
     * Replaces the map outright. This is the only way to supply stops when the constructor
     * rejected a non-SAPWSSource.
     */
    @Override
    public void setData(Map<String, List<IRMDStop>> stopMap) {
        this.stopMap = stopMap;
    }

    /**
     * Copies one stop column into the notice and returns a report line. The column index is
     * compared with StopModeManager indexes to pick the setter. An index that matches no branch
     * still yields a line with empty field and value. A date that fails to parse yields an empty
     * string, and the notice is left as it was for that field.
     */
    private String setValueToNotice(IRMDNotice notice, int field, IRMDStop stop) {
        Object value = stop.getColumnValueAt(field);
        String msg = "";
        String valorModificar = "";
        String campoModificar = "";
        try {
            //STOP
            if (field == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
                notice.setFechaInicioAveria(IRMDStop.dateFormatter.parse(value.toString()));
                campoModificar = Keys.Fecha_Inicio_Parada;
                valorModificar = IRMDStop.dateFormatter.parse(value.toString()).toString();
            } else if (field == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
                notice.setFechaTerminoAveria(IRMDStop.dateFormatter.parse(value.toString()));
                campoModificar = Keys.Fecha_Termino_Parada;
                valorModificar = IRMDStop.dateFormatter.parse(value.toString()).toString();
            }
            // PREF
            else if (field == StopModeManager.getIndexFromKey("Tipo")) {
                String tipoStr = stop.getTipoDetencion();
                TupleType tt = TupleType.parse(tipoStr);
                notice.generatePuestoTrabajo(tt);
                String valueStr = value.toString();
                campoModificar = Keys.Tipo;
                valorModificar = valueStr;
            } else if (field == StopModeManager.getIndexFromKey("Síntoma")) {
                String valueStr = value.toString();
                if (!valueStr.equals(Keys.NO_CONFIGURADO)) {
                    String[] partes = valueStr.split(SEPARATOR);
                    if (partes.length == 2) {
                        notice.setGrupoSintomaAveria(partes[0]);
                        notice.setCodigoSintomaAveria(partes[1]);
                    }
                }
                campoModificar = Keys.Sintoma;
                valorModificar = valueStr;
            } else if (field == StopModeManager.getIndexFromKey("Modo")) {
                String valueStr = value.toString();
                if (!valueStr.equals(Keys.NO_CONFIGURADO)) {
                    String[] partes = valueStr.split(SEPARATOR);
                    if (partes.length == 2) {
                        notice.setGrupoCodigoParteObj(partes[0]);
                        notice.setCodigoParteObj(partes[1]);
                    }
                }
                campoModificar = Keys.Modo;
                valorModificar = valueStr;
            } else if (field == StopModeManager.getIndexFromKey("Causa")) {
                String valueStr = value.toString();
                if (!valueStr.equals(Keys.NO_CONFIGURADO)) {
                    String[] partes = valueStr.split(SEPARATOR);
                    if (partes.length == 2) {
                        notice.setGrupoCausaAveria(partes[0]);
                        notice.setCodigoCausaAveria(partes[1]);
                    }
                }
                campoModificar = Keys.Causa;
                valorModificar = valueStr;
            } else if (field == StopModeManager.getIndexFromKey("Aviso")) {
                notice.setNumeroAviso(value.toString());
                campoModificar = Keys.Aviso;
                valorModificar = value.toString();
            } else if (field == StopModeManager.getIndexFromKey("Comentario")) {
                notice.setComentario(value.toString());
                campoModificar = Keys.Comentario;
                valorModificar = value.toString();
            }
            // Reached only when no ParseException occurred. The line is tagged with the stop's
            // equipment code and its start date in IRMDStop.dateFormatter format.
            msg = "\t- Detención: [" + stop.getCodigoEquipo() + "] [" + IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion()) + "]. Modificando [" + campoModificar + "] con [" + valorModificar + "]\n";
        } catch (ParseException ex) {
            Logger.getLogger(SAPBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return msg;
    }

    /**
     * Builds the request shape for the current mode and sends it. With an unknown mode it returns
     * null, and loadData then skips result processing for that notice.
     */
    private MaintenanceRequestChangeConfirmationMessageSync wsModificarAviso(IRMDNotice notice) throws Exception {
        MaintenanceRequestChangeConfirmationMessageSync response = null;

        if (conectionMode.equals(Keys.StandAlone)) {
            DtUpdateAviso request = getDtReadAvisoFromNotice(notice);
            response = updateAdvice(request);
        } else if (conectionMode.equals(Keys.Server)) {
            Transporter request = getTransporterFromNotice(notice);
            response = cliente.updateAdvice(request, source.getUserName(), source.getPassword());
        }

        return response;
    }

    /**
     * The cause classification number sent in StandAlone mode is always this value, 1. The Server
     * path uses the notice's own string value instead.
     */
    private final BigInteger bigInteger = new BigInteger("1");

    /**
     * Maps the notice onto the StandAlone update schema. Optional header fields are set only when
     * non-empty. Dates become XMLGregorianCalendar values. Positions and causes are nested as one
     * item holding at most one cause, and the final values are logged before returning.
     */
    private DtUpdateAviso getDtReadAvisoFromNotice(IRMDNotice notice) {
        String numero_aviso = notice.getNumeroAviso();
        String descripcion_corto = notice.getDescripcionCorto();
        String descripcion_largo = notice.getDescripcionLargo();
        String ubicacion_tecnica = notice.getUbicacionTecnica();
        String equipo = notice.getEquipo();
        String conjunto = notice.getConjunto();
        String grupo_planificador = notice.getGrupoPlanificador();
        String centro_planificacion = notice.getCentroPlanificador();
        String puesto_trabajo = notice.getPuestoTrabajo();
        String centro_puesto_trabajo = notice.getCentroPuestoTrabajo();
        String responsable = notice.getResponsable();
        String autor_aviso = notice.getAutorAviso();
        String indicador_parada = notice.getIndicadorParada();
        String numero_clasificacion_posicion = notice.getNumeroClasificacionPosicion();
        String grupo_codigo_parte_obj = notice.getGrupoCodigoParteObj();
        String codigo_parte_obj = notice.getCodigoParteObj();
        String grupo_sintoma_averia = notice.getGrupoSintomaAveria();
        String codigo_sintoma_averia = notice.getCodigoSintomaAveria();
        String texto_sintoma = notice.getTextoSintoma();
        String texto_largo_sintoma = notice.getTextoLargoSintoma();
        // The same fixed action code is set on the item and on the cause.
        String action_code = "01";
        BigInteger numero_clasificacion_causa = bigInteger;
        String grupo_causa_averia = notice.getGrupoCausaAveria();
        String codigo_causa_averia = notice.getCodigoCausaAveria();
        String texto_causa = notice.getTextoCausa();
        String texto_largo_causa = notice.getTextoLargoCausa();

        DtUpdateAviso request = new DtUpdateAviso();
        request.setNumeroAviso(numero_aviso);
        request.setDescripcionCorto(descripcion_corto);
        request.setDescripcionLargo(descripcion_largo);
        request.setUbicacionTecnica(ubicacion_tecnica);
        // Null and empty strings are treated alike. The setter is skipped, so the request leaves
        // that element unset.
        if (equipo != null && !equipo.equals("")) {
            request.setEquipo(equipo);
        }
        if (conjunto != null && !conjunto.equals("")) {
            request.setConjunto(conjunto);
        }
        if (grupo_planificador != null && !grupo_planificador.equals("")) {
            request.setGrupoPlanificador(grupo_planificador);
        }
        if (centro_planificacion != null && !centro_planificacion.equals("")) {
            request.setCentroPlanificacion(centro_planificacion);
        }
        if (puesto_trabajo != null && !puesto_trabajo.equals("")) {
            request.setPuestoTrabajo(puesto_trabajo);
        }
        if (centro_puesto_trabajo != null && !centro_puesto_trabajo.equals("")) {
            request.setCentroPuestoTrabajo(centro_puesto_trabajo);
        }
        if (responsable != null && !responsable.equals("")) {
            request.setResponsable(responsable);
        }
        if (autor_aviso != null && !autor_aviso.equals("")) {
            request.setAutorAviso(autor_aviso);
        }
        // Unlike the other header fields, the stop indicator always gets a value, the string
        // "false" when the notice has none.
        if (indicador_parada != null && !indicador_parada.equals("")) {
            request.setIndicadorParada(indicador_parada);
        } else {
            request.setIndicadorParada("false");
        }

        // Each non-null date is converted through the shared calendar. A null date leaves its
        // request field unset. If DatatypeFactory cannot be created, the error is logged and the
        // remaining dates are skipped, but the request is still returned.
        XMLGregorianCalendar fechaHora = null;
        try {
            if (notice.getFechaAviso() != null) {
                gregorianCalendar.setTime(notice.getFechaAviso());
                fechaHora = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
                request.setFechahoraInicioAviso(fechaHora);
            }
            if (notice.getFechaInicioAveria() != null) {
                gregorianCalendar.setTime(notice.getFechaInicioAveria());
                fechaHora = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
                request.setFechahoraInicioAveria(fechaHora);
            }
            if (notice.getFechaTerminoAveria() != null) {
                gregorianCalendar.setTime(notice.getFechaTerminoAveria());
                fechaHora = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
                request.setFechahoraTerminoAveria(fechaHora);
            }
        } catch (DatatypeConfigurationException ex) {
            Logger.getLogger(SAPBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The position item is added only when the notice has a classification position number.
        // Without one, no symptom, object-part or cause data is sent.
        if (notice.getNumeroClasificacionPosicion() != null) {
            List<DtUpdateAviso.Item> listItem = new ArrayList<DtUpdateAviso.Item>();
            DtUpdateAviso.Item item = new DtUpdateAviso.Item();
            item.setNumeroClasificacionPosicion(numero_clasificacion_posicion);
            // The object-part group and code are always present in the item, as empty strings when
            // the notice has none.
            if (grupo_codigo_parte_obj != null && !grupo_codigo_parte_obj.equals("")) {
                item.setGrupoCodigoParteObj(grupo_codigo_parte_obj);
            } else {
                item.setGrupoCodigoParteObj("");
            }
            if (codigo_parte_obj != null && !codigo_parte_obj.equals("")) {
                item.setCodigoParteObj(codigo_parte_obj);
            } else {
                item.setCodigoParteObj("");
            }
            if (grupo_sintoma_averia != null && !grupo_sintoma_averia.equals("")) {
                item.setGrupoSintomaAveria(grupo_sintoma_averia);
            }
            if (codigo_sintoma_averia != null && !codigo_sintoma_averia.equals("")) {
                item.setCodigoSintomaAveria(codigo_sintoma_averia);
            }
            if (texto_sintoma != null && !texto_sintoma.equals("")) {
                item.setTextoSintoma(texto_sintoma);
            }
            if (texto_largo_sintoma != null && !texto_largo_sintoma.equals("")) {
                item.setTextoLargoSintoma(texto_largo_sintoma);
            }

            item.setActionCode(action_code);
            // New items and causes carry an empty ID.
            item.setID("");

            // A cause is attached only when the notice has a cause classification number and a
            // non-empty cause group. Its code and long text stay optional.
            if (notice.getNumeroClasificacionCausa() != null && grupo_causa_averia != null && !grupo_causa_averia.equals("")) {
                List<DtUpdateAviso.Item.Causa> listCausa = new ArrayList<DtUpdateAviso.Item.Causa>();
                DtUpdateAviso.Item.Causa causa = new DtUpdateAviso.Item.Causa();

                causa.setNumeroClasificacionCausa(numero_clasificacion_causa);
                causa.setGrupoCausaAveria(grupo_causa_averia);
                if (codigo_causa_averia != null && !codigo_causa_averia.equals("")) {
                    causa.setCodigoCausaAveria(codigo_causa_averia);
                }
                if (texto_causa != null && !texto_causa.equals("")) {
                    causa.setTextoCausa(texto_causa);
                } else {
                    // The short cause text is never empty. A single period is sent when the notice
                    // has no text.
                    causa.setTextoCausa(".");
                }
                if (texto_largo_causa != null && !texto_largo_causa.equals("")) {
                    causa.setTextoLargoCausa(texto_largo_causa);
                }
                causa.setID("");
                causa.setActionCode(action_code);
                listCausa.add(causa);
                // The lists are assigned to the fields directly, so each request holds exactly one
                // item with zero or one cause.
                item.causa = listCausa;
            }
            listItem.add(item);
            request.item = listItem;
        }
        // Logs every mapped value at info level, including those that were left off the request,
        // so the log can show a field as present that SAP never received.
        LOG.info(
                "numero_aviso[" + numero_aviso + "]\n"
                + "descripcion_corto[" + descripcion_corto + "]\n"
                + "descripcion_largo[" + descripcion_largo + "]\n"
                + "ubicacion_tecnica[" + ubicacion_tecnica + "]\n"
                + "equipo[" + equipo + "]\n"
                + "conjunto[" + conjunto + "]\n"
                + "grupo_planificador[" + grupo_planificador + "]\n"
                + "centro_planificacion[" + centro_planificacion + "]\n"
                + "puesto_trabajo[" + puesto_trabajo + "]\n"
                + "centro_puesto_trabajo[" + centro_puesto_trabajo + "]\n"
                + "responsable[" + responsable + "]\n"
                + "autor_aviso[" + autor_aviso + "]\n"
                + "fecha_aviso[" + (notice.getFechaAviso() != null ? IRMDNotice.dateFormatter.format(notice.getFechaAviso()) : null) + "]\n"
                + "fecha_inicio_aviso[" + (notice.getFechaInicioAveria() != null ? IRMDNotice.dateFormatter.format(notice.getFechaInicioAveria()) : null) + "]\n"
                + "fecha_termino_aviso[" + (notice.getFechaTerminoAveria() != null ? IRMDNotice.dateFormatter.format(notice.getFechaTerminoAveria()) : null) + "]\n"
                + "indicador_parada[" + indicador_parada + "]\n"
                + "\tnumero_clasificacion_posicion[" + numero_clasificacion_posicion + "]\n"
                + "\tgrupo_codigo_parte_obj[" + grupo_codigo_parte_obj + "]\n"
                + "\tcodigo_parte_obj[" + codigo_parte_obj + "]\n"
                + "\tgrupo_sintoma_averia[" + grupo_sintoma_averia + "]\n"
                + "\tcodigo_sintoma_averia[" + codigo_sintoma_averia + "]\n"
                + "\ttexto_sintoma[" + texto_sintoma + "]\n"
                + "\ttexto_largo_sintoma[" + texto_largo_sintoma + "]\n"
                + "\t\tnumero_clasificacion_causa[" + numero_clasificacion_causa + "]\n"
                + "\t\tgrupo_causa_averia[" + grupo_causa_averia + "]\n"
                + "\t\tcodigo_causa_averia[" + codigo_causa_averia + "]\n"
                + "\t\ttexto_causa[" + texto_causa + "]\n"
                + "\t\ttexto_largo_causa[" + texto_largo_causa + "]\n");
        return request;
    }

    /**
     * Maps the notice onto the flat Transporter used in Server mode. The rules for optional fields
     * match getDtReadAvisoFromNotice, with the differences noted below. Dates are passed as Date
     * objects and no XML conversion is done here.
     */
    private Transporter getTransporterFromNotice(IRMDNotice notice) {

        String numero_aviso = notice.getNumeroAviso();
        String descripcion_corto = notice.getDescripcionCorto();
        String descripcion_largo = notice.getDescripcionLargo();
        String ubicacion_tecnica = notice.getUbicacionTecnica();
        String equipo = notice.getEquipo();
        String conjunto = notice.getConjunto();
        String grupo_planificador = notice.getGrupoPlanificador();
        String centro_planificacion = notice.getCentroPlanificador();
        String puesto_trabajo = notice.getPuestoTrabajo();
        String centro_puesto_trabajo = notice.getCentroPuestoTrabajo();
        String responsable = notice.getResponsable();
        String autor_aviso = notice.getAutorAviso();
        String indicador_parada = notice.getIndicadorParada();
        String numero_clasificacion_posicion = notice.getNumeroClasificacionPosicion();
        String grupo_codigo_parte_obj = notice.getGrupoCodigoParteObj();
        String codigo_parte_obj = notice.getCodigoParteObj();
        String grupo_sintoma_averia = notice.getGrupoSintomaAveria();
        String codigo_sintoma_averia = notice.getCodigoSintomaAveria();
        String texto_sintoma = notice.getTextoSintoma();
        String texto_largo_sintoma = notice.getTextoLargoSintoma();
        String action_code = "01";
        // Here the cause classification number is taken from the notice as a string instead of the
        // fixed 1.
        String numero_clasificacion_causa = notice.getNumeroClasificacionCausa();
        String grupo_causa_averia = notice.getGrupoCausaAveria();
        String codigo_causa_averia = notice.getCodigoCausaAveria();
        String texto_causa = notice.getTextoCausa();
        String texto_largo_causa = notice.getTextoLargoCausa();

        Transporter request = new Transporter();
        request.setNumeroAviso(numero_aviso);
        request.setDescripcionCorto(descripcion_corto);
        request.setDescripcionLargo(descripcion_largo);
        request.setUbicacionTecnica(ubicacion_tecnica);
        if (equipo != null && !equipo.equals("")) {
            request.setEquipo(equipo);
        }
        if (conjunto != null && !conjunto.equals("")) {
            request.setConjunto(conjunto);
        }
        if (grupo_planificador != null && !grupo_planificador.equals("")) {
            request.setGrupoPlanificador(grupo_planificador);
        }
        if (centro_planificacion != null && !centro_planificacion.equals("")) {
            request.setCentroPlanificador(centro_planificacion);
        }
        if (puesto_trabajo != null && !puesto_trabajo.equals("")) {
            request.setPuestoTrabajo(puesto_trabajo);
        }
        if (centro_puesto_trabajo != null && !centro_puesto_trabajo.equals("")) {
            request.setCentroPuestoTrabajo(centro_puesto_trabajo);
        }
        if (responsable != null && !responsable.equals("")) {
            request.setResponsable(responsable);
        } else {
            // Unlike the StandAlone request, the responsible field is always sent, as an empty
            // string when missing.
            request.setResponsable("");
        }
        if (autor_aviso != null && !autor_aviso.equals("")) {
            request.setAutorAviso(autor_aviso);
        }
        if (indicador_parada != null && !indicador_parada.equals("")) {
            request.setIndicadorParada(indicador_parada);
        } else {
            request.setIndicadorParada("false");
        }
        // Dates are copied as-is. A null date on the notice stays null in the Transporter.
        request.setFechaAviso(notice.getFechaAviso());
        request.setFechaInicioAveria(notice.getFechaInicioAveria());
        request.setFechaTerminoAveria(notice.getFechaTerminoAveria());

        // The position and cause fields are set only under the same conditions as the StandAlone
        // item and cause, but they sit flat on the Transporter instead of in nested lists.
        if (notice.getNumeroClasificacionPosicion() != null) {
            request.setNumeroClasificacionPosicion(numero_clasificacion_posicion);
            if (grupo_codigo_parte_obj != null && !grupo_codigo_parte_obj.equals("")) {
                request.setGrupoCodigoParteObj(grupo_codigo_parte_obj);
            } else {
                request.setGrupoCodigoParteObj("");
            }

            if (codigo_parte_obj != null && !codigo_parte_obj.equals("")) {
                request.setCodigoParteObj(codigo_parte_obj);
            } else {
                request.setCodigoParteObj("");
            }

            if (grupo_sintoma_averia != null && !grupo_sintoma_averia.equals("")) {
                request.setGrupoSintomaAveria(grupo_sintoma_averia);
            }

            if (codigo_sintoma_averia != null && !codigo_sintoma_averia.equals("")) {
                request.setCodigoSintomaAveria(codigo_sintoma_averia);
            }

            if (texto_sintoma != null && !texto_sintoma.equals("")) {
                request.setTextoSintoma(texto_sintoma);
            }

            if (texto_largo_sintoma != null && !texto_largo_sintoma.equals("")) {
                request.setTextoLargoSintoma(texto_largo_sintoma);
            }

            if (notice.getNumeroClasificacionCausa() != null && grupo_causa_averia != null && !grupo_causa_averia.equals("")) {
                request.setNumeroClasificacionCausa(numero_clasificacion_causa);
                request.setGrupoCausaAveria(grupo_causa_averia);
                if (codigo_causa_averia != null && !codigo_causa_averia.equals("")) {
                    request.setCodigoCausaAveria(codigo_causa_averia);
                }
                if (texto_causa != null && !texto_causa.equals("")) {
                    request.setTextoCausa(texto_causa);
                } else {
                    // The same period is used as the StandAlone default for empty cause text.
                    request.setTextoCausa(".");
                }
                if (texto_largo_causa != null && !texto_largo_causa.equals("")) {
                    request.setTextoLargoCausa(texto_largo_causa);
                }
            }
        }
        // The same info-level dump as the StandAlone builder, listing notice values whether or not
        // they were set on the Transporter.
        LOG.info(
                "numero_aviso[" + numero_aviso + "]\n"
                + "descripcion_corto[" + descripcion_corto + "]\n"
                + "descripcion_largo[" + descripcion_largo + "]\n"
                + "ubicacion_tecnica[" + ubicacion_tecnica + "]\n"
                + "equipo[" + equipo + "]\n"
                + "conjunto[" + conjunto + "]\n"
                + "grupo_planificador[" + grupo_planificador + "]\n"
                + "centro_planificacion[" + centro_planificacion + "]\n"
                + "puesto_trabajo[" + puesto_trabajo + "]\n"
                + "centro_puesto_trabajo[" + centro_puesto_trabajo + "]\n"
                + "responsable[" + responsable + "]\n"
                + "autor_aviso[" + autor_aviso + "]\n"
                + "fecha_aviso[" + (notice.getFechaAviso() != null ? IRMDNotice.dateFormatter.format(notice.getFechaAviso()) : null) + "]\n"
                + "fecha_inicio_aviso[" + (notice.getFechaInicioAveria() != null ? IRMDNotice.dateFormatter.format(notice.getFechaInicioAveria()) : null) + "]\n"
                + "fecha_termino_aviso[" + (notice.getFechaTerminoAveria() != null ? IRMDNotice.dateFormatter.format(notice.getFechaTerminoAveria()) : null) + "]\n"
                + "indicador_parada[" + indicador_parada + "]\n"
                + "\tnumero_clasificacion_posicion[" + numero_clasificacion_posicion + "]\n"
                + "\tgrupo_codigo_parte_obj[" + grupo_codigo_parte_obj + "]\n"
                + "\tcodigo_parte_obj[" + codigo_parte_obj + "]\n"
                + "\tgrupo_sintoma_averia[" + grupo_sintoma_averia + "]\n"
                + "\tcodigo_sintoma_averia[" + codigo_sintoma_averia + "]\n"
                + "\ttexto_sintoma[" + texto_sintoma + "]\n"
                + "\ttexto_largo_sintoma[" + texto_largo_sintoma + "]\n"
                + "\t\tnumero_clasificacion_causa[" + numero_clasificacion_causa + "]\n"
                + "\t\tgrupo_causa_averia[" + grupo_causa_averia + "]\n"
                + "\t\tcodigo_causa_averia[" + codigo_causa_averia + "]\n"
                + "\t\ttexto_causa[" + texto_causa + "]\n"
                + "\t\ttexto_largo_causa[" + texto_largo_causa + "]\n");
        return request;
    }
}
