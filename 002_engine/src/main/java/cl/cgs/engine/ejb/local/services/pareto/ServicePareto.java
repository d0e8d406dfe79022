/*
 * Produces Pareto report indicators as a stateless EJB. create hands a single interval to the
 * injected ParetoReportCalculator. calculateAndSave, which the week and month services call, runs
 * ParetoCalculator once per interval and builds one Indicators entity per subsystem under the
 * chain's root. It fills each entity's value through fillIndicatorList and persists the whole
 * batch through the JPA controller. add decides whether this service joins the set of services to
 * run, using an optional ConfProc denial check.
 */
package cl.cgs.engine.ejb.local.services.pareto;

import cl.cgs.engine.ParetoReportCalculator;
import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataPareto;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.calculators.failuremodes.ParetoCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorSimpleData;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;

@Stateless
@LocalBean
public class ServicePareto implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    private ParetoReportCalculator paretoBean;

    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    public void test() {
        LOG.debug("ServicePareto -> test");
    }

    /**
     * Builds the metric from the data's configuration and passes the rest to paretoBean for the
     * single interval in data. Any Throwable, runtime errors included, is logged and swallowed, so
     * callers never see a failure from this method.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            CalculatorCache calculatorCache = data.getCalculatorCache();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            Reports reports = data.getReports();
            ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());

            paretoBean.calculateAndSave(metric, calculatorCache, chain, intv, propagator, reports);
        } catch (Throwable tr) {
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        // The simple class name is the key that ConfProc.isDenied checks in add, so renaming the
        // class changes which configuration entry enables or denies it.
        return getClass().getSimpleName();
    }

    /**
     * Needs a cache that knows the "Pareto" indicator type and every child subsystem's nickname,
     * plus an interval list and a chain with a root subsystem. NoResultException and
     * VisitException are rethrown as ReportRunTimeException, and SQLException is logged and
     * rethrown as ReportRunTimeException.
     */
    public void calculateAndSave(ReportDataPareto dataPareto) {
        CalculatorCache calculatorCache = dataPareto.getCalculatorCache();
        Chain chain = dataPareto.getChain();
        List<IInterval> intervalList = dataPareto.getIntervalList();
        ISsPropagator propagator = dataPareto.getPropagator();

        Reports reports = dataPareto.getReports();
        IndicatorsParameters indicatorsParameters = dataPareto.getIndicatorsParameters();
        try {
            List<Subsystem> ssList = chain.getRootSubsystem().getChildrenAll();

            Map<Subsystem, Indicators> ssIndicatorMap = new HashMap();
            IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeFindByName("Pareto");

            // Each interval is calculated once here so the subsystem loop below can reuse the
            // results; with 3 intervals and 20 subsystems that is 3 calculations rather than 60.
            Map<IInterval, PluginCalculatorSimpleData> mapIntervalData = new HashMap<>();
            ISsMetric metric = MetricFactory.getMetric(dataPareto.getConfiguration());
            for (IInterval interval : intervalList) {
                PluginCalculatorSimpleData calculatorSimpleDataPareto = ParetoCalculator.calculate(metric, propagator, chain, interval);
                mapIntervalData.put(interval, calculatorSimpleDataPareto);
            }

            // create Indicators, one per Subsystem

            for (Subsystem ss : ssList) {
                // Resolves the persisted subsystem by nickname, so each Subsystem in the chain is
                // expected to have a matching entity in the cache.
                Subsystems subsystemEntity = calculatorCache.getSubsystemByNick(ss.getNickname());

                Indicators indicators = new Indicators();

                indicators.setIdIndicatorType(indicatorsType);
                indicators.setIdSubsystem(subsystemEntity);
                indicators.setIdIndicatorParameter(indicatorsParameters);
                indicators.setIdReport(reports);

                // The entity must be in the map before fillIndicatorList runs, because that method
                // fetches it from ssIndicatorMap by ss to set its value.
                ssIndicatorMap.put(ss, indicators);

                for (IInterval interval : intervalList) {
                    PluginCalculatorSimpleData calculatorSimpleDataPareto = mapIntervalData.get(interval);

                    Map<Subsystem, Map<PluginIndicator, Double>> ssPluginIndicatorDataMap = calculatorSimpleDataPareto.getData();

                    // fillIndicatorList calls entrySet on this map without a null check, so each
                    // interval's result must hold an entry for ss.
                    Map<PluginIndicator, Double> ssPluginIndicatorEntry = ssPluginIndicatorDataMap.get(ss);

                    fillIndicatorList(interval, ss, ssPluginIndicatorEntry, ssIndicatorMap);
                }

                Indicators ssIndicator = ssIndicatorMap.get(ss);
                ssIndicator.setIndicatorValue(ssIndicator.getIndicatorValue());

                ssIndicatorMap.put(ss, ssIndicator);
            }
            // The list order follows HashMap iteration over subsystems, not the order of ssList.
            List<Indicators> indicators = new ArrayList<>(ssIndicatorMap.values());

            // persist Indicator
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicators);

        } catch (NoResultException | VisitException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (SQLException ex) {
            LOG.error(ex);
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * Appends a string of the form from|to|{...}; to the value of the Indicators entity already
     * mapped to ss, built from one interval's indicator values, so a list of intervals gives one
     * segment each. Entries whose PluginIndicator key contains
     * "hours" supply h and the rest supply q, paired by indicator name.
     */
    public void fillIndicatorList(IInterval interval,
            Subsystem ss,
            Map<PluginIndicator, Double> ssPluginIndicatorEntry,
            Map<Subsystem, Indicators> ssIndicatorMap) {

        Set<Map.Entry<PluginIndicator, Double>> ssPluginIndicatorEntrySet = ssPluginIndicatorEntry.entrySet();

        HashMap<String, Double> indicatorsHours = new HashMap<>();
        HashMap<String, Double> indicatorsCount = new HashMap<>();

        for (Map.Entry<PluginIndicator, Double> entry : ssPluginIndicatorEntrySet) {
            // The test is on getKey but the maps are keyed by getName, so an hours entry and a
            // count entry pair up only when their names are equal.
            if (entry.getKey().getKey().contains("hours")) {
                indicatorsHours.put(entry.getKey().getName(), entry.getValue());
            } else {
                indicatorsCount.put(entry.getKey().getName(), entry.getValue());
            }
        }

        // Copying into TreeMaps sorts by indicator name, so indicators come out in alphabetical
        // order and the same input always gives the same string.
        TreeMap<String, Double> treeMapHours = new TreeMap();
        TreeMap<String, Double> treeMapCount = new TreeMap();
        treeMapHours.putAll(indicatorsHours);
        treeMapCount.putAll(indicatorsCount);

        // For hours {Motor=12.5} and counts {Motor=3.0}, the loop builds
        // {"Motor":{"h":12.5,"q":3.0}, and the replace below turns the trailing comma into the
        // closing brace.
        StringBuilder indicator = new StringBuilder();
        indicator.append("{");
        for (Map.Entry<String, Double> entry : treeMapHours.entrySet()) {
            // A name that has hours but no count gets q written as null, since get returns null;
            // count entries with no matching hours name are never written.
            Double get = treeMapCount.get(entry.getKey());

            indicator.append('"');
            indicator.append(entry.getKey());
            indicator.append("\":{\"h\":");
            indicator.append(entry.getValue());
            indicator.append(",\"q\":");
            indicator.append(get);
            indicator.append("},");
        }
        // replace the trailing comma with the closing brace
        indicator.replace(indicator.length() - 1, indicator.length(), treeMapHours.isEmpty() ? "{}" : "}");

        Indicators ssIndicator = ssIndicatorMap.get(ss);
        StringBuilder indicatorValueSb = new StringBuilder();
        // Both interval ends use DATE_FORMATTER's pattern and are separated from the JSON part by
        // pipes.
        synchronized (DATE_FORMATTER) {
            indicatorValueSb.append(DATE_FORMATTER.format(interval.getFromAsDate()));
            indicatorValueSb.append("|");
            indicatorValueSb.append(DATE_FORMATTER.format(interval.getToAsDate()));
        }
        indicatorValueSb.append("|");
        indicatorValueSb.append(indicator.toString());
        indicatorValueSb.append(";");

        String before = ssIndicator.getIndicatorValue();
        ssIndicator.setIndicatorValue(before == null ? indicatorValueSb.toString() : before + indicatorValueSb);
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        if (cp == null) {
            String msg = this.getServiceName() + " calculado por defecto";
            this.LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(this.getServiceName())) {
            String msg = this.getServiceName() + " autorizado para calcular";
            this.LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            this.LOG.info(msg);
        }
    }
}
