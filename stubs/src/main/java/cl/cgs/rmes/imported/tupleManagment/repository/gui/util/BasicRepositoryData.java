// Stand-in for the maker's core library: the outcome of processing a tuple CSV file into a repository.
// Written from its callers.
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;

import java.util.Set;

public class BasicRepositoryData {

    private final IRepository processedRepository;
    private final Set<String> unknownCodes;

    public BasicRepositoryData(IRepository processedRepository, Set<String> unknownCodes) {
        this.processedRepository = processedRepository;
        this.unknownCodes = unknownCodes;
    }

    public IRepository getProcessedRepository() {
        return processedRepository;
    }

    /** The equipment codes of the file that name no equipment of the plant. */
    public Set<String> getUnknownCodes() {
        return unknownCodes;
    }
}
