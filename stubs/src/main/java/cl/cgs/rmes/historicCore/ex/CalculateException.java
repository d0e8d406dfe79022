// Stand-in for the core library's CalculateException: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.ex;

public class CalculateException extends java.lang.Exception {
}
