// Stand-in for the maker's core library: an open plant, its project on disk and the window showing it.
// Written from its callers.
package cl.cgs.rmes.common;

import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.storage.RmesProject;

public class Workspace {

    private final Chain chain;
    private RmesProject project;
    private MainForm form;
    private boolean modified;

    public Workspace(Chain chain) {
        this.chain = chain;
        chain.setWorkspace(this);
    }

    public Chain getChain() {
        return chain;
    }

    public RmesProject getProject() {
        return project;
    }

    public void setProject(RmesProject project) {
        this.project = project;
    }

    public MainForm getForm() {
        return form;
    }

    public void setForm(MainForm form) {
        this.form = form;
    }

    /** Marks the plant as changed since it was last saved. */
    public void raiseModifiedFlag() {
        modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    public void clearModifiedFlag() {
        modified = false;
    }
}
