// Stand-in for the maker's core library: a jack-knife key that is a subsystem. Written from its
// callers.
package cl.cgs.rmes.calculators.jackknife;

import cl.cgs.rmes.common.Subsystem;

public class JackKnifeComparableSubsystem extends JackKnifeComparable {

    private final Subsystem subsystem;

    public JackKnifeComparableSubsystem(Subsystem subsystem) {
        this.subsystem = subsystem;
    }

    public Subsystem getSubsystem() {
        return subsystem;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JackKnifeComparableSubsystem && ((JackKnifeComparableSubsystem) o).subsystem.equals(subsystem);
    }

    @Override
    public int hashCode() {
        return subsystem.hashCode();
    }
}
