// Stand-in for the maker's core library: the effectiveness service's answer, the OEE of each
// subsystem and, on request, its systemic plots as JSON. Written from its callers.
package cl.cgs.rmes.calculators.oee.service;

import cl.cgs.rmes.calculators.failuremodes.FailureModesCalculateTask;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.calculators.pareto.FmParetoData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RmesServiceEffectivenessResponse {

    private final Chain chain;
    private final IInterval interval;
    private final Map<Subsystem, List<EffectivenessDataService>> oee;

    RmesServiceEffectivenessResponse(Chain chain, IInterval interval, Map<Subsystem, List<EffectivenessDataService>> oee) {
        this.chain = chain;
        this.interval = interval;
        this.oee = oee;
    }

    /**
     * {"from", "to", "oee": {name: value}, "systemicPlots": {"MC": {"paretoMdf": [{"code", "name",
     * "hours", "count"}]}}}: the failure-mode Pareto of the corrective (MC) stops of the subsystem
     * and its descendants, longest first; "MC" is left out when there are none.
     */
    public JSONObject toJsonSystemicPlotsMC(Subsystem ss) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        JSONObject json = new JSONObject();
        json.put("from", format.format(interval.getFromAsDate()));
        json.put("to", format.format(interval.getToAsDate()));
        JSONObject oeeJson = new JSONObject();
        for (EffectivenessDataService eds : oee.getOrDefault(ss, Collections.emptyList())) {
            oeeJson.put(eds.getName(), Double.isFinite(eds.getValue()) ? eds.getValue() : 0d);
        }
        json.put("oee", oeeJson);
        Set<TupleType> mcTypes = EnumSet.noneOf(TupleType.class);
        for (TupleType type : TupleType.values()) {
            if (type.isMc()) {
                mcTypes.add(type);
            }
        }
        FailureModesCalculateTask task = new FailureModesCalculateTask(chain.getSimocaManager(), Collections.singletonList(ss),
                interval.getFromAsDate(), interval.getToAsDate(), mcTypes);
        task.run();
        JSONObject plots = new JSONObject();
        if (!task.getFmParetoDataList().isEmpty()) {
            JSONArray pareto = new JSONArray();
            for (FmParetoData fm : task.getFmParetoDataList()) {
                JSONObject bar = new JSONObject();
                bar.put("code", fm.getCode());
                bar.put("name", fm.getName());
                bar.put("hours", fm.getTotalDurInMills() / 3600000d);
                bar.put("count", fm.getTotalCount());
                pareto.put(bar);
            }
            plots.put("MC", new JSONObject().put("paretoMdf", pareto));
        }
        json.put("systemicPlots", plots);
        return json;
    }
}
