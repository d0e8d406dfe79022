// Stand-in for the core library's Ret__Ret__KpiClusterContext__getConfiguration__getConfigurationEffectiveness: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__Ret__KpiClusterContext__getConfiguration__getConfigurationEffectiveness {
    public java.lang.String getOeeModel() {
        throw new UnsupportedOperationException("not written yet");
    }
}
