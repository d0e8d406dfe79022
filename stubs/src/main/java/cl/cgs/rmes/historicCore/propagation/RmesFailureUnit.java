// Stand-in for the core library's RmesFailureUnit: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation;

public class RmesFailureUnit implements cl.cgs.rmes.historicCore.interfacesRf.IFailure {
    public double getImpact() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.IMesNode getNodeOrigin() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getFailureMode() {
        throw new UnsupportedOperationException("not written yet");
    }
}
