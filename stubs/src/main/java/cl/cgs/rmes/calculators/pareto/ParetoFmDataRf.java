// Stand-in for the core library's ParetoFmDataRf: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public class ParetoFmDataRf {
}
