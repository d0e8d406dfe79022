// Stand-in for the maker's core library: conversions of the cluster metric and unit types to and
// from their stored names and the engine's server-side types (matched by constant name). Written
// from its callers.
package cl.cgs.rmes.server;

import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;

public class UtilKPICluster {

    public static String getKpiClusterMetricTypeAsString(KpiClusterMetricType type) {
        return type == null ? null : type.getName();
    }

    public static String getKpiClusterUnitTypeAsString(KpiClusterUnitType type) {
        return type == null ? null : type.getName();
    }

    /** By shown name or constant name; null when none matches. */
    public static KpiClusterMetricType getKpiClusterMetricTypeByName(String name) {
        for (KpiClusterMetricType type : KpiClusterMetricType.values()) {
            if (type.getName().equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    public static KpiClusterUnitType getKpiClusterUnitTypeByName(String name) {
        for (KpiClusterUnitType type : KpiClusterUnitType.values()) {
            if (type.getName().equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /** The client type whose constant has the server type's name. */
    public static KpiClusterMetricType getKpiClusterMetricTypeClient(Object serverType) {
        return serverType == null ? null : getKpiClusterMetricTypeByName(nameOf(serverType));
    }

    public static KpiClusterUnitType getKpiClusterUnitTypeClient(Object serverType) {
        return serverType == null ? null : getKpiClusterUnitTypeByName(nameOf(serverType));
    }

    private static String nameOf(Object serverType) {
        return serverType instanceof Enum ? ((Enum<?>) serverType).name() : serverType.toString();
    }
}
