// Stand-in for the maker's core library: the checked error of a propagator (ISsPropagator) that
// cannot propagate. Written from its callers.
package cl.cgs.rmes.historicCore.ex;

public class PropagationException extends Exception {

    public PropagationException(String message, Throwable cause) {
        super(message, cause);
    }
}
