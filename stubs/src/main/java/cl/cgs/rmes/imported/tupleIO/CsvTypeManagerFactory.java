// Stand-in for the maker's core library: gives the format of a kind of tuple CSV file. Written from its callers.
package cl.cgs.rmes.imported.tupleIO;

public class CsvTypeManagerFactory {

    public static CsvTypeManager get(CsvType type) {
        return new CsvTypeManager();
    }
}
