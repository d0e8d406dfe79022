// Stand-in for the core library's CauseRf: not written yet (generated skeleton)
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

public class CauseRf {
    public java.lang.String getCode() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getDescriptorName() {
        throw new UnsupportedOperationException("not written yet");
    }
}
