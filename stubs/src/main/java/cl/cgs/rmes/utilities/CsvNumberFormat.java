// Stand-in for the core library's CsvNumberFormat: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class CsvNumberFormat {
    public static java.lang.String format(double arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
