/*
 * Turns a KPI cluster calculation into stored cluster-report rows. The public entry point first
 * stores the chain, interval, cache and propagator in instance fields. It then configures and runs
 * the cluster calculator, and walks each list-of-subsystems node under the root. For every node it
 * persists a link row, the accumulated or per-interval indicator strings, an optional OEE
 * waterfall entry, and, for the ytd or mtd metric, composite JSON indicators. The composite
 * indicators are assembled from a shared map filled during the accumulated pass. Every private
 * method reads those fields, so they only give meaningful results after
 * createClusterReportIndicators has set them within the same call.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.config.ServerConfigTree;
import cl.cgs.engine.ejb.local.interfaces.IClusterReport;
import cl.cgs.engine.ejb.local.services.clusterextended.ClusterConfigurator;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.ClusterReportIndicator;
import cl.cgs.engine.jpa.ClusterReportLos;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.ListOfSubsystems;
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
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectiveness;
import cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectivenessException;
import cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectivenessResponse;
import cl.cgs.rmes.calculators.kpicluster.service.WaterfallChartData;
import cl.cgs.rmes.calculators.oee.EffectivenessReportGenerator;
import cl.cgs.rmes.calculators.oee.WaterfallPoint;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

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
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Stateless bean, but it keeps per-call working state in instance fields. The private methods read
 * those fields instead of taking them as parameters.
 */
@Stateless(name = "ClusterReportLocalBean")
public class ClusterReportLocalBean implements IClusterReport {

    /**
     * Gives access to the metric lookup, the list-of-subsystems lookup and every persist call made
     * here. Single rows go through persist, indicator lists through the batch method.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    @EJB
    private ListOfSubsystemsController listOfSubsystemsController;
    
    private static final transient ILogger LOG = new LoggerWrapper(ClusterReportLocalBean.class);

    /**
     * The Metricas row found by the requested metric's code. Its code picks which composite
     * indicators persistClusterNode writes, and every indicator row is tagged with it.
     */
    private Metricas metricas;
    private CalculatorCache calculatorCache;
    /**
     * Maps indicator index to the accumulated "from|to|value" string from getJSONKPI. It is filled
     * only when isAccumulated is true and the metric is ytd or mtd. It is recreated once per
     * public call and not cleared between nodes. Entries for a node overwrite the previous node's
     * entries index by index.
     */
    private Map<Integer, String> repotsClusterMap;
    /**
     * Interval that the OEE service is served with. persisitCkpi also takes its from/to dates from
     * it.
     */
    private IInterval fullInterval;
    private Chain chain;
    private ISsPropagator propagator;
    private Configuration configuration;
    @EJB
    ClusterConfigurator clusterConfigurator;
    /**
     * Decides, per root subsystem nickname, whether the OEE waterfall is requested and stored.
     */
    @EJB
    ServerConfigTree sct;
    
    @Override
    public void createClusterReportIndicators(Configuration configuration, CalculatorCache calculatorCache, Chain chain, ISsPropagator propagator, HRPropagator hrpropagator,
            IInterval fullInterval, List<IInterval> intervalList, List<String> clusterLists, KpiClusterMetricType kpiClusterMetricTypeClient, KpiClusterUnitType kpiClusterUnitTypeClient, Metrica metrica, ClusterReport clusterReport,
            boolean isAccumulated) throws PropagationException, CalculateException {
        // The fields are assigned before the list check, so they are overwritten even when the
        // call then throws.
        this.chain = chain;
        this.fullInterval = fullInterval;
        this.configuration = configuration;
        this.propagator = propagator;
        this.calculatorCache = calculatorCache;
        repotsClusterMap = new HashMap<>();
        // A null or empty cluster list stops the whole report with an unchecked exception before
        // any lookup, calculation or persistence.
        if(clusterLists==null||clusterLists.isEmpty()) throw new RuntimeException("La lista no puede ser nula ni vacía: "+clusterLists);
       
        // This lookup must happen before createJson, because persistClusterNode and every row
        // builder read the metricas field.
        metricas = fcRmesEngineJpaControllerLocal.metricasFindByCode(metrica.getCode());
        LOG.debug("Creando calculateData");
        KpiClusterContext kcontext = new KpiClusterContext(chain, configuration);
        // The configurator builds the calculator input from the context, intervals, metric and
        // unit types. The next call attaches one LOS node per requested cluster list under the
        // root node of this data.
        KpiClusterCalculatorData kdata = clusterConfigurator.configureKpiClusterCalculatorData(kcontext, propagator, fullInterval, intervalList, kpiClusterMetricTypeClient, kpiClusterUnitTypeClient, hrpropagator);
        clusterConfigurator.createKpiClusterLosNodeList(chain, kdata, clusterLists);
        LOG.debug("Realizando el cálculo");
        // Runs the calculation in place on kdata and kcontext. createJson then reads the values
        // off each node's data and the KPI set off the context.
        KpiClusterCalculator.calculate(kdata, kcontext);
        LOG.debug("Generando el JSON");
        
        createJson(kcontext, kdata, clusterReport, isAccumulated);

    }

    /**
     * Persists one result set per child of the root node. The OEE effectiveness response is
     * requested once for the whole root and then shared by every node. Nodes are handled in child
     * order, and each node's rows are written before the next node starts.
     */
    private void createJson(KpiClusterContext kcontext, KpiClusterCalculatorData kdata, ClusterReport clusterReport, boolean isAccumulated) {

        List<KpiClusterLosNode> selectedNodes = kdata.getRootNode().getChilds();
        RmesServiceKpiClusterEffectivenessResponse kresponse = null;
        // The OEE request is made only when it is active for the chain's root subsystem nickname;
        // otherwise kresponse stays null.
        if(sct.isClusterOeeActive(chain.getRootSubsystem().getNickname())){
            try {
                    KpiClusterRootNode rootNode = kdata.getRootNode();
                    String model = kcontext.getConfiguration().getConfigurationEffectiveness().getOeeModel();
                    kresponse = new RmesServiceKpiClusterEffectiveness().serve(rootNode, "OEE", model, this.fullInterval);
                } catch (RmesServiceKpiClusterEffectivenessException ex) {
                    LOG.error(ex);
            }
        }
        for(KpiClusterLosNode node: selectedNodes){
            // Each node first gets a ClusterReportLos row, found by the node's list code, that
            // ties the report to its list of subsystems. This row is persisted before any
            // indicator rows for that node.
            ClusterReportLos clusterReportLos = new ClusterReportLos();
            clusterReportLos.setIdClusterReport(clusterReport);
            ListOfSubsystems listOfSubsystems = fcRmesEngineJpaControllerLocal.findListOfSubsystemsByCode(node.getLos().getCodeOfList());
            clusterReportLos.setIdListOfSubsystems(listOfSubsystems);
            fcRmesEngineJpaControllerLocal.persist(clusterReportLos);
            
            persistClusterNode(kresponse,kcontext, node, kdata, clusterReport, isAccumulated);
        }
        
    }
    
    /**
     * Writes the accumulated and per-interval rows for every KPI in the context, then the
     * metric-specific composites. The order matters: persistAccumData fills repotsClusterMap, and
     * the composite methods read from that map. For ytd all six composites are written; for mtd
     * only the ckpi one; for any other metric none are.
     */
    private void persistClusterNode(RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse,KpiClusterContext context,KpiClusterLosNode node,KpiClusterCalculatorData  kpiClusterCalculatorData,ClusterReport clusterReport,boolean isAccumulated){
        List<IIndicator> allKpis = context.getKpis().getAllKpis();
        persistAccumData(rmesServiceKpiClusterResponse,node,kpiClusterCalculatorData,allKpis, clusterReport,isAccumulated);
        persistIntervalList(node, allKpis, kpiClusterCalculatorData, clusterReport,isAccumulated);
        if(metricas.getCode().equals(Metrica.ytd.getCode())){
            persisitCkpi(clusterReport, node);
            persistJackKnife(clusterReport, node);
            persistMixMaintenanceHours(clusterReport,node);
            persistMixMaintenanceAmount(clusterReport,node);
            persistCritical(clusterReport,node);
            persistPareto(clusterReport,node);
        }
        if(metricas.getCode().equals(Metrica.mtd.getCode())){
            persisitCkpi(clusterReport, node);
        }
    }
    /**
     * Builds one accumulated-value row per KPI, but only when isAccumulated is true; otherwise the
     * loop computes the strings and discards them. Each row stores the getJSONKPI string for the
     * accumulated interval. When the list is non-empty it is persisted as one batch, with the OEE
     * waterfall row appended to it when OEE is active.
     */
    private void persistAccumData(RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse, KpiClusterLosNode node, KpiClusterCalculatorData kpiClusterCalculatorData, List<IIndicator> allKpis, ClusterReport clusterReport,boolean isAccumulated) {
        StringBuilder jsonAcumData = new StringBuilder();
        IInterval acumInterval = kpiClusterCalculatorData.getAcumInterval();
        JSONObject jsonFullInterval = getIntervalAsJson(acumInterval);
        jsonAcumData.append(jsonFullInterval);
        String codeOfList = node.getLos().getCodeOfList();
        List<ClusterReportIndicator> clusterReportIndicatorList = new ArrayList<>();
        for(IIndicator indicator :allKpis){
            String indicatorValues = getJSONKPI(node, indicator, -1, acumInterval);// -1 valor acumulado
            StringBuilder sbAcum = new StringBuilder();
            sbAcum.append(indicatorValues);
            if(isAccumulated){
                ClusterReportIndicator clusterReportIndicator = new ClusterReportIndicator();
                clusterReportIndicator.setIdClusterReport(clusterReport);
                clusterReportIndicator.setIdMetrica(metricas);
                IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(indicator.getIndex());
                // A KPI with no IndicatorsType in the cache aborts the whole call with an
                // unchecked exception. This happens before anything in this node's batch is
                // persisted.
                if(indicatorsType==null)throw new RuntimeException("IndicatorType Faltante  :"+indicator.getName());
                clusterReportIndicator.setIdIndicatorType(indicatorsType);
                clusterReportIndicator.setClusterIndicator(sbAcum.toString());
                clusterReportIndicator.setCodeListOfSubsystems(codeOfList);
                clusterReportIndicatorList.add(clusterReportIndicator);
                // Only ytd and mtd runs record values for the composite indicators. With any other
                // metric, repotsClusterMap stays empty.
                if(metricas.getCode().equals(Metrica.ytd.getCode())||metricas.getCode().equals(Metrica.mtd.getCode())){
                    if(indicator.getIndex()==23){
                        LOG.debug("MTBF");
                    }
                    repotsClusterMap.put(indicator.getIndex(), indicatorValues);
                }
            }
        }
        if(isAccumulated){
             if(sct.isClusterOeeActive(chain.getRootSubsystem().getNickname())){
                try {
                    String losName = node.getLos().getNameOfList();
                    String losCode = node.getLos().getCodeOfList();
                    // Index 93 is the IndicatorsType used for the waterfall row. Parse and service
                    // exceptions are logged and do not stop the batch below.
                    createeffectivnessData(rmesServiceKpiClusterResponse,93,losName, losCode,clusterReport ,clusterReportIndicatorList);

                } catch (ParseException | RmesServiceKpiClusterEffectivenessException ex) {
                    LOG.error(ex);
                }                 
        }
            // The batch covers every accumulated KPI row plus the optional waterfall row, so one
            // failing persist here affects the whole node's accumulated set.
            fcRmesEngineJpaControllerLocal.persistClusterReportIndicatorBatch(clusterReportIndicatorList);
        }
    }
    
    /**
     * Adds one row holding the OEE waterfall for a single LOS, looked up in the response map by
     * the LOS name (not its code). The stored JSON has the shape {"los": name, "data": [{"name":
     * ..., "hours": ...}, ...]}. The row is only added to the caller's list, not persisted here.
     */
    private void createeffectivnessData(RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse,int indicatorType,String losName,String losCode,ClusterReport clusterReport,List<ClusterReportIndicator> clusterReportIndicatorList) throws ParseException, RmesServiceKpiClusterEffectivenessException{
        // A null response comes from an inactive or failed OEE request in createJson. Returning
        // early leaves the caller's list unchanged.
        if(rmesServiceKpiClusterResponse == null) {
            LOG.error("No fue posible la obtención de datos de OEE para:"+losName);
            return;
        }
        WaterfallChartData wChartData = (WaterfallChartData)rmesServiceKpiClusterResponse.getMap().get(losName);
        List<WaterfallPoint> waterfallPoints = wChartData.getPoints();
        JsonArrayBuilder jsab = Json.createArrayBuilder();
        if(waterfallPoints!=null){
            for(WaterfallPoint waterfallPoint:waterfallPoints){
                JsonObjectBuilder jsob = Json.createObjectBuilder();
                jsob.add("name", waterfallPoint.getName());
                jsob.add("hours", waterfallPoint.getValue());
                jsab.add(jsob);
            }
        }else{
            // With no points, "data" becomes the one-element array ["No Data"] instead of an empty
            // array, so readers must handle both shapes.
            jsab.add("No Data");
        }
        
        JsonObjectBuilder indicatorJson = Json.createObjectBuilder();
        IndicatorsType itFpn = calculatorCache.getIndicatorsTypeByIndex(indicatorType);
        ClusterReportIndicator indicator = new ClusterReportIndicator();
        indicatorJson.add("los", losName);
        indicatorJson.add("data", jsab);
        indicator.setClusterIndicator(indicatorJson.build().toString());
        indicator.setCodeListOfSubsystems(losCode);
        indicator.setIdIndicatorType(itFpn);
        indicator.setIdClusterReport(clusterReport);
        indicator.setIdMetrica(metricas);
        clusterReportIndicatorList.add(indicator);
    }    
    
    /**
     * Earlier form of the effectiveness row, keyed by Subsystem instead of LOS name. It parses the
     * JSON text exported by EffectivenessReportGenerator back into an object and nests it under
     * "data", next to the subsystem's nickname under "nick". The row is only appended to the given
     * list.
     */
    private void createeffectivnessDataOld(int indicatorType,Map<Subsystem, List<EffectivenessDataService>> effectivnessDataMap,Subsystem ss,String codeOfList,ClusterReport clusterReport,List<ClusterReportIndicator> clusterReportIndicatorList,KpiClusterMetricType clustermetricType) throws ParseException, RmesServiceKpiClusterEffectivenessException{
        JSONObject indicatorJson = new JSONObject();
        
        List<EffectivenessDataService> effectivenessDataServices = effectivnessDataMap.get(ss);
        String jsonData = EffectivenessReportGenerator.effectivnessJsonExport(ss,effectivenessDataServices);
        JSONParser parser = new JSONParser();
        JSONObject effectivenessJson = (JSONObject) parser.parse(jsonData);
        IndicatorsType itFpn = calculatorCache.getIndicatorsTypeByIndex(indicatorType);
        ClusterReportIndicator indFpn = new ClusterReportIndicator();
        indicatorJson.put("nick", ss.getNickname());
        indicatorJson.put("data", effectivenessJson);
        indFpn.setClusterIndicator(indicatorJson.toString());
        indFpn.setCodeListOfSubsystems(codeOfList);
        indFpn.setIdIndicatorType(itFpn);
        indFpn.setIdClusterReport(clusterReport);
        indFpn.setIdMetrica(metricas);
        clusterReportIndicatorList.add(indFpn);
        
    }
    /**
     * Builds one row per KPI whose text joins the per-interval getJSONKPI strings with ";", in
     * intervalList order. Interval i reads value i from the node, so the list order must match the
     * order the calculator used. Rows are built and batch-persisted only when isAccumulated is
     * false.
     */
    private void persistIntervalList(KpiClusterLosNode node,List<IIndicator> allKpis, KpiClusterCalculatorData kpiClusterCalculatorData,ClusterReport clusterReport,boolean isAccumulated) {
        List<IInterval> intervalList = kpiClusterCalculatorData.getIntervalList();
        String codeOfList = node.getLos().getCodeOfList();
        List<ClusterReportIndicator> clusterReportIndicatorList = new ArrayList<>();
        for(IIndicator indicator :allKpis){
            StringBuilder indicatorsValues = new StringBuilder();
            for(int i=0;i<intervalList.size();i++){
                IInterval interval = intervalList.get(i);
                String kpi = getJSONKPI(node, indicator, i, interval);
                indicatorsValues.append(kpi);
                indicatorsValues.append(";");
            }
            int length = indicatorsValues.length();
            // Drops the trailing ";". With two intervals the builder holds "a;b;" and the stored
            // text is "a;b". With no intervals the builder is empty, and the check length>1 keeps
            // the empty string as it is.
            String substring = length>1?indicatorsValues.substring(0, length-1):indicatorsValues.toString();
            if(!isAccumulated){
                ClusterReportIndicator clusterReportIndicator = new ClusterReportIndicator();
                clusterReportIndicator.setIdClusterReport(clusterReport);
                clusterReportIndicator.setIdMetrica(metricas);
                IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(indicator.getIndex());
                if(indicatorsType==null)throw new RuntimeException("IndicatorType Faltante  :"+indicator.getName());
                clusterReportIndicator.setIdIndicatorType(indicatorsType);
                clusterReportIndicator.setClusterIndicator(substring);
                clusterReportIndicator.setCodeListOfSubsystems(codeOfList);
                clusterReportIndicatorList.add(clusterReportIndicator);
            }
        }
        if(!isAccumulated)
            fcRmesEngineJpaControllerLocal.persistClusterReportIndicatorBatch(clusterReportIndicatorList);
    }

    /**
     * Renders an interval's bounds as {"from": ..., "to": ...}, using day, month, year and time to
     * the second.
     */
    private JSONObject getIntervalAsJson(IInterval interval) {
        // A new formatter is made on each call because SimpleDateFormat instances hold mutable
        // parse state.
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
     * Builds a JSON object with the indicator's name, its index, and a "value" object. That object
     * maps a single key, the from and to timestamps joined by a space, to the node's value for
     * that interval index.
     */
    private JSONObject getJSONKPIAccum(KpiClusterLosNode node, IIndicator indicator, int indexInterval, IInterval interval) {
        
        JSONObject indicatorJson = new JSONObject();
        indicatorJson.put("indicatorName", indicator.getName());
        indicatorJson.put("indexIndicator", indicator.getIndex());
        double value = node.getData().getValue(indicator, indexInterval);
        JSONObject valueJsonObject = new JSONObject();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss");
        String fromAsString = dateFormat.format(interval.getFromAsDate());
        String toAsString = dateFormat.format(interval.getToAsDate());
        valueJsonObject.put(fromAsString+" "+toAsString, value);
        indicatorJson.put("value", valueJsonObject);
        return indicatorJson;
    }
    /**
     * Produces the plain-text form stored throughout this class: "dd-MM-yyyy|dd-MM-yyyy|value".
     * The value is written with Java's double-to-string conversion, so 0.85 is written as "0.85"
     * and 3 as "3.0". Despite the name, the result is not JSON. The dates are taken from the
     * interval argument, while the value comes from the node at indexInterval, so both must refer
     * to the same interval.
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
        indicatorJson.append(value);
        return indicatorJson.toString();
    }

    /**
     * Returns the names of the plant's automatic lists of subsystems, in the controller's order. A
     * null result from the controller gives an empty list.
     */
    @Override
    public List<String> getAutomaticClusterList(Plantas planta) {
        List<ListOfSubsystems> listas = listOfSubsystemsController.findAutomaticListOfSubsystemsByPlant(planta);
        List<String> clusterLists = new ArrayList<>();
        if(listas!=null){
            for(ListOfSubsystems lista:listas){
                clusterLists.add(lista.getName());
            }
        }
        return clusterLists;
    }

    /**
     * Builds one JSON row (indicator type 105) with the full interval's from/to dates and a "data"
     * object of named entries read from repotsClusterMap by index. Each entry is the whole
     * "from|to|value" string stored there, not just the number. Any index missing from the map is
     * written as "0".
     */
    private void persisitCkpi(ClusterReport clusterReport, KpiClusterLosNode node) {
        JSONObject ckpiJson = new JSONObject();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String fromAsString = dateFormat.format(this.fullInterval.getFromAsDate());
        ckpiJson.put("from",fromAsString);
        String toAsString = dateFormat.format(this.fullInterval.getToAsDate());
        ckpiJson.put("to",toAsString);
        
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
        String amec = repotsClusterMap.get(60);
        String uo = repotsClusterMap.get(76);
        // total_cost is the same string as failure_cost, and intervention_cost is always "0".
        // After defaulting, a missing failure_cost therefore makes both of them "0".
        String intervention_cost = "0";
        String total_cost = failure_cost;
        
        mttoa=(mttoa==null)?"0":mttoa;
        dataJson.put("mttoa", mttoa);
        mtboa=(mtboa==null)?"0":mtboa;
        dataJson.put("mtboa", mtboa);
        mttow=(mttow==null)?"0":mttow;
        dataJson.put("mttow", mttow);
        mtbow=(mtbow==null)?"0":mtbow;
        dataJson.put("mtbow", mtbow);
        mttos=(mttos==null)?"0":mttos;
        dataJson.put("mttos", mttos);
        mtbos=(mtbos==null)?"0":mtbos;
        dataJson.put("mtbos", mtbos);
        mttr=(mttr==null)?"0":mttr;
        dataJson.put("mttr", mttr);
        mtbf=(mtbf==null)?"0":mtbf;
        dataJson.put("mtbf", mtbf);
        mttm=(mttm==null)?"0":mttm;
        dataJson.put("mttm", mttm);
        mtbm=(mtbm==null)?"0":mtbm;
        dataJson.put("mtbm", mtbm);
        mtti=(mtti==null)?"0":mtti;
        dataJson.put("mtti", mtti);
        mtbi=(mtbi==null)?"0":mtbi;
        dataJson.put("mtbi", mtbi);
        mtta=(mtta==null)?"0":mtta;
        dataJson.put("mtta", mtta);
        mtba=(mtba==null)?"0":mtba;
        dataJson.put("mtba", mtba);
        mttw=(mttw==null)?"0":mttw;
        dataJson.put("mttw", mttw);
        mtbw=(mtbw==null)?"0":mtbw;
        dataJson.put("mtbw", mtbw);
        mtts=(mtts==null)?"0":mtts;
        dataJson.put("mtts", mtts);
        mtbs=(mtbs==null)?"0":mtbs;
        dataJson.put("mtbs", mtbs);
        avail=(avail==null)?"0":avail;
        dataJson.put("avail", avail);
        usage=(usage==null)?"0":usage;
        dataJson.put("usage", usage);
        effective_usage=(effective_usage==null)?"0":effective_usage;
        dataJson.put("effective_usage", effective_usage);
        failure_cost=(failure_cost==null)?"0":failure_cost;
        dataJson.put("failure_cost", failure_cost);
        intervention_cost=(intervention_cost==null)?"0":intervention_cost;
        dataJson.put("intervention_cost", intervention_cost);
        total_cost=(total_cost==null)?"0":total_cost;
        dataJson.put("total_cost", total_cost);
        uo=(uo==null)?"0":uo;
        dataJson.put("uo", uo);
        amec=(amec==null)?"0":amec;
        dataJson.put("amec", amec);
        
        ckpiJson.put("data", dataJson);
        // Persisted at once as a single row, unlike the batched per-KPI rows.
        persistIndicator(clusterReport, node, 105, ckpiJson.toString());
    }

    /**
     * Stores indicator type 31 as {"mttr": entry 31, "n": entry 13} from repotsClusterMap. Missing
     * entries are not defaulted here, so the JSON may contain nulls.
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
     * Stores indicator type 96 with the strings at indices 14 and 22 under "mc" and "mp"; there
     * are no defaults for missing entries.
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
     * Stores indicator type 113 with the strings at indices 13 and 21 under "mc" and "mp". It has
     * the same shape as the hours variant but different source indices.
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
     * Creates and immediately persists one ClusterReportIndicator for the node's list code, tagged
     * with the current metric. The IndicatorsType comes from the cache by index.
     */
    private void persistIndicator(ClusterReport clusterReport, KpiClusterLosNode node, int indexIndicator,String indicatorAsString) {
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
     * Takes the third "|"-separated field of the accumulated string at index 0, which is the
     * numeric value from getJSONKPI, and stores one minus it as "unavail". For example "…|…|0.75"
     * gives 0.25. "consecuence" is always "0". The row is indicator type 97.
     */
    private void persistCritical(ClusterReport clusterReport, KpiClusterLosNode node) {
       String avail = repotsClusterMap.get(0);
       String unavailValue = null;
       if(avail!=null){
           String[] split = avail.split("\\|");
           double unavail = 1d - Double.valueOf(split[2]);
           unavailValue=String.valueOf(unavail);
       }
       JSONObject jSONObject = new JSONObject();
       jSONObject.put("unavail", unavailValue);
       jSONObject.put("consecuence", "0");
       persistIndicator(clusterReport, node, 97, jSONObject.toString());       
    }

    /**
     * Builds indicator type 99 as an object of seventeen categories, each holding {"h": time
     * string, "q": count string} from repotsClusterMap. For most categories the time index is one
     * above the count index. MPO and PPP take time from the lower index of their pair (50/51 and
     * 48/49). Missing entries are not defaulted.
     */
    private void persistPareto(ClusterReport clusterReport, KpiClusterLosNode node) {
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
        // Only one row is written for the whole pareto, with all categories nested under their
        // upper-case keys.
        persistIndicator(clusterReport, node, 99, paretoJson.toString());       
    }

}
