// Stand-in for the maker's core library: a repository of imported tuples. Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository;

import cl.cgs.rmes.imported.Tuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Repository implements IRepository {

    private final String alias;
    private final Map<String, List<Tuple>> tuplesByNick = new LinkedHashMap<String, List<Tuple>>();
    private boolean used;

    public Repository(String alias) {
        this.alias = alias;
    }

    /** Puts the tuples of one equipment code, replacing what it had, sorted by start. */
    public void put(String nick, List<Tuple> tuples) {
        List<Tuple> sorted = new ArrayList<Tuple>(tuples);
        Collections.sort(sorted);
        tuplesByNick.put(nick, sorted);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public List<String> getNicks() {
        return new ArrayList<String>(tuplesByNick.keySet());
    }

    @Override
    public List<Tuple> getTuples(String nick) {
        List<Tuple> tuples = tuplesByNick.get(nick);
        return tuples == null ? Collections.<Tuple>emptyList() : tuples;
    }

    @Override
    public boolean isEmpty() {
        for (List<Tuple> tuples : tuplesByNick.values()) {
            if (!tuples.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isUsed() {
        return used;
    }

    @Override
    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public List<Tuple> getAllTuples() {
        List<Tuple> all = new ArrayList<Tuple>();
        for (List<Tuple> tuples : tuplesByNick.values()) {
            all.addAll(tuples);
        }
        return all;
    }

    @Override
    public String toString() {
        return alias;
    }
}
