// Stand-in for the core library's ConfigurationFactory: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.conf;

public class ConfigurationFactory {
    public static cl.cgs.rmes.properties.Configuration load(cl.cgs.rmes.main.core.Flavor arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
