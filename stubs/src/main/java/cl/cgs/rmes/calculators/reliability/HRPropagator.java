// Stand-in for the core library's HRPropagator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.reliability;

public class HRPropagator {
    public void propagate(cl.cgs.rmes.common.Subsystem arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public HRPropagator(cl.cgs.rmes.common.Chain arg0, cl.cgs.rmes.ide.utilities.configurator.reliability.HRConfigManager arg1) {
    }
}
