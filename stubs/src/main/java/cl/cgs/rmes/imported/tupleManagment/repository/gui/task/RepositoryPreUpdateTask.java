// Stand-in for the maker's core library: runs a data-fill repository update as a task. Written from its
// callers.
package cl.cgs.rmes.imported.tupleManagment.repository.gui.task;

import cl.cgs.rmes.imported.tupleManagment.repository.gui.util.BasicRepositoryData;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.util.RepositoryUpdateCsvDatafillProcessor;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;

public class RepositoryPreUpdateTask extends IndeterminateMesTask {

    private final RepositoryUpdateCsvDatafillProcessor processor;
    private BasicRepositoryData basicRepositoryData;
    private Exception error;

    public RepositoryPreUpdateTask(RepositoryUpdateCsvDatafillProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        setProgressMessage(Keys.get("Actualizando_repositorio"));
        try {
            basicRepositoryData = processor.process();
        } catch (Exception ex) {
            error = ex;
        }
    }

    /** The outcome of the update, or null when it failed or has not run. */
    public BasicRepositoryData getBasicRepositoryData() {
        return basicRepositoryData;
    }

    /** Why the update failed, or null. */
    public Exception getError() {
        return error;
    }
}
