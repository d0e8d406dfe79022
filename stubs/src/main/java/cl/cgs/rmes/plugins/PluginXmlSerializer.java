// Stand-in for the core library's PluginXmlSerializer: not written yet (generated skeleton)
package cl.cgs.rmes.plugins;

public class PluginXmlSerializer {
    public static java.lang.String serialize(java.lang.Object arg0, java.lang.ClassLoader arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.Object deserialize(java.lang.String arg0, java.lang.ClassLoader arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
