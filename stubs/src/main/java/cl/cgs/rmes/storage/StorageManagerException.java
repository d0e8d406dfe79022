// Stand-in for the maker's core library: a plant project cannot be opened, imported or saved. Written from
// its callers.
package cl.cgs.rmes.storage;

public class StorageManagerException extends Exception {

    public StorageManagerException(String message) {
        super(message);
    }

    public StorageManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
