// Stand-in for the core library's RepositoryExtended: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository;

public class RepositoryExtended implements cl.cgs.rmes.imported.tupleManagment.repository.IRepository {
    public void fillAndReprocess(java.util.Map<java.lang.String,java.util.List<cl.cgs.rmes.imported.Tuple>> arg0, cl.cgs.rmes.common.Chain arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RepositoryExtended(java.lang.String arg0) {
    }
    public java.lang.String getAlias() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<java.lang.String> getNicks() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isEmpty() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isUsed() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.imported.Tuple> getAllTuples() {
        throw new UnsupportedOperationException("not written yet");
    }
}
