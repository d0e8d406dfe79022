// Stand-in for the core library's SingleCsvExporter: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleIO;

public class SingleCsvExporter {
    public void export() {
        throw new UnsupportedOperationException("not written yet");
    }
    public SingleCsvExporter(java.lang.String arg0, java.util.List<cl.cgs.rmes.imported.Tuple> arg1, java.lang.String arg2) {
    }
}
