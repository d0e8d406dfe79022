/*
 * Builds and stores a monthly failure-mode report. create asks ServiceFailureMode for monthly
 * report data, then fills a new ReportFm header from the shared data's interval, chain record and
 * automatic flag plus the month metric. It lets the utilities bean check the header against the
 * fiscal year, persists it, and records its id back into the shared data. calculateAndSaveForMonth
 * then has ServiceFailureMode build the indicator rows for that header and the subsystem list, and
 * persists them in one call. Every failure is wrapped or logged, so nothing escapes create.
 */
package cl.cgs.engine.ejb.local.services.failuremode;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataFailureMode;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.IndicatorFm;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportFm;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorFmDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;

@Stateless
@LocalBean
public class ServiceFailureModeMonth implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    private IUtilitiesLocal utilitiesBean;

    @EJB
    private MetricasDao metricasDao;

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    private ServiceFailureMode serviceFailureMode;

    @EJB
    IndicatorFmDao indicatorFmDao;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        try {

            // The cache, chain and planta for the calculation come from this monthly data. The
            // interval, the subsystem list and the header's chain record are read from data
            // itself.
            ReportDataFailureMode dataFm = serviceFailureMode.getReportDataFailureModeMonthly(data);

            CalculatorCache calculatorCache = dataFm.getCalculatorCache();
            Chain chain = dataFm.getChain();

            SimocaManagerNew simocaManager = chain.getSimocaManager();

            List<Subsystem> ssList = data.getSsList();

            ReportFm reportFm = new ReportFm();
            reportFm.setAutomatico(data.isIsAutomatic());
            reportFm.setDesde(data.getIntv().getFromAsDate());
            reportFm.setGeneratedDate(new Date());
            reportFm.setHasta(data.getIntv().getToAsDate());
            reportFm.setIdChain(data.getPlanta().getIdChain());
            reportFm.setIdMetrica(metricasDao.findMetricasByCode(Metrica.month.getCode()));

            // This check runs before persist, so anything it changes on reportFm is part of the
            // stored row.
            utilitiesBean.checkFiscalYearForReports(reportFm, dataFm.getPlanta()); 
            
            fcRmesEngineJpaControllerLocal.persist(reportFm);
            // The id is read only after persisting, and is written to the shared data before the
            // indicators are calculated.
            data.setIdReportFmMonth(reportFm.getId());

            calculateAndSaveForMonth(dataFm.getPlanta(), data.getIntv(), simocaManager, calculatorCache, ssList, reportFm);
        } catch (Throwable tr) {
            // Errors from the header steps, and the ReportRunTimeException thrown by
            // calculateAndSaveForMonth, all end here as a log entry.
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    private void calculateAndSaveForMonth(Plantas planta, IInterval interval, SimocaManagerNew simocaManager, CalculatorCache calculatorCache, List<Subsystem> ssList, ReportFm reportFm) {
        try {
            List<IndicatorFm> indicatorsList = serviceFailureMode.createIndicatorListForMonth(planta, interval, simocaManager, calculatorCache, ssList, reportFm);

            // A null list means there is nothing to store, and the method returns without
            // persisting. An empty list still reaches indicatorFmDao.persist.
            if (indicatorsList == null) {
                return;
            }
            indicatorFmDao.persist(indicatorsList);

        } catch (NoResultException noResult) {
            // NoResultException is wrapped exactly like any other Exception, so both reach create
            // as ReportRunTimeException.
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        if (cp == null) {
            String msg = this.getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(this.getServiceName())) {
            String msg = this.getServiceName() + " autorizado para calcular";
            LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }
}
