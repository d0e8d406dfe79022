// Stand-in for the core library's Ret__WarningException__getBasicRepositoryData: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__WarningException__getBasicRepositoryData {
    public cl.cgs.rmes.imported.tupleManagment.repository.IRepository getProcessedRepository() {
        throw new UnsupportedOperationException("not written yet");
    }
}
