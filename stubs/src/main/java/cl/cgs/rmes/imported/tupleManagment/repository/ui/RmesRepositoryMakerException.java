// Stand-in for the maker's core library: a repository cannot be made from the tuples given. Written from
// its callers.
package cl.cgs.rmes.imported.tupleManagment.repository.ui;

public class RmesRepositoryMakerException extends Exception {

    public RmesRepositoryMakerException(String message) {
        super(message);
    }
}
