// Stand-in for the core library's RepositoryUpdateCsvProcessor: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

public class RepositoryUpdateCsvProcessor {
    public Object createBasicRepository(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RepositoryUpdateCsvProcessor(java.io.File arg0, cl.cgs.rmes.common.Chain arg1, java.lang.String arg2) {
    }
}
