// Stand-in for the maker's core library: tuples cannot be read. Written from its callers.
package cl.cgs.rmes.imported.tupleIO;

public class TupleReaderException extends Exception {

    public TupleReaderException(String message) {
        super(message);
    }
}
