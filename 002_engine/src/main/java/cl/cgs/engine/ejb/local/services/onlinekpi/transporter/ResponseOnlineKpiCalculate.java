/*
 * Answer of the online KPI calculation: the period, as given, and one entry per equipment.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.transporter;

import java.util.List;

public class ResponseOnlineKpiCalculate {

    /**
     * Start of the period as text, stored exactly as set. Nothing here parses or checks it, and
     * finPeriodo is kept the same way.
     */
    private String inicioPeriodo;
    private String finPeriodo;
    /**
     * Null until setEquipments is called, since this class creates no list; the getter returns the
     * same list that was set.
     */
    private List<ResponseEquipment> equipments;

    public String getInicioPeriodo() {
        return inicioPeriodo;
    }

    public void setInicioPeriodo(String inicioPeriodo) {
        this.inicioPeriodo = inicioPeriodo;
    }

    public String getFinPeriodo() {
        return finPeriodo;
    }

    public void setFinPeriodo(String finPeriodo) {
        this.finPeriodo = finPeriodo;
    }

    public List<ResponseEquipment> getEquipments() {
        return equipments;
    }

    public void setEquipments(List<ResponseEquipment> equipments) {
        this.equipments = equipments;
    }
}
