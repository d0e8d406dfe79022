// Stand-in for the core library's IRepositoryManager: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository;

public interface IRepositoryManager {
    java.util.List<cl.cgs.rmes.imported.tupleManagment.repository.IRepository> getRepositories();
    void remove(cl.cgs.rmes.imported.tupleManagment.repository.IRepository arg0, cl.cgs.rmes.common.Chain arg1);
    void addRepository(java.lang.Object arg0);
    void importToPlant(cl.cgs.rmes.imported.tupleManagment.repository.IRepository arg0, cl.cgs.rmes.common.Chain arg1);
    void replace(cl.cgs.rmes.imported.tupleManagment.repository.IRepository arg0, cl.cgs.rmes.imported.tupleManagment.repository.RepositoryExtended arg1, cl.cgs.rmes.common.Chain arg2);
}
