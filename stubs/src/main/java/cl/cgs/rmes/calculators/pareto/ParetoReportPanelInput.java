// Stand-in for the core library's ParetoReportPanelInput: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public class ParetoReportPanelInput {
    public void setInterval(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setPftToSelected(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSsToPareto(java.util.Map<cl.cgs.rmes.common.Subsystem,cl.cgs.rmes.calculators.pareto.ParetoData> arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public ParetoReportPanelInput(cl.cgs.rmes.common.Chain arg0) {
    }
}
