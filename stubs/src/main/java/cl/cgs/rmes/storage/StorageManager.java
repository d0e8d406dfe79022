// Stand-in for the core library's StorageManager: not written yet (generated skeleton)
package cl.cgs.rmes.storage;

public class StorageManager {
    public void saveProject(cl.cgs.rmes.storage.RmesProject arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.storage.RmesProject importProject(java.io.File arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Workspace createWorkspace(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void reload() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.storage.RmesProject getProject(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void openProject(cl.cgs.rmes.storage.RmesProject arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void exportProject(cl.cgs.rmes.storage.RmesProject arg0, java.io.File arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public StorageManager(java.io.File arg0) {
    }
}
