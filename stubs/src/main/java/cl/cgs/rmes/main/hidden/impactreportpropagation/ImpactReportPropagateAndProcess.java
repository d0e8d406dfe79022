// Stand-in for the core library's ImpactReportPropagateAndProcess: not written yet (generated skeleton)
package cl.cgs.rmes.main.hidden.impactreportpropagation;

public class ImpactReportPropagateAndProcess {
    public void propagateProcessors(cl.cgs.rmes.properties.Configuration arg0, cl.cgs.rmes.historicCore.interfacesRf.IMesNode arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2, java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> arg3, java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.MesTupleType,java.lang.Boolean> arg4) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.IMesNode,cl.cgs.rmes.main.hidden.impactreportpropagation.ImpactReportData> getProcessorTypesData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.IMesNode,cl.cgs.rmes.main.hidden.impactreportpropagation.ImpactReportData> getProcessorFmData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public ImpactReportPropagateAndProcess() {
    }
}
