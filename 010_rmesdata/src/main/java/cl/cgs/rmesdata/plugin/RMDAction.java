/*
 * Opens the RMESdata window from the plugin menu or toolbar. It requires a selected workspace,
 * initializes the shared data manager with this action's class loader and context, and builds the
 * main frame once inside an indeterminate task. Later clicks reuse that frame until it is closed.
 * The close listener clears the cached frame and re-enables the main window. When the application
 * runs only this module, closing the frame exits the JVM.
 */
package cl.cgs.rmesdata.plugin;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.RMDMainFrame;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;

public class RMDAction extends AbstractAction {

	private static final PluginLogger log = PluginServices.getLogger(RMDAction.class);
	private PluginContext pluginContext;
	/**
	 * The icon and name are static, resolved once when the class loads.
	 */
	private static final transient Icon icon = PluginServices.getInstance().getIcon("/icons", "plugin_rmesdata.png",
			RMDAction.class);
	private static final transient String name = Keys.get("RMESdata");
	private ClassLoader classLoader;
	private RMDMainFrame frame;

	/**
	 * This constructor and the next leave classLoader null, and that null is what gets passed to
	 * the data manager.
	 */
	public RMDAction(String title, PluginContext ctx) {
		super(title, icon);
		this.pluginContext = ctx;
	}

	public RMDAction(PluginContext ctx) {
		super(name, icon);
		pluginContext = ctx;
	}

	public RMDAction(PluginContext ctx, ClassLoader classLoader) {
		super(name, icon);
		pluginContext = ctx;
		this.classLoader = classLoader;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window mainForm = pluginContext.getMainForm();
		Workspace ws = pluginContext.getSelectedWorkspace();
		if (ws != null) {
			try {
				// The main form stays disabled during init and frame loading. It is re-enabled
				// after loading or in the catch block.
				mainForm.setEnabled(false);

				RMDDataManager dataManager = RMDDataManager.getInstance();
				dataManager.setClassLoader(classLoader);
				dataManager.setContext(pluginContext);
				// The data manager is re-initialized on every click, even when the frame already
				// exists.
				dataManager.init();

				// newFrame is captured before loading, so close listeners are attached only to a
				// frame built by this click.
				boolean newFrame = frame == null;
				if (frame == null) {
					RMDLoadFrameTask task = new RMDLoadFrameTask(ws.getChain());
					Utilities.runIndeterminateTask(mainForm, task);
					frame = task.getFrame();
				}
				if (newFrame && MainConfig.getInstance().isOnlyRmesdata()) {
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent e) {
							// Clearing the cached frame makes the next click build a new one.
							frame = null;
							RMDAction.this.pluginContext.getMainForm().setEnabled(true);
							System.exit(0);
						}
					});
				} else if (newFrame) {
					frame.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent e) {
							frame = null;
							RMDAction.this.pluginContext.getMainForm().setEnabled(true);
						}
					});
				}
				mainForm.setEnabled(true);
				mainForm.requestFocus();
				frame.requestFocus();
				frame.showMe();
			} catch (Exception ex) {
				mainForm.setEnabled(true);
				ex.printStackTrace();
			}
		} else {
			// Without a workspace, only a warning is shown.
			Utilities.showWarn(mainForm, Keys.Sin_espacio_de_trabajo);
		}
	}

	/**
	 * Tarea de carga del frame principal
	 *
	 */
	private class RMDLoadFrameTask extends IndeterminateMesTask {

		Chain chain;
		RMDMainFrame frame;

		public RMDLoadFrameTask(Chain chain) {
			this.chain = chain;
		}

		@Override
		public void run() {
			// The frame is built inside the task's run and read back through getFrame.
			frame = new RMDMainFrame(this.chain);
		}

		private RMDMainFrame getFrame() {
			return frame;
		}
	}

	@Override
	public Object getValue(String key) {
		// The tooltip is always the localized "RMESdata", whatever title was given to the
		// constructor.
		if (Action.SHORT_DESCRIPTION.equals(key)) {
			return Keys.get("RMESdata");
		}
		return super.getValue(key);
	}

}
