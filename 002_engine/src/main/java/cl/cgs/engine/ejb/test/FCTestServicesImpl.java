/*
 * Exposes engine test entry points as a stateless remote EJB, where each method forwards to one
 * injected bean so a client can trigger a single part of the engine on its own. Most methods
 * resolve a Plantas by id through the JPA controller. They then either delete that plant's
 * automatic reports for the present year or load its rmes chain from the repository and run a
 * calculation. The Pareto path has a fixed order: load the chain, propagate over the interval,
 * persist a report row, build week and month data, then save the month data. Failures while
 * loading or building are mostly logged and swallowed rather than returned to the remote caller.
 */
package cl.cgs.engine.ejb.test;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.FCWebServiceBean;
import cl.cgs.engine.ejb.local.beans.SistemicImpactreportLocalBean;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataBuilder;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataPareto;
import cl.cgs.engine.ejb.local.interfaces.IAutomatedReportsLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.coefmarcha.CtrlCoefMarcha;
import cl.cgs.engine.ejb.local.services.coefmarcha.SrvCoefMarchaException;
import cl.cgs.engine.ejb.local.services.pareto.ServicePareto;
import cl.cgs.engine.ejb.local.services.timer.TimerAutomaticCalculation;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.interfaces.IFCSirMesTupleTypeConf;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.SistemicImpactReport;
import cl.cgs.engine.jpa.SistemicImpactReportType;
import cl.cgs.engine.jpa.controller.ClusterReportController;
import cl.cgs.engine.jpa.controller.dao.UtilDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Remote;
import javax.ejb.Stateless;

/**
 * Implementación de testing del FastCalc.
 */
@Stateless
@Remote(FCTestServices.class)
public class FCTestServicesImpl implements FCTestServices {

    /**
     * Logger category is the remote interface, not this implementation class, so messages appear
     * under that name.
     */
    private static final ILogger LOG = new LoggerWrapper(FCTestServices.class);
    
    /**
     * Second logger, used only by test() to compare the process-tracker logger's output against
     * the wrapper's.
     */
    private static final ILogger LOGTRK = new LoggerProcessTracker();

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    private IRepositorioLocal iRepositorioLocal;

    @EJB
    private SistemicImpactreportLocalBean sistemicImpactreportLocalBean;

    @EJB
    private IAutomatedReportsLocal automatedReportsBean;

    @EJB
    private IFCSirMesTupleTypeConf fCSirMesTupleTypeConf;

    @EJB
    private ClusterReportController clusterReportController;

    @EJB
    ConfigurationServerBean conFigurationServerBean;

    @EJB
    FCWebServiceBean fCWebServiceBean;

    @EJB
    ServicePareto servicePareto;

    @EJB
    UtilDao utilDao;

    @EJB
    CtrlCoefMarcha coefMarcha;

    /**
     * Same type as iRepositorioLocal; the historical-reports test loads its chain through this
     * field, while the Pareto test uses the other one.
     */
    @EJB
    private IRepositorioLocal irepositorio;

    /**
     * Timer bean that testTimer starts through init and cancelTimer stops through cancel.
     */
    @EJB
    TimerAutomaticCalculation timerTest;

    @Override
    public void testCoefMarchaBuildKpi(int idPlanta,int period) {
        

        // buildKpi takes a list of plant ids, so the single id is wrapped in a one-element list.
        List<Integer> list = new ArrayList<>();
        list.add(idPlanta);
 
        try {
            coefMarcha.buildKpi(list,period);
        } catch (SrvCoefMarchaException ex) {
            // Failures are only logged; the remote caller never sees the exception.
            LOG.error(ex);
        }
    }

    @Override
    public void test() {
        // Emits one message per level on both loggers, so the output shows which levels each
        // configured logger lets through.
        LOG.debug("Testenado Logger Debug");
        LOG.info("Testenado Logger Info");
        LOG.warn("Testenado Logger warn");
        LOG.error("TestenadoLogger Error");
        LOG.fatal("Testenado Logger fatal");
        
        LOGTRK.debug("Testenado Logger Debug");
        LOGTRK.info("Testenado Logger Info");
        LOGTRK.warn("Testenado Logger warn");
        LOGTRK.error("TestenadoLogger Error");
        LOGTRK.fatal("Testenado Logger fatal");

    }

    @Override
    public void automaticReports(Chain chain, int idPlanta) {
        // Delegates with the fixed arguments 3 and true, so the caller only chooses the chain and
        // the plant.
        automatedReportsBean.automaticReports(chain, idPlanta, 3, true);
    }

    @Override
    public void sistemicImpactReportTest(int idPlant, final IInterval interval, final List<IInterval> intervalList, final Map<MesTupleType, Boolean> mttToSelected) {
    }

    @Override
    public void SirMesTupleTypeConfBeanTest(int idPlant) {
        fCSirMesTupleTypeConf.getSirMesTupleTypeConf(idPlant);
    }

    @Override
    public void clusterReportControllerTest(int idPlant) {
        // The plantasFind result is used without a null check, and every automatic cluster report
        // of the present year for that plant is removed one at a time.
        Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlant);
        List<ClusterReport> findClusterReportsAutomaticInPresentYear = clusterReportController.findClusterReportsAutomaticInPresentYear(planta);
        for (ClusterReport clusterReport : findClusterReportsAutomaticInPresentYear) {
            LOG.info("Removiendo clusterReport: " + clusterReport);
            fcRmesEngineJpaControllerLocal.remove(clusterReport);
        }
    }

    @Override
    public void removeSistemicImpactReportTest(int idPlanta) {
        Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
        Chains idChain = planta.getIdChain();
        // The lookup is by the plant's chain, not by the plant itself.
        List<SistemicImpactReport> list = fcRmesEngineJpaControllerLocal.findSistemicImpactReportAutomaticInPresentYear(idChain);
        for (SistemicImpactReport sistemicImpactReport : list) {
            LOG.info("Removiendo SistemicImpactReport: " + sistemicImpactReport);
            SistemicImpactReportType sirSirtIdFm = sistemicImpactReport.getSirSirtIdFm();
            SistemicImpactReportType sirSirtIdType = sistemicImpactReport.getSirSirtIdType();

            // The two SistemicImpactReportType entities referenced by the report are removed
            // first, then the report itself.
            fcRmesEngineJpaControllerLocal.remove(sirSirtIdFm);
            fcRmesEngineJpaControllerLocal.remove(sirSirtIdType);
            fcRmesEngineJpaControllerLocal.remove(sistemicImpactReport);
        }
    }

    @Override
    public boolean spUpdateListIndicatorsProcedureTest() {
        return fcRmesEngineJpaControllerLocal.spUpdateListIndicatorsProcedure();
    }

    @Override
    public void testJKnifeCalculate(int idPlanta, IInterval interval) {
    }

    @Override
    public void testPerformAutomaticCalculate() {
        // Calls the same bean method as testPerformAutomaticDataUpdateAndCalculate.
        fCWebServiceBean.performAutomaticDataUpdateAndCalculate();
    }

    @Override
    public void testPerformAutomaticDataUpdateAndCalculate() {
        fCWebServiceBean.performAutomaticDataUpdateAndCalculate();

    }

    @Override
    public void testUpdateRepositoryByAutomaticImport() {

    }

    @Override
    public void testAutomatedReportsBeanServiceHistoricalReports(int idPlanta, String from, String to, int level) throws EngineRuntimeException {
        // The stored procedure sp_delete_reports runs before anything else, so its effect remains
        // even when loading the chain fails and the method returns early.
        utilDao.executeProcedureNoParameters("sp_delete_reports");

        Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
        Chain chain;
        try {
            // Opens the plant's rmes file and loads its tuples into a Chain, which
            // historicalReports needs along with the from/to strings and the level.
            chain = this.irepositorio.openRmesFileAndLoadTuplas(planta);
        } catch (SutilException ex) {
            LOG.error(ex);
            return;
        }
        this.automatedReportsBean.historicalReports(chain, idPlanta, from, to, level);
    }

    @Override
    public void testServicePareto() {
        this.servicePareto.test();
    }

    @Override
    public void testServiceParetoCalculateAndSave(int idPlanta, IInterval interval) {
        LOG.debug("FCTestServicesImpl -> testServiceParetoCalculateAndSave");
        Plantas planta = this.fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
        // The cache is tied to the plant's chain and is shared by both Pareto builders below.
        CalculatorCache calculatorCache = new CalculatorCache(planta.getIdChain(),
                this.fcRmesEngineJpaControllerLocal);
        Chain chain;
        try {
            chain = this.iRepositorioLocal.openRmesFileAndLoadTuplas(planta);
        } catch (SutilException ex) {

            LOG.error(ex);
            return;
        }
        Configuration configuration = this.conFigurationServerBean.getConfiguration();
        // Propagation over the interval happens once here, and the same propagator is reused for
        // the weekly and the monthly data.
        ISsPropagator propagator = this.createPropagator(configuration, interval, chain);
        if (propagator == null) {
            return;
        }

        // A Pareto report row marked not automatic is persisted first, so the builders receive a
        // stored report.
        Reports report = createReport("Pareto", planta.getIdChain(), interval, false);

        ReportDataBuilder reportDataBuilder = new ReportDataBuilder();
        // Weekly raw-detention data is built but its return value is not kept; only the monthly
        // data reaches servicePareto.
        reportDataBuilder.buildReportDataParetoRawDetentionWeek(this.fcRmesEngineJpaControllerLocal,
                calculatorCache,
                chain, interval, propagator, report, false);

        ReportDataPareto dataParetoMonth = reportDataBuilder.buildReportDataParetoRawDetentionMonth(this.fcRmesEngineJpaControllerLocal,
                calculatorCache, chain, interval, propagator, report, false);
        this.servicePareto.calculateAndSave(dataParetoMonth);

    }

    /**
     * Builds a propagator from the server configuration and runs it over the chain's root
     * subsystem for the interval. A PropagationException is logged and null is returned;
     * otherwise the elapsed milliseconds are logged and the propagator is returned.
     */
    private ISsPropagator createPropagator(Configuration configuration, IInterval intv, Chain chain) {
        ISsPropagator propagator = PropagatorFactory.createPropagator(
                configuration);
        long propagationStart = System.currentTimeMillis();
        try {
            propagator.propagate(chain.getRootSubsystem(), intv);
        } catch (PropagationException ex) {
            LOG.error(ex);
            return null;
        }
        long propagationEnd = System.currentTimeMillis();
        long propagationTime = propagationEnd - propagationStart;
        LOG.info("AutomatedReportsBeanServiceDataBuilder -> createPropagator: propagationTime: " + propagationTime);
        return propagator;
    }

    private Reports createReport(String reportName, Chains chains, IInterval intv,
            boolean isAutomatic) {
        // The report type is looked up by name, for example "Pareto"; the generated date is now,
        // and desde/hasta come from the interval's bounds.
        ReportsType reportsType = fcRmesEngineJpaControllerLocal.reportsTypeFindByName(reportName);
        Reports reports = new Reports();
        reports.setGeneratedDate(
                new Date()
        );
        reports.setIdChain(chains);
        reports.setIdReportType(reportsType);
        reports.setDesde(intv.getFromAsDate());
        reports.setHasta(intv.getToAsDate());
        reports.setAutomatico(isAutomatic);
        // Persisted before returning, so callers get an entity already handed to the JPA
        // controller.
        fcRmesEngineJpaControllerLocal.persist(reports);
        return reports;
    }

    @Override
    public void testTimer() {
        this.timerTest.init();
    }

    @Override
    public void cancelTimer() {
        this.timerTest.cancel();
    }

}
