// Stand-in for the core library's plug-in contract: what the desktop host asks of each plug-in it loads.
// Written from the plug-in classes of the project (RMDPlugin) and from what the host stand-in needs.
package cl.cgs.rmes.plugins;

import javax.swing.Action;

public interface PluginInterface {

    void init(ClassLoader classLoader);

    String getKey();

    String getName();

    String getDescription();

    /** The action of the plug-in's menu entry in the host, or null when it has none. */
    Action getMenuAction(PluginContext ctx);

    IPluginService getPluginService();
}
