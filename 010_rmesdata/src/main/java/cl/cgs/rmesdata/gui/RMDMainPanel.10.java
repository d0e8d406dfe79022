package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditToleranceDialog;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoCatalogueException;
import cl.cgs.rmesdata.transform.exception.StopExtractorException;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.performance.action.RMDPastePerformanceAction;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.utilities.RMDRepositoryController;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RMDMainPanel extends JPanel {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDMainPanel.class);

    private Chain chain;

    private RMDTree tree;
    private RMDStopTable stopTable;
    private RMDPerformanceTable performanceTable;
    private RMDNoveltyTable noveltyTable;
    private Map<String, ISource> mapSource;
    private RMDSourcesDialog sourcesDialog;
    private RMDPreferencesDialog preferencesDialog;
    private int nDetsToExport = 0;

    private RMDProcessorManager processorManager;

    private CheckConnectionsTask checkConnectionTask;
    private int ttNullWarnings = 0;
    private JComboBox shiftExpressCombobox;

    private void importDataFromDBToExport(boolean silent) {

    	// Verifica si se a seteado los codigos de los equipos y componentes
        if (preferencesDialog.isDetCodeMapLoaded()) {

            // Se obtiene el nombre del almacén de datos que se usará
            final String labelWarehouse = sourcesDialog.getDbmsWarehouse();
            WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
            String[] mapSources;

            //Verifica si existe alguna conexion establecida con el servidor rmesdata.
            if (warehouse.isSuccessfullyConnected()) {

                mapSources = new String[1];
                mapSources[0] = labelWarehouse;

                // Define si se mostrara el mensage de confirmación
            	int confirm = 0;
            	if (!silent)
            		confirm = showImportConfirmationDialogToExport(mapSources, 2);

                // Si confirma iniciar la transacción
                if (confirm == JOptionPane.YES_OPTION) {

                    IndeterminateMesTask task = new IndeterminateMesTask() {

                        @Override
                        public void run() {

                            try {

                                setProgressMessage(Keys.get("RMD_MSG_IMPORT_STOPS_DB_TO_EXPORT_1"));

                                nDetsToExport = processorManager.extractStopsFromDBToExport(labelWarehouse);

                                if(PerformancePropertiesManager.hasPerformance()){

                                    setProgressMessage(Keys.get("RMD_MSG_IMPORT_PERFORMANCES_DB_TO_EXPORT_1"));

                                    nDetsToExport = nDetsToExport + processorManager.extractPerformancesFromDBToExport(labelWarehouse);

                                }

                                if(NoveltyPropertiesManager.hasNovelty()){

                                    setProgressMessage(Keys.get("RMD_MSG_IMPORT_NOVELTYS_DB_TO_EXPORT_1"));

                                    nDetsToExport = nDetsToExport + processorManager.extractNoveltysFromDBToExport(labelWarehouse);

                                }
                            } catch (StopExtractorException ex) {
                                LOG.debug(ex.getMessage());
                                Utilities.showError(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente") + " BD: " + ex.getMessage());
                            }
                        }
                    };

                    // Ejecutar la tarea como una tarea indeterminada
                    Utilities.runIndeterminateTask(null, task);

                    //Si existen datos a exportar
                    if (nDetsToExport > 0) {

                    	// Obtenemos los listados de datos a exportar
                    	List<IRMDStop> stopsToExport = processorManager.getStopsToExport();
                    	List<IRMDPerformance> performancesToExport = processorManager.getPerformancesToExport();
                    	List<IRMDNovelty> noveltysToExport = processorManager.getNoveltysToExport();

                        // Crear el modelo de exportación de los datos
                        RMDRepositoryController repoController = new RMDRepositoryController(chain);
                        repoController.exportDataFromDBToRMESRepository(stopsToExport,
                                performancesToExport, noveltysToExport);

                        //eliminar los diccionario de importados
                        processorManager.cleanDataToExport();

                        //Liberar memoria
                        System.gc();

                    } else {

                        JOptionPane.showMessageDialog(null,
                                Keys.get("No_se_encontro_ningun_dato_validado"), Keys.get("Precaucion"),
                                JOptionPane.WARNING_MESSAGE);

                    }

                }

            } else {
            	if (!silent)
            		JOptionPane.showMessageDialog(null,
            				Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"),
            				Keys.get("Mensaje"),
            				JOptionPane.WARNING_MESSAGE);
            }

        } else {
        	if (!silent)
        		JOptionPane.showMessageDialog(null,
        				Keys.get("Falta_cargar_los_codigos_de_los_equipos"),
        				Keys.get("Error"),
        				JOptionPane.ERROR_MESSAGE);
        }

    }

    private int showImportConfirmationDialogToExport(String[] mapSources, int importType) {
        Map<String, ISource> mapDataSource = sourcesDialog.getMapDataSource();
        boolean hasSource = false;
        ISource source;
        String sourcesName = "";
        for (String key : mapSources) {
            source = mapDataSource.get(key);
            switch (importType) {
                case 1:
                    if (!key.equals(ISource.LABEL_WAREHOUSE_MYSQL) && !key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER) && source.isSuccessfullyConnected()) {
                        sourcesName += key + ", ";
                        hasSource = true;
                    }
                    break;
                case 2:
                    if ((key.equals(ISource.LABEL_WAREHOUSE_MYSQL) || key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER)) && source.isSuccessfullyConnected()) {
                        sourcesName += ISource.LABEL_ALMACEN_RMESDATA + ", ";
                        hasSource = true;
                    }
                    break;
                case 3:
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
            String instrucciones = Keys.get("Se_importaran_datos_desde") + " " + sourcesName.substring(0, sourcesName.length() - 2)
                    + " " + Keys.get("para_actualizar_el_repositorio_RMES") + "\n"
                    + Keys.get("RMD_MSG_IMPORT_DATA_DB_TO_EXPORT_2")
                    + Keys.get("RMD_MSG_IMPORT_DATA_DB_TO_EXPORT_3") +  "\n\n"
                    + Keys.get("Desea_continuar");

            int confirm = JOptionPane.showConfirmDialog(null, instrucciones,
                    Keys.get("Importacion_de_datos"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            return confirm;
        } else {
            String instrucciones = Keys.get("No_existe_ningun_origen_de_datos_para_la_importacion");

            JOptionPane.showMessageDialog(null, instrucciones,
                    Keys.get("Importacion_de_datos"),
                    JOptionPane.INFORMATION_MESSAGE);

            return JOptionPane.NO_OPTION;
        }
    }

    public void addPerformanceData() {
        performanceTable.addRMDData();
        tree.fireTableStructureChanged();
    }

    public void copyPerformanceData() {
        String copy = "";
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String lineSeparator = Utilities.getLineSeparator();
        RMDPerformanceTableModel model = (RMDPerformanceTableModel) performanceTable.getModel();
        int[] filas = performanceTable.getSelectedRows();
        IRMDPerformance performance;
        for (int i = 0; i < filas.length; i++) {
            performance = model.getRow(filas[i]);
            copy = copy + performance.toClipboard() + lineSeparator;
        }
        StringSelection ss = new StringSelection(copy);
        cb.setContents(ss, ss);
    }

    public void pastePerformanceData() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

        try {
            String lineSeparator = Utilities.getLineSeparator();
            String data = (String) cb.getData(DataFlavor.stringFlavor);
            String[] parse = data.split(lineSeparator);
            int numReplaces = parse.length;
            int row = performanceTable.getSelectedRow();
            String[] replace, perfData;
            IRMDPerformance perf;
            RMDSubsystem ss = new RMDSubsystem();
            ss.setSubsystem(performanceTable.getSelectedSubsystem());

            for (int i = 0; i < numReplaces; i++) {
                replace = parse[i].split(" - ");
                perf = new RMDPerformance(getSelectedNode().getNickname());
                perf.setValidada(false);

                for (int j = 0; j < replace.length; j++) {
                    perfData = replace[j].split("##");

                    if (perfData[0].equals(Keys.Fecha_Inicio_Parada)) {
                        long dateLong = Long.parseLong(perfData[1]);
                        Date start = new Date(dateLong);
                        perf.setFechaInicio(start);

                    } else if (perfData[0].equals(Keys.Fecha_Termino_Parada)) {
                        long dateLong = Long.parseLong(perfData[1]);
                        Date end = new Date(dateLong);
                        perf.setFechaTermino(end);

                    } else if (perfData[0].equals(Keys.Duracion)) {
                        long duracion = Long.parseLong(perfData[1]);
                        perf.setDuracion(duracion);

                    } else if (perfData[0].equals(Keys.Modo)) {

                        if (ss.hasFailmode(perfData[1])) {
                            perf.setModo(perfData[1]);
                        } else {
                            perf.setModo(Keys.NO_CONFIGURADO);
                        }
                    } else if (perfData[0].equals(Keys.Causa)) {
                        if (ss.hasCause(perf.getModo(), perfData[1])) {
                            perf.setCausa(perfData[1]);
                        } else {
                            perf.setCausa(Keys.NO_CONFIGURADO);
                        }
                    } else if (perfData[0].equals(Keys.Perdida)) {
                        double perdida = Double.parseDouble(perfData[1]);
                        perf.setRendimiento(perdida);

                    } else if (perfData[0].equals(Keys.Impacto)) {
                        double impacto = Double.parseDouble(perfData[1]);
                        perf.setImpacto(impacto);

                    } else if (perfData[0].equals(Keys.Comentario)) {
                        perf.setComentario(perfData[1]);
                    }

                }
                perf.getStatus();
                int newRowId = row + 1 + i;

                ((RMDPerformanceTableModel) performanceTable.getModel()).addPerformance(newRowId, perf);
                ((RMDPerformanceTableModel) performanceTable.getModel()).fireTableDataChanged();
            }

            tree.fireTableStructureChanged();
            updateEquipmentStatusBar();

        } catch (UnsupportedFlavorException | IOException ex) {
            Logger.getLogger(RMDPastePerformanceAction.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void removePerformanceData() {
        performanceTable.removeRMDData();
        tree.fireTableStructureChanged();
    }

    private void selectshiftExpress() {
    	sourcesDialog.setSelectItem(shiftExpressCombobox.getSelectedIndex());
    	sourcesDialog.setModoTurno();
    	sourcesDialog.checkAllConnections();
        this.importData(true);
    }

    public void autoCompleteData() {
        if (stopTable.getSelectedRow() >= 0) {
            int selectedRow = stopTable.getSelectedRow();
            RMDStopTableModel model = ((RMDStopTableModel) stopTable.getModel());
            IRMDStop stop = model.getRow(selectedRow);
            TupleType tt = RMDCatalogues.getTupleType(stop.getTipoDetencion());
            if (tt != null && !tt.isDNC()) {
                if (stop.getFechaInicioDetencion() != null && stop.getFechaTerminoDetencion() != null) {
                    try {
                        AutoEditToleranceDialog aonpToleranceDialog = new AutoEditToleranceDialog(null, true, tt, stop);
                        aonpToleranceDialog.showMe();
                        if (aonpToleranceDialog.getReturnStatus() == 1) {
                            Long tolerance = aonpToleranceDialog.getTolerance();
                            TupleType type = aonpToleranceDialog.getTupleType();
                            String modo = aonpToleranceDialog.getModoSelected();
                            String causa = aonpToleranceDialog.getCausaSelected();
                            String sintoma = aonpToleranceDialog.getSintomaSelected();
                            boolean toleranciaLeft = aonpToleranceDialog.getToleranciaLeft();
                            boolean toleranciaRight = aonpToleranceDialog.getToleranciaRight();
                            boolean propagateComentario = aonpToleranceDialog.getPropagateComentario();

                            int affected = stopTable.autoCompleteRData(tolerance, type,
                                    modo, causa, sintoma, toleranciaLeft, toleranciaRight, propagateComentario);
                            tree.fireTableDataChanged();
                            JOptionPane.showMessageDialog(null, affected + " " + cl.cgs.rmes.utilities.Keys.get("Detenciones_Modificadas"));
                        }
                    }catch(NoCatalogueException ex){
                        JOptionPane.showMessageDialog(null, cl.cgs.rmes.utilities.Keys.get("Falta_Catalogo_Asociado"));
                    }
                } else {
                    JOptionPane.showMessageDialog(null, cl.cgs.rmes.utilities.Keys.get("Intervalo_incorrecto"));
                }
            } else {
                JOptionPane.showMessageDialog(null, cl.cgs.rmes.utilities.Keys.get("La_detencion_causante_debe_poseer_un_tipo_seleccionado_valido_(detencion_clasificada)"));
            }
        }
    }
    
    public void autoCompleteDataInUpdateWareHouse(int ttNullWarnings) {
        this.ttNullWarnings = ttNullWarnings;
        for (int row = 0; row < stopTable.getRowCount(); row++) {
            stopTable.getSelectionModel().setSelectionInterval(row, row);

            if (stopTable.getSelectedRow() >= 0) {
                int selectedRow = stopTable.getSelectedRow();
                RMDStopTableModel model = ((RMDStopTableModel) stopTable.getModel());
                IRMDStop stop = model.getRow(selectedRow);

                if (stop.isActiva() && !stop.isAbierta()) {
                    TupleType tt = RMDCatalogues.getTupleType(stop.getTipoDetencion());
                    if (tt != null && !tt.isDNC()) {
                        if (stop.getFechaInicioDetencion() != null && stop.getFechaTerminoDetencion() != null) {
                            try {
                                AutoEditToleranceDialog dialog = new AutoEditToleranceDialog(null, true, tt, stop);
                                dialog.okAction();
                                
                                if (dialog.getReturnStatus() == 1) {
                                    Long tolerance = dialog.getTolerance();
                                    TupleType type = dialog.getTupleType();
                                    String modo = dialog.getModoSelected();
                                    String causa = dialog.getCausaSelected();
                                    String sintoma = dialog.getSintomaSelected();
                                    boolean toleranciaLeft = dialog.getToleranciaLeft();
                                    boolean toleranciaRight = dialog.getToleranciaRight();
                                    boolean propagateComentario = dialog.getPropagateComentario();

                                    int N_modifiedStops = stopTable.autoCompleteRData(tolerance, type, modo, causa, sintoma, toleranciaLeft, toleranciaRight, propagateComentario);
                                    tree.fireTableDataChanged();
                                    LOG.info(N_modifiedStops + " " + Keys.get("Detenciones_Modificadas"));
                                }
                            } catch (NoCatalogueException ex) {
                                JOptionPane.showMessageDialog(null, Keys.get("Falta_Catalogo_Asociado"));
                            }
                        } else {
                            JOptionPane.showMessageDialog(null, Keys.get("Intervalo_incorrecto"));
                        }
                    } else if(this.ttNullWarnings < 1){
                        JOptionPane.showMessageDialog(null, Keys.get("La_detencion_causante_debe_poseer_un_tipo_seleccionado_valido_(detencion_clasificada)"));
                        this.ttNullWarnings++;
                    }
                }
            }
        }
    }
    
    public int getTtNullWarnings(){
        return this.ttNullWarnings;
    }

    public void buttonSaveDataAction() {
    	updateWareHouseAction();
    }

    private void updateWareHouseAction() {
        //Ordenar las tabla con los datos validados antes de guardar
        stopTable.autoSort();
        performanceTable.autoSort();
        noveltyTable.autoSort();

        //Validar las conexiones del almacen
        Utilities.runIndeterminateTask(null, checkConnectionTask);

        // Actualizar Base de Datos RMESDATA
        saveDataToDB();

    }

}
