/*
 * Turns one cluster list node into a JSON document holding KPIs for each of several consecutive
 * intervals, and stores that document as the indicator's value. It first runs the cluster
 * calculator over the shared calculator data. It then builds two parts: a per-subsystem "leaf"
 * array, where each subsystem's metric is recomputed for every interval, and a list-level
 * "dataList" read from the calculator's node data by interval position.
 * ClusterExtendedIndicatorBuilder calls it once per selected node, with intervalList holding the
 * days of a week.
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

public class CEIMultipleIntervalBuilder implements ICEIIntervalBuilder {


    @Override
    public void calculateIndicatorList(KpiClusterContext kcontext, KpiClusterCalculatorData kdata, AutomatedReportsBeanServiceData data, List<IInterval> intervalList, IInterval interval, ClusterExtendedIndicator clusterExtendedIndicator, KpiClusterLosNode node) throws CalculateException, PropagationException {
        // An empty list leaves the indicator value unset, but the caller still adds the indicator
        // to its result list.
        if (intervalList.isEmpty()) {

            StorageCloseAction.LOG.info("No se puede calcular el listao de equipos, el intervalo está vacío");

        } else {
            // se calcula el kpiclustercalculator con los datos entregados
            KpiClusterCalculator.calculate(kdata, kcontext);
            //metric
            ISsPropagator propagator = data.getPropagator();
            // The metric is created once and reused for every subsystem and interval. Each
            // CEIUtils.calculateData call recalculates it, so its readings reflect only the latest
            // subsystem and interval pair. The calculator above runs on every call, which means
            // once per selected node in the caller's loop.
            ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());

            JSONArray leaf = new JSONArray();

            //recorro la lista para calcular y crear el json
            for (Subsystem ss : node.getLos().getData()) {

                JSONObject ssObject = new JSONObject();
                ssObject.put("subsistema", ss.getNickname());

                JSONArray intervalDataArray = new JSONArray();

                for (IInterval intv : intervalList) {
                    JSONObject inervalData = new JSONObject();

                    // The cast assumes the factory's ISsMetric also implements IMetric; if it does
                    // not, a ClassCastException ends the call.
                    JSONObject calculateData = CEIUtils.calculateData((IMetric) metric, propagator, ss, intv);
                    inervalData.put("interval", CEIUtils.createIntervalJson(intv));
                    inervalData.put("kpis", calculateData);

                    intervalDataArray.put(inervalData);
                }

                ssObject.put("dataList", intervalDataArray);

                leaf.put(ssObject);
            }

            //creacion de los datos del la lista
            int intervalIndex = 0;
            JSONArray createLosDataArray = new JSONArray();

            // intervalIndex follows the list position, so the third interval reads interval index
            // 2 from the node data. This lines up because the same intervalList was handed to the
            // calculator data.
            for (IInterval intv : intervalList) {
                JSONObject obj = new JSONObject();

                obj.put("kpis", CEIUtils.createLosData(kcontext, node, intervalIndex));
                obj.put("interval", CEIUtils.createIntervalJson(intv));
                createLosDataArray.put(obj);
                intervalIndex += 1;
            }

            JSONObject mainObject = new JSONObject();
            mainObject.put("leaf", leaf);
            mainObject.put("dataList", createLosDataArray);

            // codeList and nameList identify the list of subsystems that the document describes.
            mainObject.put("codeList", node.getLos().getCodeOfList());
            mainObject.put("nameList", node.getLos().getNameOfList());

            // The whole document, leaf plus list-level data, is serialised into a single string
            // value on the indicator.
            clusterExtendedIndicator.setValue(mainObject.toString());

        }

    }
}
