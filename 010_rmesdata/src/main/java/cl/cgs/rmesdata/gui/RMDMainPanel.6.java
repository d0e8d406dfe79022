package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.exported.exportFileChooser.MesDataFileChooser;
import cl.cgs.rmes.exported.exportFileChooser.MesSaveCSVFileChooser;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.BreakdownDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDAddStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditMutlipleStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RMDMainPanel extends JPanel {

    /**
     * Logging object
     */
    private static final PluginLogger LOG = PluginServices.getLogger(RMDMainPanel.class);
    private Chain chain;
    /**
     * Tree object corresponding to the view of the system hierarchy
     */
    private RMDTree tree;
    /**
     * Table object corresponding to the view of stops
     */
    private RMDStopTable stopTable;
    /**
     * Table object corresponding to the view of performance losses
     */
    private RMDPerformanceTable performanceTable;
    /**
     * Table object corresponding to the view of novelties
     */
    private RMDNoveltyTable noveltyTable;
    /**
     * Data store for stops
     */
    private Map<String, List<IRMDStop>> mapStops;
    /**
     * Data store for novelties
     */
    private Map<String, List<IRMDNovelty>> mapNovelty;
    /**
     * Data store for performance losses
     */
    private Map<String, List<IRMDPerformance>> mapPerformance;
    /**
     * Object responsible for importing information. Pop-up windows for the
     * search of the selection sources of the different sources
     */
    private RMDSourcesDialog sourcesDialog;
    /**
     * Window that will be in charge of the detailed editing of stops
     */
    private RMDIFrameEditStopDialog editStopDialog;
    /**
     * Window that will be responsible for editing stops grouped by category
     */
    private RMDIFrameEditStopDialog multipleEditStopDialog;
    /**
     * Last import date
     */
    private Date lastImportTime = Calendar.getInstance().getTime();
    private JButton buttonSaveData;
    private JLabel labelEquipment;
    private JLabel labelImport;
    private JLabel labelNoveltyStatus;
    private JLabel labelProdStatus;
    private JLabel labelStopStatus;
    private JLabel labelUser;


    /**
     * Function responsible for updating the state of each work item in the
     * status bar
     */
    public void updateEquipmentStatusBar() {

        IMesNode selectedNode = tree.getSelectedNodeView();
        if (selectedNode == null) {
            tree.setSelectedNode(chain.getRootSubsystem());
            selectedNode = tree.getSelectedNodeView();
        }

        String nodeName = selectedNode.getName();
        String nodeNickName = selectedNode.getNickname();

        if (stopTable != null) {
            int rowCount = stopTable.getActiveRows();
            int included = getIncludeStops(nodeNickName);
            labelEquipment.setText(nodeName + " (" + nodeNickName + ")");
            labelStopStatus.setText(getStatusLabel(included, rowCount));
        }

        if (PerformancePropertiesManager.hasPerformance() && performanceTable != null) {
            int rowCount = performanceTable.getRowCount();
            int included = getIncludePerformance(nodeNickName);
            labelProdStatus.setText(getStatusLabel(included, rowCount));
        }

        if (NoveltyPropertiesManager.hasNovelty() && noveltyTable != null) {
            int rowCount = noveltyTable.getRowCount();
            int included = getIncludeNovelty(nodeNickName);
            labelNoveltyStatus.setText(getStatusLabel(included, rowCount));
        }

    }

    /**
     * Return a String with the status label
     *
     * @param count number of completed items
     * @param total total number of items
     * @return the completion percentage followed by the count and the total
     */
    private String getStatusLabel(int count, int total) {
        double percent = 0.0;
        DecimalFormat df = new DecimalFormat("#.##");
        percent = total > 0 ? count * 100.0 / total : 0;
        String msg = df.format(percent) + "% [" + count + "/" + total + "] " + Keys.Completo;
        return msg;
    }

    /**
     * Function responsible for updating the status of the import function to
     * the status bar
     */
    public void updateImportStatusBar() {

        Date startDate = sourcesDialog.getStartDate();
        Date endDate = sourcesDialog.getEndDate();
        String mode = sourcesDialog.getMode();

        RMDDataManager manager = RMDDataManager.getInstance();

        if (mode.equals("MANUAL") && (manager.getData().getSplitStopsOnShiftChange()
                && manager.getData().getSplitStopsOnShiftRestriction())) {
            buttonSaveData.setEnabled(false);
        }

        labelImport.setText(Keys.get("Modo") + " " + mode.toLowerCase() + " "
                + "[" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "]");

    }

    public void updateUserStatusBar() {
        String username = RMDCredentialManager.USERNAME;
        String perfilStr = RMDCredentialManager.getProfileName(RMDCredentialManager.PROFILE);
        labelUser.setText(username + " (" + perfilStr + ")");

    }

    private int getIncludeStops(String selectedNode) {
        int count = 0;
        List<IRMDStop> stops = mapStops.get(selectedNode);
        Iterator<IRMDStop> iterator = stops.listIterator();
        while (iterator.hasNext()) {
            IRMDStop stop = iterator.next();
            if (stop.getUsuarioUltimaMod() != null && stop.isActiva() && stop.getStatus() == 4) {
                count++;
            }
        }
        return count;
    }

    private int getIncludePerformance(String selectedNode) {
        int count = 0;
        List<IRMDPerformance> perfs = mapPerformance.get(selectedNode);
        Iterator<IRMDPerformance> iterator = perfs.listIterator();
        while (iterator.hasNext()) {
            IRMDPerformance perf = iterator.next();
            if (perf.getFechaUltimaMod() != null) {
                count++;
            }
        }
        return count;
    }

    private int getIncludeNovelty(String selectedNode) {
        int count = 0;
        List<IRMDNovelty> novels = mapNovelty.get(selectedNode);
        Iterator<IRMDNovelty> iterator = novels.listIterator();
        while (iterator.hasNext()) {
            IRMDNovelty novel = iterator.next();
            if (novel.getStatus() == 4) {
                count++;
            }

        }
        return count;
    }

    /**
     * Function responsible for activating the stops from the data editing or
     * enabling them for edition
     */
    public void editStopData() {
        try {
            // Se verifica si hay más de un elemento seleccionado
            if (stopTable.getSelectedRowCount() > 1) {
                RMDEditMutlipleStopDialog msd = (RMDEditMutlipleStopDialog) multipleEditStopDialog;
                msd.setValues(stopTable, tree, stopTable.getSelectedStops(), this, getSelectedNode());
                multipleEditStopDialog.showMe();
                tree.fireTableStructureChanged();
                updateEquipmentStatusBar();
            } else {
                // Selecciona algun elemento de la tabla
                IRMDStop selectedStop = stopTable.getSelectedStop();
                if (selectedStop != null) {
                    IMesNode node = getSelectedNode();
                    editStopDialog.setValues(stopTable, tree, node, this);
                    editStopDialog.showMe();
                    tree.fireTableStructureChanged();
                    updateEquipmentStatusBar();
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            LOG.error(ex);
        }
    }

    public void categorizeStopData(String tipoCode, String modoCode, String causaCode) {
        stopTable.categorizeRMDData(tipoCode, modoCode, causaCode);
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    public void addStopData() {
        RMDAddStopDialog dialog = new RMDAddStopDialog(null, true);
        dialog.setValues(stopTable, tree, stopTable.getSelectedSubsystem(), null);
        dialog.showMe();
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    public void removeStopData() {
        stopTable.removeRMDData();
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    public void includeRMDData() {
        stopTable.includeRMDData();
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();

    }

    public void excludeRMDData() {
        stopTable.excludeRMDData();
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    /**
     * Funcion encargada de validar detenciones incluidas
     */
    public void validateRMDData() {

        String msg = Keys.get("Se_validaran_las_detenciones_incluidas_del_equipo") + "\n\n"
                + Keys.get("MSG_NOTA_VALIDAR_DETENCIONES1") + "\n"
                + Keys.get("MSG_NOTA_VALIDAR_DETENCIONES2") + "\n\n"
                + Keys.get("Desea_continuar") + "\n";

        int confirm = JOptionPane.showConfirmDialog(null, msg,
                Keys.get("Validar_detenciones_del_equipo"), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (confirm == 0) { //YES

            stopTable.validateRMDData();
            tree.fireTableStructureChanged();
            updateEquipmentStatusBar();

        }

    }

    /**
     * Funcion encargada de validar perdidas de rendimiento incluidas
     */
    public void validatePData() {

        String msg = Keys.get("Se_validaran_las_perdidas_de_rendimiento_incluidas_del_equipo") + "\n\n"
                + Keys.get("MSG_NOTA_VALIDAR_RENDIMIENTO1") + "\n"
                + Keys.get("MSG_NOTA_VALIDAR_RENDIMIENTO2") + "\n\n"
                + Keys.get("Desea_continuar") + "\n";

        int confirm = JOptionPane.showConfirmDialog(null, msg,
                Keys.get("Validar_perdidas_de_rendimiento_del_equipo"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (confirm == 0) { //YES

            performanceTable.validatePData();
            tree.fireTableStructureChanged();
            updateEquipmentStatusBar();

        }
    }

    /**
     * Funcion encargada de validar novedades incluidas
     */
    public void validateNData() {
        String msg = Keys.get("Se_validaran_las_perdidas_de_rendimiento_incluidas_del_equipo") + "\n\n"
                + Keys.get("MSG_NOTA_VALIDAR_NOVEDADES1") + "\n"
                + Keys.get("MSG_NOTA_VALIDAR_NOVEDADES2") + "\n\n"
                + Keys.get("Desea_continuar") + "\n";

        int confirm = JOptionPane.showConfirmDialog(null, msg,
                Keys.get("Validar_perdidas_de_rendimiento_del_equipo"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (confirm == 0) { //YES
            noveltyTable.validateNData();
            tree.fireTableStructureChanged();
            updateEquipmentStatusBar();
        }
    }

    public void disjoinData() {
        int[] selectedRows = stopTable.getSelectedRows();
        if (selectedRows.length > 1) {
            JOptionPane.showMessageDialog(null, Keys.get("Debe_seleccionar_solo_una_detencion"));
            return;
        }

        int selectedRow = stopTable.getSelectedRow();
        if (selectedRow != -1) {
            RMDStopTableModel model = stopTable.getRDataTableModel();
            IRMDStop stop = model.getRow(selectedRow);
            if (!stop.isActiva()) {
                JOptionPane.showMessageDialog(null,
                        Keys.get("La_detencion_seleccionada_no_se_puede_desglosar_debido_a_que_esta_eliminada"));
                return;
            }
            if (stop.isValidada()) {
                JOptionPane.showMessageDialog(null,
                        Keys.get("La_detencion_seleccionada_no_se_puede_desglosar_debido_a_que_esta_validada_por_el_analista"));
                return;
            }
            if (stop.isAbierta()) {
                int restrictionMinutes = RMDPropertiesManager.getRestriccionDesglose();
                Date now = Calendar.getInstance().getTime();
                long diffTime = (now.getTime() - lastImportTime.getTime()) / 60000;
                if (restrictionMinutes > 0 && diffTime > restrictionMinutes) {
                    String mensaje = Keys.get("Han_pasado_mas_de")
                            + " " + restrictionMinutes + " " + Keys.get("Minutos_desde_la_ultima_actualizacion_de_datos") + "\n"
                            + Keys.get("Desglosar_detencion_abierta_desactualizada_puede_generar_errores");
                    JOptionPane.showMessageDialog(null, mensaje);
                    return;
                }
            }
        }

        BreakdownDialog bdDialog = new BreakdownDialog(null, true);
        bdDialog.showMe();

        int newComponents = bdDialog.getNumberOfComponents() - 1;
        stopTable.splitRData(newComponents);
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    public void groupData() {

        try {
            stopTable.groupRData();
            tree.fireTableStructureChanged();
            updateEquipmentStatusBar();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Function responsible for invoking the methods for converting the data to
     * csv format and writing them to a file
     */
    private void exportDataFromTableToFile() {

        final MesSaveCSVFileChooser fc = new MesSaveCSVFileChooser(this);

        Utilities.runIndeterminateTask(null, new IndeterminateMesTask() {
            @Override
            public void run() {
                try {
                    List<IRMDStop> rDStops = getRMDStopsToExport();
                    List<IRMDPerformance> rDPerfs = getRMDPerformancesToExport();
                    List<IRMDNovelty> rDNoveltys = getRMDNoveltyToExport();

                    MesDataFileChooser fcData = fc.getData();
                    if (fcData != null) {
                        String filename = fcData.getExportableFileName();
                        exportDataToFile(filename, rDStops, rDPerfs, rDNoveltys);
                        Utilities.showInfo(null, Keys.Archivo_exportado_correctamente);
                    }

                } catch (CsvExporterException e) {
                    JOptionPane.showMessageDialog(null,
                            Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes") + e.getMessage(),
                            Keys.get("Error"),
                            JOptionPane.ERROR_MESSAGE);
                } catch (RMESMinFieldsException e) {
                    JOptionPane.showMessageDialog(null,
                            Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes_Falta_informacion") + " " + e.getMessage(),
                            Keys.get("Error"),
                            JOptionPane.ERROR_MESSAGE);
                } catch (CustomMinFieldsException e) {
                    JOptionPane.showMessageDialog(null,
                            Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes_Falta_informacion") + " " + e.getMessage(),
                            Keys.get("Error"),
                            JOptionPane.ERROR_MESSAGE);
                } catch (ArrayIndexOutOfBoundsException e) {
                    JOptionPane.showMessageDialog(null,
                            Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes_Falta_informacion"),
                            Keys.get("Error"),
                            JOptionPane.ERROR_MESSAGE);
                } catch (OverlapException ex) {
                    JOptionPane.showMessageDialog(null, ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }

    private void exportDataFromTableToDB() {
        exportDataFromTableToDB(false);
    }
}
