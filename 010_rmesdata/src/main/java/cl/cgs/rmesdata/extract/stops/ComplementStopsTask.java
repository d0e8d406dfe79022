/*
 * Runs RMDMainDialog.complementStopsFromSources as an indeterminate task, passing along the direct
 * flag fixed at construction.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;

/**
 * Tarea que completa información extra a las detenciones.
 */
public class ComplementStopsTask extends IndeterminateMesTask {

    private RMDMainDialog mainDialog;
    private boolean direct;

    public ComplementStopsTask(RMDMainDialog mainDialog, boolean direct) {
        this.mainDialog = mainDialog;
        this.direct = direct;
    }

    @Override
    public void run() {
        // The flag goes through unchanged; its meaning lies with the dialog.
        mainDialog.complementStopsFromSources(direct);
    }

}
