// Stand-in for the core library's PluginInitializer: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class PluginInitializer {
    public static void initPlugins() {
        throw new UnsupportedOperationException("not written yet");
    }
}
