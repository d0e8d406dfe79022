// Stand-in for the core library's RmesRepositoryMaker: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository.ui;

public class RmesRepositoryMaker {
    public void setRepositoryName(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setElements(java.io.StringReader arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setNickAliasMap(java.util.Map<java.lang.String,java.util.List<cl.cgs.rmes.common.Subsystem>> arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void create() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.imported.tupleManagment.repository.IRepository getRepository() {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesRepositoryMaker() {
    }
}
