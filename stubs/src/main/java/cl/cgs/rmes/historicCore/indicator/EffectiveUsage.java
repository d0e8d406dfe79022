// Stand-in for the core library's EffectiveUsage: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.indicator;

public class EffectiveUsage extends cl.cgs.rmes.historicCore.indicator.AIndicator {
    public static java.lang.Object getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Integer getIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getSymbol() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getFullName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isPercentual() {
        throw new UnsupportedOperationException("not written yet");
    }
}
