// Stand-in for the maker's core library: saves an open plant to a given file. Written from its callers.
package cl.cgs.rmes.main.storage;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.storage.PlantFile;

import java.io.File;
import java.io.IOException;

public class StorageOdb {

    private static final StorageOdb INSTANCE = new StorageOdb();

    public static StorageOdb getInstance() {
        return INSTANCE;
    }

    /** Writes the workspace's plant to the file as a plant file. */
    public void save(File file, Workspace workspace) throws RMESSaveFileException {
        try {
            PlantFile.write(workspace.getChain(),
                    workspace.getProject() == null ? null : workspace.getProject().getCreationDate(), file);
        } catch (IOException ex) {
            throw new RMESSaveFileException("The plant cannot be saved to " + file, ex);
        }
        workspace.clearModifiedFlag();
    }
}
