/*
 * Serializable wrapper for one historic indicator value.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * One historic indicator value.
 */
public class HistoricJson implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive double, so it reads 0.0 until it is set.
     */
    private double indicatorValue;

    public double getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(double indicatorValue) {
        this.indicatorValue = indicatorValue;
    }
}
