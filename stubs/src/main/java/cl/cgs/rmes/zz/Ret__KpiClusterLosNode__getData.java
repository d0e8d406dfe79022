// Stand-in for the core library's Ret__KpiClusterLosNode__getData: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__KpiClusterLosNode__getData {
    public double getValue(java.lang.Object arg0, int arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
