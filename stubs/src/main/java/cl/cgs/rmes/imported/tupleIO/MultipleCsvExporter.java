// Stand-in for the core library's MultipleCsvExporter: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleIO;

public class MultipleCsvExporter {
    public void export(java.lang.Object arg0, java.io.File arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public MultipleCsvExporter(java.lang.String arg0, java.util.Map<cl.cgs.rmes.common.Subsystem,java.util.List<cl.cgs.rmes.imported.Tuple>> arg1) {
    }
}
