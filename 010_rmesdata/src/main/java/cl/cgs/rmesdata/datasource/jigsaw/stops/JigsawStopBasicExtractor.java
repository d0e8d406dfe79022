/*
 * Pulls equipment stop records from a SOAP web service and turns each returned row into an
 * IRMDStop, which is either merged into the previous stop or filed in rDataMap under its
 * translated equipment code. extractData casts the source to JigsawSource. callSoapWebService then
 * sends a request carrying basic authorization, the day-precision date range and a comma-joined
 * list of mapped equipment codes. It converts the XML reply to JSON and walks its Row and Column
 * structure. Each row is unpacked into a JigsawStopContainer, and loadData fills only the fields
 * the FieldSource enables, resolving some through WarehouseDictionaryExtractor and catalog
 * lookups. The previous field carries state from row to row, so grouping depends on the order rows
 * arrive, and ssHash must already be filled by the constructor before any translation runs.
 */
package cl.cgs.rmesdata.datasource.jigsaw.stops;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.jigsaw.JigsawSource;
import cl.cgs.rmesdata.datasource.warehouse.dictionary.WarehouseDictionaryExtractor;
import cl.cgs.rmesdata.extract.stops.AJDBCStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import java.util.Base64;

/**
 * Implements the stop extractor contract over a SOAP service instead of JDBC, so every ResultSet
 * and query-building override either throws UnsupportedOperationException or plays no part in
 * extraction.
 */
public class JigsawStopBasicExtractor extends AJDBCStopBasicExtractor {
    
    private static final PluginLogger log = PluginServices.getLogger(JigsawStopBasicExtractor.class);
    /**
     * Holds the last stop that passed isFilteredDetention and was not merged into an earlier one.
     * It is set even when isFinalFilteredDetention kept that stop out of rDataMap, so a later row
     * can still be grouped onto it. It starts as null for each new instance and is never reset
     * between extractData calls.
     */
    private IRMDStop previous = null;
    private final int CONVERT_DATETIME_CODE = 120;
    private final String OUTPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final String INPUT_DATE_FORMAT = "yyyyMMdd";
    SimpleDateFormat outputDateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
    /**
     * Formats the request's start and end dates as eight digits with no separators, so any
     * time-of-day part of the Date values is dropped before sending.
     */
    SimpleDateFormat inputDateFormatter = new SimpleDateFormat(INPUT_DATE_FORMAT);
    /**
     * Every name from here on is read once per instance from StopPropertiesManager with the same
     * first argument, so changing that property set changes what the request contains and what the
     * response parser looks for.
     */
    private final String FIELD_ID = StopPropertiesManager.getValue(12, "FIELD_ID");
    private final String FIELD_VALIDAR = StopPropertiesManager.getValue(12, "FIELD_VALIDAR");
    private final String FIELD_CODIGO_DETENCION = StopPropertiesManager.getValue(12, "FIELD_CODIGO_DETENCION");
    private final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(12, "FIELD_FECHA_INICIO");
    private final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(12, "FIELD_FECHA_TERMINO");
    private final String FIELD_DURACION = StopPropertiesManager.getValue(12, "duracion");
    private final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(12, "FIELD_CODIGO_EQUIPO");
    private final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(12, "FIELD_DESTINO_FINAL");
    private final String FIELD_COSTO = StopPropertiesManager.getValue(12, "FIELD_COSTO");
    private final String FIELD_TIPO = StopPropertiesManager.getValue(12, "FIELD_TIPO");
    private final String FIELD_SINTOMA = StopPropertiesManager.getValue(12, "FIELD_SINTOMA");
    private final String FIELD_MODO = StopPropertiesManager.getValue(12, "FIELD_MODO");
    private final String FIELD_CAUSA = StopPropertiesManager.getValue(12, "FIELD_CAUSA");
    private final String FIELD_ORDEN = StopPropertiesManager.getValue(12, "FIELD_ORDEN");
    private final String FIELD_AVISO = StopPropertiesManager.getValue(12, "FIELD_AVISO");
    private final String FIELD_ENVIAR_AVISO = StopPropertiesManager.getValue(12, "FIELD_ENVIAR_AVISO");
    private final String FIELD_USUARIO_ULTIMA_MOD = StopPropertiesManager.getValue(12, "FIELD_USUARIO_ULTIMA_MOD");
    private final String FIELD_FECHA_ULTIMA_MOD = StopPropertiesManager.getValue(12, "FIELD_FECHA_ULTIMA_MOD");
    private final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(12, "FIELD_DETIENE_SISTEMA");
    private final String FIELD_COMENTARIO = StopPropertiesManager.getValue(12, "FIELD_COMENTARIO");
    /**
     * Namespace prefix of the reply. For a prefix p, the converted JSON is read under the keys
     * "p:Envelope" and then "p:Body", so it must match the prefix the service really uses.
     */
    private final String ENVELOPE = StopPropertiesManager.getValue(12, "ENVELOPE");
    
    /*COMMON PARAMETERS*/
    private final String INPUT_FECHA_DESDE = StopPropertiesManager.getValue(12, "INPUT_FECHA_DESDE");
    /**
     * The three INPUT_ names become the element names of the children of InputParameters in the
     * request body, all placed in the sp namespace.
     */
    private final String INPUT_FECHA_HASTA = StopPropertiesManager.getValue(12, "INPUT_FECHA_HASTA");
    private final String INPUT_EQUIPO = StopPropertiesManager.getValue(12, "INPUT_EQUIPO");
    /**
     * Column names compared against each Column's name attribute in unpack. A column whose name
     * matches none of them is ignored.
     */
    private final String OUTPUT_TIME = StopPropertiesManager.getValue(12, "OUTPUT_TIME");
    private final String OUTPUT_TIME_END = StopPropertiesManager.getValue(12, "OUTPUT_TIME_END");
    private final String OUTPUT_DURACION = StopPropertiesManager.getValue(12, "OUTPUT_DURACION");
    private final String OUTPUT_EQUIPO = StopPropertiesManager.getValue(12, "OUTPUT_EQUIPO");
    private final String OUTPUT_CODIGO = StopPropertiesManager.getValue(12, "OUTPUT_CODIGO");
    private final String OUTPUT_DESCRIPCION = StopPropertiesManager.getValue(12, "OUTPUT_DESCRIPCION");
    private final String OUTPUT_CATEGORIA = StopPropertiesManager.getValue(12, "OUTPUT_CATEGORIA");
    /*OPTIONAL PARAMETERS*/
    private final String OUTPUT_COMENTARIO = StopPropertiesManager.getValue(12, "OUTPUT_COMENTARIO");
    private final String OUTPUT_FLOTA = StopPropertiesManager.getValue(12, "OUTPUT_FLOTA");
    private final String OUTPUT_HOROMETRO = StopPropertiesManager.getValue(12, "OUTPUT_HOROMETRO");
    private final String OUTPUT_HIST = StopPropertiesManager.getValue(12, "OUTPUT_HIST");
    
    /*PARAMETERS PARAMETERS*/
    private final String OUTPUT_OUTPUTPARAMETERS = StopPropertiesManager.getValue(12, "OUTPUT_OUTPUTPARAMETERS");
    /**
     * OUTPUT_OUTPUTPARAMETERS and OUTPUT_ROWSET give the path from the SOAP Body down to the rows.
     * OUTPUT_CONTENT is the key under which org.json's XML conversion places each Column's text.
     */
    private final String OUTPUT_ROWSET = StopPropertiesManager.getValue(12, "OUTPUT_ROWSET");
    private final String OUTPUT_CONTENT = StopPropertiesManager.getValue(12, "OUTPUT_CONTENT");
    
    //MP:Mecánica - Pequeña Duración-Preventiva
    private final String VALUE_MP = StopPropertiesManager.getValue(12, "VALUE_MP");
    //MCM:Mecánica - Grande-Correctiva Mayor
    private final String VALUE_MCM = StopPropertiesManager.getValue(12, "VALUE_MCM");
    //MCI:Mecánica - Grande-Correctiva Intermedia
    private final String VALUE_MCI = StopPropertiesManager.getValue(12, "VALUE_MCI");
    //MCE:Mecánica - Grande-Correctiva Intermedia
    private final String VALUE_MCE = StopPropertiesManager.getValue(12, "VALUE_MCE");
    //MCCTRL:Mecánica - Grande-Control de Condición
    private final String VALUE_MCCTRL = StopPropertiesManager.getValue(12, "VALUE_MCCTRL");
    //MCL:Mecánica - Grande-Lubricación
    private final String VALUE_MCL = StopPropertiesManager.getValue(12, "VALUE_MCL");
    //DO:Demora - Operacional
    private final String VALUE_DO = StopPropertiesManager.getValue(12, "VALUE_DO");
    //DONP:Demora - Operacional No Programado
    private final String VALUE_DONP = StopPropertiesManager.getValue(12, "VALUE_DONP");
    //DDL:Demora - Decisión de Línea
    private final String VALUE_DDL = StopPropertiesManager.getValue(12, "VALUE_DDL");
    //DCE:Demora - Clima Extremo
    private final String VALUE_DCE = StopPropertiesManager.getValue(12, "VALUE_DCE");
    //ODNP: Sin Operador Pre-Disponibilidad No Programa
    private final String VALUE_ODNP = StopPropertiesManager.getValue(12, "VALUE_ODNP");
    //PPP: Preventiva programada
    private final String VALUE_PPP = StopPropertiesManager.getValue(12, "VALUE_PPP");
    //OD: Sin Operador Disponible
    private final String VALUE_OD = StopPropertiesManager.getValue(12, "VALUE_OD");
    //MCG: Mayor Grande
    private final String VALUE_MCG = StopPropertiesManager.getValue(12, "VALUE_MCG");
    //RES: Reserva
    private final String VALUE_RES = StopPropertiesManager.getValue(12, "VALUE_RES");
    //MCO: Mayor Pequeña
    private final String VALUE_MCO = StopPropertiesManager.getValue(12, "VALUE_MCO");
    
    //Parámetros DMH
    private final String JIGSAW_FIELD_DESCRIPCION = "descripcion";
    private final String JIGSAW_FIELD_CATEGORIA = "categoria";
    private final String JIGSAW_FIELD_CODIGO = "codigo";
    private final String DMH_NIVEL1 = StopPropertiesManager.getValue(12, "DMH_NIVEL1");
    private final String DMH_NIVEL3 = StopPropertiesManager.getValue(12, "DMH_NIVEL3");
    private final String DMH_NIVEL4 = StopPropertiesManager.getValue(12, "DMH_NIVEL4");
    private final String DMH_MDF = StopPropertiesManager.getValue(12, "DMH_MDF");
    private final String DMH_NIVEL1_SEPARATOR = StopPropertiesManager.getValue(12, "DMH_NIVEL1_SEPARATOR");
    
    /**
     * Maps subsystem nickname to Subsystem for the catalog lookups in the traducir methods. If two
     * subsystems share a nickname, the one visited later in the pre-order walk overwrites the
     * earlier entry.
     */
    private Map<String, Subsystem> ssHash = new HashMap<>();
    
    /**
     * The super constructor runs first, so subsystems and the other base fields are set before the
     * subsystem map is built.
     */
    public JigsawStopBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems, Map<String, Double> filters, FieldSource fieldSource) {
        super(dataSource, subsystems, filters, fieldSource);
        createSubsystemsMap();
    }
    
    /**
     * Walks the whole chain from its root subsystem in pre-order, putting every subsystem into
     * ssHash. The chain comes from the RMDDataManager singleton, so the map reflects the chain as
     * it stands when this extractor is constructed.
     */
    private void createSubsystemsMap() {
        Subsystem root = RMDDataManager.getInstance().getChain().getRootSubsystem();
        ISubsystemVisitor visitor = new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem ss) {
                ssHash.put(ss.getNickname(), ss);
            }
        };
        root.preOrden((IMesNodeVisitor) visitor);
    }
    
    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
        
        // A null fieldSource skips this check. A fieldSource marked wrong stops extraction before
        // any network call is made.
        if (fieldSource != null && fieldSource.isWrong()) {
            throw (new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados")));
        }
        
        // Any failure inside, including a NoMappingException raised while building the request, is
        // logged and rethrown as a FieldSourceException that keeps only the original message.
        try {
            JigsawSource jigsawSource = (JigsawSource) source;
            String soapEndpointUrl = jigsawSource.getUrl();
            String soapAction = "";
            // Results do not come back from this call. They accumulate in rDataMap and previous as
            // a side effect of loadData.
            callSoapWebService(soapEndpointUrl, soapAction, startTimestamp, endTimestamp);
            return;
            
        } catch (Exception e) {
            log.error(e);
            e.printStackTrace();
            FieldSourceException ex = new FieldSourceException(e.getMessage());
            throw ex;
        }
    }
    
    /**
     * Opens a SAAJ connection and sends the request built by createSOAPRequest. It decodes the
     * reply to text, converts it to JSON, and feeds each Row's Column array to loadData in the
     * order the reply lists them. The connection is closed in the finally block whether the call
     * succeeds or fails.
     */
    private void callSoapWebService(String soapEndpointUrl, String soapAction, Date start, Date end) throws Exception {
        SOAPConnection soapConnection = null;
        try {
            // Create SOAP Connection
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            soapConnection = soapConnectionFactory.createConnection();
            
            // This call blocks until the endpoint answers, and a transport or SOAP fault surfaces
            // as an exception that reaches the catch below.
            SOAPMessage soapResponse = soapConnection.call(createSOAPRequest(soapAction, start, end), soapEndpointUrl);
            
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapResponse.writeTo(out);
            String encoding = (String) soapResponse.getProperty(SOAPMessage.CHARACTER_SET_ENCODING);
            // The message's declared character set is used when present. Otherwise the bytes are
            // decoded as UTF-8.
            String strMsg = new String(out.toByteArray(), encoding != null ? encoding : "UTF-8");
            
            // org.json keeps namespace prefixes in key names and turns each element's attributes
            // into keys, putting its text under "content". A Column element with a name attribute
            // therefore becomes an object holding both name and content.
            JSONObject jsonData = XML.toJSONObject(strMsg);
            
            JSONObject jsBody = jsonData.getJSONObject(ENVELOPE + ":Envelope").getJSONObject(ENVELOPE + ":Body");
            JSONObject jsOutput = jsBody.getJSONObject(OUTPUT_OUTPUTPARAMETERS);
            Object rowsetObject = jsOutput.get(OUTPUT_ROWSET);
            // An empty rowset element comes out of the XML conversion as a string, not an object,
            // so a reply without rows ends here without touching rDataMap.
            if (!(rowsetObject instanceof JSONObject)) {
                log.info("Webservice retorno sin datos");
                return;
            }
            JSONObject jsRowSet = (JSONObject) rowsetObject;
            JSONArray jsArray = jsRowSet.optJSONArray("Row");
            // A rowset holding exactly one Row is converted to a single object rather than an
            // array. It is wrapped here so the loop below handles one row and many rows the same
            // way.
            if (jsArray == null) {
                jsArray = new JSONArray().put(jsRowSet.getJSONObject("Row"));
            }
            for (int i = 0; i < jsArray.length(); i++) {
                JSONObject object = jsArray.getJSONObject(i);
                
                JSONArray jsStop = object.getJSONArray("Column");
                // Rows are handed over one at a time and in reply order, because loadData compares
                // each stop against the one before it.
                loadData(jsStop);
            }
            
        } catch (Exception e) {
            log.debug(e);
            System.err.println(
                    "\nError occurred while sending SOAP Request to Server!\nMake sure you have the correct endpoint URL and SOAPAction!\n");
            e.printStackTrace();
            // The exception is rethrown after logging so extractData can wrap it. The finally
            // block still closes the connection.
            throw e;
        } finally {
            if (soapConnection != null) {
                soapConnection.close();
            }
        }
    }
    
    /**
     * Copies each column's content into the setter chosen by its name. If a name appears twice,
     * the later value wins. getInt and getDouble throw JSONException when the content is not
     * numeric, and loadData then drops the whole row.
     */
    private JigsawStopContainer unpack(JSONArray jsStop) throws JSONException {
        JigsawStopContainer container = new JigsawStopContainer();
        
        for (int j = 0; j < jsStop.length(); j++) {
            JSONObject jsField = jsStop.getJSONObject(j);
            String colName = jsField.getString("name");
            
            if (colName.equals(OUTPUT_TIME)) {
                container.setTime(jsField.getString(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_TIME_END)) {
                container.setTimeEnd(jsField.getString(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_DURACION)) {
                container.setDuracion(jsField.getInt(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_EQUIPO)) {
                container.setEquipo(jsField.getString(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_CODIGO)) {
                container.setCodigo(jsField.getInt(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_DESCRIPCION)) {
                container.setDescripcion(jsField.getString(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_CATEGORIA)) {
                container.setCategoria(jsField.getString(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_COMENTARIO)) {
                container.setComment(jsField.getString(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_FLOTA)) {
                container.setFlota(jsField.getString(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_HOROMETRO)) {
                container.setHorometro(jsField.getInt(OUTPUT_CONTENT));
            } else if (colName.equals(OUTPUT_HIST)) {
                container.sethHist(jsField.getDouble(OUTPUT_CONTENT));
            }
        }
        return container;
    }
    
    /**
     * Builds the request message, adds an HTTP Basic Authorization header encoded from the
     * source's user name and password, and fills the body. saveChanges is called last so the SAAJ
     * message reflects the header and body before it is sent.
     */
    private SOAPMessage createSOAPRequest(String soapAction, Date start, Date end) throws Exception {
        MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage soapMessage = messageFactory.createMessage();
        
        // Joins user name and password with a colon and Base64-encodes the bytes in the platform
        // default charset, as the Basic scheme expects.
        String authorization = Base64.getEncoder().encodeToString((source.getUserName() + ":" + source.getPassword()).getBytes());
        
        MimeHeaders hd = soapMessage.getMimeHeaders();
        hd.addHeader("Authorization", "Basic " + authorization);
        createSoapEnvelope(soapMessage, start, end);
        
        
        soapMessage.saveChanges();
        
        return soapMessage;
    }
    
    /**
     * Fills the body with an InputParameters element holding the start date, the end date and the
     * equipment code list, all under the sp prefix. The three values are computed before the
     * envelope is modified, so a NoMappingException from getCodeValues leaves the body untouched.
     */
    private void createSoapEnvelope(SOAPMessage soapMessage, Date start, Date end) throws SOAPException, NoMappingException {
        SOAPPart soapPart = soapMessage.getSOAPPart();
        
        // SOAP Envelope
        String myNamespace = "sp";
        String myNamespaceURI = "http://xmlns.oracle.com/pcbpel/adapter/db/jmineops/dbo/SP_DETALLE_TIEMPOS_ESTADOS/";
        
        // With day precision, a start and end that fall on the same calendar day produce the same
        // text. How the range is interpreted is left to the service.
        String desde = inputDateFormatter.format(start);
        String hasta = inputDateFormatter.format(end);
        String equipo = getCodeValues();
        
        SOAPEnvelope envelope = soapPart.getEnvelope();
        envelope.addNamespaceDeclaration(myNamespace, myNamespaceURI);
        
        // SOAP Body
        SOAPBody soapBody = envelope.getBody();
        SOAPElement soapBodyElem = soapBody.addChildElement("InputParameters", myNamespace);
        SOAPElement soapBodyElem1 = soapBodyElem.addChildElement(INPUT_FECHA_DESDE, myNamespace);
        SOAPElement soapBodyElem2 = soapBodyElem.addChildElement(INPUT_FECHA_HASTA, myNamespace);
        SOAPElement soapBodyElem3 = soapBodyElem.addChildElement(INPUT_EQUIPO, myNamespace);
        
        soapBodyElem1.addTextNode(desde);
        soapBodyElem2.addTextNode(hasta);
        soapBodyElem3.addTextNode(equipo);
    }
    
    /**
     * Turns one row into a stop. Rows whose category is "Efectivo" are skipped entirely and do not
     * change previous. For every other row, only the fields that fieldSource lists are derived
     * from the container, and the rest keep the defaults declared below. The stop is then built,
     * checked against the two filters, and either merged into previous or appended to rDataMap
     * under its translated equipment code.
     */
    private void loadData(JSONArray jsStop) throws JSONException {
        IRMDStop rData;
        Date fechaInicioDetencion = null; //fecha exacta del inicio de la parada
        Date fechaTerminoDetencion = null; //fecha exacta del término de la parada
        Long durationMills = 0L; //duración en milisegundos  
        String destinoFinalStr = Keys.NO_CONFIGURADO; //destino final del evento
        String codigoEquipo = ""; //código del equipo
        String tipo = Keys.NO_CONFIGURADO; //tipo de parada (MCM, MP, ETC)
        String sintoma = Keys.NO_CONFIGURADO;
        String modo = Keys.NO_CONFIGURADO;
        String causa = Keys.NO_CONFIGURADO;
        String orden = Keys.NO_CONFIGURADO;
        Boolean detieneSistema = true;
        String comentario = "";
        
        JigsawStopContainer container = null;
        // An unpacking failure is logged and leaves container null, so the row is dropped without
        // stopping the remaining rows.
        try {
            container = unpack(jsStop);
        } catch (Exception ex) {
            log.error("Error al desempaquetar json");
            log.error(ex);
        }


        // IGNORAR LA ESPERAS EFECTIVAS: Estas no son evaluadas........
        if (container != null) {
            if (!container.getCategoria().equals("Efectivo")) {
                //filtrado e identificacion del equipo
                codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, container.getEquipo(), 12, 0);
                
                // Each configured field index is compared with the index StopModeManager gives for
                // a field key. An index that matches no branch is ignored.
                for (Integer integer : fieldSource.getFields()) {
                    int fieldIndex = integer;
                    
                        if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
                            try {
                                // Parses an ISO-8601 date-time with offset. Because seconds are
                                // multiplied by 1000, any fraction of a second is dropped: 12.750
                                // seconds past the minute becomes 12000 ms. On a parse failure the
                                // start date stays null.
                                OffsetDateTime ofdt = OffsetDateTime.parse(container.getTime());
                                long millis = ofdt.toEpochSecond()*1000;
                                fechaInicioDetencion = new Date(millis);
                            } catch (Exception ex) {
                                log.info("Error al parsear fecha de inicio: " + container.getTime());
                                log.error(ex);
                            }

                        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
                            try {
                                OffsetDateTime ofdt = OffsetDateTime.parse(container.getTimeEnd());
                                long millis = ofdt.toEpochSecond()*1000;
                                fechaTerminoDetencion = new Date(millis);
                            } catch (Exception ex) {
                                log.info("Error al parsear fecha de termino: " + container.getTimeEnd());
                                log.error(ex);
                            }
                        } else if (fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento")) {
                            try {
                                WarehouseDictionaryExtractor extractor = new WarehouseDictionaryExtractor();
                                // The destination is looked up by the translated equipment code
                                // together with the numeric stop code. On failure, destinoFinalStr
                                // keeps its not-configured default.
                                destinoFinalStr = extractor.extractDestino(codigoEquipo, container.getCodigo());
                            }  catch (Exception ex) {
                                log.info("Error determinar destino final: Equipo("+ codigoEquipo + ") Codigo("+ container.getCodigo()+")");
                                log.error(ex);
                            }
                        }
                        
                        else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {
                            try {
                                WarehouseDictionaryExtractor extractor = new WarehouseDictionaryExtractor();
                                // The type returned here also drives traducirModoFalla below. If
                                // it stays at the not-configured default, the mode of failure
                                // resolves to not configured as well.
                                tipo = extractor.extractTipo(container.getCodigo());
                            }  catch (Exception ex) {
                                log.info("Error determinar Tipo: Codigo("+container.getCodigo()+")");
                                log.error(ex);
                            }
                        }
                        
                        else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {
                            //TODO: no existe la lista de sintomas
                        }
                        
                        else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {
                            try {
                                WarehouseDictionaryExtractor extractor = new WarehouseDictionaryExtractor();
                                modo = extractor.extractModo(container.getCodigo());
                            }  catch (Exception ex) {
                                log.info("Error determinar MDF: Codigo("+ container.getCodigo()+")");
                                log.error(ex);
                            }
                        }
                        
                        else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {
                            //TODO: no existe la lista de causas
                        } else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {
                            //TODO: no existen datos
                        } else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
                            //TODO: the default value is true;
                        } else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {
                            String comment = container.getComment();
                            // A missing comment keeps the empty default, so the stop never
                            // receives a null comment.
                            comentario = comment != null ? comment : comentario;
                        }
                    }
                
                // Duration is computed only when both dates parsed. For example, a start of
                // 10:00:00 and an end of 10:45:00 give 2,700,000 ms. If either date is missing,
                // the duration stays 0.
                if (fechaTerminoDetencion != null && fechaInicioDetencion != null) {
                    durationMills = (fechaTerminoDetencion.getTime() - fechaInicioDetencion.getTime());
                }

                rData = StopModeManager.create(fechaInicioDetencion, fechaTerminoDetencion, durationMills, codigoEquipo);
                rData.setDestinoFinal(destinoFinalStr);
                // Runs after the destination is set and before the type and failure fields, on the
                // stop StopModeManager just created.
                rData.generarCodigoDetencion();
                rData.setTipoDetencion(tipo);
                // sintoma and causa are never reassigned above, so both lookups use the
                // not-configured key. Each resolves to a catalog entry only if the catalog maps
                // that key.
                rData.setSintomaFalla(traducirSintoma(codigoEquipo, sintoma));
                rData.setCausaFalla(traducirCausa(codigoEquipo, causa));
                rData.setModoFalla(traducirModoFalla(tipo, codigoEquipo, modo));
                rData.setOrden(orden);
                rData.setDetieneSistema(detieneSistema);
                rData.setComentario(comentario);
                
                if (!isFilteredDetention(rData)) {
                    boolean grouped = false;
                    
                    // When the new stop can be grouped with previous, it is not stored. Instead
                    // previous is extended to the new end date and its duration is recomputed with
                    // ARMDStop.getRealDuration, so a run of groupable stops collapses into the
                    // first one.
                    if (isGroupedDetention(previous, rData)) {
                        previous.setFechaTerminoDetencion(rData.getFechaTerminoDetencion());
                        // actualiza la duración con la nueva fecha termino a partir de sus respectivas fecha inicio
                        Date fechaInicio = previous.getFechaInicioDetencion();
                        Date fechaTermino = previous.getFechaTerminoDetencion();
                        Long diff = ARMDStop.getRealDuration(fechaInicio, fechaTermino);
                        previous.setDuracionDetencion(diff);
                        grouped = true;
                    } else if (!isFinalFilteredDetention(rData)) {
                        // Each equipment code's list is created the first time that code is seen,
                        // and stops are appended in row order.
                        List<IRMDStop> rDataList = rDataMap.get(codigoEquipo);
                        if (rDataList == null) {
                            rDataList = new ArrayList<>();
                            rDataMap.put(codigoEquipo, rDataList);
                        }
                        rDataList.add(rData);
                    }
                    
                    // previous changes only when no merge happened, so in a merge previous keeps
                    // pointing at the stop that absorbed the new one.
                    if (!grouped) {
                        // deja la parada actual como previous (util en caso de agrupar la siguente parada)
                        previous = rData;
                    }
                }
            }
        }
    }

    /*=========================================================================*/
    // AUXILIARES
    /*=========================================================================*/

    private void printUnpack(JSONArray jsStop) throws JSONException {
        // Logs every column of one row by its literal name. A name outside the listed cases is
        // logged with an empty value, and a non-numeric value in one of the int or double cases
        // throws JSONException.
        log.info("==============================");
        for (int j = 0; j < jsStop.length(); j++) {
            JSONObject jsField = jsStop.getJSONObject(j);
            String colName = jsField.getString("name");
            String value = "";
            
            switch (colName) {
                case "time":
                    value = jsField.getString("content");
                    break;
                case "time_end":
                    value = jsField.getString("content");
                    break;
                case "duracion":
                    int duracion = jsField.getInt("content");
                    value = String.valueOf(duracion);
                    break;
                case "equipo":
                    value = jsField.getString("content");
                    break;
                case "codigo":
                    int codigo = jsField.getInt("content");
                    value = String.valueOf(codigo);
                    break;
                case "descripcion":
                    value = jsField.getString("content");
                    break;
                case "categoria":
                    value = jsField.getString("content");
                    break;
                case "comment":
                    value = jsField.getString("content");
                    break;
                case "flota":
                    value = jsField.getString("content");
                    break;
                case "horometro":
                    int horometro = jsField.getInt("content");
                    value = String.valueOf(horometro);
                    break;
                case "h_hist":
                    double hist = jsField.getDouble("content");
                    value = String.valueOf(hist);
                    break;
            }
            
            log.info(colName + ": " + value);
        }
    }
    
    /**
     * Builds the comma-joined equipment list sent as the request's INPUT_EQUIPO value. From each
     * expanded code list it takes the entry at position 12 and skips entries that are null, empty
     * or "-1". For kept entries "A" and "B", the text is "A,B," and the trailing comma is cut to
     * give "A,B".
     */
    private String getCodeValues() throws NoMappingException {
        String setValues = "";
        boolean hasMapping = false;
        List<List<String>> expandedCodes = CodeMapping.getStopExpandedCodesFromSS(subsystems);
        
        for (Iterator<List<String>> iterator = expandedCodes.listIterator(); iterator.hasNext();) {
            List<String> mapCodeList = iterator.next();
            String strSourceCode = mapCodeList.get(12);
            if (strSourceCode != null && !strSourceCode.equals("") && !strSourceCode.equals("-1")) {
                setValues += strSourceCode + ",";
                hasMapping = true;
            }
        }
        // Throwing when nothing was kept also guarantees setValues ends in a comma, so the
        // substring below always removes a comma and never runs on empty text.
        if (!hasMapping) {
            throw (new NoMappingException(Keys.get("No_se_han_configurado_correctamente_los_codigos_de_equipo_asociados_a_la_fuente")));
        }
        int tagListLength = setValues.length() - 1;
        setValues = setValues.substring(0, tagListLength);
        return setValues;
    }
    
    /**
     * Accepts the source's failure mode only when the catalog for the equipment's subsystem lists
     * it for the parsed stop type. The value is checked against failure mode codes first, then
     * against names, and the source text is returned unchanged on a match. A null or
     * not-configured type, an unknown catalog, a null list or no match all give not configured.
     */
    private String traducirModoFalla(String tipoDetencion, String codigoEquipo, String modoFalla) {
        if (tipoDetencion == null || tipoDetencion.equals(Keys.NO_CONFIGURADO)) {
            return Keys.NO_CONFIGURADO;
        }

        Chain chain = RMDDataManager.getInstance().getChain();
        SimocaManagerNew simocaManager = chain.getSimocaManager();
        
        // An equipment code that has no entry in ssHash passes null to getCatalogNameForSs.
        Subsystem ss = ssHash.get(codigoEquipo);
        String simocaName = simocaManager.getCatalogNameForSs(ss);
        
        if (simocaName != null) {
            TupleType tt = TupleType.parse(tipoDetencion);
            List<FailureModeRf> failureModeList = simocaManager.getListFm(tt, simocaName);
            
            if (failureModeList != null) {
                //el codigo es similar al dado por la fuente
                for (FailureModeRf fmRf : failureModeList) {
                    if (fmRf.getCode().equals(modoFalla)) {
                        return modoFalla;
                    }
                }
                
                //la descripcion es similar a la dada por la fuente
                for (FailureModeRf fmRf : failureModeList) {
                    if (fmRf.getName().equals(modoFalla)) {
                        return modoFalla;
                    }
                }
            }
        }
        return Keys.NO_CONFIGURADO;
    }
    
    /**
     * Returns the description the subsystem's catalog maps to the given cause key, rather than the
     * key itself. It falls back to not configured when the catalog, its cause map or the key is
     * missing.
     */
    private String traducirCausa(String codigoEquipo, String causa) {
        Chain chain = RMDDataManager.getInstance().getChain();
        SimocaManagerNew simocaManager = chain.getSimocaManager();
        Subsystem ss = ssHash.get(codigoEquipo);
        String simocaName = simocaManager.getCatalogNameForSs(ss);
        
        if (simocaName != null) {
            Map<String, String> causeMap = simocaManager.getCausesFromCatalog(simocaName);
            if (causeMap != null) {
                //la descripcion es similar a la dada por la fuente
                String causaDescripcion = causeMap.get(causa);
                if (causaDescripcion != null) {
                    return causaDescripcion;
                }
            }
        }
        return Keys.NO_CONFIGURADO;
    }
    
    /**
     * Works like traducirCausa but reads the catalog's symptom map, again returning the mapped
     * description rather than the key.
     */
    private String traducirSintoma(String codigoEquipo, String sintoma) {
        Chain chain = RMDDataManager.getInstance().getChain();
        SimocaManagerNew simocaManager = chain.getSimocaManager();
        Subsystem ss = ssHash.get(codigoEquipo);
        String simocaName = simocaManager.getCatalogNameForSs(ss);
        
        if (simocaName != null) {
            Map<String, String> symptomMap = simocaManager.getSymptomsFromCatalog(simocaName);
            if (symptomMap != null) {
                //la descripcion es similar a la dada por la fuente
                String sintomaDescripcion = symptomMap.get(sintoma);
                if (sintomaDescripcion != null) {
                    return sintomaDescripcion;
                }
            }
        }
        return Keys.NO_CONFIGURADO;
    }
    
    /**
     * Maps a trimmed source type text to a TupleType name by comparing it with each VALUE_
     * property in turn, and the first equal property wins. If no property matches, the result is
     * not configured. A null argument throws NullPointerException at trim, while a null property
     * simply never matches.
     */
    private String getTipoDetencion(String tipo) {
        tipo = tipo.trim();
        String returnedValue = Keys.NO_CONFIGURADO;
        if (tipo.equals(VALUE_MP)) { //Mecánica - Pequeña
            returnedValue = TupleType.MP.getName();
        } else if (tipo.equals(VALUE_MCM)) { //Mecánica - Grande-Correctiva Mayor
            returnedValue = TupleType.MCM.getName();
        } else if (tipo.equals(VALUE_MCI)) { //Mecánica - Grande-Correctiva Intermedia
            returnedValue = TupleType.MCI.getName();
        } else if (tipo.equals(VALUE_MCE)) { //Mecánica - Grande-Correctiva Intermedia
            returnedValue = TupleType.MCE.getName();
        } else if (tipo.equals(VALUE_MCCTRL)) { //Mecánica - Grande-Control de Condición
            returnedValue = TupleType.MCCTRL.getName();
        } else if (tipo.equals(VALUE_MCL)) { //Mecánica - Grande-Lubricación
            returnedValue = TupleType.MCL.getName();
        } else if (tipo.equals(VALUE_DO)) { //Demora - Operacional
            returnedValue = TupleType.DO.getName();
        } else if (tipo.equals(VALUE_DONP)) { //Demora - Operacional No Programado
            returnedValue = TupleType.DONP.getName();
        } else if (tipo.equals(VALUE_DDL)) { //Demora - Decisión de Línea
            returnedValue = TupleType.DDL.getName();
        } else if (tipo.equals(VALUE_DCE)) { //Demora - Clima Extremo
            returnedValue = TupleType.DCE.getName();
        } else if (tipo.equals(VALUE_ODNP)) { //Sin Operador Pre-Disponibilidad No Programa
            returnedValue = TupleType.ODNP.getName();
        } else if (tipo.equals(VALUE_PPP)) { //Preventiva programada
            returnedValue = TupleType.PPP.getName();
        } else if (tipo.equals(VALUE_OD)) { //Sin Operador Disponible
            returnedValue = TupleType.OD.getName();
        } else if (tipo.equals(VALUE_MCG)) { //Mayor Grande
            returnedValue = TupleType.MCG.getName();
        } else if (tipo.equals(VALUE_RES)) { //reserva
            returnedValue = TupleType.RES.getName();
        } else if (tipo.equals(VALUE_MCO)) { //Mayor pequeña
            returnedValue = TupleType.MCO.getName();
        }
        return returnedValue;
    }

    /*=========================================================================*/
    // SIN USO
    /*=========================================================================*/
    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        // Rows arrive as JSON from the SOAP reply, so the ResultSet entry point inherited from the
        // JDBC base class is not supported.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap) {
        // Replaces the map that loadData appends into. Stops extracted afterwards go into the
        // caller's map.
        this.rDataMap = rDataMap;
    }
    
    @Override
    public int getSourceCode() {
        return 3;
    }
    
    @Override
    public IRMDStop loadSourceDataToExport(ResultSet resultSet) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public String buildQueryCloseDate() throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public String buildQueryToExport(String closeDate) throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Resolves a destination from a component text according to two Utilities deployment checks.
     * Under the first check, the text is used as a key into the StopPropertiesManager set passed
     * as 3. Under the second, the component text itself is used. Either way a null or empty result
     * becomes not configured, and when neither check holds the result is empty text.
     */
    private String getDestinoFinalStr(String componente) throws NumberFormatException {
        String destinoFinalStr = "";
        
        if (Utilities.runningCollahuasi()) {
            destinoFinalStr = StopPropertiesManager.getValue(3, componente);
            destinoFinalStr = (destinoFinalStr == null || destinoFinalStr.equals("")) ? Keys.NO_CONFIGURADO : destinoFinalStr;
        } else if (Utilities.runningCodelcoDMH()) {
            destinoFinalStr = (componente == null || componente.equals("")) ? Keys.NO_CONFIGURADO : componente;
        }
        return destinoFinalStr;
    }

    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
