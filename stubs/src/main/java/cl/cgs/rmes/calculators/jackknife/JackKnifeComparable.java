// Stand-in for the core library's JackKnifeComparable: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.jackknife;

public class JackKnifeComparable {
}
