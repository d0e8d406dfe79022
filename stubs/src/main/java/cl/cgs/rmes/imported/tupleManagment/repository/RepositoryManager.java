// Stand-in for the maker's core library: the repositories of a plant and which one its nodes use.
// Written from the callers of IRepositoryManager.
package cl.cgs.rmes.imported.tupleManagment.repository;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.StoredHistoricData;

import java.util.ArrayList;
import java.util.List;

public class RepositoryManager implements IRepositoryManager {

    private final List<IRepository> repositories = new ArrayList<IRepository>();

    @Override
    public List<IRepository> getRepositories() {
        return repositories;
    }

    @Override
    public void addRepository(IRepository repository) {
        if (!repositories.contains(repository)) {
            repositories.add(repository);
        }
    }

    @Override
    public void importToPlant(final IRepository repository, Chain chain) {
        for (IRepository other : repositories) {
            other.setUsed(false);
        }
        addRepository(repository);
        chain.getRootSubsystem().preOrden(new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem node) {
                StoredHistoricData data = new StoredHistoricData(node);
                data.setRepository(repository);
                node.setImportedData(data);
            }
        });
    }

    @Override
    public void remove(final IRepository repository, Chain chain) {
        repositories.remove(repository);
        repository.setUsed(false);
        chain.getRootSubsystem().preOrden(new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem node) {
                StoredHistoricData data = node.getImportedData();
                if (data != null && data.getRepository() == repository) {
                    node.setImportedData(null);
                }
            }
        });
    }

    @Override
    public void replace(IRepository old, RepositoryExtended repository, Chain chain) {
        int index = repositories.indexOf(old);
        boolean used = old.isUsed();
        remove(old, chain);
        if (index >= 0) {
            repositories.add(index, repository);
        }
        if (used) {
            importToPlant(repository, chain);
        } else {
            addRepository(repository);
        }
    }
}
