/*
 * Builds a fresh plugin context on each call. Every context is bound to the same frame model given
 * at construction, so all of them see that model's current active workspace.
 */
package cl.cgs.rmesdata.module;

import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginContextFactory;
import cl.cgs.rmesdata.gui.MRMDMainFrameModel;

public class ModuleRMDPluginContextFactory implements PluginContextFactory {

    private final MRMDMainFrameModel rMDMainFrameModel;

    public ModuleRMDPluginContextFactory(MRMDMainFrameModel rMDMainFrameModel) {
        this.rMDMainFrameModel = rMDMainFrameModel;
    }

    public PluginContext createContext() {        
        ModuleRMDPluginContext moduleReportsPluginContext = new ModuleRMDPluginContext();
        moduleReportsPluginContext.set(rMDMainFrameModel);
        return moduleReportsPluginContext;
    }

}
