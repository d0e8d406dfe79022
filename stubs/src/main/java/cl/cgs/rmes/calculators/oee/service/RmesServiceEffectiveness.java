// Stand-in for the core library's RmesServiceEffectiveness: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.oee.service;

public class RmesServiceEffectiveness {
    public cl.cgs.rmes.calculators.oee.service.RmesServiceEffectivenessResponse serveOee(cl.cgs.rmes.common.Chain arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1, cl.cgs.rmes.properties.Configuration arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesServiceEffectiveness() {
    }
}
