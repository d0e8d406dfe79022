// Stand-in for the core library's ModuleContext: not written yet (generated skeleton)
package cl.cgs.rmes.context;

public class ModuleContext {
    public cl.cgs.rmes.storage.StorageManager getStorageManager() {
        throw new UnsupportedOperationException("not written yet");
    }
}
