// Stand-in for the maker's core library: looks at the outcome of a repository update task. Written from
// its callers.
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.task.RepositoryPreUpdateTask;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Window;

public class RepositoryUtilities {

    /**
     * The task's outcome, or null when it failed; unless silent, the failure, or the equipment codes
     * of the file the plant lacks, are shown to the user.
     */
    public static BasicRepositoryData handle(Window parent, RepositoryPreUpdateTask task, Chain chain, boolean silent) {
        BasicRepositoryData data = task.getBasicRepositoryData();
        if (data == null) {
            if (!silent) {
                Exception error = task.getError();
                Utilities.showError(parent, Keys.Creacion_de_repositorio_no_realizada
                        + (error == null ? "" : ": " + error.getMessage()));
            }
            return null;
        }
        if (!silent && !data.getUnknownCodes().isEmpty()) {
            Utilities.showWarn(parent, Keys.get("Equipos_no_encontrados_en_la_planta") + ": " + data.getUnknownCodes());
        }
        return data;
    }
}
