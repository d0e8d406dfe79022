/*
 * Runs a Pareto calculation through a plugin service and keeps the resulting chart panel and
 * subsystem list for later retrieval. calculate clears both results first. After any early return
 * (null equipment list, missing service, or an error message from the service), the getters
 * therefore return null. Equipment is filtered to items with an empty alias, and selected types
 * become failure types; a null or empty selection means all types.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.FailureType;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.ide.chartThemes.chart.MesChart;
import cl.cgs.rmes.ide.chartThemes.chart.MesChartPanel;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;
import cl.cgs.rmes.resources.Utilities;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RapParetoHours {

    private static final transient PluginLogger log = PluginServices.getLogger(RapParetoHours.class);
    private java.util.List<Subsystem> listSsParetoHours;
    private MesChartPanel mesChartPanel;

    public void calculate(Window window, ISsPropagator propagator, Chain chain, IInterval interval, List<Equipment> listEqOriginal, int limitSubsystems, Map<MesTupleType, Boolean> mttToSelected) {

        // Reset first, so that results from an earlier call never survive a later failed one.
        mesChartPanel = null;
        listSsParetoHours = null;
        if (listEqOriginal == null) {
            log.info("Lista de equipos nula!");
            return;
        }
        // Only equipment with an empty alias is sent to the service.
        List<Equipment> listEqFiltered = getListEqFiltered(listEqOriginal);
        IPluginService ps = PluginServicesUtils.getPluginServiceNoEx("mes.pareto");
        if (ps == null) {
            log.info("Plugin pareto no encontrado");
            return;
        }

        Set<FailureType> inTupleTypes = getSelectedTypes(mttToSelected);
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("in_propagator", propagator);
        parameters.put("in_chain", chain);
        parameters.put("in_interval", interval);
        parameters.put("in_filters", inTupleTypes);
        parameters.put("in_listSs", listEqFiltered);
        // Grouping by name and nicknames are both turned off for this plot.
        parameters.put("in_groupByName", false);
        parameters.put("in_limitSs", limitSubsystems);
        parameters.put("in_useNick", false);
        Map<String, Object> result = ps.serve("plot", parameters);

        // A non-null error message ends the call with both results still null.
        Object oError = result.get("out_errormsg");
        if (oError != null) {
            log.info(oError);
            return;
        }
        MesChart mesChartHours = (MesChart) result.get("out_chartHours");
        // Unchecked cast; the list elements are not verified here.
        listSsParetoHours = (List<Subsystem>) result.get("out_listSsHours");
        this.mesChartPanel = new MesChartPanel(window, mesChartHours);
        // The title is set on the chart object after that object has been wrapped in the panel.
        mesChartHours.setTitle(Utilities.getString("Pareto_Tipo_Detencion"));

    }

    private List<Equipment> getListEqFiltered(List<Equipment> listOriginal) {
        List<Equipment> listFiltered = new ArrayList<>();
        for (Equipment eq : listOriginal) {
            if (eq.getAlias().isEmpty()) {
                listFiltered.add(eq);
            }
        }

        return listFiltered;
    }

    public MesChartPanel getChartPareto() {
        return mesChartPanel;
    }

    public List<cl.cgs.rmes.common.Subsystem> getListSsParetoHours() {
        return listSsParetoHours;
    }

    private Set<FailureType> getSelectedTypes(Map<MesTupleType, Boolean> mttToSelected) {
        // A null or empty selection applies no filter: every failure type from Utilities is used.
        if (mttToSelected == null || mttToSelected.isEmpty()) {
            return Utilities.getAllFailureType();
        }
        Set<FailureType> filteredTypes = new HashSet<>();
        Set<Map.Entry<MesTupleType, Boolean>> entrySet = mttToSelected.entrySet();
        for (Map.Entry<MesTupleType, Boolean> e : entrySet) {
            if (e.getValue()) {
                // Every selected type is converted with no Mc/Mp or Do/Donp check, unlike the
                // filters in the other chart classes; a null value would throw on unboxing.
                filteredTypes.add(FailureType.get(e.getKey()));
            }
        }

        return filteredTypes;
    }
}
