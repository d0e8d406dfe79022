// Stand-in for the maker's core library: the checked error of a propagation that cannot be made.
// Written from its callers.
package cl.cgs.rmes.historicCore.propagation;

public class RmesPropagationException extends Exception {

    public RmesPropagationException(String message) {
        super(message);
    }

    public RmesPropagationException(String message, Throwable cause) {
        super(message, cause);
    }
}
