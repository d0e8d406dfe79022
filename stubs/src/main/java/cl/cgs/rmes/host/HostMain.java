// Stand-in for the maker's desktop host (the RMES IDE) and its suite shell: the start. It signs the local
// user in (the suite's sign-in is not rebuilt), installs the plug-ins (PluginInitializer), opens a plant
// file through the project storage and shows the host's main window with the plant tree and a menu entry
// per plug-in. With --suite it shows the suite shell instead and starts the RMESdata module in it.
// Arguments: [--suite] [plant]: a project directory (holding plant.json), opened and saved in place, or a
// packed project (.rmes), saved back to that file; without one, a copy of the sample plant is opened.
package cl.cgs.rmes.host;

import cl.cgs.lib.suitermes.core.SuiteContext;
import cl.cgs.lib.suitermes.core.SuiteMainFrame;
import cl.cgs.lib.suitermes.core.SuiteStorageManager;
import cl.cgs.lib.suitermes.util.modules.IModule;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.loginSuite.LoginSuite;
import cl.cgs.rmes.loginSuite.LoginSuiteManager;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.plugins.PluginInitializer;
import cl.cgs.rmes.storage.PlantFile;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.storage.StorageSuiteOpenAction;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class HostMain {

    /** The sample plant shipped on the class path (a project directory). */
    static final String SAMPLE_PLANT = "/plants/sample/" + PlantFile.NAME;
    /** Profile of the signed-in user: 5, administrator. */
    static final int PROFILE = 5;
    static final String MODULE_RMD = "cl.cgs.rmesdata.module.ModuleRMD";

    public static void main(String[] args) throws Exception {
        boolean suite = false;
        File plantFile = null;
        for (String arg : args) {
            if ("--suite".equals(arg)) {
                suite = true;
            } else {
                plantFile = new File(arg);
            }
        }
        if (plantFile == null) {
            plantFile = copySample();
            System.out.println("Sample plant: " + plantFile);
        }
        File storageDirectory = plantFile.isDirectory() ? plantFile.getAbsoluteFile().getParentFile()
                : Files.createTempDirectory("rmes-host").toFile();
        String user = System.getProperty("user.name");
        LoginSuiteManager.getInstance().setLoginRmes(new LoginSuite(user, "", user, PROFILE));
        PluginInitializer.initPlugins();

        final File plant = plantFile;
        final boolean suiteShell = suite;
        SwingUtilities.invokeAndWait(() -> {
            try {
                if (suiteShell) {
                    startSuite(storageDirectory, plant);
                } else {
                    startHost(storageDirectory, plant);
                }
            } catch (Exception ex) {
                throw new IllegalStateException("Cannot open " + plant, ex);
            }
        });
    }

    static HostMainForm startHost(File storageDirectory, File plantFile) throws Exception {
        StorageManager storage = new StorageManager(storageDirectory);
        RmesProject project = StorageSuiteOpenAction.openPlantFile(storage, plantFile);
        ModuleContext context = new ModuleContext(storage);
        context.setActiveWorkspace(project.getWorkspace());
        HostMainForm form = new HostMainForm(context, plantFile);
        MainSystem.getInstance().setMainForm(form);
        form.setVisible(true);
        for (int i = 0; i < form.getPluginsMenu().getItemCount(); i++) {
            JMenuItem item = form.getPluginsMenu().getItem(i);
            System.out.println("Plug-in menu entry: " + item.getText());
        }
        return form;
    }

    static SuiteMainFrame startSuite(File storageDirectory, File plantFile) throws Exception {
        SuiteStorageManager storage = new SuiteStorageManager(storageDirectory);
        SuiteMainFrame shell = new SuiteMainFrame(storage);
        RmesProject project = StorageSuiteOpenAction.openPlantFile(storage, plantFile);
        Workspace ws = project.getWorkspace();
        SuiteContext context = shell.getContext();
        context.setActiveWorkspace(ws);
        context.setCreateDate(project.getCreationDate());
        context.setLastModificationDate(project.getLastModificationDate());
        context.updateTitle(project.getName());
        IModule module;
        try {
            module = (IModule) Class.forName(MODULE_RMD).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException ex) {
            System.out.println("Module not installed: " + MODULE_RMD);
            shell.setVisible(true);
            return shell;
        }
        AbstractAction open = shell.addModule(module, "RMESdata");
        shell.setVisible(true);
        open.actionPerformed(new ActionEvent(shell, ActionEvent.ACTION_PERFORMED, module.getId()));
        return shell;
    }

    /** A copy of the sample plant in a temporary directory: the project directory "sample". */
    private static File copySample() throws Exception {
        File project = new File(Files.createTempDirectory("rmes-plant").toFile(), "sample");
        project.mkdir();
        try (InputStream in = HostMain.class.getResourceAsStream(SAMPLE_PLANT)) {
            Files.copy(in, new File(project, PlantFile.NAME).toPath());
        }
        return project;
    }
}
