// Stand-in for the maker's core library: the kinds of tuple CSV files. Written from its callers.
package cl.cgs.rmes.imported.tupleIO;

public enum CsvType {
    DEFAULT;
}
