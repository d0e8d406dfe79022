// Stand-in for the core library's PluginKeys: the parameter names of the plug-in services.
// Written from its callers and the services that read them.
package cl.cgs.rmes.plugins.keys;

public class PluginKeys {

    public static class PARAMS_PRODUCTION {

        /** Service "defaults" of the production plug-in: the stored production of a chain. */
        public static class DEFAULTS {

            public static final String CHAIN = "chain";
            public static final String[] IN = {CHAIN};
        }
    }
}
