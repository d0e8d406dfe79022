// Stand-in for the core library's PluginInterface: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public interface PluginInterface {
    cl.cgs.rmes.plugins.IPluginService getPluginService();
}
