// Stand-in for the core library's TupleType: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment;

public enum TupleType {
    MP, MCM, DO, DDL, DONP, MCA, MCE, MCG, ODNP, ONP, OD, EFF, MO, PPP, DCE, MCI, MCCTRL, MCH, MCL, MCR, MCRF, MCV, MGP, MPC, CP, MPO, MI, DNC, DAC, DAAB, DAAR, PPR, SBY, RES, MCO;
    public boolean isMc() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.imported.tupleManagment.TupleType parse(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.Object get(cl.cgs.rmes.historicCore.interfacesRf.MesTupleType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.MesTupleType getMesTupleType() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isDDL() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getFullName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isDNC() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isMp() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isDCE() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isDo() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isMcm() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isMce() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isMci() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isDonp() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isPPR() {
        throw new UnsupportedOperationException("not written yet");
    }
}
