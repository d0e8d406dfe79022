// Stand-in for the core library's CalculatorFactory: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.interfaces;

public class CalculatorFactory {
    public static cl.cgs.rmes.calculators.interfaces.ICalculatorInterface getCalculator(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
