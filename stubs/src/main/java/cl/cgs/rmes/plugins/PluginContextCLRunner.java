// Stand-in for the core library's PluginContextCLRunner: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class PluginContextCLRunner {
    public static void runWithContextCL(java.lang.Object arg0, java.lang.ClassLoader arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
