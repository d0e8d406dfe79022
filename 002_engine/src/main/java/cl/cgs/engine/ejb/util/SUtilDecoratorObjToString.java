/*
 * Readable text of the maps that the report services log: one "key=value" line per entry.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.rmes.common.Subsystem;

import java.util.List;
import java.util.Map;

public class SUtilDecoratorObjToString {

    /**
     * A null map gives an empty string, and entries follow the map's own iteration order.
     */
    public static String toStringMap(Map<String, String> map) {
        return lines(map);
    }

    /**
     * Each list prints through its toString, so a key keeps one line holding the whole list, for
     * example "k=[a, b]".
     */
    public static String toStringMapList(Map<String, List<String>> map) {
        return lines(map);
    }

    /**
     * Subsystems are shown by their nick.
     */
    public static String toStringSs(Map<Subsystem, Double> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<Subsystem, Double> entry : map.entrySet()) {
                // The key must be non-null, since getNickname is called on it; a null value prints
                // as "null".
                sb.append(entry.getKey().getNickname()).append('=').append(entry.getValue()).append('\n');
            }
        }
        return sb.toString();
    }

    private static String lines(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Every line ends with '\n', so {a=1} gives "a=1\n" and an empty map gives "".
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
            }
        }
        return sb.toString();
    }
}
