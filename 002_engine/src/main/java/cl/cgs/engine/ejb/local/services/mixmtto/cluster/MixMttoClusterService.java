/*
 * Builds and stores the mixed-maintenance cluster indicators for one report run. create asks four
 * map creators for week and month results, in hours and in amount, each map keyed by cluster code
 * with a serialized value string. It pairs each map with an indicator type from the calculator
 * cache and a metric looked up by code, and turns each map into IndicatorPerformanceCluster
 * entities attached to the run's report. It then persists the four lists. add uses the process
 * configuration to decide whether this service joins the set of report creators to run.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.cluster;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.data.IndicatorPerformanceClusterDataManager;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.clusterextended.ClusterConfigurator;
import cl.cgs.engine.ejb.local.services.mixmtto.cluster.indicatorcreator.IndicatorPerformanceClusterListCreator;
import cl.cgs.engine.ejb.local.services.mixmtto.cluster.mapcreator.MixMttoClusterMonthAmountMapCreator;
import cl.cgs.engine.ejb.local.services.mixmtto.cluster.mapcreator.MixMttoClusterMonthHourMapCreator;
import cl.cgs.engine.ejb.local.services.mixmtto.cluster.mapcreator.MixMttoClusterWeekAmountMapCreator;
import cl.cgs.engine.ejb.local.services.mixmtto.cluster.mapcreator.MixMttoClusterWeekHourMapCreator;
import cl.cgs.engine.ejb.util.SUtilDecoratorObjToString;
import cl.cgs.engine.jpa.IndicatorPerformanceCluster;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class MixMttoClusterService implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Injected by the container and passed to every map creator, so all four maps are built
     * against the same cluster configuration.
     */
    @EJB
    ClusterConfigurator clusterConfigurator;

    @EJB
    FcRmesEngineJpaControllerLocal fCRmesEngineJpaControllerLocal;
    
    @EJB
    IndicatorPerformanceClusterDataManager indicatorPerformanceClusterDataManager;

    /**
     * Every map and list is built before the first persist call, so an exception thrown while
     * building any of them reaches the caller before anything is handed to the data manager.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        LOG.info("Cálculo MixMttoClusterService INICIADO");

        // The same report entity becomes the parent of every indicator row written below.
        ReportPerformanceCluster reportPerformanceCluster = data.getReportPerformanceCluster();

        Map<String, String> mapHourWeek = MixMttoClusterWeekHourMapCreator.createMap(data, clusterConfigurator);
        Map<String, String> mapAmountWeek = MixMttoClusterWeekAmountMapCreator.createMap(data, clusterConfigurator);
        
        Map<String, String> mapHourMonth = MixMttoClusterMonthHourMapCreator.createMap(data, clusterConfigurator);
        Map<String, String> mapAmountMonth = MixMttoClusterMonthAmountMapCreator.createMap(data, clusterConfigurator);
       
        
        // Supplies the indicator types below by numeric index.
        CalculatorCache cache = data.getCalculatorCache();
        
        String metricaWeek = Metrica.week.getCode();       
        // Each metric is looked up once and reused for both the hours list and the amount list of
        // its period.
        Metricas metricasWeek = fCRmesEngineJpaControllerLocal.findMetricaByCode(metricaWeek);
        
        String metricaMonth = Metrica.month.getCode();
        Metricas metricasMonth = fCRmesEngineJpaControllerLocal.findMetricaByCode(metricaMonth);
        
        // Index 96 is used for both hour lists and 113 for both amount lists, so the week and
        // month rows of one kind are told apart only by their metric.
        IndicatorsType indicatorTypeMixMttoHours = cache.getIndicatorsTypeByIndex(96);   
        IndicatorsType indicatorTypeMixMttoAmount = cache.getIndicatorsTypeByIndex(113);
        
         // Each list gets one entity per cluster code in its map, and an empty map yields an empty
         // list.
         List<IndicatorPerformanceCluster> hourWeekIndicator = IndicatorPerformanceClusterListCreator.createList(mapHourWeek, reportPerformanceCluster, indicatorTypeMixMttoHours, metricasWeek);
         List<IndicatorPerformanceCluster> amountWeekIndicator = IndicatorPerformanceClusterListCreator.createList(mapAmountWeek, reportPerformanceCluster, indicatorTypeMixMttoAmount, metricasWeek);
         
         List<IndicatorPerformanceCluster> hourMonthIndicator = IndicatorPerformanceClusterListCreator.createList(mapHourMonth, reportPerformanceCluster, indicatorTypeMixMttoHours, metricasMonth);
         List<IndicatorPerformanceCluster> amountMonthIndicator = IndicatorPerformanceClusterListCreator.createList(mapAmountMonth, reportPerformanceCluster, indicatorTypeMixMttoAmount, metricasMonth);
         
         // Each list is handed to the data manager on its own, week lists first and then month
         // lists.
         indicatorPerformanceClusterDataManager.persist(hourWeekIndicator);       
         indicatorPerformanceClusterDataManager.persist(amountWeekIndicator);   
         
         indicatorPerformanceClusterDataManager.persist(hourMonthIndicator);
         indicatorPerformanceClusterDataManager.persist(amountMonthIndicator);   
   
        
        // Logged only after all four persists return, so this output shows maps that were already
        // handed to the data manager.
        LOG.debug(SUtilDecoratorObjToString.toStringMap(mapHourWeek));
        LOG.debug(SUtilDecoratorObjToString.toStringMap(mapHourMonth));
        
        LOG.debug(SUtilDecoratorObjToString.toStringMap(mapAmountWeek));      
        LOG.debug(SUtilDecoratorObjToString.toStringMap(mapAmountMonth));
       
    }


    /**
     * The simple class name is the key checked against the process configuration in add and shown
     * in its log messages.
     */
    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }
    

    /**
     * Adds this instance to hs only when it is allowed to run; because hs is a set, adding the
     * same instance twice leaves one entry.
     */
    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // With no process configuration the service is always added.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }

        // A denied name only logs, and hs is left unchanged.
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
