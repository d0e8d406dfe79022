// Stand-in for the core library's CostsCalculator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.histcosts;

public class CostsCalculator {
    public void calculate(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getMatrix() {
        throw new UnsupportedOperationException("not written yet");
    }
    public CostsCalculator(cl.cgs.rmes.common.Chain arg0, cl.cgs.rmes.calculators.histcosts.CostsOptions arg1) {
    }
}
