/*
 * Sends an update of one stop notice to a SOAP service and records the outcome. modificarAviso
 * stores the stop in a field, runs the inherited callSoapWebService with ENDPOINT and ACTION, and
 * hands the JSON result to unpack. createSoapEnvelope builds the ActualizarAviso request from the
 * stored stop. Unconfigured values and non-positive costs become empty text, and a failure-mode
 * name is added, looked up by mode and equipment code. getBody pulls the result string out of the
 * JSON form of the SOAP reply and parses it, and unpack sets returnMsg or errorCode from it.
 */
package cl.cgs.rmesdata.datasource.sap.tqp;

import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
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
 * Actualiza la información de una detención (aviso) mediante el servicio SOAP
 */
public class SAPTqpAvisoModify extends ASAPTqpAvisoConnector {

    private static final PluginLogger log = PluginServices.getLogger(SAPTqpAvisoModify.class);
    private final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Formats both stop timestamps as year-month-day with 24-hour time to the second, and is
     * shared by every request this object builds.
     */
    private final SimpleDateFormat dateformatter = new SimpleDateFormat(DATEFORMAT);
    /**
     * Stop being sent: set by modificarAviso and read by createSoapEnvelope, so it is null until
     * the first modificarAviso call.
     */
    private IRMDStop stop;
    
    public SAPTqpAvisoModify(ISource source) {
        
        super(source);
    }
    
    public void modificarAviso(IRMDStop stop){
        String soapEndpointUrl = ENDPOINT;
        String soapAction = ACTION;
        // The stop goes into a field before the call because createSoapEnvelope receives only the
        // message and reads the stop from here.
        this.stop=stop;
        JSONObject responseBody;
        responseBody = callSoapWebService(soapEndpointUrl, soapAction);
        unpack(responseBody);
        
    }
    @Override
    protected void createSoapEnvelope(SOAPMessage soapMessage) throws SOAPException {
        SOAPPart soapPart = soapMessage.getSOAPPart();

        // SOAP Envelope
        String temNameSpace = "tem";
        String temURI = "http://tem.ws.com/";
        String amcNameSpace = "amc";
        String amcURI = "amc";

        SOAPEnvelope envelope = soapPart.getEnvelope();
        envelope.addNamespaceDeclaration(temNameSpace, temURI);
        envelope.addNamespaceDeclaration(amcNameSpace, amcURI);
        // SOAP Body
        SOAPBody soapBody = envelope.getBody();
        // Children are added below in this order without a namespace prefix, so the request's
        // element order follows these statements.
        SOAPElement soapBodyElem = soapBody.addChildElement("ActualizarAviso", temNameSpace);
        
        SOAPElement fechaInicio = soapBodyElem.addChildElement("FechaHoraInicio");
        fechaInicio.addTextNode(this.dateformatter.format(this.stop.getFechaInicioDetencion()));

        
        SOAPElement fechaTermino = soapBodyElem.addChildElement("FechaHoraTermino");
        fechaTermino.addTextNode(this.dateformatter.format(this.stop.getFechaTerminoDetencion()));
        
        SOAPElement duracion = soapBodyElem.addChildElement("Duracion");
        duracion.addTextNode(this.stop.getDuracionDetencion().toString());
        
        SOAPElement codigoEquipo = soapBodyElem.addChildElement("CodigoEquipo");
        codigoEquipo.addTextNode(this.stop.getCodigoEquipo());
    
        SOAPElement destinoFinal = soapBodyElem.addChildElement("DestinoFinal");
        // Keys.NO_CONFIGURADO marks a value that was never set and is sent as empty text, not as
        // the marker; symptom, mode and cause follow the same rule.
        String destinoStr = ((this.stop.getDestinoFinal().equals(Keys.NO_CONFIGURADO)) ? "" : this.stop.getDestinoFinal());
        destinoFinal.addTextNode(destinoStr);
        
        SOAPElement costo = soapBodyElem.addChildElement("Costo");
        // Only a positive cost is sent, in Double's text form: 1500.0 becomes "1500.0", while 0 or
        // a negative cost gives an empty element.
        if(this.stop.getCostoDetencion()>0){
            costo.addTextNode(this.stop.getCostoDetencion().toString());
        }else{
            costo.addTextNode("");
        }
        SOAPElement tipo = soapBodyElem.addChildElement("Tipo");
        tipo.addTextNode(this.stop.getTipoDetencion());
        
        
        SOAPElement sintoma = soapBodyElem.addChildElement("Sintoma");
        String sintomaStr = ((this.stop.getSintomaFalla().equals(Keys.NO_CONFIGURADO)) ? "" : this.stop.getSintomaFalla());
        sintoma.addTextNode(sintomaStr);

        
        
        SOAPElement modo = soapBodyElem.addChildElement("Modo");
        String modoStr = ((this.stop.getModoFalla().equals(Keys.NO_CONFIGURADO)) ? "" : this.stop.getModoFalla());
        modo.addTextNode(modoStr);
        
        
        SOAPElement causa = soapBodyElem.addChildElement("Causa");
        String causaStr = ((this.stop.getCausaFalla().equals(Keys.NO_CONFIGURADO)) ? "" : this.stop.getCausaFalla());
        causa.addTextNode(causaStr);
        
        SOAPElement orden = soapBodyElem.addChildElement("Orden");
        orden.addTextNode(this.stop.getOrden());
        
        SOAPElement comentario = soapBodyElem.addChildElement("Comentario");
        comentario.addTextNode(this.stop.getComentario());
        
        SOAPElement aviso = soapBodyElem.addChildElement("NumeroAviso");
        aviso.addTextNode(this.stop.getAviso());
        
        
        SOAPElement detalleModo = soapBodyElem.addChildElement("DetalleModo");
        
        String modoExplicativo = "";
        
        // The mode name is optional: if the data manager or the failure-mode lookup fails, or its
        // result cannot be read, the exception is logged at debug level and DetalleModo is sent
        // empty.
        try {
                RMDDataManager dataManager = RMDDataManager.getInstance();
                SimocaManagerNew simocaManager = dataManager.getChain().getSimocaManager();

                FailureModeRf sm = simocaManager.getFailureMode(this.stop.getModoFalla(),this.stop.getCodigoEquipo()); 
                modoExplicativo=sm.getName();
        } catch (Exception ex){
            log.debug("Error al extrar modo: "+this.stop.getModoFalla()); 
        }
        
        detalleModo.addTextNode(modoExplicativo);

    }


    @Override
    protected void unpack(JSONObject responseBody) throws JSONException {
        try {
            // A "Response" string means success and becomes returnMsg, and errorCode is left as it
            // was.
            returnMsg = responseBody.getString("Response");
            
        } catch (Exception ex) {
            // Without "Response", both fields first take the parse-error text and then the
            // service's CodigoError and MensajeError. If either read fails, both revert, so a
            // reply with a code but no message still ends as a parse error.
            errorCode = Keys.get("Error_de_parseo_respuesta");
            returnMsg = Keys.get("Error_de_parseo_respuesta");
            try{
                errorCode = responseBody.getString("CodigoError");
                returnMsg = responseBody.getString("MensajeError");
            }catch (Exception ex1) {
                errorCode = Keys.get("Error_de_parseo_respuesta");
                returnMsg = Keys.get("Error_de_parseo_respuesta");
            }
        }
        
    }

    @Override
    protected JSONObject getBody(JSONObject responseBody) {
        
        // Walks soap:Envelope, soap:Body and ns2:ActualizarAvisoResponse. ActualizarAvisoResult is
        // itself a JSON document held as a string, hence the second parse. A missing key makes the
        // getters throw JSONException.
        JSONObject jsEnvelope = responseBody.getJSONObject("soap:Envelope");
        JSONObject jsBody = jsEnvelope.getJSONObject("soap:Body");
        JSONObject jsResponse = jsBody.getJSONObject("ns2:ActualizarAvisoResponse");
        String stringResult = jsResponse.getString("ActualizarAvisoResult");
        JSONObject jsReturn = new JSONObject(stringResult);
        
        
        return jsReturn;
    }
    


    
}
