package cl.cgs.engine.ejb.local.beans.manager.rest;

/**
 * Address of the application server that holds the engine's REST APIs (such as api-email). They
 * are deployed beside the engine, so the host and port are the server's own bind address and HTTP
 * port, read from the server's settings (the system properties jboss.bind.address and
 * jboss.http.port).
 */
public class URLServer {

    private final String host;
    private final String port;

    public URLServer() {
        this.host = System.getProperty("jboss.bind.address");
        this.port = System.getProperty("jboss.http.port");
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }
}
