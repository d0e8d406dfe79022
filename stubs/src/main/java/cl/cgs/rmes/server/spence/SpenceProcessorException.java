// Stand-in for the maker's core library: the equivalent durations of a plant cannot be computed. Written
// from its callers.
package cl.cgs.rmes.server.spence;

public class SpenceProcessorException extends Exception {

    public SpenceProcessorException(String message, Throwable cause) {
        super(message, cause);
    }
}
