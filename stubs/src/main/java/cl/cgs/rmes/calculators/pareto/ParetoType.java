// Stand-in for the core library's ParetoType: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public enum ParetoType {
    HOURS;
}
