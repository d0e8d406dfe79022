/*
 * Task that builds the RMESdata main dialog owned by the given frame and registers it with the
 * data manager as the plugin's main form. Errors are only logged, and getMainDialog then returns
 * null.
 */
package cl.cgs.rmesdata.plugin;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.awt.Frame;

/**
 * Tarea que carga la interface de usuario de RMESdata
 *
 */
public class RMDLoadTask extends IndeterminateMesTask {
		
	private static final transient PluginLogger log = PluginServices.getLogger(RMDLoadTask.class);
	private final Frame mf;
	private final RMDDataManager dataManager;
	private RMDMainDialog mainDialog;
	
	/**
	 * The btrue argument is not stored or used.
	 */
	public RMDLoadTask(Frame mf, Boolean btrue, RMDDataManager dataManager) {
		this.mf = mf;
		this.dataManager = dataManager;
	}

	@Override
	public void run() {
		try {			
			// The progress message is set before the dialog is constructed.
			setProgressMessage(Keys.get("RMD_MSG_LOAD_RMESDATA"));
			mainDialog = new RMDMainDialog(mf, false);
			dataManager.setPluginMainForm(mainDialog);
		} catch (Exception e) {
			log.error(e);
		}
	}

	
	public RMDMainDialog getMainDialog() {
		return mainDialog;
	}
	
}
