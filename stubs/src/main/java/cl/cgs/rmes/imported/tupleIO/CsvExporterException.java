// Stand-in for the maker's core library: a CSV file cannot be written. Written from its callers.
package cl.cgs.rmes.imported.tupleIO;

public class CsvExporterException extends Exception {

    public CsvExporterException(String message) {
        super(message);
    }

    public CsvExporterException(String message, Throwable cause) {
        super(message, cause);
    }
}
