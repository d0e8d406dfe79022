// Stand-in for the core library's PluginLogger: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class PluginLogger {
    public void error(java.lang.String arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void error(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void warn(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void info(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void debug(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void debug(java.lang.String arg0, java.lang.Exception arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
