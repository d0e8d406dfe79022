// Stand-in for the maker's core library: one cause of a propagated failure. Written from its
// callers.
package cl.cgs.rmes.historicCore.interfacesRf;

public interface IFailure {

    /** The failure mode id of the event behind the cause (null when it has none). */
    String getFailureMode();
}
