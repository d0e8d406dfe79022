// Stand-in for the maker's core library: makes a repository from a tuple CSV text. Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository.ui;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvType;
import cl.cgs.rmes.imported.tupleIO.CsvTypeManagerFactory;
import cl.cgs.rmes.imported.tupleIO.TupleReaderException;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.Repository;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the tuples of a tuple CSV text (CsvTypeManager) and files each under the nickname of the
 * equipment its code names in the nickname-alias map; a code the map lacks keeps its tuples under
 * itself and is reported by getUnknownCodes.
 */
public class RmesRepositoryMaker {

    private String repositoryName;
    private Reader elements;
    private Map<String, List<Subsystem>> nickAliasMap;
    private Repository repository;
    private final Set<String> unknownCodes = new LinkedHashSet<String>();

    public RmesRepositoryMaker() {
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public void setElements(Reader elements) {
        this.elements = elements;
    }

    public void setNickAliasMap(Map<String, List<Subsystem>> nickAliasMap) {
        this.nickAliasMap = nickAliasMap;
    }

    public void create() throws RmesRepositoryMakerException {
        if (repositoryName == null || elements == null || nickAliasMap == null) {
            throw new RmesRepositoryMakerException("The repository name, its tuples and the plant's codes are all needed");
        }
        List<Tuple> tuples;
        try {
            tuples = CsvTypeManagerFactory.get(CsvType.DEFAULT).read(elements);
        } catch (TupleReaderException ex) {
            throw new RmesRepositoryMakerException(ex.getMessage());
        }
        Map<String, List<Tuple>> byNick = new LinkedHashMap<String, List<Tuple>>();
        unknownCodes.clear();
        for (Tuple tuple : tuples) {
            List<Subsystem> nodes = nickAliasMap.get(tuple.getNickTuple());
            String nick = tuple.getNickTuple();
            if (nodes == null || nodes.isEmpty()) {
                unknownCodes.add(nick);
            } else {
                nick = nodes.get(0).getNickname();
            }
            List<Tuple> list = byNick.get(nick);
            if (list == null) {
                list = new ArrayList<Tuple>();
                byNick.put(nick, list);
            }
            list.add(tuple);
        }
        repository = new Repository(repositoryName);
        for (Map.Entry<String, List<Tuple>> entry : byNick.entrySet()) {
            repository.put(entry.getKey(), entry.getValue());
        }
    }

    /** The repository made by create, or null before it. */
    public IRepository getRepository() {
        return repository;
    }

    /** The equipment codes of the last create that name no equipment of the plant. */
    public Set<String> getUnknownCodes() {
        return unknownCodes;
    }
}
