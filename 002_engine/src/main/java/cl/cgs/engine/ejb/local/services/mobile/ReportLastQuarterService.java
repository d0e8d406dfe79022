/*
 * Computes and stores the last-quarter (LQ) availability and MTBF indicators for one plant's
 * report run. create first builds per-subsystem responses through PerformanceResponseCreator,
 * using the plant's LastQuarter filter list and the configured first day of the week. It stores
 * availability as performance indicators and MTBF as operational indicators. It then computes the
 * same two values per cluster over an interval from MobileUtil.buidIntervalLQ and stores them in
 * the cluster reports. add decides whether this service joins the set of report creators, based on
 * the ConfProc deny list.
 */
package cl.cgs.engine.ejb.local.services.mobile;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListCtrl;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.data.IndicatorClusterOperationalListCreator;
import cl.cgs.engine.ejb.local.data.IndicatorClusterPerformanceListCreator;
import cl.cgs.engine.ejb.local.data.IndicatorOperationalClusterDataManager;
import cl.cgs.engine.ejb.local.data.IndicatorOperationalDataManager;
import cl.cgs.engine.ejb.local.data.IndicatorPerformanceClusterDataManager;
import cl.cgs.engine.ejb.local.data.IndicatorPerformanceDataManager;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.cluster.data.ClusterReportData;
import cl.cgs.engine.ejb.local.services.clusterextended.ClusterConfigurator;
import cl.cgs.engine.ejb.local.services.mobile.calculator.IMobileCalculator;
import cl.cgs.engine.ejb.local.services.mobile.calculator.IMobileClusterCalculator;
import cl.cgs.engine.ejb.local.services.mobile.calculator.MClusterCalculator;
import cl.cgs.engine.ejb.local.services.mobile.calculator.MavailCalculator;
import cl.cgs.engine.ejb.local.services.mobile.calculator.MmtbfCalculator;
import cl.cgs.engine.ejb.local.services.mobile.performance.ctrl.MavailLQCtrl;
import cl.cgs.engine.ejb.local.services.mobile.performance.data.IndicatorOperationalListCreator;
import cl.cgs.engine.ejb.local.services.mobile.performance.data.IndicatorPerformanceListCreator;
import cl.cgs.engine.ejb.local.services.mobile.performance.data.PerformanceResponseCreator;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.IKpiResponse;
import cl.cgs.engine.jpa.IndicatorOperational;
import cl.cgs.engine.jpa.IndicatorOperationalCluster;
import cl.cgs.engine.jpa.IndicatorPerformance;
import cl.cgs.engine.jpa.IndicatorPerformanceCluster;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportOperational;
import cl.cgs.engine.jpa.ReportOperationalCluster;
import cl.cgs.engine.jpa.ReportPerformance;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.properties.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * A stateless bean, so create keeps nothing between calls; all its inputs come from the data
 * argument and the injected beans.
 */
@Stateless
@LocalBean
public class ReportLastQuarterService implements IServiceReportCreator
{

    private final static ILogger LOG = new LoggerWrapper(
            ReportLastQuarterService.class);

    /**
     * Supplies the subsystem nick list for the LastQuarter key; an empty list means every
     * subsystem.
     */
    @EJB
    ServerConfListCtrl confListCtrl;
    @EJB
    IndicatorPerformanceDataManager indicatorPerformanceDataManager;
    @EJB
    IndicatorOperationalDataManager indicatorOperationalDataManager;

    @EJB
    IndicatorPerformanceClusterDataManager indicatorPerformanceClusterDataManager;
    @EJB
    IndicatorOperationalClusterDataManager indicatorOperationalClusterDataManager;
    @EJB
    MavailLQCtrl mavailLQCtrl;
    @EJB
    ClusterConfigurator clusterConfigurator;
    @EJB
    private FcRmesEngineJpaControllerLocal fCRmesEngineJpaControllerLocal;
    /**
     * Source of the first day of the week, used by both the per-subsystem responses and the
     * cluster interval.
     */
    @EJB
    ConfigurationServerBean csb;

    public ReportLastQuarterService()
    {
    }

    @Override
    public void create(AutomatedReportsBeanServiceData data)
    {
        // The formatted end date feeds both createResponse and MobileUtil.buidIntervalLQ, which
        // expect dd-mm-aaaa.
        String toAsString = createToAsString(data);
        String horaReporte = data.getPlanta().getHoraReporte();
        String metrica = Metrica.LQ.getCode();
        // The same Metricas row is attached to all four indicator lists written below.
        Metricas metricas = fCRmesEngineJpaControllerLocal.findMetricaByCode(
                metrica);
        CalculatorCache cache = data.getCalculatorCache();
        // The cache indexes 0 and 23 give the types used to tag availability and MTBF rows, both
        // per subsystem and per cluster.
        IndicatorsType indicatorTypeAvail = cache.getIndicatorsTypeByIndex(0);
        IndicatorsType indicatorTypeMTBF = cache.getIndicatorsTypeByIndex(23);
        // Each calculator runs through createResponse, which reads the filter list and first day
        // of the week again for each call.
        IMobileCalculator calculatorAvail = new MavailCalculator();
        IKpiResponse mavailRes = createResponse(
                data, calculatorAvail, toAsString, horaReporte);
        IMobileCalculator calculatorMtbf = new MmtbfCalculator();
        IKpiResponse mMtbfRes = createResponse(
                data, calculatorMtbf, toAsString, horaReporte);
        // The per-subsystem rows are persisted before the cluster block, so a PropagationException
        // in the cluster step does not stop them from being written.
        persistPerformanceIndicator(data, mavailRes, metricas, indicatorTypeAvail);
        persistOperationalIndicator(data, mMtbfRes, metricas, indicatorTypeMTBF);

        IMobileClusterCalculator clusterCalculator = new MClusterCalculator();
        // Passed to ClusterReportData empty and not filled anywhere in this method.
        List<IInterval> intervalList = new ArrayList<>();

        try
        {
            // The cluster interval takes its weekday from the configured first day of the week,
            // through buidIntervalLQ.
            int firstDayOfWeek = csb.getFirstDayOfWeek();
            IInterval interval = MobileUtil.buidIntervalLQ(toAsString,
                    horaReporte, firstDayOfWeek);
            // Both cluster calculations share this report data and interval; only the indicator
            // code differs.
            ClusterReportData clusterReportData = new ClusterReportData(
                    data, interval,
                    intervalList, Metrica.year, null, true);

            // cluster indicator codes: 83 availability, 94 MTBF
            Map<String, Double> clusterAvail = clusterCalculator.calculate(
                    clusterReportData,
                    interval, this.clusterConfigurator,
                    83);
            Map<String, Double> clusterMtbf = clusterCalculator.calculate(
                    clusterReportData,
                    interval, this.clusterConfigurator,
                    94);

            ReportPerformanceCluster reportPerformanceCluster = data.getReportPerformanceCluster();
            // Cluster availability goes to the performance cluster report and cluster MTBF goes to
            // the operational one, the same split as the per-subsystem rows.
            List<IndicatorPerformanceCluster> icpList = IndicatorClusterPerformanceListCreator.createList(clusterAvail,
                    indicatorTypeAvail, metricas,
                    reportPerformanceCluster);
            this.indicatorPerformanceClusterDataManager.persist(icpList);

            ReportOperationalCluster reportOperationalCluster = data.getReportOperationalCluster();
            List<IndicatorOperationalCluster> iocList = IndicatorClusterOperationalListCreator.createList(clusterMtbf,
                    indicatorTypeMTBF, metricas,
                    reportOperationalCluster);
            this.indicatorOperationalClusterDataManager.persist(iocList);
        } catch (PropagationException ex)
        {
            // A PropagationException is logged and swallowed, so create returns normally and
            // cluster rows already persisted in the block stay; a RuntimeException from
            // buidIntervalLQ is not caught here.
            LOG.error(ex);
        }
    }

    /**
     * Takes the cache and the performance report out of data and passes them to the overload that
     * builds and persists the rows.
     */
    private void persistPerformanceIndicator(
            AutomatedReportsBeanServiceData data, IKpiResponse performanceResponse,
            Metricas metricas, IndicatorsType indicatorType)
    {
        CalculatorCache cache = data.getCalculatorCache();
        ReportPerformance reportPerformance = data.getReportPerformance();
        persistPerformanceIndicator(metricas, reportPerformance,
                performanceResponse, indicatorType, cache);
    }

    /**
     * The operational counterpart: takes the operational report from data, used for the MTBF rows.
     */
    private void persistOperationalIndicator(
            AutomatedReportsBeanServiceData data, IKpiResponse operationalResponse,
            Metricas metricas, IndicatorsType indicatorType)
    {
        CalculatorCache cache = data.getCalculatorCache();
        ReportOperational reportOperational = data.getReportOperational();
        persistOperationalIndicator(metricas, reportOperational,
                operationalResponse, indicatorType, cache);
    }

    /**
     * Formats only the end of the run's interval, with the default time zone, dropping its time of
     * day; the report time comes from the plant instead.
     */
    private String createToAsString(AutomatedReportsBeanServiceData data)
    {
        IInterval intv = data.getIntv();
        Date toAsDate = intv.getToAsDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String toAsString = dateFormat.format(toAsDate);
        return toAsString;
    }

    /**
     * Turns one KPI response into IndicatorPerformance rows for the report and persists them as a
     * single list.
     */
    private void persistPerformanceIndicator(Metricas metricas,
            ReportPerformance reportPerformance,
            IKpiResponse performanceResponse, IndicatorsType indicatorType,
            CalculatorCache cache)
    {
        List<IndicatorPerformance> ipList = IndicatorPerformanceListCreator.createList(
                reportPerformance, performanceResponse, indicatorType, metricas,
                cache);
        this.indicatorPerformanceDataManager.persist(ipList);
    }

    /**
     * Same as the performance overload, but builds IndicatorOperational rows for the operational
     * report.
     */
    private void persistOperationalIndicator(Metricas metricas,
            ReportOperational reportOperational,
            IKpiResponse performanceResponse, IndicatorsType indicatorType,
            CalculatorCache cache)
    {
        List<IndicatorOperational> ipList = IndicatorOperationalListCreator.createList(
                reportOperational, performanceResponse, indicatorType, metricas,
                cache);
        this.indicatorOperationalDataManager.persist(ipList);
    }

    /**
     * Whatever the calculator, the response is built for the chain's root subsystem, limited by
     * the filter list found under the root's nickname.
     */
    private IKpiResponse createResponse(AutomatedReportsBeanServiceData data,
            IMobileCalculator calculator, String toAsString,
            String horaReporte)
    {
        Subsystem rootSubsystem = data.getChain().getRootSubsystem();
        Configuration configuration = data.getConfiguration();
        List<String> filter = confListCtrl.getFilterList(
                rootSubsystem.getNickname(), FilterListKey.LastQuarter);
        int firstDayOfWeek = this.csb.getFirstDayOfWeek();
        IKpiResponse mavailRes = PerformanceResponseCreator.createResponse(
                calculator, rootSubsystem, configuration,
                toAsString, filter, horaReporte, firstDayOfWeek);
        return mavailRes;
    }

    /**
     * The simple class name is also the key checked against the ConfProc deny list in add.
     */
    @Override
    public String getServiceName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * Adds this service to hs unless a configuration exists that denies it by name; nothing is
     * removed from hs either way.
     */
    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp)
    {
        // Having no configuration at all means the service is included by default.
        if (cp == null)
        {
            String msg = this.getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(this.getServiceName()))
        {
            String msg = this.getServiceName() + " autorizado para calcular";
            LOG.info(msg);
            hs.add(this);
        } else
        {
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }
}
