// Stand-in for the core library's StorageOdb: not written yet (generated skeleton)
package cl.cgs.rmes.main.storage;

public class StorageOdb {
    public void save(java.io.File arg0, cl.cgs.rmes.common.Workspace arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.main.storage.StorageOdb getInstance() {
        throw new UnsupportedOperationException("not written yet");
    }
}
