// Stand-in for the core library's ConfiabilidadCalculator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.confiabilidad;

public class ConfiabilidadCalculator {
    public static java.lang.String calculateJsonPoints(cl.cgs.rmes.common.Chain arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String calculateArea(cl.cgs.rmes.common.Chain arg0, java.lang.Double arg1, java.lang.Double arg2, int arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Map<cl.cgs.rmes.common.Subsystem,java.util.Map<java.lang.Integer,java.lang.Double>> calculate(cl.cgs.rmes.common.Chain arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
