// Stand-in for the core library's CostsOptions: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.histcosts;

public class CostsOptions {
    public CostsOptions() {
    }
}
