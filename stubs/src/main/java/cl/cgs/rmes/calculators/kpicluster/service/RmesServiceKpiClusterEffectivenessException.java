// Stand-in for the core library's RmesServiceKpiClusterEffectivenessException: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster.service;

public class RmesServiceKpiClusterEffectivenessException extends java.lang.Exception {
}
