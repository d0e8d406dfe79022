package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.RMDMainPanel;

/**
 * Tarea que contiene todas las operaciones necesarias para importar las
 * detenciones desde la fuentes externas.
 * 
 */
public class RMDIFrameImportStopsFromSourcesTask extends IndeterminateMesTask {

    private final RMDMainPanel panel;
    private int totalDets = 0;

    public RMDIFrameImportStopsFromSourcesTask(RMDMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        totalDets = 0;
        totalDets = panel.importStopsFromSources(true);
    }

    public int getTotalDets() {
        return totalDets;
    }

}
