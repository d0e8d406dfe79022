/*
 * Computes jackknife KPI results per subsystem and stores them as JPA entities. create, also
 * reached through calculateKPIJackKnife, runs one disp pass over the whole interval and saves one
 * Indicators row per subsystem, each holding a small JSON text with n and mttr. The monthly and
 * weekly entry points work differently. They first persist a ReportJk header, split the interval
 * into month or week slices, and then call calculateJk. calculateJk runs dispFiltred for each
 * slice and folds all slices into one IndicatorJk per subsystem. calculateJk is public so
 * ServiceJkMonth and ServiceJkWeek reuse it, and add decides from a ConfProc whether this service
 * joins the set to run.
 */
package cl.cgs.engine.ejb.local.services.jk;

import cl.cgs.engine.JackKnifeReportCalculator;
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
import cl.cgs.engine.jpa.IndicatorJk;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.ReportJk;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorJkDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.jackknife.DispData;
import cl.cgs.rmes.calculators.jackknife.JackKnifeCalculator;
import cl.cgs.rmes.calculators.jackknife.JackKnifeComparable;
import cl.cgs.rmes.calculators.jackknife.JackKnifeComparableSubsystem;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;

@Stateless
@LocalBean
public class ServiceJk implements IServiceReportCreator {

    /**
     * Pattern for the from and to dates that calculateJk writes in front of each slice's values,
     * so every date in a stored value reads as day-month-year.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * LOG carries the debug timing and caught errors, while LOGTRACK carries the start and end
     * messages of the monthly and weekly runs.
     */
    private static final LoggerWrapper LOG = new LoggerWrapper(ServiceJk.class);
    private static final ILogger LOGTRACK = new LoggerProcessTracker();
    @EJB
    JackKnifeReportCalculator jackKnifeBean;
    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    @EJB
    IUtilitiesLocal utilitiesBean;
    @EJB
    UtilServices utilServices;
    @EJB
    MetricasDao metricasDao;
    @EJB
    ConfigurationServerBean configurationServerBean;
    @EJB
    IndicatorJkDao indicatorJkDao;

    /**
     * Simply runs create, so it has the same single-interval behaviour and the same exception
     * handling.
     */
    public void calculateKPIJackKnife(AutomatedReportsBeanServiceData data) {

        create(data);
    }

    /**
     * Runs one disp pass over the whole interval and turns each result entry into an unsaved
     * Indicators row tied to reports; the caller persists the list. There is one row per map
     * entry, and the list is empty when disp returns an empty map.
     */
    private List<Indicators> calculate(Configuration configuration, ISsPropagator propagator,
            Chain chain, IInterval interval, CalculatorCache calculatorCache, Reports reports) {

        JackKnifeCalculator calculator = new JackKnifeCalculator(configuration);

        Map<JackKnifeComparable, DispData> dispMap = calculator.disp(configuration, propagator, chain, interval);
        Set<Map.Entry<JackKnifeComparable, DispData>> entrySet = dispMap.entrySet();

        // One indicator type, taken from the cache by index, is shared by every row built in this
        // run.
        IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(95);
        List<Indicators> indicatorsList = new ArrayList<>();

        for (Map.Entry<JackKnifeComparable, DispData> e : entrySet) {
            // Keys are cast to JackKnifeComparableSubsystem, so a key of any other
            // JackKnifeComparable type throws ClassCastException, which create catches and logs,
            // and nothing is saved. The database Subsystems entity is then found by the
            // subsystem's nickname.
            Subsystem ss = ((JackKnifeComparableSubsystem) e.getKey()).getSubsystem();
            Subsystems subs = calculatorCache.getSubsystemByNick(ss.getNickname());

            DispData data = e.getValue();
            Indicators ind = new Indicators();
            ind.setIdIndicatorType(it);
            ind.setIdSubsystem(subs);
            // The value is JSON text built by hand: n 3 and mttr 1.5 give {"n":3.0,"mttr":1.5},
            // because n goes through Double.toString and whole counts gain a .0.
            StringBuilder indicator = new StringBuilder();
            indicator.append("{\"n\":");
            indicator.append(Double.toString(data.getN()));
            indicator.append(",\"mttr\":");
            indicator.append(String.valueOf(data.getMttr()));
            indicator.append("}");
            ind.setIndicatorValue(indicator.toString());
            // No parameter entity is attached to these rows.
            ind.setIdIndicatorParameter(null);
            ind.setIdReport(reports);
            indicatorsList.add(ind);
        }

        return indicatorsList;
    }

    /**
     * Monthly run: persists a ReportJk marked with the month metric, then stores one IndicatorJk
     * per subsystem whose value holds one segment per month slice. A NoResultException is rethrown
     * wrapped in ReportRunTimeException; any other Throwable is logged and then also rethrown
     * wrapped in ReportRunTimeException.
     */
    public void calculateKPIJackKnifeMonthly(AutomatedReportsBeanServiceData data) {
        try {
            LOGTRACK.info("Cálculo KPIJackKnife INICIADO");
            CalculatorCache calculatorCache = data.getCalculatorCache();
            IInterval interval = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            Configuration configuration = data.getConfiguration();

            // Wall-clock start, used only for the debug timing logged at the end.
            long jkStart = System.currentTimeMillis();

            List<IInterval> monthIntervals;
            // Splits the interval into month slices using the plant from data; each slice later
            // becomes one segment in every stored value.
            monthIntervals = utilServices.createMonthIntervals(interval, data.getPlanta());

            ReportJk reportJk = new ReportJk();
            reportJk.setAutomatico(data.isIsAutomatic());
            reportJk.setDesde(interval.getFromAsDate());
            reportJk.setGeneratedDate(new Date());
            reportJk.setHasta(interval.getToAsDate());
            reportJk.setIdChain(data.getPlanta().getIdChain());
            reportJk.setIdMetrica(metricasDao.findMetricasByCode(Metrica.month.getCode()));
            // Called before persist, so whatever it changes on reportJk is part of the saved
            // header.
            utilitiesBean.checkFiscalYearForReports(reportJk, data.getPlanta());
            // The header is persisted before calculateJk because every IndicatorJk links to it.
            // Its id is then passed back through data's monthly slot so later steps can find this
            // report.
            this.fcRmesEngineJpaControllerLocal.persist(reportJk);
            data.setIdReportJkMonth(reportJk.getId());

            List<Subsystem> ssFiltred = data.getSsFiltred();
            // An empty filtered list means no filter, so every subsystem in data's full list is
            // calculated.
            if (ssFiltred.isEmpty()) {
                ssFiltred = data.getSsList();
            }

            Collection<IndicatorJk> indicatorJkList;
            indicatorJkList = calculateJk(ssFiltred, configuration, propagator,
                    chain, monthIntervals, calculatorCache, reportJk);
            // Saves all indicators in one call; the collection is empty when no slice produced any
            // subsystem.
            indicatorJkDao.persist(indicatorJkList);

            long jkEnd = System.currentTimeMillis();
            long jkTime = jkEnd - jkStart;
            LOG.debug("jkTime: " + jkTime);
            LOGTRACK.info("Cálculo KPIJackKnife FINALIZADO");

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Throwable tr) {
            LOG.error(tr);
            throw new ReportRunTimeException(tr);
        }
   }

    /**
     * Método que calcula los datos de KPIJackKnife por Semana.
     *
     * @param data ver: AutomatedReportsBeanServiceData.
     *
     */
    public void calculateKPIJackKnifeByWeek(AutomatedReportsBeanServiceData data) {

        // Same steps as the monthly run but with week slices and the week metric. A
        // ServiceException, from an interval too short to hold a week, is logged at info level
        // before any header is stored; any other failure is rethrown wrapped, as NoResultException
        // is.
        try {
            LOGTRACK.info("Cálculo KPIJackKnife INICIADO");
            CalculatorCache calculatorCache = data.getCalculatorCache();
            IInterval interval = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            Configuration configuration = data.getConfiguration();

            long jkStart = System.currentTimeMillis();
            
            // Week slices come from the interval's bounds and a day of week read from server
            // configuration, the same setting ServiceJkWeek passes to createWeekIntervals.
            int dayOfWeek = this.configurationServerBean.getParetoFailureModeByWeekDayOfWeek();
            List<IInterval> monthIntervals = utilServices.createWeekIntervals(interval.getFromAsDate(), interval.getToAsDate(), dayOfWeek);
            ReportJk reportJk = new ReportJk();
            reportJk.setAutomatico(data.isIsAutomatic());
            reportJk.setDesde(interval.getFromAsDate());
            reportJk.setGeneratedDate(new Date());
            reportJk.setHasta(interval.getToAsDate());
            reportJk.setIdChain(data.getPlanta().getIdChain());
            reportJk.setIdMetrica(metricasDao.findMetricasByCode(Metrica.week.getCode()));
            utilitiesBean.checkFiscalYearForReports(reportJk, data.getPlanta());
            this.fcRmesEngineJpaControllerLocal.persist(reportJk);
            // The id goes into data's weekly slot, kept apart from the monthly one, so both
            // reports can come from the same data object.
            data.setIdReportJkWeek(reportJk.getId());
                  
            List<Subsystem> ssFiltred = data.getSsFiltred();
            if (ssFiltred.isEmpty()) {
                ssFiltred = data.getSsList();
            }

            Collection<IndicatorJk> indicatorJkList;
            indicatorJkList = calculateJk(ssFiltred, configuration, propagator,
                    chain, monthIntervals, calculatorCache, reportJk);

            this.indicatorJkDao.persist(indicatorJkList);
            
            long jkEnd = System.currentTimeMillis();
            long jkTime = jkEnd - jkStart;
            LOG.debug("jkTime: " + jkTime);
            LOGTRACK.info("Cálculo KPIJackKnife FINALIZADO");

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (ServiceException ex) {
            LOG.info(ex.getMessage());
        } catch (Throwable tr) {
            LOG.error(tr);
            throw new ReportRunTimeException(tr);
        }
    }

    /**
     * Folds results from several slices into one IndicatorJk per subsystem. For each slice it runs
     * dispFiltred over ssFiltred and appends a from|to|{json}; segment to that subsystem's value.
     * A subsystem missing from a slice gets no segment for it, and one that never appears gets no
     * indicator. Nothing is persisted here; the result is the map's values view, empty when
     * intervals is empty.
     */
    public Collection<IndicatorJk> calculateJk(List<Subsystem> ssFiltred, Configuration configuration, ISsPropagator propagator, Chain chain, List<IInterval> intervals, CalculatorCache calculatorCache, ReportJk reportJk) {

        // One calculator is reused for every slice.
        JackKnifeCalculator calculator = new JackKnifeCalculator(configuration);

        // Keyed by the Subsystem from the result keys, so a subsystem seen in several slices keeps
        // extending the same entity. Being a HashMap, the returned values come back in no defined
        // order.
        Map<Subsystem, IndicatorJk> jkDataMap = new HashMap<>();
        for (IInterval interval : intervals) {
            Map<JackKnifeComparable, DispData> dispMap = calculator.dispFiltred(ssFiltred, configuration, propagator, chain, interval);
            Set<Map.Entry<JackKnifeComparable, DispData>> entrySet = dispMap.entrySet();
            for (Map.Entry<JackKnifeComparable, DispData> e : entrySet) {
                Subsystem ss = ((JackKnifeComparableSubsystem) e.getKey()).getSubsystem();
                Subsystems idSubsystems = calculatorCache.getSubsystemByNick(ss.getNickname());
                // A fresh entity and an empty builder are made first and replaced when the
                // subsystem already has one, so the first slice starts the value and later slices
                // extend it.
                IndicatorJk jkIndicator = new IndicatorJk();
                StringBuilder sbIndicator = new StringBuilder();
                // Append this interval's data to the subsystem's accumulated value
                if (jkDataMap.containsKey(ss)) {
                    jkIndicator = jkDataMap.get(ss);
                    String value = jkIndicator.getValue();
                    sbIndicator = new StringBuilder(value);
                }
                DispData data = e.getValue();
                // Example: a slice with n 2 and mttr 0.5 appends from|to|{"n":2.0,"mttr":0.5}; and
                // a later slice adds its own segment after that semicolon. The final value
                // therefore lists slices in the order of intervals.
                sbIndicator.append(this.dateFormat.format(interval.getFromAsDate()));
                sbIndicator.append("|");
                sbIndicator.append(this.dateFormat.format(interval.getToAsDate()));
                sbIndicator.append("|");
                sbIndicator.append("{\"n\":");
                sbIndicator.append(Double.toString(data.getN()));
                sbIndicator.append(",\"mttr\":");
                sbIndicator.append(String.valueOf(data.getMttr()));
                sbIndicator.append("};");
                jkIndicator.setIdSubsystem(idSubsystems);
                jkIndicator.setIdReportJk(reportJk);
                jkIndicator.setValue(sbIndicator.toString());
                jkDataMap.put(ss, jkIndicator);
            }
        }
        return jkDataMap.values();
    }

    /**
     * Single-interval run over data's whole interval, with no ReportJk header; rows link to data's
     * Reports and are saved through persistIndicatorBatch3. NoResultException is rethrown wrapped
     * in ReportRunTimeException, and any other Throwable, including a failed cast in calculate, is
     * logged and then rethrown wrapped in ReportRunTimeException.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            CalculatorCache calculatorCache = data.getCalculatorCache();
            IInterval interval = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            Reports reports = data.getReports();
            Configuration configuration = data.getConfiguration();
            
            List<Indicators> indicatorsList = calculate(configuration, propagator, chain, interval, calculatorCache, reports);

            this.fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Throwable tr) {
            LOG.error(tr);
            throw new ReportRunTimeException(tr);
        }
    }

    /**
     * The simple class name is the key that add checks against ConfProc, and it appears in every
     * log message there.
     */
    @Override
    public String getServiceName() {
        return getClass().getSimpleName();
    }

    /**
     * With no ConfProc the service is always added; otherwise it is added unless isDenied returns
     * true for its name, and a denied service is only logged.
     */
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
