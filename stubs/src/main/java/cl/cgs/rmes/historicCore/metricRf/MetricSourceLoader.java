// Stand-in for the maker's core library: reads the metric definition file (conf/metric.txt).
// Written from its callers.
package cl.cgs.rmes.historicCore.metricRf;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.Properties;
import java.util.Set;

/**
 * The file is a properties file with up to three keys, maintenance, outOfService and running, each
 * a list of tuple type codes separated by commas or blanks (see MetricSource); a missing key keeps
 * the default list, so an empty file gives MetricSource.DEFAULT.
 */
public class MetricSourceLoader {

    public MetricSource load(File file) throws MetricSourceLoaderException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException ex) {
            throw new MetricSourceLoaderException("No se pudo leer " + file, ex);
        }
        MetricSource defaults = MetricSource.DEFAULT;
        return new MetricSource(types(properties, "maintenance", defaults.getMaintenance(), file),
                types(properties, "outOfService", defaults.getOutOfService(), file),
                types(properties, "running", defaults.getRunning(), file));
    }

    private static Set<TupleType> types(Properties properties, String key, Set<TupleType> defaults, File file)
            throws MetricSourceLoaderException {
        String value = properties.getProperty(key);
        if (value == null) {
            return defaults;
        }
        Set<TupleType> types = EnumSet.noneOf(TupleType.class);
        for (String code : value.split("[,\\s]+")) {
            if (code.isEmpty()) {
                continue;
            }
            TupleType type = TupleType.parse(code);
            if (type == null) {
                throw new MetricSourceLoaderException("Tipo de tupla desconocido '" + code + "' en " + key + " de " + file);
            }
            types.add(type);
        }
        return types;
    }
}
