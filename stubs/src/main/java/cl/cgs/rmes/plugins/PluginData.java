// Stand-in for the core library's PluginData: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public interface PluginData {
    cl.cgs.rmes.plugins.PluginData clone(cl.cgs.rmes.common.Subsystem arg0);
    java.lang.String serialize();
    void deserialize(java.lang.String arg0);
}
