/*
 * Wraps another action. It runs that action first, then initializes the plugins and the shared
 * data manager using this class's loader and a module context over the frame model. Any exception
 * is printed, logged and shown in an error dialog, and the steps after the failing one are
 * skipped.
 */
package cl.cgs.rmesdata.module;

import cl.cgs.rmes.context.ModulePluginContext;
import cl.cgs.rmes.plugins.PluginInitializer;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.gui.MRMDMainFrameModel;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class RMDLoadPersistenceAction extends AbstractAction {

	private static final PluginLogger LOG = PluginServices.getLogger(RMDLoadPersistenceAction.class);
	
	private final Action openAction;
    private final MRMDMainFrameModel model;

	public RMDLoadPersistenceAction(Action open, MRMDMainFrameModel model) {
		this.openAction = open;
		this.model = model;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// If the wrapped action throws, persistence is not initialized.
			openAction.actionPerformed(e);
			
			LOG.info("Persistence INIT");
			PluginInitializer.initPlugins();

			RMDDataManager dataManager =  RMDDataManager.getInstance();
			// The module's own class loader lets the manager resolve the module's classes.
			dataManager.setClassLoader(getClass().getClassLoader());
        	ModulePluginContext context = new ModulePluginContext(null, model);
            dataManager.setContext(context);
            
            // init runs only after the loader and the context are set.
            dataManager.init();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			LOG.info("Persistence INIT failed: " + ex);
			JOptionPane.showMessageDialog(null,
					"Persistence initialization failed: " + ex.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	public Object getValue(String key) {
		// Every key, including name and icon, is read from the wrapped action, so values put on
		// this action are not returned here.
		return openAction.getValue(key);
	}
}
