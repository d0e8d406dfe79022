// Stand-in for the maker's core library: the type of an event as the historic core names it, one
// per TupleType code (TupleType.getMesTupleType). Written from its callers.
package cl.cgs.rmes.historicCore.interfacesRf;

public enum MesTupleType {
    MP, MCM, DO, DDL, DONP, MCA, MCE, MCG, ODNP, ONP, OD, EFF, MO, PPP, DCE, MCI, MCCTRL, MCH, MCL, MCR, MCRF,
    MCV, MGP, MPC, CP, MPO, MI, DNC, DAC, DAAB, DAAR, PPR, SBY, RES, MCO;

    public boolean isMp() {
        return this == MP;
    }

    /** Corrective maintenance: every MC code. */
    public boolean isMc() {
        return name().startsWith("MC");
    }

    public String getShortName() {
        return name();
    }

    public boolean isDo() {
        return this == DO;
    }

    public boolean isDonp() {
        return this == DONP;
    }
}
