// Stand-in for the maker's core library: the stop-type Pareto of every subsystem of a plant over an
// interval, from the propagated failures of each subsystem: for each stop the equivalent hours lost
// (hours inside the interval x the share of the subsystem stopped) go to its type, when the type is
// among the selected failure types. Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.FailureType;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParetoDetentionCalculator {

    /** Subsystems without propagated data are left out. */
    public static Map<Subsystem, ParetoData> calculate(ISsPropagator propagator, Chain chain, IInterval interval, Set<FailureType> failureTypes) throws VisitException {
        List<Subsystem> subsystems = new ArrayList<>();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        long from = interval.getFromAsDate().getTime();
        long to = interval.getToAsDate().getTime();
        Map<Subsystem, ParetoData> result = new LinkedHashMap<>();
        for (Subsystem ss : subsystems) {
            RmesPropagationData data = propagator.getData(ss);
            if (data == null) {
                continue;
            }
            ParetoData pareto = new ParetoData();
            for (RmesFailureComposite failure : data.getFailures()) {
                if (failure.getType() == null || !failureTypes.contains(FailureType.get(failure.getType().getMesTupleType()))) {
                    continue;
                }
                long start = Math.max(from, failure.getFromAsDate().getTime());
                long end = Math.min(to, failure.getToAsDate().getTime());
                if (end > start) {
                    pareto.add(failure.getType(), (end - start) / 3600000d * failure.getImpact());
                }
            }
            result.put(ss, pareto);
        }
        return result;
    }
}
