// Stand-in for the maker's core library: the program's version. Written from its callers.
package cl.cgs.rmes.main.core;

public class BasicsFeatures {

    /** The version of this stand-in of the core library, upper.lower.minor.inner. */
    public static final String VERSION = "1.0.0.0";

    public static String getFullVersion() {
        return VERSION;
    }
}
