/*
 * Builds the AutomatedReportsBeanServiceData object that describes one KPI report run for a plant,
 * then fills it in for calculation. The automatic path derives an interval from a reference
 * calendar, a configured day offset and the plant's fiscal month and cut day. The historical path
 * parses caller-supplied from/to strings instead. The cluster variants wrap either path and add
 * the metric type, unit type and cluster list. updateForCalculateKPI must run afterwards, because
 * it reads the intv, fiscalDate, ultimoDia and to values set by an init method. It adds
 * subsystems, configuration, period intervals, a propagator that has already run, interval cutters
 * and indicator parameters.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.ServerConfigTree;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.SUtilInterval;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.exceptions.RmesException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ClusterReportConfig;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.SirMesTupleTypeConf;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.api.disk.RmesDiskPropagationWriter;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterCustomCalendar;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.server.UtilKPICluster;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.io.File;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Stateless bean, so callers must not count on state between calls; everything a run needs travels
 * in the returned data object.
 */
@Stateless
public class AutomatedReportsBeanServiceDataBuilder {

    private static final LoggerWrapper LOG = new LoggerWrapper(AutomatedReportsBeanServiceDataBuilder.class);

    @EJB
    private IRepositorioLocal irepositorio;

    /**
     * Supplies the day offset for automatic runs, the engine Configuration and the configured
     * first day of the week.
     */
    @EJB
    private ConfigurationServerBean configurationServerBean;


    @EJB
    ServerConfigTree sct;

    /**
     * Automatic run anchored to the current clock, with optional cluster settings taken from
     * clusterReportConfig.
     */
    public AutomatedReportsBeanServiceData createDataForAutomaticReportsInitPlusCluster(
            Plantas planta,
            int level,
            ClusterReportConfig clusterReportConfig,
            List<String> automaticClusterLists,
            boolean isAutomatic) {

        AutomatedReportsBeanServiceData data = this.createDataForAutomaticReportsInit(planta, level, isAutomatic);

        // A null config disables clustering and leaves the metric type, unit type and cluster list
        // unset, so consumers must check needCluster before reading them.
        if (clusterReportConfig == null) {
            data.setNeedCluster(false);
            LOG.warn("Valor de clusterReportConfig: " + clusterReportConfig);
            LOG.warn("Se desactiva el cáclulo automático de cluster");
        } else {
            // Cluster metric and unit types are stored in the config as names and resolved to
            // their types here.
            KpiClusterMetricType clusterMetricType = UtilKPICluster.getKpiClusterMetricTypeByName(clusterReportConfig.getClusterMetricType());
            KpiClusterUnitType clusterUnitType = UtilKPICluster.getKpiClusterUnitTypeByName(clusterReportConfig.getClusterUnitType());

            data.setClusterMetricType(clusterMetricType);
            data.setClusterUnitType(clusterUnitType);
            data.setAutomaticClusterLists(automaticClusterLists);
            data.setNeedCluster(true);
        }
        return data;
    }

    /**
     * crea un objeto que tiene especificaciones de clusterMetricType, clusterUnitType y automaticClusterLists
     * este metodo es especificamente para el caso de cluster forzado
     */
    public AutomatedReportsBeanServiceData createDataForAutomaticReportsInitPlusClusterForce(
            Plantas planta,
            int level,
            ClusterReportConfig clusterReportConfig,
            List<String> clusterLists,
            Calendar calendar) {

        // The forced variant always marks the run as not automatic and anchors the interval to the
        // caller's calendar rather than to now.
        AutomatedReportsBeanServiceData data = this.createDataForAutomaticReportsInit(planta, level, false, calendar);
        if (clusterReportConfig == null) {
            data.setNeedCluster(false);
            LOG.warn("Valor de clusterReportConfig: " + clusterReportConfig);
            LOG.warn("Se desactiva el cáclulo automático de cluster");
        } else {
            KpiClusterMetricType clusterMetricType = UtilKPICluster.getKpiClusterMetricTypeByName(clusterReportConfig.getClusterMetricType());
            KpiClusterUnitType clusterUnitType = UtilKPICluster.getKpiClusterUnitTypeByName(clusterReportConfig.getClusterUnitType());

            data.setClusterMetricType(clusterMetricType);
            data.setClusterUnitType(clusterUnitType);
            data.setAutomaticClusterLists(clusterLists);
            data.setNeedCluster(true);

        }
        return data;
    }

    /**
     * Método para crear el objeto de AutomatedReportsBeanServiceData
     * usado en el cálculo automático, tomando la fecha actual
     */
    public AutomatedReportsBeanServiceData createDataForAutomaticReportsInit(
            Plantas planta,
            int level,
            boolean isAutomatic) {
        // Calendar.getInstance() ties the interval to the server clock and default time zone at
        // the moment of the call.
        return createDataForAutomaticReportsInit(planta, level, isAutomatic, Calendar.getInstance());
    }

    /**
     * Crea un objeto AutomatedReportsBeanServiceData con los atributos
     * necesarios para calcular un KPI en el server
     *
     * @param planta objeto que contine la planta donde se calcula
     * @param isAutomatic indica si el cálculo es automático
     * @param calendar calendario
     */
    public AutomatedReportsBeanServiceData createDataForAutomaticReportsInit(
            Plantas planta,
            int level,
            boolean isAutomatic,
            Calendar calendar) {
        LOG.info("\n******************** Iniciando createDataForAutomaticReportsInit (linea 176 uso setIntv) *************************************");

        // The plant's report hour is used twice: appended as text to the to string and passed to
        // DateUtilities.setHour for both interval ends.
        String horaFin = planta.getHoraReporte();
        //Calendar from
        Calendar fromCal = Calendar.getInstance();
        // Working on copies keeps the caller's calendar unchanged, since both copies are modified
        // below.
        fromCal.setTimeInMillis(calendar.getTimeInMillis());
        //Calendar to
        Calendar toCal = Calendar.getInstance();
        toCal.setTimeInMillis(calendar.getTimeInMillis());
        // día en el cual ocurre el cálculo automático se utiliza en la variable to
        int offsetAutomaicCalc = configurationServerBean.getDaysOffsetAutomaticCalc();
        // The offset may be zero or negative; with a reference day of 10 and an offset of -1, to
        // falls on day 9 of the same month.
        toCal.add(Calendar.DAY_OF_MONTH, offsetAutomaicCalc);
        Date toDate = toCal.getTime();
        //Setear fecha To
        String to = toCal.get(Calendar.DAY_OF_MONTH) + "-" + (toCal.get(Calendar.MONTH) + 1) + "-" + toCal.get(Calendar.YEAR) + " " + horaFin;
        //Extrae datos asociados a la planta
        int ultimoDia = planta.getUltimoDia();
        int diaCorte = planta.getDiaCorte();
        int mesFiscal = planta.getMesFiscal();
        int actualDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, and mesFiscal is compared with it directly, so the plant's
        // fiscal month must use the same zero-based numbering.
        int actualMonth = calendar.get(Calendar.MONTH);

        // By default, from starts at the fiscal month and cut day within the reference calendar's
        // year. A lenient Calendar rolls an out-of-range cut day into the next month.
        fromCal.set(Calendar.MONTH, mesFiscal);
        fromCal.set(Calendar.DAY_OF_MONTH, diaCorte);
        LOG.info("\tDia corte:" + diaCorte);
        LOG.info("\tactualDay:" + actualDay);
        LOG.info("\tplanta.getUltimoDia():" + planta.getUltimoDia());
        LOG.info("\tMes fiscal:" + mesFiscal);
        LOG.info("\tMes actual:" + actualMonth);

        // This branch runs when the reference date is before the fiscal start, or no more than one
        // day past the cut day in the fiscal month. For example, with mesFiscal 0 and diaCorte 1,
        // a reference of day 2 in month 0 enters it (2 <= 2), while day 15 of month 2 keeps from
        // at this year's fiscal start.
        if (actualMonth < mesFiscal || (actualMonth == mesFiscal && actualDay <= (diaCorte + 1))) {
            fromCal.set(Calendar.MONTH, mesFiscal);
            // When ultimoDia is 1, the start is the last day of the fiscal month rather than the
            // cut day; getActualMaximum uses the year already set on fromCal, so February gives 28
            // or 29.
            if (planta.getUltimoDia() == 1) {
                LOG.info("\tSe detecta ultimo dia = 1");
                int actualMaximum = fromCal.getActualMaximum(Calendar.DAY_OF_MONTH);
                fromCal.set(Calendar.DAY_OF_MONTH, actualMaximum);
                LOG.info("\tSe trabaja modificando fecha fromCal con actualMaximum:" + actualMaximum);
            } else {
                fromCal.set(Calendar.DAY_OF_MONTH, diaCorte);
            }
            LOG.info("\tresultado de fromCal:" + fromCal.getTime());
            // se debe validar el tema de los años
            int fromCalYear = fromCal.get(Calendar.YEAR);
            int toCalYear = toCal.get(Calendar.YEAR);
            LOG.info("fromCalYear:" + fromCalYear + " - fromCalYear: " + fromCalYear);
            // The year gap is measured before any adjustment. A gap of 0 moves from back one year.
            // A gap of 1 happens when a positive offset pushes to into the next year, and it moves
            // from back two years. Any other gap, including -1 from a negative offset crossing New
            // Year, also moves it back two.
            switch (toCalYear - fromCalYear) {
                case 0:
                    LOG.info("Diferencia de años 0, se realiza fromCal.add(Calendar.YEAR, -1), fromCalYear: " + fromCalYear + "toCalYear: " + toCalYear);
                    LOG.info("\tSe resta un año, nuevo resultado de fromCal:" + fromCal.getTime());
                    fromCal.add(Calendar.YEAR, -1);
                    break;
                case 1:
                    LOG.info("Diferencia de años 1, se realiza fromCal.add(Calendar.YEAR, -2), fromCalYear: " + fromCalYear + "toCalYear: " + toCalYear);
                    LOG.info("\tSe restan dos años, nuevo resultado de fromCal:" + fromCal.getTime());
                    fromCal.add(Calendar.YEAR, -2);
                    break;
                default:
                    LOG.error("Una diferencia de años mayor a 1 no debe ocurrir, analizar este caso");
                    LOG.warn("se configura un retroceso de 2 años");
                    fromCal.add(Calendar.YEAR, -2);
                    break;
            }

        }

        Date fromDate = fromCal.getTime();
        //especificar el from y toDate a la hora de la planta
        fromDate = DateUtilities.setHour(fromDate, horaFin);
        toDate = DateUtilities.setHour(toDate, horaFin);

        // Kept separately because updateForCalculateKPI uses it to replace the start of the YTD
        // interval; historical runs never set it.
        Date fiscalDate = fromDate;
        LOG.info("\n**********************************------AutomaticReports-----**********************************");
        LOG.info("from's date = " + fromDate);
        LOG.info("to's date = " + toDate);
        LOG.info("to' = " + to);

        Interval intv = new Interval(fromDate, toDate);

        AutomatedReportsBeanServiceData data = new AutomatedReportsBeanServiceData();
        data.setPlanta(planta);
        data.setIntv(intv);
        data.setTo(to);
        data.setUltimoDia(ultimoDia);
        data.setFiscalDate(fiscalDate);
        // Automatic runs are tagged "AcumuladoDiario", while historical runs use "Historico".
        data.setReportType("AcumuladoDiario");
        data.setLevel(level);
        data.setIsAutomatic(isAutomatic);

        return data;
    }

    /**
     * Unlike the automatic variants there is no null check here, so clusterReportConfig must be
     * non-null or the getter calls throw NullPointerException.
     */
    public AutomatedReportsBeanServiceData createDataForHistoricalReportsInitPlusCluster(
            Plantas planta,
            String from,
            String to,
            int level,
            ClusterReportConfig clusterReportConfig,
            List<String> clusterLists) {

        AutomatedReportsBeanServiceData data = this.createDataForHistoricalReportsInit(planta, from, to, level);

        KpiClusterMetricType clusterMetricType = UtilKPICluster.getKpiClusterMetricTypeByName(clusterReportConfig.getClusterMetricType());
        KpiClusterUnitType clusterUnitType = UtilKPICluster.getKpiClusterUnitTypeByName(clusterReportConfig.getClusterUnitType());

        data.setClusterMetricType(clusterMetricType);
        data.setClusterUnitType(clusterUnitType);
        data.setAutomaticClusterLists(clusterLists);
        data.setNeedCluster(true);

        return data;
    }

    /**
     * Only the date token before the first space of each string is used; any time the caller
     * supplies is replaced by the plant's report hour.
     */
    public AutomatedReportsBeanServiceData createDataForHistoricalReportsInit(
            Plantas planta,
            String from,
            String to,
            int level) {
        Date dtfromDate = null;
        Date dttoDate = null;
        String[] diaHoraFrom;
        String[] diaHoraTo;
        // The pattern expects day-month-year followed by a full hour:minute:second time, so
        // getHoraReporte must return that time format for parsing to succeed. The formatter is
        // built per call, and its default leniency rolls day 31 of a 30-day month into the next
        // month instead of failing.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        LOG.info("******************** Iniciando createDataForHistoricalReportsInit (línea 250 uso setIntv) *************************************");

        try {
            String horaFin = planta.getHoraReporte();
            // A string with no space splits into a single element, so index 0 is the whole string
            // and parsing still applies.
            diaHoraFrom = from.split(" ");
            diaHoraTo = to.split(" ");
            dtfromDate = formatter.parse(diaHoraFrom[0] + " " + horaFin);
            dttoDate = formatter.parse(diaHoraTo[0] + " " + horaFin);
            // The stored to is rewritten to date plus plant hour, while from is stored exactly as
            // the caller passed it.
            to = diaHoraTo[0] + " " + horaFin;
            // transformo la fecha del To
            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(dttoDate);

            Date toDate = toCalendar.getTime();
            //obtengo el último dia de la planta
            int ultimoDia = planta.getUltimoDia();
            toCalendar.setTime(dttoDate);
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(dtfromDate);

            Date fromDate = fromCalendar.getTime();

            //especificar el from y toDate a la hora de la planta
            fromDate = DateUtilities.setHour(fromDate, horaFin);
            toDate = DateUtilities.setHour(toDate, horaFin);

            LOG.info("\tAutomatedReportsBeanServiceDataBuilder -> createDataForHistoricalReportsInit: fromDate: " + fromDate);
            LOG.info("\tAutomatedReportsBeanServiceDataBuilder -> createDataForHistoricalReportsInit: toDate: " + toDate);
            LOG.info("\tAutomatedReportsBeanServiceDataBuilder -> createDataForHistoricalReportsInit: to: " + to);

            Interval intv = new Interval(fromDate, toDate);

            AutomatedReportsBeanServiceData data = new AutomatedReportsBeanServiceData();

            data.setFrom(from);
            data.setPlanta(planta);
            data.setIsAutomatic(false);
            data.setReportType("Historico");
            data.setLevel(level);
            data.setTo(to);
            data.setIntv(intv);
            data.setFrom(from);
            data.setTo(to);
            data.setUltimoDia(ultimoDia);
            data.setPlanta(planta);

            return data;
        } catch (ParseException ex) {
            throw new EngineRuntimeException(ex);
        }
    }

    /**
     * Expects data built by one of the init methods; intv, to and ultimoDia must be set, while
     * fiscalDate may be null. It runs the propagation itself, so the call can be slow.
     */
    public void updateForCalculateKPI(
            Chain chain,
            AutomatedReportsBeanServiceData data,
            CalculatorCache calculatorCache,
            Plantas planta,
            Chains chains,
            Reports reports,
            Metricas metYtd,
            Metricas metMtd,
            Metricas metMy,
            Metricas metFmtd) {

        IInterval intv = data.getIntv();
        data.setChain(chain);
        Date fiscalDate = data.getFiscalDate();
        int ultimoDia = data.getUltimoDia();
        String to = data.getTo();

        /**
         * Ss list
         */
        // Subsistemas involucrados en el cálculo
        List<Subsystem> ssList = chain.getRootSubsystem().getChildrenAll();
        // The root is appended after all its descendants, so the list covers the whole subsystem
        // tree with the root last.
        ssList.add(chain.getRootSubsystem());
        data.setSsList(ssList);
        /**
         * SirmesTypeTuple
         */
        SirMesTupleTypeConf sirMesTupleTypeConf = chains.getSirMesTupleTypeConf();
        data.setSirMesTupleTypeConf(sirMesTupleTypeConf);
        Configuration configuration = configurationServerBean.getConfiguration();
        data.setConfiguration(configuration);

        LOG.info(configuration.getConfigurationMetric().toString());

        data.setCalculatorCache(calculatorCache);
        data.setReports(reports);

        /**
         * YTD, MTD, MY, FMTD Int
         */
        IInterval ytdInt = SUtilInterval.getInterval(intv.getToAsDate(), 3, ultimoDia);
        if (fiscalDate != null) {
            ytdInt.setFromAsDate(fiscalDate);
        }
        data.setYtdInt(ytdInt);
        IInterval mtdInt = SUtilInterval.getInterval(intv.getToAsDate(), 2, ultimoDia);
        data.setMtdInt(mtdInt);
        // The mobile-year and FMTD intervals are derived from the to string rather than from intv,
        // so they depend on its day-month-year plus hour format.
        IInterval myInt = SUtilInterval.getMobileYearsDate(to, 1);
        data.setMyInt(myInt);
        IInterval fmtdInt = SUtilInterval.getMobileMonthsDate(to, 4);
        data.setFmtdInt(fmtdInt);

        // The propagation runs synchronously here, before the cutters and indicator parameters are
        // built.
        ISsPropagator propagator = createPropagator(configuration, intv, to, chain, ytdInt, mtdInt, myInt, fmtdInt);
        // Se persiste la propagación
        data.setPropagator(propagator);
        // The disk snapshot is written only when the root subsystem's propagation data has
        // failures, under a plant-specific folder relative to the working directory. A write error
        // is logged and the method continues.
        if (!propagator.getData(chain.getRootSubsystem()).getFailures().isEmpty()) {
            File dirParent = new File("../../server/" + planta.getIdPlanta() + "/propagation");
            try {
                new RmesDiskPropagationWriter(chain, dirParent, propagator).write();
            } catch (RmesException ex) {
                LOG.error("No fue posible crear la persistencia de la propagación en disco!!");
                LOG.error(ex);
            }
        } else {
            LOG.warn("No se puede realizar la persistencia de la propagación en disco. El propagador no contiene fallas");
        }
        /**
         * IntervalCutter day, week, month
         */
        TimeMetric timeMetricDay = TimeMetric.valueOf("DAY");
        TimeMetric timeMetricWeek = TimeMetric.valueOf("WEEK");
        TimeMetric timeMetricMonth = TimeMetric.valueOf("MONTH");
        int metricByPeriod = 1;
        data.setMetricByPeriod(metricByPeriod);

        // Each cutter splits the report interval into consecutive periods of one unit, because
        // metricByPeriod is 1.
        IntervalCutterDefault icdDay = new IntervalCutterDefault(intv, timeMetricDay, metricByPeriod);

        // Only the week cutter gets a calendar carrying the configured first day of week, so week
        // boundaries follow configuration while day and month cuts use the default cutter.
        int firstDayOfWeek = configurationServerBean.getFirstDayOfWeek();
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(firstDayOfWeek);

        IntervalCutterDefault icdWeek = new IntervalCutterCustomCalendar(intv, timeMetricWeek, metricByPeriod, calendar);
        IntervalCutterDefault icdMonth = new IntervalCutterDefault(intv, timeMetricMonth, metricByPeriod);

        data.setIcdDay(icdDay);
        data.setIcdMonth(icdMonth);
        data.setIcdWeek(icdWeek);

        /**
         * IndicatorsParameters
         */
        IndicatorsParameters ytd = createIndicatorParameter(metYtd, metricByPeriod);
        data.setYtd(ytd);
        IndicatorsParameters mtd = createIndicatorParameter(metMtd, metricByPeriod);
        data.setMtd(mtd);
        IndicatorsParameters my = createIndicatorParameter(metMy, metricByPeriod);
        data.setMy(my);
        IndicatorsParameters fmtd = createIndicatorParameter(metFmtd, metricByPeriod);
        data.setFmtd(fmtd);
    }

    /**
     * The amount comes from metricByPeriod, and the day count is always 28, whichever metric is
     * passed.
     */
    private IndicatorsParameters createIndicatorParameter(Metricas met, int metricByPeriod) {

        IndicatorsParameters indp = new IndicatorsParameters();
        indp.setAmount(metricByPeriod);
        indp.setIdMetrica(met);
        BigInteger daysBigInt = BigInteger.valueOf(28);
        indp.setDays(daysBigInt);
        return indp;
    }

    private ISsPropagator createPropagator(
            Configuration configuration,
            IInterval intv,
            String to,
            Chain chain,
            IInterval ytdInt,
            IInterval mtdInt,
            IInterval myInt,
            IInterval fmtdInt) {

        // A new propagator is created from the configuration on every call, so no propagation
        // results are shared between runs.
        ISsPropagator propagator = PropagatorFactory.createPropagator(configuration);
        //Configuración del propagador
        LOG.info(configuration.getConfigurationPropagation().toString());
        //Comienzo de medición del tiempo de propagación
        long propagationStart = System.currentTimeMillis();

        // El intervalo completo de propagación cubre todos los intervalos candidatos
        IInterval[] intervalsCandidatesForSearch = new Interval[]{(Interval) ytdInt, (Interval) mtdInt, (Interval) myInt, (Interval) fmtdInt, (Interval) intv};
        // Starting at Long.MAX_VALUE and 0 lets the first interval set both bounds. For spans
        // 1..10 and 5..20 in epoch millis, the union is 1..20.
        long fullIntervalMinFrom = Long.MAX_VALUE;
        long fullIntervalMaxTo = 0;

        // Every candidate must be an Interval instance, because the array construction above casts
        // each one and would throw ClassCastException otherwise.
        for (IInterval interval : intervalsCandidatesForSearch) {
            fullIntervalMinFrom = Math.min(fullIntervalMinFrom, interval.getFromAsDate().getTime());
            fullIntervalMaxTo = Math.max(fullIntervalMaxTo, interval.getToAsDate().getTime());
        }

        IInterval fullInterval = IntervalFactory.create(new Date(fullIntervalMinFrom), new Date(fullIntervalMaxTo));
        LOG.info("\tAutomatedReportsBeanServiceDataBuilder -> createPropagator:" + "Propagación fullinterval FROM: " + fullInterval.getFromAsDate());
        LOG.info("\tAutomatedReportsBeanServiceDataBuilder -> createPropagator:" + "Propagación fullinterval TO: " + fullInterval.getToAsDate());
        //Propagación
        try {
            // Propagating once over the union covers every period interval in a single pass
            // instead of one propagation per interval.
            propagator.propagate(chain.getRootSubsystem(), fullInterval);
        } catch (PropagationException ex) {
            // PropagationException is logged and rethrown, so no report is built from an
            // unpropagated chain.
            LOG.error(ex);
            throw new IllegalStateException("Propagation over the full interval failed", ex);
        }
        //Fin de la medición del tiempo de propagación
        long propagationEnd = System.currentTimeMillis();
        // The elapsed time in milliseconds is logged only at debug level.
        long propagationTime = propagationEnd - propagationStart;
        LOG.debug("AutomatedReportsBeanServiceDataBuilder -> createPropagator: " + "propagationTime: " + propagationTime);

        return propagator;
    }

}
