/*
 * Local EJB contract of numeric helpers over a time series given as a double array. Each takes the
 * series plus up to three int parameters and returns an array or a result object.
 */
package cl.cgs.engine.ejb.legacy.interfaces;

import cl.cgs.engine.json.ADMHistogram;
import cl.cgs.engine.json.ArimaResult;

import javax.ejb.Local;

/**
 * This interface is used for statistical analytics over time series.
 */
@Local
public interface IRAnalytics {
    
	public double[] getMovingAverage(double[] timeSerie, int sampleTime);

	public ADMHistogram getHistogram(double[] timeSerie, int bins);

	public double[] getACF(double[] timeSerie, int step);

	public double[] getWave(double[] timeSerie);

	public ArimaResult getArima(double[] timeSerie, int i, int j, int k);

}
