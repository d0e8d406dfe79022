// Stand-in for the core library's MesTupleType: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public enum MesTupleType {
    ;
    public boolean isMp() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isMc() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getShortName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isDo() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isDonp() {
        throw new UnsupportedOperationException("not written yet");
    }
}
