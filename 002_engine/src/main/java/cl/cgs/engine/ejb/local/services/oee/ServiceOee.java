/*
 * Builds and stores OEE effectiveness indicators for a plant's chain. The report-creator entry
 * point create takes the chain, interval, propagator and cache from
 * AutomatedReportsBeanServiceData. It saves one OEE and one FPN indicator per subsystem against an
 * existing Reports row. The monthly and weekly methods instead split the interval into periods and
 * persist a new ReportOee tagged with the matching metric. They then let crateOeeReport run the
 * OEE generator per period, folding each subsystem's results into a single IndicatorOee whose
 * value lists every period; crateOeeReport is public so ServiceOeeDay can reuse it with daily
 * periods.
 */
package cl.cgs.engine.ejb.local.services.oee;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.UtilServices;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceException;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.IndicatorOee;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportOee;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.oee.EffectivenessReportGenerator;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;

/**
 * KPI OEE Report service.
 */
@Stateless
@LocalBean
public class ServiceOee implements IServiceReportCreator {

    /**
     * Used for general and debug messages; LOGTRACK below carries the start, finish and skip
     * messages of the process tracker.
     */
    private final static LoggerWrapper LOG = new LoggerWrapper(ServiceOee.class);
    private static final ILogger LOGTRACK = new LoggerProcessTracker();

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    IUtilitiesLocal utilitiesBean;

    @EJB
    UtilServices utilServices;

    @EJB
    ConfigurationServerBean configurationServerBean;

    @EJB
    MetricasDao metricasDao;

    public ServiceOee() {
    }

    /**
     * @param data AutomatedReportsBeanServiceData
     */
    public void calculateKPIOee(final AutomatedReportsBeanServiceData data) {
        // Runs through create, so any failure is caught and logged there and is never thrown back
        // to the caller.
        create(data);
    }

    /**
     * Builds the complete indicator list first and only then persists it in one batch, so a
     * failure while building saves nothing. Every exception, NoResultException included, is
     * rethrown wrapped in ReportRunTimeException.
     */
    public void calculateAndSaveOeeFpn(CalculatorCache calculatorCache, Chains chains,
                                       Chain chain, IInterval interval,
                                       Reports reports, ISsPropagator propagator,
                                       Configuration conf) {

        LOG.info("calculateAndSaveOeeFpn: Generando Indicadores: OEE");

        try {
            List<Indicators> indicatorsList = createOeeIndList(chain, interval, propagator, conf, calculatorCache, reports);
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * Both generator calls cover the same chain and interval, but the loop follows only the OEE
     * map. Each subsystem in it adds two entries in order, OEE then FPN, and a subsystem present
     * only in the FPN map adds nothing; three subsystems yield six indicators.
     */
    protected List<Indicators> createOeeIndList(Chain chain, IInterval interval, ISsPropagator propagator, Configuration conf, CalculatorCache calculatorCache, Reports reports) {

        Map<Subsystem, List<EffectivenessDataService>> oeeReport = EffectivenessReportGenerator.getOeeReport(chain, interval, propagator, conf);
        Map<Subsystem, List<EffectivenessDataService>> fpnReport = EffectivenessReportGenerator.getFPNReport(chain, interval, propagator, conf);

        List<Indicators> indicatorsList = new ArrayList<>();

        for (Map.Entry<Subsystem, List<EffectivenessDataService>> entry : oeeReport.entrySet()) {

            Subsystem ss = entry.getKey();
            // Maps the generator's Subsystem to its persisted Subsystems entity through the cache,
            // matching by nickname.
            Subsystems subs = calculatorCache.getSubsystemByNick(ss.getNickname());
            createOeeIndicatorsList(calculatorCache, entry, ss, subs, reports, indicatorsList);

            createFpnIndicatorsList(fpnReport, ss, calculatorCache, subs, reports, indicatorsList);

        }

        return indicatorsList;
    }

    private void createFpnIndicatorsList(Map<Subsystem, List<EffectivenessDataService>> fpnReport, Subsystem ss, CalculatorCache calculatorCache, Subsystems subs, Reports reports, List<Indicators> indicatorsList) {
        // The FPN entries are looked up with the Subsystem key taken from the OEE map.
        List<EffectivenessDataService> effectivenessDataServicesFpn = fpnReport.get(ss);
        String fpnJsonExport = EffectivenessReportGenerator.effectivnessJsonExport(ss, effectivenessDataServicesFpn);
        // Uses the indicator type at cache index 94, while the OEE indicator uses 93, so the two
        // rows stored for a subsystem differ only in type and value.
        IndicatorsType itFpn = calculatorCache.getIndicatorsTypeByIndex(94);
        Indicators indFpn = new Indicators();
        indFpn.setIdIndicatorType(itFpn);
        indFpn.setIdSubsystem(subs);
        indFpn.setIndicatorValue(fpnJsonExport);
        indFpn.setIdIndicatorParameter(null);
        indFpn.setIdReport(reports);
        indicatorsList.add(indFpn);
    }

    private void createOeeIndicatorsList(CalculatorCache calculatorCache, Map.Entry<Subsystem, List<EffectivenessDataService>> entry, Subsystem ss, Subsystems subs, Reports reports, List<Indicators> indicatorsList) {

        // The OEE indicator type is taken from cache index 93.
        IndicatorsType itOee = calculatorCache.getIndicatorsTypeByIndex(93);

        Indicators indOee = new Indicators();

        List<EffectivenessDataService> effectivenessDataServicesOee = entry.getValue();
        String effectivenessJsonExport = EffectivenessReportGenerator.effectivnessJsonExport(ss, effectivenessDataServicesOee);

        indOee.setIdIndicatorType(itOee);
        indOee.setIdSubsystem(subs);
        indOee.setIndicatorValue(effectivenessJsonExport);
        indOee.setIdIndicatorParameter(null);
        indOee.setIdReport(reports);

        indicatorsList.add(indOee);

    }

    /**
     * Persists one ReportOee for the whole interval and one IndicatorOee per subsystem whose value
     * lists the results month by month.
     */
    public void calculateKPIOeeMonthly(final AutomatedReportsBeanServiceData data) {
    	long oeeStart = System.currentTimeMillis();
        LOGTRACK.info("Cálculo calculateKPIOeeMonthly INICIADO");

        CalculatorCache calculatorCache = data.getCalculatorCache();
        Plantas planta = data.getPlanta();
        Chains chains = planta.getIdChain();
        IInterval interval = data.getIntv();
        Chain chain = data.getChain();
        ISsPropagator propagator = data.getPropagator();
        Configuration configuration = data.getConfiguration();

        try {
            // If no month periods are returned, the method ends before a ReportOee is created, so
            // no empty report row is stored.
            List<IInterval> monthIntervals = utilServices.createMonthIntervals(interval, planta);

            if (monthIntervals.isEmpty()) {
                LOGTRACK.infoMsgSeparator("No existen intervalos mensuales para calcular, reporte no se genera");
                LOGTRACK.info("Intervalo analizado: " + interval.getFromAsDate() + " - " + interval.getToAsDate());
                return;
            }

            ReportOee reportOee;

            reportOee = new ReportOee();
            reportOee.setAutomatico(data.isIsAutomatic());
            reportOee.setDesde(interval.getFromAsDate());
            reportOee.setGeneratedDate(new Date());
            reportOee.setHasta(interval.getToAsDate());
            reportOee.setIdChain(chains);
            // The month metric code sets the report's granularity; the weekly and daily paths use
            // the week and day codes.
            reportOee.setIdMetrica(metricasDao.findMetricasByCode(Metrica.month.getCode()));

            // Runs before persist, so anything it sets on the report is stored with the row.
            utilitiesBean.checkFiscalYearForReports(reportOee, planta);
            
            // The report must be persisted before the indicators, because each IndicatorOee
            // references it via setIdReportOee. Its id is read afterwards and handed back through
            // data.
            fcRmesEngineJpaControllerLocal.persist(reportOee);
            data.setIdReportOeeMonth(reportOee.getId());

            // Fresh maps per run: ssDataMap holds each subsystem's growing text and indicatorsMap
            // its single entity. crateOeeReport fills both, and only indicatorsMap is persisted.
            Map<Subsystem, String> ssDataMap = new HashMap();
            Map<Subsystem, IndicatorOee> indicatorsMap = new HashMap();

            crateOeeReport(data.getSsFiltred(), monthIntervals, chain, propagator, configuration, calculatorCache, ssDataMap, reportOee, indicatorsMap);

            // A single batch after all periods, so each subsystem gets one row covering every
            // month.
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch(indicatorsMap.values());

            long oeeEnd = System.currentTimeMillis();
            // Elapsed wall-clock milliseconds for the whole run, written only at debug level.
            long oeeTime = oeeEnd - oeeStart;
            LOG.debug("oeeTime: " + oeeTime);

            LOGTRACK.info("Cálculo calculateKPIOeeMonthly FINALIZADO");

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * Same flow as the monthly run, but the periods are weeks and the report carries the week
     * metric.
     */
    public void calculateKPIOeeByWeek(final AutomatedReportsBeanServiceData data) {

        long oeeStart = System.currentTimeMillis();
        LOGTRACK.info("Cálculo calculateKPIOeeByWeek INICIADO");

        CalculatorCache calculatorCache = data.getCalculatorCache();
        Plantas planta = data.getPlanta();
        Chains chains = planta.getIdChain();
        IInterval interval = data.getIntv();
        Chain chain = data.getChain();
        ISsPropagator propagator = data.getPropagator();
        Configuration configuration = data.getConfiguration();

        try {

            // The day-of-week value from server configuration is passed to createWeekIntervals
            // along with the interval bounds.
            int dayOfWeek = configurationServerBean.getParetoFailureModeByWeekDayOfWeek();
            List<IInterval> weekIntervals = utilServices.createWeekIntervals(interval.getFromAsDate(), interval.getToAsDate(), dayOfWeek);

            // A null or empty result stops the run here, so no empty ReportOee is stored.
            if (weekIntervals == null || weekIntervals.isEmpty()) {
                LOGTRACK.infoMsgSeparator("No existen intervalos mensuales para calcular, reporte no se genera");
                LOGTRACK.info("Intervalo analizado: " + interval.getFromAsDate() + " - " + interval.getToAsDate());
                return;
            }

            ReportOee reportOee;

            reportOee = new ReportOee();
            reportOee.setAutomatico(data.isIsAutomatic());
            reportOee.setDesde(interval.getFromAsDate());
            reportOee.setGeneratedDate(new Date());
            reportOee.setHasta(interval.getToAsDate());
            reportOee.setIdChain(chains);
            reportOee.setIdMetrica(metricasDao.findMetricasByCode(Metrica.week.getCode()));

            utilitiesBean.checkFiscalYearForReports(reportOee, planta);
            
            fcRmesEngineJpaControllerLocal.persist(reportOee);
            data.setIdReportOeeWeek(reportOee.getId());

            Map<Subsystem, String> ssDataMap = new HashMap();
            Map<Subsystem, IndicatorOee> indicatorsMap = new HashMap();

            crateOeeReport(data.getSsFiltred(), weekIntervals, chain, propagator, configuration, calculatorCache, ssDataMap, reportOee, indicatorsMap);

            fcRmesEngineJpaControllerLocal.persistIndicatorBatch(indicatorsMap.values());

            long oeeEnd = System.currentTimeMillis();
            long oeeTime = oeeEnd - oeeStart;
            LOG.debug("oeeTime: " + oeeTime);

            LOGTRACK.info("Cálculo calculateKPIOeeMonthly FINALIZADO");


        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (ServiceException ex) {
            LOG.info(ex.getMessage());
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }

    }

    /**
     * Runs the OEE generator once per interval, in list order, and merges each result into the two
     * caller-owned maps. The maps must start empty for one report, because their contents carry
     * over between intervals.
     */
    public void crateOeeReport(List<Subsystem> ssFiltred, List<IInterval> intervals, Chain chain, ISsPropagator propagator,
                               Configuration configuration, CalculatorCache calculatorCache,
                               Map<Subsystem, String> ssDataMap, ReportOee reportOee, Map<Subsystem, IndicatorOee> indicatorsMap) {

        Map<Subsystem, List<EffectivenessDataService>> oeeReport;

        // An empty filter list means the whole chain is reported; otherwise only the listed
        // subsystems are passed to the filtered generator.
        if (ssFiltred.isEmpty()) {
            for (IInterval interval : intervals) {
                oeeReport = EffectivenessReportGenerator.getOeeReport(chain, interval, propagator, configuration);
                createIndicators(oeeReport, interval, calculatorCache, ssDataMap, reportOee, indicatorsMap);
            }
        } else {
            for (IInterval interval : intervals) {
                oeeReport = EffectivenessReportGenerator.getOeeReportFiltred(ssFiltred, chain, interval, propagator, configuration);
                createIndicators(oeeReport, interval, calculatorCache, ssDataMap, reportOee, indicatorsMap);
            }
        }
    }

    /**
     * A new SimpleDateFormat is created on each call and is never shared; SimpleDateFormat is not
     * thread-safe.
     */
    private void createIndicators(Map<Subsystem, List<EffectivenessDataService>> oeeReport, IInterval intervalMonth,
                                  CalculatorCache calculatorCache, Map<Subsystem, String> ssDataMap,
                                  ReportOee reportOee, Map<Subsystem, IndicatorOee> indicatorsMap) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        for (Map.Entry<Subsystem, List<EffectivenessDataService>> entry : oeeReport.entrySet()) {
            Subsystem ss = entry.getKey();
            Subsystems subs = calculatorCache.getSubsystemByNick(ss.getNickname());
            createIndicatorOeeList(sdf, intervalMonth, ssDataMap, entry, ss, subs, reportOee, indicatorsMap);
        }
    }

    /**
     * Appends one period's segment to the subsystem's accumulated text and stores that full text
     * on the subsystem's one IndicatorOee.
     */
    private void createIndicatorOeeList(SimpleDateFormat sdf, IInterval interval, Map<Subsystem, String> ssDataMap,
                                        Map.Entry<Subsystem, List<EffectivenessDataService>> entry, Subsystem ss,
                                        Subsystems subs, ReportOee reportOee, Map<Subsystem, IndicatorOee> indicatorsMap) {

        String data;

        // The first time a subsystem appears, an empty string is stored so concatenation starts
        // from nothing.
        if (ssDataMap.get(ss) != null) {
            data = ssDataMap.get(ss);
        } else {
            data = "";
            ssDataMap.put(ss, data);
        }

        IndicatorOee indOee;
        // Reuses the entity created for an earlier period, so indicatorsMap never holds more than
        // one IndicatorOee per subsystem.
        if (indicatorsMap.get(ss) != null) {
            indOee = indicatorsMap.get(ss);
        } else {
            indOee = new IndicatorOee();
        }

        List<EffectivenessDataService> effectivenessDataServicesOee = entry.getValue();
        String effectivenessJsonExport = EffectivenessReportGenerator.effectivnessJsonExport(ss, effectivenessDataServicesOee);
        // Each segment has the form from|to|json; with dates in dd-MM-yyyy. After two periods the
        // value reads A|B|J1;C|D|J2;, where A and B bound the first period and J1 is its JSON.
        String value = sdf.format(interval.getFromAsDate()) + "|" + sdf.format(interval.getToAsDate()) + "|" + effectivenessJsonExport + ";";
        data = data + value;
        ssDataMap.put(ss, data);

        // These setters run again on every period; the value is replaced with the whole
        // accumulated text, not just the new segment.
        indOee.setIdReportOee(reportOee);
        indOee.setIdSubsystem(subs);
        indOee.setValue(data);
        
        indicatorsMap.put(ss, indOee);

    }

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        // Catches Throwable, including ReportRunTimeException and Errors, and only logs it, so a
        // failed OEE/FPN run never interrupts the caller.
        try {
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            ISsPropagator propagator = data.getPropagator();
            Configuration configuration = data.getConfiguration();
            calculateAndSaveOeeFpn(calculatorCache, chains, chain, intv, reports, propagator, configuration);
        } catch (Throwable tr) {
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        // This name is the key checked against ConfProc.isDenied in add.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // With no ConfProc the service is enabled by default; otherwise it is added unless
        // ConfProc denies it by name.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
        } else {
            if (!cp.isDenied(getServiceName())) {
                String msg = getServiceName() + " autorizado para calcular";
                LOG.info(msg);
                hs.add(this);
            } else {
                String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
                LOG.info(msg);
            }
        }
    }

}
