// Stand-in for the maker's core library: the reliability configuration of a plant, which
// subsystems are followed and the shortest failure (hours) that counts. Written from its callers.
package cl.cgs.rmes.ide.utilities.configurator.reliability;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;

import java.util.ArrayList;
import java.util.List;

public class HRConfigManager {

    private final List<Subsystem> subsystems = new ArrayList<>();
    private double threshold;

    public HRConfigManager() {
    }

    /** Follows every subsystem of the chain, root first; every failure counts. */
    public void init(Chain chain) {
        subsystems.clear();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        threshold = 0d;
    }

    public List<Subsystem> getSubsystems() {
        return subsystems;
    }

    public double getThreshold() {
        return threshold;
    }
}
