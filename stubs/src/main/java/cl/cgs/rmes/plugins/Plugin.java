// Stand-in for the core library's Plugin: one loaded plug-in as the registry holds it.
// Written from its callers.
package cl.cgs.rmes.plugins;

public class Plugin {

    private final PluginInterface instance;
    private final ClassLoader classLoader;

    public Plugin(PluginInterface instance, ClassLoader classLoader) {
        this.instance = instance;
        this.classLoader = classLoader;
    }

    public PluginInterface getInstance() {
        return instance;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
