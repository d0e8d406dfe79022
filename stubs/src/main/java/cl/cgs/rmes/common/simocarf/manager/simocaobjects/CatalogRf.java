// Stand-in for the core library's CatalogRf: not written yet (generated skeleton)
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

public class CatalogRf implements cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO {
    public boolean containsFailureMode(cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf> getFailureModesRfList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getCode() {
        throw new UnsupportedOperationException("not written yet");
    }
}
