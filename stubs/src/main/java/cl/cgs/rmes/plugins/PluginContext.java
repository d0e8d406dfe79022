// Stand-in for the core library's PluginContext: what the host tells a plug-in about its window and selection.
// Written from its subclasses in the project and its callers.
package cl.cgs.rmes.plugins;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;

import java.awt.Frame;

public abstract class PluginContext {

    public abstract Frame getMainForm();

    public abstract Workspace getSelectedWorkspace();

    public abstract Chain getSelectedChain() throws PluginContextException;

    public abstract Subsystem getSelectedMachine() throws PluginContextException;
}
