package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.VisualizeNoticeAux;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfReportSelector;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RMDMainPanel extends JPanel {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDMainPanel.class);
    
    private Chain chain;
    private  RMDTree tree;
    private  RMDStopTable stopTable;
    private  RMDPerformanceTable performanceTable;
    private  RMDNoveltyTable noveltyTable;
                    
    private Map<String, ISource> mapSource;
    
    private RMDSourcesDialog sourcesDialog;
    private RMDPreferencesDialog preferencesDialog;
    
    private int nSourceDets = 0;

    private RMDProcessorManager processorManager;
    private CheckConnectionsTask checkConnectionTask;

    private Timer timer = new Timer();

    /**
     * ***************************************************************
     * Se exportan los datos de la tabla a la base de datos
     *****************************************************************
     */
    private void saveDataToDB() {
        saveDataToDB(false);
    }

    private void saveDataToDB(boolean silent) {
         String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
         WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
         if (warehouse.isSuccessfullyConnected()) {
             int confirm = 0;
             if (!silent) {
                confirm = showSaveStopsConfirmationDialog();
             }

            if (confirm == 0) {
                IndeterminateMesTask task = new IndeterminateMesTask() {
                    @Override
                    public void run() {
                        setProgressMessage(Keys.get("RMD_MSG_UPDATE_DB"));
                        exportDataFromTableToDB();
                    }
                };
                Utilities.runIndeterminateTask(null, task);
            }
        } else {
            if (!silent) {
                JOptionPane.showMessageDialog(null, Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
             }
        }
    }
    
    private void saveStopsToRMESServer() {
        String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            int confirm = showExportStopsConfirmationDialog();
            if (confirm == 0) {
                IndeterminateMesTask task = new IndeterminateMesTask() {
                    @Override
                    public void run() {
                    }
                };
                Utilities.runIndeterminateTask(null, task);
            }
        } else {
            JOptionPane.showMessageDialog(null, Keys.get("No_se_ha_podido_establecer_conexion_con_RMESServer"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * * Limpia la grilla de información **
     */
    private void clearDataFromGrid(boolean message) {
        int confirm = 0;
        if (message) {
            confirm = showCleanConfirmationDialog();
        }

        if (confirm == 0) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    processorManager.clearMapData();
                    stopTable.clearMapFiltered();
                }
            };
            Utilities.runIndeterminateTask(null, task);
            initStopTablePanel();
            initPerformanceTablePanel();
            initNoveltyTablePanel();
            activateRDataTree();
            setComponentsBeforeImport();
            tree.fireTableStructureChanged();
        }
    }

    private void setComponentsBeforeImport() {
        setEnabledImportStopsComponents(true);
        setEnabledExportStopsComponents(false);
    }

    /**
     * **********************************************************************
     * Rellena con datos la tabla desde el "clipboard"
     ************************************************************************
     */
    public void pasteNoveltyData() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            String ln = Utilities.getLineSeparator();
            if (cb != null) {
                String data = (String) cb.getData(DataFlavor.stringFlavor);
                String[] parse = data.split(ln);
                int numReplaces = parse.length;
                noveltyTable.getSelectedRow();

                boolean validated = false;
                for (int i = 0; i < numReplaces; i++) {
                    String clipboard = parse[i];
                    String[] params = clipboard.split(" - ");
                    if (params.length == NoveltyModeManager.NUMBER_OF_FIELDS_VISIBLE - 4) {
                        validated = Boolean.parseBoolean(params[9]);
                        if (validated) {
                            break;
                        }
                    }
                }

                if (!validated){
                    for (int i = 0; i < numReplaces; i++) {
                        String novelln = parse[i];
                        if (!novelln.equals("")) {
                            RMDNovelty novelty = new RMDNovelty(novelln, noveltyTable.getSelectedSubsystem());

                            RMDNoveltyTableModel noveltyModel = (RMDNoveltyTableModel) noveltyTable.getModel();
                            noveltyModel.pasteNovelty(novelty);
                        }
                    }
                    tree.fireTableStructureChanged();
                    updateEquipmentStatusBar();
                }
            }
        } catch (UnsupportedFlavorException | IOException ex) {
            Logger.getLogger(RMDMainDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * **********************************************************************
     * Rellena con datos la tabla desde el "clipboard"
     ************************************************************************
     */
    public void pasteStopData() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            String ln = Utilities.getLineSeparator();
            if (cb != null) {
                String data = (String) cb.getData(DataFlavor.stringFlavor);
                String[] parse = data.split(ln);
                int numReplaces = parse.length;
                stopTable.getSelectedRow();

                boolean validated = false;
                for (int i = 0; i < numReplaces; i++) {
                    String clipboard = parse[i];
                    String[] params = clipboard.split(" - ");
                    if (params.length == RMDStop.NUMBER_OF_FIELDS_VISIBLE - 4) {
                        validated = Boolean.parseBoolean(params[13]);
                        if (validated) {
                            break;
                        }
                    }
                }

                if (!validated){
                    for (int i = 0; i < numReplaces; i++) {
                        String stopln = parse[i];
                        RMDStop stop = new RMDStop(stopln, stopTable.getSelectedSubsystem());

                        RMDStopTableModel stopModel = (RMDStopTableModel) stopTable.getModel();
                        if (stop.getFechaInicioDetencion() != null) {
                            stopModel.pasteStop(stop);
                        }
                    }

                    stopTable.getRDataTableModel().fireTableDataChanged();
                    tree.fireTableStructureChanged();
                    updateEquipmentStatusBar();
                }
            }
        } catch (UnsupportedFlavorException | IOException ex) {
            Logger.getLogger(RMDMainDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * **************************************************************************************
     * Agrega los contenidos celdas seleccionadas al "clipboard" del computador
     ****************************************************************************************
     */
    public void copyStopData() {
        String copy = "";
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = Utilities.getLineSeparator();
        
        RMDStopTableModel model = (RMDStopTableModel) stopTable.getModel();
        
        int filas[] = stopTable.getSelectedRows();
        for (int i = 0; i < filas.length; i++) {
            IRMDStop stop = model.getRow(filas[i]);
            copy = copy + stop.toClipboard() + ln;
        }

        StringSelection ss = new StringSelection(copy);
        cb.setContents(ss, ss);
    }

    /**
     * **************************************************************************************
     * Agrega los contenidos celdas seleccionadas al "clipboard" del computador
     ****************************************************************************************
     */
    public void copyNoveltyData() {
        String copy = "";
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = Utilities.getLineSeparator();
        
        RMDNoveltyTableModel model = (RMDNoveltyTableModel) noveltyTable.getModel();
        
        int filas[] = noveltyTable.getSelectedRows();
        for (int i = 0; i < filas.length; i++) {
            IRMDNovelty novelty = model.getRow(filas[i]);
            copy = copy + novelty.toClipboard() + ln;
        }

        StringSelection ss = new StringSelection(copy);
        cb.setContents(ss, ss);
    }
    
    public void saveFechas(){
        Date fromDate = this.sourcesDialog.getStartDate();
        Date toDate = this.sourcesDialog.getEndDate();
        
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        preferences.setFromDateSave(fromDate);
        preferences.setToDateSave(toDate);
        preferences.setEndLastExport(toDate);
        
        manager.savePluginData();
        
        saveChanges();
    }

    private int showImportConfirmationDialog(String[] mapSources, int importType) {
        Map<String, ISource> mapDataSource = this.sourcesDialog.getMapDataSource();
        Date startDate = this.sourcesDialog.getStartDate();
        Date endDate = this.sourcesDialog.getEndDate();
        boolean hasSource = false;
        String sourcesName = "";

        for(String key : mapSources) {
            ISource source = mapDataSource.get(key);
            switch (importType) {
                case (1):
                    if (!key.equals(ISource.LABEL_WAREHOUSE_MYSQL) && !key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER)) {
                        if (source.isSuccessfullyConnected()) {
                            sourcesName += key + ", ";
                            hasSource = true;
                        }
                    }
                    break;
                case (2):
                    if (key.equals(ISource.LABEL_WAREHOUSE_MYSQL) || key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER)) {
                        if (source.isSuccessfullyConnected()) {
                            sourcesName += ISource.LABEL_ALMACEN_RMESDATA + ", ";
                            hasSource = true;
                        }
                    }
                    break;
                case (3):
                    if (source.isSuccessfullyConnected()) {
                        if (key.equals(ISource.LABEL_WAREHOUSE_MYSQL) || key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER)) {
                            sourcesName += ISource.LABEL_ALMACEN_RMESDATA + ", ";
                        } else {
                            sourcesName += key + ", ";
                        }
                        hasSource = true;
                    }
                    break;
            }
        }

        if (hasSource) {
            String instrucciones = Keys.get("Se_importara_informacion_desde_las_fuentes_de_datos") + "\n\t [" + sourcesName.substring(0, sourcesName.length() - 2) + "]\n"
                    + Keys.get("Entre_las_siguientes_fechas") + "\n\t [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "]\n\n"
                    + Keys.get("Desea_continuar");

            int confirm = JOptionPane.showConfirmDialog(null, instrucciones, Keys.get("Importacion_de_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            return confirm;
        } else {
            String instrucciones = Keys.get("No_existe_ningun_origen_de_datos_para_la_importacion");
            JOptionPane.showMessageDialog(null, instrucciones, Keys.get("Importacion_de_detenciones"), JOptionPane.INFORMATION_MESSAGE);
            return JOptionPane.NO_OPTION;
        }
    }
    
    private int showExportStopsConfirmationDialog() {
        String instrucciones = Keys.get("Se_exportaran_todos_los_datos_de_la_planta_a_RMESServer") + " \n" + Keys.get("Desea_continuar");
        int confirm = JOptionPane.showConfirmDialog(null, instrucciones, Keys.get("Guardar_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        return confirm;
    }

    private int showSaveStopsConfirmationDialog() {
        Date startDate = this.sourcesDialog.getStartDate();
        Date endDate = this.sourcesDialog.getEndDate();
        String instrucciones = Keys.get("Se_exportaran_todos_los_datos_de_la_planta_al_almacen_RmesData") + ",\n"
                + Keys.get("para_el_periodo") + " [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "].\n \n "
                + Keys.get("Desea_continuar") + "\n";
        int confirm = JOptionPane.showConfirmDialog(null, instrucciones, Keys.get("Guardar_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return confirm;
    }

    
    private int showSaveConfigurationConfirmationDialog() {
        int confirm = JOptionPane.showOptionDialog(this, Keys.get("Desea_guardar_los_cambios_realizados"),
                Keys.get("Guardar_Cambios"),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                null, null);
        return confirm;
    }

    public IMesNode getSelectedNode() {
        return tree.getSelectedNode();
    }

    private int showCleanConfirmationDialog() {
        int confirm = JOptionPane.showConfirmDialog(null, Keys.get("Desea_vaciar_la_grilla_de_datos"), Keys.get("Limpiar_Grilla"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        return confirm;
    }


    public void showMe() {
        Dimension dimension = Utilities.getRelativeSizeFromScreen(0.9, 0.9);
        this.setSize(dimension);
        this.setVisible(true);
    }

    public void complementStops() {
        String msg = Keys.get("Se_complementara_la_informacion_de_detenciones_con_las_fuentes_de_datos") + "\n\n"
                + Keys.get("Desea_continuar") + "\n";
        int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.get("Complementar"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == 0) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    setProgressMessage(Keys.get("RMD_MSG_COMPLEMENTS_STOPS"));

                    try {
                        complementStopsFromSources(true);
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(null, ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
                    }

                }
            };
            Utilities.runIndeterminateTask(null, task);
        }
    }

    private void menuItemConfigurarActionPerformed(ActionEvent evt) {
        sourcesDialog.showMe();
    }

    private void menuItemGuardarActionPerformed(ActionEvent evt) {
        if(this.sourcesDialog.isEnabledImport() || this.preferencesDialog.isEnabledImport()){
            savePluginData();                        
            saveChanges();            
        }
    }

    private void menuItemImportarDetencionesActionPerformed(ActionEvent evt) {
        importData(true);
    }

    private void menuItemImpDetFuentesDatosActionPerformed(ActionEvent evt) {
        Utilities.runIndeterminateTask(null, this.checkConnectionTask);
        if (this.preferencesDialog.isDetCodeMapLoaded()) {
            Set<String> mapSet = mapSource.keySet();
            int confirm = showImportConfirmationDialog(mapSet.toArray(new String[mapSet.size()]), 1);
            if (confirm == 0) {
                IndeterminateMesTask importTask = new IndeterminateMesTask() {
                    @Override
                    public void run() {
                        nSourceDets = importStopsFromSources(false);
                    }
                };
                Utilities.runIndeterminateTask(null, importTask);
            
                if (nSourceDets > 0) {
                    IndeterminateMesTask complementTask = new IndeterminateMesTask() {
                        @Override
                        public void run() {
                            complementStopsFromSources(false);
                        }
                    };
                    Utilities.runIndeterminateTask(null, complementTask);
                
                    JOptionPane.showMessageDialog(this, Keys.get("Se_importaron_exitosamente") + " " + nSourceDets + " " + Keys.get("detenciones"));
                }else{
                    JOptionPane.showMessageDialog(null,Keys.get("No_se_importo_ninguna_detencion"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            JOptionPane.showMessageDialog(null,Keys.get("Falta_cargar_los_codigos_de_los_equipos"), Keys.get("Error"),JOptionPane.ERROR_MESSAGE);
        }
    }

    private void menuItemImpDetBaseDatosActionPerformed(ActionEvent evt) {
        Utilities.runIndeterminateTask(null, this.checkConnectionTask);
        updateImportStatusBar();
        importDataFromDB();
        
    }

    private void menuItemExpDetPDFActionPerformed(ActionEvent evt) {
        RMDPdfReportSelector selector = new RMDPdfReportSelector(null, this.chain.getRootSubsystem(), stopTable.getRDataTableModel(),
                performanceTable.getRDataTableModel(), noveltyTable.getRDataTableModel(), this.sourcesDialog);
        selector.showMe();
    }

    private void menuItemExpDetCSVActionPerformed(ActionEvent evt) {
        exportDataFromTableToFile();
    }

    private void menuItemExpDetRMESActionPerformed(ActionEvent evt) {
        exportStopsFromTableToRMESRepository();
        
    }

    private void menuItemCloseActionPerformed(ActionEvent evt) {
        close();
    }

    private void menuItemEnviarAvisosActionPerformed(ActionEvent evt) {
        sendNotices();
    }

    private void menuItemComplementarActionPerformed(ActionEvent evt) {
        Utilities.runIndeterminateTask(null, this.checkConnectionTask);
        complementStopsFromSources(true);
    }

    private void menuItemSincronizarActionPerformed(ActionEvent evt) {
        Utilities.runIndeterminateTask(null, this.checkConnectionTask);
            syncronize();
    }

    private void menuItemValidarActionPerformed(ActionEvent evt) {
        validateAllRMDStops();
    }
    
    private void menuItemLimpiarGrillaActionPerformed(ActionEvent evt) {
        clearDataFromGrid(true);
        timer.cancel();
        timer = new Timer();
    }
    
    private void menuItemPreferenciasActionPerformed(ActionEvent evt) {
        preferencesDialog.showMe();
        LOG.debug("confirm: " + preferencesDialog.getConfirm());
        if(preferencesDialog.getConfirm() == 0){
            savePluginData();
            saveChanges();
            close();
        }else if(preferencesDialog.getConfirm() == 1){
            savePluginData();
            saveChanges();
        }
    
    }
    
    private void menuItemLeerAvisoActionPerformed(ActionEvent evt) {
        ISource sapSource = mapSource.get("SAP");
        String numeroAviso = "";
        int row = stopTable.getSelectedRow();
        if(row != -1){
            IRMDStop selectedStop = stopTable.getRDataTableModel().getRow(row);
            if(!selectedStop.getAviso().equals(Keys.NO_CONFIGURADO)){
                numeroAviso = selectedStop.getAviso();
            }
        
        }
        VisualizeNoticeAux visiualizeNotice = new VisualizeNoticeAux(null, this.checkConnectionTask, sapSource, numeroAviso);
        visiualizeNotice.showMe();
    }
    
    public void updateRMESRepository() {
        String exportRepository = RMDPropertiesManager.getValue(0, "EXPORT_REPOSITORY");
        if(exportRepository.equals("LOCAL")){
            List<Tuple> tuples = exportStopsFromTableToRMESRepository(); 
            if(tuples != null && !Utilities.runningColoso() && 
                    (RMDCredentialManager.runningAnalista() || RMDCredentialManager.runningAdministrador())){
                saveDataToDB();            
            }        
        }else if(exportRepository.equals("WAREHOUSE")){
            Utilities.runIndeterminateTask(null, this.checkConnectionTask);
            importDataFromDBToExport();
        
        }
    
    }
    
        
    public void importDataFromDBToExport() {
           importDataFromDBToExport(false);
    }
}
