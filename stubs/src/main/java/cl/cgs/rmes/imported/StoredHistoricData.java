// Stand-in for the core library's StoredHistoricData: not written yet (generated skeleton)
package cl.cgs.rmes.imported;

public class StoredHistoricData {
    public void setRepository(cl.cgs.rmes.imported.tupleManagment.repository.IRepository arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public StoredHistoricData(cl.cgs.rmes.common.Subsystem arg0) {
    }
}
