package cl.cgs.engine.cluster;

/**
 * Which subsystems of a list count as the units of a cluster report, as the client sends it to
 * the server (UtilKPICluster turns it into the calculator's type by name).
 */
public enum KpiClusterUnitTypeServer {
    EQUIPMENT,
    SYSTEM
}
