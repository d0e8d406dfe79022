// Stand-in for the core library's RmesServiceEffectivenessResponse: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.oee.service;

public class RmesServiceEffectivenessResponse {
    public java.lang.Object toJsonSystemicPlotsMC(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
