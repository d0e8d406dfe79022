/*
 * Queries a SOAP service for one notice number and turns the JSON result into an IRMDAviso notice
 * and an IRMDStop stoppage record. Each public entry point stores the number in nAviso, which
 * createSoapEnvelope writes into the request, and then calls the inherited callSoapWebService.
 * getBody unwraps a response held as JSON into an object with Aviso and Detencion keys.
 * extractData fills the aviso and stop fields through unpack, for later reading via getAviso and
 * getStop. readNotice and readStop each return a single record instead. unpackToStop tags a stop
 * with the notice held in the aviso field, so the order in which that field is set matters.
 */
package cl.cgs.rmesdata.datasource.sap.tqp;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.aviso.IRMDAviso;
import cl.cgs.rmesdata.transform.core.data.aviso.RMDAviso;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Avisos SAP
 */
public class SAPTqpAvisoExtractor extends ASAPTqpAvisoConnector{

    /**
     * Debug messages about single missing or unparseable fields go here; a failure of a whole
     * query is logged through java.util.logging instead.
     */
    private static final PluginLogger log = PluginServices.getLogger(SAPTqpAvisoExtractor.class);
    /**
     * Prefix expected on the Envelope and Body keys of the response; getBody looks up
     * soap:Envelope and soap:Body with it.
     */
    private final String ENVELOPE = "soap";
    /**
     * Pattern for FechaHoraInicio and FechaHoraTermino in a stop: four-digit year, month, day,
     * then 24-hour time with seconds.
     */
    private final String OUTDATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Notice number of the query in progress. Each public query sets it before calling the
     * service, and createSoapEnvelope copies it into the NumeroAviso element.
     */
    private String nAviso = "";
    /**
     * Notice from the last unpack, or null if that unpack failed; unpackToStop reads it to tag a
     * stop with its notice number.
     */
    private IRMDAviso aviso;
    /**
     * Stop from the last unpack, or null if the response lacked either the Aviso or the Detencion
     * object.
     */
    private IRMDStop stop;

    public SAPTqpAvisoExtractor(ISource source) {
        super(source);
    }

    /**
     * Runs one query and keeps both results in the aviso and stop fields through unpack. A
     * JSONException from the call is logged at SEVERE and swallowed; in that case unpack is not
     * reached, so the fields keep the values from the previous query.
     */
    public void extractData(String nroAviso){
        String soapEndpointUrl = ENDPOINT;
        String soapAction = ACTION;
        nAviso = nroAviso;
        try {
            JSONObject jsbody = callSoapWebService(soapEndpointUrl, soapAction);
            unpack(jsbody);
        } catch (JSONException ex) {
            Logger.getLogger(SAPTqpAvisoExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns only the notice built from the Aviso object and leaves the aviso and stop fields
     * untouched. Returns null if the call or the lookup of Aviso throws a JSONException.
     */
    public IRMDAviso readNotice(String nroAvisoRes){
        String soapEndpointUrl = ENDPOINT;
        String soapAction = ACTION;
        nAviso = nroAvisoRes;
        try {
            JSONObject jsbody = callSoapWebService(soapEndpointUrl, soapAction);
            JSONObject jsAviso = jsbody.getJSONObject("Aviso");

            return unpackToAviso(jsAviso);
        } catch (JSONException ex) {
            Logger.getLogger(SAPTqpAvisoExtractor.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

    }
    /**
     * Returns the stop built from the Detencion object, or null on a JSONException. The aviso
     * field holds the same notice after this returns as before.
     */
    public IRMDStop readStop(String nroAvisoRes){
        String soapEndpointUrl = ENDPOINT;
        String soapAction = ACTION;
        nAviso = nroAvisoRes;
        try {
            JSONObject jsbody = callSoapWebService(soapEndpointUrl, soapAction);
            JSONObject jsAviso = jsbody.getJSONObject("Detencion");
            IRMDAviso avisoPrevio = aviso;
            // The held notice is hidden while unpacking only when it belongs to a different
            // number, so the stop is never tagged with another notice. For example, a held notice
            // 100 and a request for 200 give a stop with no notice number, while a request for 100
            // gives a stop tagged 100.
            if(aviso!=null && !nroAvisoRes.equals(aviso.getNotificationNo())){
                aviso = null;
            }
            try {
                return unpackToStop(jsAviso);
            } finally {
                // Restored in finally so the notice held from extractData survives both a normal
                // return and an exception thrown out of unpackToStop.
                aviso = avisoPrevio;
            }
        } catch (JSONException ex) {
            java.util.logging.Logger.getLogger(SAPTqpAvisoExtractor.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

    }

    /**
     * Fills the request body with a ConsultarAviso element in the tem namespace, holding one
     * NumeroAviso element in the amc namespace whose text is nAviso. For nAviso 1000, that element
     * carries just 1000. nAviso must be set before this runs, or the element repeats the number of
     * the previous query.
     */
    @Override
    protected void createSoapEnvelope(SOAPMessage soapMessage) throws SOAPException{
        SOAPPart soapPart = soapMessage.getSOAPPart();
        String temNamespace = "tem";
        String temNamespaceURI = "http://tem.ws.com/";
        String amcNamespace = "amc";
        String amcNamespaceURI = "amc";

        // SOAP Envelope
        SOAPEnvelope envelope = soapPart.getEnvelope();
        // Both prefixes are declared on the envelope so the child elements added below can use
        // them.
        envelope.addNamespaceDeclaration(temNamespace, temNamespaceURI);
        envelope.addNamespaceDeclaration(amcNamespace, amcNamespaceURI);

        // SOAP Body
        SOAPBody soapBody = envelope.getBody();
        SOAPElement soapBodyElem = soapBody.addChildElement("ConsultarAviso", temNamespace);
        SOAPElement soapBodyElem3 = soapBodyElem.addChildElement("NumeroAviso", amcNamespace);
        soapBodyElem3.addTextNode(nAviso);
    }

    /**
     * Builds a notice from the Aviso object. Each key is read on its own, so a missing key, or one
     * org.json will not return as a string, leaves only that field empty and is logged at debug
     * level instead of failing the whole notice.
     */
    private IRMDAviso unpackToAviso(JSONObject jso){

        String autorAviso="";
        String centro="";
        String centroEmplazamiento="";
        String claseAviso="";
        String codigoCausa="";
        String codigoParteObjeto="";
        String codigoSintoma="";
        String fechaAviso="";
        String grupoCodigoCausa="";
        String grupoCodigoParteObjeto="";
        String grupoCodigoSintoma="";
        String grupoPlanificacion="";
        String horaAviso="";
        String numeroAviso="";
        String numeroEquipo="";
        String numeroOrden="";
        String puestoTrabajoResponsable="";
        String textoBreve="";
        String textoCausa="";
        String textoExplicativo="";
        String textoSintoma="";
        String ubicacionTecnica="";
        // Stays 0.0 unless DetalleOrden.CostoReal is present and numeric.
        Double costo=0.0;

        try{
            autorAviso= jso.getString("AutorAviso");
        }catch(JSONException ex){
            log.debug("Error al obtener AutorAviso: " + ex);
        }
        try{
            centro= jso.getString("Centro");
        }catch(JSONException ex){
            log.debug("Error al obtener Centro: " + ex);
        }
        try{
            centroEmplazamiento= jso.getString("CentroEmplazamiento");
        }catch(JSONException ex){
            log.debug("Error al obtener CentroEmplazamiento: " + ex);
        }
        try{
            claseAviso= jso.getString("ClaseAviso");
        }catch(JSONException ex){
            log.debug("Error al obtener ClaseAviso: " + ex);
        }
        try{
            codigoCausa= jso.getString("CodigoCausa");
        }catch(JSONException ex){
            log.debug("Error al obtener CodigoCausa: " + ex);
        }
        try{
            codigoParteObjeto= jso.getString("CodigoParteObjeto");
        }catch(JSONException ex){
            log.debug("Error al obtener CodigoParteObjeto: " + ex);
        }
        try{
            codigoSintoma= jso.getString("CodigoSintoma");
        }catch(JSONException ex){
            log.debug("Error al obtener CodigoSintoma: " + ex);
        }
        try{
            fechaAviso= jso.getString("FechaAviso");
        }catch(JSONException ex){
            log.debug("Error al obtener FechaAviso: " + ex);
        }
        try{
            grupoCodigoCausa= jso.getString("GrupoCodigoCausa");
        }catch(JSONException ex){
            log.debug("Error al obtener GrupoCodigoCausa: " + ex);
        }
        try{
            grupoCodigoParteObjeto= jso.getString("GrupoCodigoParteObjeto");
        }catch(JSONException ex){
            log.debug("Error al obtener GrupoCodigoParteObjeto: " + ex);
        }
        try{
            grupoCodigoSintoma= jso.getString("GrupoCodigoSintoma");
        }catch(JSONException ex){
            log.debug("Error al obtener GrupoCodigoSintoma: " + ex);
        }
        try{
            grupoPlanificacion= jso.getString("GrupoPlanificacion");
        }catch(JSONException ex){
            log.debug("Error al obtener GrupoPlanificacion: " + ex);
        }
        try{
            horaAviso= jso.getString("HoraAviso");
        }catch(JSONException ex){
            log.debug("Error al obtener HoraAviso: " + ex);
        }
        try{
            numeroAviso= jso.getString("NumeroAviso");
        }catch(JSONException ex){
            log.debug("Error al obtener NumeroAviso: " + ex);
        }
        try{
            numeroEquipo= jso.getString("NumeroEquipo");
        }catch(JSONException ex){
            log.debug("Error al obtener NumeroEquipo: " + ex);
        }
        try{
            numeroOrden= jso.getString("NumeroOrden");
        }catch(JSONException ex){
            log.debug("Error al obtener NumeroOrden: " + ex);
        }
        try{
            puestoTrabajoResponsable= jso.getString("PuestoTrabajoResponsable");
        }catch(JSONException ex){
            log.debug("Error al obtener PuestoTrabajoResponsable: " + ex);
        }
        try{
            textoBreve= jso.getString("TextoBreve");
        }catch(JSONException ex){
            log.debug("Error al obtener TextoBreve: " + ex);
        }
        try{
            textoCausa= jso.getString("TextoCausa");
        }catch(JSONException ex){
            log.debug("Error al obtener TextoCausa: " + ex);
        }
        try{
            textoExplicativo= jso.getString("TextoExplicativo");
        }catch(JSONException ex){
            log.debug("Error al obtener TextoExplicativo: " + ex);
        }
        try{
            textoSintoma= jso.getString("TextoSintoma");
        }catch(JSONException ex){
            log.debug("Error al obtener TextoSintoma: " + ex);
        }
        try{
            ubicacionTecnica= jso.getString("UbicacionTecnica");
        }catch(JSONException ex){
            log.debug("Error al obtener UbicacionTecnica: " + ex);
        }
        // CostoReal is nested inside DetalleOrden. The second catch covers the
        // NumberFormatException from parseDouble, so a value of 1500.5 becomes 1500.5, while
        // non-numeric text leaves the cost at 0.0.
        try {
            JSONObject orden = jso.getJSONObject("DetalleOrden");
            costo= Double.parseDouble(orden.getString("CostoReal"));
        } catch (JSONException ex) {
            log.debug("Error al obtener CostoReal: " + ex);
        } catch (Exception ex) {
            log.debug("Error al obtener CostoReal: " + ex);
        }

        // Arguments are positional, so their order must follow the RMDAviso constructor; the
        // empty-string literals fill slots this response does not supply.
        IRMDAviso aviso = new RMDAviso(numeroAviso, claseAviso, textoBreve, ubicacionTecnica, grupoPlanificacion, centro, centroEmplazamiento, autorAviso, fechaAviso, horaAviso, "", grupoCodigoParteObjeto, codigoParteObjeto, "", grupoCodigoSintoma, codigoSintoma, textoSintoma, grupoCodigoCausa, codigoCausa, textoCausa, numeroOrden, "", "", "", "", numeroEquipo, costo);
        return aviso;

    }
    /**
     * Builds a stop from the Detencion object, reading it key by key like the notice, then
     * converts the texts: dates and numbers are parsed, and empty classification fields get
     * Keys.NO_CONFIGURADO.
     */
    private IRMDStop unpackToStop(JSONObject jso){
        String fechainicio="";
        String fechaTermino="";
        String duracion="";
        String codigoEquipo="";
        String destinoFinal="";
        String costo="";
        String tipo="";
        String sintoma="";
        String modo="";
        String causa="";
        String orden="";
        String comentario="";

        try{
            fechainicio= jso.getString("FechaHoraInicio");
        }catch(JSONException ex){
            log.debug("Error al obtener FechaHoraInicio: " + ex);
        }
        try{
            fechaTermino= jso.getString("FechaHoraTermino");
        }catch(JSONException ex){
            log.debug("Error al obtener FechaHoraTermino: " + ex);
        }
        try{
            duracion = jso.getString("Duracion");
        }catch(JSONException ex){
            log.debug("Error al obtener Duracion: " + ex);
        }
        try{
            codigoEquipo = jso.getString("CodigoEquipo");
        }catch(JSONException ex){
            log.debug("Error al obtener CodigoEquipo: " + ex);
        }
        try{
            destinoFinal = jso.getString("DestinoFinal");
        }catch(JSONException ex){
            log.debug("Error al obtener DestinoFinal: " + ex);
        }
        try{
            costo = jso.getString("Costo");
        }catch(JSONException ex){
            log.debug("Error al obtener Costo: " + ex);
        }
        try{
            tipo = jso.getString("Tipo");
        }catch(JSONException ex){
            log.debug("Error al obtener Tipo: " + ex);
        }
        try{
            sintoma = jso.getString("Sintoma");
        }catch(JSONException ex){
            log.debug("Error al obtener Sintoma: " + ex);
        }
        try{
            modo = jso.getString("Modo");
        }catch(JSONException ex){
            log.debug("Error al obtener Modo: " + ex);
        }
        try{
            causa = jso.getString("Causa");
        }catch(JSONException ex){
            log.debug("Error al obtener Causa: " + ex);
        }
        try{
            orden = jso.getString("Orden");
        }catch(JSONException ex){
            log.debug("Error al obtener Orden: " + ex);
        }
        try{
            comentario = jso.getString("Comentario");
        }catch(JSONException ex){
            log.debug("Error al obtener Comentario: " + ex);
        }

        // The stop is created from the equipment code, which is empty if CodigoEquipo was missing.
        IRMDStop stop = new RMDStop(codigoEquipo);
        // An empty start leaves the start date unset, while an unparseable one sets it to null
        // explicitly; the end date below follows the same rule.
        if(!fechainicio.equals("")){
            try {
                // A local formatter is made for each parse, since SimpleDateFormat instances are
                // not safe to share between threads.
                SimpleDateFormat sdf = new SimpleDateFormat(OUTDATEFORMAT);
                Date fi = sdf.parse(fechainicio);
                stop.setFechaInicioDetencion(fi);
            } catch (ParseException ex) {
                log.debug("Fecha inicio inparseable: " + ex);
                stop.setFechaInicioDetencion(null);
            }
        }
        if(!fechaTermino.equals("")){
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(OUTDATEFORMAT);
                Date ft = sdf.parse(fechaTermino);
                stop.setFechaTerminoDetencion(ft);
            } catch (ParseException ex) {
                log.debug("Fecha termino inparseable: " + ex);
                stop.setFechaTerminoDetencion(null);
            }
        }
        // Duration must be a plain integer: 90 sets 90, while 1.5 fails Long.parseLong and leaves
        // the duration unset, unlike a bad cost, which is reset to 0.0.
        if(!duracion.equals("")){
            try {
                Long dur= Long.parseLong(duracion);
                stop.setDuracionDetencion(dur);
            } catch (Exception ex) {
                log.debug("duracion no es un numero: " + ex);
            }
        }
        // The destination falls back first to the equipment code, then to Keys.NO_CONFIGURADO when
        // that is empty too.
        if(destinoFinal.equals("")){
            stop.setDestinoFinal(!codigoEquipo.isEmpty() ? codigoEquipo : Keys.NO_CONFIGURADO);
        }else{
            stop.setDestinoFinal(destinoFinal);
        }
        // Cost is set only when present: 250.75 sets 250.75, non-numeric text sets 0.0, and an
        // empty value leaves the setter uncalled.
        if(!costo.equals("")){
            try {
                Double cost = Double.parseDouble(costo);
                stop.setCostoDetencion(cost);
            } catch (Exception ex) {
                log.debug("Costo no es doble: " + ex);
                stop.setCostoDetencion(0.0);
            }
        }
        // Type, symptom, mode and cause each default to Keys.NO_CONFIGURADO when empty, so these
        // four are never left blank.
        if(tipo.equals("")){
            stop.setTipoDetencion(Keys.NO_CONFIGURADO);
        }else{
            stop.setTipoDetencion(tipo);
        }
        if(sintoma.equals("")){
            stop.setSintomaFalla(Keys.NO_CONFIGURADO);
        }else{
            stop.setSintomaFalla(sintoma);
        }
        if(modo.equals("")){
            stop.setModoFalla(Keys.NO_CONFIGURADO);
        }else{
            stop.setModoFalla(modo);
        }
        if(causa.equals("")){
            stop.setCausaFalla(Keys.NO_CONFIGURADO);
        }else{
            stop.setCausaFalla(causa);
        }
        // setOrden is called only for a non-empty order number.
        if(!orden.equals("")){
            stop.setOrden(orden);
        }
        // Links the stop to the notice currently in the aviso field. unpack sets that field just
        // before calling here, and readStop hides it when the requested number differs.
        if(aviso!=null){
            stop.setAviso(aviso.getNotificationNo());
        }

        // Set unconditionally, so a missing Comentario yields an empty comment.
        stop.setComentario(comentario);

        return stop;
    }
    /**
     * Replaces both held records with the ones in this response. They are cleared first so a
     * failed lookup never leaves the records of a previous response. Detencion is looked up before
     * either record is built, so a response missing either object leaves both null. The notice is
     * built before the stop so unpackToStop can tag the stop with its number.
     */
    @Override
    protected void unpack(JSONObject responseBody){

        aviso = null;
        stop = null;
        try {
            JSONObject rsbodyAviso = responseBody.getJSONObject("Aviso");
            JSONObject rsbodyStop = responseBody.getJSONObject("Detencion");
            aviso = unpackToAviso(rsbodyAviso);
            stop = unpackToStop(rsbodyStop);
        } catch (JSONException ex) {
            log.debug("Error al obtener Aviso/Detencion: " + ex);
        }
        // returnMsg and errorCode are inherited and not reset here. If MensajeError is missing,
        // neither is assigned; if only CodigoError is missing, the message is updated but the code
        // keeps its previous value.
        try {
            returnMsg = responseBody.getString("MensajeError");
            errorCode = responseBody.getString("CodigoError");
        } catch (JSONException ex) {
            log.debug("Error al obtener Codigo Error: " + ex);
        }
    }
    /**
     * Returns the stop kept by the last extractData; readStop does not update it.
     */
    public IRMDStop getStop() {
        return  stop;
    }

    /**
     * Returns the notice kept by the last extractData; readNotice does not update it.
     */
    public IRMDAviso getAviso() {
        return  aviso;
    }
    /**
     * Builds a fixed response with the shape getBody returns: an Aviso object with a nested
     * DetalleOrden, plus a Detencion object, the two objects unpack expects.
     */
    private JSONObject getDummyBody() throws JSONException{
        String jsString = " {\n"
                + "\"Aviso\":{\n"
                + "\"AutorAviso\":\"????\",\n"
                + "\"Centro\":\"????\",\n"
                + "\"CentroEmplazamiento\":\"????\",\n"
                + "\"ClaseAviso\":\"????\",\n"
                + "\"CodigoCausa\":\"????\",\n"
                + "\"CodigoParteObjeto\":\"????\",\n"
                + "\"CodigoSintoma\":\"????\",\n"
                + "\"DetalleOrden\":{\n"
                + "   \"CostoPlan\":\"????\",\n"
                + "   \"CostoReal\":\"????\",\n"
                + "   \"Estatus\":\"????\",\n"
                + "   \"FechaInicio\":\"????\",\n"
                + "   \"FechaLiberacion\":\"????\",\n"
                + "   \"FechaReferencia\":\"????\",\n"
                + "   \"Moneda\":\"????\"},\n"
                + "\"FechaAviso\":\"????\",\n"
                + "\"GrupoCodigoCausa\":\"????\",\n"
                + "\"GrupoCodigoParteObjeto\":\"????\",\n"
                + "\"GrupoCodigoSintoma\":\"????\",\n"
                + "\"GrupoPlanificacion\":\"????\",\n"
                + "\"HoraAviso\":\"????\",\n"
                + "\"NumeroAviso\":\"????\",\n"
                + "\"NumeroEquipo\":\"????\",\n"
                + "\"NumeroOrden\":\"????\",\n"
                + "\"PuestoTrabajoResponsable\":\"????\",\n"
                + "\"TextoBreve\":\"????\",\n"
                + "\"TextoCausa\":\"????\",\n"
                + "\"TextoExplicativo\":\"????\",\n"
                + "\"TextoSintoma\":\"????\",\n"
                + "\"UbicacionTecnica\":\"????\"\n"
                + "},\n"
                + "\"Detencion\":{\n"
                + "\"FechaHoraInicio\":\"????\",\n"
                + "\"FechaHoraTermino\":\"????\",\n"
                + "\"Duracion\":\"????\",\n"
                + "\"CodigoEquipo\":\"????\",\n"
                + "\"DestinoFinal\":\"????\",\n"
                + "\"Costo\":\"????\",\n"
                + "\"Tipo\":\"????\",\n"
                + "\"Sintoma\":\"????\",\n"
                + "\"Modo\":\"????\",\n"
                + "\"Causa\":\"????\",\n"
                + "\"Orden\":\"????\",\n"
                + "\"Comentaio\":\"????\"\n"
                + "}\n"
                + "\t\t}";

        JSONObject jso;
        // JSONObject parses the text at once, so a syntax error surfaces here as the declared
        // JSONException.
        jso = new JSONObject(jsString);

        return jso;
    }
    /**
     * Unwraps the response, held as JSON, level by level: soap:Envelope, then soap:Body, then
     * ns2:ConsultarAvisoResponse. A missing level makes org.json throw JSONException.
     */
    @Override
    protected JSONObject getBody(JSONObject responseBody){
        JSONObject jsEnvelope = responseBody.getJSONObject(ENVELOPE + ":" + "Envelope");

        JSONObject jsBody = jsEnvelope.getJSONObject(ENVELOPE + ":" + "Body");
        JSONObject jsResponse = jsBody.getJSONObject("ns2:" + "ConsultarAvisoResponse");
        String stringResult = jsResponse.getString("ConsultarAvisoResult");

        // ConsultarAvisoResult arrives as a string, so it is parsed a second time to reach the
        // Aviso and Detencion objects.
        JSONObject jsReturn = new JSONObject(stringResult);

        return jsReturn;

    }
}
