// Stand-in for the core library's RmesPropagationException: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation;

public class RmesPropagationException extends java.lang.Exception {
}
