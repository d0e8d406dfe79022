/*
 * Turns a cluster KPI calculation into persisted report rows. calculateAndPersistCluster unpacks a
 * ClusterReportData and builds the calculator context and LOS nodes through ClusterConfigurator.
 * It runs KpiClusterCalculator, then, for each child node of the root, saves a ClusterReportLos
 * link plus ClusterReportIndicator rows whose text is either a pipe-delimited value string or a
 * JSON document. Accumulated values go through persistAccumData and per-interval series through
 * persistIntervalList, and OEE waterfall data is added when the chain's root subsystem has cluster
 * OEE enabled. The fields metricas, metrica, calculatorCache and repotsClusterMap are set at the
 * start of each run and read by every later step, so the ytd and mtd summary indicators depend on
 * persistAccumData having filled repotsClusterMap first.
 */
package cl.cgs.engine.ejb.local.services.cluster.builders;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.config.ServerConfigTree;
import cl.cgs.engine.ejb.local.services.cluster.data.ClusterReportData;
import cl.cgs.engine.ejb.local.services.clusterextended.ClusterConfigurator;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.ClusterReportIndicator;
import cl.cgs.engine.jpa.ClusterReportLos;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.ListOfSubsystems;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculator;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculatorData;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterContext;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterRootNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectiveness;
import cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectivenessException;
import cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectivenessIntervals;
import cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectivenessIntervalsResponse;
import cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectivenessResponse;
import cl.cgs.rmes.calculators.kpicluster.service.WaterfallChartData;
import cl.cgs.rmes.calculators.oee.WaterfallPoint;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import org.json.simple.JSONObject;

@Stateless
public class ClusterReportIndicatorBuilder {

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    private static final ILogger LOG = new LoggerWrapper(ClusterReportIndicatorBuilder.class);
    /**
     * Metric entity looked up by the code of metrica; every ClusterReportIndicator is stamped with
     * it, and its code selects which summary indicators persistClusterNode writes.
     */
    private Metricas metricas;
    /**
     * Taken from the incoming ClusterReportData and used to map an indicator index to its
     * IndicatorsType for each row built here.
     */
    private CalculatorCache calculatorCache;
    /**
     * Indicator index to accumulated value string in the from|to|value form made by getJSONKPI.
     * Only persistAccumData fills it, and only for accumulated ytd or mtd runs; ClusterCkpiBuilder
     * and the persist summary methods read it. It is replaced per run but not per node, so each
     * node overwrites the previous node's entries for the same indices.
     */
    private Map<Integer, String> repotsClusterMap;
    @EJB
    ClusterConfigurator clusterConfigurator;
    @EJB
    ServerConfigTree sct;
    /**
     * Metric enum of the current run; persistIntervalList compares it by identity with week and
     * month to decide on per-interval OEE data.
     */
    private Metrica metrica;

    /**
     * Checked calculation, propagation and effectiveness exceptions are logged and rethrown
     * unchecked, so the transaction rolls back rather than keep a partial report. Runtime
     * exceptions, such as an empty cluster list or a missing indicator type, also propagate.
     */
    public void calculateAndPersistCluster(ClusterReportData clusterReportData) {

        try {
            LOG.debug("Creando indicadores");
            createClusterReportIndicators(clusterReportData);
        } catch (PropagationException | CalculateException | RmesServiceKpiClusterEffectivenessException ex) {
            LOG.error(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Unpacks the report data into the run's fields and locals, validates the cluster list, then
     * builds the calculator data and hands off to createJson. The field assignments here must
     * happen before any node is processed, since every persist method reads them.
     */
    private void createClusterReportIndicators(ClusterReportData clusterReportData) throws PropagationException, CalculateException, RmesServiceKpiClusterEffectivenessException {

        List<IInterval> intervalList = clusterReportData.getIntervalList();
        List<String> clustersList = clusterReportData.getClustersList();
        Chain chain = clusterReportData.getChain();
        Configuration configuration = clusterReportData.getConfiguration();
        ISsPropagator propagator = clusterReportData.getPropagator();
        metrica = clusterReportData.getMetrica();
        HRPropagator hrpropagator = clusterReportData.getHrpropagator();
        IInterval fullInterval = clusterReportData.getInterval();
        KpiClusterMetricType kpiClusterMetricTypeClient = clusterReportData.getKpiClusterMetricType();
        KpiClusterUnitType kpiClusterUnitTypeClient = clusterReportData.getKpiClusterUnitType();
        ClusterReport clusterReport = clusterReportData.getClusterReport();
        boolean isAccumulated = clusterReportData.isAccumulated();
        // A new map per run, so values gathered for an earlier report never reach this report's
        // summary indicators.
        this.repotsClusterMap = new HashMap<>();
        calculatorCache = clusterReportData.getCalculatorCache();

        // Fails fast with an unchecked exception, which calculateAndPersistCluster does not catch.
        if (clustersList == null || clustersList.isEmpty()) {
            throw new RuntimeException("La lista no puede ser nula ni vacía: " + clustersList);
        }

        LOG.info("Creando indicadores para cluster con intervalo" + fullInterval.toString());
        // Resolved before any node is written, because every row stores this entity and
        // persistClusterNode branches on its code.
        metricas = fcRmesEngineJpaControllerLocal.metricasFindByCode(metrica.getCode());

        LOG.debug("Creando calculateData");
        KpiClusterContext kcontext = new KpiClusterContext(chain, configuration);
        // The configurator combines the context, both propagators, the full interval and its
        // sub-intervals into the calculator data; the accumulated interval and interval list read
        // later from kdata come from here.
        KpiClusterCalculatorData kdata = clusterConfigurator.configureKpiClusterCalculatorData(
                kcontext,
                propagator,
                fullInterval,
                intervalList,
                kpiClusterMetricTypeClient,
                kpiClusterUnitTypeClient,
                hrpropagator
        );

        // Creates the LOS nodes for the requested clusters inside kdata; createJson reads them
        // back as the root node's children, so this call must come first.
        clusterConfigurator.createKpiClusterLosNodeList(chain, kdata, clustersList);
        createJson(kcontext, kdata, clusterReport, isAccumulated, chain, fullInterval);

    }

    /**
     * Runs the KPI calculation over the prepared nodes, optionally fetches OEE effectiveness for
     * the full interval, then persists one ClusterReportLos and its indicators for each child of
     * the root.
     */
    private void createJson(KpiClusterContext kcontext, KpiClusterCalculatorData kdata, ClusterReport clusterReport, boolean isAccumulated, Chain chain, IInterval interval) throws CalculateException, RmesServiceKpiClusterEffectivenessException {

        // The children are read before calculate runs; their values are only read in the loop
        // below, after it.
        List<KpiClusterLosNode> selectedNodes = kdata.getRootNode().getChilds();
        KpiClusterCalculator.calculate(kdata, kcontext);
        // Stays null when OEE is not active or the service fails; createeffectivnessData treats
        // null as no data and adds no OEE row.
        RmesServiceKpiClusterEffectivenessResponse kresponse = null;
        // OEE is enabled per chain, keyed by the nickname of the root subsystem.
        if (sct.isClusterOeeActive(chain.getRootSubsystem().getNickname())) {
            try {
                KpiClusterRootNode rootNode = kdata.getRootNode();
                String model = kcontext.getConfiguration().getConfigurationEffectiveness().getOeeModel();
                kresponse = new RmesServiceKpiClusterEffectiveness().serve(rootNode, "OEE", model, interval);
            } catch (RmesServiceKpiClusterEffectivenessException ex) {
                LOG.error(ex);
            }

        }
        for (KpiClusterLosNode node : selectedNodes) {

            // The link row ties the report to the subsystem list whose code matches the node's
            // LOS, and it is persisted at once, before that node's indicators.
            ClusterReportLos clusterReportLos = new ClusterReportLos();
            clusterReportLos.setIdClusterReport(clusterReport);

            ListOfSubsystems listOfSubsystems = fcRmesEngineJpaControllerLocal.findListOfSubsystemsByCode(
                    node.getLos().getCodeOfList()
            );
            clusterReportLos.setIdListOfSubsystems(listOfSubsystems);
            fcRmesEngineJpaControllerLocal.persist(clusterReportLos);
            persistClusterNode(kresponse, kcontext, node, kdata, clusterReport, isAccumulated, chain, interval, kcontext);

        }
    }

    /**
     * Writes the KPI rows for one node, then the summary indicators. persistAccumData must run
     * first because it fills repotsClusterMap, which ClusterCkpiBuilder and the persist summary
     * methods read. For ytd the ckpi row plus jack-knife, maintenance mix, critical and Pareto
     * rows are written; for mtd only the ckpi row; other metrics get none.
     */
    private void persistClusterNode(RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse, KpiClusterContext context, KpiClusterLosNode node, KpiClusterCalculatorData kpiClusterCalculatorData, ClusterReport clusterReport, boolean isAccumulated, Chain chain, IInterval interval, KpiClusterContext kcontext) throws RmesServiceKpiClusterEffectivenessException {

        JSONObject ckpiJson;

        List<IIndicator> allKpis = context.getKpis().getAllKpis();
        // Only one of these two persists rows in a given run: persistAccumData acts when
        // isAccumulated is true and persistIntervalList when it is false.
        persistAccumData(rmesServiceKpiClusterResponse, node, kpiClusterCalculatorData, allKpis, clusterReport, isAccumulated, chain);
        persistIntervalList(chain, rmesServiceKpiClusterResponse, node, allKpis, kpiClusterCalculatorData, clusterReport, isAccumulated, kcontext, interval);
        // Compared by code because metricas is the JPA entity, not the Metrica enum.
        if (metricas.getCode().equals(Metrica.ytd.getCode())) {

            // The ckpi text is built from this node's values gathered in repotsClusterMap and
            // stored as indicator type 105.
            ckpiJson = ClusterCkpiBuilder.createCkpiJsonData(clusterReport, node, interval, repotsClusterMap);
            persistIndicator(clusterReport, node, 105, ckpiJson.toString());

            persistJackKnife(clusterReport, node);
            persistMixMaintenanceHours(clusterReport, node);
            persistMixMaintenanceAmount(clusterReport, node);
            persistCritical(clusterReport, node);
            persistPareto(clusterReport, node);

        }
        if (metricas.getCode().equals(Metrica.mtd.getCode())) {

            ckpiJson = ClusterCkpiBuilder.createCkpiJsonData(clusterReport, node, interval, repotsClusterMap);
            persistIndicator(clusterReport, node, 105, ckpiJson.toString());
        }

    }

    /**
     * Builds one row per KPI holding the node's value over the accumulated interval, plus an OEE
     * waterfall row when enabled, and saves them in one batch. When isAccumulated is false the
     * values are still computed but nothing is recorded or persisted.
     */
    private void persistAccumData(RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse, KpiClusterLosNode node, KpiClusterCalculatorData kpiClusterCalculatorData, List<IIndicator> allKpis, ClusterReport clusterReport, boolean isAccumulated, Chain chain) {
        StringBuilder jsonAcumData = new StringBuilder();

        IInterval acumInterval = kpiClusterCalculatorData.getAcumInterval();
        JSONObject jsonFullInterval = getIntervalAsJson(acumInterval);
        jsonAcumData.append(jsonFullInterval);

        String codeOfList = node.getLos().getCodeOfList();
        List<ClusterReportIndicator> clusterReportIndicatorList = new ArrayList<>();
        for (IIndicator indicator : allKpis) {

            // Index -1 is passed instead of an interval position to read the accumulated value; a
            // value of 0.75 gives the text from|to|0.75 with both dates as dd-MM-yyyy.
            String indicatorValues = getJSONKPI(node, indicator, -1, acumInterval);
            StringBuilder sbAcum = new StringBuilder();
            sbAcum.append(indicatorValues);
            if (isAccumulated) {
                ClusterReportIndicator clusterReportIndicator = new ClusterReportIndicator();
                clusterReportIndicator.setIdClusterReport(clusterReport);
                clusterReportIndicator.setIdMetrica(metricas);
                IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(indicator.getIndex());
                // A KPI with no IndicatorsType in the cache aborts the whole run with an unchecked
                // exception, before this node's batch is persisted.
                if (indicatorsType == null) {
                    throw new RuntimeException("IndicatorType Faltante  :" + indicator.getName());
                }

                clusterReportIndicator.setIdIndicatorType(indicatorsType);
                clusterReportIndicator.setClusterIndicator(sbAcum.toString());
                clusterReportIndicator.setCodeListOfSubsystems(codeOfList);
                clusterReportIndicatorList.add(clusterReportIndicator);
                // Only ytd and mtd record values for the summary builders; the same string stored
                // on the row is kept under the indicator index.
                if (metricas.getCode().equals(Metrica.ytd.getCode()) || metricas.getCode().equals(Metrica.mtd.getCode())) {
                    if (indicator.getIndex() == 23) {
                        LOG.debug("MTBF");
                    }
                    repotsClusterMap.put(indicator.getIndex(), indicatorValues);

                }
            }
        }
        if (isAccumulated) {
            if (sct.isClusterOeeActive(chain.getRootSubsystem().getNickname())) {
                try {
                    String losName = node.getLos().getNameOfList();
                    String losCode = node.getLos().getCodeOfList();

                    int indicatorType = 93;// tipo de indicador OEE de cluster
                    // The OEE row joins the same list, so it is saved in the batch below with the
                    // KPI rows; a parse or service failure is logged and the KPI rows are still
                    // saved.
                    createeffectivnessData(rmesServiceKpiClusterResponse, indicatorType, losName, losCode, clusterReport, clusterReportIndicatorList);
                } catch (ParseException | RmesServiceKpiClusterEffectivenessException ex) {
                    LOG.error(ex);
                }

            }

            // One batch write per node for the accumulated rows.
            fcRmesEngineJpaControllerLocal.persistClusterReportIndicatorBatch(clusterReportIndicatorList);
        }
    }

    /**
     * Turns the precomputed effectiveness response into an OEE indicator for one LOS. The response
     * is keyed by the LOS name, not its code. A null response means the earlier service call was
     * skipped or failed, so it is logged and no row is added.
     */
    private void createeffectivnessData(RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse, int indicatorType, String losName, String losCode, ClusterReport clusterReport, List<ClusterReportIndicator> clusterReportIndicatorList) throws ParseException, RmesServiceKpiClusterEffectivenessException {

        if (rmesServiceKpiClusterResponse == null) {
            LOG.error("No fue posible la obtención de datos de OEE para:" + losName);
            return;
        }
        // The map value is cast to WaterfallChartData; the LOS name must match the key the service
        // used.
        WaterfallChartData wChartData = (WaterfallChartData) rmesServiceKpiClusterResponse.getMap().get(losName);

        JsonArrayBuilder jsab = createJsonWatterfallPoints(wChartData);

        ClusterReportIndicator indicator = createOeeClusterIndicator(indicatorType, losName, jsab, losCode, clusterReport);
        clusterReportIndicatorList.add(indicator);
    }

    /**
     * Builds, but does not persist, an indicator whose text is an object with los set to the name
     * and data set to the array; callers add it to their batch list. The type is looked up by the
     * given index, 93 in both callers.
     */
    private ClusterReportIndicator createOeeClusterIndicator(int indicatorType, String losName, JsonArrayBuilder jsab, String losCode, ClusterReport clusterReport) {
        JsonObjectBuilder indicatorJson = Json.createObjectBuilder();

        IndicatorsType indType = calculatorCache.getIndicatorsTypeByIndex(indicatorType);
        ClusterReportIndicator indicator = new ClusterReportIndicator();

        indicatorJson.add("los", losName);
        indicatorJson.add("data", jsab);
        indicator.setClusterIndicator(indicatorJson.build().toString());
        indicator.setCodeListOfSubsystems(losCode);
        indicator.setIdIndicatorType(indType);
        indicator.setIdClusterReport(clusterReport);
        indicator.setIdMetrica(metricas);
        return indicator;
    }

    /**
     * Converts waterfall points to a JSON array of objects with name and hours, hours taken from
     * the point value. A null point list yields an array holding the single string No Data instead
     * of objects, so readers must handle both shapes.
     */
    private JsonArrayBuilder createJsonWatterfallPoints(WaterfallChartData wChartData) {

        List<WaterfallPoint> waterfallPoints = wChartData.getPoints();
        JsonArrayBuilder jsab = Json.createArrayBuilder();

        if (waterfallPoints != null) {
            for (WaterfallPoint waterfallPoint : waterfallPoints) {
                JsonObjectBuilder jsob = Json.createObjectBuilder();

                jsob.add("name", waterfallPoint.getName());
                jsob.add("hours", waterfallPoint.getValue());
                jsab.add(jsob);
            }
        } else {
            jsab.add("No Data");
        }

        return jsab;
    }

    /*Se realiza el persist según el intervalo (basado en lista de intervalos desde el acumulado)  y el indicador kpi, cada clusterReportIndicator contiene los valores de un indicador para un nodo en cada intervalo de la intervalList*/
    private void persistIntervalList(Chain chain, RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse, KpiClusterLosNode node, List<IIndicator> allKpis, KpiClusterCalculatorData kpiClusterCalculatorData, ClusterReport clusterReport, boolean isAccumulated, KpiClusterContext kcontext, IInterval fullInterval) throws RmesServiceKpiClusterEffectivenessException {
        // Interval positions here match the order the calculator used, so position i in the loop
        // reads the node's value for intervalList.get(i).
        List<IInterval> intervalList = kpiClusterCalculatorData.getIntervalList();
        String codeOfList = node.getLos().getCodeOfList();
        List<ClusterReportIndicator> clusterReportIndicatorList = new ArrayList<>();
        for (IIndicator indicator : allKpis) {
            StringBuilder indicatorsValues = new StringBuilder();
            for (int i = 0; i < intervalList.size(); i++) {
                IInterval interval = intervalList.get(i);
                String kpi = getJSONKPI(node, indicator, i, interval);
                indicatorsValues.append(kpi).append(";");
            }
            int length = indicatorsValues.length();
            // With two intervals the loop builds f1|t1|v1;f2|t2|v2; and the last semicolon is
            // dropped; an empty interval list leaves an empty string, which the length check keeps
            // as is.
            String substring = length > 1 ? indicatorsValues.substring(0, length - 1) : indicatorsValues.toString();
            // Rows are created only for non-accumulated runs, the opposite of persistAccumData, so
            // each node gets its KPI values in exactly one of the two forms.
            if (!isAccumulated) {
                ClusterReportIndicator clusterReportIndicator = new ClusterReportIndicator();
                clusterReportIndicator.setIdClusterReport(clusterReport);

                clusterReportIndicator.setIdMetrica(metricas);
                IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(indicator.getIndex());
                if (indicatorsType == null) {
                    // As in the accumulated path, a missing IndicatorsType stops the run before
                    // this node's batch is saved; the message also carries the index to locate the
                    // gap in the cache.
                    throw new RuntimeException("IndicatorType Faltante  :" + indicator.getName() + ", index_indicator:" + indicator.getIndex());
                }
                clusterReportIndicator.setIdIndicatorType(indicatorsType);
                clusterReportIndicator.setClusterIndicator(substring);
                clusterReportIndicator.setCodeListOfSubsystems(codeOfList);
                clusterReportIndicatorList.add(clusterReportIndicator);
            }

        }

        if (!isAccumulated) {
            // Per-interval OEE is added only for the week and month metrics, and only when cluster
            // OEE is active for the chain.
            if (sct.isClusterOeeActive(chain.getRootSubsystem().getNickname()) && (Metrica.week == metrica || Metrica.month == metrica)) {
                String losName = node.getLos().getNameOfList();
                String losCode = node.getLos().getCodeOfList();

                int indicatorType = 93;// tipo de indicador OEE de cluster
                createeffectivnessDataIntervals(indicatorType, losName, losCode, kpiClusterCalculatorData, kcontext, fullInterval, intervalList, clusterReport, clusterReportIndicatorList);
            }
            // One batch write per node for the interval rows, including the OEE row when it was
            // added.
            fcRmesEngineJpaControllerLocal.persistClusterReportIndicatorBatch(clusterReportIndicatorList);
        }
    }

    /**
     * Calls the interval effectiveness service on the root node for the full interval and each
     * sub-interval, then collects the waterfall for this LOS into one array of interval and data
     * objects, stored as a single OEE row. Unlike the accumulated path, service exceptions are not
     * caught here and end the run in calculateAndPersistCluster.
     */
    private void createeffectivnessDataIntervals(int indicatorType, String losName, String losCode, KpiClusterCalculatorData kpiClusterCalculatorData, KpiClusterContext kcontext, IInterval fullInterval, List<IInterval> intervalList, ClusterReport clusterReport, List<ClusterReportIndicator> clusterReportIndicatorList) throws RmesServiceKpiClusterEffectivenessException {

        RmesServiceKpiClusterEffectivenessIntervals clusterEffectivenessIntervals = new RmesServiceKpiClusterEffectivenessIntervals();
        KpiClusterRootNode rootNode = kpiClusterCalculatorData.getRootNode();

        String model = kcontext.getConfiguration().getConfigurationEffectiveness().getOeeModel();
        RmesServiceKpiClusterEffectivenessIntervalsResponse serve = clusterEffectivenessIntervals.serve(rootNode, "OEE", model, fullInterval, intervalList);

        Map<String, List<WaterfallChartData>> mapIntervals = serve.getMapIntervals();
        // Keyed by LOS name; each entry carries its own interval, written with the interval's
        // toString.
        List<WaterfallChartData> waterfallList = mapIntervals.get(losName);

        JsonArrayBuilder jsabArray = Json.createArrayBuilder();
        for (WaterfallChartData wData : waterfallList) {
            IInterval intervalW = wData.getInterval();
            JsonArrayBuilder jsab = createJsonWatterfallPoints(wData);

            JsonObjectBuilder jsonObject = Json.createObjectBuilder();
            jsonObject.add("interval", intervalW.toString());
            jsonObject.add("data", jsab);
            jsabArray.add(jsonObject);
        }

        ClusterReportIndicator oeeClusterIndicator = createOeeClusterIndicator(indicatorType, losName, jsabArray, losCode, clusterReport);
        clusterReportIndicatorList.add(oeeClusterIndicator);
    }

    /**
     * Formats both ends of the interval to the second as dd-MM-yyyy, HH:mm:ss under the keys from
     * and to.
     */
    private JSONObject getIntervalAsJson(IInterval interval) {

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
     * Produces the from|to|value text used for KPI rows and repotsClusterMap; persistCritical
     * depends on the value being the third field. Dates are cut to the day, so time of day is
     * dropped. indexInterval is -1 for the accumulated value or else a position in the interval
     * list.
     */
    private String getJSONKPI(KpiClusterLosNode node, IIndicator indicator, int indexInterval, IInterval interval) {

        StringBuilder indicatorJson = new StringBuilder();
        double value = node.getData().getValue(indicator, indexInterval);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String fromAsString = dateFormat.format(interval.getFromAsDate());
        String toAsString = dateFormat.format(interval.getToAsDate());

        indicatorJson.append(fromAsString);
        indicatorJson.append("|");
        indicatorJson.append(toAsString);
        indicatorJson.append("|");
        // The double is appended with Double.toString, so 0.5 stays 0.5 while very large or very
        // small magnitudes come out in E notation.
        indicatorJson.append(value);

        return indicatorJson.toString();
    }

    /**
     * Stores the accumulated entries under indices 31 and 13 as mttr and n, as indicator type 31.
     * The fields hold the full from|to|value strings, not bare numbers, and a missing index gives
     * a null field.
     */
    private void persistJackKnife(ClusterReport clusterReport, KpiClusterLosNode node) {

        String mttrValue = repotsClusterMap.get(31);
        String nMc = repotsClusterMap.get(13);

        JSONObject jSONObject = new JSONObject();

        jSONObject.put("mttr", mttrValue);
        jSONObject.put("n", nMc);

        persistIndicator(clusterReport, node, 31, jSONObject.toString());
    }

    /**
     * Stores entries 14 and 22 as mc and mp under indicator type 96, again as full from|to|value
     * strings.
     */
    private void persistMixMaintenanceHours(ClusterReport clusterReport, KpiClusterLosNode node) {

        String mcTime = repotsClusterMap.get(14);
        String mpTime = repotsClusterMap.get(22);

        JSONObject jSONObject = new JSONObject();
        jSONObject.put("mc", mcTime);
        jSONObject.put("mp", mpTime);

        persistIndicator(clusterReport, node, 96, jSONObject.toString());
    }

    /**
     * Same shape as the hours mix, but reads entries 13 and 21 and stores them as indicator type
     * 113.
     */
    private void persistMixMaintenanceAmount(ClusterReport clusterReport, KpiClusterLosNode node) {

        String mcTime = repotsClusterMap.get(13);
        String mpTime = repotsClusterMap.get(21);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("mc", mcTime);
        jSONObject.put("mp", mpTime);

        persistIndicator(clusterReport, node, 113, jSONObject.toString());

    }

    /**
     * Persists one row immediately, unlike the batched KPI rows, tagged with the node's LOS code
     * and the run's metric entity.
     */
    private void persistIndicator(ClusterReport clusterReport, KpiClusterLosNode node, int indexIndicator, String indicatorAsString) {

        ClusterReportIndicator clusterReportIndicator = new ClusterReportIndicator();
        clusterReportIndicator.setIdClusterReport(clusterReport);
        clusterReportIndicator.setIdMetrica(metricas);
        IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(indexIndicator);
        clusterReportIndicator.setIdIndicatorType(indicatorsType);
        clusterReportIndicator.setClusterIndicator(indicatorAsString);

        clusterReportIndicator.setCodeListOfSubsystems(node.getLos().getCodeOfList());
        fcRmesEngineJpaControllerLocal.persist(clusterReportIndicator);
    }

    /**
     * Stores one minus the accumulated value under index 0 as unavail, with consecuence fixed to
     * 0, as indicator type 97. Entries from getJSONKPI split into from, to and value, so split[2]
     * is the value: from|to|0.75 gives 0.25. A string with no pipe is parsed whole.
     */
    private void persistCritical(ClusterReport clusterReport, KpiClusterLosNode node) {

        String avail = repotsClusterMap.get(0);
        double unavail;
        // The pipe is escaped because String.split takes a regular expression.
        String[] split = avail.split("\\|");
        if (split.length < 2) {
            unavail = 1d - Double.valueOf(avail);
        } else {
            unavail = 1d - Double.valueOf(split[2]);
        }

        String unavailValue = String.valueOf(unavail);
        JSONObject jSONObject = new JSONObject();

        jSONObject.put("unavail", unavailValue);
        jSONObject.put("consecuence", "0");

        persistIndicator(clusterReport, node, 97, jSONObject.toString());

    }

    /**
     * Builds a Pareto object with one entry per category code, each holding h from the first index
     * and q from the second as listed in the comments. All values are the raw from|to|value
     * strings from repotsClusterMap, and the whole object is persisted as indicator type 99.
     */
    private void persistPareto(ClusterReport clusterReport, KpiClusterLosNode node) {
        //CP A, 57.- CP, 58.- CPQ
        String cpTime = repotsClusterMap.get(57);
        String cpCount = repotsClusterMap.get(58);
        JSONObject cpJson = new JSONObject();
        cpJson.put("h", cpTime);
        cpJson.put("q", cpCount);
        //DCE A, 3.- DCE, 2.- DCEQ
        String dceTime = repotsClusterMap.get(3);
        String dceCount = repotsClusterMap.get(2);
        JSONObject dceJson = new JSONObject();
        dceJson.put("h", dceTime);
        dceJson.put("q", dceCount);
        //DDL A, 5.- DDL, 4.- DDLQ
        String ddlTime = repotsClusterMap.get(5);
        String ddlCount = repotsClusterMap.get(4);
        JSONObject ddlJson = new JSONObject();
        ddlJson.put("h", ddlTime);
        ddlJson.put("q", ddlCount);
        //DO A, 7.- DO, 6.- DOQ
        String doTime = repotsClusterMap.get(7);
        String doCount = repotsClusterMap.get(6);
        JSONObject doJson = new JSONObject();
        doJson.put("h", doTime);
        doJson.put("q", doCount);
        //DONP A, 9.- DONP, 8.- DONPQ
        String donpTime = repotsClusterMap.get(9);
        String donpCount = repotsClusterMap.get(8);
        JSONObject donpJson = new JSONObject();
        donpJson.put("h", donpTime);
        donpJson.put("q", donpCount);
        // MCCTRL A, 35.- MCCTRL, 34.- MCCTRLQ
        String mcctrlTime = repotsClusterMap.get(35);
        String mcctrlCount = repotsClusterMap.get(34);
        JSONObject mcctrlJson = new JSONObject();
        mcctrlJson.put("h", mcctrlTime);
        mcctrlJson.put("q", mcctrlCount);
        // MCG A, 47.- MCG, 46.- MCGQ
        String mcgTime = repotsClusterMap.get(47);
        String mcgCount = repotsClusterMap.get(46);
        JSONObject mcgJson = new JSONObject();
        mcgJson.put("h", mcgTime);
        mcgJson.put("q", mcgCount);
        // MCH A, 39.- MCH, 38.- MCHQ
        String mchTime = repotsClusterMap.get(39);
        String mchCount = repotsClusterMap.get(38);
        JSONObject mchJson = new JSONObject();
        mchJson.put("h", mchTime);
        mchJson.put("q", mchCount);
        // MCI A, 18.- MCI, 17.- MCIQ
        String mciTime = repotsClusterMap.get(18);
        String mciCount = repotsClusterMap.get(17);
        JSONObject mciJson = new JSONObject();
        mciJson.put("h", mciTime);
        mciJson.put("q", mciCount);
        // MCL A, 37.- MCL, 36.- MCLQ
        String mclTime = repotsClusterMap.get(37);
        String mclCount = repotsClusterMap.get(36);
        JSONObject mclJson = new JSONObject();
        mclJson.put("h", mclTime);
        mclJson.put("q", mclCount);
        // MCM A, 20.- MCM, 19.- MCMQ
        String mcmTime = repotsClusterMap.get(20);
        String mcmCount = repotsClusterMap.get(19);
        JSONObject mcmJson = new JSONObject();
        mcmJson.put("h", mcmTime);
        mcmJson.put("q", mcmCount);
        // MCR A, 43.- MCR, 42.- MCRQ
        String mcrTime = repotsClusterMap.get(43);
        String mcrCount = repotsClusterMap.get(42);
        JSONObject mcrJson = new JSONObject();
        mcrJson.put("h", mcrTime);
        mcrJson.put("q", mcrCount);
        // MCRF A, 45.- MCRF, 44.- MCRFQ
        String mcrfTime = repotsClusterMap.get(45);
        String mcrfCount = repotsClusterMap.get(44);
        JSONObject mcrfJson = new JSONObject();
        mcrfJson.put("h", mcrfTime);
        mcrfJson.put("q", mcrfCount);
        // MCV A, 41.- MCV, 40.- MCVQ
        String mcvTime = repotsClusterMap.get(41);
        String mcvCount = repotsClusterMap.get(40);
        JSONObject mcvJson = new JSONObject();
        mcvJson.put("h", mcvTime);
        mcvJson.put("q", mcvCount);
        // MP A, 22.- MP, 21.- MPQ
        String mpTime = repotsClusterMap.get(22);
        String mpCount = repotsClusterMap.get(21);
        JSONObject mpJson = new JSONObject();
        mpJson.put("h", mpTime);
        mpJson.put("q", mpCount);
        // MPO A, 50.- MPO, 51.- MPOQ
        String mpoTime = repotsClusterMap.get(50);
        String mpoCount = repotsClusterMap.get(51);
        JSONObject mpoJson = new JSONObject();
        mpoJson.put("h", mpoTime);
        mpoJson.put("q", mpoCount);
        // PPP A, 48.- PPP, 49.- PPPQ
        String pppTime = repotsClusterMap.get(48);
        String pppCount = repotsClusterMap.get(49);
        JSONObject pppJson = new JSONObject();
        pppJson.put("h", pppTime);
        pppJson.put("q", pppCount);

        // json-simple's JSONObject extends HashMap, so the category keys are not written in the
        // order they are put here.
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

}
