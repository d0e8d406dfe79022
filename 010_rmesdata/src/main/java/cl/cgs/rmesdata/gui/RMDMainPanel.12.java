package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.InformeTurno.RMDInformeTurnoMainDialog;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.VisualizeNoticeAux;
import cl.cgs.rmesdata.gui.dialog.historicDialog.RMDHistoricNoveltyView;
import cl.cgs.rmesdata.gui.dialog.historicDialog.RMDHistoricPerformanceView;
import cl.cgs.rmesdata.gui.dialog.historicDialog.RMDHistoricStopView;
import cl.cgs.rmesdata.gui.dialog.ict.RMDInformeConsolidadoMainDialog;
import cl.cgs.rmesdata.gui.dialog.report.RMDReporteIndicadoresMainDialog;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RMDMainPanel extends JPanel {

	private static final PluginLogger LOG = PluginServices.getLogger(RMDMainPanel.class);

	private Chain chain;
	private RMDTree tree;
	private RMDStopTable stopTable;
	private RMDPerformanceTable performanceTable;
	private RMDNoveltyTable noveltyTable;
	private Map<String, List<IRMDStop>> mapStops;
	private Map<String, List<IRMDStop>> mapStopsSources;
	private Map<String, List<RMDProduction>> mapProduction;
	private Map<String, ISource> mapSource;
	private RMDSourcesDialog sourcesDialog;
	private RMDPreferencesDialog preferencesDialog;
	private RMDProcessorManager processorManager;
	private CheckConnectionsTask checkConnectionTask;
	private Timer timer = new Timer();
	private JCheckBox buttonExportNick;
	private JCheckBox checkFilterDeletedStops;
	private JCheckBox checkboxSelectAll;
	private JCheckBox checkboxSelectAllNovelty;
	private JCheckBox checkboxSelectAllPerformance;

	private void checkboxSelectAllActionPerformed(ActionEvent evt) {
		if (checkboxSelectAll.isSelected()) {
			stopTable.selectAllRData(true);
		} else {
			stopTable.clearSelection();
		}
	}

	private void buttonValidateActionPerformed(ActionEvent evt) {
		validateRMDData();
	}

	private void buttonEditStopActionPerformed(ActionEvent evt) {
		editStopData();
	}

	private void buttonAddStopActionPerformed(ActionEvent evt) {
		addStopData();
		setEnabledExportStopsComponents(true);
	}

	private void buttonCopyStopActionPerformed(ActionEvent evt) {
		copyStopData();
	}

	private void buttonPasteStopActionPerformed(ActionEvent evt) {
		pasteStopData();
	}

	private void buttonRemoveStopActionPerformed(ActionEvent evt) {
		removeStopData();
	}

	private void buttonGroupStopsActionPerformed(ActionEvent evt) {
		groupData();
	}

	private void buttonBreakDownActionPerformed(ActionEvent evt) {
		disjoinData();
	}

	private void buttonAutocompleteActionPerformed(ActionEvent evt) {
		autoCompleteData();
	}

	private void buttonInheritActionPerformed(ActionEvent evt) {
		inheritData();
	}

	private void buttonIncludeActionPerformed(ActionEvent evt) {
		includeRMDData();
	}

	private void buttonExcludeActionPerformed(ActionEvent evt) {
		excludeRMDData();
	}

	private void buttonSourcesConfigurationActionPerformed(ActionEvent evt) {
		sourcesDialog.showMe();
		updateImportStatusBar();
	}

	private void buttonSaveConfigurationActionPerformed(ActionEvent evt) {
		if (sourcesDialog.isEnabledImport() || preferencesDialog.isEnabledImport()) {
			savePluginData();
			saveChanges();
		}
	}

	private void buttonImportDataActionPerformed(ActionEvent evt) {
		LOG.debug("Antes de this.importData(true);");
		importData(true);
		LOG.debug("Despues de this.importData(true);");

	}

	private void buttonImportFromDBActionPerformed(ActionEvent evt) {
		Utilities.runIndeterminateTask(null, checkConnectionTask);
		updateImportStatusBar();
		importDataFromDB();
	}

	private void buttonIncludeStopsActionPerformed(ActionEvent evt) {
	}

	private void buttonExcludeStopsActionPerformed(ActionEvent evt) {
		exludeAllStops();
	}

	private void buttonValidateStopsActionPerformed(ActionEvent evt) {
		validateAllRMDStops();
	}

	private void buttonCleanDataActionPerformed(ActionEvent evt) {
		clearDataFromGrid(true);
		timer.cancel();
		timer = new Timer();
	}

	private void buttonSendAdvertisementsActionPerformed(ActionEvent evt) {
		sendNotices();
	}

	private void buttonReadAdvertisementsActionPerformed(ActionEvent evt) {
		Utilities.runIndeterminateTask(null, checkConnectionTask);
		ISource genSource = null;
		Set<Map.Entry<String, ISource>> entrySet = mapSource.entrySet();
		for (Iterator<Map.Entry<String, ISource>> iterator = entrySet.iterator(); iterator.hasNext();) {
			ISource source = iterator.next().getValue();
			String label = source.getDescriptorName();
			if (source.isSuccessfullyConnected()) {
				if (label == "SAP") {
					genSource = mapSource.get("SAP");
				}
				if (label == "EllipseSOAP") {
					genSource = mapSource.get("EllipseSOAP");
				}
			}
		}
		String numeroAviso = "";
		int row = stopTable.getSelectedRow();
		if (row != -1) {
			IRMDStop selectedStop = stopTable.getRDataTableModel().getRow(row);
			if (!selectedStop.getAviso().equals(Keys.NO_CONFIGURADO)) {
				numeroAviso = selectedStop.getAviso();
			}
		}
		VisualizeNoticeAux visiualizeNotice = new VisualizeNoticeAux(null, checkConnectionTask, genSource, numeroAviso);
		visiualizeNotice.showMe();
	}

	private void buttonComplementActionPerformed(ActionEvent evt) {
		Utilities.runIndeterminateTask(null, checkConnectionTask);
		complementStops();
	}

	private void buttonSaveDataActionPerformed(ActionEvent evt) {
		buttonSaveDataAction();
	}

	private void buttonSyncronizeActionPerformed(ActionEvent evt) {
		Utilities.runIndeterminateTask(null, checkConnectionTask);
		syncronize();
	}

	private void buttonExportPDFActionPerformed(ActionEvent evt) {
		stopTable.autoSort();
		performanceTable.autoSort();
		noveltyTable.autoSort();
		RMDInformeTurnoMainDialog it = new RMDInformeTurnoMainDialog(null, chain, stopTable.getRDataTableModel(),
				performanceTable.getRDataTableModel(), noveltyTable.getRDataTableModel(), mapProduction, sourcesDialog,
				processorManager);
		it.showMe();
		stopTable.sortByLast();
	}

	private void buttonExportCSVActionPerformed(ActionEvent evt) {
		stopTable.autoSort();
		performanceTable.autoSort();
		noveltyTable.autoSort();
		exportDataFromTableToFile();
	}

	private void buttonExportRMESActionPerformed(ActionEvent evt) {
		stopTable.autoSort();
		performanceTable.autoSort();
		noveltyTable.autoSort();
		updateRMESRepository();
	}

	private void checkboxSelectAllPerformanceActionPerformed(ActionEvent evt) {
		if (checkboxSelectAllPerformance.isSelected()) {
			performanceTable.selectAllRData(true);
		} else {
			performanceTable.clearSelection();
		}
	}

	private void buttonAddPerformanceActionPerformed(ActionEvent evt) {
		addPerformanceData();
		updateEquipmentStatusBar();
		setEnabledExportStopsComponents(true);
	}

	private void buttonCopyPerformanceActionPerformed(ActionEvent evt) {
		copyPerformanceData();
		updateEquipmentStatusBar();
	}

	private void buttonPastePerformanceActionPerformed(ActionEvent evt) {
		pastePerformanceData();
	}

	private void buttonRemovePerformanceActionPerformed(ActionEvent evt) {
		removePerformanceData();
		updateEquipmentStatusBar();
	}

	private void buttonValidatePerformanceActionPerformed(ActionEvent evt) {
		validatePData();
	}

	private void checkboxSelectAllNoveltyActionPerformed(ActionEvent evt) {
		if (checkboxSelectAllNovelty.isSelected()) {
			noveltyTable.selectAllRData(true);
		} else {
			noveltyTable.clearSelection();
		}
	}

	private void buttonValidateNoveltyActionPerformed(ActionEvent evt) {
		validateNData();
	}

	private void buttonAddNoveltyActionPerformed(ActionEvent evt) {
		noveltyTable.addRMDData();
		tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
		setEnabledExportStopsComponents(true);
	}

	private void buttonCopyNoveltyActionPerformed(ActionEvent evt) {
		copyNoveltyData();
		updateEquipmentStatusBar();
	}

	private void buttonPasteNoveltyActionPerformed(ActionEvent evt) {
		pasteNoveltyData();
	}

	private void buttonRemoveNoveltyActionPerformed(ActionEvent evt) {
		noveltyTable.removeRMDData();
		tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
	}

	private void buttonStopHistoryActionPerformed(ActionEvent evt) {
		if (stopTable.getSelectedRow() >= 0) {
			Utilities.runIndeterminateTask(null, checkConnectionTask);
			IRMDStop selectedStop = stopTable.getSelectedStop();
			IRMDStop sourcesStop;
			String labelWarehouse = sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			if (warehouse.isSuccessfullyConnected()) {
				List<IRMDStop> stops = mapStopsSources.get(getSelectedNode().getNickname());
				sourcesStop = null;
				for (IRMDStop sstop : stops) {
					if (sstop.getCodigoDetencion().equals(selectedStop.getCodigoDetencion())) {
						sourcesStop = sstop;
					}
				}
				RMDHistoricStopView hStopView = new RMDHistoricStopView(null, warehouse, selectedStop, sourcesStop,
						sourcesDialog.getEndDate());
				hStopView.showMe();
			} else {
				JOptionPane.showMessageDialog(this, Keys.get("No_se_pudo_establecer_la_conexion_con_la_fuente_de_datos"),
						Keys.Error, JOptionPane.WARNING_MESSAGE);
			}
			stopTable.getRDataTableModel().fireTableDataChanged();
			tree.fireTableStructureChanged();
			updateEquipmentStatusBar();
			stopTable.updateUI();
		}
	}

	private void buttonPerformanceHistoryActionPerformed(ActionEvent evt) {
		if (performanceTable.getSelectedRow() >= 0) {
			Utilities.runIndeterminateTask(null, checkConnectionTask);
			String labelWarehouse = sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			if (warehouse.isSuccessfullyConnected()) {
				RMDHistoricPerformanceView hPerfView = new RMDHistoricPerformanceView(null, warehouse,
						performanceTable.getSelectedPerformance());
				hPerfView.showMe();
			} else {
				JOptionPane.showMessageDialog(this, Keys.get("No_se_pudo_establecer_la_conexion_con_la_fuente_de_datos"),
						Keys.Error, JOptionPane.WARNING_MESSAGE);
			}
			performanceTable.updateUI();
		}
	}

	private void buttonNoveltyHistoryActionPerformed(ActionEvent evt) {
		if (noveltyTable.getSelectedRow() >= 0) {
			Utilities.runIndeterminateTask(null, checkConnectionTask);
			String labelWarehouse = sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			if (warehouse.isSuccessfullyConnected()) {
				RMDHistoricNoveltyView hNovelView = new RMDHistoricNoveltyView(null, warehouse,
						noveltyTable.getSelectedNovelty());
				hNovelView.showMe();
			} else {
				JOptionPane.showMessageDialog(this, Keys.get("No_se_pudo_establecer_la_conexion_con_la_fuente_de_datos"),
						Keys.Error, JOptionPane.WARNING_MESSAGE);
			}
			noveltyTable.updateUI();
		}
	}

	private void buttonICTActionPerformed(ActionEvent evt) {
		RMDInformeConsolidadoMainDialog ict = new RMDInformeConsolidadoMainDialog(null, chain, sourcesDialog,
				processorManager);
		ict.showMe();

	}

	private void checkFilterDeletedStopsActionPerformed(ActionEvent evt) {
		stopTable.filter(checkFilterDeletedStops.isSelected());
	}

	private void butonReportIndicatorsActionPerformed(ActionEvent evt) {
		IInterval inter = new Interval(sourcesDialog.getStartDate(), sourcesDialog.getEndDate());
		RMDReporteIndicadoresMainDialog reportDialog = new RMDReporteIndicadoresMainDialog(null, true, chain, mapStops,
				inter);
		reportDialog.setVisible(true);

	}

	private void shiftExpressComboboxActionPerformed(ActionEvent evt) {
	}

	private void buttonExportNickActionPerformed(ActionEvent evt) {
		chain.setExportNickDataFill(buttonExportNick.isSelected());
	}

}
