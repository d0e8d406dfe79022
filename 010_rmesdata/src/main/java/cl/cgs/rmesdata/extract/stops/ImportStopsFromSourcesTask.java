package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;

/**
 * Tarea que contiene todas las operaciones necesarias para importar las
 * detenciones desde la fuentes externas.
 * 
 */
public class ImportStopsFromSourcesTask extends IndeterminateMesTask {

    private RMDMainDialog mainDialog;
    private int totalDets = 0;

    public ImportStopsFromSourcesTask(RMDMainDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    @Override
    public void run() {
        totalDets = 0;
        totalDets = mainDialog.importStopsFromSources(true);
    }

    public int getTotalDets() {
        return totalDets;
    }

}
