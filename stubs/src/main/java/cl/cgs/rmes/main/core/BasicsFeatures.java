// Stand-in for the core library's BasicsFeatures: not written yet (generated skeleton)
package cl.cgs.rmes.main.core;

public class BasicsFeatures {
    public static java.lang.String getFullVersion() {
        throw new UnsupportedOperationException("not written yet");
    }
}
