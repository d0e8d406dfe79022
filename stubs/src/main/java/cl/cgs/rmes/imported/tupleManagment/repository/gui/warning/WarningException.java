// Stand-in for the core library's WarningException: not written yet (generated skeleton)
package cl.cgs.rmes.imported.tupleManagment.repository.gui.warning;

public class WarningException extends java.lang.Exception {
    public Object getBasicRepositoryData() {
        throw new UnsupportedOperationException("not written yet");
    }
}
