// Stand-in for the core library's CsvTypeManagerFactory: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleIO;

public class CsvTypeManagerFactory {
    public static java.lang.Object get(cl.cgs.rmes.imported.tupleIO.CsvType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
