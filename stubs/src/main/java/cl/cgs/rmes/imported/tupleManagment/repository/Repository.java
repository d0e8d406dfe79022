// Stand-in for the core library's Repository: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository;

public class Repository implements cl.cgs.rmes.imported.tupleManagment.repository.IRepository {
    public void put(java.lang.String arg0, java.util.List<cl.cgs.rmes.imported.Tuple> arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public Repository(java.lang.String arg0) {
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
