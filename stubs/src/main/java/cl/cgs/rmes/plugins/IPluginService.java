// Stand-in for the core library's IPluginService: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public interface IPluginService {
    java.util.Map<java.lang.String,java.lang.Object> serve(java.lang.String arg0, java.util.Map<java.lang.String,java.lang.Object> arg1);
}
