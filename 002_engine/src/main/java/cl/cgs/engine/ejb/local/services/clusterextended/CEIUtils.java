/*
 * Static helpers that shape KPI values into JSON objects for cluster extended indicators.
 * createIntervalJson describes an interval. calculateData computes one subsystem's KPIs through a
 * metric, while createLosData reads the same KPI set for a whole list from the cluster
 * calculator's node data. Both KPI helpers emit the keys avail, usage, mttr, mtbf, opTime,
 * mcCount, mcTime, availMecanic and UO, so subsystem entries and list entries can be read the same
 * way.
 */
package cl.cgs.engine.ejb.local.services.clusterextended;

import org.json.JSONObject;
import cl.cgs.rmes.calculators.kpicluster.AvailTimeMecaIndicator;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterContext;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.calculators.kpicluster.TiempoOperativoIndicator;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.Avail;
import cl.cgs.rmes.historicCore.indicator.Mtbf;
import cl.cgs.rmes.historicCore.indicator.Mttr;
import cl.cgs.rmes.historicCore.indicator.Usage;
import cl.cgs.rmes.historicCore.indicator.UtilizacionOperativa;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.metricRf.IMetric;
import cl.cgs.rmes.historicCore.metricRf.MeanTimesCategory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.text.SimpleDateFormat;

 public class CEIUtils {    
    
    /**
     * Returns the duration in hours plus from and to, formatted as day-month-year followed by
     * 24-hour time. A new formatter is made on each call, so no SimpleDateFormat instance is
     * shared between calls. Formatting uses the JVM default time zone.
     */
    public static JSONObject createIntervalJson(IInterval interval) {
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss");
        
        JSONObject intervalJson = new JSONObject();
        intervalJson.put("duration", interval.getDurInHours());
        intervalJson.put("from", dateFormat.format( interval.getFromAsDate() ));
        intervalJson.put("to", dateFormat.format( interval.getToAsDate() ));
        
        return intervalJson;
    }
    
    /**
     * Recalculates the given metric for one subsystem over one interval, then reads its results.
     * The calculate call must come first, because every getter reads whatever that call left in
     * the metric. Both builders reuse one metric across subsystems and intervals, so its state is
     * overwritten on each call.
     */
    public static JSONObject calculateData( IMetric metric, ISsPropagator propagator, Subsystem ss, IInterval interval ) {
        
        metric.calculate(propagator, ss, interval);
        JSONObject result = new JSONObject();
        
        double avail = metric.get(Avail.getInstance());
        double usage = metric.get(Usage.getInstance());
        double mttr = metric.get(Mttr.getInstance());
        double mtbf = metric.get(Mtbf.getInstance());        
        double opTime = metric.get(TiempoOperativoIndicator.getInstance());        
        double mcCount = metric.getMcCount();
        double mcTime = metric.getMcTime();        
        double availMecanic = metric.get(AvailTimeMecaIndicator.getInstance());
        
        double uo = metric.get(UtilizacionOperativa.getInstance());
        
                
        result.put("avail", avail );
        result.put("usage", usage );
        result.put("mttr", mttr );
        result.put("mtbf", mtbf );
        result.put("opTime", opTime );
        result.put("mcCount", mcCount );
        result.put("mcTime", mcTime );
        result.put("availMecanic", availMecanic );
        result.put("UO", uo );
        
        return result;
    }
    
    /**
     * Reads list-level KPIs from the node's data. Each KPI's index comes from context.getKpis(),
     * and intervalIndex selects the interval. For example, in a weekly run with intervalIndex 2,
     * avail is getValue(availIndex, 2). Both builders run KpiClusterCalculator.calculate on the
     * same context and data before calling this.
     */
    public static JSONObject createLosData( KpiClusterContext context, KpiClusterLosNode node, int intervalIndex ) {

        int availIndex =  context.getKpis().getAvailIndex();
        int usageIndex = context.getKpis().getUsageIndex();
        // Mean times at list level use the FAILURES category. The subsystem-level values in
        // calculateData come instead from the Mttr and Mtbf indicators.
        int mtbfIndex = context.getKpis().getCategoryMtbIndex(MeanTimesCategory.FAILURES);
        int mttrIndex = context.getKpis().getCategoryMttIndex(MeanTimesCategory.FAILURES);
        int optimeIndex = context.getKpis().getTiempoOperativoIndex();
        
        int mcCountIndex = context.getKpis().getFtCountMcIndex();
        int mcTimeIndex = context.getKpis().getFtTimeMcIndex();
        
        int availMecanicIndex = context.getKpis().getAvailMecaIndex();
                
        int uoIndex = context.getKpis().getUtilizacionOperativaIndex();
                                       
        double avail = node.getData().getValue(availIndex, intervalIndex);
        double usage = node.getData().getValue(usageIndex, intervalIndex);
        double mtbf = node.getData().getValue(mtbfIndex, intervalIndex);
        double mttr = node.getData().getValue(mttrIndex, intervalIndex);
        double opTime = node.getData().getValue(optimeIndex, intervalIndex);
        
        double mcCount = node.getData().getValue(mcCountIndex, intervalIndex);
        double mcTime = node.getData().getValue(mcTimeIndex, intervalIndex);
        
        double availMecanic = node.getData().getValue(availMecanicIndex, intervalIndex);        
        
        double uo = node.getData().getValue(uoIndex, intervalIndex);
        
        JSONObject response = new JSONObject();
        
        response.put("avail", avail );
        response.put("usage", usage );
        response.put("mtbf", mtbf );
        response.put("mttr", mttr );
        response.put("opTime", opTime );
        
        response.put("mcCount", mcCount );
        response.put("mcTime", mcTime );
        
        response.put("availMecanic", availMecanic );
        response.put("UO", uo );
                
        return response;
        
    }
    
}
