/*
 * Requests the same failure-mode chart service as RapFailureModeChart, but for operational events.
 * The selected types that are kept are those flagged Do or Donp. Parameters carry the equipment
 * list, interval bounds, chain, type filter and limit. The returned panel gets a title with a
 * per-hour suffix, a fixed divider and a secondary axis of 0 to 1.1. A PluginException is logged
 * and leads to null.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.Plugin;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginInterface;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.chart.ui.UIChartPanel;

import java.awt.Window;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RapParetoDetentionChart {

    private static final PluginLogger log = PluginServices.getLogger(RapParetoDetentionChart.class);

    public UIChartPanel getReport(int limit, List<Equipment> eqList, IInterval interval, Window dialog,
            Map<MesTupleType, Boolean> mttToSelected, Chain chain) {
        try {
            PluginCentral pc = PluginCentral.getInstance();
            Plugin plugin = pc.getPlugin("mes.failuremodes");
            PluginInterface pi = plugin.getInstance();
            IPluginService pluginService = pi.getPluginService();
            Set<TupleType> selectedTypes = getSelectedTupleTypes(mttToSelected);
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("in_ss_list", eqList);
            parameters.put("in_from", interval.getFromAsDate());
            parameters.put("in_to", interval.getToAsDate());
            parameters.put("in_chain", chain);
            parameters.put("listFilters", selectedTypes);
            parameters.put("limitFmCount", limit);
            parameters.put("useNicknames", true);
            parameters.put("parentDialog", dialog);
            parameters.put("in_title", Keys.get("Eventos_de_Operaciones"));
            // The same integer 0 that the maintenance chart sends, boxed explicitly here.
            parameters.put("0_no_indexado_1_indexado", Integer.valueOf(0));

            Map<String, Object> result = pluginService.serve("srv_plot_fm", parameters);

            UIChartPanel uiChart = (UIChartPanel) result.get("out_uichartdialog_hours");
            // Overwrites the service's title with the operations-events text followed by the
            // per-hour text, passing the panel itself as the target.
            uiChart.setChartTitle(uiChart, Keys.get("Eventos_de_Operaciones") + " " + Keys.get("por_hora"));
            uiChart.setDividerLocation(800);
            // Caps the secondary range axis (index 1) at 1.1, so values up to 1 keep some
            // headroom.
            uiChart.getSelectedChartPanel().getChartPanel().getChart().getCategoryPlot().getRangeAxis(1).setRange(0, 1.1);
            return uiChart;
        } catch (PluginException ex) {
            log.error(ex);
        }
        // Reached only after a logged PluginException; callers must check for null.
        return null;
    }

    private Set<TupleType> getSelectedTupleTypes(Map<MesTupleType, Boolean> mttToSelected) {
        Set<TupleType> filteredTypes = new HashSet<>();
        Set<Map.Entry<MesTupleType, Boolean>> entrySet = mttToSelected.entrySet();
        for (Map.Entry<MesTupleType, Boolean> e : entrySet) {
            if (e.getValue()) {
                // Selected types flagged neither isDo nor isDonp are dropped; with none left, the
                // service receives an empty set.
                if (e.getKey().isDo() || e.getKey().isDonp()) {
                    filteredTypes.add(TupleType.get(e.getKey()));
                }
            }
        }
        return filteredTypes;

    }
}
