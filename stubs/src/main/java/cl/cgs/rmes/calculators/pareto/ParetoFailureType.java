// Stand-in for the maker's core library: the stop types a stop-type Pareto can show, one per tuple
// type. Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public enum ParetoFailureType {
    MP(TupleType.MP),
    MCM(TupleType.MCM),
    DO(TupleType.DO),
    DDL(TupleType.DDL),
    DONP(TupleType.DONP),
    MCA(TupleType.MCA),
    MCE(TupleType.MCE),
    MCG(TupleType.MCG),
    ODNP(TupleType.ODNP),
    ONP(TupleType.ONP),
    OD(TupleType.OD),
    EFF(TupleType.EFF),
    MO(TupleType.MO),
    PPP(TupleType.PPP),
    DCE(TupleType.DCE),
    MCI(TupleType.MCI),
    MCCTRL(TupleType.MCCTRL),
    MCH(TupleType.MCH),
    MCL(TupleType.MCL),
    MCR(TupleType.MCR),
    MCRF(TupleType.MCRF),
    MCV(TupleType.MCV),
    MGP(TupleType.MGP),
    MPC(TupleType.MPC),
    CP(TupleType.CP),
    MPO(TupleType.MPO),
    MI(TupleType.MI),
    DNC(TupleType.DNC),
    DAC(TupleType.DAC),
    DAAB(TupleType.DAAB),
    DAAR(TupleType.DAAR),
    PPR(TupleType.PPR),
    SBY(TupleType.SBY),
    RES(TupleType.RES),
    MCO(TupleType.MCO);

    private final TupleType failureType;

    ParetoFailureType(TupleType failureType) {
        this.failureType = failureType;
    }

    public TupleType getFailureType() {
        return failureType;
    }
}
