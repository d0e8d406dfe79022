// Stand-in for the maker's core library: cleans texts before they go to a tuple CSV file. Written from its
// callers.
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

public class StringUtils {

    /** The text without field separators (';' becomes ',') and line breaks, trimmed; null stays null. */
    public static String cleanString(Object value) {
        if (value == null) {
            return null;
        }
        return value.toString().replace(';', ',').replace('\n', ' ').replace('\r', ' ').trim();
    }
}
