// Stand-in for the maker's core library: an edition's own names for indicators. Written from its callers.
package cl.cgs.rmes.utilities;

import cl.cgs.rmes.main.core.Flavor;
import cl.cgs.rmes.main.core.MainConfig;

/**
 * No edition renames an indicator here: each lookup gives the empty text, on which callers show the
 * indicator's own symbol and name.
 */
public class TitleGetter {

    public static String getTitle(Flavor flavor, String symbol) {
        return "";
    }

    public static String getTitle(String symbol) {
        return getTitle(MainConfig.getInstance().getActualFlavor(), symbol);
    }

    public static String getShortName(String symbol) {
        return "";
    }

    public static String getSymbol(String symbol) {
        return "";
    }
}
