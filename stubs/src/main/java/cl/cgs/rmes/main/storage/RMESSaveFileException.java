// Stand-in for the maker's core library: a plant file cannot be saved. Written from its callers.
package cl.cgs.rmes.main.storage;

public class RMESSaveFileException extends Exception {

    public RMESSaveFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
