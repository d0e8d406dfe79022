/*
 * Creates a SAP maintenance notice from an RMES stop, or from a novelty converted to a stop,
 * through the inherited callSoapWebService. crearAviso stores the stop in a field that
 * createSoapEnvelope reads to fill the CrearAviso body. It then hands the decoded JSON response to
 * unpack, which keeps either the notice number or the server's error code and message. getBody
 * shows the expected response shape, in which the SOAP result string is itself JSON. An instance
 * holds one stop and one notice number at a time, so each crearAviso call overwrites the stop.
 */
package cl.cgs.rmesdata.datasource.sap.tqp;

import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.text.SimpleDateFormat;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase que crea un Aviso Sap a partir de un Stop de Rmes.
 */
public class SAPTqpAvisoCreate extends ASAPTqpAvisoConnector {

    private static final PluginLogger log = PluginServices.getLogger(SAPTqpAvisoCreate.class);

    /**
     * 24-hour timestamps to the second, used for both the start and the end of the stop.
     */
    private final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    private final SimpleDateFormat dateformatter = new SimpleDateFormat(DATEFORMAT);

    private IRMDStop stop = null;

    /**
     * Empty until a response carries Response; a failed call leaves the number from the last
     * successful one.
     */
    private String numeroAviso = "";

    public SAPTqpAvisoCreate(ISource source) {
        super(source);
    }

    /**
     * Sets stop before the call because createSoapEnvelope reads every value from it.
     */
    public void crearAviso(IRMDStop rmdStop) {
        String soapEndpointUrl = ENDPOINT;
        String soapAction = ACTION;
        stop = rmdStop;
        JSONObject responseBody = callSoapWebService(soapEndpointUrl, soapAction);
        try {
            unpack(responseBody);
        } catch (JSONException ex) {
            log.debug("Error al obtener Respuesta: " + ex);
        }
    }

    /**
     * Same flow for a novelty, converted with getAsStop first.
     */
    public void crearAviso(IRMDNovelty novelty) {
        String soapEndpointUrl = ENDPOINT;
        String soapAction = ACTION;
        stop = novelty.getAsStop();
        JSONObject responseBody = callSoapWebService(soapEndpointUrl, soapAction);
        try {
            unpack(responseBody);
        } catch (JSONException ex) {
            log.debug("Error al obtener Respuesta: " + ex);
        } catch (Exception ex) {
            returnMsg = "Error: " + ex;
        }
    }

    /**
     * Writes the CrearAviso element in the tem namespace with one child per stop attribute, in the
     * order below; the child elements carry no prefix.
     */
    protected void createSoapEnvelope(SOAPMessage soapMessage) throws SOAPException {
        SOAPPart soapPart = soapMessage.getSOAPPart();
        // SOAP Envelope
        String temNameSpace = "tem";
        String temURI = "http://tem.ws.com/";

        SOAPEnvelope envelope = soapPart.getEnvelope();
        envelope.addNamespaceDeclaration(temNameSpace, temURI);
        // SOAP Body
        SOAPBody soapBody = envelope.getBody();
        SOAPElement soapBodyElem = soapBody.addChildElement("CrearAviso", temNameSpace);

        SOAPElement fechaInicio = soapBodyElem.addChildElement("FechaHoraInicio");
        fechaInicio.addTextNode(dateformatter.format(stop.getFechaInicioDetencion()));

        SOAPElement fechaTermino = soapBodyElem.addChildElement("FechaHoraTermino");
        fechaTermino.addTextNode(dateformatter.format(stop.getFechaTerminoDetencion()));

        SOAPElement duracion = soapBodyElem.addChildElement("Duracion");
        duracion.addTextNode(stop.getDuracionDetencion().toString());

        SOAPElement codigoEquipo = soapBodyElem.addChildElement("CodigoEquipo");
        codigoEquipo.addTextNode(stop.getCodigoEquipo());

        SOAPElement destinoFinal = soapBodyElem.addChildElement("DestinoFinal");
        // Usar el Código equipo si no viene el destino
        String destinoStr = stop.getDestinoFinal().equals(Keys.NO_CONFIGURADO) ? stop.getCodigoEquipo() : stop.getDestinoFinal();
        destinoFinal.addTextNode(destinoStr);

        SOAPElement costo = soapBodyElem.addChildElement("Costo");
        // A negative cost is sent as an empty Costo, so -1 gives empty text while 150.5 gives
        // 150.5.
        if (stop.getCostoDetencion() >= 0) {
            costo.addTextNode(stop.getCostoDetencion().toString());
        } else {
            costo.addTextNode("");
        }

        SOAPElement tipo = soapBodyElem.addChildElement("Tipo");
        tipo.addTextNode(stop.getTipoDetencion());

        SOAPElement sintoma = soapBodyElem.addChildElement("Sintoma");
        // Symptom, mode and cause that are NO_CONFIGURADO are sent as empty text instead of the
        // placeholder.
        String sintomaStr = stop.getSintomaFalla().equals(Keys.NO_CONFIGURADO) ? "" : stop.getSintomaFalla();
        sintoma.addTextNode(sintomaStr);

        SOAPElement modo = soapBodyElem.addChildElement("Modo");
        String modoStr = stop.getModoFalla().equals(Keys.NO_CONFIGURADO) ? "" : stop.getModoFalla();
        modo.addTextNode(modoStr);

        SOAPElement causa = soapBodyElem.addChildElement("Causa");
        String causaStr = stop.getCausaFalla().equals(Keys.NO_CONFIGURADO) ? "" : stop.getCausaFalla();
        causa.addTextNode(causaStr);

        SOAPElement orden = soapBodyElem.addChildElement("Orden");
        orden.addTextNode(stop.getOrden());

        SOAPElement comentario = soapBodyElem.addChildElement("Comentario");
        comentario.addTextNode(stop.getComentario());

        SOAPElement detalleModo = soapBodyElem.addChildElement("DetalleModo");
        String modoExplicativo = "";
        // Looks up the failure mode by mode code and equipment code to send its readable name. Any
        // failure here, including a null mode, is only logged and sends an empty DetalleModo, so
        // the request is still built.
        try {
            RMDDataManager dataManager = RMDDataManager.getInstance();
            SimocaManagerNew simocaManager = dataManager.getChain().getSimocaManager();
            FailureModeRf sm = simocaManager.getFailureMode(stop.getModoFalla(), stop.getCodigoEquipo());
            modoExplicativo = sm.getName();
        } catch (Exception ex) {
            log.debug("Error al extrar modo: " + stop.getModoFalla());
        }
        detalleModo.addTextNode(modoExplicativo);

    }

    /**
     * Reads the notice number from Response. If that key is missing, the parse-error text from
     * Keys is set and CodigoError and MensajeError are tried. If either is missing, returnMsg
     * falls back to the parse-error text, while errorCode keeps whatever was read before. A null
     * responseBody follows the same path.
     */
    protected void unpack(JSONObject responseBody) throws JSONException {
        try {
            numeroAviso = responseBody.getString("Response");
        } catch (Exception ex) {
            returnMsg = Keys.get("Error_de_parseo_respuesta");
            try {
                errorCode = responseBody.getString("CodigoError");
                returnMsg = responseBody.getString("MensajeError");
            } catch (Exception ex1) {
                returnMsg = Keys.get("Error_de_parseo_respuesta");
            }
        }
    }

    public String getNumeroAviso() {
        return numeroAviso;
    }

    /**
     * Unwraps a response whose XML was turned into JSON with prefixed keys, then parses the
     * CrearAvisoResult text as JSON again. For example, a CrearAvisoResult of {"Response":"123"}
     * yields an object from which unpack takes numeroAviso 123. A missing key makes org.json throw
     * JSONException.
     */
    protected JSONObject getBody(JSONObject responseBody) {
        JSONObject jsEnvelope = responseBody.getJSONObject("soap:Envelope");
        JSONObject jsBody = jsEnvelope.getJSONObject("soap:Body");
        JSONObject jsResponse = jsBody.getJSONObject("ns2:CrearAvisoResponse");
        String stringResult = jsResponse.getString("CrearAvisoResult");
        JSONObject jsReturn = new JSONObject(stringResult);
        return jsReturn;
    }
}
