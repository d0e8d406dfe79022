/*
 * The processors of the systemic impact report, by their id in sistemic_impact_report_processor:
 * DT (stop types) and FM (failure modes).
 */
package cl.cgs.engine.ejb.util;

public enum SUtilEnumSirp {

    DT(1),
    FM(2);

    private final int id;

    SUtilEnumSirp(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
