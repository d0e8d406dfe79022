// Stand-in for the maker's core library: the settings of an edition. Written from its callers.
package cl.cgs.rmes.utilities.conf;

import cl.cgs.rmes.main.core.Flavor;
import cl.cgs.rmes.properties.Configuration;

public class ConfigurationFactory {

    /** The current settings, run as the given edition. */
    public static Configuration load(Flavor flavor) {
        Configuration configuration = new Configuration();
        configuration.update(Configuration.getInstance());
        configuration.set("flavor", flavor.getShortName());
        return configuration;
    }
}
