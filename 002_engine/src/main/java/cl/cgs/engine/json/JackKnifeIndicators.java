/*
 * Serializable jackknife point for one equipment, holding its name, nickname, MTTR and count of
 * corrective maintenance events.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * One equipment on the jackknife diagram: corrective maintenance count and MTTR.
 */
public class JackKnifeIndicators implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nickName;
    private double mttr;
    /**
     * Declared as a double even though it holds a count, so it can be set to a fractional value.
     */
    private double nCorrectiveMaintenance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The lowercase getnickName and setnickName spelling must be matched by callers.
     */
    public String getnickName() {
        return nickName;
    }

    public void setnickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The accessors use the capitalized MTTR spelling, while the field is lowercase mttr.
     */
    public double getMTTR() {
        return mttr;
    }

    public void setMTTR(double mttr) {
        this.mttr = mttr;
    }

    public double getnCorrectiveMaintenance() {
        return nCorrectiveMaintenance;
    }

    public void setnCorrectiveMaintenance(double nCorrectiveMaintenance) {
        this.nCorrectiveMaintenance = nCorrectiveMaintenance;
    }
}
