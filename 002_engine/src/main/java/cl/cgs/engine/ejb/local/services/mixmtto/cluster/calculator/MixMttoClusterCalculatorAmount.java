/*
 * Selects indicator indices 46 for the mc value and 57 for the mp value.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.cluster.calculator;

public class MixMttoClusterCalculatorAmount extends MixMttoClusterCalculatorAbstract {

    @Override
    protected int getIndexMC() {
        return 46;
    }

    @Override
    protected int getIndexMP() {
        return 57;
    }
    
}
