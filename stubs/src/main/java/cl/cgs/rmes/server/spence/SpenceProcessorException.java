// Stand-in for the core library's SpenceProcessorException: not written yet (generated skeleton)
package cl.cgs.rmes.server.spence;

public class SpenceProcessorException extends java.lang.Exception {
}
