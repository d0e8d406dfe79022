package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleIO.SingleCsvExporter;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.load.csv.RMDCSVDataExporter;
import cl.cgs.rmesdata.load.csv.RMDCSVSortedDataExporter;
import cl.cgs.rmesdata.load.repository.RMDRepositoryLoader;
import cl.cgs.rmesdata.load.repository.RMDRepositoryPreparerTask;
import cl.cgs.rmesdata.load.repository.RMDRepositoryRestoreTask;
import cl.cgs.rmesdata.load.rmesServer.RMDRMESServerLoader;
import cl.cgs.rmesdata.load.warehouse.novelty.INoveltyLoader;
import cl.cgs.rmesdata.load.warehouse.novelty.NoveltyBasicLoaderFactory;
import cl.cgs.rmesdata.load.warehouse.performance.IPerformanceLoader;
import cl.cgs.rmesdata.load.warehouse.performance.PerformanceBasicLoaderFactory;
import cl.cgs.rmesdata.load.warehouse.stops.IStopLoader;
import cl.cgs.rmesdata.load.warehouse.stops.StopBasicLoaderFactory;
import cl.cgs.rmesdata.transform.core.data.ISortingCase;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.utilities.MapUtilities;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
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
    private Map<String, List<IRMDStop>> mapStopsHidden;
    private Map<String, List<IRMDNovelty>> mapNovelty;
    private Map<String, List<IRMDPerformance>> mapPerformance;
    private Map<String, ISource> mapSource;
    private List<Integer> stopImportedIndexes;
    private List<Integer> performanceImportedIndexes;
    private List<Integer> noveltyImportedIndexes;
    private Map<String, RMDConfiguration> configurations;
    private RMDSourcesDialog sourcesDialog;
    private RMDProcessorManager processorManager;
    private final JMenuItem menuItemInformeTurno = new JMenuItem();
    private JButton buttonExportPDF;
    private JCheckBox checkFilterDeletedStops;

    /**
     * Exports data from the tables to the warehouse selected in the sources
     * dialog.
     *
     */
    @SuppressWarnings("null")
    private void exportDataFromTableToDB(boolean silent) {
        String labelWarehouse = sourcesDialog.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);

        if (warehouse.isSuccessfullyConnected()) {
            try {
                // Se actualizan stops en tabla oculta desde tabla visible
                MapUtilities.updateHiddenTable(mapStopsHidden);

                stopTable.filter(true);
                // Se mezclan los datos ocultos con los visibles
                Map<String, List<IRMDStop>> fullMap = MapUtilities.MergeStopMaps(mapStopsHidden, mapStops);

                if (StopPropertiesManager.hasNewsTopCheck()) {
                    int totalExcluidas = 0;
                    // Se obtiene Map de detenciones con solo datos que no tienen Id(es nuevo)
                    Map<String, List<IRMDStop>> newDataMap = getDatosSinId(fullMap);
                    Set<Map.Entry<String, List<IRMDStop>>> entrySet = newDataMap.entrySet();
                    Iterator<Map.Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<IRMDStop>> entry = iterator.next();
                        List<IRMDStop> datosNuevos = entry.getValue();
                        if (datosNuevos.size() > 0) {
                            try {
                                // Se obtiene configuracion de la planta
                                RMDConfiguration configuration = this.configurations.get("PLANTA");
                                IStopExtractor stopExtractor = StopExtractorFactory.create(warehouse, configuration);

                                WarehouseStopBasicExtractor extractor = (WarehouseStopBasicExtractor) stopExtractor;
                                // Solicita a extractor los ids de datos preexistentes en DataBase
                                Map<String, Integer> detsExistentes = extractor.extractDataToSync(datosNuevos);

                                if (!detsExistentes.isEmpty()) {
                                    // Se eliminan detenciones no actualizables del map completo
                                    List<IRMDStop> datosExcluidos = ActualizarData(datosNuevos, detsExistentes);
                                    fullMap.get(entry.getKey()).removeAll(datosExcluidos);
                                    totalExcluidas += datosExcluidos.size();
                                }

                            } catch (Exception ex) {
                                LOG.debug("Error al obtener datos preexistentes para: " + datosNuevos.get(0).getCodigoEquipo());
                                LOG.error(ex);
                            }
                        }
                    }
                    if (totalExcluidas > 0 && !silent) {
                        JOptionPane.showMessageDialog(null, totalExcluidas + " "
                                + Keys.get("Detenciones_no_actualizadas_por_sobreescritura_DNC"));
                    }

                }

                IStopLoader stopWriter
                        = StopBasicLoaderFactory.create(warehouse, fullMap, this.stopImportedIndexes);
                stopWriter.prepareData();
                stopWriter.loadData();

                // se restaura el filtro de la tabla segun la seleccion
                stopTable.filter(checkFilterDeletedStops.isSelected());
                if (PerformancePropertiesManager.hasPerformance()) {
                    IPerformanceLoader perfromanceWriter
                            = PerformanceBasicLoaderFactory.create(warehouse, this.mapPerformance, this.performanceImportedIndexes);
                    perfromanceWriter.prepareData();
                    perfromanceWriter.loadData();
                }

                if (NoveltyPropertiesManager.hasNovelty()) {
                    INoveltyLoader noveltyWriter
                            = NoveltyBasicLoaderFactory.create(warehouse, this.mapNovelty, this.noveltyImportedIndexes);
                    noveltyWriter.prepareData();
                    noveltyWriter.loadData();
                }
                if (!silent) {
                    int stopsValidadasExcluded = 0;
                    String textStopValidadasExcluded = stopsValidadasExcluded > 0
                            ? " " + Keys.get("Un_total_de") + " " + stopsValidadasExcluded + " " + Keys.get("detenciones_no_fueron_actualizadas_debido_a_que_ya_estan_validadas")
                            : "";
                    JOptionPane.showMessageDialog(null, Keys.get("El_almacen_RMESdata_se_actualizo_exitosamente") + textStopValidadasExcluded);
                }
                clearDataFromGrid(false);
                importData(false);
                buttonExportPDF.setEnabled(true);
                menuItemInformeTurno.setEnabled(true);
            } catch (SQLException | RMESMinFieldsException ex) {
                JOptionPane.showMessageDialog(null, Keys.get("Error_al_exportar_datos_al_servidor_de_base_de_datos") + ":\n"
                        + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            JOptionPane.showMessageDialog(null, Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Retorna un map con los datos que no tienen un id en la DataBase
     *
     * @param fullmap map con todos los datos
     * @return map con detenciones sin id de DataBase
     */
    private Map<String, List<IRMDStop>> getDatosSinId(Map<String, List<IRMDStop>> fullmap) {
        Map<String, List<IRMDStop>> newStops = new HashMap<>();

        Set<Map.Entry<String, List<IRMDStop>>> entrySet = fullmap.entrySet();

        Iterator<Map.Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iterator.next();

            List<IRMDStop> list = entry.getValue();
            for (IRMDStop stop : list) {
                if (stop.getId() < 0 && stop.getCodigoDetencion() != null) {
                    if (newStops.containsKey(stop.getCodigoEquipo())) {
                        newStops.get(stop.getCodigoEquipo()).add(stop);
                    } else {
                        List<IRMDStop> stops = new ArrayList<>();
                        stops.add(stop);
                        newStops.put(stop.getCodigoEquipo(), stops);
                    }
                }
            }
        }
        return newStops;
    }

    /**
     * Asigna a los datos nuevos el id existente en la DataBase de acuerdo al
     * CodDet. Si no se sobreescriben DNC, las detenciones DNC, DAC o no
     * configuradas se retornan para ser removidas.
     *
     */
    private List<IRMDStop> ActualizarData(List<IRMDStop> datosNuevos, Map<String, Integer> detsExistentes) {
        RMDDataManager manager = RMDDataManager.getInstance();

        List<IRMDStop> datosARemover = new ArrayList<>();
        for (IRMDStop stop : datosNuevos) {
            if (manager.getData().isSobreescrituraDNC()) {
                int id = detsExistentes.get(stop.getCodigoDetencion());
                stop.setId(id);
            } else {
                if (stop.getTipoDetencion().equals(TupleType.DNC.getName())
                        || stop.getTipoDetencion().equals(TupleType.DAC.getName())
                        || stop.getTipoDetencion().equals(Keys.NO_CONFIGURADO)) {
                    datosARemover.add(stop);
                } else {
                    int id = detsExistentes.get(stop.getCodigoDetencion());
                    stop.setId(id);
                }
            }
        }
        return datosARemover;
    }

    private List<IRMDStop> getRMDStopsToExport() throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, OverlapException {
        List<IRMDStop> stops = null;
        try {
            RMDStopTableModel model = stopTable.getRDataTableModel();
            stops = model.getRMDStops();
        } catch (ArrayIndexOutOfBoundsException | NullPointerException | RMESMinFieldsException | CustomMinFieldsException e) {
            throw e;
        }
        return stops;
    }

    private List<IRMDPerformance> getRMDPerformancesToExport() throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, OverlapException {
        List<IRMDPerformance> perfs = null;
        try {
            RMDPerformanceTableModel model = performanceTable.getRDataTableModel();
            perfs = model.getRMDPerformances();
        } catch (ArrayIndexOutOfBoundsException | NullPointerException | RMESMinFieldsException | CustomMinFieldsException e) {
            throw e;
        }
        return perfs;
    }

    private List<IRMDNovelty> getRMDNoveltyToExport() throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, OverlapException {
        List<IRMDNovelty> noveltys = null;
        try {
            RMDNoveltyTableModel model = noveltyTable.getRDataTableModel();
            noveltys = model.getRMDNoveltys();
        } catch (ArrayIndexOutOfBoundsException | NullPointerException | RMESMinFieldsException | CustomMinFieldsException e) {
            throw e;
        }
        return noveltys;
    }

    public File exportStopsToFile(String fileName, List<Tuple> tuples, String nickName, boolean hasComment)
            throws CsvExporterException {
        File file = RMDRepositoryLoader.createFile(fileName);
        try {
            SingleCsvExporter singleCsvEporter = new SingleCsvExporter(fileName, tuples, nickName);
            singleCsvEporter.export();
        } catch (CsvExporterException e) {
            throw e;
        }
        return file;
    }

    public void exportDataToFile(String fileName, List<IRMDStop> stops, List<IRMDPerformance> perfs, List<IRMDNovelty> noveltys) throws CsvExporterException {
        try {
            RMDCSVDataExporter singleCsvEporter = new RMDCSVDataExporter(fileName, stops, perfs, noveltys, chain);
            singleCsvEporter.export();
        } catch (CsvExporterException e) {
            throw e;
        }
    }

    public void exportSortedDataToFile(String fileName, List<ISortingCase> sortedCases) throws CsvExporterException {
        try {
            RMDCSVSortedDataExporter csvExporter = new RMDCSVSortedDataExporter(fileName, sortedCases);
            csvExporter.export();
        } catch (CsvExporterException e) {
            throw e;
        }
    }

    /**
     * Valida todas las detenciones de todo el almacen RMESdata
     */
    public void validateAllRMDStops() {

        String msg = Keys.get("Se_validaran_los_datos_incluidos_de_la_planta") + ".\n\n"
                + Keys.get("MSG_NOTA_VALIDAR_DATOS1")
                + "\n" + Keys.get("MSG_NOTA_VALIDAR_DATOS2") + ".\n\n"
                + Keys.get("Desea_continuar") + "\n";
        int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.get("Validar_datos_de_la_planta"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == 0) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    processorManager.validateAllRMDStops();
                    if (PerformancePropertiesManager.hasPerformance()) {
                        processorManager.validateAllRMDPerformance();
                    }
                    if (NoveltyPropertiesManager.hasNovelty()) {
                        processorManager.validateAllRMDNovelty();
                    }
                }
            };
            Utilities.runIndeterminateTask(null, task);
            initStopTablePanel();
            activateRDataTree();
            tree.fireTableStructureChanged();
            String msgTermino = Keys.get("Se_validaron_satisfactoriamente_los_datos_de_la_planta");
            JOptionPane.showMessageDialog(null, msgTermino);
        }
    }

    /**
     * Excluye todas las detenciones de todo el almacen RMESdata
     */
    public void exludeAllStops() {

        String msg = Keys.get("Se_excluiran_todas_las_detenciones_en_el_almacen_RMESdata");
        int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.get("Excluir_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == 0) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    processorManager.exludeAllStops();
                }
            };
            Utilities.runIndeterminateTask(null, task);
            initStopTablePanel();
            activateRDataTree();
            tree.fireTableStructureChanged();
            String msgTermino = Keys.get("Se_excluyeron_satisfactoriamente_todas_las_detenciones");
            JOptionPane.showMessageDialog(null, msgTermino);
        }
    }

    /**
     * Exporta todas las detenciones en el RMES Server. Pide confirmacion antes de
     * actualizar, advierte que primero se actualiza el repositorio RMES local.
     */
    public void exportStopsFromTableToRMESServer() {
        int confirm = JOptionPane.showConfirmDialog(null, Keys.get("Al_exportar_los_datos_a_RMESserver_se_actualizara_primero_el_repositorio_RMES_local"),
                Keys.get("Exportar_a_RMESserver"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == 0) {
            saveStopsToRMESServer();
        }
    }

    /**
     * Exporta las detenciones RMES desde el grid hasta el repositorio RMES.
     *
     * @return las tuplas RMES generadas y almacenadas en el repositorio
     */
    public List<Tuple> exportStopsFromTableToRMESRepository() {
        String mensajeError;
        try {
            // se prepara archivo de detenciones desde la tabla
            List<File> files = new ArrayList<>();
            RMDStopTableModel model = stopTable.getRDataTableModel();
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            preparer.setTuplesFromStopTableModel(model);
            Utilities.runIndeterminateTask(null, preparer);

            List<Tuple> newTuples = preparer.getTuples();
            File newfile = preparer.getTmpFile();

            if (newTuples != null && newfile != null) {
                files.add(newfile);

                File oldfile = null;
                IRepository importedRepository = null;

                IRepositoryManager repositoryManager = chain.getRepositoryManager();
                List<IRepository> repositories = repositoryManager.getRepositories();

                if (repositories.isEmpty()) {
                    int confirm = JOptionPane.showConfirmDialog(null,
                            RMDRepositoryLoader.MSG_REPOSITORIO_VACIO,
                            Keys.get("Guardar_en_el_repositorio"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (confirm == JOptionPane.NO_OPTION) {
                        deleteTempFiles(oldfile, newfile);
                        return null;
                    }
                } else {
                    for (IRepository rep : repositories) {
                        if (rep.isUsed()) {
                            importedRepository = rep;
                        }
                    }
                    if (importedRepository == null) {
                        JOptionPane.showMessageDialog(null,
                                RMDRepositoryLoader.MSG_REPOSITORIO_INACTIVO,
                                Keys.get("Guardar_en_el_repositorio"),
                                JOptionPane.INFORMATION_MESSAGE);
                        deleteTempFiles(oldfile, newfile);
                        return null;
                    } else {
                        String MSG_REPOSITORIO_ACTIVO = RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_1 + "\""
                                + importedRepository.getAlias()
                                + "\". " + RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_2;
                        int confirm = JOptionPane.showConfirmDialog(null, MSG_REPOSITORIO_ACTIVO,
                                Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                        if (confirm == JOptionPane.NO_OPTION) {
                            deleteTempFiles(oldfile, newfile);
                            return null;
                        }
                    }

                    // se intenta recuperar el repositorio importado
                    RMDRepositoryRestoreTask task = new RMDRepositoryRestoreTask(
                            importedRepository, "temp\\".concat("oldfile"));
                    Utilities.runIndeterminateTask(null, task);
                    oldfile = task.getRestoreFile();
                    if (oldfile != null) {
                        files.add(oldfile);
                    } else {
                        throw task.getException();
                    }
                }

                // se realiza la inserccion
                if (RMDRepositoryLoader.loadTuplesIntoRepository(null,
                        importedRepository, files)) {

                    saveFechas();
                    setEnabledImportStopsComponents(true);

                    // Pregunta si se debe actualizar tambien el RMESserver
                    try {
                        RMDRMESServerLoader rmesServerLoader = new RMDRMESServerLoader();

                        int confirm = JOptionPane.showConfirmDialog(null, RMDRepositoryLoader.MSG_CONFIRMACION_ACTUALIZAR_RMESSERVER,
                                Keys.get("Exportar_a_RMESserver"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if (confirm == 0) {
                            rmesServerLoader.exportRMESFileToRMESServer();
                        }
                    } catch (PluginException ex) {
                        // el error se ignora, no se realiza ninguna accion
                    }

                    deleteTempFiles(oldfile, newfile);
                    return newTuples;
                }
                deleteTempFiles(oldfile, newfile);
                return null;
            } else {
                throw preparer.getEx();
            }

        } catch (CsvExporterException e) {
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes") + " " + e.getMessage();
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes_Falta_informacion")
                    + " ";
        } catch (Exception e) {
            mensajeError = Keys.get("Error_al_guardar_los_datos_en_el_repositorio") + " " + e.getMessage();
        }
        JOptionPane.showMessageDialog(null, mensajeError, Keys.get("Error"), JOptionPane.INFORMATION_MESSAGE);
        return null;
    }

    /**
     * Guarda los datos extraídos desde la base de datos en el repositorio
     * RMES, mostrando los mensajes al usuario.
     *
     * @param stops detenciones
     * @param performances rendimientos
     * @param noveltys novedades
     * @return las tuplas RMES generadas y almacenadas en el repositorio
     */
    public List<Tuple> exportDataFromDBToRMESRepository(List<IRMDStop> stops,
            List<IRMDPerformance> performances, List<IRMDNovelty> noveltys) {
        return exportDataFromDBToRMESRepository(stops, performances, noveltys, false);
    }

}
