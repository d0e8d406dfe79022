package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTNotAllCheckable;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.extract.stops.PeriodicImportStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDIFramePeriodicImportStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.exception.StopExtractorException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.transform.tree.RMDTreeCellEditor;
import java.awt.Cursor;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RMDMainPanel extends JPanel {

    private static final PluginLogger LOG = PluginServices.getLogger(cl.cgs.rmesdata.gui.RMDMainPanel.class);

    private Chain chain;
    private RMDTree tree;
    private RMDStopTable stopTable;
    private RMDPerformanceTable performanceTable;
    private RMDNoveltyTable noveltyTable;
    private Map<String, ISource> mapSource;

    // Almacenan las Ã¯Â¿Â½ndices de los datos descargados de la BD
    private List<Integer> stopImportedIndexes;
    private List<Integer> performanceImportedIndexes;
    private List<Integer> noveltyImportedIndexes;

    private RMDSourcesDialog sourcesDialog;
    private RMDPreferencesDialog preferencesDialog;

    private Date lastDate = null;
    private int[] nServer;

    private int totalImportedDets = 0;
    private int totalImportedPerfs = 0;
    private int totalImportedNovs = 0;

    private RMDProcessorManager processorManager;

    /**
     * Tarea automÃ¯Â¿Â½tica
     */
    private Timer timer = new Timer();

    /**
     * Fecha de inicio de la importaciÃ¯Â¿Â½n automÃ¯Â¿Â½tica
     */
    private Date autoStartDate;

    private Date lastImportTime = Calendar.getInstance().getTime();

    private final String IMPORT = RMDPropertiesManager.getValue(0, "IMPORT");

    private JCheckBox checkFilterDeletedStops;

    private void sinchronizePerformanceTableIndex(Map<String, Boolean> visibleMap, Map<Integer, Integer> indexMap) {
        int displacedOffset = 0;
        for (int colIndex : indexMap.keySet()) {
            String colName = PerformanceModeManager.getKeyFromIndex(colIndex);
            if (!visibleMap.get(colName)) {
                indexMap.put(colIndex, indexMap.size() - 1 - displacedOffset);
                displacedOffset++;
            }
        }
    }

    private void sinchronizeStopTableIndex(Map<String, Boolean> visibleMap, Map<Integer, Integer> indexMap) {
        int displacedOffset = 0;
        for (int colIndex : indexMap.keySet()) {
            String colName = StopModeManager.getKeyFromIndex(colIndex);
            if (!visibleMap.get(colName)) {
                indexMap.put(colIndex, indexMap.size() - 1 - displacedOffset);
                displacedOffset++;
            }
        }
    }

    private void sinchronizeNoveltyTableIndex(Map<String, Boolean> visibleMap, Map<Integer, Integer> indexMap) {
        int displacedOffset = 0;
        for (int colIndex : indexMap.keySet()) {
            String colName = NoveltyModeManager.getKeyFromIndex(colIndex);
            if (!visibleMap.get(colName)) {
                indexMap.put(colIndex, indexMap.size() - 1 - displacedOffset);
                displacedOffset++;
            }
        }
    }

    private Map<Integer, Integer> getStopIndex() {
        stopTable.calculateIndexInvisible();
        return stopTable.getIndexVisible();
    }

    private Map<Integer, Integer> getPerformanceIndex() {
        performanceTable.calculatePerformanceIndex();
        return performanceTable.getPerformanceIndex();
    }

    private Map<Integer, Integer> getNoveltyIndex() {
        noveltyTable.calculateNoveltyIndex();
        return noveltyTable.getNoveltyIndex();
    }

    private void saveChanges() {
        try {
            final PluginContext pcontext = RMDDataManager.getInstance().getContext();
            final Workspace ws = pcontext.getSelectedWorkspace();

            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    try {
                        this.setProgressMessage(Keys.get("RMD_MSG_SAVE_CHANGES"));
                        MainForm mform = (MainForm) pcontext.getMainForm();
                        ModuleContext mcontext = mform.getContext();
                        StorageManager sm = mcontext.getStorageManager();
                        sm.saveProject(ws.getProject());
                    } catch (Exception ex) {
                        Logger.getLogger(cl.cgs.rmesdata.gui.RMDMainPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            };
            Utilities.runIndeterminateTask(null, task);
        } catch (Exception ex) {
            Utilities.showWarn(null, (String) Keys.get("Error_al_guardar_el_archivo"));
        }
    }

    /**
     * ImportaciÃ¯Â¿Â½n de datos desde las fuentes, manual o automÃ¯Â¿Â½tica
     */
    public int importStopsFromSources(boolean automatic) {

        Date startDate;
        Date endDate;
        if (automatic) {
            startDate = autoStartDate;
            endDate = new Date();
            if (autoStartDate == null || startDate == null || startDate.after(endDate)) {
                return 0;
            }
        } else {
            startDate = sourcesDialog.getStartDate();
            endDate = sourcesDialog.getEndDate();
        }

        int totalDets = 0;
        int totalPerfs = 0;
        try {
            if (automatic) {
                LOG.info("Importando desde [" + IRMDStop.dateFormatter.format(startDate)
                        + "] hasta [" + IRMDStop.dateFormatter.format(endDate) + "]");
            }
            totalDets = processorManager.extractDataFromSources(startDate, endDate);
            processorManager.refreshData();
            // Establece la Ã¯Â¿Â½ltima hora de importaciÃ¯Â¿Â½n
            autoStartDate = endDate;
        } catch (StopExtractorException ex) {
            if (!automatic) {
                JOptionPane.showMessageDialog(null, (String) Keys.get("Error_al_importar_los_datos_desde_la_fuente")
                        + " " + ex.getLabelSource() + ":\n" + ex.getMessage(), (String) Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                LOG.debug(ex.getMessage());
            }
        } catch (Exception ex) {
            LOG.debug("ERROR", ex);
        }
        LOG.debug("totalDets: " + totalDets);
        if (totalDets > 0) {
            totalDets = processorManager.crossCheckedMapStops(startDate, endDate);
            totalPerfs = processorManager.crossCheckedMapPerformance(startDate, endDate);
            initStopTablePanel();
            activateRDataTree();
            tree.fireTableStructureChanged();
        }
        return totalDets;
    }

    private void importDataFromDB() {
        if (preferencesDialog.isImporRestrictionEnabled()) {
            if (!allowedImport()) {
                return;
            }
        }

        if (preferencesDialog.isDetCodeMapLoaded()) {
            String labelWarehouse = sourcesDialog.getDbmsWarehouse();
            WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
            if (warehouse.isSuccessfullyConnected()) {
                final Date startDate = sourcesDialog.getStartDate();
                final Date endDate = sourcesDialog.getEndDate();
                String[] mapSources = {labelWarehouse};
                int confirm = showImportConfirmationDialog(mapSources, 2);
                if (confirm == JOptionPane.YES_OPTION) {
                    IndeterminateMesTask task = new IndeterminateMesTask() {
                        @Override
                        public void run() {
                            try {
                                this.setProgressMessage(Keys.get("RMD_MSG_IMPORT_STOPS_DB"));
                                nServer = processorManager.extractDataFromDB(labelWarehouse, startDate, endDate);
                                stopImportedIndexes = processorManager.getStopImportedIndexes();
                                performanceImportedIndexes = processorManager.getPerformanceImportedIndexes();
                                noveltyImportedIndexes = processorManager.getNoveltyImportedIndexes();
                            } catch (StopExtractorException ex) {
                                JOptionPane.showMessageDialog(null, (String) Keys.get("Error_al_importar_los_datos_desde_la_fuente") + " BD: " + ex.getMessage(), (String) Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                                LOG.debug(ex.getMessage());
                            }
                        }
                    };
                    Utilities.runIndeterminateTask(null, task);
                    // crossCheckedMap
                    IndeterminateMesTask crossCheckTask = new IndeterminateMesTask() {
                        @Override
                        public void run() {
                            totalImportedDets = processorManager.crossCheckedMapStops(startDate, endDate);
                            totalImportedPerfs = processorManager.crossCheckedMapPerformance(startDate, endDate);
                            totalImportedNovs = processorManager.crossCheckedMapNovelty(startDate, endDate);
                        }
                    };
                    Utilities.runIndeterminateTask(null, crossCheckTask);
                    processorManager.refreshData();

                    if ((nServer[0] > 0) || (nServer[1] > 0) || (nServer[2] > 0)) {
                        setStopsComponentsAfterImport();
                        String msgString = Keys.get("Se_importaron_exitosamente") + " " + totalImportedDets + " " + (String) Keys.get("datos");

                        if (PerformancePropertiesManager.hasPerformance()) {
                            msgString = Keys.get("Se_importaron_exitosamente") + ":\n-"
                                    + totalImportedDets + " " + (String) Keys.get("Detenciones") + "\n-"
                                    + totalImportedPerfs + " " + (String) Keys.get("Perdidas_Rendimiento") + "\n-"
                                    + totalImportedNovs + " " + (String) Keys.get("Novedades");
                        }

                        JOptionPane.showMessageDialog(this, msgString);
                    } else {
                        JOptionPane.showMessageDialog(null, (String) Keys.get("No_se_importo_ningun_dato"), (String) Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
                    }
                    initStopTablePanel();
                    activateRDataTree();
                    tree.fireTableStructureChanged();
                }
            } else {
                JOptionPane.showMessageDialog(null, (String) Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), (String) Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, (String) Keys.get("Falta_cargar_los_codigos_de_los_equipos"), (String) Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * ImportaciÃ¯Â¿Â½n manual y automÃ¯Â¿Â½tica desde la BD y desde archivos
     *
     * @param message Indica si muestra un mensaje o no al terminar la
     * importaciÃ¯Â¿Â½n.
     */
    private void importDataFromDBandDataSources(boolean message) {
        LOG.debug("1.5-Entrando a importDataFromDBandDataSources(boolean message)");
        String labelWarehouse = sourcesDialog.getDbmsWarehouse();
        Date startDate = sourcesDialog.getStartDate();
        Date endDate = sourcesDialog.getEndDate();

        boolean allConnectionsCheck = sourcesDialog.checkConnections();

        try {
            if (allConnectionsCheck) {
                nServer = processorManager.extractDataFromDB(labelWarehouse, startDate, endDate);
                stopImportedIndexes = processorManager.getStopImportedIndexes();
                performanceImportedIndexes = processorManager.getPerformanceImportedIndexes();
                noveltyImportedIndexes = processorManager.getNoveltyImportedIndexes();
            }
        } catch (StopExtractorException ex) {
            JOptionPane.showMessageDialog(null, (String) Keys.get("Error_al_importar_los_datos_desde_la_fuente") + " BD: " + ex.getMessage(), (String) Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            LOG.debug(ex.getMessage());
            allConnectionsCheck = false;
        }
        LOG.debug("1.6-allConnectionsCheck pasado linea 1512");
        startDate = (lastDate != null) ? lastDate : startDate;

        if (startDate.before(endDate)) {
            try {
                if (allConnectionsCheck) {
                    processorManager.extractDataFromSources(startDate, endDate);
                }
            } catch (StopExtractorException ex) {
                JOptionPane.showMessageDialog(null, (String) Keys.get("Error_al_importar_los_datos_desde_la_fuente")
                        + " " + ex.getLabelSource() + ":\n" + ex.getMessage(), (String) Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                LOG.debug(ex.getMessage());
            }
        }
        LOG.debug("1.7-allConnectionsCheck pasado linea 1529");
        int totalDets = 0;
        int totalPerfs = 0;
        int totalNovs = 0;

        totalDets = processorManager.crossCheckedMapStops(startDate, endDate);

        if (PerformancePropertiesManager.hasPerformance()) {
            totalPerfs = processorManager.crossCheckedMapPerformance(startDate, endDate);
        }
        if (NoveltyPropertiesManager.hasNovelty()) {
            totalNovs = processorManager.crossCheckedMapNovelty(startDate, endDate);
        }

        // carry over
        RMDDataManager manager = RMDDataManager.getInstance();
        if (manager.getData().getSplitStopsOnShiftChange() && Utilities.runningCandelaria()) {
            processorManager.carryOver(labelWarehouse);
        }

        LOG.debug("1.8-antes de processorManager.refreshData();");
        processorManager.refreshData();

        if ((totalDets > 0) || (totalPerfs > 0) || (totalNovs > 0)) {
            complementStopsFromSources(false);

            if (message) {
                String msgString = Keys.get("Se_importaron_exitosamente") + " " + totalDets + " " + (String) Keys.get("detenciones");
                if (PerformancePropertiesManager.hasPerformance()) {
                    msgString = Keys.get("Se_importaron_exitosamente") + ":\n-"
                            + totalDets + " " + (String) Keys.get("Detenciones") + "\n-"
                            + totalPerfs + " " + (String) Keys.get("Perdidas_Rendimiento") + "\n-"
                            + totalNovs + " " + (String) Keys.get("Novedades");
                }
                JOptionPane.showMessageDialog(getParent(), msgString);
            }
            if (sourcesDialog.getCheckBoxWarehouse().isSelected()) {
                setStopsComponentsAfterImport();
            }
        } else {
            if (message) {
                JOptionPane.showMessageDialog(null, (String) Keys.get("No_se_importo_ningun_dato"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
                setComponentsBeforeImport();
            }
        }
        autoStartDate = sourcesDialog.getEndDate();

        String sourceMode = sourcesDialog.getMode();
        LOG.debug("1.9-antes de if (IMPORT.equals(\"AUTOMATIC\") && (!sourceMode.equals(RMDSourcesDialog.MODO_MANUAL)))");
        // si hay importaciÃ¯Â¿Â½n periÃ¯Â¿Â½dica programada y el modo de importaciÃ¯Â¿Â½n
        // es automÃ¯Â¿Â½tico...
        if (IMPORT.equals("AUTOMATIC") && (!sourceMode.equals("MANUAL"))) {
            //DELAY, en mlSeg
            LOG.info("delay[" + PeriodicImportStopsTask.DELAY + "]");
            if (sourceMode.equals("TURNO")) {
                Date now = new Date();
                if (autoStartDate.after(now)) {
                    autoStartDate = now;
                }
            }
            timer.schedule(new RMDIFramePeriodicImportStopsTask(timer, this), PeriodicImportStopsTask.DELAY);
        }
        initStopTablePanel();
        stopTable.filter(checkFilterDeletedStops.isSelected());
        LOG.debug("1.10-this.initPerformanceTablePanel();");
        initPerformanceTablePanel();
        initNoveltyTablePanel();
        activateRDataTree();
        lastImportTime = Calendar.getInstance().getTime();
        tree.fireTableStructureChanged();
        LOG.debug("1.11-despues de this.tree.fireTableStructureChanged(); FIN importDataFromDBandDataSources");

    }

    private boolean allowedImport() {
        boolean allowed = true;
        if (!restrictedImportForProfile()) {
            return allowed;
        }

        Date startDate = sourcesDialog.getStartDate();
        Date endDate = sourcesDialog.getEndDate();
        Date restrictionDate = preferencesDialog.getImportRestrictionDate();

        // modo 0: no se permiten datos posteriores; modo 1: no se permiten datos previos
        if (preferencesDialog.getImportRestrictionMode() == 0) {

            if (endDate.after(restrictionDate)) {
                allowed = false;
            }
        } else if (preferencesDialog.getImportRestrictionMode() == 1) {
            if (startDate.before(restrictionDate)) {
                allowed = false;
            }
        }
        if (!allowed) {
            String OUTPUT_DATE_FORMAT = "dd-MM.yyyy HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
            String msg = "";
            if (preferencesDialog.getImportRestrictionMode() == 0) {
                msg = Keys.get2("No_se_pueden_descargar_datos_posteriores_a") + ": " + sdf.format(restrictionDate);
            } else {
                msg = Keys.get2("No_se_pueden_descargar_datos_previos_a") + ": " + sdf.format(restrictionDate);
            }

            JOptionPane.showMessageDialog(null, msg, Keys.get("Advertencia"), JOptionPane.WARNING_MESSAGE);
        }

        return allowed;
    }

    private boolean restrictedImportForProfile() {
        int perfil = RMDCredentialManager.PROFILE;
        return (Boolean) preferencesDialog.getImportRestrictionProfiles().get(perfil);
    }

    private void activateRDataTree() {
        RMDStopTableModel stopTableModel = stopTable != null ? stopTable.getRDataTableModel() : null;
        RMDPerformanceTableModel productionTableModel = performanceTable != null ? performanceTable.getRDataTableModel() : null;
        RMDNoveltyTableModel noveltyTableModel = noveltyTable != null ? noveltyTable.getRDataTableModel() : null;
        RMDTreeCellEditor cellComp = new RMDTreeCellEditor(stopTableModel, productionTableModel, noveltyTableModel, new TTNotAllCheckable(), null);

        tree.setDefaultRenderer(IMesNode.class, cellComp);

        tree.setRowSelectionInterval(0, 0);
        tree.setColumnSelectionInterval(0, tree.getColumnCount() - 1);

        updateForSelected();
    }

    public void updateForSelected() {
        updateForNode(tree.getSelectedNodeView());
    }

    public void updateForNode(IMesNode node) {

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateStopTable(node);

        if (NoveltyPropertiesManager.hasNovelty()) {
            updateNoveltyTable(node);
        }

        if (PerformancePropertiesManager.hasPerformance()) {
            updateProductionTable(node);
        }
        updateEquipmentStatusBar();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void updateStopTable(IMesNode selectedNode) {
        if (stopTable != null) {
            stopTable.update(selectedNode, chain.getSimocaManager());
        }
    }

    public void updateProductionTable(IMesNode selectedNode) {
        if (performanceTable != null) {
            performanceTable.update(selectedNode);
        }
    }

    public void updateNoveltyTable(IMesNode selectedNode) {
        if (noveltyTable != null) {
            noveltyTable.update(selectedNode,chain.getSimocaManager());
        }
    }
}
