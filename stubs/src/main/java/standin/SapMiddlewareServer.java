// Stand-in for the SAP middleware whose SOAP service the RMESData plug-in's SAP source calls in its SOAP
// connection type (operations CrearAviso, ActualizarAviso and ConsultarAviso of namespace http://tem.ws.com/,
// each answering in <Operation>Result a JSON text). Keeps the notices it creates in memory. Written from the
// caller's requests and from the replies it reads.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A created notice is numbered from 20000001 and keeps the stop it was made from (its Detencion: dates,
 * duration, equipment, type, codes, order, comment); a change replaces the fields it carries. Reading gives
 * the notice (its Aviso: number, equipment, order and real cost) and its stop. Once SAP works the notice's
 * order, assignOrder gives it the order and its real cost. A notice that does not exist is an error
 * (CodigoError, MensajeError), as the middleware answers.
 */
public class SapMiddlewareServer {

    private static final List<String> STOP_FIELDS = Arrays.asList("FechaHoraInicio", "FechaHoraTermino", "Duracion",
            "CodigoEquipo", "DestinoFinal", "Costo", "Tipo", "Sintoma", "Modo", "Causa", "Orden", "Comentario");

    private final Map<String, JSONObject> stops = new LinkedHashMap<>();
    private long lastNumber = 20000000L;

    /** Publishes the service on this machine's port, at the path given. */
    public static SapMiddlewareServer publish(int port, String path) throws IOException {
        SapMiddlewareServer server = new SapMiddlewareServer();
        Loopback.on(port).createContext(path, server::answer);
        return server;
    }

    /** Gives the notice its work order and the order's real cost. */
    public synchronized void assignOrder(String numeroAviso, String orden, String costoReal) {
        stops.get(numeroAviso).put("Orden", orden).put("Costo", costoReal);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String reply;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document in = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Element body = (Element) in.getElementsByTagNameNS("*", "Body").item(0);
            Element operation = firstElement(body);
            JSONObject result = serve(operation.getLocalName(), fields(operation));
            reply = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns2:" + operation.getLocalName() + "Response xmlns:ns2=\"http://tem.ws.com/\"><"
                    + operation.getLocalName() + "Result>" + escape(result.toString()) + "</" + operation.getLocalName()
                    + "Result></ns2:" + operation.getLocalName() + "Response></soap:Body></soap:Envelope>";
        } catch (Exception ex) {
            reply = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                    + "<faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(ex.getMessage()))
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject serve(String operation, Map<String, String> fields) {
        String number = fields.get("NumeroAviso");
        switch (operation) {
            case "CrearAviso":
                number = String.valueOf(++lastNumber);
                JSONObject stop = new JSONObject();
                for (String name : STOP_FIELDS) {
                    stop.put(name, fields.getOrDefault(name, ""));
                }
                stops.put(number, stop);
                return new JSONObject().put("Response", number);
            case "ActualizarAviso":
                if (!stops.containsKey(number)) {
                    return error(number);
                }
                for (String name : STOP_FIELDS) {
                    if (fields.containsKey(name)) {
                        stops.get(number).put(name, fields.get(name));
                    }
                }
                return new JSONObject().put("Response", "Aviso " + number + " actualizado");
            case "ConsultarAviso":
                if (!stops.containsKey(number)) {
                    return error(number);
                }
                JSONObject saved = stops.get(number);
                JSONObject notice = new JSONObject().put("NumeroAviso", number)
                        .put("NumeroEquipo", saved.getString("CodigoEquipo")).put("TextoBreve", saved.getString("Comentario"))
                        .put("NumeroOrden", saved.getString("Orden"))
                        .put("DetalleOrden", new JSONObject().put("CostoReal", saved.getString("Costo")));
                return new JSONObject().put("Aviso", notice).put("Detencion", new JSONObject(saved.toString()));
            default:
                throw new IllegalArgumentException("Operacion desconocida " + operation);
        }
    }

    private static JSONObject error(String number) {
        return new JSONObject().put("CodigoError", "404").put("MensajeError", "Aviso " + number + " no existe");
    }

    /** The operation's fields, by their local names. */
    private static Map<String, String> fields(Element operation) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Node child = operation.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                fields.put(child.getLocalName(), child.getTextContent().trim());
            }
        }
        return fields;
    }

    private static Element firstElement(Element parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("Mensaje sin operacion");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
