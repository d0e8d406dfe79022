/*
 * Turns one cluster list node into a JSON document of KPIs over a single interval and stores it as
 * the indicator's value; ClusterExtendedIndicatorBuilder uses it for its Mtd and Ytd methods. It
 * runs the cluster calculator, recomputes the metric for each subsystem of the list over that
 * interval into a "leaf" array, and adds the list-level KPIs, the interval description and the
 * list's code and name. Unlike the multiple-interval builder, it ignores intervalList and reads
 * node data with index -1 instead of a list position.
 */
package cl.cgs.engine.ejb.local.services.clusterextended;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.jpa.ClusterExtendedIndicator;
import org.json.JSONArray;
import org.json.JSONObject;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculator;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculatorData;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterContext;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.metricRf.IMetric;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.storage.StorageCloseAction;

import java.util.List;

public class CEIOneIntervalBuilder implements ICEIIntervalBuilder {

    @Override
    public void calculateIndicatorList(KpiClusterContext kcontext, KpiClusterCalculatorData kdata, AutomatedReportsBeanServiceData data, List<IInterval> intervalList, IInterval interval , ClusterExtendedIndicator clusterExtendedIndicator, KpiClusterLosNode node) throws CalculateException, PropagationException {
        

        //en esta instancia solo se evaluará un intervalo, no se requiere la lista
        
        if (interval.getFrom()==interval.getTo()) {
            
            StorageCloseAction.LOG.info("No se puede calcular el listado de equipos, el intervalo inicia y termina en la misma fecha");
            
        } else {
                        
            //propagator
            //metric
            ISsPropagator propagator = data.getPropagator();
            // The calculation runs on every call, so it runs once per selected node when the
            // caller loops over its nodes.
            KpiClusterCalculator.calculate(kdata, kcontext);
            ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());

            JSONArray leaf = new JSONArray();
            
            //recorro la lista para calcular y crear el json            
            for (Subsystem ss : node.getLos().getData()) {
                
                JSONObject ssObject = new JSONObject();
                ssObject.put("subsistema", ss.getNickname());                            
                // Each subsystem's KPI object sits directly under "kpis". There is no per-interval
                // dataList here, unlike the multiple-interval output.
                ssObject.put("kpis", CEIUtils.calculateData( (IMetric) metric, propagator, ss, interval));                            
                                
                leaf.put(ssObject);
                
            }
            
            JSONObject mainObject = new JSONObject();
            mainObject.put("leaf", leaf);            
            mainObject.put("interval", CEIUtils.createIntervalJson(interval));
            // -1 is passed here, where the multiple-interval builder passes positions 0 to n-1.
            mainObject.put("kpis", CEIUtils.createLosData(kcontext, node, -1));
            
            mainObject.put("codeList", node.getLos().getCodeOfList());
            mainObject.put("nameList", node.getLos().getNameOfList());
            
                                    
            clusterExtendedIndicator.setValue(mainObject.toString());
            
        }
            
    }
    
}
