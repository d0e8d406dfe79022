// Stand-in for the core library's PluginIndicator: not written yet (generated skeleton)
package cl.cgs.rmes.plugins.calculator;

public class PluginIndicator {
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Integer getIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getKey() {
        throw new UnsupportedOperationException("not written yet");
    }
    public PluginIndicator(java.lang.String arg0, Object arg1, int arg2) {
    }
}
