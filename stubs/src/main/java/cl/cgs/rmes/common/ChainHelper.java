// Stand-in for the maker's core library: lookups over a plant. Written from its callers.
package cl.cgs.rmes.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChainHelper {

    private static final ChainHelper INSTANCE = new ChainHelper();

    public static ChainHelper getInstance() {
        return INSTANCE;
    }

    /** Every nickname and every alias of the plant's nodes, with the nodes that carry it. */
    public Map<String, List<Subsystem>> getNickAliasMap(Chain chain) {
        Map<String, List<Subsystem>> map = new HashMap<String, List<Subsystem>>();
        Subsystem root = chain.getRootSubsystem();
        List<Subsystem> nodes = root.getChildrenAll();
        nodes.add(0, root);
        for (Subsystem node : nodes) {
            add(map, node.getNickname(), node);
            for (String alias : node.getAlias()) {
                add(map, alias, node);
            }
        }
        return map;
    }

    private static void add(Map<String, List<Subsystem>> map, String key, Subsystem node) {
        List<Subsystem> list = map.get(key);
        if (list == null) {
            list = new ArrayList<Subsystem>();
            map.put(key, list);
        }
        if (!list.contains(node)) {
            list.add(node);
        }
    }
}
