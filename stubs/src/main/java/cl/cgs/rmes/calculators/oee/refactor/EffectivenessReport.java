// Stand-in for the core library's EffectivenessReport: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.oee.refactor;

public class EffectivenessReport {
}
