// Stand-in for the core library's Ret__CostsData__getFailCostData: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__CostsData__getFailCostData {
    public double getGlobal() {
        throw new UnsupportedOperationException("not written yet");
    }
}
