/*
 * Serializable pair of arrays for an ARIMA forecast: predicted values and their standard errors.
 */
package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * ARIMA forecast: the predicted values and their standard errors.
 */
public class ArimaResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private double[] pred;
    private double[] se;

    /**
     * Stores both arrays by reference without copying, and does not check that their lengths
     * agree.
     */
    public ArimaResult(double[] pred, double[] se) {
        this.pred = pred;
        this.se = se;
    }

    public double[] getPred() {
        return pred;
    }

    public void setPred(double[] pred) {
        this.pred = pred;
    }

    public double[] getSe() {
        return se;
    }

    public void setSe(double[] se) {
        this.se = se;
    }
}
