// Stand-in for the core library's CsvType: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleIO;

public enum CsvType {
    DEFAULT;
}
