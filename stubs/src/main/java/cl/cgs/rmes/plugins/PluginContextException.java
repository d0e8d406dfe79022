// Stand-in for the core library's PluginContextException: the context has no workspace or selection.
package cl.cgs.rmes.plugins;

public class PluginContextException extends Exception {

    public PluginContextException(String message) {
        super(message);
    }
}
