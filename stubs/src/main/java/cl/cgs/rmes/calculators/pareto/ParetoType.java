// Stand-in for the maker's core library: what a stop-type Pareto measures. Written from its callers.
package cl.cgs.rmes.calculators.pareto;

public enum ParetoType {
    HOURS;
}
