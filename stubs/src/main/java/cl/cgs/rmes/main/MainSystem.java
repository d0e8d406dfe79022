// Stand-in for the core library's MainSystem: not written yet (generated skeleton)
package cl.cgs.rmes.main;

public class MainSystem {
    public cl.cgs.rmes.ide.main.MainForm getMainForm() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.main.MainSystem getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
}
