// Stand-in for the core library's PluginException: a plug-in or plug-in service failed or is missing.
package cl.cgs.rmes.plugins;

public class PluginException extends Exception {

    public PluginException(String message) {
        super(message);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
