/*
 * Serializable jackknife report that wraps the list of JackKnifeIndicators points for the
 * equipments.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Jackknife report of the equipments.
 */
public class JackKnifeRAC implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One point for each equipment; the caller sets the order.
     */
    private List<JackKnifeIndicators> jackKnifeEquipments;

    public List<JackKnifeIndicators> getJackKnifeEquipments() {
        return jackKnifeEquipments;
    }

    public void setJackKnifeEquipments(List<JackKnifeIndicators> jackKnifeEquipments) {
        this.jackKnifeEquipments = jackKnifeEquipments;
    }
}
