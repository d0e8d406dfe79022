// Stand-in for the core library's PluginCentral: the registry of the loaded plug-ins, by key.
// Plug-ins get here through PluginInitializer. Written from its callers.
package cl.cgs.rmes.plugins;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginCentral {

    private static final PluginCentral INSTANCE = new PluginCentral();

    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    public static PluginCentral getInstance() {
        return INSTANCE;
    }

    public synchronized Plugin getPlugin(String key) throws PluginException {
        Plugin plugin = plugins.get(key);
        if (plugin == null) {
            throw new PluginException("Plugin not installed: " + key);
        }
        return plugin;
    }

    public synchronized void register(PluginInterface instance, ClassLoader classLoader) {
        instance.init(classLoader);
        plugins.put(instance.getKey(), new Plugin(instance, classLoader));
    }

    public synchronized List<Plugin> getPlugins() {
        return new ArrayList<Plugin>(plugins.values());
    }
}
