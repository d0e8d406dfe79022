// Stand-in for the core library's ParetoData: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public class ParetoData {
}
