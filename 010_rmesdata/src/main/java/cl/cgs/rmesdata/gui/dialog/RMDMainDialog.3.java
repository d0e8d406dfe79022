package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.exported.exportFileChooser.MesDataFileChooser;
import cl.cgs.rmes.exported.exportFileChooser.MesSaveCSVFileChooser;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleIO.SingleCsvExporter;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditToleranceDialog;
import cl.cgs.rmesdata.gui.dialog.form.BreakdownDialog;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.load.repository.RMDRepositoryLoader;
import cl.cgs.rmesdata.load.repository.RMDRepositoryPreparerTask;
import cl.cgs.rmesdata.load.repository.RMDRepositoryRestoreTask;
import cl.cgs.rmesdata.load.warehouse.performance.IPerformanceLoader;
import cl.cgs.rmesdata.load.warehouse.performance.PerformanceBasicLoaderFactory;
import cl.cgs.rmesdata.load.warehouse.stops.IStopLoader;
import cl.cgs.rmesdata.load.warehouse.stops.StopBasicLoaderFactory;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.NoCatalogueException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.utilities.MapUtilities;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;

public class RMDMainDialog extends javax.swing.JDialog {

    private Chain chain;
    //Contiene la estructura de arbol de la tabla de detenciones
    private RMDTree tree;
    //Contiene las detenciones con fechas para visualizar e interactuar con el usuario.
    private RMDStopTable stopTable;
    // Mapa de las detenciones mostradas en la tabla
    private Map<String, List<IRMDStop>> mapStops;
    // Mapa de las detenciones ocultas
    private Map<String, List<IRMDStop>> mapStopsHidden;
    // Mapa de los performance cargados
    private Map<String, List<IRMDPerformance>> mapPerformance;
    // Mapa de fuentes
    private Map<String, ISource> mapSource;
    // Permite saber qué detenciones (índices) fueron cargadas correctamente
    private List<Integer> stopImportedIndexes;
    // Permite saber qué performance (índices) fueron cargados correctamente
    private List<Integer> performanceImportedIndexes;
    private RMDSourcesDialog sourcesDialog;

    private RMDProcessorManager processorManager;
    private javax.swing.JScrollPane scrollPaneTable;

    /**
     * Se encarga de auto-rellenar datos incompletos de las detenciones en el
     * rango de una tolerancia dada.
     */
    public void autoCompleteData() {
        if (stopTable.getSelectedRow() >= 0) {
            int selectedRow = stopTable.getSelectedRow();
            RMDStopTableModel model = (RMDStopTableModel) stopTable.getModel();
            IRMDStop stop = model.getRow(selectedRow);
            TupleType tt = RMDCatalogues.getTupleType(stop.getTipoDetencion());
            if (tt == null) {
                javax.swing.JOptionPane.showMessageDialog(this, Keys.get("La_detencion_causante_debe_poseer_un_tipo_seleccionado"));
            } else {
                if (stop.getFechaInicioDetencion() != null
                        && stop.getFechaTerminoDetencion() != null) {
                    try {
                        //Permite seleccionar una tolerancia a la hora de autocompletar los datos en la tabla de detenciones,
                        // y elegir los campos de modo, causa y síntoma con los que se desea regenerar la información.
                        //Estos campos de modo, causa y síntoma fueron provenientes del Catalogue P.D.F relacionado con el tipo.
                        AutoEditToleranceDialog aonpToleranceDialog = new AutoEditToleranceDialog(null, true, tt, stop);
                        aonpToleranceDialog.showMe();
                        //Si el usuario hizo "clic" en el botón aceptar para establecer
                        //en el autocompletado de datos los campos que se indicaron previamente
                        if (aonpToleranceDialog.getReturnStatus() == 1) {
                            Long tolerance = aonpToleranceDialog.getTolerance();
                            TupleType type = aonpToleranceDialog.getTupleType();
                            String modo = aonpToleranceDialog.getModoSelected();
                            String causa = aonpToleranceDialog.getCausaSelected();
                            String sintoma = aonpToleranceDialog.getSintomaSelected();
                            int affected = stopTable.autoCompleteRData(tolerance, type, modo, causa, sintoma, true, true, false);
                            tree.fireTableDataChanged();
                            javax.swing.JOptionPane.showMessageDialog(this, affected + " " + Keys.get("Detenciones_Modificadas"));
                        }
                    } catch (NoCatalogueException ex) {
                        javax.swing.JOptionPane.showMessageDialog(this, Keys.get("Falta_Catalogo_Asociado"));
                    }
                } else {
                    javax.swing.JOptionPane.showMessageDialog(this, Keys.get("Intervalo_incorrecto"));
                }
            }
        }
    }

    /**
     * Se encarga de desglosar los datos de las detenciones, creando detenciones
     * que se dividirán en el número asignado.
     */
    public void disjoinData() {
        int[] selectedRows = stopTable.getSelectedRows();
        if (selectedRows.length > 1) {
            javax.swing.JOptionPane.showMessageDialog(this, Keys.get("Debe_seleccionar_solo_una_detencion"));
            return;
        }
        int selectedRow = stopTable.getSelectedRow();
        if (selectedRow != -1) {
            RMDStopTableModel model = stopTable.getRDataTableModel();
            IRMDStop stop = model.getRow(selectedRow);
            if (stop.isValidada()) {
                javax.swing.JOptionPane.showMessageDialog(this, Keys.get("La_detencion_seleccionada_no_se_puede_desglosar_debido_a_que_esta_validada_por_el_analista"));
                return;
            }
        }
        BreakdownDialog bdDialog = new BreakdownDialog(null, true);
        bdDialog.showMe();
        int newComponents = bdDialog.getNumberOfComponents() - 1;//1=tamaño original
        stopTable.splitRData(newComponents);
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    /**
     * Agrupa las detenciones seleccionadas en la tabla
     */
    public void groupData() {
        try {
            stopTable.groupRData();
            tree.fireTableStructureChanged();
            updateEquipmentStatusBar();

        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Obtiene las detenciones de la tabla (RMESTable) y le pide al usuario
     * donde guardarlas, no se conecta con ninguna base de datos
     */
    private void exportStopsFromTableToFile() {
        try {
            List<IRMDStop> rDStops = getRMDStopsToExport();
            MesSaveCSVFileChooser fc = new MesSaveCSVFileChooser(this);
            MesDataFileChooser fcData = fc.getData();
            if (fcData != null) {
                String filename = fcData.getExportableFileName();
                exportStopsToFile(filename, rDStops);
                Utilities.showInfo(this, Keys.Archivo_exportado_correctamente);
            }

        } catch (CsvExporterException e) {
            javax.swing.JOptionPane.showMessageDialog(this, Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes") + e.getMessage(), Keys.get("Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (RMESMinFieldsException e) {
            javax.swing.JOptionPane.showMessageDialog(this, Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes_Faltan_datos_por_llenar") + " " + e.getMessage(), Keys.get("Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (CustomMinFieldsException e) {
            javax.swing.JOptionPane.showMessageDialog(this, Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes_Faltan_datos_por_llenar") + " " + e.getMessage(), Keys.get("Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (ArrayIndexOutOfBoundsException e) {
            javax.swing.JOptionPane.showMessageDialog(this, Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes_Faltan_datos_por_llenar"), Keys.get("Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
        } catch (OverlapException ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.get("Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        
        
    }

    /**
     * Obtiene las detenciones de la tabla y las guarda en la base de datos que
     * se encuentre seleccionada en el fomulario de fuentes de datos.
     */
    private void exportStopsFromTableToDB() {
        //Obtengo la conexión establecida a la base de datos del almacen
        // RMES para escribir en él.
        String labelWarehouse = sourcesDialog.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            try {
                //Se juntan las detenciones ocultas con las mostradas
                Map<String, List<IRMDStop>> fullMap = MapUtilities.MergeStopMaps(this.mapStopsHidden, this.mapStops);

                IStopLoader stopWriter = StopBasicLoaderFactory.create(
                        warehouse, fullMap, this.stopImportedIndexes);
                stopWriter.prepareData();
                stopWriter.loadData();
                if (PerformancePropertiesManager.hasPerformance()) {
                    IPerformanceLoader performanceWriter = PerformanceBasicLoaderFactory.create(
                            warehouse, mapPerformance, this.performanceImportedIndexes);
                    performanceWriter.prepareData();
                    performanceWriter.loadData();
                }
                
                javax.swing.JOptionPane.showMessageDialog(this, Keys.get("Las_detenciones_se_guardaron_existosamente_servidor_RMESdata"));
                clearStopsFromGrid(false);
                importStops(false);

            } catch (SQLException ex) {
                javax.swing.JOptionPane.showMessageDialog(this, Keys.get("Error_al_exportar_detenciones_al_servidor_de_base_de_datos")
                        + ":\n" + ex.getMessage(), Keys.get("Error"), javax.swing.JOptionPane.WARNING_MESSAGE);
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
            } catch (RMESMinFieldsException ex) {
                javax.swing.JOptionPane.showMessageDialog(this, Keys.get("Error_al_exportar_detenciones_al_servidor_de_base_de_datos")
                        + ":\n" + ex.getMessage(), Keys.get("Error"), javax.swing.JOptionPane.WARNING_MESSAGE);
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), javax.swing.JOptionPane.WARNING_MESSAGE);

        }
    }

    private List<IRMDStop> getRMDStopsToExport() throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, OverlapException {

        try {
            RMDStopTableModel model = stopTable.getRDataTableModel();
            List<IRMDStop> rMDStops = model.getRMDStops();
            return rMDStops;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
        }
    }
    
    private List<IRMDStop> getRMDStopsToExportFull() {
        RMDStopTableModel model = stopTable.getRDataTableModel();
        List<IRMDStop> rMDStops = model.getRMDStopsFull();
        return rMDStops;
    }

    public File exportStopsToFile(String fileName, List<Tuple> tuples, String nickName, boolean hasComment) throws CsvExporterException {

        File file = RMDRepositoryLoader.createFile(fileName);
        try {
            SingleCsvExporter singleCsvEporter = new SingleCsvExporter(fileName, tuples, nickName);
            singleCsvEporter.export();
        } catch (CsvExporterException e) {
            throw e;
        }

        return file;
    }

    public void exportStopsToFile(String fileName, List<IRMDStop> stops) throws CsvExporterException {
    }

    /**
     * Valida de forma masiva todas las detenciones en la tabla.
     */
    public void validateAllRMDStops() {
        String msg = Keys.get("Se_validaran_las_detenciones_incluidas_de_la_planta") + ".\n\n";
        msg += Keys.get("MSG_NOTA_VALIDAR_DETENCIONES1") + "\n";
        msg += Keys.get("MSG_NOTA_VALIDAR_DETENCIONES2") + ".\n\n";
        msg += Keys.get("Desea_continuar") + "\n";
        int confirm = javax.swing.JOptionPane.showConfirmDialog(this, msg,
                Keys.get("Validar_detenciones_de_la_planta"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    processorManager.validateAllRMDStops();
                }
            };
            Utilities.runIndeterminateTask(this, task);
            initStopTablePanel();
            activateRDataTree();
            tree.fireTableStructureChanged();
            String msgTermino = Keys.get("Se_validaron_satisfactoriamente_las_detenciones_de_la_planta");
            javax.swing.JOptionPane.showMessageDialog(this, msgTermino);
        }
    }

    /**
     * Incluye o excluye de forma masiva todas las detenciones en la tabla.
     */
    public void includeOrExludeAllStops(final boolean registrado) {
        String msg = Keys.get("Se_incluiran_todas_las_detenciones_en_el_almacen_RMESdata");
        if (!registrado) {
            msg = Keys.get("Se_excluiran_todas_las_detenciones_en_el_almacen_RMESdata");
        }
        int confirm = javax.swing.JOptionPane.showConfirmDialog(this, msg, Keys.get("Incluir_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    processorManager.exludeAllStops();
                }
            };
            Utilities.runIndeterminateTask(this, task);
            initStopTablePanel();
            activateRDataTree();
            tree.fireTableStructureChanged();
            String msgTermino = Keys.get("Se_incluyeron_satisfactoriamente_todas_las_detenciones");
            if (!registrado) {
                msgTermino = Keys.get("Se_excluyeron_satisfactoriamente_todas_las_detenciones");
            }
            javax.swing.JOptionPane.showMessageDialog(this, msgTermino);
        }
    }

    public void exportStopsFromTableToRMESServer() {
        int confirm = javax.swing.JOptionPane.showConfirmDialog(this,
                Keys.get("Al_exportar_las_detenciones_a_RMESserver_se_actualizara_primero_el_repositorio_RMES_local"),
                Keys.get("Exportar_a_RMESserver"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
            saveStopsToRMESServer();
        }
    }

    /**
     * Obtiene las detenciones del grid y las guarda en el repositorio RMES
     * activo
     *
     */
    public List<Tuple> exportStopsFromTableToRMESRepository() {

        MainForm mf = MainSystem.getInstance().getMainForm();
        String mensajeError = null;
        try {
            List<File> files = new ArrayList<>();
            RMDStopTableModel model = stopTable.getRDataTableModel();
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            preparer.setTuplesFromStopTableModel(model);
            Utilities.runIndeterminateTask(mf, preparer);
            List<Tuple> newTuples = preparer.getTuples();
            File newfile = preparer.getTmpFile();
            if (newTuples == null || newfile == null) {
                throw preparer.getEx(); //puede ser una excepcion de overlap, OutOfBounds etc
            }
            files.add(newfile);
            File oldfile = null;
            IRepository importedRepository = null;
            IRepositoryManager repositoryManager = this.chain.getRepositoryManager();
            List<IRepository> repositories = repositoryManager.getRepositories();
            if (repositories.isEmpty()) {
                int confirm = JOptionPane.showConfirmDialog(this, RMDRepositoryLoader.MSG_REPOSITORIO_VACIO, Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                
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
                    JOptionPane.showMessageDialog(this, RMDRepositoryLoader.MSG_REPOSITORIO_INACTIVO, Keys.get("Guardar_en_el_repositorio"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    deleteTempFiles(oldfile, newfile);
                    return null;
                }

                String MSG_REPOSITORIO_ACTIVO = RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_1 + "\"" + importedRepository.getAlias() + "\". " + RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_2;

                int confirm = JOptionPane.showConfirmDialog(this, MSG_REPOSITORIO_ACTIVO, Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (confirm == JOptionPane.NO_OPTION) {
                    deleteTempFiles(oldfile, newfile);
                    return null;
                }
                RMDRepositoryRestoreTask task = new RMDRepositoryRestoreTask(importedRepository, "temp\\oldfile");

                Utilities.runIndeterminateTask(mf, task);
                oldfile = task.getRestoreFile();
                if (oldfile == null) {
                    throw task.getException();
                }
                files.add(oldfile);
            }
            if (!RMDRepositoryLoader.loadTuplesIntoRepository(mf, importedRepository, files)) {
                deleteTempFiles(oldfile, newfile);	//error, cancel
                return null;
            }
            saveFechas();
            setEnabledImportStopsComponents(true);
            deleteTempFiles(oldfile, newfile);
            return newTuples;

        } catch (CsvExporterException e) {
            mensajeError = Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes") + " " + e.getMessage();

        } catch (NullPointerException e) {
            mensajeError = Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes_Faltan_datos_por_llenar") + " ";

        } catch (ArrayIndexOutOfBoundsException e) {
            mensajeError = Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes_Faltan_datos_por_llenar") + " ";
        } catch (Exception e) {
            mensajeError = Keys.get("Error_al_guardar_las_detenciones_en_el_repositorio") + " " + e.getMessage();
        }

        JOptionPane.showMessageDialog(this, mensajeError, Keys.get("Error"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        return null;
    }
    
    public List<Tuple> exportStopsFromDBToRMESRepository(List<IRMDStop> stops) {

        MainForm mf = MainSystem.getInstance().getMainForm();
        String mensajeError = null;
        try {
            List<File> files = new ArrayList<>();
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            preparer.setTuplesFromStops(stops);
            Utilities.runIndeterminateTask(mf, preparer);
            
            List<Tuple> newTuples = preparer.getTuples();
            File newfile = preparer.getTmpFile();
            if (newTuples == null || newfile == null) {
                throw preparer.getEx(); //puede ser una excepcion de overlap, OutOfBounds etc
            }
            files.add(newfile);
            File oldfile = null;
            IRepository importedRepository = null;
            IRepositoryManager repositoryManager = this.chain.getRepositoryManager();
            List<IRepository> repositories = repositoryManager.getRepositories();
            if (repositories.isEmpty()) {
                int confirm = JOptionPane.showConfirmDialog(this, RMDRepositoryLoader.MSG_REPOSITORIO_VACIO, Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                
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
                    JOptionPane.showMessageDialog(this, RMDRepositoryLoader.MSG_REPOSITORIO_INACTIVO, Keys.get("Guardar_en_el_repositorio"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    deleteTempFiles(oldfile, newfile);
                    return null;
                }

                String MSG_REPOSITORIO_ACTIVO = RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_1 + "\"" + importedRepository.getAlias() + "\". " + RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_2;

                int confirm = JOptionPane.showConfirmDialog(this, MSG_REPOSITORIO_ACTIVO, Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (confirm == JOptionPane.NO_OPTION) {
                    deleteTempFiles(oldfile, newfile);
                    return null;
                }
            }
            if (!RMDRepositoryLoader.loadTuplesIntoRepository(mf, importedRepository, files)) {
                deleteTempFiles(oldfile, newfile);	//error, cancel
                return null;
            }
            saveFechas();
            setEnabledImportStopsComponents(true);
            deleteTempFiles(oldfile, newfile);
            return newTuples;

        } catch (CsvExporterException e) {
            mensajeError = Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes") + " " + e.getMessage();

        } catch (NullPointerException e) {
            mensajeError = Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes_Faltan_datos_por_llenar") + " ";

        } catch (ArrayIndexOutOfBoundsException e) {
            mensajeError = Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes_Faltan_datos_por_llenar") + " ";
        } catch (Exception e) {
            mensajeError = Keys.get("Error_al_guardar_las_detenciones_en_el_repositorio") + " " + e.getMessage();
        }

        JOptionPane.showMessageDialog(this, mensajeError, Keys.get("Error"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        return null;
    }

    

    public javax.swing.JScrollPane getScrollPaneTable() {
        return scrollPaneTable;
    }

    public RMDTree getTreeTable() {
        return tree;
    }

    private void deleteTempFiles(File oldfile, File newfile) {
        if (newfile != null) {
            newfile.delete();
        }
        if (oldfile != null) {
            oldfile.delete();
        }
    }
}
