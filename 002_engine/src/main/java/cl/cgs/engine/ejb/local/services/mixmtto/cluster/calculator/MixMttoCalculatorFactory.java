/*
 * Returns a new mix calculator for a type constant: HOURS gives the hour calculator, AMOUNT the
 * amount calculator, and any other value throws AssertionError.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.cluster.calculator;

public class MixMttoCalculatorFactory {
    
    public static final int HOURS = 0;
    public static final int AMOUNT = 1;
    
    public static final MixMttoClusterCalculatorAbstract createMixMttoCalculator(int type){
        
        switch (type){
            case HOURS:
                return new MixMttoClusterCalculatorHour();
            case AMOUNT:
                return new MixMttoClusterCalculatorAmount();
            default:
                throw new AssertionError("Eleccion de tipo inválido");
        }
    }
}
