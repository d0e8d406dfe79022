// Stand-in for the core library's PluginException: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class PluginException extends java.lang.Exception {
}
