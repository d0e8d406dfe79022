// Stand-in for the core library's Plugin: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class Plugin {
    public cl.cgs.rmes.plugins.PluginInterface getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
}
