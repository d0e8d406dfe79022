// Stand-in for the core library's PluginData: what a plug-in keeps on a subsystem, saved with the plant.
package cl.cgs.rmes.plugins;

import cl.cgs.rmes.common.Subsystem;

public interface PluginData {

    PluginData clone(Subsystem cloned);

    String serialize();

    void deserialize(String text);
}
