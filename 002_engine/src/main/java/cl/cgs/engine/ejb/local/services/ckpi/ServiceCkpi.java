/*
 * Runs a KPI calculation for one interval and one set of indicator parameters. It unpacks the
 * shared report data (plant, cache, chain, report, propagator, configuration and the elements to
 * persist) and passes all of it to CkpiCustomBean.calculateAndSaveKpi. The period-specific
 * services decide which interval and parameters to send.
 */
package cl.cgs.engine.ejb.local.services.ckpi;

import cl.cgs.engine.CkpiCustomBean;
import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceCkpi {

  private final ILogger LOG = new LoggerProcessTracker();

  @EJB
  CkpiCustomBean ckpiCustomBean;

  /**
   * interval and indicatorParameters come from the caller rather than from data, so one data
   * object can feed the calculation of several periods in turn.
   */
  public void create(AutomatedReportsBeanServiceData data, IInterval interval, IndicatorsParameters indicatorParameters) {

    Plantas                 planta = data.getPlanta();
    CalculatorCache calculatorCache = data.getCalculatorCache();
    Chain                     chain = data.getChain();
    Reports                 reports = data.getReports();
    ISsPropagator        propagator = data.getPropagator();
    Configuration      configuration = data.getConfiguration();

    ckpiCustomBean.calculateAndSaveKpi(
            data.getElementsToPersist(),
            propagator,
            calculatorCache,
            planta,
            chain,
            interval,
            reports,
            indicatorParameters,
            configuration
    );
  }
}
