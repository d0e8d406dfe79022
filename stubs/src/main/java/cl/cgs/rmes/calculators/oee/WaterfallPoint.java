// Stand-in for the core library's WaterfallPoint: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.oee;

public class WaterfallPoint {
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getValue() {
        throw new UnsupportedOperationException("not written yet");
    }
}
