/*
 * Serializable value object for one mean time indicator over a period, with an idIndicator string
 * that says which indicator the value belongs to.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * Value of a mean time indicator (its id names it) over one period.
 */
public class IndicatorsMeanTimes implements Serializable {

    private static final long serialVersionUID = 1L;

    private String desde;
    private String hasta;
    /**
     * A string id that MTListRAC series can use to tell their first and second indicators apart.
     */
    private String idIndicator;
    /**
     * A primitive double, so it is 0.0 until it is set.
     */
    private double indicatorValue;

    public String getDesde() {
        return desde;
    }

    public void setDesde(String desde) {
        this.desde = desde;
    }

    public String getHasta() {
        return hasta;
    }

    public void setHasta(String hasta) {
        this.hasta = hasta;
    }

    public String getIdIndicator() {
        return idIndicator;
    }

    public void setIdIndicator(String idIndicator) {
        this.idIndicator = idIndicator;
    }

    public double getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(double indicatorValue) {
        this.indicatorValue = indicatorValue;
    }
}
