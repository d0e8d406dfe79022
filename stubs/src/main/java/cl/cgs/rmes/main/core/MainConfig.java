// Stand-in for the core library's MainConfig: not written yet (generated skeleton)
package cl.cgs.rmes.main.core;

public class MainConfig {
    public cl.cgs.rmes.main.core.Flavor getActualFlavor() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.main.core.MainConfig getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isOnlyRmesdata() {
        throw new UnsupportedOperationException("not written yet");
    }
}
