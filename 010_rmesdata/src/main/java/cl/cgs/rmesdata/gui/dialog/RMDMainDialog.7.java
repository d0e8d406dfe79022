package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.gui.dialog.form.VisualizeNoticeAux;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfReportSelector;
import java.awt.Frame;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import javax.swing.JOptionPane;

/**
 * Dialogo principal del modulo de datos RMD.
 */
public class RMDMainDialog extends javax.swing.JDialog {

	/**
	 * Variables Relacionadas al modelo del Loader
	 */
	/**
	 * Cadena de la cual se obtiene el subsistema raiz
	 */
	private cl.cgs.rmes.common.Chain chain;

	/** Modelo Tabla Detenciones */
	private cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable stopTable;

	/** Modelo Tabla Desempeno */
	private cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable performanceTable;

	/** Mapa de las Fuentes */
	private Map<String, ISource> mapSource;

	/** Dialogo de configuracion de Fuentes */
	private cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog sourcesDialog;

	/** Dialogo de configuracion del Sistema */
	private cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog preferencesDialog;

	/** Numero de Detenciones Totales desde FUENTES */
	private int nSourceDets = 0;

	/** Tarea para chequear las conexiones con las bases de datos */
	private CheckConnectionsTask checkConnectionTask;

	/** Timer que se reinicia al limpiar la grilla */
	private Timer timer = new Timer();

	/** Checkbox para seleccionar todo el desempeno */
	private javax.swing.JCheckBox checkboxSelectAllPerformance;

	/** Checkbox para seleccionar todas las detenciones */
	private javax.swing.JCheckBox checkboxSelectAllStops;

	private void menuItemCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemCloseActionPerformed
		this.closeDialog();
	}// GEN-LAST:event_menuItemCloseActionPerformed


	private void menuItemExpDetCSVActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemExpDetCSVActionPerformed
		this.exportStopsFromTableToFile();
	}// GEN-LAST:event_menuItemExpDetCSVActionPerformed

	private void menuItemConfigurarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemConfigurarActionPerformed
		sourcesDialog.showMe();
		this.updateImportStatusBar();
	}// GEN-LAST:event_menuItemConfigurarActionPerformed

	private void menuItemGuardarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemGuardarActionPerformed
		// Si se configuraron plugins, se deben guardar.
		if(sourcesDialog.isEnabledImport() || preferencesDialog.isEnabledImport()){
			this.savePluginData();
			this.saveChanges();
		}
	}// GEN-LAST:event_menuItemGuardarActionPerformed

	private void menuItemComplementarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemComplementarActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		this.complementStopsFromSources(true);
	}// GEN-LAST:event_menuItemComplementarActionPerformed


	private void menuItemExpDetRMESActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemExpDetRMESActionPerformed
		this.updateRMESRepository();

	}// GEN-LAST:event_menuItemExpDetRMESActionPerformed

	private void menuItemImpDetBaseDatosActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImpDetBaseDatosActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		this.updateImportStatusBar();
		this.importStopsFromDB();
	}// GEN-LAST:event_menuItemImpDetBaseDatosActionPerformed


	private void menuItemImpDetFuentesDatosActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImpDetFuentesDatosActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		// Verificar si se cargo el mapaDetcodes
		if(preferencesDialog.isDetCodeMapLoaded()){
			Set<String> mapSet = this.mapSource.keySet();
			int confirm = this.showImportConfirmationDialog(mapSet.toArray(new String[ mapSet.size()]), 1);
			// Si el usuario acepto, iniciar importar
			if(confirm == JOptionPane.OK_OPTION){
				IndeterminateMesTask importTask = new IndeterminateMesTask(){
					@Override
					public void run(){
						// Obtener detenciones de las fuentes y mostrarlas en el resumen
						nSourceDets = importStopsFromSources(false);
					}
				};
				// Importar desde fuentes
				Utilities.runIndeterminateTask(mf,importTask);
				// Si nSourceDets == 0 no hacer nada...
				if(nSourceDets > 0){
					IndeterminateMesTask complementTask = new IndeterminateMesTask() {
						@Override
						public void run() {
							// Completar las detenciones desde las fuentes
							complementStopsFromSources(false);
						}
					};
					Utilities.runIndeterminateTask(mf,complementTask);
					// Habilitar los botones de guardar, eliminar y limpiar las detenciones
					setStopsComponentsAfterImport();
                    JOptionPane.showMessageDialog(this,
                            Keys.get("Se_importaron_exitosamente") + " " + nSourceDets + " " + Keys.get("detenciones"));
				} else
                    JOptionPane.showMessageDialog(this,
                                                  Keys.get("No_se_importo_ninguna_detencion"),
                                                  Keys.get("Precaucion"),
                                                  JOptionPane.WARNING_MESSAGE);
			}
		}else
            JOptionPane.showMessageDialog(this,
                                          Keys.get("Falta_cargar_los_codigos_de_los_equipos"),
                                          Keys.get("Error"),
                                          JOptionPane.ERROR_MESSAGE);
	}// GEN-LAST:event_menuItemImpDetFuentesDatosActionPerformed


	private void formWindowClosing(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_formWindowClosing
		this.closeDialog();
		this.dispose();
	}// GEN-LAST:event_formWindowClosing

	private void menuItemImportarDetencionesActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImportarDetencionesActionPerformed
		this.importStops(true);
	}// GEN-LAST:event_menuItemImportarDetencionesActionPerformed

	private void menuItemExpDetPDFActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemExpDetPDFActionPerformed
		RMDPdfReportSelector pdfSelector = new RMDPdfReportSelector(null, this.chain.getRootSubsystem(),
				this.stopTable.getRDataTableModel(), this.performanceTable.getRDataTableModel(),null,sourcesDialog);
		pdfSelector.showMe();
	}// GEN-LAST:event_menuItemExpDetPDFActionPerformed

	private void buttonImportStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonImportStopsActionPerformed
		this.importStops(true);
	}// GEN-LAST:event_buttonImportStopsActionPerformed

	private void buttonSourcesConfigurationActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSourcesConfigurationActionPerformed
		sourcesDialog.showMe();
		this.updateImportStatusBar();
	}// GEN-LAST:event_buttonSourcesConfigurationActionPerformed

	private void buttonSaveConfigurationActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSaveConfigurationActionPerformed
		if(sourcesDialog.isEnabledImport() || preferencesDialog.isEnabledImport()){
			this.savePluginData();
			this.saveChanges();
		}
	}// GEN-LAST:event_buttonSaveConfigurationActionPerformed

	private void buttonImportFromDBActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonImportFromDBActionPerformed
		Utilities.runIndeterminateTask(this, checkConnectionTask);
		this.updateImportStatusBar();
		this.importStopsFromDB();
	}// GEN-LAST:event_buttonImportFromDBActionPerformed

	private void buttonComplementActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonComplementActionPerformed
		Utilities.runIndeterminateTask(this, checkConnectionTask);
		this.complementStops();
	}// GEN-LAST:event_buttonComplementActionPerformed

	private void buttonCleanStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonCleanStopsActionPerformed
		this.clearStopsFromGrid(true);
		timer.cancel();
		timer = new Timer(); //reiniciar timer...
	}// GEN-LAST:event_buttonCleanStopsActionPerformed

	private void buttonSaveStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSaveStopsActionPerformed
		Utilities.runIndeterminateTask(this, checkConnectionTask);
		this.saveStopsToDB();
	}// GEN-LAST:event_buttonSaveStopsActionPerformed

	private void buttonExportCSVActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExportCSVActionPerformed
		this.exportStopsFromTableToFile();
	}// GEN-LAST:event_buttonExportCSVActionPerformed

	private void buttonExportPDFActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExportPDFActionPerformed
		RMDPdfReportSelector pdfSelector = new RMDPdfReportSelector(this, this.chain.getRootSubsystem(),
				this.stopTable.getRDataTableModel(), this.performanceTable.getRDataTableModel(),null,sourcesDialog);
		pdfSelector.showMe();
	}// GEN-LAST:event_buttonExportPDFActionPerformed

	private void buttonExportRMESActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExportRMESActionPerformed
		this.updateRMESRepository();
	}// GEN-LAST:event_buttonExportRMESActionPerformed

	private void buttonAddStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonAddStopActionPerformed
		this.addStopData();
	}// GEN-LAST:event_buttonAddStopActionPerformed

	private void buttonCopyStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonCopyStopActionPerformed
		this.copyStopData();
	}// GEN-LAST:event_buttonCopyStopActionPerformed

	private void buttonPasteStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonPasteStopActionPerformed
		this.pasteStopData();
	}// GEN-LAST:event_buttonPasteStopActionPerformed

	private void buttonRemoveStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonRemoveStopActionPerformed
		this.removeStopData();
	}// GEN-LAST:event_buttonRemoveStopActionPerformed

	private void buttonGroupStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonGroupStopsActionPerformed
		this.groupData();
	}// GEN-LAST:event_buttonGroupStopsActionPerformed

	private void buttonBreakDownActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonBreakDownActionPerformed
		this.disjoinData();
	}// GEN-LAST:event_buttonBreakDownActionPerformed

	private void buttonAutocompleteActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonAutocompleteActionPerformed
		this.autoCompleteData();
	}// GEN-LAST:event_buttonAutocompleteActionPerformed

	private void buttonIncludeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonIncludeActionPerformed
		this.includeRMDData();
	}// GEN-LAST:event_buttonIncludeActionPerformed

	private void buttonExcludeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExcludeActionPerformed
		this.excludeRMDData();
	}// GEN-LAST:event_buttonExcludeActionPerformed

	private void buttonIncludeStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonIncludeStopsActionPerformed
		this.includeOrExludeAllStops(true);
	}// GEN-LAST:event_buttonIncludeStopsActionPerformed

	private void checkboxSelectAllStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_checkboxSelectAllStopsActionPerformed
		if(this.checkboxSelectAllStops.isSelected())
			this.stopTable.selectAllRData(true);
		else
			this.stopTable.clearSelection();
	}// GEN-LAST:event_checkboxSelectAllStopsActionPerformed

	private void buttonExcludeStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExcludeStopsActionPerformed
		this.includeOrExludeAllStops(false);
	}// GEN-LAST:event_buttonExcludeStopsActionPerformed

	private void buttonInheritActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonInheritActionPerformed
		this.inheritData();
	}// GEN-LAST:event_buttonInheritActionPerformed

	private void buttonEditStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonEditStopActionPerformed
		this.editStopData();
	}// GEN-LAST:event_buttonEditStopActionPerformed

	private void menuItemPreferenciasActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemPreferenciasActionPerformed
		// Mostrar el dialog de preferencias
		this.preferencesDialog.showMe();
		// Aceptar guarda y cierra, Aplicar solo guarda
		if(preferencesDialog.getConfirm() == JOptionPane.OK_OPTION){
			this.savePluginData();
			this.saveChanges();
			dispose();
		}else if(preferencesDialog.getConfirm() == 1){ // Aplicar
			this.savePluginData();
			this.saveChanges();
		}
		// Si cancelar ignorar los cambios...
	}// GEN-LAST:event_menuItemPreferenciasActionPerformed

	private void buttonValidateActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonValidateActionPerformed
		this.validateRMDData();
	}// GEN-LAST:event_buttonValidateActionPerformed

	private void buttonValidateStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonValidateStopsActionPerformed
		this.validateAllRMDStops();
	}// GEN-LAST:event_buttonValidateStopsActionPerformed

	private void menuItemValidarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemValidarActionPerformed
		this.validateAllRMDStops();
	}// GEN-LAST:event_menuItemValidarActionPerformed

	private void buttonSendAdvertisementsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSendAdvertisementsActionPerformed
		this.sendNotices();
	}// GEN-LAST:event_buttonSendAdvertisementsActionPerformed

	private void menuItemEnviarAvisosActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemEnviarAvisosActionPerformed
		this.sendNotices();
	}// GEN-LAST:event_menuItemEnviarAvisosActionPerformed

	private void buttonSyncronizeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSyncronizeActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		this.syncronize();
	}// GEN-LAST:event_buttonSyncronizeActionPerformed

	private void menuItemSincronizarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemSincronizarActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		this.syncronize();
	}// GEN-LAST:event_menuItemSincronizarActionPerformed

	private void menuItemLimpiarGrillaActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemLimpiarGrillaActionPerformed
		this.clearStopsFromGrid(true);
		timer.cancel();
		timer = new Timer(); //reiniciar timer...
	}// GEN-LAST:event_menuItemLimpiarGrillaActionPerformed

	private void menuItemActualizarAlmacenActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemActualizarAlmacenActionPerformed
		this.updateWareHouseAction();
	}// GEN-LAST:event_menuItemActualizarAlmacenActionPerformed

	private void menuItemIncluirActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemIncluirActionPerformed
		this.includeOrExludeAllStops(true);
	}// GEN-LAST:event_menuItemIncluirActionPerformed

	private void menuItemExcluirActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemExcluirActionPerformed
		this.includeOrExludeAllStops(false);
	}// GEN-LAST:event_menuItemExcluirActionPerformed

	private void buttonReadAdvertisementsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonReadAdvertisementsActionPerformed
		// Obtener la fuente Sap si esta configurada
		ISource sapSource = this.mapSource.get("SAP");
		// Obtener el numero de Aviso de lo que esta seleccionado en la grilla
		String numeroAviso = "";
		int row = stopTable.getSelectedRow();
		if(row != -1){
			cl.cgs.rmesdata.transform.core.data.stops.IRMDStop selectedStop = stopTable.getRDataTableModel().getRow(row);
			if(!selectedStop.getAviso().equals(Keys.NO_CONFIGURADO))
				numeroAviso = selectedStop.getAviso();
		}
		// Mostrar el dialogo para visualizar el aviso
		VisualizeNoticeAux visiualizeNotice = new VisualizeNoticeAux(MainSystem.getInstance().getMainForm(),
				checkConnectionTask, sapSource, numeroAviso);
		visiualizeNotice.showMe();
	}// GEN-LAST:event_buttonReadAdvertisementsActionPerformed

	private void menuItemLeerAvisoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemLeerAvisoActionPerformed
		// Obtener la fuente Sap si esta configurada
		ISource sapSource = this.mapSource.get("SAP");
		// Obtener el numero de Aviso de lo que esta seleccionado en la grilla
		String numeroAviso = "";
		int row = stopTable.getSelectedRow();
		if(row != -1){
			cl.cgs.rmesdata.transform.core.data.stops.IRMDStop selectedStop = stopTable.getRDataTableModel().getRow(row);
			if(!selectedStop.getAviso().equals(Keys.NO_CONFIGURADO))
				numeroAviso = selectedStop.getAviso();
		}
		// Mostrar el dialogo para visualizar el aviso
		VisualizeNoticeAux visiualizeNotice = new VisualizeNoticeAux((Frame) super.getParent(),checkConnectionTask, sapSource, numeroAviso);
		visiualizeNotice.showMe();
	}// GEN-LAST:event_menuItemLeerAvisoActionPerformed

	private void buttonAddPerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonAddPerformanceActionPerformed
		addPerformanceData();
	}// GEN-LAST:event_buttonAddPerformanceActionPerformed

	private void buttonCopyPerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonCopyPerformanceActionPerformed
		copyPerformanceData();
	}// GEN-LAST:event_buttonCopyPerformanceActionPerformed

	private void buttonPastePerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonPastePerformanceActionPerformed
		pastePerformanceData();
	}// GEN-LAST:event_buttonPastePerformanceActionPerformed

	private void buttonRemovePerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonRemovePerformanceActionPerformed
		removePerformanceData();
	}// GEN-LAST:event_buttonRemovePerformanceActionPerformed

	private void checkboxSelectAllPerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_checkboxSelectAllPerformanceActionPerformed
		if(this.checkboxSelectAllPerformance.isSelected())
			this.performanceTable.selectAllRData(true);
		else
			this.performanceTable.clearSelection();
	}// GEN-LAST:event_checkboxSelectAllPerformanceActionPerformed
}
