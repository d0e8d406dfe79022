/*
 * Sends a ConsultarOrden SOAP request carrying a single order number through the inherited
 * callSoapWebService; the returned JSON is discarded, so nothing from the reply is kept by this
 * class.
 */
package cl.cgs.rmesdata.datasource.sap.tqp;

import cl.cgs.rmesdata.datasource.base.source.ISource;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consulta una orden mediante el servicio SOAP
 */
public class SAPTqpOrdenExtractor  extends ASAPTqpAvisoConnector{

    /**
     * Order number written into NumeroOrden; it is empty until the lookup method sets it, and
     * createSoapEnvelope reads it.
     */
    private String orden="";

    
    public SAPTqpOrdenExtractor(ISource source) {
        
        super(source);
    }
    
    /**
     * Although it shares the class name, this is a void method and not a constructor, so it must
     * be called explicitly after construction. The order is stored before the call because
     * createSoapEnvelope reads it from the field.
     */
    public void SAPTqpOrdenExtractor(String orden){
        String soapEndpointUrl = ENDPOINT;
        String soapAction = ACTION;
        this.orden=orden;
        callSoapWebService(soapEndpointUrl, soapAction);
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
        SOAPElement soapBodyElem = soapBody.addChildElement("ConsultarOrden", temNameSpace);
        
        
        SOAPElement numeroOrden = soapBodyElem.addChildElement("NumeroOrden");
        numeroOrden.addTextNode(this.orden);      
        
    }

    @Override
    protected void unpack(JSONObject responseBody) throws JSONException {  
    
    }
    
    @Override
    protected JSONObject getBody(JSONObject responseBody){
        throw new UnsupportedOperationException("Not supported yet."); }


}
