// Stand-in for the core library's StockpileMachine: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class StockpileMachine extends cl.cgs.rmes.common.Subsystem {
    public java.lang.Object getQMax() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getQ0() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getInStream() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getOutStream() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getUpSubsystemIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getDown() {
        throw new UnsupportedOperationException("not written yet");
    }
}
