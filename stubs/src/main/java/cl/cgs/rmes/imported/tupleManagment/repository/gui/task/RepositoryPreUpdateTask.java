// Stand-in for the core library's RepositoryPreUpdateTask: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository.gui.task;

public class RepositoryPreUpdateTask extends cl.cgs.rmes.utilities.components.task.IndeterminateMesTask {
    public Object getBasicRepositoryData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void run() {
        throw new UnsupportedOperationException("not written yet");
    }
    public RepositoryPreUpdateTask(cl.cgs.rmes.imported.tupleManagment.repository.gui.util.RepositoryUpdateCsvDatafillProcessor arg0) {
    }
}
