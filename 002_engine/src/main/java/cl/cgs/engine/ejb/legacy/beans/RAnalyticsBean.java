/*
 * Runs statistical and signal computations on arrays of doubles for the legacy analytics
 * interface. The moving average, histogram, autocorrelation and ARIMA forecast all work the same
 * way. Each reuses R's main embedded engine or starts one, and copies the input into an R
 * variable. It then evaluates R expressions built as strings with the integer parameters spliced
 * in, and reads the resulting R vectors back as double arrays. getWave instead runs JWave
 * transforms in plain Java and returns the discrete Fourier transform of its input.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.ejb.legacy.interfaces.IRAnalytics;
import cl.cgs.engine.json.ADMHistogram;
import cl.cgs.engine.json.ArimaResult;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.Arrays;

import javax.ejb.Stateless;

import math.transform.jwave.Transform;
import math.transform.jwave.handlers.AncientEgyptianDecomposition;
import math.transform.jwave.handlers.DiscreteFourierTransform;
import math.transform.jwave.handlers.FastWaveletTransform;
import math.transform.jwave.handlers.WaveletPacketTransform;
import math.transform.jwave.handlers.wavelets.Daub04;
import math.transform.jwave.handlers.wavelets.Haar02;

import org.rosuda.JRI.REXP;
import org.rosuda.JRI.Rengine;

@Stateless
public class RAnalyticsBean implements IRAnalytics {

    private static final Object R_LOCK = new Object();

    private final static transient ILogger LOG = new LoggerWrapper(RAnalyticsBean.class); 
    
    @Override
    public double[] getMovingAverage(double[] values, int lag) {
        synchronized (R_LOCK) {
        // Rengine keeps one main engine per JVM. When none exists yet, one is started with
        // --no-save (R without a terminal on stdin refuses to start without a save option) and
        // no REPL loop, and later calls pick it up through getMainEngine. The R
        // variables assigned below live in that engine's global workspace, so each method sets
        // them again before use.
        Rengine re=Rengine.getMainEngine();
        if (re==null) {
            re = new Rengine(new String[]{"--no-save"}, false, null);
        }
       
        re.assign("values", values);
        re.eval("data <- values");
        // filter with n equal weights 1/n and sides=1 averages each point with the n-1 points
        // before it. With lag 3 and values [1,2,3,4] the result is [NA,NA,2,3]: the first lag-1
        // entries are NA.
        re.eval("ma <- function(x,n=" + lag + "){filter(x,rep(1/n,n), sides=1)}");
        REXP exp = re.eval("data");
        double data[] = exp.asDoubleArray();
        exp = re.eval("ma(data)");
        double ma[] = exp.asDoubleArray();
        
        return ma;
        }
        
    }

    @Override
    public ADMHistogram getHistogram(double[] values, int nbreaks) {
        synchronized (R_LOCK) {
        Rengine re=Rengine.getMainEngine();
        if (re==null) {
            re = new Rengine(new String[]{"--no-save"}, false, null);
        }
        
        LOG.info("getHistogram: " + Arrays.toString(values));
        re.assign("values", values);
        re.eval("data <- values");
        // nbreaks is only a suggestion to hist, which picks rounded break points. For values 1..10
        // and nbreaks 5 it gives breaks [0,2,4,6,8,10], counts [2,2,2,2,2], density 0.1 each and
        // mids [1,3,5,7,9]. So breaks always has one more entry than the other three arrays.
        re.eval("x_hist <- hist(data, breaks=" + nbreaks + ", plot=FALSE)");
        REXP exp = re.eval("x_hist$breaks");
        double breaks[] = exp.asDoubleArray();
        exp = re.eval("x_hist$counts");
        double counts[] = exp.asDoubleArray();
        exp = re.eval("x_hist$density");
        double density[] = exp.asDoubleArray();
        exp = re.eval("x_hist$mids");
        double mids[] = exp.asDoubleArray();
        
        ADMHistogram histogram = new ADMHistogram();
        histogram.setBreaks(breaks);
        histogram.setCounts(counts);
        histogram.setDensity(density);
        histogram.setMids(mids);
        
        return histogram;
        }
    }

    @Override
    public double[] getACF(double[] values, int lags) {
        synchronized (R_LOCK) {
        Rengine re=Rengine.getMainEngine();
        if (re==null) {
            re = new Rengine(new String[]{"--no-save"}, false, null);
        }
        
        LOG.info(Arrays.toString(values));
        re.assign("values", values);
        re.eval("data <- values");
        // The autocorrelation is taken on the absolute first differences, not on the raw values:
        // [1,3,2,5] becomes [2,1,3]. The lags argument is the maximum lag, and the returned array
        // starts with lag 0, whose value is always 1.
        re.eval("x_acf <- acf(abs(diff(data)), " + lags + ", plot=FALSE)");
        REXP exp = re.eval("x_acf$acf");
        double acf[] = exp.asDoubleArray();
        
        return acf;
        }
        
        
    }

    @Override
    public double[] getWave(double[] data) {
        LOG.info("DiscreteFourierTransform...");
        Transform t = new Transform(new DiscreteFourierTransform());
        // This forward discrete Fourier transform of the input is the array the method returns.
        double[] arrFreq = t.forward(data);
        
        LOG.info("FastFourierTransformer...");
        
        LOG.info("FastWaveletTransform [Haar02]...");
        // Forward then reverse fast wavelet transform with the Haar02 wavelet, applied first to
        // the input array and then to a 4x4 matrix of ones.
        Transform t1 = new Transform(new FastWaveletTransform(new Haar02()));
        double[] arrHilb = t1.forward(data);
        double[] arrReco1 = t1.reverse(arrHilb);
        
        double[][] matTime = new double[][]{
          {1.0d,1.0d,1.0d,1.0d},
          {1.0d,1.0d,1.0d,1.0d},
          {1.0d,1.0d,1.0d,1.0d},
          {1.0d,1.0d,1.0d,1.0d}};
        double[][] matHilb = t1.forward(matTime);
        double[][] matReco = t1.reverse(matHilb);
        
        LOG.info("WaveletPacketTransform [Haar02]...");
        // The same pair of runs, this time with the wavelet packet transform. Its reverse result
        // on the input overwrites arrReco1.
        Transform t3 = new Transform(new WaveletPacketTransform(new Haar02()));
        double[] arrHilb2 = t3.forward(data);
        arrReco1 = t3.reverse(arrHilb2);
        double[][] matTime3 = new double[][]{
          {1.0d,1.0d,1.0d,1.0d},
          {1.0d,1.0d,1.0d,1.0d},
          {1.0d,1.0d,1.0d,1.0d},
          {1.0d,1.0d,1.0d,1.0d}};
        double[][] matHilb3= t3.forward(matTime3);
        double[][] matReco3 = t3.reverse(matHilb3);
        
        LOG.info("FastWaveletTransform Daub04...");
        // Daub04 fast wavelet transform, built with the extra constructor argument 10, run forward
        // and back on the input.
        Transform t4 = new Transform(new FastWaveletTransform(new Daub04()),10);
        double[] arrHilb4 = t4.forward(data);
        double[] arrReco4 = t4.reverse(arrHilb4);
        LOG.info("AncientEgyptianDecomposition [FastWaveletTransform[Haar02]]...");
        // AncientEgyptianDecomposition wraps the Haar02 fast wavelet transform here, and the
        // Haar02 wavelet packet transform in the next block.
        Transform t5 = new Transform(new AncientEgyptianDecomposition(new FastWaveletTransform(new Haar02())));
        double[] arrHilb5 = t5.forward(data);
        double[] arrReco5 = t5.reverse(arrHilb5);
        
        LOG.info("AncientEgyptianDecomposition [WaveletPacketTransform[Haar02]]...");
        Transform t6 = new Transform(new AncientEgyptianDecomposition(new WaveletPacketTransform(new Haar02())));
        double[] arrHilb6 = t6.forward(data);
        double[] arrReco6 = t6.reverse(arrHilb6);
        
        return arrFreq;
        
    }

    @Override
    public ArimaResult getArima(double[] values, int horizonte, int minLag, int maxLag) {
        synchronized (R_LOCK) {
        
        Rengine re=Rengine.getMainEngine();
        if (re==null) {
            re = new Rengine(new String[]{"--no-save"}, false, null);
        }
       
        
        REXP exp;
        
        re.eval("library(forecast)");
        
        // The forecast package is loaded first. The input then becomes a plain R time series with
        // the default frequency of 1.
        re.assign("value", values);
        re.eval("traindatats<-ts(value)");        
        
        re.eval("loopMinLag<-" + minLag);
        re.eval("loopMaxLag<-" + maxLag);
        re.eval("best.order <- c(loopMinLag, 1, loopMinLag)"); 
        re.eval("best.aic = Inf");
        // This is a grid search. Every pair P,Q from minLag to maxLag is fitted as ARIMA(P,1,Q) by
        // maximum likelihood, and the pair with the lowest AIC wins. The search starts from
        // (minLag,1,minLag) with an AIC of Inf. minLag 0 and maxLag 2 mean 9 fits. Because R's ':'
        // also counts down, a minLag above maxLag still iterates: 2:0 gives 2,1,0.
        re.eval("for(P in loopMinLag:loopMaxLag) { for(Q in loopMinLag:loopMaxLag) { myModel <- try(arima(traindatats, order=c(P,1,Q), method='ML'), silent=TRUE); if(!inherits(myModel, 'try-error')) { fit.aic <- myModel$aic;  if(fit.aic < best.aic) { best.order <- c(P, 1, Q);  best.aic <- fit.aic; } }  } }");

        re.eval("model <- list()");
        re.eval("model$P <- best.order[1]");
        re.eval("model$D <- 1");
        re.eval("model$Q <- best.order[3]");

        // The chosen order is fitted again without method='ML', so the model that produces the
        // forecast uses R's default fitting method.
        re.eval("ar <- arima(traindatats,order=c(model$P, model$D, model$Q))");

        // predict gives horizonte future means in pred and their standard errors in se. Both have
        // length horizonte, and they become the two arrays of ArimaResult.
        re.eval("fpredict  <- predict(ar,n.ahead="+ horizonte +")");
        
        exp = re.eval("fpredict$pred");
        double[] fpredictPred = exp.asDoubleArray();
        
        exp = re.eval("fpredict$se");
        double[] fpredictSe = exp.asDoubleArray();
      
        return new ArimaResult(fpredictPred, fpredictSe);
        }
        
    }
    

}
