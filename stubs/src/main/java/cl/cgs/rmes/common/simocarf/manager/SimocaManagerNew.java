// Stand-in for the core library's SimocaManagerNew: not written yet (generated skeleton)
package cl.cgs.rmes.common.simocarf.manager;

public class SimocaManagerNew {
    public cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf getFailureMode(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf getFailureMode(java.lang.String arg0, java.lang.Object arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getCatalogNameForSs(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf> getListFm(cl.cgs.rmes.imported.tupleManagment.TupleType arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<java.lang.String,java.lang.String> getCausesFromCatalog(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<java.lang.String,java.lang.String> getSymptomsFromCatalog(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<java.lang.String,java.lang.String> getFailureModeStringFromSimoca(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Set<java.lang.String> getTypesForSubsystem(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setTypesForSubsystem(cl.cgs.rmes.common.Subsystem arg0, java.util.Set<java.lang.String> arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Subsystem getSubsystem(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO> getListCauses(cl.cgs.rmes.imported.tupleManagment.TupleType arg0, java.lang.String arg1, cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf arg2, boolean arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.simocarf.manager.simocaobjects.CatalogRf getCatalogFromSs(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<java.lang.String> getCausesCodes(java.lang.String arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf> getSymptonsForSS(java.lang.String arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf> getCausesForSS(java.lang.String arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf getCause(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf getSymptom(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.simocarf.manager.risk.SimocaRisk getRisk(java.lang.String arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO> getListCatalogs() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getCatalogCodeForSs(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO> getCauses(java.lang.String arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO> getListSymptoms(cl.cgs.rmes.imported.tupleManagment.TupleType arg0, java.lang.String arg1, cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf arg2, boolean arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
}
