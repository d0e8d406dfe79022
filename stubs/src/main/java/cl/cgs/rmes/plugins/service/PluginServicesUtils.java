// Stand-in for the core library's PluginServicesUtils: shortcuts for calling another plug-in's service.
// Written from its callers.
package cl.cgs.rmes.plugins.service;

import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginException;

import java.util.HashMap;
import java.util.Map;

public class PluginServicesUtils {

    /** A map from alternating keys and values: key1, value1, key2, value2... */
    public static Map<String, Object> createMap(Object[] keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static Map<String, Object> createMap(String[] keys, Object[] values) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    public static Map<String, Object> serve(String pluginKey, String service, Map<String, Object> parameters)
            throws PluginException {
        IPluginService ps = PluginCentral.getInstance().getPlugin(pluginKey).getInstance().getPluginService();
        if (ps == null) {
            throw new PluginException("Plugin " + pluginKey + " offers no services");
        }
        return ps.serve(service, parameters);
    }

    /** The service of an installed plug-in, or null when the plug-in is not installed. */
    public static IPluginService getPluginServiceNoEx(String pluginKey) {
        try {
            return PluginCentral.getInstance().getPlugin(pluginKey).getInstance().getPluginService();
        } catch (PluginException ex) {
            return null;
        }
    }
}
