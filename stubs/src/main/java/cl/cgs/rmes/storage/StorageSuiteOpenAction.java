// Stand-in for the core library's StorageSuiteOpenAction: "open project" of a suite module: picks a plant
// file, opens it through the context's project storage and reports the opened RmesProject as the new
// value of a property change. Written from its callers (ModuleRMD, RMDSuiteMainFrame).
package cl.cgs.rmes.storage;

import cl.cgs.lib.suitermes.core.SuiteContext;
import cl.cgs.lib.suitermes.core.SuiteStorageManager;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.main.ExtensionFilter;
import cl.cgs.rmes.resources.ModalSuite;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

public class StorageSuiteOpenAction extends AbstractAction {

    public static final String PROPERTY_PROJECT = "project";

    private final MainForm form;
    private final ModuleContext context;

    public StorageSuiteOpenAction(MainForm form, ModuleContext context) {
        super("Abrir");
        this.form = form;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Component parent = form != null ? form : context instanceof SuiteContext ? ((SuiteContext) context).getMf() : null;
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new ExtensionFilter("rmes", "RMES (*.rmes)"));
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            RmesProject project = openPlantFile(context.getStorageManager(), chooser.getSelectedFile());
            firePropertyChange(PROPERTY_PROJECT, null, project);
        } catch (Exception ex) {
            ModalSuite.showWarn(parent, String.valueOf(ex.getMessage()), "Abrir");
        }
    }

    /**
     * Opens a plant: a project directory of the storage's directory in place, or a packed project
     * (.rmes) after importing it into the storage. A suite storage remembers it as the active project.
     */
    public static RmesProject openPlantFile(StorageManager storage, File plantFile) throws Exception {
        RmesProject project = plantFile.isDirectory() ? storage.getProject(plantFile.getName())
                : storage.importProject(plantFile);
        storage.openProject(project);
        project.getWorkspace().setProject(project);
        if (storage instanceof SuiteStorageManager) {
            ((SuiteStorageManager) storage).setActivo(project);
        }
        return project;
    }
}
