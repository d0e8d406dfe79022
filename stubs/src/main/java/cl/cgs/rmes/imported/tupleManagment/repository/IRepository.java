// Stand-in for the core library's IRepository: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository;

public interface IRepository {
    java.lang.String getAlias();
    java.util.List<java.lang.String> getNicks();
    boolean isEmpty();
    boolean isUsed();
    java.util.List<cl.cgs.rmes.imported.Tuple> getAllTuples();
}
