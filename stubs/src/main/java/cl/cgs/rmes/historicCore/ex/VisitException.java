// Stand-in for the core library's VisitException: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.ex;

public class VisitException extends java.lang.Exception {
}
