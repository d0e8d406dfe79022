// Stand-in for the core library's PluginCentral: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class PluginCentral {
    public static cl.cgs.rmes.plugins.PluginCentral getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.plugins.Plugin getPlugin(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
