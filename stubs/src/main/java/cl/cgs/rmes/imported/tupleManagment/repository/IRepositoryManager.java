// Stand-in for the maker's core library: the repositories of a plant. Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository;

import cl.cgs.rmes.common.Chain;

import java.util.List;

public interface IRepositoryManager {

    /** The plant's repositories; the list itself, which callers may change. */
    List<IRepository> getRepositories();

    void addRepository(IRepository repository);

    /** Makes the repository the plant's one source of tuples: every node takes its tuples from it. */
    void importToPlant(IRepository repository, Chain chain);

    /** Drops the repository; nodes that took their tuples from it are left without. */
    void remove(IRepository repository, Chain chain);

    /** Puts the new repository in the old one's place, and in use if the old one was. */
    void replace(IRepository old, RepositoryExtended repository, Chain chain);
}
