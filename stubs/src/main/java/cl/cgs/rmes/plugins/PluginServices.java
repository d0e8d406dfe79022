// Stand-in for the core library's PluginServices: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class PluginServices {
    public static cl.cgs.rmes.plugins.PluginLogger getLogger(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void centerOnScreen(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.plugins.PluginServices getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
    public javax.swing.Icon getIcon(java.lang.String arg0, java.lang.String arg1, java.lang.Class<Object> arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
}
