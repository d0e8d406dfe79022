/*
 * Holds the context shared by every report calculation as plain mutable properties with no
 * validation or defaults, so each reference stays null until its setter runs. Subclasses add the
 * inputs of one report kind, and callers fill in an instance before passing it on.
 */
package cl.cgs.engine.ejb.local.beans.reportdata;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

public class ReportDataBase {

    private CalculatorCache calculatorCache;
    private Chain chain;
    private Configuration configuration;
    private IInterval interval;
    private ISsPropagator propagator;
    private IndicatorsParameters indicatorsParameters;
    private Metricas metric;
    private Plantas planta;
    private String reportType;
    /**
     * This field is primitive, so it reads 0 when never set.
     */
    private int metricByPeriod;
    
    /**
     * Unlike the other fields it is protected, so subclasses can use it directly as well as
     * through isAutomatic and setAutomatic. It defaults to false.
     */
    protected boolean automatic;

    public CalculatorCache getCalculatorCache() {
        return calculatorCache;
    }

    public void setCalculatorCache(CalculatorCache calculatorCache) {
        this.calculatorCache = calculatorCache;
    }

    public Chain getChain() {
        return chain;
    }

    public void setChain(Chain chain) {
        this.chain = chain;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public IInterval getInterval() {
        return interval;
    }

    public void setInterval(IInterval interval) {
        this.interval = interval;
    }

    public ISsPropagator getPropagator() {
        return propagator;
    }

    public void setPropagator(ISsPropagator propagator) {
        this.propagator = propagator;
    }

    public IndicatorsParameters getIndicatorsParameters() {
        return indicatorsParameters;
    }

    public void setIndicatorsParameters(IndicatorsParameters indicatorsParameters) {
        this.indicatorsParameters = indicatorsParameters;
    }

    public Metricas getMetric() {
        return metric;
    }

    public void setMetric(Metricas metric) {
        this.metric = metric;
    }

    public Plantas getPlanta() {
        return planta;
    }

    public void setPlanta(Plantas planta) {
        this.planta = planta;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public int getMetricByPeriod() {
        return metricByPeriod;
    }

    public void setMetricByPeriod(int metricByPeriod) {
        this.metricByPeriod = metricByPeriod;
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    /**
     * Prints each field through its own toString, and a null field prints as null. It leaves out
     * reportType and automatic, so two instances that differ only in those fields print alike.
     */
    @Override
    public String toString() {
        return "ReportDataBase{" + "calculatorCache=" + calculatorCache + ", chain=" + chain + ", configuration=" + configuration + ", interval=" + interval + ", propagator=" + propagator + ", indicatorsParameters=" + indicatorsParameters + ", metric=" + metric + ", planta=" + planta + ", metricByPeriod=" + metricByPeriod + '}';
    }

}
