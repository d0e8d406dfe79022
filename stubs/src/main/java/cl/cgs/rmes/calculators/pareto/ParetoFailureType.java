// Stand-in for the core library's ParetoFailureType: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public enum ParetoFailureType {
    ;
    public cl.cgs.rmes.imported.tupleManagment.TupleType getFailureType() {
        throw new UnsupportedOperationException("not written yet");
    }
}
