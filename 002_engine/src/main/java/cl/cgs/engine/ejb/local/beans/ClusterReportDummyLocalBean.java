/*
 * Computes cluster KPI values for named lists of subsystems and writes them as report rows through
 * the JPA controller. createClusterReportIndicators first stores the cache, the interval and the
 * metric in instance fields. It then builds a root node with one node per requested list and one
 * child per subsystem, runs KpiClusterCalculator, and walks the resulting nodes in createJson. For
 * each node it persists a link row, then writes either one accumulated value per indicator or one
 * comma-joined series per indicator, chosen by isAccumulated. For the ytd and mtd metrics,
 * accumulated values are also kept in repotsClusterMap by indicator index, and the persist methods
 * at the end of the file build JSON payloads from that map, so the accumulated pass must run first
 * for the same node.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.interfaces.IClusterReport;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.ClusterReportIndicator;
import cl.cgs.engine.jpa.ClusterReportLos;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.ListOfSubsystemsController;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculator;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculatorData;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterContext;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterRootNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems;
import cl.cgs.rmes.properties.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;
import org.json.simple.JSONObject;

/**
 * Per-call state lives in instance fields, and every field the helpers read is reassigned at the
 * start of createClusterReportIndicators. That method must therefore run before any private helper
 * in the same call.
 */
@Stateless(name = "ClusterReportDummyLocalBean")
public class ClusterReportDummyLocalBean implements IClusterReport
{

    /**
     * Used only to unwrap the Hibernate Session in createJson, which flushes and clears after each
     * list row.
     */
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Every read and write of report entities goes through this controller: the metric lookup, the
     * list lookup, single persists and batch persists.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * Used only by getAutomaticClusterList.
     */
    @EJB
    private ListOfSubsystemsController listOfSubsystemsController;

    private final static transient ILogger LOG = new LoggerWrapper(ClusterReportDummyLocalBean.class);
    /**
     * Metric row found by the code of the Metrica passed in. Its code decides which payload
     * methods run, and it is attached to every indicator row this bean writes.
     */
    private Metricas metricas;
    // almacena los repostes mapeados

    private Map<Integer, String> repotsClusterMap;

    /**
     * Whole requested interval; persisitCkpi reads its start and end dates for the payload's from
     * and to fields.
     */
    private IInterval fullInterval;
    /**
     * Resolves an indicator index to its IndicatorsType for every row written.
     */
    private CalculatorCache calculatorCache;

    /**
     * Runs the full pipeline for one report in a fixed order: validate the names, look up the
     * metric, build the calculator data, fill its node tree, calculate, then persist. Each step
     * relies on state set by the steps before it.
     */
    @Override
    public void createClusterReportIndicators(Configuration configuration, CalculatorCache calculatorCache, Chain chain, ISsPropagator propagator,
            HRPropagator hrpropagator, IInterval fullInterval, List<IInterval> intervalList, List<String> clusterLists, KpiClusterMetricType kpiClusterMetricTypeClient,
            KpiClusterUnitType kpiClusterUnitTypeClient, Metrica metrica, ClusterReport clusterReport, boolean isAccumulated) throws PropagationException, CalculateException
    {

        this.calculatorCache = calculatorCache;
        // A fresh map is created per call and is not cleared between list nodes. Each node's
        // accumulated pass overwrites the entries at the indices it writes before that node's
        // payload methods read them.
        repotsClusterMap = new HashMap<>();

        // Checked before any lookup or calculation, so a null or empty request fails with a
        // RuntimeException and writes nothing.
        if (clusterLists == null || clusterLists.isEmpty())
        {
            throw new RuntimeException("La lista no puede ser nula ni vacía: " + clusterLists);
        }

        // fecha de todo el intervalo
        this.fullInterval = fullInterval;
        // Looked up once per call and reused, so every row of this report carries the same metric.
        metricas = fcRmesEngineJpaControllerLocal.metricasFindByCode(metrica.getCode());

        KpiClusterCalculatorData kpiClusterCalculatorData = configureKpiClusterCalculatorData(propagator, fullInterval, intervalList,
                kpiClusterMetricTypeClient, kpiClusterUnitTypeClient, hrpropagator);

        // Fills the root node of this data, so the tree is complete before
        // KpiClusterCalculator.calculate receives it.
        createKpiClusterLosNodeList(chain, kpiClusterCalculatorData, clusterLists);

        KpiClusterContext context = new KpiClusterContext(chain, configuration);

        // Results are read back later through node.getData() and context.getKpis(), which is why
        // this same context and data object are passed on to createJson.
        KpiClusterCalculator.calculate(kpiClusterCalculatorData, context);

        createJson(context, kpiClusterCalculatorData, clusterReport, isAccumulated);

    }

    /**
     * Bundles both propagators, a new empty root node, the full interval as the accumulation
     * interval and the per-period interval list. The order of intervalList later fixes the column
     * order of the series strings in getJsonIntervalList.
     */
    private KpiClusterCalculatorData configureKpiClusterCalculatorData(ISsPropagator propagator, IInterval fullInterval, List<IInterval> intervalList,
            KpiClusterMetricType kpiClusterMetricTypeClient, KpiClusterUnitType kpiClusterUnitTypeClient, HRPropagator hrpropagator) throws PropagationException, CalculateException
    {

        KpiClusterCalculatorData data = new KpiClusterCalculatorData();

        data.setPropagator(propagator);
        data.setHrpropagator(hrpropagator);
        data.setRootNode(new KpiClusterRootNode());
        data.setAcumInterval(fullInterval);
        data.setIntervalList(intervalList);

        data.setMetricType(kpiClusterMetricTypeClient);
        data.setUnitType(kpiClusterUnitTypeClient);

        return data;

    }

    /**
     * Turns each requested name into a node under the root, with one child per subsystem of the
     * matching list in the chain. Nodes follow the order of clusterLists.
     */
    private void createKpiClusterLosNodeList(Chain chain, KpiClusterCalculatorData data, List<String> clusterLists) throws CalculateException
    {
        // Repeats the caller's check, so this method keeps its own precondition when reached by
        // another path.
        if (clusterLists == null || clusterLists.isEmpty())
        {
            throw new RuntimeException("La lista no puede ser nula ni vacía: " + clusterLists);
        }
        List<ListOfSubsystems> listOfSubsystems = chain.getListOfSubsystems();

        for (String clusterName : clusterLists)
        {

            for (ListOfSubsystems los : listOfSubsystems)
            {

                // Matching uses exact, case-sensitive equals. A requested name with no matching
                // list is skipped without error, so the report can hold fewer nodes than names.
                if (los.getNameOfList().equals(clusterName))
                {

                    KpiClusterLosNode clusterLosNode = new KpiClusterLosNode(los);

                    for (Subsystem ss : los.getData())
                    {

                        clusterLosNode.addNode(new KpiClusterUnitNode(ss));
                    }

                    data.getRootNode().addNode(clusterLosNode);
                    // Stops at the first list with this name, so a repeated name in the chain
                    // yields only one node. A name repeated in clusterLists still adds one node
                    // for each repetition.
                    break;
                }

            }

        }
    }

    /**
     * For each calculated list node, persists the row linking the report to its list, then writes
     * that node's indicator rows and payloads through getNodeAsJson.
     */
    private void createJson(KpiClusterContext context, KpiClusterCalculatorData kpiClusterCalculatorData, ClusterReport clusterReport, boolean isAccumulated)
    {

        // Children come back in the order they were added, which is the order of clusterLists.
        List<KpiClusterLosNode> selectedNodes = kpiClusterCalculatorData.getRootNode().getChilds();

        Session session = em.unwrap(Session.class);

        for (KpiClusterLosNode node : selectedNodes)
        {

            ClusterReportLos clusterReportLos = new ClusterReportLos();
            clusterReportLos.setIdClusterReport(clusterReport);
            // The calculator's list model is mapped to its persisted entity by list code, not by
            // name.
            cl.cgs.engine.jpa.ListOfSubsystems listOfSubsystems = fcRmesEngineJpaControllerLocal.findListOfSubsystemsByCode(node.getLos().getCodeOfList());
            clusterReportLos.setIdListOfSubsystems(listOfSubsystems);
            fcRmesEngineJpaControllerLocal.persist(clusterReportLos);
            // Flush sends the pending insert now, and clear detaches everything loaded so far, so
            // the persistence context does not grow with each node processed.
            session.flush();
            session.clear();
            getNodeAsJson(context, node, kpiClusterCalculatorData, clusterReport, isAccumulated);
        }

    }

    /**
     * Order matters here: getJsonAccumData fills repotsClusterMap first, the metric-specific
     * payload methods then read it, and the interval series is written last.
     */
    private void getNodeAsJson(KpiClusterContext context, KpiClusterLosNode node, KpiClusterCalculatorData kpiClusterCalculatorData, ClusterReport clusterReport, boolean isAccumulated)
    {

        List<IIndicator> allKpis = context.getKpis().getAllKpis();
        JSONObject jsonNode = new JSONObject();
        jsonNode.put("nodeName", node.getName());

        // Accumulated data
        getJsonAccumData(node, kpiClusterCalculatorData, allKpis, clusterReport, isAccumulated);

        // The ytd metric runs all six payload writers, mtd runs only the ckpi payload, and any
        // other metric runs none. When isAccumulated is false the map stays empty for the whole
        // call, so these payloads get nothing from the accumulated values.
        if (metricas.getCode().equals(Metrica.ytd.getCode()))
        {
            persistJackKnife(clusterReport, node);
            persistMixMaintenanceHours(clusterReport, node);
            persistMixMaintenanceAmount(clusterReport, node);
            persistCritical(clusterReport, node);
            persistPareto(clusterReport, node);
            persisitCkpi(clusterReport, node);
        }
        if (metricas.getCode().equals(Metrica.mtd.getCode()))
        {
            persisitCkpi(clusterReport, node);
        }

        // Runs for every node, but it only writes rows when isAccumulated is false.
        getJsonIntervalList(node, allKpis, kpiClusterCalculatorData, clusterReport, isAccumulated);
    }

    /**
     * Reads one value per indicator for the node. When isAccumulated is true, it queues one row
     * per indicator and writes them in a single batch.
     */
    private void getJsonAccumData(KpiClusterLosNode node, KpiClusterCalculatorData kpiClusterCalculatorData,
            List<IIndicator> allKpis, ClusterReport clusterReport, boolean isAccumulated)
    {

        String codeOfList = node.getLos().getCodeOfList();
        List<ClusterReportIndicator> clusterReportIndicatorList = new ArrayList<>();
        for (IIndicator indicator : allKpis)
        {

            // Index -1 is passed here, while the interval pass uses indices 0 to size-1. This is
            // the value the report stores as the accumulated one.
            double value = node.getData().getValue(indicator, -1);

            // Stored as Java's double text, for example 12.0 becomes "12.0" and NaN becomes "NaN".
            // The payload methods copy this text as it is.
            String indicatorValues = String.valueOf(value);

            if (isAccumulated)
            {

                ClusterReportIndicator clusterReportIndicator = new ClusterReportIndicator();

                clusterReportIndicator.setIdClusterReport(clusterReport);
                clusterReportIndicator.setIdMetrica(metricas);

                IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(indicator.getIndex());
                clusterReportIndicator.setIdIndicatorType(indicatorsType);
                clusterReportIndicator.setClusterIndicator(indicatorValues);
                clusterReportIndicator.setCodeListOfSubsystems(codeOfList);
                clusterReportIndicatorList.add(clusterReportIndicator);
                // Only ytd and mtd keep values in the map, which matches the only metrics for
                // which getNodeAsJson reads it.
                if (metricas.getCode().equals(Metrica.ytd.getCode()) || metricas.getCode().equals(Metrica.mtd.getCode()))
                {
                    // Keyed by indicator index, so the fixed numeric lookups in the payload
                    // methods find this node's values.
                    repotsClusterMap.put(indicator.getIndex(), indicatorValues);
                }
            }

        }

        if (isAccumulated)
        {
            // One batch call per node. Nothing is sent when isAccumulated is false, because the
            // list stays empty then.
            fcRmesEngineJpaControllerLocal.persistClusterReportIndicatorBatch(clusterReportIndicatorList);
        }
    }

    /**
     * Builds one comma-separated series per indicator, with one value per interval in list order.
     * Rows are written only for non-accumulated calls, again as one batch per node.
     */
    private void getJsonIntervalList(KpiClusterLosNode node, List<IIndicator> allKpis, KpiClusterCalculatorData kpiClusterCalculatorData, ClusterReport clusterReport, boolean isAccumulated)
    {

        List<IInterval> intervalList = kpiClusterCalculatorData.getIntervalList();
        String codeOfList = node.getLos().getCodeOfList();
        List<ClusterReportIndicator> clusterReportIndicatorList = new ArrayList<>();
        for (IIndicator indicator : allKpis)
        {

            // Starts empty, so an empty interval list yields "" for every indicator.
            String indicatorValues = "";
            for (int indexInterval = 0; indexInterval < intervalList.size(); indexInterval++)
            {

                double value = node.getData().getValue(indicator, indexInterval);

                // The separator is added after every value except the last. With three intervals
                // holding 1.0, 2.5 and 0.0, the loop builds "1.0,2.5,0.0".
                if (indexInterval < intervalList.size() - 1)
                {
                    indicatorValues = indicatorValues + String.valueOf(value) + ",";
                } else
                {
                    indicatorValues = indicatorValues + String.valueOf(value);
                }
            }

            // The series is computed on both paths, but a row is created only in this branch.
            if (!isAccumulated)
            {
                ClusterReportIndicator clusterReportIndicator = new ClusterReportIndicator();

                clusterReportIndicator.setIdClusterReport(clusterReport);
                clusterReportIndicator.setIdMetrica(metricas);

                IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(indicator.getIndex());
                clusterReportIndicator.setIdIndicatorType(indicatorsType);
                clusterReportIndicator.setClusterIndicator(indicatorValues);
                clusterReportIndicator.setCodeListOfSubsystems(codeOfList);
                clusterReportIndicatorList.add(clusterReportIndicator);
            }
        }

        if (!isAccumulated)
        {
            fcRmesEngineJpaControllerLocal.persistClusterReportIndicatorBatch(clusterReportIndicatorList);
        }

    }

    /**
     * Formats an interval's bounds as "dd-MM-yyyy, HH:mm:ss" under the keys from and to. It
     * creates a new SimpleDateFormat per call, and since that class is not thread-safe, no
     * formatter is shared.
     */
    private JSONObject getIntervalAsJson(IInterval interval)
    {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss");

        JSONObject jsonInterval = new JSONObject();

        Date fromAsDate = interval.getFromAsDate();
        String fromAsString = dateFormat.format(fromAsDate);
        jsonInterval.put("from", fromAsString);

        Date toAsDate = interval.getToAsDate();
        String toAsString = dateFormat.format(toAsDate);
        jsonInterval.put("to", toAsString);

        return jsonInterval;
    }

    /**
     * Returns the names of the plant's automatic lists in the controller's order. A null result
     * from the controller gives an empty list, which createClusterReportIndicators would reject if
     * passed to it.
     */
    @Override
    public List<String> getAutomaticClusterList(Plantas planta)
    {

        List<cl.cgs.engine.jpa.ListOfSubsystems> listas = listOfSubsystemsController.findAutomaticListOfSubsystemsByPlant(planta);
        List<String> clusterLists = new ArrayList<>();
        if (listas != null)
        {
            for (cl.cgs.engine.jpa.ListOfSubsystems lista : listas)
            {
                clusterLists.add(lista.getName());
            }
        }
        return clusterLists;
    }

// metodos para pesrsitir los reportes en la tabla clusterReportIndicator
    private void persistIndicator(ClusterReport clusterReport, KpiClusterLosNode node, int indexIndicator, String indicatorAsString)
    {

        // Writes one payload row immediately, not in a batch. It carries the current metric, the
        // indicator type for the given index and the node's list code, just like the plain value
        // rows.
        ClusterReportIndicator clusterReportIndicator = new ClusterReportIndicator();

        clusterReportIndicator.setIdClusterReport(clusterReport);
        clusterReportIndicator.setIdMetrica(metricas);

        IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(indexIndicator);
        clusterReportIndicator.setIdIndicatorType(indicatorsType);
        clusterReportIndicator.setClusterIndicator(indicatorAsString);
        clusterReportIndicator.setCodeListOfSubsystems(node.getLos().getCodeOfList());

        fcRmesEngineJpaControllerLocal.persist(clusterReportIndicator);
    }

    /////////////// JACKNIFE //////////////
    private void persistJackKnife(ClusterReport clusterReport, KpiClusterLosNode node)
    {
        // Pairs the stored values at indices 31 and 13 under the keys mttr and n, and files the
        // JSON under indicator type 31. A missing index is written as a JSON null.
        String mttrValue = repotsClusterMap.get(31);
        String nMc = repotsClusterMap.get(13);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("mttr", mttrValue);
        jSONObject.put("n", nMc);
        persistIndicator(clusterReport, node, 31, jSONObject.toString());
    }

    /////////// MIX MAINTENANCE HOURS //////////
    private void persistMixMaintenanceHours(ClusterReport clusterReport, KpiClusterLosNode node)
    {

        // Puts the values at indices 14 and 22 under mc and mp, stored as indicator type 96.
        String mcTime = repotsClusterMap.get(14);
        String mpTime = repotsClusterMap.get(22);

        JSONObject jSONObject = new JSONObject();
        jSONObject.put("mc", mcTime);
        jSONObject.put("mp", mpTime);
        persistIndicator(clusterReport, node, 96, jSONObject.toString());

    }

    /////////// MIX MAINTENANCE AMOUNT //////////
    private void persistMixMaintenanceAmount(ClusterReport clusterReport, KpiClusterLosNode node)
    {

        // Uses the same mc and mp keys as the hours payload but reads indices 13 and 21, and
        // stores them under type 113. The local names ending in Time hold these values as they
        // are.
        String mcTime = repotsClusterMap.get(13);
        String mpTime = repotsClusterMap.get(21);

        JSONObject jSONObject = new JSONObject();
        jSONObject.put("mc", mcTime);
        jSONObject.put("mp", mpTime);
        persistIndicator(clusterReport, node, 113, jSONObject.toString());
    }

//////////////////// CRITICK ///////////////////
    private void persistCritical(ClusterReport clusterReport, KpiClusterLosNode node)
    {
        // A missing value at index 0 is written as a JSON null. For example, "0.75"
        // gives 1.0 - 0.75 = 0.25, written as "0.25". The consecuence key is always the fixed text
        // "0", and the row uses type 97.
        String avail = repotsClusterMap.get(0);
        String unavailValue = avail == null ? null : String.valueOf(1.0 - Double.valueOf(avail));
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("unavail", unavailValue);
        jSONObject.put("consecuence", "0");
        persistIndicator(clusterReport, node, 97, jSONObject.toString());
    }

    /////////////////  PARETO ///////////////////
    private void persistPareto(ClusterReport clusterReport, KpiClusterLosNode node)
    {
        // Each category becomes an object with h and q. The index pairing is not uniform: most
        // categories take h from the higher index of their pair, but MPO and PPP take h from the
        // lower one (50 and 48). Missing indices appear as JSON nulls.
        String cpTime = repotsClusterMap.get(57);
        String cpCount = repotsClusterMap.get(58);
        JSONObject cpJson = new JSONObject();
        cpJson.put("h", cpTime);
        cpJson.put("q", cpCount);
        String dceTime = repotsClusterMap.get(3);
        String dceCount = repotsClusterMap.get(2);
        JSONObject dceJson = new JSONObject();
        dceJson.put("h", dceTime);
        dceJson.put("q", dceCount);
        String ddlTime = repotsClusterMap.get(5);
        String ddlCount = repotsClusterMap.get(4);
        JSONObject ddlJson = new JSONObject();
        ddlJson.put("h", ddlTime);
        ddlJson.put("q", ddlCount);
        String doTime = repotsClusterMap.get(7);
        String doCount = repotsClusterMap.get(6);
        JSONObject doJson = new JSONObject();
        doJson.put("h", doTime);
        doJson.put("q", doCount);
        String donpTime = repotsClusterMap.get(9);
        String donpCount = repotsClusterMap.get(8);
        JSONObject donpJson = new JSONObject();
        donpJson.put("h", donpTime);
        donpJson.put("q", donpCount);
        String mcctrlTime = repotsClusterMap.get(35);
        String mcctrlCount = repotsClusterMap.get(34);
        JSONObject mcctrlJson = new JSONObject();
        mcctrlJson.put("h", mcctrlTime);
        mcctrlJson.put("q", mcctrlCount);
        String mcgTime = repotsClusterMap.get(47);
        String mcgCount = repotsClusterMap.get(46);
        JSONObject mcgJson = new JSONObject();
        mcgJson.put("h", mcgTime);
        mcgJson.put("q", mcgCount);
        String mchTime = repotsClusterMap.get(39);
        String mchCount = repotsClusterMap.get(38);
        JSONObject mchJson = new JSONObject();
        mchJson.put("h", mchTime);
        mchJson.put("q", mchCount);
        String mciTime = repotsClusterMap.get(18);
        String mciCount = repotsClusterMap.get(17);
        JSONObject mciJson = new JSONObject();
        mciJson.put("h", mciTime);
        mciJson.put("q", mciCount);
        String mclTime = repotsClusterMap.get(37);
        String mclCount = repotsClusterMap.get(36);
        JSONObject mclJson = new JSONObject();
        mclJson.put("h", mclTime);
        mclJson.put("q", mclCount);
        String mcmTime = repotsClusterMap.get(20);
        String mcmCount = repotsClusterMap.get(19);
        JSONObject mcmJson = new JSONObject();
        mcmJson.put("h", mcmTime);
        mcmJson.put("q", mcmCount);
        String mcrTime = repotsClusterMap.get(43);
        String mcrCount = repotsClusterMap.get(42);
        JSONObject mcrJson = new JSONObject();
        mcrJson.put("h", mcrTime);
        mcrJson.put("q", mcrCount);
        String mcrfTime = repotsClusterMap.get(45);
        String mcrfCount = repotsClusterMap.get(44);
        JSONObject mcrfJson = new JSONObject();
        mcrfJson.put("h", mcrfTime);
        mcrfJson.put("q", mcrfCount);
        String mcvTime = repotsClusterMap.get(41);
        String mcvCount = repotsClusterMap.get(40);
        JSONObject mcvJson = new JSONObject();
        mcvJson.put("h", mcvTime);
        mcvJson.put("q", mcvCount);
        String mpTime = repotsClusterMap.get(22);
        String mpCount = repotsClusterMap.get(21);
        JSONObject mpJson = new JSONObject();
        mpJson.put("h", mpTime);
        mpJson.put("q", mpCount);
        String mpoTime = repotsClusterMap.get(50);
        String mpoCount = repotsClusterMap.get(51);
        JSONObject mpoJson = new JSONObject();
        mpoJson.put("h", mpoTime);
        mpoJson.put("q", mpoCount);
        String pppTime = repotsClusterMap.get(48);
        String pppCount = repotsClusterMap.get(49);
        JSONObject pppJson = new JSONObject();
        pppJson.put("h", pppTime);
        pppJson.put("q", pppCount);

        // Groups the seventeen category objects into one payload stored under type 99. JSONObject
        // is a HashMap, so the key order in the output text is not fixed.
        JSONObject paretoJson = new JSONObject();
        paretoJson.put("CP", cpJson);
        paretoJson.put("DCE", dceJson);
        paretoJson.put("DDL", ddlJson);
        paretoJson.put("DO", doJson);
        paretoJson.put("DONP", donpJson);
        paretoJson.put("MCCTRL", mcctrlJson);
        paretoJson.put("MCG", mcgJson);
        paretoJson.put("MCH", mchJson);
        paretoJson.put("MCI", mciJson);
        paretoJson.put("MCL", mclJson);
        paretoJson.put("MCM", mcmJson);
        paretoJson.put("MCR", mcrJson);
        paretoJson.put("MCRF", mcrfJson);
        paretoJson.put("MCV", mcvJson);
        paretoJson.put("MP", mpJson);
        paretoJson.put("MPO", mpoJson);
        paretoJson.put("PPP", pppJson);
        persistIndicator(clusterReport, node, 99, paretoJson.toString());
    }

    ////////////////// CC KPITR ////////////////
    private void persisitCkpi(ClusterReport clusterReport, KpiClusterLosNode node)
    {
        String mcTime = repotsClusterMap.get(13);
        String mpTime = repotsClusterMap.get(21);
        JSONObject ckpiJson = new JSONObject();
        // Dates only, without time, unlike getIntervalAsJson. Both come from the full interval
        // stored at the start of the call, not from the node.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String fromAsString = dateFormat.format(fullInterval.getFromAsDate());
        ckpiJson.put("from", fromAsString);
        String toAsString = dateFormat.format(fullInterval.getToAsDate());
        ckpiJson.put("to", toAsString);
        JSONObject dataJson = new JSONObject();
        String mttoa = repotsClusterMap.get(64);
        String mtboa = repotsClusterMap.get(63);
        String mttow = repotsClusterMap.get(61);
        String mtbow = repotsClusterMap.get(62);
        String mttos = repotsClusterMap.get(66);
        String mtbos = repotsClusterMap.get(65);
        String mttr = repotsClusterMap.get(31);
        String mtbf = repotsClusterMap.get(23);
        String mttm = repotsClusterMap.get(68);
        String mtbm = repotsClusterMap.get(67);
        String mtti = repotsClusterMap.get(30);
        String mtbi = repotsClusterMap.get(69);
        String mtta = repotsClusterMap.get(71);
        String mtba = repotsClusterMap.get(70);
        String mttw = repotsClusterMap.get(73);
        String mtbw = repotsClusterMap.get(72);
        String mtts = repotsClusterMap.get(74);
        String mtbs = repotsClusterMap.get(27);
        String avail = repotsClusterMap.get(0);
        String usage = repotsClusterMap.get(32);
        String effective_usage = repotsClusterMap.get(10);
        String failure_cost = repotsClusterMap.get(98);
        // intervention_cost is always the text "0", and total_cost takes the same value as
        // failure_cost from index 98.
        String intervention_cost = "0";
        String total_cost = failure_cost;
        // Every missing index is replaced with "0", so this payload never contains nulls, unlike
        // the other payloads.
        mttoa = mttoa == null ? "0" : mttoa;
        dataJson.put("mttoa", mttoa);
        mtboa = mtboa == null ? "0" : mtboa;
        dataJson.put("mtboa", mtboa);
        mttow = mttow == null ? "0" : mttow;
        dataJson.put("mttow", mttow);
        mtbow = mtbow == null ? "0" : mtbow;
        dataJson.put("mtbow", mtbow);
        mttos = mttos == null ? "0" : mttos;
        dataJson.put("mttos", mttos);
        mtbos = mtbos == null ? "0" : mtbos;
        dataJson.put("mtbos", mtbos);
        mttr = mttr == null ? "0" : mttr;
        dataJson.put("mttr", mttr);
        mtbf = mtbf == null ? "0" : mtbf;
        dataJson.put("mtbf", mtbf);
        mttm = mttm == null ? "0" : mttm;
        dataJson.put("mttm", mttm);
        mtbm = mtbm == null ? "0" : mtbm;
        dataJson.put("mtbm", mtbm);
        mtti = mtti == null ? "0" : mtti;
        dataJson.put("mtti", mtti);
        mtbi = mtbi == null ? "0" : mtbi;
        dataJson.put("mtbi", mtbi);
        mtta = mtta == null ? "0" : mtta;
        dataJson.put("mtta", mtta);
        mtba = mtba == null ? "0" : mtba;
        dataJson.put("mtba", mtba);
        mttw = mttw == null ? "0" : mttw;
        dataJson.put("mttw", mttw);
        mtbw = mtbw == null ? "0" : mtbw;
        dataJson.put("mtbw", mtbw);
        mtts = mtts == null ? "0" : mtts;
        dataJson.put("mtts", mtts);
        mtbs = mtbs == null ? "0" : mtbs;
        dataJson.put("mtbs", mtbs);
        avail = avail == null ? "0" : avail;
        dataJson.put("avail", avail);
        usage = usage == null ? "0" : usage;
        dataJson.put("usage", usage);
        effective_usage = effective_usage == null ? "0" : effective_usage;
        dataJson.put("effective_usage", effective_usage);
        failure_cost = failure_cost == null ? "0" : failure_cost;
        dataJson.put("failure_cost", failure_cost);
        intervention_cost = intervention_cost == null ? "0" : intervention_cost;
        dataJson.put("intervention_cost", intervention_cost);
        total_cost = total_cost == null ? "0" : total_cost;
        dataJson.put("total_cost", total_cost);
        ckpiJson.put("data", dataJson);
        // Stored under indicator type 105. This is the only payload written for both ytd and mtd.
        persistIndicator(clusterReport, node, 105, ckpiJson.toString());
    }

}
