// Stand-in for the maker's core library: selections of stop types for the stop-type Pareto.
// Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import cl.cgs.rmes.historicCore.interfacesRf.FailureType;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ParetoUtils {

    /** Which Pareto types are ticked, from the ticked stop families (none given: all). */
    public static Map<ParetoFailureType, Boolean> getPtfToSelected(Map<MesTupleType, Boolean> mttToSelected) {
        Map<ParetoFailureType, Boolean> selected = new EnumMap<>(ParetoFailureType.class);
        for (ParetoFailureType pft : ParetoFailureType.values()) {
            MesTupleType mtt = pft.getFailureType().getMesTupleType();
            selected.put(pft, mttToSelected == null || mttToSelected.isEmpty() || Boolean.TRUE.equals(mttToSelected.get(mtt)));
        }
        return selected;
    }

    public static Set<FailureType> getSelectedFailureTypes(Map<ParetoFailureType, Boolean> ptfToSelected) {
        Set<FailureType> types = new LinkedHashSet<>();
        for (Map.Entry<ParetoFailureType, Boolean> e : ptfToSelected.entrySet()) {
            if (Boolean.TRUE.equals(e.getValue())) {
                types.add(FailureType.get(e.getKey().getFailureType().getMesTupleType()));
            }
        }
        return types;
    }
}
