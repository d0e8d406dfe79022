/*
 * Builds in-memory lookup tables of indicator types and subsystems once, so that calculation code
 * can find them by name, index, nickname or id without going back to the database. The public
 * constructor fills every table from the JPA controller and the given chain.
 * getTestingCalculatorCache fills them instead from the indicators manager's field map and a
 * chain's subsystem tree. After construction the maps are only read through the getters, but two
 * of those getters hand out live views of internal maps.
 */
package cl.cgs.engine.cache;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.manager.IndicatorsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contines a set of collections used as cache to speed up query executions
 *
 */
public class CalculatorCache {

    /**
     * Keyed by indicator type name; if two types share a name, the one iterated last replaces the
     * earlier one.
     */
    private final Map<String, IndicatorsType> indicatorsTypeByName;
    /**
     * Keyed by the indicator's index, which the creator beans look up with each plugin's
     * getIndex().
     */
    private final Map<Integer, IndicatorsType> indicatorTypeByIndex;
    private final Map<String, Subsystems> subsystemsMap;
    /**
     * Holds only the leaf subsystems, a subset of subsystemsMap under the same nickname keys.
     */
    private final Map<String, Subsystems> equipomentsMap;
    /**
     * Maps subsystem id to nickname; only the database constructor fills it, and the testing path
     * leaves it empty.
     */
    private final Map<Integer, String> idToSs;
    private static final transient ILogger LOG = new LoggerWrapper(CalculatorCache.class);

    public CalculatorCache(Chains chains, FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal) {
        idToSs = new HashMap<>();
        //Indicadores indizados por nombre e indice de la entidad en la base de datos
        List<IndicatorsType> allIndicatosrsType = fcRmesEngineJpaControllerLocal.findAllIndicatorsTypes();

        // Initial capacity for both indicator maps is one more than the list size; e.g. 10 types
        // give a capacity of 11.
        int typesSize = allIndicatosrsType.size() + 1;
        indicatorsTypeByName = new HashMap<>(typesSize);
        indicatorTypeByIndex = new HashMap<>(typesSize);
        Iterator<IndicatorsType> indTypeIterator = allIndicatosrsType.iterator();
        while (indTypeIterator.hasNext()) {
            IndicatorsType indicatorsType = indTypeIterator.next();
            indicatorTypeByIndex.put(indicatorsType.getIndexIndicator(), indicatorsType);
            indicatorsTypeByName.put(indicatorsType.getName(), indicatorsType);
        }

        // A null subsystem list is handled by the else branch, which creates both maps empty, so
        // nickname lookups return null instead of throwing.
        List<Subsystems> subsystems = chains.getSubsystemsList();
        if (subsystems != null) {
            subsystemsMap = new HashMap<>(subsystems.size() + 1);
            equipomentsMap = new HashMap<>(subsystems.size() + 1);
            Iterator<Subsystems> ssIterator = subsystems.iterator();
            while (ssIterator.hasNext()) {
                Subsystems ss = ssIterator.next();
                subsystemsMap.put(ss.getNickname(), ss);
                // Leaves go into both maps, so getLeafSubsystemsNickNames sees exactly the leaf
                // nicknames.
                if (ss.getIsleaf()) {
                    equipomentsMap.put(ss.getNickname(), ss);
                }
                // Recorded for every subsystem, leaf or not, keyed by its id.
                idToSs.put(ss.getIdSubsystem(), ss.getNickname());
            }
        } else {
            subsystemsMap = new HashMap<>();
            equipomentsMap = new HashMap<>();
        }
    }

    /**
     * Constructor for testing
     */
    private CalculatorCache(Map<Integer, IndicatorsType> indicatorTypeByIndex, Map<String, IndicatorsType> indicatorsTypeByName,
            Map<String, Subsystems> subsystemsMap, Map<String, Subsystems> equipmentsMap) {
        // The given maps are stored as they are, so later changes the caller makes to them show
        // through the cache.
        this.indicatorTypeByIndex = indicatorTypeByIndex;
        this.indicatorsTypeByName = indicatorsTypeByName;
        this.subsystemsMap = subsystemsMap;
        this.equipomentsMap = equipmentsMap;
        this.idToSs = new HashMap<>();
    }

    /**
     * Returns a calculator cache instance usefull for working off-line
     * (without database)
     */
    public static CalculatorCache getTestingCalculatorCache(Chain chain) {

        // Each field name from the indicators manager becomes a bare IndicatorsType that carries
        // only a name and an index, and it is registered in both maps; e.g. an entry ("x", 3) is
        // found by name "x" and by index 3.
        Map<Integer, IndicatorsType> indicatorTypeByIndex = new HashMap<>();
        Map<String, IndicatorsType> indicatorsTypeByName = new HashMap<>();
        Map<String, Integer> fieldsIndicators = IndicatorsManager.instance.getFieldsIndicators();
        Set<String> keySet = fieldsIndicators.keySet();
        for (String key : keySet) {
            Integer index = fieldsIndicators.get(key);
            IndicatorsType indicatorsType = new IndicatorsType();
            indicatorsType.setName(key);
            indicatorsType.setIndexIndicator(index);
            indicatorsTypeByName.put(key, indicatorsType);
            indicatorTypeByIndex.put(index, indicatorsType);
        }
        Map<String, Subsystems> subsystemsMap = new HashMap<>();
        Map<String, Subsystems> equipmentsMap = new HashMap<>();
        Subsystems subsystems;
        Subsystem rootSubsystem = chain.getRootSubsystem();
        List<Subsystem> childrenAll = rootSubsystem.getChildrenAll();
        // The root is built with the no-argument Subsystems constructor and is never put in
        // equipmentsMap, even when it has no children.
        subsystems = new Subsystems();
        subsystems.setName(rootSubsystem.getName());
        subsystems.setNickname(rootSubsystem.getNickname());
        subsystemsMap.put(rootSubsystem.getNickname(), subsystems);

        // Children get consecutive constructor arguments starting at 1, in the order
        // getChildrenAll returns them; the root takes no number.
        int i = 1;
        for (Subsystem subsystem : childrenAll) {
            subsystems = new Subsystems(i);
            i++;
            subsystems.setName(subsystem.getName());
            subsystems.setNickname(subsystem.getNickname());
            subsystemsMap.put(subsystem.getNickname(), subsystems);
            if (subsystem.isLeaf()) {
                equipmentsMap.put(subsystem.getNickname(), subsystems);
            }

        }
        // idToSs stays empty on this path, so getIdToSs returns an empty map for a testing cache.
        CalculatorCache cc = new CalculatorCache(indicatorTypeByIndex, indicatorsTypeByName, subsystemsMap, equipmentsMap);
        return cc;
    }

    /**
     * Returns null for an unknown nickname, and the creator beans pass that value on into the
     * entities they build.
     */
    public Subsystems getSubsystemByNick(String nickName) {
        return subsystemsMap.get(nickName);
    }

    public IndicatorsType getIndicatorsTypeByIndex(Integer id) {
        return indicatorTypeByIndex.get(id);
    }

    public IndicatorsType getIndicatorsTypeFindByName(String name) {
        return indicatorsTypeByName.get(name);
    }

    public Set<String> getLeafSubsystemsNickNames() {
        // The key set is a live view of the map, so removing from it also removes leaf entries
        // from the cache.
        Set<String> keySet = this.equipomentsMap.keySet();
        return keySet;
    }

    /**
     * Returns the internal map itself, so callers share it with the cache.
     */
    public Map<Integer, String> getIdToSs() {
        return idToSs;
    }

}
