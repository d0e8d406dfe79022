// Stand-in for the core library's RmesFailureComposite: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation;

public class RmesFailureComposite {
    public java.util.List<cl.cgs.rmes.historicCore.propagation.RmesFailureUnit> getUnits() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getDurInHours() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getImpact() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.imported.tupleManagment.TupleType getType() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getFrom() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getTo() {
        throw new UnsupportedOperationException("not written yet");
    }
}
