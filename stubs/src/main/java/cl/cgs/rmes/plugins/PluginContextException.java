// Stand-in for the core library's PluginContextException: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class PluginContextException extends java.lang.Exception {
    public PluginContextException(java.lang.String arg0) {
    }
}
