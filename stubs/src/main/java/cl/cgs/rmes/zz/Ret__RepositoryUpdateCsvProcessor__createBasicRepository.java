// Stand-in for the core library's Ret__RepositoryUpdateCsvProcessor__createBasicRepository: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__RepositoryUpdateCsvProcessor__createBasicRepository {
    public cl.cgs.rmes.imported.tupleManagment.repository.IRepository getProcessedRepository() {
        throw new UnsupportedOperationException("not written yet");
    }
}
