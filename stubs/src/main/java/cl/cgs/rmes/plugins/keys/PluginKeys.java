// Stand-in for the core library's PluginKeys: not written yet (generated skeleton)
package cl.cgs.rmes.plugins.keys;

public enum PluginKeys {
    PARAMS_PRODUCTION;
    public java.lang.Object DEFAULTS;
}
