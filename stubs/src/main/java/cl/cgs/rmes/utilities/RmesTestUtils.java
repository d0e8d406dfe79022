// Stand-in for the maker's core library: opens a plant project of a directory. Written from its callers.
package cl.cgs.rmes.utilities;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.main.storage.RMESOpenFileException;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.storage.StorageManagerException;

import java.io.File;

public class RmesTestUtils {

    /** Opens the project of the name in the directory and gives its workspace. */
    public static Workspace loadTestWorkspaceNewStorageFormat(File directory, String projectName)
            throws RMESOpenFileException, StorageManagerException {
        StorageManager storageManager = new StorageManager(directory);
        RmesProject project = storageManager.getProject(projectName);
        if (project == null) {
            throw new RMESOpenFileException("No plant project " + projectName + " in " + directory);
        }
        storageManager.openProject(project);
        return project.getWorkspace();
    }
}
