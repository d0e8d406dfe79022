/*
 * Builds and stores the weekly failure-mode report for one automated run. create first passes the
 * shared run data to the injected ServiceFailureMode bean. It then persists a new ReportFm header
 * for the run's interval and chain under the week metric and writes its id back into the data.
 * Finally it computes the failure-mode indicators for the configured day of week and persists them
 * against that header. add decides from the process configuration whether this service joins the
 * run's set of report creators.
 */
package cl.cgs.engine.ejb.local.services.failuremode;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.IndicatorFm;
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
public class ServiceFailureModeWeek implements IServiceReportCreator {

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
    private ConfigurationServerBean configurationServerBean;
    @EJB
    IndicatorFmDao indicatorFmDao;

    /**
     * Any Throwable, including the ReportRunTimeException raised by calculateAndSaveForWeek, is
     * only logged, so a failure here never reaches the caller.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            serviceFailureMode.getReportDataFailureModeMonthly(data);
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chain chain = data.getChain();
            SimocaManagerNew simocaManager = chain.getSimocaManager();
            List<Subsystem> ssList = data.getSsList();

            //PREPARANDO EL INFORME
            ReportFm reportFm = new ReportFm();
            reportFm.setAutomatico(data.isIsAutomatic());
            reportFm.setDesde(data.getIntv().getFromAsDate());
            reportFm.setGeneratedDate(new Date());
            reportFm.setHasta(data.getIntv().getToAsDate());
            reportFm.setIdChain(data.getPlanta().getIdChain());
            reportFm.setIdMetrica(metricasDao.findMetricasByCode(Metrica.week.getCode()));
            // The fiscal-year check runs before persist, so anything it sets on the report is
            // saved with it.
            utilitiesBean.checkFiscalYearForReports(reportFm, data.getPlanta());
            fcRmesEngineJpaControllerLocal.persist(reportFm);
            // The id is read only after persist and kept in the shared data, which exposes the
            // stored weekly report to whatever else reads that data.
            data.setIdReportFmWeek(reportFm.getId());

            //CALCULANDO LOS FM
            int dayOfWeek = configurationServerBean.getParetoFailureModeByWeekDayOfWeek();
            calculateAndSaveForWeek(dayOfWeek, data.getIntv(), simocaManager, calculatorCache, ssList, reportFm);

        } catch (Throwable tr) {
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Asks ServiceFailureMode for the week's indicator rows, passing reportFm along, and persists
     * the whole list in one call; a null list returns without storing anything. Every exception is
     * rethrown wrapped in ReportRunTimeException, which create then logs.
     */
    private void calculateAndSaveForWeek(int dayOfWeek, IInterval interval, SimocaManagerNew simocaManager, CalculatorCache calculatorCache, List<Subsystem> ssList, ReportFm reportFm) {
        try {
            List<IndicatorFm> indicatorsList = serviceFailureMode.createIndicatorListForWeek(dayOfWeek, interval, simocaManager, calculatorCache, ssList, reportFm);
            if (indicatorsList == null) {
                return;
            }
            indicatorFmDao.persist(indicatorsList);

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * A null cp means no process configuration, so the service is added by default; otherwise it
     * is added unless cp denies its simple class name. Because hs is a set, adding the same bean
     * again keeps a single entry.
     */
    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        if (cp == null) {
            String msg = this.getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }

        if (cp.isDenied(this.getServiceName())) {
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
            return;
        }

        String msg = this.getServiceName() + " autorizado para calcular";
        LOG.info(msg);
        hs.add(this);
    }

}
