/*
 * Assembles the input bundles that report generators consume (CKPI, SI, raw detention, Pareto and
 * failure-mode data) from a plant, a subsystem chain, a calculator cache and a JPA controller. The
 * public period variants turn a "to" value into an interval through a shared chain of steps: parse
 * it, snap the end with createCloseTo, then step back to the start. They fetch the matching
 * Metricas by code and delegate to a private assembler that fills a data object through setters.
 * Several builders write rows while building: the CKPI path persists a CkpisiReports row and an
 * IndicatorsParameters row, and runs a propagation over the chain's root subsystem before it
 * returns. The Pareto and failure-mode paths persist an IndicatorsParameters row. Subsystem ids
 * are resolved against the database and matched by nickname against the chain tree; ids or nicks
 * that do not resolve are logged and skipped rather than failing the build.
 */
package cl.cgs.engine.ejb.local.beans.reportdata;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.CkpisiReports;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportFm;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.SirMesTupleTypeConf;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each period-specific public method fixes a metric code (WEEK, MONTH or YEAR) and an interval
 * helper, then calls a private assembler; a new period variant must pair the two consistently. The
 * class holds no instance state, so each call depends only on its arguments and the current clock.
 */
public class ReportDataBuilder {

    private static final LoggerWrapper LOG = new LoggerWrapper(ReportDataBuilder.class);

    public ReportDataBuilder() {
    }

    /**
     * CKPI data for a monthly view: the interval runs from the last day of the month before the
     * snapped end up to that end (see createCloseTo and createCloseMonthFrom). It throws
     * ParseException when "to" does not fit dd-MM-yyyy HH:mm:ss, and it persists rows and runs a
     * full propagation, so it is not a read-only call.
     */
    public ReportDataCkpi buildReportDataCkpiMonth(String to, 
            List<Integer> idsSubsystems, 
            Plantas planta, 
            CalculatorCache calculatorCache, 
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal, 
            Chain chain,
            Configuration configuration,
            int metricByPeriod) throws ParseException {

        IInterval interval = createDataCkpiIntervalMonth(to);

        // The metric is looked up by code and passed on without a null check into the
        // IndicatorsParameters row and the data object.
        Metricas metrica = fcRmesEngineJpaControllerLocal.metricasFindByCode("MONTH");

        return buildReportDataCkpi(planta, idsSubsystems, calculatorCache,
                fcRmesEngineJpaControllerLocal, chain, configuration, metricByPeriod, interval, metrica);

    }

    /**
     * Weekly CKPI data: the interval covers exactly seven days ending at the snapped end, with
     * metric code WEEK.
     */
    public ReportDataCkpi buildReportDataCkpiWeek(String to, 
            List<Integer> idsSubsystems, 
            Plantas planta, 
            CalculatorCache calculatorCache, 
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal, 
            Chain chain,
            Configuration configuration,
            int metricByPeriod) throws ParseException {

        IInterval interval = createDataCkpiIntervalWeek(to);

        Metricas metrica = fcRmesEngineJpaControllerLocal.metricasFindByCode("WEEK");

        return buildReportDataCkpi(planta, idsSubsystems, calculatorCache,
                fcRmesEngineJpaControllerLocal, chain, configuration, metricByPeriod, interval, metrica);
    }

    /**
     * Yearly CKPI data: the interval starts on the last day of December of the year before the
     * snapped end, at the end's time of day, with metric code YEAR.
     */
    public ReportDataCkpi buildReportDataCkpiYear(String to,
            List<Integer> idsSubsystems,
            Plantas planta,
            CalculatorCache calculatorCache,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            Chain chain,
            Configuration configuration,
            int metricByPeriod) throws ParseException {

        IInterval interval = createDataCkpiIntervalYear(to);

        Metricas metrica = fcRmesEngineJpaControllerLocal.metricasFindByCode("YEAR");

        return buildReportDataCkpi(planta, idsSubsystems, calculatorCache,
                fcRmesEngineJpaControllerLocal, chain, configuration, metricByPeriod, interval, metrica);
    }

    /**
     * SI data for a week: unlike the CKPI path, nothing is persisted and no metric or propagation
     * is involved. It only gathers the plant's chain entity, that entity's tuple-type
     * configuration, the interval and the nickname filter.
     */
    public ReportDataSi buildReportDataSiWeek(String to,
            List<Integer> idsSubsystems,
            Plantas planta,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            CalculatorCache calculatorCache,
            Chain chain,
            boolean isAutomatic) throws ParseException {

        // The chain entity is reached through the plant, while the separate chain argument is
        // stored as given; the two are never checked against each other.
        Chains chains = planta.getIdChain();

        SirMesTupleTypeConf sirMesTupleTypeConf = chains.getSirMesTupleTypeConf();

        IInterval interval = createDataCkpiIntervalWeek(to);

        List<String> nicksFilter = findSubsystemsNickFilter(idsSubsystems,
                fcRmesEngineJpaControllerLocal);

        ReportDataSi reportDataSi = new ReportDataSi();

        reportDataSi.setAutomatic(isAutomatic);
        reportDataSi.setCalculatorCache(calculatorCache);
        reportDataSi.setChain(chain);
        reportDataSi.setChains(chains);
        reportDataSi.setInterval(interval);
        reportDataSi.setNicksFilter(nicksFilter);
        reportDataSi.setPlanta(planta);
        reportDataSi.setSirMesTupleTypeConf(sirMesTupleTypeConf);

        return reportDataSi;
    }

    /**
     * Same as the weekly SI builder, except that the interval comes from
     * createDataCkpiIntervalYear and so starts on the last day of the previous year.
     */
    public ReportDataSi buildReportDataSiYear(String to,
            List<Integer> idsSubsystems,
            Plantas planta,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            CalculatorCache calculatorCache,
            Chain chain,
            boolean isAutomatic) throws ParseException {

        Chains chains = planta.getIdChain();

        SirMesTupleTypeConf sirMesTupleTypeConf = chains.getSirMesTupleTypeConf();

        IInterval interval = createDataCkpiIntervalYear(to);

        List<String> nicksFilter = findSubsystemsNickFilter(idsSubsystems,
                fcRmesEngineJpaControllerLocal);

        ReportDataSi reportDataSi = new ReportDataSi();

        reportDataSi.setAutomatic(isAutomatic);
        reportDataSi.setCalculatorCache(calculatorCache);
        reportDataSi.setChain(chain);
        reportDataSi.setChains(chains);
        reportDataSi.setInterval(interval);
        reportDataSi.setNicksFilter(nicksFilter);
        reportDataSi.setPlanta(planta);
        reportDataSi.setSirMesTupleTypeConf(sirMesTupleTypeConf);

        return reportDataSi;
    }

    /**
     * Raw detention data for a week: the week interval and the WEEK metric are fixed here, and
     * everything else is shared with the monthly and yearly variants through the private
     * assembler.
     */
    public ReportDataRawDetention buildReportDataRawDetentionWeek(String to,
            List<Integer> idsSubsystems,
            Plantas planta,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            CalculatorCache calculatorCache,
            Chain chain,
            boolean isAutomatic) throws ParseException {

        IInterval interval = createDataCkpiIntervalWeek(to);

        Metricas metrica = fcRmesEngineJpaControllerLocal.metricasFindByCode("WEEK");

        return buildReportDataRawDetention(interval, idsSubsystems, planta,
                fcRmesEngineJpaControllerLocal, calculatorCache, chain, isAutomatic, metrica);
    }

    /**
     * Monthly variant: same assembler, with the month interval and the MONTH metric.
     */
    public ReportDataRawDetention buildReportDataRawDetentionMonth(String to,
            List<Integer> idsSubsystems,
            Plantas planta,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            CalculatorCache calculatorCache,
            Chain chain,
            boolean isAutomatic) throws ParseException {

        IInterval interval = createDataCkpiIntervalMonth(to);

        Metricas metrica = fcRmesEngineJpaControllerLocal.metricasFindByCode("MONTH");

        return buildReportDataRawDetention(interval, idsSubsystems, planta,
                fcRmesEngineJpaControllerLocal, calculatorCache, chain, isAutomatic, metrica);
    }

    /**
     * Yearly variant: same assembler, with the year interval and the YEAR metric.
     */
    public ReportDataRawDetention buildReportDataRawDetentionYear(String to,
            List<Integer> idsSubsystems,
            Plantas planta,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            CalculatorCache calculatorCache,
            Chain chain,
            boolean isAutomatic) throws ParseException {

        IInterval interval = createDataCkpiIntervalYear(to);

        Metricas metrica = fcRmesEngineJpaControllerLocal.metricasFindByCode("YEAR");

        return buildReportDataRawDetention(interval, idsSubsystems, planta,
                fcRmesEngineJpaControllerLocal, calculatorCache, chain, isAutomatic, metrica);
    }

    /**
     * Resolves subsystem ids to entities and pairs each entity with the tree node of the same
     * nickname. It stores that map together with the indicators type, interval, metric and plant;
     * nothing is persisted here.
     */
    private ReportDataRawDetention buildReportDataRawDetention(IInterval interval,
            List<Integer> idsSubsystems,
            Plantas planta,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            CalculatorCache calculatorCache,
            Chain chain, boolean isAutomatic, Metricas metrica) throws ParseException {

        final List<Subsystems> subsystems = findSubsystems(idsSubsystems, fcRmesEngineJpaControllerLocal);

        final Map<Subsystems, Subsystem> ssMap = new HashMap<>();

        // Pre-order walk over the whole chain tree that compares every node with every resolved
        // entity, so the cost grows with nodes times entities. Matching ignores case, so node
        // "ss1" pairs with entity nickname "SS1". If two nodes share a nickname, the one visited
        // later overwrites the earlier one in the map, and an entity with no matching node is left
        // out without any log entry.
        chain.getRootSubsystem().preOrden(new IMesNodeVisitor() {

            @Override
            public void visit(IMesNode node) {

                for (Subsystems ss : subsystems) {

                    if (node.getNickname().equalsIgnoreCase(ss.getNickname())) {
                        // The matching node is cast to Subsystem, so every node whose nickname
                        // matches is expected to be a Subsystem.
                        ssMap.put(ss, (Subsystem) node);
                    }
                }
            }
        });

        // The indicators type is taken from the cache by the fixed index 14; every period variant
        // uses the same value.
        IndicatorsType indicatorsTypeByIndex = calculatorCache.getIndicatorsTypeByIndex(14);

        ReportDataRawDetention dataRawDetention = new ReportDataRawDetention();

        dataRawDetention.setInterval(interval);
        dataRawDetention.setAutomatic(isAutomatic);
        dataRawDetention.setSsMap(ssMap);
        dataRawDetention.setIndicatorsType(indicatorsTypeByIndex);
        dataRawDetention.setMetrica(metrica);
        dataRawDetention.setPlanta(planta);

        return dataRawDetention;
    }

    /**
     * Shared CKPI assembler, where order matters: the report row is persisted first, then the
     * parameters row, then the propagation runs. If propagation fails, both rows already exist and
     * an IllegalStateException is thrown instead of returning the data.
     */
    private ReportDataCkpi buildReportDataCkpi(Plantas planta,
            List<Integer> idsSubsystems,
            CalculatorCache calculatorCache,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            Chain chain,
            Configuration configuration,
            int metricByPeriod,
            IInterval interval,
            Metricas metrica) throws ParseException {

        ReportDataCkpi dataCkpi = new ReportDataCkpi();

        // This name is used both to look up the ReportsType row and as the report type on the data
        // object, so it must match a row name in the database.
        String reportType = "Historico";

        // The automatic flag is passed as false, so every CKPI report built here is stored with
        // automatico set to false, whoever calls it.
        CkpisiReports ckpisiReports = createCKPISIReport(planta,
                fcRmesEngineJpaControllerLocal, reportType, interval, false);

        dataCkpi.setCalculatorCache(calculatorCache);
        dataCkpi.setChain(chain);
        dataCkpi.setCkpisiReports(ckpisiReports);
        dataCkpi.setConfiguration(configuration);

        IndicatorsParameters indicatorsParameters
                = createIndicatorParameter(metrica, metricByPeriod);
        // The row is persisted before it is set on the data object, so consumers receive an entity
        // that is already saved, carrying the metric and metricByPeriod.
        fcRmesEngineJpaControllerLocal.persist(indicatorsParameters);

        List<String> nicksFilter = findSubsystemsNickFilter(idsSubsystems,
                fcRmesEngineJpaControllerLocal);

        // The propagation runs synchronously inside this call, which blocks until the root
        // subsystem has been propagated over the whole interval.
        ISsPropagator propagator = createPropagatorCKPISI(configuration, interval, chain);

        dataCkpi.setIndicatorsParameters(indicatorsParameters);
        dataCkpi.setInterval(interval);
        dataCkpi.setMetric(metrica);
        dataCkpi.setMetricByPeriod(metricByPeriod);
        dataCkpi.setNicksFilter(nicksFilter);
        dataCkpi.setPlanta(planta);
        dataCkpi.setPropagator(propagator);
        dataCkpi.setReportType(reportType);

        return dataCkpi;
    }

    /**
     * Maps ids to nicknames with one database lookup per id. The output keeps the input order and
     * any duplicates. Ids with no row are logged and dropped, so a list of only unknown ids yields
     * an empty filter, and a null list throws NullPointerException from the for-each loop.
     */
    private List<String> findSubsystemsNickFilter(List<Integer> idsSubsystems,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal) {

        List<String> subsystems = new ArrayList<>();

        for (Integer id : idsSubsystems) {

            Subsystems subsystem = fcRmesEngineJpaControllerLocal.subsystemsFindByIdSubsystem(id);

            if (subsystem != null) {
                subsystems.add(subsystem.getNickname());
            } else {
                LOG.warn("ReportDataBuilder -> buildReportDataCkpi:_No se puede obtener un subsistema desde la bd para el id: " + id);
            }
        }

        return subsystems;
    }

    /**
     * Same lookup loop as findSubsystemsNickFilter, but it keeps the entities themselves so they
     * can serve as map keys.
     */
    private List<Subsystems> findSubsystems(List<Integer> idsSubsystems,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal) {

        List<Subsystems> subsystems = new ArrayList<>();

        for (Integer id : idsSubsystems) {

            Subsystems subsystem = fcRmesEngineJpaControllerLocal.subsystemsFindByIdSubsystem(id);

            if (subsystem != null) {
                subsystems.add(subsystem);
            } else {
                LOG.warn("ReportDataBuilder -> buildReportDataCkpi:_No se puede obtener un subsistema desde la bd para el id: " + id);
            }
        }

        return subsystems;
    }

    /**
     * Builds and persists the report header row: the generation time is now, the range is the
     * interval's from and to as Dates, and the chain comes from the plant.
     */
    private CkpisiReports createCKPISIReport(Plantas planta,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal,
            String reportName,
            IInterval intv, boolean isAutomatic) {

        // The type is looked up by name and stored without a null check.
        ReportsType reportsType = fcRmesEngineJpaControllerLocal.reportsTypeFindByName(reportName);

        CkpisiReports reports = new CkpisiReports();

        reports.setGeneratedDate(new Date());
        reports.setIdReportType(reportsType);
        reports.setDesde(intv.getFromAsDate());
        reports.setHasta(intv.getToAsDate());
        reports.setAutomatico(isAutomatic);
        reports.setIdChain(planta.getIdChain());

        fcRmesEngineJpaControllerLocal.persist(reports);

        return reports;
    }

    /**
     * Parse, then snap: the parsed value goes through createCloseTo before the start is derived,
     * so the interval end is never the raw input. SimpleDateFormat is lenient by default, so
     * out-of-range fields such as day 32 roll over instead of failing; only text that does not fit
     * the pattern raises ParseException.
     */
    private IInterval createDataCkpiIntervalMonth(String to) throws ParseException {

        // A new formatter is made on every call, because SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date parseToDate = formatter.parse(to);

        Date toDate = createCloseTo(parseToDate);

        Date fromDate = createCloseMonthFrom(toDate);

        IInterval interval = IntervalFactory.create(fromDate, toDate);

        return interval;
    }

    /**
     * Week interval: a snapped end at 10:00 on a Sunday yields a start at 10:00 on the Sunday one
     * week earlier.
     */
    private IInterval createDataCkpiIntervalWeek(String to) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date parseToDate = formatter.parse(to);

        Date toDate = createCloseTo(parseToDate);

        Date fromDate = createCloseWeekFrom(toDate);

        IInterval interval = IntervalFactory.create(fromDate, toDate);

        return interval;
    }

    /**
     * Year interval from text: an end in year Y gives a start on the last day of December of Y-1,
     * at the end's time of day.
     */
    private IInterval createDataCkpiIntervalYear(String to) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date parseToDate = formatter.parse(to);

        Date toDate = createCloseTo(parseToDate);

        Date fromDate = createCloseYearFrom(toDate);

        IInterval interval = IntervalFactory.create(fromDate, toDate);

        return interval;
    }

    /**
     * Same as the String overload without the parsing step; it declares ParseException, but
     * nothing in its body throws it.
     */
    private IInterval createDataCkpiIntervalYear(Date to) throws ParseException {

        Date toDate = createCloseTo(to);

        Date fromDate = createCloseYearFrom(toDate);

        IInterval interval = IntervalFactory.create(fromDate, toDate);

        return interval;
    }

    /**
     * Snaps an end date. If the date falls on today's calendar day, it moves back exactly one week
     * and keeps its time of day. Otherwise it moves to the first day of its own week as the
     * default locale defines it, again keeping the time: with a Sunday-first locale a Wednesday
     * 08:00 becomes the preceding Sunday 08:00, and with a Monday-first locale it becomes the
     * preceding Monday. Only day, month and year are compared, so the input's time never affects
     * which case applies.
     */
    private Date createCloseTo(Date date) {

        //Fecha actual
        Calendar actualCalendar = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        boolean dayCondition = actualCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
        boolean monthCondition = actualCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
        boolean yearCondition = actualCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);

        if (dayCondition && monthCondition && yearCondition) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        } else {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        }
        // Returns a fresh Date built from the calendar's millisecond value.
        return new Date(calendar.getTime().getTime());
    }

    /**
     * Start of a month interval: one month before the end, then the last day of that earlier month
     * at the end's time. An end on day 5 of month M gives the last day of month M-1. An end on day
     * 31 is first clamped to the last day of a shorter earlier month and lands on that same day.
     */
    private Date createCloseMonthFrom(Date toDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(toDate);
        calendar.add(Calendar.MONTH, -1);
        // getActualMaximum is read after the month step, so it uses the earlier month's length (28
        // to 31).
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date from = calendar.getTime();
        return from;
    }

    /**
     * Exactly seven days before the end, at the same time of day.
     */
    private Date createCloseWeekFrom(Date toDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(toDate);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        Date from = calendar.getTime();
        return from;
    }

    /**
     * Start of a year interval: the last day of December of the previous year, at the end's time
     * of day.
     */
    private Date createCloseYearFrom(Date toDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(toDate);
        calendar.add(Calendar.YEAR, -1);
        // The month is set before the maximum is read, so the day resolves to 31.
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        Date from = calendar.getTime();
        return from;
    }

    /**
     * Builds an unsaved IndicatorsParameters, which every caller then persists. amount carries
     * metricByPeriod, and days is always 28 whatever the metric.
     */
    private IndicatorsParameters createIndicatorParameter(Metricas met, int metricByPeriod) {
        IndicatorsParameters indp = new IndicatorsParameters();
        indp.setAmount(metricByPeriod);
        indp.setIdMetrica(met);
        BigInteger daysBigInt = BigInteger.valueOf(28);
        indp.setDays(daysBigInt);
        return indp;
    }

    /**
     * Creates a propagator from the configuration and runs it once over the root subsystem for the
     * interval, logging the elapsed milliseconds. A PropagationException is logged and rethrown as
     * an IllegalStateException, so the propagator is returned only when propagation succeeded.
     */
    private ISsPropagator createPropagatorCKPISI(Configuration configuration,
            IInterval intv,
            Chain chain) {

        ISsPropagator propagator = PropagatorFactory.createPropagator(configuration);

        long propagationStart = System.currentTimeMillis();
        try {
            propagator.propagate(chain.getRootSubsystem(), intv);
        } catch (PropagationException ex) {
            LOG.error(ex);
            throw new IllegalStateException("Propagation over the chain root failed", ex);
        }
        long propagationEnd = System.currentTimeMillis();
        long propagationTime = propagationEnd - propagationStart;

        LOG.info("AutomatedReportsBeanServiceDataBuilder -> createPropagator: propagationTime: "
                + propagationTime);

        return propagator;
    }

    /**
     * Weekly Pareto data over an interval and propagator supplied by the caller; unlike the CKPI
     * path, no interval is derived and no propagation runs here. The period count is fixed at 1
     * and is passed to the interval cutter with the WEEK time metric.
     */
    public ReportDataPareto buildReportDataParetoRawDetentionWeek(FcRmesEngineJpaControllerLocal 
            fcRmesEngineJpaControllerLocal, CalculatorCache calculatorCache,
            Chain chain, IInterval interval,
            ISsPropagator propagator, Reports report, boolean isAutomatic) {

        TimeMetric timeMetric = TimeMetric.valueOf("WEEK");

        int metricByPeriod = 1;

        Metricas metricaEntity = fcRmesEngineJpaControllerLocal.metricasFindByCode("WEEK");

        ReportDataPareto dataPareto = buildReportDataRawDetention(fcRmesEngineJpaControllerLocal,
                calculatorCache, chain, interval, propagator, report, isAutomatic,
                timeMetric, metricaEntity, metricByPeriod);

        return dataPareto;
    }

    /**
     * Monthly counterpart, using MONTH for both the time metric and the Metricas lookup.
     */
    public ReportDataPareto buildReportDataParetoRawDetentionMonth(FcRmesEngineJpaControllerLocal 
            fcRmesEngineJpaControllerLocal, CalculatorCache calculatorCache,
            Chain chain, IInterval interval,
            ISsPropagator propagator, Reports report, boolean isAutomatic) {

        TimeMetric timeMetric = TimeMetric.valueOf("MONTH");

        int metricByPeriod = 1;

        Metricas metricaEntity = fcRmesEngineJpaControllerLocal.metricasFindByCode("MONTH");

        ReportDataPareto dataPareto = buildReportDataRawDetention(fcRmesEngineJpaControllerLocal,
                calculatorCache, chain, interval, propagator, report, isAutomatic,
                timeMetric, metricaEntity, metricByPeriod);

        return dataPareto;
    }

    /**
     * Persists a fresh IndicatorsParameters row, cuts the interval with IntervalCutterDefault and
     * stores the resulting list as returned; unlike createDataFailureMode, there is no fallback
     * when that list is empty. The caller picks both the time metric and the Metricas code, and
     * they must name the same period.
     */
    private ReportDataPareto buildReportDataRawDetention(FcRmesEngineJpaControllerLocal 
            fcRmesEngineJpaControllerLocal, CalculatorCache calculatorCache,
            Chain chain, IInterval interval, ISsPropagator propagator, Reports report,
            boolean isAutomatic, TimeMetric timeMetric, Metricas metricaEntity, int metricByPeriod) {

        IndicatorsParameters indicatorsParametersEntity = createIndicatorParameter(metricaEntity, metricByPeriod);
        fcRmesEngineJpaControllerLocal.persist(indicatorsParametersEntity);

        IntervalCutterDefault icd = new IntervalCutterDefault(interval, timeMetric, metricByPeriod);

        ReportDataPareto dataPareto = new ReportDataPareto();

        dataPareto.setAutomatic(isAutomatic);
        dataPareto.setCalculatorCache(calculatorCache);
        dataPareto.setChain(chain);
        dataPareto.setInterval(interval);
        dataPareto.setIndicatorsParameters(indicatorsParametersEntity);
        dataPareto.setIntervalList(icd.getIntervalList());
        dataPareto.setPropagator(propagator);
        dataPareto.setReports(report);
        return dataPareto;
    }

    /**
     * Weekly failure-mode data: "to" is parsed through createDataCkpiIntervalYear, so the range
     * starts on the last day of the previous year, and the range is cut with the WEEK time metric.
     * A ParseException is logged and null is returned, so callers must check for null.
     */
    public ReportDataFailureMode buildReportDataFMWeek(Reports reports, String to, List<Integer> idsSubsystems,
            Plantas planta, CalculatorCache calculatorCache, FcRmesEngineJpaControllerLocal 
            fcRmesEngineJpaControllerLocal, Chain chain, Configuration configuration, boolean isAutomatic) {
        try {

            TimeMetric timeMetric = TimeMetric.valueOf("WEEK");

            int metricByPeriod = 1;

            Metricas metricaEntity = fcRmesEngineJpaControllerLocal.metricasFindByCode("WEEK");
            IInterval interval = createDataCkpiIntervalYear(to);
            ReportDataFailureMode dataFailureMode
                    = buildReportData(reports, planta, idsSubsystems,
                            fcRmesEngineJpaControllerLocal,
                            calculatorCache, chain, interval, isAutomatic, timeMetric,
                            metricaEntity, metricByPeriod);

            return dataFailureMode;

        } catch (ParseException ex) {
            LOG.error(ex);
            return null;
        }
    }

    /**
     * Yearly failure-mode data from a Date and an already-resolved subsystem list, so no id lookup
     * is done. The catch is needed because the Date overload of createDataCkpiIntervalYear
     * declares ParseException.
     */
    public ReportDataFailureMode buildReportDataFMYear(Reports reports, Date to, List<Subsystem> ssList,
            Plantas planta, CalculatorCache calculatorCache,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal, Chain chain,
            Configuration configuration, boolean isAutomatic) {
        try {

            TimeMetric timeMetric = TimeMetric.valueOf("YEAR");

            int metricByPeriod = 1;

            Metricas metricaEntity = fcRmesEngineJpaControllerLocal.metricasFindByCode("YEAR");
            IInterval interval = createDataCkpiIntervalYear(to);
            ReportDataFailureMode dataFailureMode
                    = createDataFailureMode(reports, metricaEntity, metricByPeriod,
                            fcRmesEngineJpaControllerLocal, interval,
                            timeMetric, isAutomatic, calculatorCache, chain, planta, ssList);

            return dataFailureMode;

        } catch (ParseException ex) {
            LOG.error(ex);
            return null;
        }
    }

    /**
     * Monthly failure-mode data for a ReportFm header. It selects the ReportFm overload of
     * createDataFailureMode, which may append an interval for the month in progress, and its range
     * still starts at the end of the previous year and is cut by MONTH.
     */
    public ReportDataFailureMode buildReportDataFMonthly(ReportFm reportFm, Date to, List<Subsystem> ssList,
            Plantas planta, CalculatorCache calculatorCache,
            FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal, Chain chain,
            Configuration configuration, boolean isAutomatic) {
        try {

            TimeMetric timeMetric = TimeMetric.valueOf("MONTH");

            int metricByPeriod = 1;

            Metricas metricaEntity = fcRmesEngineJpaControllerLocal.metricasFindByCode("MONTH");
            IInterval interval = createDataCkpiIntervalYear(to);
            ReportDataFailureMode dataFailureMode
                    = createDataFailureMode(reportFm, metricaEntity, metricByPeriod,
                            fcRmesEngineJpaControllerLocal, interval,
                            timeMetric, isAutomatic, calculatorCache, chain, planta, ssList);

            return dataFailureMode;

        } catch (ParseException ex) {
            LOG.error(ex);
            return null;
        }
    }

    /**
     * Two-step resolution: ids become nicknames through the database, then each nickname is
     * searched for in the chain tree. Nicks with no tree node are logged and dropped, so ssList
     * may be shorter than the id list or empty.
     */
    private ReportDataFailureMode buildReportData(Reports reports,
            Plantas planta, List<Integer> idsSubsystems, FcRmesEngineJpaControllerLocal 
            fcRmesEngineJpaControllerLocal,
            CalculatorCache calculatorCache, Chain chain, IInterval interval,
            boolean isAutomatic, TimeMetric timeMetric, Metricas metricaEntity, int metricByPeriod) {

        List<String> nicksFilter = findSubsystemsNickFilter(idsSubsystems,
                fcRmesEngineJpaControllerLocal);

        List<Subsystem> ssList = new ArrayList<>();
        for (String nick : nicksFilter) {
            
            Subsystem ss = chain.getRootSubsystem()
                    .search(new FindByNickCriteria(nick));
            
            if (ss != null) {
                ssList.add(ss);
            } else {
                LOG.error("Subsistema no encontrado para el nick: " + nick);
            }
        }

        ReportDataFailureMode dataFailureMode
                = createDataFailureMode(reports, metricaEntity, metricByPeriod,
                        fcRmesEngineJpaControllerLocal, interval,
                        timeMetric, isAutomatic, calculatorCache, chain, planta, ssList);

        return dataFailureMode;
    }

    /**
     * Shared failure-mode assembler for a Reports header: it persists a parameters row, cuts the
     * interval and stores the resulting list along with the plant and subsystems.
     */
    private ReportDataFailureMode createDataFailureMode(Reports reports,
            Metricas metricaEntity, int metricByPeriod, FcRmesEngineJpaControllerLocal 
            fcRmesEngineJpaControllerLocal, IInterval interval, 
            TimeMetric timeMetric, boolean isAutomatic, 
            CalculatorCache calculatorCache, Chain chain, Plantas planta, List<Subsystem> ssList) {

        IndicatorsParameters indicatorsParametersEntity = createIndicatorParameter(metricaEntity, metricByPeriod);
        fcRmesEngineJpaControllerLocal.persist(indicatorsParametersEntity);

        IntervalCutterDefault icd = new IntervalCutterDefault(interval, timeMetric, metricByPeriod);

        ReportDataFailureMode dataFailureMode = new ReportDataFailureMode();

        dataFailureMode.setAutomatic(isAutomatic);
        dataFailureMode.setCalculatorCache(calculatorCache);
        dataFailureMode.setChain(chain);
        dataFailureMode.setInterval(interval);
        
        List<IInterval> intervalList = icd.getIntervalList();
        
        // When the cutter yields no pieces, the whole interval becomes the only entry, so
        // consumers always see at least one interval.
        if (intervalList.isEmpty()) {
            intervalList.add(interval);
        }
        
        dataFailureMode.setIndicatorsParameters(indicatorsParametersEntity);
        dataFailureMode.setIntervalList(intervalList);
        dataFailureMode.setPlanta(planta);
        dataFailureMode.setReports(reports);
        dataFailureMode.setSsList(ssList);

        return dataFailureMode;
    }
    
    /**
     * Failure-mode assembler for a ReportFm header. It matches the Reports overload, but may also
     * append an interval for the month in progress, built from the plant's cut day and report
     * time.
     */
    private ReportDataFailureMode createDataFailureMode(ReportFm reportFm,
            Metricas metricaEntity, int metricByPeriod, FcRmesEngineJpaControllerLocal 
            fcRmesEngineJpaControllerLocal, IInterval interval, 
            TimeMetric timeMetric, boolean isAutomatic, 
            CalculatorCache calculatorCache, Chain chain, Plantas planta, List<Subsystem> ssList) {

        IndicatorsParameters indicatorsParametersEntity = createIndicatorParameter(metricaEntity, metricByPeriod);
        fcRmesEngineJpaControllerLocal.persist(indicatorsParametersEntity);

        IntervalCutterDefault icd = new IntervalCutterDefault(interval, timeMetric, metricByPeriod);

        ReportDataFailureMode dataFailureMode = new ReportDataFailureMode();

        dataFailureMode.setAutomatic(isAutomatic);
        dataFailureMode.setCalculatorCache(calculatorCache);
        dataFailureMode.setChain(chain);
        dataFailureMode.setInterval(interval);
        
        //Obtengo la lista de los meses a considerar
        List<IInterval> intervalList = icd.getIntervalList();

        if (intervalList.isEmpty()) {
            intervalList.add(interval);
        }
        
        //Obtengo el último mes
        IInterval lastInterval = intervalList.get(intervalList.size()-1);

        Date today = new Date();

        Calendar todayCal = Calendar.getInstance();

        todayCal.setTime(today);
        
        // The cut day defaults to 1 and is replaced by the plant's own cut day only when
        // getUltimoDia returns 0.
        int diaCorte = 1;
        
        int ultimoDia = planta.getUltimoDia();
        
        if(ultimoDia == 0){
            diaCorte = planta.getDiaCorte();
        }
        
        //Si hoy queda fuera del último intervalo, se agrega el intervalo desde el inicio del mes actual hasta hoy a la hora del reporte
        if (!lastInterval.contains(today) && todayCal.get(Calendar.DAY_OF_MONTH)
                != diaCorte) {

            // The report time needs three colon-separated numeric fields: fewer parts throw
            // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
            String horaReporte = planta.getHoraReporte();

            String[] splitHoraReporte = horaReporte.split(":");

            int hour = Integer.parseInt(splitHoraReporte[0]);
            int minute = Integer.parseInt(splitHoraReporte[1]);
            int second = Integer.parseInt(splitHoraReporte[2]);

            Calendar fromCal = Calendar.getInstance();

            // The six-argument set replaces year through second but leaves the milliseconds of the
            // current instant; the start is day 1 of the current month.
            fromCal.set(fromCal.get(Calendar.YEAR), 
                    fromCal.get(Calendar.MONTH), 1, hour, minute, second);

            Calendar toCal = Calendar.getInstance();

            // The end keeps today's date and only swaps in the report time, so it can fall before
            // or after the current moment.
            toCal.set(Calendar.HOUR_OF_DAY, hour);
            toCal.set(Calendar.MINUTE, minute);
            toCal.set(Calendar.SECOND, second);

            IInterval todayInterval = IntervalFactory.create(fromCal.getTime(), toCal.getTime());

            // Added after the cutter's pieces, so it is always the last entry in the list.
            intervalList.add(todayInterval);
        }
        
        dataFailureMode.setIndicatorsParameters(indicatorsParametersEntity);
        dataFailureMode.setIntervalList(intervalList);
        dataFailureMode.setPlanta(planta);
        dataFailureMode.setReportFm(reportFm);
        dataFailureMode.setSsList(ssList);

        return dataFailureMode;
    }
}
