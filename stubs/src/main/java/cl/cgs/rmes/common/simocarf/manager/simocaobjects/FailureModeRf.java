// Stand-in for the core library's FailureModeRf: not written yet (generated skeleton)
package cl.cgs.rmes.common.simocarf.manager.simocaobjects;

public class FailureModeRf {
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setCode(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getCode() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setName(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getDescriptorName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.imported.tupleManagment.TupleType getTupleType() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setTupleType(cl.cgs.rmes.imported.tupleManagment.TupleType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public FailureModeRf() {
    }
    public FailureModeRf(java.lang.String arg0, java.lang.String arg1) {
    }
}
