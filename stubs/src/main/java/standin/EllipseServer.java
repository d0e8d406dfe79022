// Stand-in for the Ellipse server whose web services the engine and the RMESData plug-in call
// (WorkRequestService and WorkOrderService, operation read, document/literal as in the WSDLs of
// the engine's client types). Reads the work requests and orders put in it. Written from the
// callers.
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A work request is read by its requestId, a work order by its prefix and number; one that was
 * not put in is a fault, as Ellipse answers.
 */
@WebServiceProvider(serviceName = "EllipseServices", portName = "HttpPort", targetNamespace = "http://ellipse.enterpriseservice.mincom.com")
@ServiceMode(Service.Mode.PAYLOAD)
public class EllipseServer implements Provider<Source> {

    private static final String WORK_REQUEST = "http://workrequest.ellipse.enterpriseservice.mincom.com";
    private static final String WORK_ORDER = "http://workorder.ellipse.enterpriseservice.mincom.com";
    private static final List<String> WORK_REQUEST_FIELDS = Arrays.asList("requestId", "requestIdDescription1",
            "requestTypeDescription", "classification", "classificationDescription", "equipmentNo", "workGroupDescription",
            "raisedDate", "raisedTime", "raisedUserDescription");

    private final Map<String, Map<String, String>> workRequests = new HashMap<>();
    private final Map<String, String> workOrderCosts = new HashMap<>();

    /** Publishes both services on this machine's port, at the paths of the client types. */
    public static EllipseServer publish(int port) throws IOException {
        EllipseServer server = new EllipseServer();
        Endpoint.create(server).publish(Loopback.on(port).createContext("/ews/services/WorkRequestService"));
        Endpoint.create(server).publish(Loopback.on(port).createContext("/ews/services/WorkOrderService"));
        return server;
    }

    /** A work request: its fields by the names of the read reply (requestId among them). */
    public synchronized void putWorkRequest(Map<String, String> fields) {
        workRequests.put(fields.get("requestId"), new HashMap<>(fields));
    }

    public synchronized void putWorkOrder(String prefix, String no, String actualTotalCost) {
        workOrderCosts.put(prefix + no, actualTotalCost);
    }

    @Override
    public synchronized Source invoke(Source request) {
        try {
            Element in = SapServer.element(request);
            Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element answer = out.createElementNS(in.getNamespaceURI(), "ns:readResponse");
            out.appendChild(answer);
            Element reply = add(answer, "out", null);
            Element parameters = (Element) in.getElementsByTagNameNS("*", "requestParameters").item(0);
            if (WORK_REQUEST.equals(in.getNamespaceURI())) {
                String id = SapServer.text(parameters, "requestId");
                Map<String, String> fields = workRequests.get(id);
                if (fields == null) {
                    throw new IllegalArgumentException("No existe la solicitud de trabajo " + id);
                }
                for (String name : WORK_REQUEST_FIELDS) {
                    if (fields.containsKey(name)) {
                        add(reply, name, fields.get(name));
                    }
                }
            } else if (WORK_ORDER.equals(in.getNamespaceURI())) {
                Element workOrder = (Element) parameters.getElementsByTagNameNS("*", "workOrder").item(0);
                String key = SapServer.text(workOrder, "prefix") + SapServer.text(workOrder, "no");
                if (!workOrderCosts.containsKey(key)) {
                    throw new IllegalArgumentException("No existe la orden de trabajo " + key);
                }
                add(reply, "actualTotalCost", workOrderCosts.get(key));
            }
            return new DOMSource(answer);
        } catch (ParserConfigurationException | TransformerException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Adds a child in the parent's namespace, with the text when there is one. */
    private static Element add(Element parent, String name, String text) {
        Element child = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), "ns:" + name);
        if (text != null) {
            child.setTextContent(text);
        }
        parent.appendChild(child);
        return child;
    }
}
