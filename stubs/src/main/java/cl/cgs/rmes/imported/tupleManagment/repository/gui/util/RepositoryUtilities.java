// Stand-in for the core library's RepositoryUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository.gui.util;

public class RepositoryUtilities {
    public static java.lang.Object handle(java.awt.Window arg0, cl.cgs.rmes.imported.tupleManagment.repository.gui.task.RepositoryPreUpdateTask arg1, cl.cgs.rmes.common.Chain arg2, boolean arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
}
