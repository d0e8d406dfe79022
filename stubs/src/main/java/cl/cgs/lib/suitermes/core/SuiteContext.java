// Stand-in for the maker's suite library (cl.cgs.lib.suitermes): what the suite shell shares with its
// modules: its window, its project storage, the open workspace and the title that names the project.
// Written from its callers (ModuleRMD, RMDSuiteMainFrame).
package cl.cgs.lib.suitermes.core;

import cl.cgs.rmes.context.ModuleContext;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;

public class SuiteContext extends ModuleContext {

    private final JFrame mf;
    private final Runnable home;
    private Date createDate;
    private Date lastModificationDate;

    /** {@code home} brings the shell back to its list of modules. */
    public SuiteContext(SuiteStorageManager storageManager, JFrame mf, Runnable home) {
        super(storageManager);
        this.mf = mf;
        this.home = home;
    }

    @Override
    public SuiteStorageManager getStorageManager() {
        return (SuiteStorageManager) super.getStorageManager();
    }

    public JFrame getMf() {
        return mf;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setLastModificationDate(Date lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    /** Shows the project's name and dates in the shell's title. */
    public void updateTitle(String projectName) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        StringBuilder title = new StringBuilder("RMES Suite - ").append(projectName);
        if (createDate != null) {
            title.append("  (").append(format.format(createDate));
            if (lastModificationDate != null) {
                title.append(" / ").append(format.format(lastModificationDate));
            }
            title.append(')');
        }
        mf.setTitle(title.toString());
    }

    /** Brings the shell back to its list of modules. */
    public void showModules() {
        home.run();
    }
}
