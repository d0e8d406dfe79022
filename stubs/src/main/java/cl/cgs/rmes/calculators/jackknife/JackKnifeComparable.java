// Stand-in for the maker's core library: a key of the jack-knife dispersion map. Written from its
// callers.
package cl.cgs.rmes.calculators.jackknife;

public abstract class JackKnifeComparable {
}
