// Stand-in for the maker's core library: the failure-mode Pareto of a list of subsystems over a
// period, from the stops of the given types recorded on them and their descendants. Written from
// its callers.
package cl.cgs.rmes.calculators.failuremodes;

import cl.cgs.rmes.calculators.pareto.FmParetoData;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FailureModesCalculateTask {

    private final SimocaManagerNew simoca;
    private final List<Subsystem> subsystems;
    private final Date from;
    private final Date to;
    private final Set<TupleType> types;
    private List<FmParetoData> fmParetoDataList = new ArrayList<>();

    public FailureModesCalculateTask(SimocaManagerNew simoca, List<Subsystem> subsystems, Date from, Date to, Set<TupleType> types) {
        this.simoca = simoca;
        this.subsystems = subsystems;
        this.from = from;
        this.to = to;
        this.types = types;
    }

    /**
     * Each stop of a selected type with a failure mode counts once for its mode, with the part of
     * its duration inside [from, to]. Modes come out by total duration, longest first.
     */
    public void run() {
        Set<Subsystem> nodes = new LinkedHashSet<>();
        for (Subsystem ss : subsystems) {
            nodes.add(ss);
            nodes.addAll(ss.getChildrenAll());
        }
        Map<String, FmParetoData> byMode = new LinkedHashMap<>();
        for (Subsystem node : nodes) {
            List<Tuple> tuples = node.getTuples();
            if (tuples == null) {
                continue;
            }
            for (Tuple tuple : tuples) {
                String mode = tuple.getFailureModeId();
                if (mode == null || mode.isEmpty() || !types.contains(tuple.getTupleType())) {
                    continue;
                }
                long start = Math.max(tuple.getFromAsDate().getTime(), from.getTime());
                long end = Math.min(tuple.getToAsDate().getTime(), to.getTime());
                if (end < start || (end == start && tuple.getDuration() > 0)) {
                    continue;
                }
                byMode.computeIfAbsent(mode, this::newData).add(end - start);
            }
        }
        fmParetoDataList = new ArrayList<>(byMode.values());
        fmParetoDataList.sort((a, b) -> Long.compare(b.getTotalDurInMills(), a.getTotalDurInMills()));
    }

    private FmParetoData newData(String code) {
        FailureModeRf fm = simoca == null ? null : simoca.getFailureMode(code);
        return new FmParetoData(code, fm != null && fm.getName() != null ? fm.getName() : code);
    }

    public List<FmParetoData> getFmParetoDataList() {
        return fmParetoDataList;
    }
}
