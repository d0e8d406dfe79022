/*
 * Opens the data module from the suite. setSuiteContext stores the shared suite context and builds
 * a project-open action bound to it. getActionModule returns an action that queues work on the
 * Swing event thread, and that work runs an indeterminate task. The task checks the login, then
 * either opens the module frame on the active workspace or first offers to open a project. It then
 * fires a "DATAFILL" property change carrying the new frame's menu bar and main panel.
 * setSuiteContext must run before the action fires, because both fields are read inside it.
 */
package cl.cgs.rmesdata.module;

import cl.cgs.lib.suitermes.core.SuiteContext;
import cl.cgs.lib.suitermes.util.modules.IModule;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.loginSuite.LoginSuite;
import cl.cgs.rmes.loginSuite.LoginSuiteManager;
import cl.cgs.rmes.resources.ModalSuite;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageSuiteOpenAction;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.RMDSuiteMainFrame;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ModuleRMD implements IModule {

	/**
	 * Shared suite context, assigned by setSuiteContext and null until then.
	 */
	SuiteContext suiteContext;
	/**
	 * Project-open action, rebuilt each time setSuiteContext is called.
	 */
	StorageSuiteOpenAction storageAction;
	
	@Override
	public AbstractAction getActionModule() {
		return new AbstractAction() {

			// Se informa al frame principal para que se actualice el menu
			private void fireDataFill(Object menubar, Object mainPanel) {
				// Listeners registered on the returned action receive the menu bar as the old
				// value and the main panel as the new value.
				firePropertyChange("DATAFILL", menubar, mainPanel);
			}

			@Override  
			public void actionPerformed(ActionEvent e) {
				EventQueue.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						try {
							IndeterminateMesTask task = new IndeterminateMesTask() {
								
								@Override
								public void run() {

									final LoginSuite loginRmes = LoginSuiteManager.getInstance().getLoginRmes();
									// Login is required only when none of the three site-specific
									// runs is active. A user profile of 0 counts as not logged in,
									// so the warning shows and nothing opens.
									if (!Utilities.runningAcademy() && !Utilities.runningColoso() 
											&& !Utilities.runningEscondida()
											&& loginRmes.getUserPerfil() == 0) {
										
										ModalSuite.showWarn(null, Keys.get2("Debe iniciar sesion para interactuar con el servidor"));
										return;
									}
									
									// A workspace is already open, so the module opens directly on
									// it.
									if(suiteContext.getActiveWorkspace() != null) {
										// Se crea el contexto y se abre una ventana (frame) del modulo
										RMDSuiteContext context = new RMDSuiteContext(suiteContext);
										RMDSuiteMainFrame frame = new RMDSuiteMainFrame(context, suiteContext.getActiveWorkspace(), suiteContext);
										// The frame already received the workspace in its
										// constructor; the module context gets it here as well.
										context.setActiveWorkspace(suiteContext.getActiveWorkspace());						        
	
								        //Se informa al frame principal para que se actualice el menu						        
								        fireDataFill(frame.getMainPanelModel().getMenubar(), frame.getMainPanel());
										
								        
									}  else {
										int option = ModalSuite.showYesNoDialog(suiteContext.getMf(),
												Utilities.getString("No_hay_ningun_proyecto_abierto_¿Desea_abrir_uno?"),
												Utilities.getString("Abrir"));
										// Any answer other than YES leaves without opening the
										// module.
										if (option == JOptionPane.YES_OPTION) {
											
											// Copies the project that the storage manager reports
											// as active into the suite context: its workspace,
											// dates and title.
											PropertyChangeListener listener = new PropertyChangeListener() {
												
												@Override
												public void propertyChange(PropertyChangeEvent evt) {
													RmesProject project = suiteContext.getStorageManager().getActivo();
													Workspace ws = project.getWorkspace();	
													
										        	suiteContext.setActiveWorkspace(ws);
										        	suiteContext.setLastModificationDate(project.getLastModificationDate());
										        	suiteContext.setCreateDate(project.getCreationDate());
										        	suiteContext.updateTitle(project.getName());
										        	
												}
											};
											// The listener is attached only for the duration of
											// the open call, and the finally block removes it so
											// later opens do not run it again.
											storageAction.addPropertyChangeListener(listener);
											try {
												// The open action is called with a null event. The
												// frame below is built from whatever active
												// workspace the suite context holds once this call
												// returns.
												storageAction.actionPerformed(null);
											} finally {
												storageAction.removePropertyChangeListener(listener);
											}
											
											// Se crea el contexto y se abre una ventana (frame) del modulo
											RMDSuiteContext context = new RMDSuiteContext(suiteContext);
											RMDSuiteMainFrame frame = new RMDSuiteMainFrame(context, suiteContext.getActiveWorkspace(), suiteContext);
											context.setActiveWorkspace(suiteContext.getActiveWorkspace());						        
		
									        //Se informa al frame principal para que se actualice el menu						        
									        fireDataFill(frame.getMainPanelModel().getMenubar(), frame.getMainPanel());
										}											
										
									}
								}
							};
							// The task runs with no parent window. Exceptions thrown while
							// building or starting it are only printed.
							Utilities.runIndeterminateTask(null, task);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
					
			}
		};
	}

	@Override
	public String getId() {
		return "cl.cgs.rmesdata";
	}

	@Override
	public void setSuiteContext(SuiteContext suiteContext) {
		this.suiteContext = suiteContext;
		// A new open action is bound to each context that is set.
		storageAction = new StorageSuiteOpenAction(null, suiteContext);
	}

}
