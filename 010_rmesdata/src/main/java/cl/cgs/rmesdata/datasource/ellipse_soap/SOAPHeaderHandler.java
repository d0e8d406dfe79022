/*
 * JAX-WS handler that signs every outgoing Ellipse request with the account: a WS-Security header
 * holding a UsernameToken with the user and the password as text.
 */
package cl.cgs.rmesdata.datasource.ellipse_soap;

import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * The credentials are written as plain text into every outbound message for as long as the handler
 * instance is used.
 */
public class SOAPHeaderHandler implements SOAPHandler<SOAPMessageContext> {

    /**
     * Namespace of the WS-Security header; the Security element declares it with the wsse prefix,
     * and the child elements reuse that prefix through their ancestor.
     */
    private static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

    private final String user;
    private final String password;

    public SOAPHeaderHandler(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public boolean handleMessage(SOAPMessageContext context) {
        // The handler sees both directions, so only outbound requests get the header and inbound
        // responses pass untouched; Boolean.TRUE.equals also covers a missing property.
        if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
            try {
                SOAPEnvelope envelope = context.getMessage().getSOAPPart().getEnvelope();
                // An existing header is reused so other header entries are kept; one is created
                // only when the envelope has none.
                SOAPHeader header = envelope.getHeader() == null ? envelope.addHeader() : envelope.getHeader();
                SOAPElement token = header.addChildElement("Security", "wsse", WSSE).addChildElement("UsernameToken", "wsse");
                token.addChildElement("Username", "wsse").addTextNode(user);
                token.addChildElement("Password", "wsse").addTextNode(password);
            } catch (SOAPException ex) {
                // handleMessage cannot throw checked exceptions, so a SOAPException is wrapped and
                // aborts the call.
                throw new IllegalStateException(ex);
            }
        }
        // Returning true lets the handler chain go on with the message.
        return true;
    }

    @Override
    public boolean handleFault(SOAPMessageContext context) {
        // Faults pass on unchanged.
        return true;
    }

    @Override
    public void close(MessageContext context) {
    }

    @Override
    public Set<QName> getHeaders() {
        // No header names are claimed, so the runtime counts none of a message's mustUnderstand
        // headers as handled here.
        return Collections.emptySet();
    }
}
