// Stand-in for the core library's StringUtils: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

public class StringUtils {
    public static java.lang.String cleanString(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
