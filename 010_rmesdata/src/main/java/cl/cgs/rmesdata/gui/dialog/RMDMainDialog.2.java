package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTNotAllCheckable;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.main.storage.RMESSaveFileException;
import cl.cgs.rmes.main.storage.StorageOdb;
import cl.cgs.rmes.main.storage.StorageUtilities;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.extract.stops.PeriodicImportStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.UpdateForSelectedTask;
import cl.cgs.rmesdata.gui.dialog.form.RMDAddStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.StopExtractorException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.transform.tree.RMDTreeCellEditor;
import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class RMDMainDialog extends JDialog {

	private static final PluginLogger LOG = PluginServices.getLogger(RMDMainDialog.class);

	private Chain chain;
	private RMDTree tree;
	private RMDStopTable stopTable;
	private RMDPerformanceTable performanceTable;
	private Map<String, List<IRMDStop>> mapStops;
	private Map<String, ISource> mapSource;
	private List<Integer> stopImportedIndexes;
	private List<Integer> performanceImportedIndexes;
	private RMDSourcesDialog sourcesDialog;
	private RMDPreferencesDialog preferencesDialog;
	private RMDEditStopDialog editStopDialog;
	private Date lastDate = null;
	private int[] nServer;
	private int nDetsToExport = 0;	// cantidad de detenciones validadas encontradas para exportar
	private RMDProcessorManager processorManager;
	 
	
	private UpdateForSelectedTask updateForSelectedTask;

	/*
	 * Timer para ejecutar procesos períodicos en segundo plano
	 */
	private Timer timer = new Timer();
	private Date autoStartDate;
	
	private final String IMPORT=RMDPropertiesManager.getValue(
			0, "IMPORT");
	

	private JLabel labelEquipment;    
	private JLabel labelImport;       
	private JLabel labelUser;

	/**
	 * Guarda los cambios en la BD.
	 */
/////////////////////////////////////////////(INICIO) GUARDAR LA BASE DE DATOS ODB //////////////////////////////////////////
	private void savePluginData() {
		// CARGAR LA INFORMACION DE LOS DIALOGOS DE FUENTES

		sourcesDialog.getCheckBoxWarehouse();
		sourcesDialog.getCheckBoxPI();
		sourcesDialog.getCheckBoxMySQL();
		sourcesDialog.getCheckBoxSQLServer();
		sourcesDialog.getCheckBoxDispatch();
		sourcesDialog.getCheckBoxEllipse();
		sourcesDialog.getCheckBoxEllipseSOAP();
		sourcesDialog.getCheckBoxSAP();
		sourcesDialog.getCheckBoxCSV();
		sourcesDialog.getCheckBoxSimPISystem();
		sourcesDialog.getCheckBoxSimSAP();
		sourcesDialog.getDbmsWarehouse();



		// CARGAR LA INFORMACION DE LOS DIALOGOS DE PREFERENCIAS

		preferencesDialog.getConfigurations();
		preferencesDialog.getStopMinFields();
		preferencesDialog.getMapTupleType();
		preferencesDialog.getStopEditables();
		getIndexVisible();

		

		// CARGAR LA INFORMACION GUARDADA EN LA BASE DE DATOS

		RMDDataManager rDataManager = RMDDataManager.getInstance();
		RMDPersistent preferences = rDataManager.getData();

		preferences.getFromDateSave();
		preferences.getToDateSave();


		rDataManager.savePluginData();

	}
	
	private Map<Integer,Integer> getIndexVisible(){
		stopTable.calculateIndexInvisible();
		return stopTable.getIndexVisible();
	}
/////////////////////////////////////// (FIN) GUARDAR LA BASE DE DATOS ODB ////////////////////////////////////////////
	private void saveChanges() {

/////////////////////////////////////// (INICIO) GUARDADO DE EVENTOS /////////////////////////////////////////////////
		final MainForm mf = MainSystem.getInstance().getMainForm();
		try {
			final Workspace ws = RMDDataManager.getInstance().getContext().getSelectedWorkspace();

			final File file = StorageUtilities.getSaveFile(ws, false);
			IndeterminateMesTask task = new IndeterminateMesTask() {
				@Override
				public void run() {
					try {
						setProgressMessage(Keys.get("RMD_MSG_SAVE_CHANGES"));

 						ws.getForm().saveDisplayData();
						StorageOdb.getInstance().save(file, ws);
	
					} catch (RMESSaveFileException ex) {
						Utilities.showException(mf, ex);
					}
				}
			};
			
			if (file != null) {
				Utilities.runIndeterminateTask(mf, task);
			}

		} catch (Exception ex) {
			Utilities.showWarn(mf, Keys.get("Error_al_guardar_el_archivo"));
		}
	}
//////////////////////////////////////// (FIN) GUARDADO DE EVENTOS ///////////////////////////////////////////////////	

	
	/**
	 * Importa las detenciones desde los ISource informados.
	 * @param automatic
	 *            true si la tarea es invocada por el Timer.
	 * @return cantidad de detenciones importadas.
	 */
	public int importStopsFromSources(boolean automatic) {

		Date startDate, endDate;
		if (automatic){
			startDate = autoStartDate;
			endDate = new Date();
			if (autoStartDate == null || startDate == null || startDate.after(endDate)){
				return 0;
			}
		}else{
			startDate = sourcesDialog.getStartDate();
			endDate = sourcesDialog.getEndDate();
		}

		int totalDets = 0;

		try {
			if (automatic)
				LOG.info("Importando desde ["+IRMDStop.dateFormatter.format(startDate)+"] hasta ["+IRMDStop.dateFormatter.format(endDate)+"]");
			totalDets = processorManager.extractDataFromSources(startDate,
					endDate);
			processorManager.refreshData();
			autoStartDate = endDate;
		} catch (StopExtractorException ex) {
			if (!automatic) {
				JOptionPane.showMessageDialog(this, Keys.get("Error_al_importar_las_detenciones_desde_la_fuente")+ " " + ex.getLabelSource() + ":\n" + ex.getMessage(), Keys.get("Error"),
						JOptionPane.ERROR_MESSAGE);
				RMDMainDialog.LOG.debug(ex.getMessage());
			}
		}

		if (totalDets > 0) {
			totalDets = processorManager.crossCheckedMapStops(startDate, endDate);
			initStopTablePanel();
			activateRDataTree();
			tree.fireTableStructureChanged();
		}
		return totalDets;
	}
	
	/**
	 * Importa las detenciones registradas en la BD
	 */
	private void importStopsFromDB() {
		
		if (this.preferencesDialog.isDetCodeMapLoaded()) {
			final String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			if (warehouse.isSuccessfullyConnected()) {
				final Date startDate = this.sourcesDialog.getStartDate();
				final Date endDate = this.sourcesDialog.getEndDate();
				
				final String[] mapSources = {labelWarehouse};
				int confirm = showImportConfirmationDialog(mapSources, 2);
				if (confirm == 0) {  // aceptar
					
					IndeterminateMesTask task = new IndeterminateMesTask() {
						@Override
						public void run() {
							try {
								setProgressMessage(Keys.get("RMD_MSG_IMPORT_STOPS_DB"));
									
								nServer = processorManager.extractDataFromDB(labelWarehouse, startDate, endDate);
								stopImportedIndexes = processorManager.getStopImportedIndexes();	// indices validados recien importados
								performanceImportedIndexes = processorManager.getPerformanceImportedIndexes();
									
							} catch (StopExtractorException ex) {
								JOptionPane.showMessageDialog(null,
										Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(), 
										Keys.get("Error"),
										JOptionPane.ERROR_MESSAGE);
								
								RMDMainDialog.LOG.debug(ex.getMessage());
							}
						}
					};
					
					MainForm mf = MainSystem.getInstance().getMainForm();
					Utilities.runIndeterminateTask(mf, task);
						
					processorManager.crossCheckedMapStops(startDate, endDate);
					processorManager.refreshData();
					
					if (nServer[0] > 0 || nServer[1] > 0) {	// [0] -> detenciones filtradas ; [1] -> rendimientos filtrados
						setStopsComponentsAfterImport();
						String msg = Keys.get("Se_importaron_exitosamente") + " " + nServer[0] + " " + Keys.get("detenciones");
						if (PerformancePropertiesManager.hasPerformance()) {
							msg += " " + Keys.get("y") + " " + nServer[1] + " " + Keys.get("perdidas_por_rendimientos");
						}
						JOptionPane.showMessageDialog(this, msg);	
					} else {
						JOptionPane.showMessageDialog(this,	Keys.get("No_se_importo_ninguna_detencion"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
					}
					
					initStopTablePanel();
					activateRDataTree();
					tree.fireTableStructureChanged();
				}
			} else {
				JOptionPane.showMessageDialog(this,	Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this, Keys.get("Falta_cargar_los_codigos_de_los_equipos"), Keys.get("Error"),	JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * IMPORTA LAS DETENCIONES VALIDADAS DESDE LA BD DEL SERVIDOR GLOBAL
	 * hasta el repositorio RMES activo, para DETs Codificadas
	 */
	private void importStopsFromDBToExport() {
		
		if (this.preferencesDialog.isDetCodeMapLoaded()) {
			// conexion al warehouse:
			final String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			
			if (warehouse.isSuccessfullyConnected()) {
				
				final String[] mapSources = {labelWarehouse};
				int confirm = showImportConfirmationDialogToExport(mapSources, 2);
				if (confirm == 0) {  // aceptar
					
					IndeterminateMesTask task = new IndeterminateMesTask() {
						@Override
						public void run() {
							try {
								setProgressMessage(Keys.get("RMD_MSG_IMPORT_STOPS_DB_TO_EXPORT_1"));
									
								nDetsToExport = processorManager.extractStopsFromDBToExport(labelWarehouse);	// detenciones importadas
									
							} catch (StopExtractorException ex) {
								JOptionPane.showMessageDialog(null,
										Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(), 
										Keys.get("Error"),
										JOptionPane.ERROR_MESSAGE);
								
								RMDMainDialog.LOG.debug(ex.getMessage());
							}
						}
					};
					
					MainForm mf = MainSystem.getInstance().getMainForm();
					Utilities.runIndeterminateTask(mf, task);
					
					if (nDetsToExport > 0) {
						
						JOptionPane.showMessageDialog(this,
								Keys.get("Se_encontraron_exitosamente") + " " + nDetsToExport + " " + Keys.get("detenciones_validadas"));
						
						List<IRMDStop> stopsToExport = processorManager.getStopsToExport();
						this.exportStopsFromDBToRMESRepository(stopsToExport); // exporta al repositorio RMES activo
						
					} else {
						JOptionPane.showMessageDialog(this,	Keys.get("No_se_encontro_ninguna_detencion_validada"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
					}
				}
			} else {
				JOptionPane.showMessageDialog(this,	Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this, Keys.get("Falta_cargar_los_codigos_de_los_equipos"), Keys.get("Error"),	JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	/**
	 * importa las detenciones guardadas en el repositorio RMES ODB
	 * a través de las fuentes de datos (warehouse) 
	 * 
	 * @param message
	 *            true si se muestra el resultado de la importación.
	 */
	private void importStopsFromDBandDataSources(boolean message) {

		String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
		Date startDate = this.sourcesDialog.getStartDate();
		Date endDate = this.sourcesDialog.getEndDate();

		try {
			processorManager.extractDataFromDB(labelWarehouse, startDate, endDate);
			stopImportedIndexes = processorManager.getStopImportedIndexes();
			performanceImportedIndexes = processorManager.getPerformanceImportedIndexes();
			
		} catch (StopExtractorException ex) {
			JOptionPane.showMessageDialog(this, Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(),
					Keys.get("Error"),
					JOptionPane.ERROR_MESSAGE);
		
			LOG.debug(ex.getMessage());
		}
		
		startDate = (lastDate != null) ? lastDate : startDate;
		if (startDate.before(endDate)) {
			
			try {
				processorManager.extractDataFromSources(startDate, endDate);
			} catch (StopExtractorException ex) {
				JOptionPane.showMessageDialog(null,
						Keys.get("Error_al_importar_las_detenciones_desde_la_fuente")+ " " + ex.getLabelSource() + ":\n" + ex.getMessage(), Keys.get("Error"),
						JOptionPane.ERROR_MESSAGE);
				
				LOG.debug(ex.getMessage());
			}
		}
		
		int totalDets = processorManager.crossCheckedMapStops(startDate, endDate);
		processorManager.refreshData();
		if (totalDets > 0) {
			complementStopsFromSources(false);
			if (message) {
				JOptionPane.showMessageDialog(getParent(), Keys.get("Se_importaron_exitosamente") + " " + totalDets + " " + Keys.get("detenciones"));	
			}
			setStopsComponentsAfterImport();
			
		} else if (message) {
			JOptionPane.showMessageDialog(this,	Keys.get("No_se_importo_ninguna_detencion"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
		}
		autoStartDate = sourcesDialog.getEndDate();
		
		String sourceMode = sourcesDialog.getMode();
		if (IMPORT.equals("AUTOMATIC") && !sourceMode.equals("MANUAL")) {
			LOG.info("delay["+PeriodicImportStopsTask.DELAY+"]");
			if (sourceMode.equals("TURNO")){
				Date now = new Date();
				if (autoStartDate.after(now)){ // la importación automática no parte desde una fecha futura
					autoStartDate = now;
				}
			}
			timer.schedule(new PeriodicImportStopsTask(timer, this), PeriodicImportStopsTask.DELAY);
		}
		
		initStopTablePanel();
		initPerformanceTablePanel();
		activateRDataTree();
		tree.fireTableStructureChanged();
	}

	/**
	 * Asigna el renderizador y editor del árbol, selecciona la primera fila
	 * y actualiza las tablas.
	 */
	private void activateRDataTree() {

		RMDStopTableModel stopTableModel = (stopTable) != null ? stopTable.getRDataTableModel() : null;
		RMDPerformanceTableModel productionTableModel = (performanceTable != null) ? performanceTable.getRDataTableModel() : null;
		RMDTreeCellEditor cellComp = new RMDTreeCellEditor(stopTableModel,
				productionTableModel, null, new TTNotAllCheckable(), null);

		tree.setDefaultRenderer(IMesNode.class, cellComp);
		tree.setDefaultEditor(IMesNode.class, cellComp);

		tree.setRowSelectionInterval(0, 0);
		tree.setColumnSelectionInterval(0, tree.getColumnCount() - 1);

		updateForSelected(true);
	}

	/**
	 * Actualiza barra de estado y las tablas de detenciones y producción.
	 * @param start
	 *            verdadero si se prepara la base de datos para ser mostrada
	 *            por vez primera, falso si se actualizan los paneles de
	 *            detenciones y producción en base a un registro modificado.
	 */
	public void updateForSelected(boolean start) {
		IMesNode selectedNode = tree.getSelectedNodeView();
		if (start) {
			updateStopTable(selectedNode);
		} else {
			updateForSelectedTask.setSelectedNode(selectedNode);
			Utilities.runIndeterminateTask(this, updateForSelectedTask);
		}
		updateProductionTable(selectedNode);
		updateEquipmentStatusBar();
	}

	/**
	 * Actualiza la tabla de detenciones para el nodo indicado
	 * 
	 * @param selectedNode
	 *            nodo a considerar
	 */
	public void updateStopTable(IMesNode selectedNode) {
		if (stopTable != null) {
			stopTable.update(selectedNode, this.chain.getSimocaManager());
		}
	}

	/**
	 * Actualiza la tabla de rendimientos para el nodo indicado
	 * 
	 * @param selectedNode
	 *            nodo a considerar
	 */
	public void updateProductionTable(IMesNode selectedNode) {
		if (performanceTable != null) {
			performanceTable.update(selectedNode);
		}
	}

	/**
	 * Actualiza barra de estado, según el equipo correspondiente al nodo seleccionado.
	 */
	public void updateEquipmentStatusBar() {
		if (stopTable != null) {

			IMesNode selectedNode = this.tree.getSelectedNodeView();
			String nodeName = selectedNode.getName();
			String nodeNickName = selectedNode.getNickname();
			int rowCount = this.stopTable.getRowCount();
			String rowsString = Integer.toString(rowCount);
			String included = this.getIncludeStops(nodeNickName);

			labelEquipment.setText(nodeName + " (" + nodeNickName + ") : "
					+ included + "/" + rowsString + " "
					+ Keys.Detenciones_Incluidas);
		}
	}

	public void updateImportStatusBar() {
		final Date startDate = this.sourcesDialog.getStartDate();
		final Date endDate = this.sourcesDialog.getEndDate();
		final String mode = this.sourcesDialog.getMode();

		labelImport.setText(Keys.get("Modo")+" "+mode.toLowerCase()+ " [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "]");
	}
	
	public void updateUserStatusBar() {
		
		String username =  RMDCredentialManager.USERNAME;
		String perfilStr = Keys.get("Administrador");
		
		if (Utilities.runningAndina() || Utilities.runningCodelcoCorporativo() || Utilities.runningEnterpriseChuqui()) {
			if (RMDCredentialManager.runningOperator()) {
				perfilStr = Keys.get("Operador");
			} else if (RMDCredentialManager.runningJefeTurno()) {
				perfilStr = Keys.get("Jefe_de_Turno");
			} else if (RMDCredentialManager.runningAnalista()) {
				perfilStr = Keys.get("Analista");
			} else if (RMDCredentialManager.runningEspectador()) {
				perfilStr = Keys.get("Espectador");
			} else if (RMDCredentialManager.runningAdministrador()) {
				perfilStr = Keys.get("Administrador");
			}
		} 
		
		labelUser.setText(username + " (" + perfilStr + ")");
	}

	/**
	 * Entrega la cantidad de detenciones incluidas para un equipo.
	 * 
	 * @param selectedNode
	 *            nodo asociado al equipo seleccionado.
	 * @return cantidad de detenciones.
	 */
	private String getIncludeStops(String selectedNode) {
		int included = 0;

		List<IRMDStop> stops = mapStops.get(selectedNode);
		Iterator<IRMDStop> iterator = stops.listIterator();
		while (iterator.hasNext()) {
			IRMDStop stop = (IRMDStop) iterator.next();
			if (stop.isRegistrada()) {
				included++;
			}
		}
		return String.valueOf(included);
	}

	/**
	 * Edita parcialmente el contenido la detención seleccionada.
	 */
	public void editStopData() {
		 
		try {
			IRMDStop selectedStop = this.stopTable.getSelectedStop();
			if (selectedStop != null) {
				IMesNode node = this.getSelectedNode();
				this.editStopDialog.setValues(this.stopTable, this.tree, node, this);
				this.editStopDialog.showMe();
				this.tree.fireTableStructureChanged();
				updateEquipmentStatusBar();
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
	}
	
	/**
	 * Categoriza la detención seleccionada.
	 */
	public void categorizeStopData(String tipoCode, String modoCode, String causaCode) {
		this.stopTable.categorizeRMDData(tipoCode, modoCode, causaCode);
		this.tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
	}
	
	/**
	 * Agrega una detención manual.
	 */
	public void addStopData() {
		RMDAddStopDialog dialog = new RMDAddStopDialog(null, true);
		
		dialog.setValues(this.stopTable, this.tree, this.stopTable.getSelectedSubsystem(), this);
		dialog.showMe();
		this.tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
	}
	
	/**
	 * Elimina la detención seleccionada.
	 */
	public void removeStopData() {
		this.stopTable.removeRMDData();
		this.tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
	}

	/**
	 * Ejecuta la rutina en {@link RMDStopTable} que incluye el registro de detención seleccionado
	 * en el cálculo de las pérdidas de disponibilidad y/o eficiencia.
	 */
	public void includeRMDData() {
		this.stopTable.includeRMDData(); // realiza la modificacion en la tabla
		this.tree.fireTableStructureChanged(); // actualiza el arbol
		updateEquipmentStatusBar();
	}

	/**
	 * Ejecuta la rutina en {@link RMDStopTable} que excluye el registro de detención seleccionado
	 * en el cálculo de las pérdidas de disponibilidad y/o eficiencia.
	 */
	public void excludeRMDData() {
		this.stopTable.excludeRMDData(); // realiza la modificacion en la tabla
		this.tree.fireTableStructureChanged(); // actualiza el arbol
		updateEquipmentStatusBar();
	}

	public void validateRMDData() {
		String msg = Keys.get("Se_validaran_las_detenciones_incluidas_del_equipo") + "\n\n"
						+ Keys.get("MSG_NOTA_VALIDAR_DETENCIONES1") + "\n"
						+ Keys.get("MSG_NOTA_VALIDAR_DETENCIONES2") + "\n\n"
						+ Keys.get("Desea_continuar") + "\n";
		
		int confirm = JOptionPane.showConfirmDialog(this, msg, Keys.get("Validar_detenciones_del_equipo"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);  
		if (confirm == 0) {
			this.stopTable.validateRMDData();
			this.tree.fireTableStructureChanged();
			updateEquipmentStatusBar();
		}
	}
}
