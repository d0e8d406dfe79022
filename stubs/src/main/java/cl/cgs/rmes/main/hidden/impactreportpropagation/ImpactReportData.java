// Stand-in for the core library's ImpactReportData: not written yet (generated skeleton)
package cl.cgs.rmes.main.hidden.impactreportpropagation;

public class ImpactReportData {
    public java.util.Map<java.lang.String,java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.IInterval,java.lang.Double>> getIntervalMonthMap() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<java.lang.String,java.lang.Double> getMap() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.IMesNode getNode() {
        throw new UnsupportedOperationException("not written yet");
    }
}
