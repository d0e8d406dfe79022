package cl.cgs.engine.cluster;

/**
 * The unit in which a cluster report gives its time indicators, as the client sends it to the
 * server (UtilKPICluster turns it into the calculator's type by name).
 */
public enum KpiClusterUnitTypeServer {
    HOURS,
    DAYS
}
