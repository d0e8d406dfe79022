// Stand-in for the maker's core library: chooses the file an open plant is saved to. Written from its callers.
package cl.cgs.rmes.main.storage;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.storage.PlantFile;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;

public class StorageUtilities {

    /**
     * The plant file of the workspace's project; with saveAs, or when the plant has no project, the
     * file the user picks (null when cancelled or when no one can be asked).
     */
    public static File getSaveFile(Workspace workspace, boolean saveAs) {
        if (!saveAs && workspace.getProject() != null) {
            return workspace.getProject().getPlantFile();
        }
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        JFileChooser chooser = new JFileChooser(Configuration.getInstance().getLastFolder());
        chooser.setSelectedFile(new File(PlantFile.NAME));
        if (chooser.showSaveDialog(workspace.getForm()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        Configuration.getInstance().setLastFolder(chooser.getSelectedFile().getParent());
        return chooser.getSelectedFile();
    }
}
