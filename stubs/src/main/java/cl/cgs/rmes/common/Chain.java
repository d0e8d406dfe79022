// Stand-in for the core library's Chain: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class Chain {
    public cl.cgs.rmes.common.Subsystem getRootSubsystem() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew getSimocaManager() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Workspace getWorkspace() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems> getListOfSubsystems() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager getRepositoryManager() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.properties.values.WorkdayTime getWorkdayTime() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setExportNickDataFill(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isExportNickDataFill() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Chain(java.lang.String arg0) {
    }
}
