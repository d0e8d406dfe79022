/*
 * Turns a cluster report request into persisted OEE indicators for each clustered list of
 * subsystems. calculateAndPersistCluster unpacks ClusterReportData, stores the metric, its
 * Metricas entity and the calculator cache in fields, and builds the KPI cluster calculator data
 * and its LOS nodes. createJson runs the calculation and then visits each child of the root node.
 * For each child it persists a ClusterReportLos and, when the report is not accumulated, one
 * indicator. That indicator holds per-interval waterfall points as JSON and is saved in one batch.
 * The instance fields are reset or reassigned on each call, so every helper depends on
 * createClusterReportIndicators having run first in the same call.
 */
package cl.cgs.engine.ejb.local.services.cluster.oee;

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
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import org.json.simple.JSONObject;

/**
 * Contiene la lógica para persistir indicadores de los clusters
 */
@Stateless
public  class ClusterOeeDayReportIndicatorBuilder {

    /**
     * Performs every entity lookup and persist in this bean, both for single entities and for
     * batches of indicators.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    private static final ILogger LOG = new LoggerWrapper(ClusterOeeDayReportIndicatorBuilder.class);
    /**
     * Loaded by metric code in createClusterReportIndicators and set on every indicator this bean
     * creates, so it must be assigned before any indicator is built.
     */
    private Metricas metricas;
    /**
     * Taken from the report data on each call and used to turn an integer index into an
     * IndicatorsType for each indicator.
     */
    private CalculatorCache calculatorCache;
    /**
     * Replaced with a new empty map at the start of every createClusterReportIndicators call;
     * persistCritical and persistPareto read string values from it by integer key.
     */
    private Map<Integer, String> repotsClusterMap;
    @EJB
    ClusterConfigurator clusterConfigurator;

    @EJB
    ServerConfigTree sct;

    private Metrica metrica;

    /**
     * Calcula y persiste los indicadores OEE del cluster; los errores se registran en el log.
     *
     * @param clusterReportData
     */
    public void calculateAndPersistCluster(ClusterReportData clusterReportData) {

        // The three checked exceptions are logged and rethrown unchecked so the transaction rolls
        // back. The RuntimeException thrown for a null or empty cluster list reaches the caller.
        try {

            LOG.info("ClusterOeeReportIndicatorBuilder: Creando indicadores oee");
          

            createClusterReportIndicators(clusterReportData);

        } catch (PropagationException | CalculateException | RmesServiceKpiClusterEffectivenessException ex) {
            LOG.error(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Crea los indicadores del cluster para la lista de clusters del reporte.
     *
     * @param clusterReportData
     */
    private void createClusterReportIndicators(ClusterReportData clusterReportData) throws PropagationException, CalculateException, RmesServiceKpiClusterEffectivenessException {

        // Every input for the calculation comes from the single ClusterReportData object, so this
        // method needs no other parameters.
        List<IInterval> intervalList = clusterReportData.getIntervalList();
        List<String> clustersList = clusterReportData.getClustersList();
        Chain chain = clusterReportData.getChain();
        Configuration configuration = clusterReportData.getConfiguration();
        ISsPropagator propagator = clusterReportData.getPropagator();
        this.metrica = clusterReportData.getMetrica();
        HRPropagator hrpropagator = clusterReportData.getHrpropagator();
        IInterval fullInterval = clusterReportData.getInterval();
        KpiClusterMetricType kpiClusterMetricTypeClient = clusterReportData.getKpiClusterMetricType();
        KpiClusterUnitType kpiClusterUnitTypeClient = clusterReportData.getKpiClusterUnitType();
        ClusterReport clusterReport = clusterReportData.getClusterReport();
        boolean isAccumulated = clusterReportData.isAccumulated();

        // A fresh map on each call keeps values from a previous report out of this one.
        repotsClusterMap = new HashMap<>();
        this.calculatorCache = clusterReportData.getCalculatorCache();

        // A null or empty cluster list fails fast with an unchecked exception before any lookup or
        // persist is done.
        if (clustersList != null && !clustersList.isEmpty()) {

            LOG.info("Creando indicadores para cluster con intervalo" + fullInterval.toString());
      

            // This must run before createJson, because every ClusterReportIndicator copies this
            // Metricas reference.
            metricas = fcRmesEngineJpaControllerLocal.metricasFindByCode(metrica.getCode());

            LOG.debug("Creando calculateData");

            KpiClusterContext kcontext = new KpiClusterContext(chain, configuration);

            // Combines the propagators, the full interval, the sub-interval list and the client
            // metric and unit types into the calculator data that the rest of the flow reads.
            KpiClusterCalculatorData kdata = clusterConfigurator.configureKpiClusterCalculatorData(kcontext, propagator,
                    fullInterval, intervalList, kpiClusterMetricTypeClient, kpiClusterUnitTypeClient, hrpropagator);

            // Runs before createJson, which takes the LOS nodes from the children of kdata's root
            // node.
            clusterConfigurator.createKpiClusterLosNodeList(chain, kdata, clustersList);
            
            createJson(kcontext, kdata, clusterReport, isAccumulated, chain, fullInterval);


        } else {            
            throw new RuntimeException("La lista no puede ser nula ni vacía: "+clustersList);


        }

    }

    private void createJson(KpiClusterContext kcontext, KpiClusterCalculatorData kdata, ClusterReport clusterReport, boolean isAccumulated, Chain chain, IInterval interval) throws CalculateException, RmesServiceKpiClusterEffectivenessException {

        // Holds the list of children taken from the root node before the calculation runs.
        List<KpiClusterLosNode> selectedNodes = kdata.getRootNode().getChilds();

        // The calculation runs on kdata first, and only then is the root node handed to the
        // effectiveness service.
        KpiClusterCalculator.calculate(kdata, kcontext);
        RmesServiceKpiClusterEffectivenessResponse kresponse = null;

        // A failing whole-interval service call is only logged. kresponse then stays null and the
        // per-node loop still runs.
        try {
            KpiClusterRootNode rootNode = kdata.getRootNode();
            String model = kcontext.getConfiguration().getConfigurationEffectiveness().getOeeModel();

            kresponse = new RmesServiceKpiClusterEffectiveness().serve(rootNode, 
                "OEE",model, interval);

        } catch (RmesServiceKpiClusterEffectivenessException ex) {
            LOG.error(ex);
        }
        // Each child node gets its own ClusterReportLos row. That row links the report to the
        // ListOfSubsystems found by the node's list code, and it is persisted at once, before the
        // node's indicators are built.
        for (KpiClusterLosNode node : selectedNodes) {

            ClusterReportLos clusterReportLos = new ClusterReportLos();
            clusterReportLos.setIdClusterReport(clusterReport);
            ListOfSubsystems listOfSubsystems = fcRmesEngineJpaControllerLocal.findListOfSubsystemsByCode(node.getLos().getCodeOfList());
            clusterReportLos.setIdListOfSubsystems(listOfSubsystems);

            fcRmesEngineJpaControllerLocal.persist(clusterReportLos);

     
            
            persistClusterNode(kresponse, kcontext, node, kdata, clusterReport, isAccumulated, chain, interval, kcontext);

        }
    }
    

    /**
     * Forwards only the parameters that persistIntervalList needs; the whole-interval response is
     * passed in but not read here.
     */
    private void persistClusterNode(RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse,
            KpiClusterContext context, KpiClusterLosNode node, KpiClusterCalculatorData kpiClusterCalculatorData,
            ClusterReport clusterReport, boolean isAccumulated, Chain chain, IInterval interval, KpiClusterContext kcontext) throws RmesServiceKpiClusterEffectivenessException {

    
        persistIntervalList(chain, node, kpiClusterCalculatorData, clusterReport, isAccumulated, kcontext, interval);

    }

     /**
      * Looks up the waterfall for losName in the response map and appends one indicator built from
      * its points. A null response is logged and adds nothing.
      */
     private void createeffectivnessData(RmesServiceKpiClusterEffectivenessResponse rmesServiceKpiClusterResponse,
            int indicatorType, String losName, String losCode, ClusterReport clusterReport,
            List<ClusterReportIndicator> clusterReportIndicatorList) throws ParseException, RmesServiceKpiClusterEffectivenessException {

        if (rmesServiceKpiClusterResponse == null) {
            LOG.error("No fue posible la obtención de datos de OEE para:" + losName);
            return;
        }

        WaterfallChartData wChartData = (WaterfallChartData) rmesServiceKpiClusterResponse.getMap().get(losName);

        JsonArrayBuilder jsab = createJsonWatterfallPoints(wChartData);

        ClusterReportIndicator indicator = createOeeClusterIndicator(indicatorType, losName, jsab, losCode, clusterReport);

        clusterReportIndicatorList.add(indicator);
       

    }

    /**
     * Builds an unsaved indicator whose text is {"los": losName, "data": jsab}. It attaches the
     * cached indicator type for the given index, the report and the shared Metricas; the caller
     * decides when it is persisted.
     */
    private ClusterReportIndicator createOeeClusterIndicator(int indicatorType, String losName, JsonArrayBuilder jsab, String losCode, ClusterReport clusterReport) {
        JsonObjectBuilder indicatorJson;
        IndicatorsType indType;
        ClusterReportIndicator indicator;
        indicatorJson = Json.createObjectBuilder();
        indType = calculatorCache.getIndicatorsTypeByIndex(indicatorType);

        indicator = new ClusterReportIndicator();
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
     * Converts each waterfall point into {"name", "hours"}. For example, a point named A with
     * value 2.5 becomes [{"name":"A","hours":2.5}]. When the point list is null, the array holds
     * the single string "No Data" instead.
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

    /**
     * Produces at most one indicator per node. For accumulated reports nothing is created or
     * persisted here.
     */
    private void persistIntervalList(Chain chain, KpiClusterLosNode node,
            KpiClusterCalculatorData kpiClusterCalculatorData, ClusterReport clusterReport, boolean isAccumulated,
            KpiClusterContext kcontext, IInterval fullInterval) throws RmesServiceKpiClusterEffectivenessException {

        List<IInterval> intervalList = kpiClusterCalculatorData.getIntervalList();

        List<ClusterReportIndicator> clusterReportIndicatorList = new ArrayList<>();
        if (!isAccumulated) {
   
            String losName = node.getLos().getNameOfList();
            String losCode = node.getLos().getCodeOfList();
            // This index is passed to calculatorCache to fetch the IndicatorsType for the interval
            // indicator.
            int indicatorType = 93;
            createeffectivnessDataIntervals(indicatorType, losName, losCode, kpiClusterCalculatorData, kcontext, fullInterval, intervalList, clusterReport, clusterReportIndicatorList);

            // The list is saved with one batch call instead of one persist per indicator.
            fcRmesEngineJpaControllerLocal.persistClusterReportIndicatorBatch(clusterReportIndicatorList);
        }

    }

    /**
     * Calls the interval effectiveness service with the OEE model from the configuration, the full
     * interval and the sub-interval list. It then packs every waterfall returned for losName into
     * one array and appends a single indicator. The result looks like {"los": name, "data":
     * [{"interval": text, "data": [points]}, ...]}.
     */
    private void createeffectivnessDataIntervals(int indicatorType, String losName, String losCode, KpiClusterCalculatorData kpiClusterCalculatorData, KpiClusterContext kcontext, IInterval fullInterval, List<IInterval> intervalList, ClusterReport clusterReport, List<ClusterReportIndicator> clusterReportIndicatorList) throws RmesServiceKpiClusterEffectivenessException {
        RmesServiceKpiClusterEffectivenessIntervals clusterEffectivenessIntervals=new RmesServiceKpiClusterEffectivenessIntervals();
        KpiClusterRootNode rootNode = kpiClusterCalculatorData.getRootNode();
        String model = kcontext.getConfiguration().getConfigurationEffectiveness().getOeeModel();
        RmesServiceKpiClusterEffectivenessIntervalsResponse serve
                = clusterEffectivenessIntervals.serve(rootNode, "OEE", model, fullInterval, intervalList);
        Map<String, List<WaterfallChartData>> mapIntervals = serve.getMapIntervals();
        
        //mapIntervals contiene una lista para cada estructura clusterizada
        List<WaterfallChartData> waterfallList = mapIntervals.get(losName);
        JsonArrayBuilder jsabArray = Json.createArrayBuilder();
                        
        // The loop needs the service map to hold a list under losName; no null check is made
        // before iterating.
        for(WaterfallChartData wData:waterfallList){
            
        IInterval intervalW = wData.getInterval();
        
        JsonArrayBuilder jsab = createJsonWatterfallPoints(wData);
        JsonObjectBuilder jsonObject = Json.createObjectBuilder();
        jsonObject.add("interval", intervalW.toString());
        jsonObject.add("data", jsab);
        jsabArray.add(jsonObject);
        }
        
        // All sub-intervals of one LOS share a single indicator row, not one row per interval.
        ClusterReportIndicator oeeClusterIndicator = createOeeClusterIndicator(indicatorType, losName, jsabArray, losCode, clusterReport);
        clusterReportIndicatorList.add(oeeClusterIndicator);
           
    }

    /**
     * Persiste el indicador
     *
     * @param indexIndicator el indicador persistido será asociado a un tipo de
     * indicador
     * @param indicatorAsString valor del indicador
     */
    private void persistIndicator(ClusterReport clusterReport, KpiClusterLosNode node, int indexIndicator, String indicatorAsString) {

        // Unlike the batch path, this builds and persists a single indicator right away, with its
        // type resolved from the cache index.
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
     * Incluye indisponibilidad y consecuencia
     */
    private void persistCritical(ClusterReport clusterReport, KpiClusterLosNode node) {

 

        // Reads the string stored under key 0 in the report map and splits it on the '|'
        // character.
        String avail = repotsClusterMap.get(0);
        String[] split = avail.split("\\|");

        double unavail;
        // With no separator, the whole string is read as availability. For example, "0.9" gives
        // unavailability 1 - 0.9 = 0.09999999999999998 as a double. Otherwise the third separated
        // field is used.
        if (split.length < 2) {
            unavail = 1 - Double.valueOf(avail);
        } else {
            unavail = 1 - Double.valueOf(split[2]);
        }

        String unavailValue = String.valueOf(unavail);

        JSONObject jSONObject = new JSONObject();
        jSONObject.put("unavail", unavailValue);

        // sin información
        String consecuence = "0";

        // The consequence is always the fixed string "0", and the JSON is stored under indicator
        // index 97.
        jSONObject.put("consecuence", consecuence);
        persistIndicator(clusterReport, node, 97, jSONObject.toString());

    }

    private void persistPareto(ClusterReport clusterReport, KpiClusterLosNode node) {

        //TOTALMENTE INDISPONIBLE
        String cpTime = repotsClusterMap.get(57);
        // Each category below pairs two map keys into an {"h", "q"} object. Values missing from
        // the map go into the JSON as null.
        String cpCount = repotsClusterMap.get(58);
        JSONObject cpJson = new JSONObject();
        cpJson.put("h", cpTime);
        cpJson.put("q", cpCount);

        //DCE-DESCOMPACTACION Y EMBALAJE
        String dceTime = repotsClusterMap.get(3);
        String dceCount = repotsClusterMap.get(2);
        JSONObject dceJson = new JSONObject();
        dceJson.put("h", dceTime);
        dceJson.put("q", dceCount);

        //DDL - DESCARGA DE MATERIA PRIMA
        String ddlTime = repotsClusterMap.get(5);
        String ddlCount = repotsClusterMap.get(4);
        JSONObject ddlJson = new JSONObject();

        ddlJson.put("h", ddlTime);
        ddlJson.put("q", ddlCount);

        //DO - DEMORAS OPERACIONALES
        String doTime = repotsClusterMap.get(7);
        String doCount = repotsClusterMap.get(6);
        JSONObject doJson = new JSONObject();
        doJson.put("h", doTime);
        doJson.put("q", doCount);

        //DONP - DEMORAS OPERACIONALES NO PRODUCTIVAS
        String donpTime = repotsClusterMap.get(9);
        String donpCount = repotsClusterMap.get(8);
        JSONObject donpJson = new JSONObject();
        donpJson.put("h", donpTime);
        donpJson.put("q", donpCount);

        //MCCTRL - MANTENCION CORRECTIVA CONTROLADA,
        String mcctrlTime = repotsClusterMap.get(35);
        String mcctrlCount = repotsClusterMap.get(34);
        JSONObject mcctrlJson = new JSONObject();
        mcctrlJson.put("h", mcctrlTime);
        mcctrlJson.put("q", mcctrlCount);

        //MCG - MANTENCION CORRECTIVA GENERAL
        String mcgTime = repotsClusterMap.get(47);
        String mcgCount = repotsClusterMap.get(46);
        JSONObject mcgJson = new JSONObject();
        mcgJson.put("h", mcgTime);
        mcgJson.put("q", mcgCount);

        //MCH	- MANTENCION CORRECTIVA HUMANA,
        String mchTime = repotsClusterMap.get(39);
        String mchCount = repotsClusterMap.get(38);
        JSONObject mchJson = new JSONObject();
        mchJson.put("h", mchTime);
        mchJson.put("q", mchCount);

        //MCI - MANTENCION CORRECTIVA INFRAESTRUCTURA,
        String mciTime = repotsClusterMap.get(18);
        String mciCount = repotsClusterMap.get(17);
        JSONObject mciJson = new JSONObject();
        mciJson.put("h", mciTime);
        mciJson.put("q", mciCount);

        //MCL - MANTENCION CORRECTIVA LOGISTICA,
        String mclTime = repotsClusterMap.get(37);
        String mclCount = repotsClusterMap.get(36);
        JSONObject mclJson = new JSONObject();
        mclJson.put("h", mclTime);
        mclJson.put("q", mclCount);

        //MCM - MANTENCION CORRECTIVA MENOR,
        String mcmTime = repotsClusterMap.get(20);
        String mcmCount = repotsClusterMap.get(19);
        JSONObject mcmJson = new JSONObject();
        mcmJson.put("h", mcmTime);
        mcmJson.put("q", mcmCount);

        //MCR	- MANTENCION CORRECTIVA REIMPUESTA,
        String mcrTime = repotsClusterMap.get(43);
        String mcrCount = repotsClusterMap.get(42);
        JSONObject mcrJson = new JSONObject();
        mcrJson.put("h", mcrTime);
        mcrJson.put("q", mcrCount);

        //MCRf	- MANTENCION CORRECTIVA REPUESTO,
        String mcrfTime = repotsClusterMap.get(45);
        String mcrfCount = repotsClusterMap.get(44);
        JSONObject mcrfJson = new JSONObject();
        mcrfJson.put("h", mcrfTime);
        mcrfJson.put("q", mcrfCount);

        //MCV	- MANTENCION CORRECTIVA FALLA DE VIDA UTIL,
        String mcvTime = repotsClusterMap.get(41);
        String mcvCount = repotsClusterMap.get(40);
        JSONObject mcvJson = new JSONObject();
        mcvJson.put("h", mcvTime);
        mcvJson.put("q", mcvCount);

        //MP - MANTENCION PREVENTIVA PARADA
        String mpTime = repotsClusterMap.get(22);
        String mpCount = repotsClusterMap.get(21);
        JSONObject mpJson = new JSONObject();
        mpJson.put("h", mpTime);
        mpJson.put("q", mpCount);

        //MPO	- MANTENCION PREVENTIVA OPERANDO  
        String mpoTime = repotsClusterMap.get(50);
        String mpoCount = repotsClusterMap.get(51);
        JSONObject mpoJson = new JSONObject();
        mpoJson.put("h", mpoTime);
        mpoJson.put("q", mpoCount);

        //PPP	- PRODUCCION PARCIALMENTE PRODUCTIVA,
        String pppTime = repotsClusterMap.get(48);
        String pppCount = repotsClusterMap.get(49);
        JSONObject pppJson = new JSONObject();
        pppJson.put("h", pppTime);
        pppJson.put("q", pppCount);

        // Collects the categories under their short codes and persists the JSON as one indicator
        // with index 99.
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
