// Stand-in for the core library's Ret__KpiClusterContext__getConfiguration: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__KpiClusterContext__getConfiguration {
    public Object getConfigurationEffectiveness() {
        throw new UnsupportedOperationException("not written yet");
    }
}
