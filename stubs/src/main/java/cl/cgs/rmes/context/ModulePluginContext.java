// Stand-in for the core library's ModulePluginContext: not written yet (generated skeleton)
package cl.cgs.rmes.context;

public class ModulePluginContext extends cl.cgs.rmes.plugins.PluginContext {
    public ModulePluginContext(Object arg0, Object arg1) {
    }
}
