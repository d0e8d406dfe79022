// Stand-in for the core library's PluginServicesUtils: not written yet (generated skeleton)
package cl.cgs.rmes.plugins.service;

public class PluginServicesUtils {
    public static java.util.Map<java.lang.String,java.lang.Object> createMap(java.lang.Object[] arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Map<java.lang.String,java.lang.Object> createMap(java.lang.String[] arg0, java.lang.Object[] arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Map<java.lang.String,java.lang.Object> serve(java.lang.String arg0, java.lang.String arg1, java.util.Map<java.lang.String,java.lang.Object> arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.plugins.IPluginService getPluginServiceNoEx(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
