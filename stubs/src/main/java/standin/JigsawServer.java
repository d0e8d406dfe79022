// Stand-in for the Jigsaw server (the mine's dispatch system) whose state-times service the RMESData
// plug-in's Jigsaw source calls: the SOAP procedure SP_DETALLE_TIEMPOS_ESTADOS, asked for the days
// FECHA_DESDE to FECHA_HASTA (yyyyMMdd) and the equipment EQUIPO (codes joined by commas), answering
// one row (Row, its Column elements named) per state of those equipment in those days. Keeps the
// states put in it. Written from the caller's request and from the reply it reads.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * A state is an equipment's event: its start and end, its state code, description and category
 * ("Efectivo" is working time); the reply gives its duration in seconds and its times with their
 * offset. A day asked for runs from its 00:00 to the next day's.
 */
public class JigsawServer {

    private static final String NS = "http://xmlns.oracle.com/pcbpel/adapter/db/jmineops/dbo/SP_DETALLE_TIEMPOS_ESTADOS/";

    private final List<String[]> states = new ArrayList<>();

    /** Publishes the service on this machine's port, at the path given. */
    public static JigsawServer publish(int port, String path) throws IOException {
        JigsawServer server = new JigsawServer();
        Loopback.on(port).createContext(path, server::answer);
        return server;
    }

    /** A state of an equipment; the times as yyyy-MM-dd HH:mm:ss of this machine's zone. */
    public synchronized void putState(String equipment, String start, String end, int code, String description,
            String category, String comment) {
        states.add(new String[]{equipment, start, end, String.valueOf(code), description, category, comment});
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            Document in = parse(exchange);
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            Date from = day.parse(text(in, "FECHA_DESDE"));
            Date to = new Date(day.parse(text(in, "FECHA_HASTA")).getTime() + 86400000L);
            List<String> equipment = Arrays.asList(text(in, "EQUIPO").split(","));
            reply = rows(from, to, equipment).getBytes(StandardCharsets.UTF_8);
        } catch (Exception ex) {
            status = 500;
            reply = ("<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\"><env:Body><env:Fault>"
                    + "<faultcode>env:Client</faultcode><faultstring>" + escape(String.valueOf(ex.getMessage()))
                    + "</faultstring></env:Fault></env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized String rows(Date from, Date to, List<String> equipment) throws ParseException {
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        StringBuilder rows = new StringBuilder();
        for (String[] state : states) {
            Date start = local.parse(state[1]);
            Date end = local.parse(state[2]);
            if (equipment.contains(state[0]) && start.before(to) && end.after(from)) {
                rows.append("<Row>").append(column("EQUIPO", state[0])).append(column("INICIO", iso.format(start)))
                        .append(column("TERMINO", iso.format(end)))
                        .append(column("DURACION", String.valueOf((end.getTime() - start.getTime()) / 1000)))
                        .append(column("CODIGO", state[3])).append(column("DESCRIPCION", state[4]))
                        .append(column("CATEGORIA", state[5])).append(column("COMENTARIO", state[6])).append("</Row>");
            }
        }
        return "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\"><env:Header/><env:Body>"
                + "<OutputParameters xmlns=\"" + NS + "\"><P_RESULTADO>" + rows + "</P_RESULTADO></OutputParameters>"
                + "</env:Body></env:Envelope>";
    }

    /** A column; none for an empty value (a null of the procedure). */
    private static String column(String name, String value) {
        return value.isEmpty() ? "" : "<Column name=\"" + name + "\">" + escape(value) + "</Column>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String text(Document in, String name) {
        return in.getElementsByTagNameNS("*", name).item(0).getTextContent().trim();
    }

    private static Document parse(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(exchange.getRequestBody());
    }
}
