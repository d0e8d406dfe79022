// Stand-in for the maker's core library: how the program was started (edition, RMESdata alone). Written
// from its callers.
package cl.cgs.rmes.main.core;

import cl.cgs.rmes.properties.Configuration;

/** Read from the settings: "flavor" (a Flavor short name, Standard when unset) and "onlyRmesdata". */
public class MainConfig {

    private static final MainConfig INSTANCE = new MainConfig();

    public static MainConfig getInstance() {
        return INSTANCE;
    }

    public Flavor getActualFlavor() {
        return Flavor.valueOf(Configuration.getInstance().get("flavor", Flavor.Standard.getShortName()));
    }

    /** Whether RMESdata runs on its own, without the rest of the desktop program. */
    public boolean isOnlyRmesdata() {
        return Boolean.parseBoolean(Configuration.getInstance().get("onlyRmesdata", "false"));
    }
}
