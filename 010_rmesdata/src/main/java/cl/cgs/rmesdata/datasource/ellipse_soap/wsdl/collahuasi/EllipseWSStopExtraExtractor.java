/*
 * Enriches stop records that were already loaded with extra data read from Ellipse work orders.
 * extractData gathers the join values (prefixed work order numbers) from the stop map and reads
 * each order, either directly over SOAP or through BeanCliente, depending on the connection mode.
 * Each successful reply becomes an EllipseWSStopData that holds the cost and is cached in sDataMap
 * under its join value. updateData must run afterwards: it walks the same rDataMap, copies the
 * cached values onto every stop whose join value matches, and returns the match count with a
 * detail message.
 */
package cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi;

import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.dependant.dto.WorkOrderDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrder;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderService;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequest;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestService;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity.OperationContext;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.BSRMESSIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.SIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.BSRMESSIListarAvisos;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosRequest;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.SIListarAvisos;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.ellipse_soap.SOAPHeaderHandler;
import cl.cgs.rmesdata.datasource.ellipse_soap.server.BeanCliente;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;

public class EllipseWSStopExtraExtractor implements IStopExtraExtractor {

    private static final PluginLogger log = PluginServices.getLogger(EllipseWSStopExtraExtractor.class);

    /**
     * These property keys are resolved during instance initialization through getSourceCode(),
     * which returns the constant 8, so they never depend on constructor arguments.
     */
    private final String FIELD_AVISO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_AVISO");
    private final String FIELD_ORDEN = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ORDEN");
    private final String FIELD_COSTO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COSTO");
    private final String FIELD_SINTOMA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_SINTOMA");
    private final String FIELD_MODO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_MODO");
    private final String FIELD_CAUSA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CAUSA");
    /**
     * Supplies the user name, password and district for every web service call, whichever
     * connection mode is used.
     */
    protected EllipseWSSource source;
    /**
     * Gives the index of the join field and the list of field indexes to complement; both are
     * re-read on every extractData and updateData call.
     */
    protected FieldSource fieldSource;
    protected StopPropertiesManager properties;
    /**
     * Cache from join value to the stop data built from one work order reply; filled by
     * extractData, read by updateData, and cleared at the start of each extractData run.
     */
    private Map<String, IStopData> sDataMap;
    /**
     * Stops grouped by key (one list per machine); set by extractData or setData and mutated in
     * place by updateData.
     */
    private Map<String, List<IRMDStop>> rDataMap;
    private Map<String, List<IRMDStop>> hDataMap;
    //SAP
    private BSRMESSIAvisoMantenimientoReadOut serviceAviso;
    /**
     * The port fields are reassigned on each listAdvice call, so they only ever hold the port of
     * the most recent call.
     */
    private SIAvisoMantenimientoReadOut portAviso;
    private BSRMESSIListarAvisos serviceOrder;
    private SIListarAvisos portOrder;
    private final int FIRST_ELEMENT = 0;
    /**
     * Read once per instance; extractData compares it with Keys.StandAlone and Keys.Server, and a
     * value matching neither means no order is read at all.
     */
    private final String conectionMode = RMDPropertiesManager.getValue(8, "CONNECTION_MODE");

    /**
     * The source must be an EllipseWSSource or the cast throws ClassCastException; rDataMap is not
     * set here, so updateData needs extractData(Map) or setData to have run first.
     */
    public EllipseWSStopExtraExtractor(ISource source, FieldSource fieldSource) {
        this.source = (EllipseWSSource) source;
        this.fieldSource = fieldSource;
        this.properties = new StopPropertiesManager(this.getSourceCode());
        this.sDataMap = new HashMap<>();
    }

    //Metodo para invocar al WS
    private DTListarAvisosResponse listAdvice(DTListarAvisosRequest listarAvisoRequest) throws Exception {
        //Integracion SAP        
        this.serviceOrder = new BSRMESSIListarAvisos();
        // A new service and port are built on every call, so the credentials below are set fresh
        // on each request context as the standard JAX-WS basic authentication properties.
        this.portOrder = this.serviceOrder.getHTTPPort();
        BindingProvider provOrder = (BindingProvider) this.portOrder;
        provOrder.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, this.source.getUserName());
        provOrder.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, this.source.getPassword());
        log.debug("Entrando a siListarAvisos");
        // Any fault from the service is not caught here and propagates to the caller as an
        // exception.
        DTListarAvisosResponse listarAvisoResponse = this.portOrder.siListarAvisos(listarAvisoRequest);
        log.debug("Saliendo de siListarAvisos");
        return listarAvisoResponse;
    }
    //Metodo para invocar al WS
    private WorkRequestServiceReadReplyDTO readWorkRequest(
    WorkRequestServiceReadRequestDTO dtoWorkRequest) throws Exception {
        
        // Builds a new WorkRequest port per call and authenticates through a SOAP header handler
        // instead of the request context.
        WorkRequestService servicio = new WorkRequestService();
        WorkRequest port = servicio.getWorkRequestServiceHttpPort();
        BindingProvider provAviso = (BindingProvider) port;
        Binding binding = provAviso.getBinding();

        // In JAX-WS, getHandlerChain returns a copy, so the handler is added to the copy and then
        // written back with setHandlerChain; without the setter the header would never be sent.
        List<Handler> handlerChain =
        binding.getHandlerChain();
        handlerChain.add(new SOAPHeaderHandler(this.source.getUserName(), this.source.getPassword()));
        binding.setHandlerChain(handlerChain);
       
        OperationContext context =
        new OperationContext();
        // The district from the source scopes the read; the call result, or any fault, goes
        // straight back to the caller.
        context.setDistrict(this.source.getDistrict());
        
        WorkRequestServiceReadReplyDTO resultado =
        port.read(context, dtoWorkRequest);
        return resultado;
    }
    
    //Metodo para invocar al WS
     private WorkOrderServiceReadReplyDTO readWorkOrder(
           WorkOrderServiceReadRequestDTO dtoWorkOrder) throws Exception {

            // Same pattern as readWorkOrequest's sibling above: a fresh port, a SOAP header
            // handler written back into the chain, and the source district; extractData uses this
            // method only in stand-alone mode.
            WorkOrderService orden = new WorkOrderService();
            WorkOrder port = orden.getWorkOrderServiceHttpPort();
            BindingProvider provAviso = (BindingProvider) port;
            Binding binding = provAviso.getBinding();

            List<Handler> handlerChain =
                binding.getHandlerChain();
            handlerChain.add(new SOAPHeaderHandler(this.source.getUserName(), this.source.getPassword()));
            binding.setHandlerChain(handlerChain);
         
            OperationContext context =
                    new OperationContext();
            context.setDistrict(this.source.getDistrict());
            
            WorkOrderServiceReadReplyDTO resultado =
                    port.read(context, dtoWorkOrder);
            return resultado;
    }
    
    //Obtiene de la WS los campos complementarios
    @Override
    public String extractData(Map<String, List<IRMDStop>> mapStops) throws SQLException, ParseException, NoMappingException {
        // leerAviso stays false throughout this method, so only listarAvisos decides whether a
        // reply is stored.
        boolean leerAviso = false;
        String prefixWorkOrder = null;
        // Collects one line per failed or missing work order; the caller receives the accumulated
        // text as the return value.
        String msgDetalle = "";
        this.rDataMap = mapStops;
        // Clearing the cache first keeps replies from an earlier run from being matched against
        // the new stops.
        this.sDataMap.clear();
        //Se setea el campo del join
        int join = this.fieldSource.getJoin();
        //Campos a complementar (Costo, OT, Aviso, etc.) (en código numérico)
        List<Integer> fields = this.fieldSource.getFields();
        //Se obtiene la lista de valores de join (números de OT)
        List<String> noticeList = getJoinValueList(mapStops);
        // Throws NoMappingException before any web call when no stop carries a usable join value.
        WorkOrderServiceReadReplyDTO readWorkOrderResponse = null;
        // Duplicate join values are read again, and the later reply overwrites the earlier one
        // under the same key.
        for (String nroWorkOrder : noticeList) {
            // Reset on each pass so that a failed read cannot reuse the reply from the previous
            // work order.
            readWorkOrderResponse = null;
            WorkOrderDTO wo_dto = null;
            try {
                
                //Quitar primeros dos caracteres de la OT, viene con prefijo
                    prefixWorkOrder = nroWorkOrder.substring( 0, 2 );
                    
                    // The join value is split into a two-character prefix and the rest, e.g.
                    // "AB0012345" gives prefix "AB" and number "0012345"; a value shorter than two
                    // characters throws StringIndexOutOfBoundsException, which the catch below
                    // records.
                    wo_dto = new WorkOrderDTO();
                    //Sacar el prefijo 
                    wo_dto.setNo(nroWorkOrder.substring( 2 ));
                    wo_dto.setPrefix(prefixWorkOrder);   
                    WorkOrderServiceReadRequestDTO dtoWorkOrder = new WorkOrderServiceReadRequestDTO();
                    dtoWorkOrder.setWorkOrder(wo_dto);
                    
                log.debug("Entrando a lectura de OT con conexion ["+ this.conectionMode +"]");
                // A null connection mode throws NullPointerException here; it is caught below and
                // reported like any other read failure.
                if (this.conectionMode.equals(Keys.StandAlone)){                    
                    readWorkOrderResponse = readWorkOrder(dtoWorkOrder);
                } else if (this.conectionMode.equals(Keys.Server)){
                    // In server mode the request goes through BeanCliente, which takes the
                    // credentials and district as arguments instead of using the local handler
                    // chain.
                    BeanCliente cliente = new BeanCliente();
                    //Para obtener el WS
                    readWorkOrderResponse = cliente.readWorkOrder(dtoWorkOrder, this.source.getUserName(), this.source.getPassword(), this.source.getDistrict());                    
                    // BeanCliente reports failures through getException rather than throwing; if
                    // the reply is also null, a second "No se pudo obtener" line is appended
                    // further down for the same order.
                    if (cliente.getException() != null){
                        Exception ex = cliente.getException();
                        Logger.getLogger(EllipseWSStopExtraExtractor.class.getName()).log(Level.SEVERE, null, ex);
                        msgDetalle = msgDetalle + "- Hubo un problema interno de Ellipse al intentar extraer informaci\u00f3n "
                                + "para la Orden de Trabajo[" + nroWorkOrder + "]:\n\t- " + ex.getMessage() + "\n";
                    }
                }                    
            } catch (Exception ex) {
                // Any failure for one work order is logged and added to the message, and the loop
                // continues with the next order.
                Logger.getLogger(EllipseWSStopExtraExtractor.class.getName()).log(Level.SEVERE, null, ex);
                msgDetalle = msgDetalle + "- Hubo un problema interno de Ellipse al intentar extraer información "
                        + "para la Orden de Trabajo["+nroWorkOrder+"]:\n\t- "
                        + ex.getMessage() + "\n";
            }

            boolean listarAvisos = false;
            // Only a non-null reply produces a cache entry; orders that were not obtained leave
            // their stops without complementary data.
            if (readWorkOrderResponse != null) {
                //Se crea una nueva instancia de EllipseWSStopData
                IStopData stopData = new EllipseWSStopData();
                listarAvisos = true;
                // Only the Costo field yields a value from a work order reply; every other field
                // returns "", which setValueToStopData ignores.
                for (int field : fields) {
                    //Se obtienen el campo complementario de la OT
                    String value = getValueFromWorkOrderResponse(field, readWorkOrderResponse);
                    //La OT se almacena en el StopData
                    setValueToStopData(stopData, field, value);
                }
                // Logs the message accumulated so far, including failures of earlier orders.
                log.debug(msgDetalle);
                if(listarAvisos || leerAviso){                     
                    // The full prefixed number is stored as the join value and then read back
                    // through properties, so the cache key takes the same form that
                    // getValueFromRData produces for the stops in updateData.
                    setValueToStopData(stopData, join, nroWorkOrder);
                    String joinValue = properties.getValueFromStopData(stopData, join);
                    this.sDataMap.put(joinValue, stopData);
                }
            } else {
                // Also reached in server mode after a BeanCliente exception, which adds a second
                // line for the same order.
                msgDetalle = msgDetalle + "\t- No se pudo obtener la OT [" + nroWorkOrder + "]\n";
            }
        }

        return msgDetalle; 
    }

    //Para añadir el dato al objeto
    private void setValueToStopData(IStopData stopData, int field, String value) {
        // Null or empty values leave the field unset, so updateData later sees null and keeps the
        // stop's current value.
        if (value == null || value.equals("")) {
            return;
        }

        // Field indexes are resolved by name through StopModeManager on each comparison; an index
        // matching none of these names is silently ignored.
        if (field == StopModeManager.getIndexFromKey("Aviso")) {
            stopData.setAviso(value);
        } else if (field == StopModeManager.getIndexFromKey("Tipo")) {
            stopData.setTipo(value);
        } else if (field == StopModeManager.getIndexFromKey("S\u00edntoma")) {
            stopData.setSintoma(value);
        } else if (field == StopModeManager.getIndexFromKey("Modo")) {
            stopData.setModo(value);
        } else if (field == StopModeManager.getIndexFromKey("Causa")) {
            stopData.setCausa(value);
        } else if (field == StopModeManager.getIndexFromKey("Costo")) {
            // A non-numeric cost throws NumberFormatException; in extractData this call sits
            // outside the per-order try block, so the exception leaves extractData.
            stopData.setCosto(Double.parseDouble(value));
        } else if (field == StopModeManager.getIndexFromKey("Orden")) {
            stopData.setOrden(value);
        }
    }

    /**
     * Maps a notice from the SAP listing reply to the requested field; only Aviso, Orden and Costo
     * are covered, and any other field gives "".
     */
    private String getValueFromListarAvisosResponse(int field, DTListarAvisosResponse.TNOTIFLIST.AVISO avisoResponse) {
        String value = "";
        if (field == StopModeManager.getIndexFromKey("Aviso")) {
            value = avisoResponse.getNROAVISO();
        } else if (field == StopModeManager.getIndexFromKey("Orden")) {
            value = avisoResponse.getNROORDEN();
        } else if (field == StopModeManager.getIndexFromKey("Costo")) {
            value = avisoResponse.getCOSTOREAL();
        }
        return value;
    }
    
    //Obtiene los datos de la respuesta de la OT
    private String getValueFromWorkOrderResponse(int field, WorkOrderServiceReadReplyDTO readWorkOrderResponse) {
        // Only the actual total cost is taken from the work order reply; every other field gives
        // "".
        String value = "";
        if (field == StopModeManager.getIndexFromKey("Costo")) {  
            value = readWorkOrderResponse.getActualTotalCost();
        }
        return value;
    }    

    /**
     * Tipo is looked up in properties under "CODIGO_PUESTO_TRABAJO." plus the work center;
     * síntoma, modo and causa join a group and a code with a hyphen, e.g. group "A1" and code "02"
     * give "A1-02", and a null item gives "".
     */
    private String getValueFromLeerAvisoResponse(int field, String puestoTrabajo, DtReadAvisoRes.Item item,
            DtReadAvisoRes.Item.Causa itemCausa) {
        String value = "";
        if (field == StopModeManager.getIndexFromKey("Tipo")) {
            value = StopPropertiesManager.getValue(8, "CODIGO_PUESTO_TRABAJO." + puestoTrabajo);
        } else if (field == StopModeManager.getIndexFromKey("S\u00edntoma")) {
            value = item != null ? item.getGrupoSintomaAveria() + "-" + item.getCodigoSintomaAveria() : "";
        } else if (field == StopModeManager.getIndexFromKey("Modo")) {
            value = item != null ? item.getGrupoCodigoParteObj() + "-" + item.getCodigoParteObj() : "";
        } else if (field == StopModeManager.getIndexFromKey("Causa")) {
            value = itemCausa != null ? itemCausa.getGrupoCausaAveria() + "-" + itemCausa.getCodigoCausaAveria() : "";
        }
        
        return value;
    }
    
    //Actualiza y complementa los datos
    @Override    
    public Object[] updateData(List<Boolean> minFields) {
        String msgDetalleComplementar = "";
        String valorComplementar = "";
        String campoComplementar = "";
        int totalDets = 0;
        // Uses the same join field as extractData, so the keys looked up here match the ones built
        // when the cache was filled.
        int join = this.fieldSource.getJoin();
        List<Integer> fields = this.fieldSource.getFields();
        // rDataMap must be non-null here, which means extractData(Map) or setData must have been
        // called first.
        Set<Map.Entry<String, List<IRMDStop>>> entrySet = this.rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySet.iterator();

        while (iteratorMap.hasNext()) {
            List<IRMDStop> rdataList = iteratorMap.next().getValue(); // Obtiene las detenciones de una máquina
            Iterator<IRMDStop> iteratorList = rdataList.listIterator();
            while (iteratorList.hasNext()) { // Se recorre la lista de detenciones
                IRMDStop stop = iteratorList.next(); // Obtiene la detención
                String joinValue = properties.getValueFromRData(stop, join);
                // Empty strings are not filtered out here, but they were never used as cache keys
                // in extractData, so the lookup below simply finds nothing for them.
                if (joinValue != null && !joinValue.equals(Keys.NO_CONFIGURADO)) { // Verifica si existe relación con aviso
                    IStopData sData = this.sDataMap.get(joinValue);// Obtiene el StopData por el número de aviso
                    if (sData != null) { // Si el StopData no es nulo significa que el aviso fue encontrado
                        for (int field : fields) { // De los StopsData obtiene el campo a complementar
                            if (field == StopModeManager.getIndexFromKey("Costo")) {
                                Double costo = sData.getCosto();
                                if (costo != null) { // Se verifica que el valor no esté vacío
                                    stop.setCostoDetencion(costo); // El campo es complementado.
                                }
                                // The label and value are recorded even when the cost is null;
                                // String.valueOf on a null Double yields "null", and that text
                                // appears in the message.
                                campoComplementar = Keys.Costo;
                                valorComplementar = String.valueOf(costo);
                            } else if (field == StopModeManager.getIndexFromKey("Tipo")) {
                                String tipo = sData.getTipo();
                                if (tipo != null) { // Se verifica que el valor no esté vacío
                                    stop.setTipoDetencion(tipo); // El campo es complementado.
                                }
                                campoComplementar = Keys.Tipo;
                                valorComplementar = tipo;
                            } else if (field == StopModeManager.getIndexFromKey("S\u00edntoma")) {
                                String sintoma = sData.getSintoma();
                                if (sintoma != null) { // Se verifica que el valor no esté vacío
                                    stop.setSintomaFalla(sintoma); // El campo es complementado.
                                }
                                campoComplementar = Keys.Sintoma;
                                valorComplementar = sintoma;
                            } else if (field == StopModeManager.getIndexFromKey("Modo")) {
                                String modo = sData.getModo();
                                if (modo != null) { // Se verifica que el valor no esté vacío
                                    stop.setModoFalla(modo); // El campo es complementado.
                                }
                                campoComplementar = Keys.Modo;
                                valorComplementar = modo;
                            } else if (field == StopModeManager.getIndexFromKey("Causa")) {
                                String causa = sData.getCausa();
                                if (causa != null) { // Se verifica que el valor no esté vacío
                                    stop.setCausaFalla(causa); // El campo es complementado.
                                }
                                campoComplementar = Keys.Causa;
                                valorComplementar = causa;
                            } else if (field == StopModeManager.getIndexFromKey("Orden")) {
                                String orden = sData.getOrden();
                                if (orden != null) { // Se verifica que el valor no esté vacío
                                    stop.setOrden(orden); // El campo es complementado.
                                }
                                campoComplementar = Keys.Orden;
                                valorComplementar = orden;
                            } else if (field == StopModeManager.getIndexFromKey("Comentario")) {
                                String comentario = sData.getComentario();
                                if (comentario != null) { // Se verifica que el valor no esté vacío
                                    stop.setComentario(comentario); // El campo es complementado.
                                }
                                campoComplementar = Keys.Comentario;
                                valorComplementar = comentario;
                            }
                            // campoComplementar and valorComplementar keep their values across
                            // iterations, so a field index that matches no branch repeats the
                            // previous label and value in its message line.
                            msgDetalleComplementar = msgDetalleComplementar + "- Detención: ["
                                    + stop.getCodigoEquipo() + "] ["
                                    + IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion())
                                    + "]. Complementando [" + campoComplementar
                                    + "] con [" + valorComplementar + "]\n";
                        }
                        msgDetalleComplementar += "\n\n";
                        // Counts matched stops, not complemented fields: a stop with three
                        // configured fields adds one to the count.
                        totalDets++;
                    }
                }
            }
        }
        
        // Position 0 holds the boxed Integer count and position 1 holds the detail text; callers
        // depend on this order.
        return new Object[] {totalDets, msgDetalleComplementar};
    }

    @Override
    public void generateCSV() { // No se usa el generate
    }

    @Override
    public int getSourceCode() {
        // The literal 8 is also used directly for the CONNECTION_MODE and CODIGO_PUESTO_TRABAJO
        // lookups, so all property access in this class targets the same source code.
        return 8;
    }

    @Override
    public ISource getSource() {
        return this.source;
    }

    @Override
    public void setSource(ISource source) {
        // The same cast as in the constructor applies, so a source of any other type throws
        // ClassCastException.
        this.source = (EllipseWSSource) source;
    }

    @Override
    public Map<String, List<IRMDStop>> getData() {
        // Returns the same map that updateData mutates, not a copy.
        return this.rDataMap;
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
        // No se utiliza
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap) {
        // Replaces the map that updateData walks but leaves sDataMap as it is, so cached replies
        // from the last extractData still apply.
        this.rDataMap = rDataMap;
    }

    //Obtiene los valores de join de las detenciones
    private List<String> getJoinValueList(Map<String, List<IRMDStop>> mapStops) throws NoMappingException {
        boolean hasMapping = false;
        int join = this.fieldSource.getJoin();
        List<String> joinValueList = new ArrayList<>();

        Set<Map.Entry<String, List<IRMDStop>>> entrySetMap = mapStops.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySetMap.iterator();
        while (iteratorMap.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iteratorMap.next();
            List<IRMDStop> listRData = entry.getValue();
            Iterator<IRMDStop> iteratorList = listRData.listIterator();
            while (iteratorList.hasNext()) {
                IRMDStop rData = iteratorList.next();
                Object joinValue = properties.getValueFromRData(rData, join);
                if (joinValue != null && joinValue instanceof String
                        && !joinValue.equals(Keys.NO_CONFIGURADO)
                        && !joinValue.equals("")) {
                    joinValueList.add(joinValue.toString());
                    hasMapping = true;
                }
            }
        }

        if (!hasMapping) {
            throw new NoMappingException(Keys.get("No_se_encontraron_detenciones_para_complementar"));
        }

        return joinValueList;
    }

    @Override
    public List<IRMDStop> getDataToExport() {
        // Export is not available from this extractor; any call throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public Map<String, List<IRMDStop>> getHiddenData() {
        // Returns hDataMap as it is.
        return hDataMap;
    }

}
