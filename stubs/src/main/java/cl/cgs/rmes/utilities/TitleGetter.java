// Stand-in for the core library's TitleGetter: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class TitleGetter {
    public static java.lang.String getTitle(cl.cgs.rmes.main.core.Flavor arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getTitle(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getShortName(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getSymbol(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
