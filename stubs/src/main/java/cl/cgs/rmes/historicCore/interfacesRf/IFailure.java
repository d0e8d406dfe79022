// Stand-in for the core library's IFailure: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public interface IFailure {
    java.lang.String getFailureMode();
}
