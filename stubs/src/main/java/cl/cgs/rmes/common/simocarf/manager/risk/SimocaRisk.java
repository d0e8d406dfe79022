// Stand-in for the core library's SimocaRisk: not written yet (generated skeleton)
package cl.cgs.rmes.common.simocarf.manager.risk;

public class SimocaRisk {
    public Object getConsec() {
        throw new UnsupportedOperationException("not written yet");
    }
}
