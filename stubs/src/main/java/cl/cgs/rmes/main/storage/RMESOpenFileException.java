// Stand-in for the maker's core library: a plant file cannot be opened. Written from its callers.
package cl.cgs.rmes.main.storage;

public class RMESOpenFileException extends Exception {

    public RMESOpenFileException(String message) {
        super(message);
    }
}
