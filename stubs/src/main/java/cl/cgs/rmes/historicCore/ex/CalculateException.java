// Stand-in for the maker's core library: the checked error of a calculation of the historic core
// that cannot be made. Written from its callers.
package cl.cgs.rmes.historicCore.ex;

public class CalculateException extends Exception {

    public CalculateException(String message) {
        super(message);
    }

    public CalculateException(String message, Throwable cause) {
        super(message, cause);
    }
}
