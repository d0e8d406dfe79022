// Stand-in for the core library's CostsData: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.histcosts;

public class CostsData {
    public Object getFailCostData() {
        throw new UnsupportedOperationException("not written yet");
    }
}
