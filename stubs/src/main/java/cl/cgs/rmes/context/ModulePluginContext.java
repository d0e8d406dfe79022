// Stand-in for the core library's ModulePluginContext: the plug-in context of a module window: its frame
// and the workspace of its module context. Written from its callers.
package cl.cgs.rmes.context;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginContextException;

import java.awt.Frame;

public class ModulePluginContext extends PluginContext {

    private final MainForm form;
    private final ModuleContext context;

    /** {@code form} may be null: the host's main form stands in then. */
    public ModulePluginContext(MainForm form, ModuleContext context) {
        this.form = form;
        this.context = context;
    }

    @Override
    public Frame getMainForm() {
        return form != null ? form : MainSystem.getInstance().getMainForm();
    }

    @Override
    public Workspace getSelectedWorkspace() {
        return context.getActiveWorkspace();
    }

    @Override
    public Chain getSelectedChain() throws PluginContextException {
        Workspace ws = getSelectedWorkspace();
        if (ws == null) {
            throw new PluginContextException("No workspace");
        }
        return ws.getChain();
    }

    @Override
    public Subsystem getSelectedMachine() throws PluginContextException {
        MainForm mainForm = (MainForm) getMainForm();
        if (mainForm == null || getSelectedWorkspace() == null) {
            throw new PluginContextException("No workspace");
        }
        return mainForm.getSelectedSubsystemOnTree();
    }
}
