// Stand-in for the core library's MainForm: the main window of the host or of a suite module. The
// host's own window (cl.cgs.rmes.host.HostMainForm) adds the plant tree; a module window has none.
// Written from its subclass in the project and its callers.
package cl.cgs.rmes.ide.main;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.context.ModuleContext;

import javax.swing.JFrame;

public abstract class MainForm extends JFrame {

    public MainForm() {
    }

    public abstract ModuleContext getContext();

    /** The subsystem selected on the window's plant tree; null in a window without one. */
    public Subsystem getSelectedSubsystemOnTree() {
        return null;
    }

    /** Keeps the window's display state with the workspace before it is saved; this plain host keeps none. */
    public void saveDisplayData() {
    }
}
