// Stand-in for the core library's ModuleContext: what a window of the host (the IDE or a suite module)
// shares with the code it runs: the storage of plant projects and the workspace open in it.
// Written from its callers.
package cl.cgs.rmes.context;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.storage.StorageManager;

public class ModuleContext {

    private StorageManager storageManager;
    private Workspace activeWorkspace;

    public ModuleContext(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    public StorageManager getStorageManager() {
        return storageManager;
    }

    public Workspace getActiveWorkspace() {
        return activeWorkspace;
    }

    public void setActiveWorkspace(Workspace activeWorkspace) {
        this.activeWorkspace = activeWorkspace;
    }
}
