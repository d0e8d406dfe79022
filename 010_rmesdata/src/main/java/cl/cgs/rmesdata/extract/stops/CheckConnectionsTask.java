/*
 * Runs the connection check of an RMDSourcesDialog as an indeterminate task: it shows a progress
 * message, asks the dialog to check its sources and keeps the boolean answer for the caller to
 * read through isCheckConnections after the task ends.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;

/**
 * Tarea que revisa la conexión a las fuentes de datos que se usan en el
 * sistema.
 * 
 */
public class CheckConnectionsTask extends IndeterminateMesTask {

    /**
     * Logger de la clase.
     */
    private static final PluginLogger LOG = PluginServices.getLogger(CheckConnectionsTask.class);

    /**
     * Stays false until run completes, so reading it before the task has run gives false whatever
     * the sources' state.
     */
    boolean checkConnections = false;
    RMDSourcesDialog sourcesDialog;

    public CheckConnectionsTask(RMDSourcesDialog sourcesDialog) {
        this.sourcesDialog = sourcesDialog;
    }

    @Override
    public void run() {
        setProgressMessage(Keys.get("RMD_MSG_CHECK_CONNECTION"));

        LOG.debug("2.1.-Antes de checkConnections = sourcesDialog.checkConnections();");
        // The field changes only here; if the dialog's check throws, it keeps its earlier value.
        checkConnections = sourcesDialog.checkConnections();
        LOG.debug("2.2.-Despues de checkConnections = sourcesDialog.checkConnections();");
    }

    public boolean isCheckConnections() {
        return checkConnections;
    }

}
