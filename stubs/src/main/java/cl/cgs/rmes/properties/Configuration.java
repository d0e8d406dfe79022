// Stand-in for the maker's core library: the program's settings. Written from its callers.
package cl.cgs.rmes.properties;

import cl.cgs.rmes.historicCore.metricRf.MetricSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Settings as keys and text values. A settings file (conf/conf.xml, the one the engine reads too) is
 * a Java properties file in XML form. The shared instance reads conf/conf.xml of the working
 * directory when there is one, and storeProperties writes back to the file the settings were read
 * from. Keys read here: fieldSeparator (";"), lastFolder (the user's home), locale ("es-CL"),
 * language ("es"), timeZone, flavor, onlyRmesdata, authorizationRequired; keys starting with
 * "metric.", "propagation." and "effectiveness." form the sections of those names.
 */
public class Configuration {

    private static final File DEFAULT_FILE = new File("conf", "conf.xml");
    private static Configuration instance;

    private final Properties values = new Properties();
    private MetricSource metricSource;
    private File file;

    public Configuration() {
    }

    public static synchronized Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
            if (DEFAULT_FILE.isFile()) {
                instance.load(DEFAULT_FILE);
            }
        }
        return instance;
    }

    /** Reads the settings file (Java XML properties) over the current settings. */
    public void load(File settings) {
        Properties read = new Properties();
        try (InputStream in = new FileInputStream(settings)) {
            read.loadFromXML(in);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Settings file " + settings + " cannot be read", ex);
        }
        values.putAll(read);
        file = settings;
    }

    /** Takes each member of the object as a setting; nested objects give "member.key" settings. */
    public void loadFromJSON(JSONObject json) {
        putAll("", json);
    }

    private void putAll(String prefix, JSONObject json) {
        for (String key : json.keySet()) {
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                putAll(prefix + key + ".", (JSONObject) value);
            } else if (value != JSONObject.NULL) {
                values.setProperty(prefix + key, String.valueOf(value));
            }
        }
    }

    /** Takes the other configuration's settings and metric source in place of these. */
    public void update(Configuration other) {
        values.clear();
        values.putAll(other.values);
        metricSource = other.metricSource;
    }

    /** Writes the settings to the file they were read from; settings read from no file stay in memory. */
    public void storeProperties() {
        if (file == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.storeToXML(out, null);
        } catch (IOException ex) {
            throw new IllegalStateException("Settings file " + file + " cannot be written", ex);
        }
    }

    public String get(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public void set(String key, String value) {
        values.setProperty(key, value);
    }

    public MetricSource getMetricSource() {
        return metricSource;
    }

    public void setMetricSource(MetricSource metricSource) {
        this.metricSource = metricSource;
    }

    public String getFieldSeparator() {
        return get("fieldSeparator", ";");
    }

    public String getLastFolder() {
        return get("lastFolder", System.getProperty("user.home"));
    }

    public void setLastFolder(String lastFolder) {
        set("lastFolder", lastFolder);
    }

    public Locale getLocale() {
        return Locale.forLanguageTag(get("locale", "es-CL"));
    }

    public String getLanguage() {
        return get("language", "es");
    }

    public Section getConfigurationMetric() {
        return new Section("metric");
    }

    public Section getConfigurationPropagation() {
        return new Section("propagation");
    }

    public Section getConfigurationEffectiveness() {
        return new Section("effectiveness");
    }

    /** The settings whose keys start with a section name and a dot. */
    public class Section {

        private final String name;

        Section(String name) {
            this.name = name;
        }

        public String get(String key) {
            return values.getProperty(name + "." + key);
        }

        /** The OEE model of the effectiveness section ("effectiveness.oeeModel"), or null. */
        public String getOeeModel() {
            return get("oeeModel");
        }

        @Override
        public String toString() {
            Map<String, String> section = new TreeMap<String, String>();
            for (String key : values.stringPropertyNames()) {
                if (key.startsWith(name + ".")) {
                    section.put(key.substring(name.length() + 1), values.getProperty(key));
                }
            }
            return name + section;
        }
    }
}
