// Stand-in for the maker's core library: a repository of a plant file cannot be read. Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository;

public class RepositoryRuntimeException extends RuntimeException {

    public RepositoryRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
