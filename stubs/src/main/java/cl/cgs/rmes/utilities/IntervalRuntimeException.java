// Stand-in for the core library's IntervalRuntimeException: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class IntervalRuntimeException extends java.lang.RuntimeException {
}
