// Stand-in helper for the servers that cannot be had here (SAP, Ellipse, the mail API beside the
// engine): one HTTP server per port on this machine, shared by the services published on it.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The server of a port answers 200 at "/", the probe that the engine's connection checks make.
 */
public final class Loopback {

    public static final String HOST = "127.0.0.1";

    private static final Map<Integer, HttpServer> SERVERS = new HashMap<>();

    private Loopback() {
    }

    public static synchronized HttpServer on(int port) throws IOException {
        HttpServer server = SERVERS.get(port);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            SERVERS.put(port, server);
        }
        return server;
    }

    /** True when the host names this machine. */
    public static boolean isThisMachine(String host) {
        return host != null && (host.equals(HOST) || host.equals("localhost"));
    }
}
