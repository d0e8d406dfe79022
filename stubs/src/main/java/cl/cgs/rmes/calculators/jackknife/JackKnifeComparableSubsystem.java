// Stand-in for the core library's JackKnifeComparableSubsystem: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.jackknife;

public class JackKnifeComparableSubsystem extends cl.cgs.rmes.calculators.jackknife.JackKnifeComparable {
    public cl.cgs.rmes.common.Subsystem getSubsystem() {
        throw new UnsupportedOperationException("not written yet");
    }
}
