// Stand-in for the maker's suite library (cl.cgs.lib.suitermes): the suite's project storage, which also
// knows the project opened last (the active one).
package cl.cgs.lib.suitermes.core;

import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageManager;

import java.io.File;

public class SuiteStorageManager extends StorageManager {

    private RmesProject activo;

    public SuiteStorageManager(File directory) {
        super(directory);
    }

    public RmesProject getActivo() {
        return activo;
    }

    public void setActivo(RmesProject activo) {
        this.activo = activo;
    }
}
