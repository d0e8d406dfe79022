// Stand-in for the maker's core library: a repository filled from tuples already grouped by equipment.
// Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.ChainHelper;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.Tuple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RepositoryExtended extends Repository {

    public RepositoryExtended(String alias) {
        super(alias);
    }

    /**
     * Adds tuples grouped by equipment code. Each code is resolved against the plant: tuples of an
     * alias are filed under the nickname of the equipment that carries it; a code the plant does not
     * know keeps its tuples under itself.
     */
    public void fillAndReprocess(Map<String, List<Tuple>> tupleMap, Chain chain) {
        Map<String, List<Subsystem>> nickAliasMap = ChainHelper.getInstance().getNickAliasMap(chain);
        Map<String, List<Tuple>> byNick = new LinkedHashMap<String, List<Tuple>>();
        for (Map.Entry<String, List<Tuple>> entry : tupleMap.entrySet()) {
            List<Subsystem> nodes = nickAliasMap.get(entry.getKey());
            String nick = nodes == null ? entry.getKey() : nodes.get(0).getNickname();
            List<Tuple> tuples = byNick.get(nick);
            if (tuples == null) {
                tuples = new ArrayList<Tuple>(getTuples(nick));
                byNick.put(nick, tuples);
            }
            tuples.addAll(entry.getValue());
        }
        for (Map.Entry<String, List<Tuple>> entry : byNick.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
