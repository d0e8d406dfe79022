// Stand-in for the desktop host's other plug-ins, which no registry serves: the common part of a plug-in
// that only serves other plug-ins by service name (it has no menu entry). The host installs the classes
// of this package (PluginInitializer), each under its key.
package cl.cgs.mes.plugins;

import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginInterface;

import java.util.Map;

import javax.swing.Action;

public abstract class ServicePlugin implements PluginInterface, IPluginService {

    private final String key;
    private final String name;

    protected ServicePlugin(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public void init(ClassLoader classLoader) {
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public Action getMenuAction(PluginContext ctx) {
        return null;
    }

    @Override
    public IPluginService getPluginService() {
        return this;
    }

    protected IllegalArgumentException unknownService(String service) {
        return new IllegalArgumentException(key + " offers no service " + service);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Map<String, Object> parameters, String name) {
        return (T) parameters.get(name);
    }
}
