// Stand-in for the core library's ModuleContextAbstract: not written yet (generated skeleton)
package cl.cgs.rmes.context;

public abstract class ModuleContextAbstract {
    public void setActiveWorkspace(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Workspace getActiveWorkspace() {
        throw new UnsupportedOperationException("not written yet");
    }
    public ModuleContextAbstract(cl.cgs.rmes.context.ModuleContext arg0) {
    }
}
