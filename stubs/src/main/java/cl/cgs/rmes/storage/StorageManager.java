// Stand-in for the maker's core library: the plant projects under a working directory. Written from its
// callers.
package cl.cgs.rmes.storage;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A project is a directory of the working directory holding a plant file (PlantFile) and whatever
 * else callers keep beside it. A packed project (an .rmes file) is a zip of that directory's files;
 * importing one unpacks it into the directory named after the file without its last extension.
 * A project opened in this process stays open: asking for it again by name gives the same project
 * and plant, so what callers change in the plant is what saveProject writes.
 */
public class StorageManager {

    private static final Map<File, RmesProject> OPEN = new HashMap<File, RmesProject>();

    private final File directory;

    public StorageManager(File directory) {
        this.directory = directory;
    }

    /**
     * Reads the working directory again: its open projects are forgotten, so a project asked for
     * afterwards is read anew from its plant file, and what was changed in a plant and not saved
     * is dropped.
     */
    public void reload() {
        synchronized (OPEN) {
            for (Iterator<Map.Entry<File, RmesProject>> it = OPEN.entrySet().iterator(); it.hasNext();) {
                if (it.next().getKey().getParentFile().equals(canonical(directory))) {
                    it.remove();
                }
            }
        }
    }

    /** The project of the name, or null when the working directory has none. */
    public RmesProject getProject(String name) {
        File dir = canonical(new File(directory, name));
        synchronized (OPEN) {
            RmesProject project = OPEN.get(dir);
            if (project != null && project.getPlantFile().isFile()) {
                return project;
            }
        }
        return new File(dir, PlantFile.NAME).isFile() ? new RmesProject(dir) : null;
    }

    /** Reads the project's plant, unless it is open already. */
    public void openProject(RmesProject project) throws StorageManagerException {
        if (project == null) {
            throw new StorageManagerException("No project to open in " + directory);
        }
        if (project.getWorkspace() == null) {
            load(project);
        }
    }

    /** Reads the plant of a project directory into a new workspace, whatever was open. */
    public Workspace createWorkspace(File projectDirectory) throws StorageManagerException {
        RmesProject project = new RmesProject(canonical(projectDirectory));
        load(project);
        return project.getWorkspace();
    }

    /** Writes the project's plant to its plant file. */
    public void saveProject(RmesProject project) throws StorageManagerException {
        if (project == null || project.getWorkspace() == null) {
            throw new StorageManagerException("The project is not open: " + project);
        }
        Workspace workspace = project.getWorkspace();
        try {
            if (project.getCreationDate() == null) {
                project.setCreationDate(new Date());
            }
            PlantFile.write(workspace.getChain(), project.getCreationDate(), project.getPlantFile());
        } catch (IOException ex) {
            throw new StorageManagerException("The project " + project + " cannot be saved", ex);
        }
        workspace.clearModifiedFlag();
    }

    /** Unpacks a packed project into this working directory and gives it, not yet open. */
    public RmesProject importProject(File packed) throws StorageManagerException {
        String name = packed.getName();
        int dot = name.lastIndexOf('.');
        File dir = canonical(new File(directory, dot > 0 ? name.substring(0, dot) : name));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(packed))) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException ex) {
            throw new StorageManagerException("The project file " + packed + " cannot be imported", ex);
        }
        if (!new File(dir, PlantFile.NAME).isFile()) {
            throw new StorageManagerException("The project file " + packed + " holds no plant");
        }
        synchronized (OPEN) {
            OPEN.remove(dir);
        }
        return new RmesProject(dir);
    }

    /** Packs the project's directory into the file. */
    public void exportProject(RmesProject project, File packed) throws StorageManagerException {
        File tmp = new File(packed.getAbsoluteFile().getParentFile(), packed.getName() + ".tmp");
        try {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tmp))) {
                pack(project.getDirectory(), "", zip);
            }
            Files.move(tmp.toPath(), packed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            tmp.delete();
            throw new StorageManagerException("The project " + project + " cannot be exported to " + packed, ex);
        }
    }

    private static void pack(File dir, String prefix, ZipOutputStream zip) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Cannot list " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                pack(file, prefix + file.getName() + "/", zip);
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, zip);
                }
                zip.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }

    private static void load(RmesProject project) throws StorageManagerException {
        File plantFile = project.getPlantFile();
        Chain chain;
        try {
            chain = PlantFile.read(plantFile);
            project.setCreationDate(PlantFile.readCreationDate(plantFile));
        } catch (IOException ex) {
            throw new StorageManagerException("The project " + project + " cannot be opened", ex);
        }
        Workspace workspace = new Workspace(chain);
        workspace.setProject(project);
        project.setWorkspace(workspace);
        synchronized (OPEN) {
            OPEN.put(project.getDirectory(), project);
        }
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException ex) {
            return file.getAbsoluteFile();
        }
    }
}
