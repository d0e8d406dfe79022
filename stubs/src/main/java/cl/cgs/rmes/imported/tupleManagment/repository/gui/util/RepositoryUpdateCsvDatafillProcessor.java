// Stand-in for the maker's core library: updates a plant's repository with a tuple CSV file written from
// the data-fill grid. Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.Repository;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.warning.WarningException;
import cl.cgs.rmes.imported.tupleManagment.repository.ui.RmesRepositoryMakerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the given (new) repository with the tuples of the plant's repository of the same alias,
 * updated by the file: for each equipment in the file, the old tuples starting within the span the
 * file's tuples of that equipment cover are replaced by them.
 */
public class RepositoryUpdateCsvDatafillProcessor {

    private final File file;
    private final Chain chain;
    private final Repository repository;

    public RepositoryUpdateCsvDatafillProcessor(File file, Chain chain, Repository repository) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.file = file;
        this.chain = chain;
        this.repository = repository;
    }

    public BasicRepositoryData process() throws RmesRepositoryMakerException, IOException {
        BasicRepositoryData read;
        try {
            read = new RepositoryUpdateCsvProcessor(file, chain, repository.getAlias()).createBasicRepository(false);
        } catch (WarningException ex) {
            read = ex.getBasicRepositoryData();
        }
        IRepository fresh = read.getProcessedRepository();
        IRepository old = null;
        for (IRepository candidate : chain.getRepositoryManager().getRepositories()) {
            if (candidate.getAlias().equals(repository.getAlias())) {
                old = candidate;
            }
        }
        if (old != null) {
            for (String nick : old.getNicks()) {
                repository.put(nick, old.getTuples(nick));
            }
        }
        for (String nick : fresh.getNicks()) {
            List<Tuple> added = fresh.getTuples(nick);
            long from = Long.MAX_VALUE;
            long to = Long.MIN_VALUE;
            for (Tuple tuple : added) {
                from = Math.min(from, tuple.getFromAsDate().getTime());
                to = Math.max(to, tuple.getToAsDate().getTime());
            }
            List<Tuple> kept = new ArrayList<Tuple>();
            for (Tuple tuple : repository.getTuples(nick)) {
                long start = tuple.getFromAsDate().getTime();
                if (start < from || start >= to) {
                    kept.add(tuple);
                }
            }
            kept.addAll(added);
            repository.put(nick, kept);
        }
        return new BasicRepositoryData(repository, read.getUnknownCodes());
    }
}
