// Stand-in for the core library's PluginContextCLRunnable: work run under a plug-in's class loader.
package cl.cgs.rmes.plugins;

public interface PluginContextCLRunnable extends Runnable {

    @Override
    void run();

    PluginException getErrorOnJoin();
}
