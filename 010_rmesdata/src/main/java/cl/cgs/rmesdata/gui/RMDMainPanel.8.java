package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.ModalSuite;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.server.ConfigServer;
import cl.cgs.rmes.server.PlantExporterUtilities;
import cl.cgs.rmes.server.URLSuite;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.RMDIFrameComplementStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDIFrameImportStopsFromSourcesTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditDoubleToleranceDialog;
import cl.cgs.rmesdata.gui.dialog.form.InformationMessageDialog;
import cl.cgs.rmesdata.load.notice.INoticeLoader;
import cl.cgs.rmesdata.load.notice.NoticeBasicLoaderFactory;
import cl.cgs.rmesdata.load.repository.RMDRepositoryLoader;
import cl.cgs.rmesdata.load.repository.RMDRepositoryPreparerTask;
import cl.cgs.rmesdata.load.sap.ISAPLoader;
import cl.cgs.rmesdata.load.sap.SAPBasicLoaderFactory;
import cl.cgs.rmesdata.load.sap.SAPSQLBasicLoader;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RMDMainPanel extends JPanel {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDMainPanel.class);

    private Chain chain;

    private RMDTree tree;
    private RMDStopTable stopTable;
    private Map<String, List<IRMDStop>> mapStops;
    private Map<String, ISource> mapSource;
    private List<Integer> stopImportedIndexes;

    private Map<String, RMDConfiguration> configurations;
    private RMDSourcesDialog sourcesDialog;
    private RMDPreferencesDialog preferencesDialog;

    private int nSourceDets = 0;

    private RMDProcessorManager processorManager;

    private CheckConnectionsTask checkConnectionTask;
    private RMDIFrameComplementStopsTask rMDComplementStopsTaskIFrame;
    private RMDIFrameImportStopsFromSourcesTask rMDIFrameImportStopsFromSourcesTask;

    private Timer timer = new Timer();

    private final boolean isSAPSimulated = Boolean.parseBoolean(RMDPropertiesManager.getValue(0, "SIMULATED"));

    private final JMenuItem menuItemActualizarAlmacen = new JMenuItem();
    private final JMenuItem menuItemExpDetCSV = new JMenuItem();
    private final JMenuItem menuItemExpDetPDF = new JMenuItem();
    private final JMenuItem menuItemExpDetRMES = new JMenuItem();
    private final JMenuItem menuItemImpDetBaseDatos = new JMenuItem();
    private final JMenuItem menuItemImpDetFuentesDatos = new JMenuItem();
    private final JMenuItem menuItemImportarDetenciones = new JMenuItem();
    private JButton buttonExportCSV;
    private JButton buttonExportRMES;
    private JButton buttonImportData;
    private JButton buttonImportFromDB;
    private JButton buttonSaveData;
    private JScrollPane scrollPaneTable;

    public List<Tuple> exportDataFromDBToRMESRepository(List<IRMDStop> stops, List<IRMDPerformance> performances, List<IRMDNovelty> noveltys, boolean silent) {

        String mensajeError;
        try {
            List<File> files = new ArrayList<>();

            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            preparer.setTuplesFromData(stops, performances, noveltys);
            Utilities.runIndeterminateTask(null, preparer);

            List<Tuple> newTuples = preparer.getTuples();
            File newfile = preparer.getTmpFile();

            if (newTuples != null && newfile != null) {
                files.add(newfile);

                File oldfile = null;

                IRepository importedRepository = null;
                int confirm;
                IRepositoryManager repositoryManager = chain.getRepositoryManager();
                List<IRepository> repositories = repositoryManager.getRepositories();
                if (repositories.isEmpty()) {
                    confirm = JOptionPane.YES_OPTION;
                    if (!silent) {
                        confirm = JOptionPane.showConfirmDialog(null, RMDRepositoryLoader.MSG_REPOSITORIO_VACIO, Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    }
                    if (confirm == JOptionPane.NO_OPTION) {
                        deleteTempFiles(oldfile, newfile);
                        System.gc();

                        return null;
                    }
                } else {

                    for (IRepository rep : repositories) {
                        if (rep.isUsed()) {
                            importedRepository = rep;
                        }
                    }

                    if (importedRepository == null) {
                        JOptionPane.showMessageDialog(null, RMDRepositoryLoader.MSG_REPOSITORIO_INACTIVO, Keys.get("Guardar_en_el_repositorio"), JOptionPane.INFORMATION_MESSAGE);
                        deleteTempFiles(oldfile, newfile);
                        System.gc();

                        return null;
                    }

                    String MSG_REPOSITORIO_ACTIVO = RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_1 + "\"" + importedRepository.getAlias() + "\"" + ". " + RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_2;
                    confirm = JOptionPane.YES_OPTION;
                    if (!silent) {
                        confirm = JOptionPane.showConfirmDialog(null, MSG_REPOSITORIO_ACTIVO, Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    }

                    if (confirm == JOptionPane.NO_OPTION) {
                        deleteTempFiles(oldfile, newfile);
                        System.gc();

                        return null;
                    }

                }

                if (!RMDRepositoryLoader.loadTuplesIntoRepository(null, importedRepository, files, silent)) {
                    deleteTempFiles(oldfile, newfile);
                    System.gc();

                    return null;
                }

                this.saveFechas();
                this.setEnabledImportStopsComponents(true);

                deleteTempFiles(oldfile, newfile);
                System.gc();

                return newTuples;
            } else {
                System.gc();
                throw preparer.getEx();
            }
        } catch (CsvExporterException e) {
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes") + " "
                    + e.getMessage();
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes_Falta_informacion") + " ";
        } catch (Exception e) {
            mensajeError = Keys.get("Error_al_guardar_los_datos_en_el_repositorio") + " "
                    + e.getMessage();
        }

        JOptionPane.showMessageDialog(
                null,
                mensajeError,
                Keys.get("Error"), JOptionPane.INFORMATION_MESSAGE);

        System.gc();

        return null;
    }

    private void uploadPlanta() {
        Properties serverProp = ConfigServer.getServerProperties();
        URLSuite url = new URLSuite();
        url.setHost(serverProp.getProperty("host"));
        url.setPort(serverProp.getProperty("port"));
        url.setProviderURL(serverProp.getProperty("providerURL"));
        int save = ModalSuite.showYesNoDialog(null, Keys.get("Esta_seguro_que_desea_exportar_la_planta"), "Guardar Cambios");
        if (save == 0) {

            Workspace ws = chain.getWorkspace();
            PlantExporterUtilities p = new PlantExporterUtilities(ws, this.getClass().getClassLoader(), url.getProviderURL());

            try {
                int export = p.uploadPlanta(ws.getProject());
                if (export != -1) {
                    ModalSuite.showInfo(null, Keys.get("Planta_exportada_correctamente"));
                } else {
                    ModalSuite.showInfo(null, Keys.get("Error_subiendo_la_planta"));
                }
            } catch (PluginException ex) {
                LOG.error(ex.getMessage(), ex);
                ModalSuite.showWarn(this, ex.getMessage(), Keys.get("Error_subiendo_la_planta"));
            }
        }
    }

    public JScrollPane getScrollPaneTable() {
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

    private void close() {
        int confirm;
        if (sourcesDialog.isEnabledImport() == false && preferencesDialog.isEnabledImport() == false) {
            timer.cancel();
            firePropertyChange("EXIT", null, null);
        } else {
            confirm = showSaveConfigurationConfirmationDialog();

            if (confirm == JOptionPane.YES_OPTION) {
                this.savePluginData();
                this.saveChanges();
                timer.cancel();
                firePropertyChange("EXIT", null, null);
            } else if (confirm == JOptionPane.NO_OPTION) {
                timer.cancel();
                firePropertyChange("EXIT", null, null);
            }
        }
    }

    // Tras importar se deshabilitan los componentes de importacion y se habilitan los de exportacion.
    private void setStopsComponentsAfterImport() {
        this.setEnabledImportStopsComponents(false);
        this.setEnabledExportStopsComponents(true);
    }

    private void setStopsComponentsAfterExport() {
        this.setEnabledExportStopsComponents(false);
    }

    public void setEnabledImportStopsComponents(boolean enabled) {
        buttonImportData.setEnabled(enabled);
        buttonImportFromDB.setEnabled(enabled);
        buttonSaveData.setEnabled(enabled);
        menuItemImportarDetenciones.setEnabled(enabled);
        menuItemImpDetFuentesDatos.setEnabled(enabled);
        menuItemImpDetBaseDatos.setEnabled(enabled);
        RMDDataManager manager = RMDDataManager.getInstance();
        if (this.sourcesDialog.getMode().equals("MANUAL") && manager.getData().getSplitStopsOnShiftChange() && manager.getData().getSplitStopsOnShiftRestriction()) {
            buttonSaveData.setEnabled(false);
        }

    }

    private void setEnabledExportStopsComponents(boolean enabled) {
        menuItemExpDetPDF.setEnabled(enabled);
        menuItemExpDetCSV.setEnabled(enabled);
        menuItemExpDetRMES.setEnabled(enabled);
        if (!RMDCredentialManager.runningEspectador()) {
            menuItemActualizarAlmacen.setEnabled(enabled);
            buttonSaveData.setEnabled(enabled);
        }

        buttonExportCSV.setEnabled(enabled);
        buttonExportRMES.setEnabled(enabled);
        RMDDataManager manager = RMDDataManager.getInstance();
        if (this.sourcesDialog.getMode().equals("MANUAL") && manager.getData().getSplitStopsOnShiftChange() && manager.getData().getSplitStopsOnShiftRestriction()) {
            buttonSaveData.setEnabled(false);
        }

    }

    private void importData(boolean message) {
        LOG.debug("1.-Iniciando importacion  de datos");
        RMDDataManager manager = RMDDataManager.getInstance();
        if (manager.getData().isImporRestrictionEnabled()) {
            LOG.debug("1.1-manager.getData().isImporRestrictionEnabled()");
            if (!this.allowedImport()) {
                LOG.debug("1.2-!allowedImport()");
                return;
            }
        }
        Utilities.runIndeterminateTask(null, checkConnectionTask);
        LOG.debug("1.3-Antes de this.sourcesDialog.isEnabledImport()");
        if (this.sourcesDialog.isEnabledImport()) {

            LOG.debug("1.4-Dentro de this.sourcesDialog.isEnabledImport()");

            this.updateImportStatusBar();

            Set<String> mapSet = this.mapSource.keySet();

            int confirm;
            confirm = JOptionPane.YES_OPTION;
            if (message) {
                confirm = this.showImportConfirmationDialog(mapSet.toArray(new String[mapSet.size()]), 3);
            }

            if (confirm == JOptionPane.YES_OPTION) {

                this.clearDataFromGrid(false);
                IndeterminateMesTask task2 = new IndeterminateMesTask() {
                    @Override
                    public void run() {
                        this.setProgressMessage(Keys.get("RMD_MSG_IMPORT_DATA_DATASOURCE"));
                        try {
                            importDataFromDBandDataSources(message);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(null,
                                    ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
                        }

                    }
                };
                Utilities.runIndeterminateTask(null, task2);

            }
        }
    }

    public boolean automaticImportStopsFromSources() {
        Utilities.runIndeterminateTask(null, checkConnectionTask);

        if (!checkConnectionTask.isCheckConnections()) {
            return false;
        }

        // Primero se importan las detenciones configuradas desde las fuentes de datos.
        if (preferencesDialog.isDetCodeMapLoaded()) {
            Utilities.runIndeterminateTask(null, rMDIFrameImportStopsFromSourcesTask);
            nSourceDets = rMDIFrameImportStopsFromSourcesTask.getTotalDets();

            if (nSourceDets > 0) {
                // Se complementan las detenciones con la informacion de las fuentes de datos.
                Utilities.runIndeterminateTask(null, rMDComplementStopsTaskIFrame);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void sendNotices() {
        String sourceLabel = isSAPSimulated ? "SAP_SIM" : "SAP";
        String labelVisible = isSAPSimulated ? "SAP" : "SAP";

        Utilities.runIndeterminateTask(null, checkConnectionTask);
        ISource sapSource = mapSource.get(sourceLabel);
        if (sapSource.isSuccessfullyConnected()) {
            IndeterminateMesTask task2 = new IndeterminateMesTask() {
                @Override
                public void run() {
                    LOG.debug("Iniciando generacion de Avisos");

                    this.setProgressMessage(Keys.get("RMD_MSG_GENERATE_NOTICES"));
                    processorManager.generateNotices();

                    LOG.debug("Avisos generados");
                }
            };
            Utilities.runIndeterminateTask(null, task2);

            int notices = this.processorManager.getNumberOfNotices();

            if (notices > 0) {
                String msg = Keys.get("Se_generaran") + " " + notices + " " + Keys.get("avisos_en") + " " + labelVisible + ".\n\n"
                        + Keys.get("Desea_continuar") + "\n";
                int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.get("Generacion_de_Avisos"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                if (confirm == JOptionPane.YES_OPTION) {
                    IndeterminateMesTask task3 = new IndeterminateMesTask() {
                        @Override
                        public void run() {
                            this.setProgressMessage(Keys.get("RMD_MSG_SEND_STOPS_AS_NOTICES"));
                            sendStopsAsNotices();
                        }
                    };
                    Utilities.runIndeterminateTask(null, task3);
                }
            } else {
                JOptionPane.showMessageDialog(null,
                        Keys.get("No_se_encontraron_detenciones_para_enviar_como_aviso"),
                        Keys.get("Advertencia"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null,
                    Keys.get("No_se_ha_podido_establecer_conexion_con") + " " + labelVisible, Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
        }
    }

    private void sendStopsAsNotices() {
        String sourceLabel = isSAPSimulated ? "SAP_SIM" : "SAP";
        String labelVisible = isSAPSimulated ? "SAP" : "SAP";

        try {
            ISource sapSource = mapSource.get(sourceLabel);

            Map<String, List<IRMDNotice>> noticeMap = processorManager.getMapNotice();

            INoticeLoader writer = NoticeBasicLoaderFactory.create(sapSource, noticeMap, stopImportedIndexes);

            // Se envian las detenciones como avisos.
            writer.prepareData();
            Object[] response = writer.loadData();

            int agregadas = (Integer) response[0];

            String msgDetalle = (String) response[1];

            String msgLabel = Keys.get("No_se_genero_ningun_aviso_en") + labelVisible;
            if (agregadas > 0) {
                msgLabel = Keys.get("Se_generaron") + agregadas + " " + Keys.get("avisos_en") + labelVisible;
            }

            InformationMessageDialog noticeDialog = new InformationMessageDialog(null, true, Utilities.getString("Resumen_Creacion_de_Avisos"), 0);
            noticeDialog.setLabel(msgLabel);
            noticeDialog.setMessageDetails(msgDetalle);
            noticeDialog.showMe();

            this.complementStopsFromSources(false);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null,
                    Keys.get("Error_al_procesar_los_avisos") + ":\n" + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void syncronize() {
        String msg = Keys.get("Se_sincronizara_la_informacion_de_detenciones_con_las_fuentes_de_datos") + "\n\n"
                + Keys.get("Desea_continuar") + "\n";
        int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.get("Sincronizacion"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (confirm == JOptionPane.YES_OPTION) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    this.setProgressMessage(Keys.get("RMD_MSG_SYNCRONIZE_STOPS"));
                    complementStopsFromSources(false);

                    // La exportacion de detenciones a las fuentes de datos se realiza
                    // tras obtener la informacion de ellas.
                    exportStopsToSources();
                }
            };
            Utilities.runIndeterminateTask(null, task);
        }
    }

    private void exportStopsToSources() {
        String sourceLabel = isSAPSimulated ? "SAP_SIM" : "SAP";
        String labelVisible = isSAPSimulated ? "SAP" : "SAP";

        RMDConfiguration configuration = configurations.get("PLANTA");

        ISource exportSource = this.mapSource.get(sourceLabel);

        if (exportSource.isSuccessfullyConnected()) {
            try {

                ISAPLoader writer = SAPBasicLoaderFactory.create(exportSource, mapStops, configuration);

                if (writer instanceof SAPSQLBasicLoader) {
                    // Para el cargador SQL se generan primero los avisos.
                    processorManager.generateNotices();
                    Map<String, List<IRMDNotice>> noticeMap = processorManager.getMapNotice();

                    ((SAPSQLBasicLoader) writer).setNoticeMap(noticeMap);
                }

                writer.prepareData();
                Object[] response = writer.loadData();

                int actualizadas = (Integer) response[0];

                String msgDetalle = (String) response[1];

                String msgLabel = Keys.get("No_se_modifico_ningun_aviso_en") + labelVisible;
                if (actualizadas > 0) {
                    msgLabel = Keys.get("Se_modificaron") + actualizadas + " " + Keys.get("avisos_en") + labelVisible;
                }

                InformationMessageDialog noticeDialog = new InformationMessageDialog(null, true, Utilities.getString("Resumen_Modificacion_de_Avisos"), 0);
                noticeDialog.setLabel(msgLabel);
                noticeDialog.setMessageDetails(msgDetalle);
                noticeDialog.showMe();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null,
                        Keys.get("Error_al_sincronizar_detenciones") + ":\n" + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            JOptionPane.showMessageDialog(null,
                    Keys.get("No_se_ha_podido_establecer_conexion_con") + " " + labelVisible, Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
        }
    }

    public void inheritData() {
        if (stopTable.getSelectedRow() >= 0) {
            AutoEditDoubleToleranceDialog aonpToleranceDialog = new AutoEditDoubleToleranceDialog(null, true);
            aonpToleranceDialog.showMe();
            if (aonpToleranceDialog.getReturnStatus() == 1) {
                Long toleranceStart = aonpToleranceDialog.getToleranceStart();
                Long toleranceEnd = aonpToleranceDialog.getToleranceEnd();
                stopTable.inheritRData(toleranceStart, toleranceEnd);
                tree.fireTableDataChanged();
            }
        }
    }

}
