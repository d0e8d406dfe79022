// Stand-in for the core library's CsvExporterException: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleIO;

public class CsvExporterException extends java.lang.Exception {
    public CsvExporterException(java.lang.String arg0) {
    }
    public CsvExporterException(java.lang.String arg0, Object arg1) {
    }
}
