// Stand-in for the maker's core library: a repository was made from a tuple CSV file, but some of its rows
// name equipment the plant lacks. Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository.gui.warning;

import cl.cgs.rmes.imported.tupleManagment.repository.gui.util.BasicRepositoryData;

public class WarningException extends Exception {

    private final BasicRepositoryData basicRepositoryData;

    public WarningException(String message, BasicRepositoryData basicRepositoryData) {
        super(message);
        this.basicRepositoryData = basicRepositoryData;
    }

    /** The repository made all the same. */
    public BasicRepositoryData getBasicRepositoryData() {
        return basicRepositoryData;
    }
}
