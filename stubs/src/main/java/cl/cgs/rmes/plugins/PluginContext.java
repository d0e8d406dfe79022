// Stand-in for the core library's PluginContext: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public abstract class PluginContext {
    public cl.cgs.rmes.common.Workspace getSelectedWorkspace() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.awt.Frame getMainForm() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Chain getSelectedChain() {
        throw new UnsupportedOperationException("not written yet");
    }
    public PluginContext() {
    }
}
