// Stand-in for the maker's core library: a cluster effectiveness service failure. Written from its
// callers.
package cl.cgs.rmes.calculators.kpicluster.service;

public class RmesServiceKpiClusterEffectivenessException extends Exception {

    public RmesServiceKpiClusterEffectivenessException(String message) {
        super(message);
    }
}
