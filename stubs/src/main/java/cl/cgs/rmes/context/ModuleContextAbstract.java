// Stand-in for the core library's ModuleContextAbstract: the context of a module window, opened from a
// parent context whose project storage it shares; the workspace it shows is its own.
// Written from its subclasses in the project.
package cl.cgs.rmes.context;

import cl.cgs.rmes.storage.StorageManager;

public abstract class ModuleContextAbstract extends ModuleContext {

    private final ModuleContext parent;

    public ModuleContextAbstract(ModuleContext parent) {
        super(null);
        this.parent = parent;
    }

    @Override
    public StorageManager getStorageManager() {
        return parent == null ? null : parent.getStorageManager();
    }
}
