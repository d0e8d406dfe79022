// Stand-in for the maker's core library: the checked error of a calculator of the historic core.
// Written from its callers.
package cl.cgs.rmes.historicCoreImpl;

public class FCCalculatorException extends Exception {

    public FCCalculatorException(String message) {
        super(message);
    }

    public FCCalculatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
