package cl.cgs.rmesdata.datasource.sap.tqp;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * Conector SOAP al middleware SAP (modo SOAP de la fuente SAP): arma el
 * mensaje de cada operacion (createSoapEnvelope), lo envia al endpoint de la
 * fuente con su usuario y clave, y entrega la respuesta como JSON (getBody).
 */
public abstract class ASAPTqpAvisoConnector {

    private static final PluginLogger log = PluginServices.getLogger(ASAPTqpAvisoConnector.class);

    /** Direccion del servicio: servidor y puerto de la fuente SAP, mas su endpoint. */
    protected final String ENDPOINT;
    /** SOAPAction de las operaciones del servicio (se despachan por el cuerpo). */
    protected final String ACTION = "";

    protected final ISource source;
    protected String errorCode = "";
    protected String returnMsg = "";

    public ASAPTqpAvisoConnector(ISource source) {
        this.source = source;
        String endpoint = source instanceof SAPWSSource ? ((SAPWSSource) source).getEndpoint() : null;
        String address = "http://" + source.getHost() + ":" + source.getPort();
        if (endpoint != null && !endpoint.isEmpty()) {
            address += endpoint.startsWith("/") ? endpoint : "/" + endpoint;
        }
        this.ENDPOINT = address;
    }

    /** Agrega al mensaje el cuerpo de la operacion. */
    protected abstract void createSoapEnvelope(SOAPMessage soapMessage) throws SOAPException;

    /** Lee la respuesta de la operacion. */
    protected abstract void unpack(JSONObject responseBody) throws JSONException;

    /** Extrae el resultado de la operacion desde la respuesta completa. */
    protected abstract JSONObject getBody(JSONObject responseBody);

    /**
     * Llama al servicio y entrega el resultado de la operacion; un objeto
     * vacio si la llamada falla (errorCode y returnMsg dicen por que).
     */
    protected JSONObject callSoapWebService(String soapEndpointUrl, String soapAction) {
        SOAPConnection soapConnection = null;
        try {
            soapConnection = SOAPConnectionFactory.newInstance().createConnection();
            SOAPMessage soapResponse = soapConnection.call(createSOAPRequest(soapAction), soapEndpointUrl);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapResponse.writeTo(out);
            JSONObject response = XML.toJSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return getBody(response);
        } catch (Exception ex) {
            log.error("Error al llamar al servicio SOAP [" + soapEndpointUrl + "]", ex);
            errorCode = ex.getClass().getSimpleName();
            returnMsg = "Error: " + ex.getMessage();
            return new JSONObject();
        } finally {
            if (soapConnection != null) {
                try {
                    soapConnection.close();
                } catch (SOAPException ex) {
                    log.debug("Error al cerrar la conexion SOAP: " + ex);
                }
            }
        }
    }

    private SOAPMessage createSOAPRequest(String soapAction) throws Exception {
        SOAPMessage soapMessage = MessageFactory.newInstance().createMessage();
        MimeHeaders headers = soapMessage.getMimeHeaders();
        headers.addHeader("SOAPAction", soapAction);
        String account = source.getUserName() + ":" + source.getPassword();
        headers.addHeader("Authorization", "Basic "
                + Base64.getEncoder().encodeToString(account.getBytes(StandardCharsets.UTF_8)));
        createSoapEnvelope(soapMessage);
        soapMessage.saveChanges();
        return soapMessage;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getReturnErrorCode() {
        return errorCode;
    }
}
