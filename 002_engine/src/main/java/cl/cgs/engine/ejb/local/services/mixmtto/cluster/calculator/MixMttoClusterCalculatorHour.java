/*
 * Selects indicator indices 9 for the mc value and 20 for the mp value.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.cluster.calculator;

public class MixMttoClusterCalculatorHour extends MixMttoClusterCalculatorAbstract {

    @Override
    protected int getIndexMC() {
        return 9;
    }

    @Override
    protected int getIndexMP() {
        return 20;
    }
}
