// Stand-in for the core library's CostsCalculateContext: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.histcosts;

public class CostsCalculateContext {
    public cl.cgs.rmes.calculators.histcosts.CostsData getCostsData(cl.cgs.rmes.common.Subsystem arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setData(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public CostsCalculateContext() {
    }
}
