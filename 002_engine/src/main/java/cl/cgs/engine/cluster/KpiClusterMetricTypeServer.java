package cl.cgs.engine.cluster;

/**
 * How a cluster report combines the indicators of the units of a list, as the client sends it to
 * the server (UtilKPICluster turns it into the calculator's type by name).
 */
public enum KpiClusterMetricTypeServer {
    AVERAGE,
    TOTAL
}
