// Stand-in for the core library's ConfigServer: not written yet (generated skeleton)
package cl.cgs.rmes.server;

public class ConfigServer {
    public static java.net.URL getServerURL() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Properties getServerProperties() {
        throw new UnsupportedOperationException("not written yet");
    }
}
