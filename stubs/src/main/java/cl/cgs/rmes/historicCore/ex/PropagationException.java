// Stand-in for the core library's PropagationException: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.ex;

public class PropagationException extends java.lang.Exception {
}
