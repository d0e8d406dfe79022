// Stand-in for the core library's PluginContextFactory: makes the context handed to plug-ins.
// Written from its implementations in the project.
package cl.cgs.rmes.plugins;

public interface PluginContextFactory {

    PluginContext createContext();
}
