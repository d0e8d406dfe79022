/*
 * Fetches a ready-made KPI report panel from a plugin service. The chain, intervals, indicator
 * flags, sort choice and per-item limits are passed through unchanged. Before the call, the
 * equipment list is reduced to items whose alias is empty. A PluginException is logged through
 * java.util.logging and yields null.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.Plugin;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginInterface;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class RapKPICustomChart {

    private static final transient PluginLogger log = PluginServices.getLogger(RapKPICustomChart.class);

    public JPanel getReport(Chain chain,
            List<Equipment> listEqOriginal,
            IInterval[] intervalArray,
            Boolean indicatorsArray[],
            int subsystemsnumber,
            int sortBy,
            HashMap<Integer, Integer> limitesindividuales,
            List<Boolean> listadebooleanos) {
        try {
            PluginCentral pluginCentral = PluginCentral.getInstance();
            Plugin plugin = pluginCentral.getPlugin("mes.consolidadokpicustom");
            PluginInterface pluginInterface = plugin.getInstance();
            IPluginService pluginService = pluginInterface.getPluginService();
            // Equipment with a non-empty alias never reaches the service.
            List<Equipment> listEqFiltered = getListEqFiltered(listEqOriginal);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("chain", chain);
            parameters.put("subsystems", listEqFiltered);
            parameters.put("intervalArray", intervalArray);
            parameters.put("indicatorArray", indicatorsArray);
            // Sorting is always requested; sortBy only selects which code is sent under the
            // sort-key parameter.
            parameters.put("sort", true);
            parameters.put("subsystemsNumber", subsystemsnumber);
            parameters.put("0_Avail_1Usage_2_Mtbf_3Mttr", sortBy);
            parameters.put("limitesindividuales", limitesindividuales);
            parameters.put("listadeboleanos", listadebooleanos);
            Map<String, Object> result = pluginService.serve("calculateConstrainedList", parameters);

            // An absent entry returns null; an entry that is not a JPanel throws
            // ClassCastException, which is not caught here.
            JPanel panel = (JPanel) result.get("cKPICustomReportPanel");
            return panel;
        } catch (PluginException ex) {
            // Logged at SEVERE with no message text; the caller receives null.
            Logger.getLogger(RapKPICustomChart.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    private List<Equipment> getListEqFiltered(List<Equipment> listOriginal) {
        List<Equipment> listFiltered = new ArrayList<>();
        for (Equipment eq : listOriginal) {
            // Keeps equipment whose alias is empty, in the original order; for example, aliases
            // "", "X", "" keep the first and third items. A null alias would throw.
            if (eq.getAlias().isEmpty()) {
                listFiltered.add(eq);
            }
        }

        return listFiltered;
    }
}
