// Stand-in for the maker's core library: where the RMES server is. Written from its callers.
package cl.cgs.rmes.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server settings "host", "port" and "providerURL": conf/server.properties of the working
 * directory when there is one, else the one shipped beside this class's library (this machine).
 */
public class ConfigServer {

    private static final String NAME = "conf/server.properties";

    public static Properties getServerProperties() {
        Properties properties = new Properties();
        File local = new File(NAME);
        try (InputStream in = local.isFile() ? new FileInputStream(local) : ConfigServer.class.getResourceAsStream("/" + NAME)) {
            if (in == null) {
                throw new IllegalStateException("No server settings " + NAME);
            }
            properties.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException("Server settings " + NAME + " cannot be read", ex);
        }
        return properties;
    }

    public static URLSuite getServerURL() {
        Properties properties = getServerProperties();
        URLSuite url = new URLSuite();
        url.setHost(properties.getProperty("host"));
        url.setPort(properties.getProperty("port"));
        url.setProviderURL(properties.getProperty("providerURL"));
        return url;
    }
}
