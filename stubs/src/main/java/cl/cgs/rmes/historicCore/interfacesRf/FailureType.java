// Stand-in for the maker's core library: the failure type a Pareto of stops filters on, one per
// MesTupleType. Written from its callers.
package cl.cgs.rmes.historicCore.interfacesRf;

import java.util.EnumMap;
import java.util.Map;

public final class FailureType {

    private static final Map<MesTupleType, FailureType> TYPES = new EnumMap<MesTupleType, FailureType>(MesTupleType.class);

    private final MesTupleType mesTupleType;

    private FailureType(MesTupleType mesTupleType) {
        this.mesTupleType = mesTupleType;
    }

    /** The one failure type of the MesTupleType. */
    public static synchronized FailureType get(MesTupleType mesTupleType) {
        FailureType type = TYPES.get(mesTupleType);
        if (type == null) {
            type = new FailureType(mesTupleType);
            TYPES.put(mesTupleType, type);
        }
        return type;
    }

    public MesTupleType getMesTupleType() {
        return mesTupleType;
    }

    @Override
    public String toString() {
        return mesTupleType.name();
    }
}
