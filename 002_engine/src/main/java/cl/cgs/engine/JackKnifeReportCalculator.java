/*
 * Works out per-subsystem n and MTTR figures for a chain over one interval and turns them into
 * either Indicators entities or JSON-ready beans. Three private builders produce the same
 * {"n":...,"mttr":...} value by different routes: from the JackKnifeCalculator's dispersion map,
 * from a metric run on each node during a pre-order walk, or from that metric run on the root and
 * then on getChildrenAll(). The public test methods time each builder and log the elapsed
 * milliseconds. calculateJson and jackKnifeRAC read the dispersion map into JackKnifeIndicators
 * beans, with jackKnifeRAC keeping only equipment found in a given list, and both wrap any failure
 * in ReportRunTimeException.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.JackKnifeIndicators;
import cl.cgs.engine.json.JackKnifeRAC;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.jackknife.DispData;
import cl.cgs.rmes.calculators.jackknife.JackKnifeCalculator;
import cl.cgs.rmes.calculators.jackknife.JackKnifeComparable;
import cl.cgs.rmes.calculators.jackknife.JackKnifeComparableSubsystem;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

/**
 * EJB que encapsula los calculos JackKnife.
 */
@Stateless
@LocalBean
public class JackKnifeReportCalculator {

    private static final transient ILogger LOG = new LoggerWrapper(JackKnifeReportCalculator.class);

    /**
     * Injected by the EJB container when the bean instance is created.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    /**
     * Container-managed entity manager for the named persistence unit.
     */
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Builds one entity per entry of the dispersion map, so which subsystems appear and in what
     * order follows what disp returns. Every entity gets the indicator type cached at index 95,
     * the given report and no parameters.
     */
    private List<Indicators> calculate(Configuration configuration, ISsPropagator propagator, Chain chain, IInterval interval, CalculatorCache calculatorCache, Reports reports) {
        JackKnifeCalculator calculator = new JackKnifeCalculator(configuration);
        Map<JackKnifeComparable, DispData> dispMap = calculator.disp(propagator, chain, interval);
        Set<Map.Entry<JackKnifeComparable, DispData>> entrySet = dispMap.entrySet();
        List<Indicators> indicatorsList = new ArrayList<>();
        for (Map.Entry<JackKnifeComparable, DispData> e : entrySet) {
            // A missing type is not filtered out here: the entity is then built with a null type,
            // unlike in the plugin-indicator creators.
            IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(95);
            // Every key is cast to JackKnifeComparableSubsystem, so any other key type throws
            // ClassCastException out of this method.
            Subsystem ss = ((JackKnifeComparableSubsystem) e.getKey()).getSubsystem();
            Subsystems subs = calculatorCache.getSubsystemByNick(ss.getNickname());
            DispData data = e.getValue();
            Indicators ind = new Indicators();
            ind.setIdIndicatorType(it);
            ind.setIdSubsystem(subs);
            StringBuilder indicator = new StringBuilder();
            // The value is a small JSON object; with n equal to 3.0 it starts {"n":3.0, and the
            // mttr field follows.
            indicator.append("{\"n\":");
            indicator.append(Double.toString(data.getN()));
            indicator.append(",\"mttr\":");
            indicator.append(String.valueOf(data.getMttr()));
            indicator.append("}");
            ind.setIndicatorValue(indicator.toString());
            ind.setIdIndicatorParameter(null);
            ind.setIdReport(reports);
            indicatorsList.add(ind);
        }
        return indicatorsList;
    }

    /**
     * Same output shape as calculate, but the figures come from one metric object run on every
     * node of the chain's tree in pre-order, root first.
     */
    private List<Indicators> calculateVisitor(Configuration configuration, ISsPropagator propagator, Chain chain, IInterval interval, CalculatorCache calculatorCache, Reports reports) {
        List<Indicators> indicatorsList = new ArrayList<>();
        ISsMetric metric = MetricFactory.getMetric(configuration);
        // Looked up once, so every entity from this walk shares the same type, which is null if
        // none is cached at that index.
        IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(95);
        Subsystem ssRoot = chain.getRootSubsystem();
        ssRoot.preOrden(new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem ss) {
                // The visitor reuses the single metric, so calculate must run before getMcCount
                // and getMttr are read; each node's values are taken before the next node
                // overwrites them.
                metric.calculate(propagator, ss, interval);
                double mcCount = metric.getMcCount();
                double mttr = metric.getMttr();
                Indicators ind = new Indicators();
                ind.setIdIndicatorType(it);
                Subsystems subs = calculatorCache.getSubsystemByNick(ss.getNickname());
                ind.setIdSubsystem(subs);
                StringBuilder indicator = new StringBuilder();
                indicator.append("{\"n\":");
                indicator.append(mcCount);
                indicator.append(",\"mttr\":");
                indicator.append(mttr);
                indicator.append("}");
                ind.setIndicatorValue(indicator.toString());
                ind.setIdIndicatorParameter(null);
                ind.setIdReport(reports);
                indicatorsList.add(ind);
            }
        });

        return indicatorsList;
    }

    /**
     * Same output as calculateVisitor, built with explicit steps: the root first, then every
     * subsystem returned by getChildrenAll(), each through the shared metric.
     */
    private List<Indicators> calculateDosFor(Configuration configuration, ISsPropagator propagator, Chain chain, IInterval interval, CalculatorCache calculatorCache, Reports reports) {
        List<Indicators> indicatorsList = new ArrayList<>();
        ISsMetric metric = MetricFactory.getMetric(configuration);
        IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(95);
        Subsystem ssRoot = chain.getRootSubsystem();
        metric.calculate(propagator, ssRoot, interval);
        double mcCount = metric.getMcCount();
        double mttr = metric.getMttr();
        Indicators ind = new Indicators();
        ind.setIdIndicatorType(it);
        Subsystems subs = calculatorCache.getSubsystemByNick(ssRoot.getNickname());
        ind.setIdSubsystem(subs);
        StringBuilder indicator = new StringBuilder();
        indicator.append("{\"n\":");
        indicator.append(mcCount);
        indicator.append(",\"mttr\":");
        indicator.append(mttr);
        indicator.append("}");
        ind.setIndicatorValue(indicator.toString());
        ind.setIdIndicatorParameter(null);
        ind.setIdReport(reports);
        indicatorsList.add(ind);
        // Which nodes follow the root depends on what getChildrenAll() returns; the loop adds one
        // entity per element, in that order.
        List<Subsystem> childrenAll = ssRoot.getChildrenAll();
        for (Subsystem subsystem : childrenAll) {
            metric.calculate(propagator, subsystem, interval);
            // mcCount, mttr, ind and indicator are reassigned for each child, so each entity gets
            // fresh objects and the values of the latest calculate call.
            mcCount = metric.getMcCount();
            mttr = metric.getMttr();
            ind = new Indicators();
            ind.setIdIndicatorType(it);
            subs = calculatorCache.getSubsystemByNick(subsystem.getNickname());
            ind.setIdSubsystem(subs);
            indicator = new StringBuilder();
            indicator.append("{\"n\":");
            indicator.append(mcCount);
            indicator.append(",\"mttr\":");
            indicator.append(mttr);
            indicator.append("}");
            ind.setIndicatorValue(indicator.toString());
            ind.setIdIndicatorParameter(null);
            ind.setIdReport(reports);
            indicatorsList.add(ind);
        }

        return indicatorsList;
    }

    /**
     * Runs calculateDosFor, logs the elapsed wall-clock milliseconds at debug level and returns
     * its result unchanged; the two methods below do the same for calculateVisitor and calculate.
     */
    public List<Indicators> testCalculateDosFor(Configuration configuration, ISsPropagator propagator, Chain chain, IInterval interval, CalculatorCache calculatorCache, Reports reports) {
        LOG.debug("\tTESTING testCalculateDosFor");
        long start = System.currentTimeMillis();
        List<Indicators> calculate = this.calculateDosFor(configuration, propagator, chain, interval, calculatorCache, reports);
        long end = System.currentTimeMillis();
        long time = end - start;
        LOG.debug("\tTime:" + time);
        return calculate;
    }

    public List<Indicators> testCalculateVisitor(Configuration configuration, ISsPropagator propagator, Chain chain, IInterval interval, CalculatorCache calculatorCache, Reports reports) {
        LOG.debug("\tTESTING testCalculateVisitor");
        long start = System.currentTimeMillis();
        List<Indicators> calculate = this.calculateVisitor(configuration, propagator, chain, interval, calculatorCache, reports);
        long end = System.currentTimeMillis();
        long time = end - start;
        LOG.debug("\tTime:" + time);
        return calculate;
    }

    public List<Indicators> testCalculate(Configuration configuration, ISsPropagator propagator, Chain chain, IInterval interval, CalculatorCache calculatorCache, Reports reports) {
        LOG.debug("\tTESTING testCalculate");
        long start = System.currentTimeMillis();
        List<Indicators> calculate_old = calculate(configuration, propagator, chain, interval, calculatorCache, reports);
        long end = System.currentTimeMillis();
        long time = end - start;
        LOG.debug("\tTime:" + time);
        return calculate_old;
    }

    /**
     *
     * Retorna una lista de caracteristicas Jack Knife de cada equipo:
     *
     * MTTR. MCCount.
     *
     * @param chain la cadena enla cual calcular Jack Knife.
     * @param interval El itnervalo de tiempo en donde calcular Jack Knife.
     * @param reportName Nombre del reporte
     * @param indicatorName Nombre del Indicador de Jack Knife
     * @param propagator Propagador activo.
     * @return lista de indicadores Jack Knife por subsistema.
     */
    public List<JackKnifeIndicators> calculateJson(Chain chain, IInterval interval, String reportName, String indicatorName, ISsPropagator propagator) {
        // Same data source as calculate, but mapped to beans carrying name, nickname, MTTR and
        // corrective-maintenance count instead of entities.
        List<JackKnifeIndicators> jackKnifeIndicators = new ArrayList<>();
        try {
            // Built with the no-argument constructor, unlike calculate, which passes a
            // Configuration.
            JackKnifeCalculator calculator = new JackKnifeCalculator();
            Map<JackKnifeComparable, DispData> dispMap = calculator.disp(propagator, chain, interval);
            Set<Map.Entry<JackKnifeComparable, DispData>> entrySet = dispMap.entrySet();
            for (Map.Entry<JackKnifeComparable, DispData> e : entrySet) {
                Subsystem ss = ((JackKnifeComparableSubsystem) e.getKey()).getSubsystem();
                DispData data = e.getValue();
                JackKnifeIndicators indicator = new JackKnifeIndicators();
                indicator.setName(ss.getName());
                indicator.setnickName(ss.getNickname());
                indicator.setMTTR(data.getMttr());
                indicator.setnCorrectiveMaintenance(data.getMcCount());
                jackKnifeIndicators.add(indicator);
            }
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }

        return jackKnifeIndicators;
    }

    /**
     * Returns a JackKnifeRAC whose equipment list holds beans only for map entries that are
     * equipment and appear in list.
     */
    public JackKnifeRAC jackKnifeRAC(Chain chain, IInterval interval, List<Equipment> list, List<Equipment> criticalList, ISsPropagator propagator) {
        JackKnifeRAC jackKnife = new JackKnifeRAC();
        TTSsModel treeModel = new TTSsModel(chain.getRootSubsystem());
        // A single-element list is treated as a parent: it is replaced by all equipments found
        // under it in the chain's tree model, so one selected subsystem expands to its equipment.
        // Lists of any other size are used as given.
        if (list.size() == 1) {
            Subsystem ss = list.get(0);
            list = treeModel.getAllEquipmentsInTreeFromParentConfiguration(ss);
        }
        List<JackKnifeIndicators> jackKnifeEquipments = new ArrayList<>();
        try {
            JackKnifeCalculator calculator = new JackKnifeCalculator();
            Map<JackKnifeComparable, DispData> dispMap = calculator.disp(propagator, chain, interval);
            Set<Map.Entry<JackKnifeComparable, DispData>> entrySet = dispMap.entrySet();
            for (Map.Entry<JackKnifeComparable, DispData> e : entrySet) {
                Subsystem ss = ((JackKnifeComparableSubsystem) e.getKey()).getSubsystem();
                // && short-circuits, so the cast to Equipment runs only for nodes whose
                // isEquipment() is true; contains compares by the list elements' equals.
                if (ss.isEquipment() && list.contains((Equipment) ss)) {
                    DispData value1 = e.getValue();
                    JackKnifeIndicators indicator = new JackKnifeIndicators();
                    indicator.setName(ss.getName());
                    indicator.setnickName(ss.getNickname());
                    indicator.setMTTR(value1.getMttr());
                    indicator.setnCorrectiveMaintenance(value1.getMcCount());
                    jackKnifeEquipments.add(indicator);
                }
            }
        } catch (Exception ex) {
            // Any failure, including a failed cast or disp call, becomes ReportRunTimeException,
            // and no partial result is returned.
            throw new ReportRunTimeException(ex);
        }
        // Only the equipment list is set; other fields of JackKnifeRAC keep whatever the new
        // instance holds.
        jackKnife.setJackKnifeEquipments(jackKnifeEquipments);
        return jackKnife;
    }

    public void calculateAndSaveAcumulative(Chain chain, IInterval interval, ISsPropagator propagator, Reports reports, Map<String, Indicators> indicatorJackKnife) {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }
}
