// Stand-in for the core library's PluginContextCLRunnable: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public interface PluginContextCLRunnable {
    void run();
    cl.cgs.rmes.plugins.PluginException getErrorOnJoin();
}
