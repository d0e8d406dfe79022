// Stand-in for the core library's MesTupleType: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public enum MesTupleType {
    MP, MCM, DO, DDL, DONP, MCA, MCE, MCG, ODNP, ONP, OD, EFF, MO, PPP, DCE, MCI, MCCTRL, MCH, MCL, MCR, MCRF, MCV, MGP, MPC, CP, MPO, MI, DNC, DAC, DAAB, DAAR, PPR, SBY, RES, MCO;
    public boolean isMp() {
        return this == MP;
    }
    public boolean isMc() {
        return name().startsWith("MC");
    }
    public java.lang.String getShortName() {
        return name();
    }
    public boolean isDo() {
        return this == DO;
    }
    public boolean isDonp() {
        return this == DONP;
    }
}
