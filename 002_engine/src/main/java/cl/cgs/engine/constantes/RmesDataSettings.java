package cl.cgs.engine.constantes;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the RMESData plug-in (conf/rmesdata.properties, under the working folder), read
 * once: the SAP and Ellipse servers that the web service clients call are set there.
 */
public final class RmesDataSettings {

    private static final String CONF_FILE = "conf/rmesdata.properties";

    private static Properties properties;

    private RmesDataSettings() {
    }

    /**
     * The value of the key, or null when the file or the key is missing.
     */
    public static synchronized String get(String key) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = new FileInputStream(CONF_FILE)) {
                properties.load(in);
            } catch (IOException ex) {
                // Without the file nothing is set.
            }
        }
        return properties.getProperty(key);
    }
}
