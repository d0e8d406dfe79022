// Stand-in for the core library's TupleReaderException: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleIO;

public class TupleReaderException extends java.lang.Exception {
    public TupleReaderException(java.lang.String arg0) {
    }
}
