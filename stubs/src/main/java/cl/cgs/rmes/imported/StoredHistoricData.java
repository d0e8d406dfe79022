// Stand-in for the maker's core library: the imported data of one plant node. Written from its callers.
package cl.cgs.rmes.imported;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Binds a node to the repository it takes its tuples from. */
public class StoredHistoricData {

    private final Subsystem subsystem;
    private IRepository repository;

    public StoredHistoricData(Subsystem subsystem) {
        this.subsystem = subsystem;
    }

    public IRepository getRepository() {
        return repository;
    }

    /** Binds the repository; a repository the plant's data is taken from is in use. */
    public void setRepository(IRepository repository) {
        this.repository = repository;
        repository.setUsed(true);
    }

    /** The node's tuples: those under its nickname and under each of its aliases, sorted. */
    public List<Tuple> getTuples() {
        if (repository == null) {
            return null;
        }
        List<Tuple> tuples = repository.getTuples(subsystem.getNickname());
        if (subsystem.getAlias().isEmpty()) {
            return tuples;
        }
        List<Tuple> all = new ArrayList<Tuple>(tuples);
        for (String alias : subsystem.getAlias()) {
            if (!alias.equals(subsystem.getNickname())) {
                all.addAll(repository.getTuples(alias));
            }
        }
        Collections.sort(all);
        return all;
    }
}
