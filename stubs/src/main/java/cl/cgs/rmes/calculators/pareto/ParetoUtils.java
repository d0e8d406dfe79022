// Stand-in for the core library's ParetoUtils: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public class ParetoUtils {
    public static java.util.Set<cl.cgs.rmes.historicCore.interfacesRf.FailureType> getSelectedFailureTypes(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.Object getPtfToSelected(java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.MesTupleType,java.lang.Boolean> arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
