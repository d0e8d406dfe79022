// Stand-in for the core library's FCCalculatorException: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl;

public class FCCalculatorException extends java.lang.Exception {
}
