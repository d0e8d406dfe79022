/*
 * Serializable value object for one indicator value over the period from desde to hasta.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * Value of an indicator over one period.
 */
public class IndicatorsJson implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Period bounds are kept as text. This class sets no date format and does not check that desde
     * falls before hasta.
     */
    private String desde;
    private String hasta;
    /**
     * A primitive double, so an unset value reads as 0.0.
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

    public double getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(double indicatorValue) {
        this.indicatorValue = indicatorValue;
    }
}
