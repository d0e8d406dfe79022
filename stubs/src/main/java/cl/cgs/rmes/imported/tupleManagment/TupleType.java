// Stand-in for the maker's core library: the stop/event type of a tuple. Written from its callers.
package cl.cgs.rmes.imported.tupleManagment;

import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.utilities.Keys;

/**
 * The type codes of imported events. The code is the name callers store and parse (getName).
 * isMc() is the corrective-maintenance family (every MC* code); the other predicates test one code.
 * Each type has the same-named MesTupleType of the historic core.
 */
public enum TupleType {
    MP, MCM, DO, DDL, DONP, MCA, MCE, MCG, ODNP, ONP, OD, EFF, MO, PPP, DCE, MCI, MCCTRL, MCH, MCL, MCR, MCRF, MCV, MGP, MPC, CP, MPO, MI, DNC, DAC, DAAB, DAAR, PPR, SBY, RES, MCO;

    /** The type of the given code (case and surrounding blanks ignored), or null when there is none. */
    public static TupleType parse(String code) {
        if (code == null) {
            return null;
        }
        String name = code.trim().toUpperCase();
        for (TupleType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    public static TupleType get(MesTupleType mesTupleType) {
        return mesTupleType == null ? null : parse(mesTupleType.name());
    }

    public MesTupleType getMesTupleType() {
        return MesTupleType.valueOf(name());
    }

    public String getName() {
        return name();
    }

    public String getFullName() {
        return Keys.get(name());
    }

    public boolean isMc() {
        return name().startsWith("MC");
    }

    public boolean isMp() {
        return this == MP;
    }

    public boolean isDo() {
        return this == DO;
    }

    public boolean isDonp() {
        return this == DONP;
    }

    public boolean isDCE() {
        return this == DCE;
    }

    public boolean isDDL() {
        return this == DDL;
    }

    public boolean isDNC() {
        return this == DNC;
    }

    public boolean isMce() {
        return this == MCE;
    }

    public boolean isMci() {
        return this == MCI;
    }

    public boolean isMcm() {
        return this == MCM;
    }

    public boolean isPPR() {
        return this == PPR;
    }
}
