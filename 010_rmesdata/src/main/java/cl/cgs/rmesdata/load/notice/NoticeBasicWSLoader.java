/*
 * Sends maintenance notices to a SOAP maintenance-request service, one request per notice, and
 * writes the returned notice number back onto the notice and onto its linked stop or novelty. The
 * caller fills the notice map through the constructor or setData, then calls loadData. loadData
 * walks every list in the map and calls wsCrearAviso for each notice. wsCrearAviso fills one
 * request object that the instance keeps for all calls, then sends it either directly or through a
 * BeanCliente, depending on the configured connection mode. loadData returns the count of created
 * notices together with a text log.
 */
package cl.cgs.rmesdata.load.notice;

import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.BSRMESSIAvisoMantenimientoCreateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.Log;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.LogItem;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestCreateConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestID;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.SIAvisoMantenimientoCreateOut;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.server.BeanCliente;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.ws.BindingProvider;

public class NoticeBasicWSLoader implements INoticeLoader {

    private static final PluginLogger LOG = PluginServices.getLogger(NoticeBasicWSLoader.class);

    /**
     * Its pattern yields 19 characters, which matches DATETIME_LENGTH below.
     */
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected final int DATETIME_LENGTH = 19;
    protected ISource source;
    protected StopPropertiesManager properties;
    protected Map<String, List<IRMDNotice>> noticeMap;
    private List<Integer> importedIndexes;
    /**
     * Each FIELD_ and name constant is read once per instance from StopPropertiesManager, keyed by
     * the value getSourceCode returns (6 here). Field initializers run before the constructor
     * body, so getSourceCode is already called at that point.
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

    // Avisos WS
    private BSRMESSIAvisoMantenimientoCreateOut serviceCrearAviso;
    /**
     * Set by createAdvice on every standalone call; it is rebuilt each time rather than cached
     * across calls.
     */
    private SIAvisoMantenimientoCreateOut portCrearAviso;
    /**
     * Holds 1 and is passed as the classification number of the single cause in every request.
     */
    BigInteger bigIntCausa;
    /**
     * One request instance serves every notice. wsCrearAviso overwrites each header field it sets
     * and replaces the item list on each call, so no item data carries over from the previous
     * notice.
     */
    DtCrearAviso crearAvisoRequest;
    /**
     * Read with the literal 6, the same code getSourceCode returns. wsCrearAviso compares it with
     * Keys.StandAlone and Keys.Server to choose the transport.
     */
    private final String conectionMode = RMDPropertiesManager.getValue(6, "CONNECTION_MODE");

    /**
     * noticeMap is only kept when the source is an SAPWSSource. For any other source the map stays
     * unset and only a severe entry goes to the java.util.logging logger. importedIndexes is
     * stored either way.
     */
    public NoticeBasicWSLoader(ISource source, Map<String, List<IRMDNotice>> noticeMap, List<Integer> importedIndexes) {
        this.source = source;
        // The stop properties are built with source code 6 from getSourceCode, the same key the
        // field constants use.
        this.properties = new StopPropertiesManager(getSourceCode());
        if (source instanceof SAPWSSource) {
            this.noticeMap = noticeMap;
        } else {
            Logger.getLogger(NoticeBasicWSLoader.class.getName()).log(Level.SEVERE, "El argumento al NoticeBasicLoader debe ser SAPWSSource");
        }
        this.importedIndexes = importedIndexes;

        // A single BigInteger shared by every request avoids creating a new one per notice. Its
        // value is fixed at 1.
        bigIntCausa = new BigInteger("1");
        crearAvisoRequest = new DtCrearAviso();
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
    public Map<String, List<IRMDNotice>> getData() {
        return noticeMap;
    }

    /**
     * Returns a two-element array: an Integer with the number of notices that got a non-empty ID,
     * and a String holding the accumulated detail log. For example, with three notices where two
     * receive IDs, the result is {2, text} and the text has two "- Aviso Creado" lines and one
     * failure entry. Failures for a single notice are caught and logged, so they never stop the
     * loop.
     */
    @Override
    public Object[] loadData() throws RMESMinFieldsException {

        int agregadas = 0;
        String msg;
        String msgDetalle = "";

        // One client serves every notice in this call. In server mode it carries the transport
        // exception, which is checked right after each request.
        BeanCliente cliente = new BeanCliente();

        Set<Map.Entry<String, List<IRMDNotice>>> entrySet = noticeMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDNotice>>> iMachine = entrySet.iterator();

        while (iMachine.hasNext()) {
            List<IRMDNotice> list = iMachine.next().getValue();

            Iterator iNotice = list.listIterator();
            while (iNotice.hasNext()) {
                IRMDNotice notice = (IRMDNotice) iNotice.next();

                // These two values only label log lines. They stay empty when the notice has
                // neither a stop nor a novelty.
                String codigoEquipo = "";
                String fechaInicio = "";

                // A stop takes precedence over a novelty when the notice has both, both here and
                // when the number is written back below.
                if (notice.hasStop()) {
                    IRMDStop stop = notice.getStop();

                    codigoEquipo = stop.getCodigoEquipo();
                    fechaInicio = IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion());
                } else if (notice.hasNovelty()) {
                    IRMDNovelty novelty = notice.getNovelty();

                    codigoEquipo = novelty.getCodigoEquipo();
                    fechaInicio = IRMDNovelty.dateFormatter.format(novelty.getFechaInicio());
                }

                try {
                    // If the connection mode matches neither known mode, response is null. The
                    // later getMaintenanceRequest call then throws a NullPointerException, which
                    // the catch block records as a failed notice.
                    MaintenanceRequestCreateConfirmationMessageSync response = wsCrearAviso(cliente, notice);

                    // In server mode, transport errors surface through the client rather than as a
                    // thrown exception, so a non-null exception marks the notice as not created.
                    // In that case the response is not inspected.
                    if (cliente.getException() != null) {
                        Exception ex = cliente.getException();

                        msg = "Aviso NO Creado, Detención: [" + codigoEquipo + "] [" + fechaInicio + "]" + "\n";
                        // TODO: ver mensaje de exception
                        msgDetalle += msg + "\t- " + ex.getMessage() + "\n";
                    } else {
                        MaintenanceRequestCreateConfirmationMessageSync.MaintenanceRequest maintenanceRequest = response.getMaintenanceRequest();
                        Log logResponse = response.getLog();

                        boolean avisoCreado = false;

                        // A success needs a MaintenanceRequest with an ID whose value is
                        // non-empty. When a MaintenanceRequest is present but has no usable ID,
                        // the log items are not read even if a Log is also present, and the notice
                        // falls through to the failure message.
                        if (maintenanceRequest != null) {
                            MaintenanceRequestID maintenanceRequestID = maintenanceRequest.getID();

                            if (maintenanceRequestID != null) {
                                String numeroAviso = maintenanceRequestID.getValue();

                                if (!numeroAviso.equals("")) {
                                    agregadas++;
                                    avisoCreado = true;
                                    // The number is stored on the notice and also copied to the
                                    // linked stop or novelty. updateUltimaModificacion(true) is
                                    // then called on that linked record.
                                    notice.setNumeroAviso(numeroAviso);

                                    if (notice.hasStop()) {
                                        IRMDStop stop = notice.getStop();
                                        stop.setAviso(numeroAviso);
                                        stop.updateUltimaModificacion(true);
                                    } else if (notice.hasNovelty()) {
                                        IRMDNovelty novelty = notice.getNovelty();
                                        novelty.setAviso(numeroAviso);
                                        novelty.updateUltimaModificacion(true);
                                    }

                                    msg = "- Aviso Creado [" + numeroAviso + "], Detención: [" + codigoEquipo + "] [" + fechaInicio + "]" + "\n";
                                    msgDetalle += msg;
                                }
                            }
                        } else if (logResponse != null) {
                            List<LogItem> listItem = logResponse.getItem();

                            if (listItem != null) {
                                for (LogItem item : listItem) {
                                    String typeID = item.getTypeID();
                                    String severityCode = item.getSeverityCode();
                                    String note = item.getNote();
                                    String webURI = item.getWebURI();

                                    msg = "- Problemas al crear el aviso: typeID[" + typeID + "] severityCode[" + severityCode + "] note[" + note + "] webURI[" + webURI + "]" + "\n";
                                    msgDetalle += msg;
                                }
                            }
                        } else {
                            msg = "- Mensaje y Log Nulos: sin información de respuesta, Detencion [" + codigoEquipo + "] [" + fechaInicio + "]" + "\n";
                            msgDetalle += msg;
                        }

                        // This runs after every response-handling branch above that does not yield
                        // a number, so log-item failures get both their detail lines and this
                        // summary line.
                        if (!avisoCreado) {
                            Exception ex = cliente.getException();

                            msg = "Aviso NO Creado, Detención: [" + codigoEquipo + "] [" + fechaInicio + "]" + "\n";
                            // TODO: ver mensaje de exception
                            // the client reported no exception on this path, so ex may be null
                            msgDetalle += msg + (ex != null ? "\t- " + ex.getMessage() : "");
                        }
                    }

                } catch (Exception ex) {
                    // Catches anything thrown while building or sending the request, such as a
                    // SOAP fault in standalone mode or an out-of-range substring on a short date
                    // text. The notice is counted as not created and processing moves on to the
                    // next notice.
                    msg = "Aviso NO Creado, Detención: [" + codigoEquipo + "] [" + fechaInicio + "]" + "\n";

                    msgDetalle += msg + ex.getMessage();
                }
            }
        }

        // The whole detail text is logged once, at debug level, after every notice has been tried.
        LOG.debug(msgDetalle);

        return new Object[]{agregadas, msgDetalle};
    }

    @Override
    public int getSourceCode() {
        return 6;
    }

    @Override
    public void setData(Map<String, List<IRMDNotice>> noticeMap) {
        this.noticeMap = noticeMap;
    }

    @Override
    public void prepareData() throws Exception {
    }

    /**
     * Builds a new service and port on every call and puts the source's user name and password
     * into the JAX-WS request context as HTTP basic credentials. It then makes the synchronous
     * call. Exceptions from the web service propagate to loadData's catch block.
     */
    private MaintenanceRequestCreateConfirmationMessageSync createAdvice(DtCrearAviso crearAvisoRequest) throws Exception {
        serviceCrearAviso = new BSRMESSIAvisoMantenimientoCreateOut();
        portCrearAviso = serviceCrearAviso.getHTTPPort();
        BindingProvider provCrearAviso = (BindingProvider) portCrearAviso;
        provCrearAviso.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, source.getUserName());
        provCrearAviso.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, source.getPassword());
        MaintenanceRequestCreateConfirmationMessageSync crearAvisoResponse = portCrearAviso.siAvisoMantenimientoCreateOut(crearAvisoRequest);

        return crearAvisoResponse;
    }

    /**
     * Maps notice fields onto the shared request as one item with one cause, logs the outgoing
     * values at info level, then sends the request. The current time becomes the notice date and
     * time.
     */
    private MaintenanceRequestCreateConfirmationMessageSync wsCrearAviso(BeanCliente cliente, IRMDNotice notice) throws Exception {
        Calendar calendar = Calendar.getInstance();
        Date fechaAviso = calendar.getTime();

        String clase_de_aviso = notice.getClaseAviso();
        String descripcion_corto = notice.getDescripcionCorto();
        String descripcion_largo = notice.getDescripcionLargo();
        String ubicacion_tecnica = notice.getUbicacionTecnica();
        String equipo = ""; // TODO: de donde se obtiene este codigo_equipo_aviso ??
        String conjunto = ""; // TODO: de donde se obtiene este conjunto ??
        String grupo_planificador = notice.getGrupoPlanificador();
        String centro_planificacion = notice.getCentroPlanificador();
        String puesto_trabajo = notice.getPuestoTrabajo();
        String centro_puesto_trabajo = notice.getCentroPuestoTrabajo();
        String responsable = ""; // TODO: de donde se obtiene este responsable ??
        String autor_aviso = notice.getAutorAviso();
        // Each formatted date is split at index 10: characters 0 to 9 become the date part and
        // characters 10 to 18 the time part. This requires the formatter's output to be at least
        // 19 characters long, otherwise substring throws.
        String fecha_aviso = IRMDNotice.dateFormatter.format(fechaAviso).substring(0, 10);
        String hora_aviso = IRMDNotice.dateFormatter.format(fechaAviso).substring(10, 19);
        // A null failure start or end date sends empty strings for both the date and the time.
        String fecha_inicio_averia = notice.getFechaInicioAveria() == null ? "" : IRMDNotice.dateFormatter.format(notice.getFechaInicioAveria()).substring(0, 10);
        String hora_inicio_averia = notice.getFechaInicioAveria() == null ? "" : IRMDNotice.dateFormatter.format(notice.getFechaInicioAveria()).substring(10, 19);
        String fecha_termino_averia = notice.getFechaTerminoAveria() == null ? "" : IRMDNotice.dateFormatter.format(notice.getFechaTerminoAveria()).substring(0, 10);
        String hora_termino_averia = notice.getFechaTerminoAveria() == null ? "" : IRMDNotice.dateFormatter.format(notice.getFechaTerminoAveria()).substring(10, 19);
        String indicador_parada = ""; // TODO: de donde se obtiene esta indicador_parada ??

        String numero_clasificacion_posicion = "1";
        String grupo_codigo_parte_obj = notice.getGrupoCodigoParteObj();
        String codigo_parte_obj = notice.getCodigoParteObj();
        String grupo_sintoma_averia = notice.getGrupoSintomaAveria();
        String codigo_sintoma_averia = notice.getCodigoSintomaAveria();
        String texto_sintoma = ""; // TODO: de donde se obtiene esta texto_sintoma ??
        String texto_largo_sintoma = ""; // TODO: de donde se obtiene este texto_largo_sintoma ??

        BigInteger numero_clasificacion_causa = bigIntCausa;
        String grupo_causa_averia = notice.getGrupoCausaAveria();
        String codigo_causa_averia = notice.getCodigoCausaAveria();
        String texto_causa = ".";
        String texto_largo_causa = "";

        crearAvisoRequest.setClaseDeAviso(clase_de_aviso);
        crearAvisoRequest.setDescripcionCorto(descripcion_corto);
        crearAvisoRequest.setDescripcionLargo(descripcion_largo);
        crearAvisoRequest.setUbicacionTecnica(ubicacion_tecnica);
        // equipo is always the empty string here.
        crearAvisoRequest.setEquipo(equipo);
        crearAvisoRequest.setGrupoPlanificador(grupo_planificador);
        crearAvisoRequest.setCentroPlanificacion(centro_planificacion);
        crearAvisoRequest.setPuestoTrabajo(puesto_trabajo);
        crearAvisoRequest.setCentroPuestoTrabajo(centro_puesto_trabajo);
        crearAvisoRequest.setAutorAviso(autor_aviso);
        crearAvisoRequest.setFechaAviso(fecha_aviso);
        crearAvisoRequest.setHoraAviso(hora_aviso);
        crearAvisoRequest.setFechaInicioAveria(fecha_inicio_averia);
        crearAvisoRequest.setHoraInicioAveria(hora_inicio_averia);
        crearAvisoRequest.setFechaTerminoAveria(fecha_termino_averia);
        crearAvisoRequest.setHoraTerminoAveria(hora_termino_averia);
        // The stop indicator is always sent as the text "true", whatever the notice contains.
        crearAvisoRequest.setIndicadorParada("true");

        // Exactly one item, numbered "1", is sent per request.
        List<DtCrearAviso.Item> listItem = new ArrayList<>();
        DtCrearAviso.Item item = new DtCrearAviso.Item();
        item.setNumeroClasificacionPosicion(numero_clasificacion_posicion);
        item.setGrupoCodigoParteObj(grupo_codigo_parte_obj);
        item.setCodigoParteObj(codigo_parte_obj);
        item.setGrupoSintomaAveria(grupo_sintoma_averia);
        item.setCodigoSintomaAveria(codigo_sintoma_averia);

        List<DtCrearAviso.Item.Causa> listCausa = new ArrayList<>();
        DtCrearAviso.Item.Causa causa = new DtCrearAviso.Item.Causa();
        causa.setNumeroClasificacionCausa(numero_clasificacion_causa);
        causa.setGrupoCausaAveria(grupo_causa_averia);
        causa.setCodigoCausaAveria(codigo_causa_averia);
        // The cause text is always a single period. The long cause text is never set on the
        // request.
        causa.setTextoCausa(texto_causa);
        listCausa.add(causa);

        // Assigning the lists directly replaces any items left from the previous notice on the
        // shared request.
        item.causa = listCausa;
        listItem.add(item);
        crearAvisoRequest.item = listItem;

        LOG.info("clase_de_aviso[" + clase_de_aviso
                + "]\ndescripcion_corto[" + descripcion_corto
                + "]\ndescripcion_largo[" + descripcion_largo
                + "]\nubicacion_tecnica[" + ubicacion_tecnica
                + "]\ngrupo_planificador[" + grupo_planificador
                + "]\ncentro_planificacion[" + centro_planificacion
                + "]\npuesto_trabajo[" + puesto_trabajo
                + "]\ncentro_puesto_trabajo[" + centro_puesto_trabajo
                + "]\nautor_aviso[" + autor_aviso
                + "]\nfecha_inicio_averia[" + fecha_inicio_averia
                + "]\nfecha_termino_averia[" + fecha_termino_averia
                + "]\nhora_inicio_averia[" + hora_inicio_averia
                + "]\nhora_termino_averia[" + hora_termino_averia
                
                + "]\nnumero_clasificacion_posicion[" + numero_clasificacion_posicion
                + "]\ngrupo_codigo_parte_obj[" + grupo_codigo_parte_obj
                + "]\ncodigo_parte_obj[" + codigo_parte_obj
                + "]\ngrupo_sintoma_averia[" + grupo_sintoma_averia
                + "]\ncodigo_sintoma_averia[" + codigo_sintoma_averia                
                + "]\nnumero_clasificacion_causa[" + numero_clasificacion_causa
                + "]\ngrupo_causa_averia[" + grupo_causa_averia
                + "]\ncodigo_causa_averia[" + codigo_causa_averia                
                + "]\ntexto_causa[" + texto_causa+ "]\n");

        MaintenanceRequestCreateConfirmationMessageSync crearAvisoResponse = null;

        // StandAlone calls the service directly with createAdvice. Server delegates to
        // BeanCliente, passing the source credentials. Any other value skips the call and returns
        // null.
        if (conectionMode.equals(Keys.StandAlone)) {
            crearAvisoResponse = createAdvice(crearAvisoRequest);
        } else if (conectionMode.equals(Keys.Server)) {
            // In this mode a failure is expected to be reported through cliente.getException,
            // which loadData checks after the call.
            crearAvisoResponse = cliente.createAdvice(crearAvisoRequest, source.getUserName(), source.getPassword());
        }

        return crearAvisoResponse;
    }
}
