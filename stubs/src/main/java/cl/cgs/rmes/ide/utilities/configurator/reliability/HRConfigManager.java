// Stand-in for the core library's HRConfigManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.utilities.configurator.reliability;

public class HRConfigManager {
    public void init(cl.cgs.rmes.common.Chain arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public HRConfigManager() {
    }
}
