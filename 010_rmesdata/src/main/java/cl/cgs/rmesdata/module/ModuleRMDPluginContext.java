/*
 * Adapts the plugin context to the suite module. Every workspace lookup goes through the frame
 * model passed to set, so set must be called before any workspace method. The main form comes from
 * the MainSystem singleton and the language from Configuration.
 */
package cl.cgs.rmesdata.module;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginContextException;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmesdata.gui.MRMDMainFrameModel;

import java.awt.Frame;

/**
 * PluginContext adaptado a la suite. 
 *
 */
public class ModuleRMDPluginContext extends PluginContext {

    private MRMDMainFrameModel rMDMainFrameModel;
    
    public void set(MRMDMainFrameModel rMDMainFrameModel) {
        this.rMDMainFrameModel = rMDMainFrameModel;
    }

    public String getActiveLanguage() {
        return Configuration.getInstance().getLanguage().toString();
    }

   /**
    * Throws when no workspace is active. Otherwise it returns the subsystem selected in the
    * workspace form's tree.
    */
   public Subsystem getSelectedMachine() throws PluginContextException {
        Workspace ws = getWorkspace();
        if (ws == null) {
            throw new PluginContextException("No workspace");
        }
        return ws.getForm().getSelectedSubsystemOnTree();
    }


    @Override
    public Frame getMainForm() {
        return  MainSystem.getInstance().getMainForm();        
    }

    /**
     * There is no null check here, unlike the getters, so this needs an active workspace.
     */
    public void raiseModifiedFlag() {
        Workspace ws = getWorkspace();
        ws.raiseModifiedFlag();
    }

    @Override
    public Workspace getSelectedWorkspace() {
        Workspace ws = getWorkspace();
        return ws;
    }

    @Override
    public Chain getSelectedChain() throws PluginContextException {
        Workspace ws = getWorkspace();
        if (ws == null) {
            throw new PluginContextException("No workspace");
        }
        return ws.getChain();
    }

    private Workspace getWorkspace() {
       return rMDMainFrameModel.getActiveWorkspace();
    }

}
