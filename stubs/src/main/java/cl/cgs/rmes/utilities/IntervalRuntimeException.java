// Stand-in for the maker's core library: the unchecked error of an interval with bad bounds or of a
// cut that cannot be made. Written from its callers.
package cl.cgs.rmes.utilities;

public class IntervalRuntimeException extends RuntimeException {

    public IntervalRuntimeException(String message) {
        super(message);
    }

    public IntervalRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
