/*
 * Extends the shared report context with an indicator type, a map from Subsystems entities to
 * Subsystem objects and a Metricas value.
 */
package cl.cgs.engine.ejb.local.beans.reportdata;

import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.rmes.common.Subsystem;

import java.util.Map;

public class ReportDataRawDetention extends ReportDataBase {

    private IndicatorsType indicatorsType;
    private Map<Subsystems, Subsystem> ssMap;
    /**
     * This field is separate from the inherited metric property and is read through getMetrica,
     * not getMetric. Setting one leaves the other unchanged.
     */
    private Metricas metrica;

    public IndicatorsType getIndicatorsType() {
        return indicatorsType;
    }

    public void setIndicatorsType(IndicatorsType indicatorsType) {
        this.indicatorsType = indicatorsType;
    }

    public Map<Subsystems, Subsystem> getSsMap() {
        return ssMap;
    }

    public void setSsMap(Map<Subsystems, Subsystem> ssMap) {
        this.ssMap = ssMap;
    }

    public Metricas getMetrica() {
        return metrica;
    }

    public void setMetrica(Metricas metrica) {
        this.metrica = metrica;
    }

}
