// Stand-in for the core library's RepositoryUpdateCsvDatafillProcessor: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

public class RepositoryUpdateCsvDatafillProcessor {
    public RepositoryUpdateCsvDatafillProcessor(java.io.File arg0, cl.cgs.rmes.common.Chain arg1, cl.cgs.rmes.imported.tupleManagment.repository.Repository arg2) {
    }
}
