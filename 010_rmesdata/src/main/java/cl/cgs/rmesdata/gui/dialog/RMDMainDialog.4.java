package cl.cgs.rmesdata.gui.dialog;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.ComplementStopsTask;
import cl.cgs.rmesdata.extract.stops.ImportStopsFromSourcesTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.form.InformationMessageDialog;
import cl.cgs.rmesdata.load.notice.INoticeLoader;
import cl.cgs.rmesdata.load.notice.NoticeBasicLoaderFactory;
import cl.cgs.rmesdata.load.sap.ISAPLoader;
import cl.cgs.rmesdata.load.sap.SAPBasicLoaderFactory;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import java.awt.Frame;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;

public class RMDMainDialog extends javax.swing.JDialog {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDMainDialog.class);
    private RMDTree tree;
    private RMDPerformanceTable performanceTable;
    private Map<String, List<IRMDStop>> mapStops;
    private Map<String, ISource> mapSource;
    private List<Integer> stopImportedIndexes;
    private Map<String, RMDConfiguration> configurations;
    private RMDSourcesDialog sourcesDialog;
    private RMDPreferencesDialog preferencesDialog;
    private int nSourceDets = 0;
    private RMDProcessorManager processorManager;
    private CheckConnectionsTask checkConnectionTask;
    private ComplementStopsTask complementStopsTask;
    private ImportStopsFromSourcesTask importStopsFromSourcesTask;
    private Timer timer = new Timer();
    private final boolean isSAPSimulated = Boolean.parseBoolean(RMDPropertiesManager.getValue(6, "SIMULATED"));

    private void closeDialog() {
        if (!this.sourcesDialog.isEnabledImport() && !this.preferencesDialog.isEnabledImport()) {
            this.dispose();
        } else {
            int confirm = this.showSaveConfigurationConfirmationDialog();
            if (confirm == JOptionPane.YES_OPTION) {
                this.savePluginData();
                this.saveChanges();
                this.dispose();
            } else if (confirm == JOptionPane.NO_OPTION) {
                this.dispose();
            }
        }
        timer.cancel();
    }

    private void i18N() {
        String rmesdataVersion = Utilities.getActualFlavorShortName() + " "
                + Utilities.getAppUpperVersion() + "." + Utilities.getAppLowerVersion() + "." + Utilities.getAppMinorVersion() + "." + Utilities.getAppInnerVersion();
        this.setTitle(Keys.get("RMESdata") + " " + rmesdataVersion);
        this.menuItemConfigurar.setText(Keys.get("Configurar_origen_de_datos") + "...");
        this.menuItemGuardar.setText(Keys.get("Guardar_configuracion"));
        this.menuImportar.setText(Keys.get("Importar"));
        this.menuExportar.setText(Keys.get("Exportar_como"));
        this.menuItemImportarDetenciones.setText(Keys.get("Detenciones"));
        this.menuItemImpDetFuentesDatos.setText(Keys.get("desde") + " " + Keys.get("fuentes_de_datos"));
        this.menuItemImpDetBaseDatos.setText(Keys.get("desde") + " " + Keys.get("base_de_datos") + "...");
        this.menuItemEnviarAvisos.setText(Keys.get("Enviar_avisos"));
        this.menuItemLeerAviso.setText(Keys.get("Visualizar_Aviso"));
        this.menuItemComplementar.setText(Keys.get("Complementar"));
        this.menuItemValidar.setText(Keys.get("Validar"));
        this.menuItemSincronizar.setText(Keys.get("Sincronizar"));
        this.menuItemLimpiarGrilla.setText(Keys.get("Limpiar_Grilla"));
        this.menuItemIncluir.setText(Keys.get("Incluir_todo"));
        this.menuItemExcluir.setText(Keys.get("Excluir_todo"));
        this.menuItemActualizarAlmacen.setText(Keys.get("Actualizar_Almacen"));
        this.menuGrilla.setText(Keys.get("Grilla"));
        this.menuItemExpDetCSV.setText(Keys.get("como_archivo_CSV") + "...");
        this.menuItemExpDetRMES.setText(Keys.get("a_repositorio_RMES") + "...");
        this.menuItemExpDetPDF.setText(Keys.get("como_archivo_PDF") + "...");
        this.menuItemClose.setText(Keys.get("Cerrar"));
        this.menuArchivo.setText(Keys.get("Archivo"));
        this.menuEditar.setText(Keys.get("Editar"));
        this.menuAccion.setText(Keys.get("Accion"));
        this.menuItemPreferencias.setText(Keys.get("Preferencias"));
        this.labelEquipment.setText("");
        this.labelImport.setText("");
        this.updateUserStatusBar();
        this.setComponentsBeforeImport();
        this.buttonImportFromDB.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.buttonInherit.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.buttonValidate.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.menuItemValidar.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.buttonValidateStops.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.buttonSendAdvertisements.setVisible(RMDCredentialManager.enabledAnalista());
        this.menuItemEnviarAvisos.setVisible(RMDCredentialManager.enabledAnalista());
        this.buttonReadAdvertisements.setVisible(RMDCredentialManager.enabledAnalista());
        this.menuItemLeerAviso.setVisible(RMDCredentialManager.enabledAnalista());
        this.buttonComplement.setVisible(RMDCredentialManager.enabledAnalista());
        this.menuItemComplementar.setVisible(RMDCredentialManager.enabledAnalista());
        this.buttonSyncronize.setVisible(RMDCredentialManager.enabledAnalista());
        this.menuItemSincronizar.setVisible(RMDCredentialManager.enabledAnalista());
        this.menuItemExpDetRMES.setVisible(RMDCredentialManager.enabledAnalista());
        this.buttonExportRMES.setVisible(RMDCredentialManager.enabledAnalista());
        this.menuEditar.setVisible(RMDCredentialManager.enabledAdministrador());
        this.buttonSaveConfiguration.setVisible(RMDCredentialManager.enabledAdministrador());
        this.menuItemGuardar.setVisible(RMDCredentialManager.enabledAdministrador());
        this.buttonIncludeStops.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemIncluir.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonExcludeStops.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemExcluir.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonValidateStops.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemValidar.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonSaveStops.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemActualizarAlmacen.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonInherit.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonValidate.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemValidar.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonValidateStops.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonSendAdvertisements.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemEnviarAvisos.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonReadAdvertisements.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemLeerAviso.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonComplement.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemComplementar.setEnabled(!RMDCredentialManager.runningEspectador());
        this.buttonSyncronize.setEnabled(!RMDCredentialManager.runningEspectador());
        this.menuItemSincronizar.setEnabled(!RMDCredentialManager.runningEspectador());
        this.jPanel1.setVisible(!RMDCredentialManager.runningEspectador());
        this.jPanel1.setVisible(!RMDCredentialManager.runningEspectador());
    }

    private void setSAPComponents(boolean enabled) {
        this.buttonSendAdvertisements.setEnabled(enabled);
        this.buttonReadAdvertisements.setEnabled(enabled);
        this.buttonComplement.setEnabled(enabled);
        this.buttonSyncronize.setEnabled(enabled);
        this.menuItemEnviarAvisos.setEnabled(enabled);
        this.menuItemLeerAviso.setEnabled(enabled);
        this.menuItemComplementar.setEnabled(enabled);
        this.menuItemSincronizar.setEnabled(enabled);
    }

    private void setStopsComponentsAfterImport() {
        this.setEnabledImportStopsComponents(false);
        this.setEnabledExportStopsComponents(true);
    }

    private void setStopsComponentsAfterExport() {
        this.setEnabledExportStopsComponents(false);
    }

    private void setComponentsBeforeImport() {
        this.setEnabledImportStopsComponents(true);
        this.setEnabledExportStopsComponents(false);
    }

    private void setEnabledImportStopsComponents(boolean enabled) {
        this.buttonImportStops.setEnabled(enabled);
        this.buttonImportFromDB.setEnabled(enabled);
        this.menuItemImportarDetenciones.setEnabled(enabled);
        this.menuItemImpDetFuentesDatos.setEnabled(enabled);
        this.menuItemImpDetBaseDatos.setEnabled(enabled);
        if (!RMDCredentialManager.runningEspectador()) {
            this.menuItemActualizarAlmacen.setEnabled(enabled);
            this.buttonSaveStops.setEnabled(enabled);
        }
    }

    private void setEnabledExportStopsComponents(boolean enabled) {
        this.menuItemExpDetPDF.setEnabled(enabled);
        this.menuItemExpDetCSV.setEnabled(enabled);
        this.menuItemExpDetRMES.setEnabled(enabled);
        if (!RMDCredentialManager.runningEspectador()) {
            this.menuItemActualizarAlmacen.setEnabled(enabled);
            this.buttonSaveStops.setEnabled(enabled);
        }
        this.buttonExportPDF.setEnabled(enabled);
        this.buttonExportCSV.setEnabled(enabled);
        this.buttonExportRMES.setEnabled(enabled);
    }

    private void importStops(final boolean message) {
        final MainForm mf = MainSystem.getInstance().getMainForm();
        Utilities.runIndeterminateTask(mf, this.checkConnectionTask);
        if (this.sourcesDialog.isEnabledImport()) {
            this.updateImportStatusBar();
            Set<String> mapSet = this.mapSource.keySet();
            int confirm = 0;
            if (message) {
                confirm = this.showImportConfirmationDialog(mapSet.toArray(new String[mapSet.size()]), 3);
            }
            if (confirm == 0) {
                IndeterminateMesTask task2 = new IndeterminateMesTask() {
                    @Override
                    public void run() {
                        this.setProgressMessage(Keys.get("RMD_MSG_IMPORT_STOPS_DATASOURCE"));
                        try {
                            importStopsFromDBandDataSources(message);
                        } catch (Exception ex) {
                            LOG.error(ex);
                            JOptionPane.showMessageDialog(null, ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                };
                Utilities.runIndeterminateTask(mf, task2);
            }
        }        
    }
    
    public boolean automaticImportStopsFromSources() {
        MainForm mf = MainSystem.getInstance().getMainForm();
        Utilities.runIndeterminateTask(mf, this.checkConnectionTask);
        if (!this.checkConnectionTask.isCheckConnections()) {
            return false;
        }
        if (this.preferencesDialog.isDetCodeMapLoaded()) {
            Utilities.runIndeterminateTask(mf, this.importStopsFromSourcesTask);
            this.nSourceDets = this.importStopsFromSourcesTask.getTotalDets();
            if (this.nSourceDets > 0) {
                Utilities.runIndeterminateTask(mf, this.complementStopsTask);
                return true;
            }
            return false;
        }
        return false;
    }

    private void sendNotices() {
        String sourceLabel = this.isSAPSimulated ? "SAP_SIM" : "SAP";
        String labelVisible = this.isSAPSimulated ? "SAP" : "SAP";
        final MainForm mf = MainSystem.getInstance().getMainForm();
        Utilities.runIndeterminateTask(mf, this.checkConnectionTask);
        ISource sapSource = this.mapSource.get(sourceLabel);
        if (sapSource.isSuccessfullyConnected()) {
            IndeterminateMesTask task2 = new IndeterminateMesTask() {
                @Override
                public void run() {
                    this.setProgressMessage(Keys.get("RMD_MSG_GENERATE_NOTICES"));
                    processorManager.generateNoticesFromStops();
                }
            };
            Utilities.runIndeterminateTask(mf, task2);
            int notices = this.processorManager.getNumberOfNotices();
            if (notices > 0) {
                String msg = Keys.get("Se_generaran") + " " + notices + " " + Keys.get("avisos_en") + " " + labelVisible + ".\n\n" + Keys.get("Desea_continuar") + "\n";
                int confirm = JOptionPane.showConfirmDialog(this, msg, Keys.get("Generacion_de_Avisos"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (confirm == JOptionPane.YES_OPTION) {
                    IndeterminateMesTask task3 = new IndeterminateMesTask() {
                        @Override
                        public void run() {
                            this.setProgressMessage(Keys.get("RMD_MSG_SEND_STOPS_AS_NOTICES"));
                            sendStopsAsNotices();
                        }
                    };
                    Utilities.runIndeterminateTask(mf, task3);
                }
            } else {
                JOptionPane.showMessageDialog(this, Keys.get("No_se_encontraron_detenciones_para_enviar_como_aviso"), Keys.get("Advertencia"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, Keys.get("No_se_ha_podido_establecer_conexion_con") + " " + labelVisible, Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
        }
    }

    private void sendStopsAsNotices() {
        String sourceLabel = this.isSAPSimulated ? "SAP_SIM" : "SAP";
        String labelVisible = this.isSAPSimulated ? "SAP" : "SAP";
        try {
            ISource sapSource = mapSource.get(sourceLabel);
            Map<String, List<IRMDNotice>> noticeMap = this.processorManager.getMapNotice();
            INoticeLoader writer = NoticeBasicLoaderFactory.create(sapSource, noticeMap, this.stopImportedIndexes);
            writer.prepareData();
            Object[] response;
            response = writer.loadData();
            int agregadas = (Integer) response[0];
            String msgDetalle = (String) response[1];
            String msgLabel = Keys.get("No_se_genero_ningun_aviso_en") + labelVisible;
            if (agregadas > 0) {
                msgLabel = Keys.get("Se_generaron") + agregadas + " " + Keys.get("avisos_en") + labelVisible;
            }
            InformationMessageDialog noticeDialog = new InformationMessageDialog((Frame) super.getParent(), true, Utilities.getString("Resumen_Creacion_de_Avisos"), 0);
            noticeDialog.setLabel(msgLabel);
            noticeDialog.setMessageDetails(msgDetalle);
            noticeDialog.showMe();
            this.complementStopsFromSources(false);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_procesar_los_avisos") + ":\n" + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }
        this.initStopTablePanel();
        this.tree.fireTableStructureChanged();
    }

    public void addPerformanceData() {
        this.performanceTable.addRMDData();
        this.tree.fireTableStructureChanged();
    }

    public void removePerformanceData() {
        this.performanceTable.removeRMDData();
        this.tree.fireTableStructureChanged();
    }

    private void syncronize() {
        String msg = Keys.get("Se_sincronizara_la_informacion_de_detenciones_con_las_fuentes_de_datos") + "\n\n" + Keys.get("Desea_continuar") + "\n";
        int confirm = JOptionPane.showConfirmDialog(this, msg, Keys.get("Sincronizacion"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    this.setProgressMessage(Keys.get("RMD_MSG_SYNCRONIZE_STOPS"));                    
                    complementStopsFromSources(false);
                    exportStopsToSources();
                }
            };
            MainForm mf = MainSystem.getInstance().getMainForm();
            Utilities.runIndeterminateTask(mf, task);
        }
    }

    private void exportStopsToSources() {
        String sourceLabel = this.isSAPSimulated ? "SAP_SIM" : "SAP";
        String labelVisible = this.isSAPSimulated ? "SAP" : "SAP";
        for (String conf : this.configurations.keySet()) {
            RMDConfiguration configuration = this.configurations.get(conf);
            ISource simSapSource = this.mapSource.get(sourceLabel);
            if (simSapSource.isSuccessfullyConnected()) {
                try {
                    ISAPLoader writer = SAPBasicLoaderFactory.create(simSapSource, this.mapStops, configuration);
                    writer.prepareData();
                    Object[] response;
                    response = writer.loadData();
                    int actualizadas = (Integer) response[0];
                    String msgDetalle = (String) response[1];
                    String msgLabel = Keys.get("No_se_modifico_ningun_aviso_en") + labelVisible;
                    if (actualizadas > 0) {
                        msgLabel = Keys.get("Se_modificaron") + actualizadas + " " + Keys.get("avisos_en") + labelVisible;
                    }
                    InformationMessageDialog noticeDialog = new InformationMessageDialog((Frame) super.getParent(), true, Utilities.getString("Resumen_Modificacion_de_Avisos"), 0);
                    noticeDialog.setLabel(msgLabel);
                    noticeDialog.setMessageDetails(msgDetalle);
                    noticeDialog.showMe();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, Keys.get("Error_al_sincronizar_detenciones") + ":\n" + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                JOptionPane.showMessageDialog(this, Keys.get("No_se_ha_podido_establecer_conexion_con") + " " + labelVisible, Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
            }
        }
        this.initStopTablePanel();
        this.tree.fireTableStructureChanged();
    }

    private javax.swing.JButton buttonComplement;
    private javax.swing.JButton buttonExcludeStops;
    private javax.swing.JButton buttonExportCSV;
    private javax.swing.JButton buttonExportPDF;
    private javax.swing.JButton buttonExportRMES;
    private javax.swing.JButton buttonImportFromDB;
    private javax.swing.JButton buttonImportStops;
    private javax.swing.JButton buttonIncludeStops;
    private javax.swing.JButton buttonInherit;
    private javax.swing.JButton buttonReadAdvertisements;
    private javax.swing.JButton buttonSaveConfiguration;
    private javax.swing.JButton buttonSaveStops;
    private javax.swing.JButton buttonSendAdvertisements;
    private javax.swing.JButton buttonSyncronize;
    private javax.swing.JButton buttonValidate;
    private javax.swing.JButton buttonValidateStops;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel labelEquipment;
    private javax.swing.JLabel labelImport;
    private javax.swing.JMenu menuAccion;
    private javax.swing.JMenu menuArchivo;
    private javax.swing.JMenu menuEditar;
    private javax.swing.JMenu menuExportar;
    private javax.swing.JMenu menuGrilla;
    private javax.swing.JMenu menuImportar;
    private javax.swing.JMenuItem menuItemActualizarAlmacen;
    private javax.swing.JMenuItem menuItemClose;
    private javax.swing.JMenuItem menuItemComplementar;
    private javax.swing.JMenuItem menuItemConfigurar;
    private javax.swing.JMenuItem menuItemEnviarAvisos;
    private javax.swing.JMenuItem menuItemExcluir;
    private javax.swing.JMenuItem menuItemExpDetCSV;
    private javax.swing.JMenuItem menuItemExpDetPDF;
    private javax.swing.JMenuItem menuItemExpDetRMES;
    private javax.swing.JMenuItem menuItemGuardar;
    private javax.swing.JMenuItem menuItemImpDetBaseDatos;
    private javax.swing.JMenuItem menuItemImpDetFuentesDatos;
    private javax.swing.JMenuItem menuItemImportarDetenciones;
    private javax.swing.JMenuItem menuItemIncluir;
    private javax.swing.JMenuItem menuItemLeerAviso;
    private javax.swing.JMenuItem menuItemLimpiarGrilla;
    private javax.swing.JMenuItem menuItemPreferencias;
    private javax.swing.JMenuItem menuItemSincronizar;
    private javax.swing.JMenuItem menuItemValidar;

}
