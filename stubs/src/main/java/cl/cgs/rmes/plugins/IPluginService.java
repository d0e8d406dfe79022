// Stand-in for the core library's plug-in service: what one plug-in offers the others by service name.
// Written from its callers.
package cl.cgs.rmes.plugins;

import java.util.Map;

public interface IPluginService {

    Map<String, Object> serve(String service, Map<String, Object> parameters);
}
