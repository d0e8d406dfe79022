// Stand-in for the core library's PluginContextFactory: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public interface PluginContextFactory {
    cl.cgs.rmes.context.ModuleContext getContext();
}
