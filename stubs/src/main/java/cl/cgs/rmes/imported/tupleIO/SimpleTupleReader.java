// Stand-in for the core library's SimpleTupleReader: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleIO;

public class SimpleTupleReader {
    public void read(java.io.StringReader arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.imported.Tuple> getTuples() {
        throw new UnsupportedOperationException("not written yet");
    }
    public SimpleTupleReader() {
    }
}
