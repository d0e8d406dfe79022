// Stand-in for the SAP server whose notice web services the engine and the RMESData plug-in call
// (SI_AvisoMantenimiento_Create_Out, _Read_Out, _Update_Out and SI_ListarAvisos, document/literal
// as in the WSDLs of the engine's client types). Keeps the notices in memory. Written from the
// callers.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A created notice gets the next number and is kept in the form that reading gives back: the
 * header (date and time joined into one dateTime) and its items with their causes. A change sets
 * the header fields it carries and adds the items with action code 01. Listing gives each notice
 * (or the one asked for) with the order and real cost assigned to it. Every answer that saves
 * says "Aviso n grabado".
 */
@WebServiceProvider(serviceName = "BS_RMES", portName = "HTTP_Port", targetNamespace = "urn:rmes:sap:andina")
@ServiceMode(Service.Mode.PAYLOAD)
public class SapServer implements Provider<Source> {

    private static final String NS = "urn:rmes:sap:andina:";
    private static final List<String> PATHS = Arrays.asList("/BS_RMES/SI_AvisoMantenimiento_Create_Out",
            "/BS_RMES/SI_AvisoMantenimiento_Read_Out", "/BS_RMES/SI_AvisoMantenimiento_Update_Out", "/BS_RMES/SI_ListarAvisos");
    private static final List<String> HEADER = Arrays.asList("numeroAviso", "descripcionCorto", "descripcionLargo",
            "ubicacionTecnica", "equipo", "conjunto", "grupoPlanificador", "centroPlanificacion", "puestoTrabajo",
            "centroPuestoTrabajo", "responsable", "autorAviso", "fechahoraInicioAviso", "fechahoraInicioAveria",
            "fechahoraTerminoAveria");

    private final Map<String, Notice> notices = new LinkedHashMap<>();
    private long lastNumber = 10000000L;

    private static final class Notice {
        final Map<String, String> header = new LinkedHashMap<>();
        final List<Element> items = new ArrayList<>();
        String order = "";
        String cost = "";
    }

    /** Publishes the four services on this machine's port. */
    public static SapServer publish(int port) throws IOException {
        SapServer server = new SapServer();
        for (String path : PATHS) {
            Endpoint.create(server).publish(Loopback.on(port).createContext(path));
        }
        return server;
    }

    /** Gives the notice its work order and real cost, as SAP does once the order is worked. */
    public synchronized void assignOrder(String numeroAviso, String order, String cost) {
        Notice notice = notices.get(numeroAviso);
        notice.order = order;
        notice.cost = cost;
    }

    @Override
    public synchronized Source invoke(Source request) {
        try {
            Element in = element(request);
            Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            switch (in.getLocalName()) {
                case "MT_CrearAviso":
                    return new DOMSource(create(in, out));
                case "MT_ReadAviso":
                    return new DOMSource(read(text(in, "numeroAviso"), out));
                case "MT_UpdateAviso":
                    return new DOMSource(update(in, out));
                case "MT_ListarAvisos_Request":
                    return new DOMSource(list(text(in, "NRO_AVISO"), "X".equals(text(in, "CHECK_COSTO")), out));
                default:
                    throw new IllegalArgumentException("Operación desconocida " + in.getLocalName());
            }
        } catch (ParserConfigurationException | TransformerException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private Element create(Element in, Document out) {
        Notice notice = new Notice();
        String number = String.valueOf(++lastNumber);
        notice.header.put("numeroAviso", number);
        for (Element field : children(in)) {
            String name = field.getLocalName();
            if (HEADER.contains(name)) {
                notice.header.put(name, field.getTextContent());
            } else if (name.startsWith("fecha") && !field.getTextContent().isEmpty()) {
                String time = text(in, name.replace("fecha", "hora"));
                String suffix = name.substring("fecha".length());
                notice.header.put("fechahora" + (suffix.equals("Aviso") ? "InicioAviso" : suffix),
                        field.getTextContent() + (time.isEmpty() || time.startsWith("T") ? "" : "T") + time);
            } else if (name.equals("Item")) {
                notice.items.add(stored(field));
            }
        }
        notices.put(number, notice);
        return confirmation(out, "crear_aviso", "MaintenanceRequestCreateConfirmation_sync", number, "Aviso " + number + " grabado");
    }

    private Element read(String number, Document out) {
        Element answer = out.createElementNS(NS + "leer_aviso", "ns:MT_ReadAvisoRes");
        out.appendChild(answer);
        Notice notice = notices.get(number);
        if (notice != null) {
            for (String name : HEADER) {
                if (notice.header.containsKey(name)) {
                    add(answer, name, notice.header.get(name));
                }
            }
            for (Element item : notice.items) {
                answer.appendChild(out.importNode(item, true));
            }
        }
        return answer;
    }

    private Element update(Element in, Document out) {
        String number = text(in, "numeroAviso");
        Notice notice = notices.get(number);
        if (notice == null) {
            return confirmation(out, "modificar_aviso", "MaintenanceRequestChangeConfirmation_sync", null, "Aviso " + number + " no existe");
        }
        for (Element field : children(in)) {
            String name = field.getLocalName();
            if (HEADER.contains(name) && !name.equals("numeroAviso")) {
                notice.header.put(name, field.getTextContent());
            } else if (name.equals("Item") && "01".equals(text(field, "actionCode"))) {
                notice.items.add(stored(field));
            } else if (name.equals("Item")) {
                return confirmation(out, "modificar_aviso", "MaintenanceRequestChangeConfirmation_sync", null,
                        "Código de acción " + text(field, "actionCode") + " no soportado");
            }
        }
        return confirmation(out, "modificar_aviso", "MaintenanceRequestChangeConfirmation_sync", number, "Aviso " + number + " grabado");
    }

    private Element list(String number, boolean withCost, Document out) {
        Element answer = out.createElementNS(NS + "listar_avisos", "ns:MT_ListarAvisos_Response");
        out.appendChild(answer);
        Element listed = add(answer, "T_NOTIF_LIST", null);
        for (Map.Entry<String, Notice> entry : notices.entrySet()) {
            if (number.isEmpty() || number.equals(entry.getKey())) {
                Element aviso = add(listed, "AVISO", null);
                add(aviso, "NRO_AVISO", entry.getKey());
                add(aviso, "NRO_ORDEN", entry.getValue().order);
                if (withCost) {
                    add(aviso, "COSTO_REAL", entry.getValue().cost);
                }
            }
        }
        return answer;
    }

    /** The confirmation: the notice's ID when it was saved, and the log with the note. */
    private static Element confirmation(Document out, String service, String name, String number, String note) {
        Element answer = out.createElementNS(NS + service, "ns:" + name);
        out.appendChild(answer);
        if (number != null) {
            add(add(answer, "MaintenanceRequest", null), "ID", number);
        }
        Element item = add(add(answer, "Log", null), "Item", null);
        add(item, "TypeID", service);
        add(item, "SeverityCode", number != null ? "1" : "3");
        add(item, "Note", note);
        return answer;
    }

    /** A copy of the item without the action codes and IDs of a change, in a document of its own. */
    private static Element stored(Element item) {
        Element copy = (Element) item.cloneNode(true);
        for (String name : new String[] {"actionCode", "ID"}) {
            for (Node node : nodes(copy.getElementsByTagName(name))) {
                node.getParentNode().removeChild(node);
            }
        }
        return copy;
    }

    private static List<Node> nodes(org.w3c.dom.NodeList nodes) {
        List<Node> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add(nodes.item(i));
        }
        return list;
    }

    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }

    /** The request's payload as a DOM element. */
    static Element element(Source request) throws TransformerException {
        DOMResult parsed = new DOMResult();
        TransformerFactory.newInstance().newTransformer().transform(request, parsed);
        Node root = parsed.getNode();
        return root instanceof Document ? ((Document) root).getDocumentElement() : (Element) root;
    }

    /** The text of the first child element of that name, or "". */
    static String text(Element parent, String name) {
        for (Element child : children(parent)) {
            if (name.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    /** Adds an unqualified child element, with the text when there is one. */
    private static Element add(Element parent, String name, String text) {
        Element child = parent.getOwnerDocument().createElementNS(null, name);
        if (text != null) {
            child.setTextContent(text);
        }
        parent.appendChild(child);
        return child;
    }
}
