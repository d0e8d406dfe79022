// Stand-in for the maker's core library: a plant project, a directory holding the plant file. Written from
// its callers.
package cl.cgs.rmes.storage;

import cl.cgs.rmes.common.Workspace;

import java.io.File;
import java.util.Date;

public class RmesProject {

    private final File directory;
    private Date creationDate;
    private Workspace workspace;

    RmesProject(File directory) {
        this.directory = directory;
    }

    /** The project's name: the name of its directory. */
    public String getName() {
        return directory.getName();
    }

    public File getDirectory() {
        return directory;
    }

    /** The plant file of the project. */
    public File getPlantFile() {
        return new File(directory, PlantFile.NAME);
    }

    public Date getCreationDate() {
        return creationDate;
    }

    void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /** When the plant file was last written. */
    public Date getLastModificationDate() {
        return new Date(getPlantFile().lastModified());
    }

    /** The open plant, or null until the project is opened. */
    public Workspace getWorkspace() {
        return workspace;
    }

    void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public String toString() {
        return getName();
    }
}
