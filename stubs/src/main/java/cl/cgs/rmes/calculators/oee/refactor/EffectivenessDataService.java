// Stand-in for the core library's EffectivenessDataService: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.oee.refactor;

public class EffectivenessDataService {
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getValue() {
        throw new UnsupportedOperationException("not written yet");
    }
}
