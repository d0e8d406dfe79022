// Stand-in for the core library's RmesServiceEffectivenessException: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.oee.service;

public class RmesServiceEffectivenessException extends java.lang.Exception {
}
