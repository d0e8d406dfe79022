package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditDoubleToleranceDialog;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.performance.action.RMDPastePerformanceAction;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class RMDMainDialog extends JDialog {

    private RMDTree tree;
    private RMDStopTable stopTable;
    private RMDPerformanceTable performanceTable;
    private Map<String, List<IRMDStop>> mapStops;
    private Map<String, List<IRMDStop>> mapStopsDB;
    private Map<String, List<IRMDStop>> mapStopsSources;
    private Map<String, ISource> mapSource;
    private RMDSourcesDialog sourcesDialog;
    private RMDProcessorManager processorManager;
    private CheckConnectionsTask checkConnectionTask;

    public void inheritData() {
        if (stopTable.getSelectedRow() >= 0) {
            AutoEditDoubleToleranceDialog aonpToleranceDialog = new AutoEditDoubleToleranceDialog(null, true);
            aonpToleranceDialog.showMe();
            if (aonpToleranceDialog.getReturnStatus() == 1) {
                Long toleranceStart = aonpToleranceDialog.getToleranceStart();
                Long toleranceEnd = aonpToleranceDialog.getToleranceEnd();
                this.stopTable.inheritRData(toleranceStart, toleranceEnd);
                this.tree.fireTableDataChanged();
            }
        }

    }

    private void saveStopsToDB() {
        String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            int confirm = showSaveStopsConfirmationDialog();

            if (confirm == JOptionPane.YES_OPTION) {
                IndeterminateMesTask task = new IndeterminateMesTask() {
                    @Override
                    public void run() {
                        setProgressMessage(Keys.get("RMD_MSG_UPDATE_DB"));
                        exportStopsFromTableToDB();
                    }
                };
                MainForm mf = MainSystem.getInstance().getMainForm();
                Utilities.runIndeterminateTask(mf, task);

            }
        } else {
            JOptionPane.showMessageDialog(this, Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);

        }
    }

    private void saveStopsToRMESServer() {

        String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            int confirm = showExportStopsConfirmationDialog();

            if (confirm == JOptionPane.YES_OPTION) {

                IndeterminateMesTask task = new IndeterminateMesTask() {
                    @Override
                    public void run() {

                    }
                };
                MainForm mf = MainSystem.getInstance().getMainForm();
                Utilities.runIndeterminateTask(mf, task);

            }
        } else {
            JOptionPane.showMessageDialog(this, Keys.get("No_se_ha_podido_establecer_conexion_con_RMESServer"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);

        }
    }

    private void clearStopsFromGrid(boolean message) {
        int confirm = 0;
        if (message) {
            confirm = showCleanConfirmationDialog();
        }
        if (confirm == JOptionPane.YES_OPTION) {

            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {

                    processorManager.clearMapData();
                }
            };

            MainForm mf = MainSystem.getInstance().getMainForm();
            Utilities.runIndeterminateTask(mf, task);

            this.initStopTablePanel();
            this.activateRDataTree();
            this.setComponentsBeforeImport();
            this.tree.fireTableStructureChanged();

        }
    }

    private void clearMapStopsData() {
        Set<Map.Entry<String, List<IRMDStop>>> entrySet = mapStops.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iterator.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }
        Set<Map.Entry<String, List<IRMDStop>>> entrySetSources = mapStopsSources.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorSources = entrySetSources.iterator();
        while (iteratorSources.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iteratorSources.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }
        Set<Map.Entry<String, List<IRMDStop>>> entrySetDB = mapStopsDB.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorDB = entrySetDB.iterator();
        while (iteratorDB.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iteratorDB.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }
    }

    public void pasteStopData() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = null;
        try {
            ln = Utilities.getLineSeparator();
            String data = (String) cb.getData(DataFlavor.stringFlavor);

            if (cb != null) {
                String[] parse = data.split(ln);
                int numReplaces = parse.length;
                this.stopTable.getSelectedRow();
                boolean validated = false;
                int i;
                // Nothing is pasted when any copied stop is flagged as validated
                for (i = 0; i < numReplaces; i++) {
                    String clipboard = parse[i];
                    String[] params = clipboard.split(" - ");
                    if (params.length == RMDStop.NUMBER_OF_FIELDS_VISIBLE - 4) {
                        validated = Boolean.parseBoolean(params[13]);
                        if (validated) {
                            break;
                        }
                    }
                }
                if (!validated) {
                    for (i = 0; i < numReplaces; i++) {
                        String stopln = parse[i];
                        RMDStop stop = new RMDStop(stopln, this.stopTable.getSelectedSubsystem());
                        RMDStopTableModel stopModel = (RMDStopTableModel) this.stopTable.getModel();
                        stopModel.pasteStop(stop);
                    }
                    this.tree.fireTableStructureChanged();
                    this.updateEquipmentStatusBar();

                }

                return;
            }
        } catch (UnsupportedFlavorException ex) {
            Logger.getLogger(RMDMainDialog.class.getName()).log(Level.SEVERE, null,
                    ex);
        } catch (IOException ex) {
            Logger.getLogger(RMDMainDialog.class.getName()).log(Level.SEVERE, null,
                    ex);
        }

    }

    public void pastePerformanceData() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = null;
        try {
            ln = Utilities.getLineSeparator();
            String data = (String) cb.getData(DataFlavor.stringFlavor);
            String[] parse = data.split(ln);
            int numReplaces = parse.length;

            int row = this.performanceTable.getSelectedRow();
            for (int i = 0; i < numReplaces; i++) {
                String[] replace = parse[i].split("\t");
                ((RMDPerformanceTableModel) this.performanceTable.getModel()).add(row + i + 1);
                for (int j = 0; j < replace.length; j++) {
                    if (!replace[j].equals("-")) {
                        try {
                            this.performanceTable.setValueAt(replace[j], row + i + 1, j);
                        } catch (Exception e) {
                        }
                    }
                }
            }

        } catch (UnsupportedFlavorException ex) {
            Logger.getLogger(RMDPastePerformanceAction.class.getName()).log(Level.SEVERE,
                    null, ex);
        } catch (IOException ex) {
            Logger.getLogger(RMDPastePerformanceAction.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }

    public void copyStopData() {
        String copy = "";
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = Utilities.getLineSeparator();
        RMDStopTableModel model = (RMDStopTableModel) this.stopTable.getModel();
        int[] filas = this.stopTable.getSelectedRows();

        for (int i = 0; i < filas.length; i++) {
            IRMDStop stop = model.getRow(filas[i]);
            copy = copy + stop.toClipboard() + ln;
        }
        StringSelection ss = new StringSelection(copy);
        cb.setContents(ss, ss);
    }

    public void copyPerformanceData() {
        String copy = "";
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = Utilities.getLineSeparator();
        RMDPerformanceTableModel model = (RMDPerformanceTableModel) this.performanceTable.getModel();
        int[] filas = this.performanceTable.getSelectedRows();
        for (int i = 0; i < filas.length; i++) {
            IRMDPerformance performance = model.getRow(filas[i]);
            copy = copy + performance.toClipboard() + ln;
        }
        StringSelection ss = new StringSelection(copy);
        cb.setContents(ss, ss);
    }

    private void saveFechas() {
        Date fromDate = this.sourcesDialog.getStartDate();
        Date toDate = this.sourcesDialog.getEndDate();
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        preferences.setFromDateSave(fromDate);
        preferences.setToDateSave(toDate);
        manager.savePluginData();
        this.saveChanges();
    }

    private int showImportConfirmationDialog(String[] mapSources, int importType) {
        Map<String, ISource> mapDataSource = this.sourcesDialog.getMapDataSource();
        Date startDate = this.sourcesDialog.getStartDate();
        Date endDate = this.sourcesDialog.getEndDate();

        boolean hasSource = false;
        String sourcesName = "";
        for (String key : mapSources) {
            ISource source = mapDataSource.get(key);
            switch (importType) {
                case 1:
                    if ((!key.equals(ISource.LABEL_WAREHOUSE_MYSQL))
                            && (!key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER))) {
                        if (source.isSuccessfullyConnected()) {
                            sourcesName = sourcesName + key + ", ";
                            hasSource = true;
                        }
                    }
                    break;
                case 2:
                    if (((key.equals(ISource.LABEL_WAREHOUSE_MYSQL))
                            || (key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER)))
                            && (source.isSuccessfullyConnected())) {
                        sourcesName = sourcesName + ISource.LABEL_ALMACEN_RMESDATA + ", ";
                        hasSource = true;
                    }
                    break;
                case 3:
                    if (source.isSuccessfullyConnected()) {
                        if ((key.equals(ISource.LABEL_WAREHOUSE_MYSQL))
                                || (key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER))) {
                            sourcesName = sourcesName + ISource.LABEL_ALMACEN_RMESDATA + ", ";
                        } else {
                            sourcesName = sourcesName + key + ", ";

                        }
                        hasSource = true;
                    }

                    break;
                default:
                    break;
            }

        }

        if (hasSource) {
            String instrucciones = Keys.get("Se_importara_informacion_de_detenciones_desde_las_fuentes_de_datos")
                    + "\n\t" + " [" + sourcesName.substring(0, sourcesName.length() - 2) + "]" + "\n" + Keys.get("Entre_las_siguientes_fechas") + "\n\t" + " [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "]" + "\n\n" + Keys.get("Desea_continuar");

            int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(), instrucciones,
                    Keys.get("Importacion_de_detenciones"), 0, 3);
            return confirm;
        }
        String instrucciones = Keys.get("No_existe_ningun_origen_de_datos_para_importar_detenciones");

        JOptionPane.showMessageDialog((Frame) super.getParent(), instrucciones,
                Keys.get("Importacion_de_detenciones"), JOptionPane.INFORMATION_MESSAGE);
        return 1;
    }

    private int showImportConfirmationDialogToExport(String[] mapSources, int importType) {
        Map<String, ISource> mapDataSource = this.sourcesDialog.getMapDataSource();

        boolean hasSource = false;
        String sourcesName = "";
        for (String key : mapSources) {
            ISource source = mapDataSource.get(key);
            switch (importType) {
                case 1:
                    if ((!key.equals(ISource.LABEL_WAREHOUSE_MYSQL))
                            && (!key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER))) {
                        if (source.isSuccessfullyConnected()) {
                            sourcesName = sourcesName + key + ", ";
                            hasSource = true;
                        }
                    }
                    break;
                case 2:
                    if (((key.equals(ISource.LABEL_WAREHOUSE_MYSQL))
                            || (key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER)))
                            && (source.isSuccessfullyConnected())) {
                        sourcesName = sourcesName + ISource.LABEL_ALMACEN_RMESDATA + ", ";
                        hasSource = true;
                    }
                    break;
                case 3:
                    if (source.isSuccessfullyConnected()) {
                        if ((key.equals(ISource.LABEL_WAREHOUSE_MYSQL))
                                || (key.equals(ISource.LABEL_WAREHOUSE_SQLSERVER))) {
                            sourcesName = sourcesName + ISource.LABEL_ALMACEN_RMESDATA + ", ";
                        } else {
                            sourcesName = sourcesName + key + ", ";

                        }
                        hasSource = true;
                    }

                    break;
                default:
                    break;
            }

        }

        if (hasSource) {
            String instrucciones = Keys.get("Se_importaran_detenciones_desde") + " " + sourcesName.substring(0, sourcesName.length() - 2) + " " + Keys.get("para_actualizar_el_repositorio_RMES") + "\n"
                    + Keys.get("RMD_MSG_IMPORT_STOPS_DB_TO_EXPORT_2") + Keys.get("RMD_MSG_IMPORT_STOPS_DB_TO_EXPORT_3") + "\n\n" + Keys.get("Desea_continuar");

            int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(), instrucciones,
                    Keys.get("Importacion_de_detenciones"), 0, 3);
            return confirm;
        }
        String instrucciones = Keys.get("No_existe_ningun_origen_de_datos_para_importar_detenciones");

        JOptionPane.showMessageDialog((Frame) super.getParent(), instrucciones,
                Keys.get("Importacion_de_detenciones"), JOptionPane.INFORMATION_MESSAGE);
        return 1;
    }

    private void updateRMESRepository() {
        String exportRepository = RMDPropertiesManager.getValue(0, "EXPORT_REPOSITORY");
        if (exportRepository.equals("LOCAL")) {
            List<Tuple> tuples = this.exportStopsFromTableToRMESRepository();
            if (tuples != null) {
                if (RMDCredentialManager.runningAnalista() || RMDCredentialManager.runningAdministrador()) {
                    saveStopsToDB();
                }

            }

        } else if (exportRepository.equals("WAREHOUSE")) {
            MainForm mf = MainSystem.getInstance().getMainForm();
            Utilities.runIndeterminateTask(mf, checkConnectionTask);
            importStopsFromDBToExport();
        }

    }

    private int showExportStopsConfirmationDialog() {
        String instrucciones = Keys.get("Se_exportaran_todas_las_detenciones_de_la_planta_a_RMESServer")
                + "\n" + Keys.get("Desea_continuar");

        int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(), instrucciones,
                Keys.get("Guardar_detenciones"), 0, 3);
        return confirm;
    }

    private int showSaveStopsConfirmationDialog() {
        Date startDate = this.sourcesDialog.getStartDate();
        Date endDate = this.sourcesDialog.getEndDate();
        String instrucciones = Keys.get("Se_guardaran_todas_las_detenciones_de_la_planta_en_el_almacen_rmesdata")
                + "\n" + Keys.get("para_el_periodo") + " [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "]." + "\n\n" + Keys.get("MSG_PRECAUCION_GUARDAR_ALMACEN_RMESDATA1") + "\n"
                + Keys.get("MSG_PRECAUCION_GUARDAR_ALMACEN_RMESDATA2") + ".\n\n" + Keys.get("Desea_continuar") + "\n";

        int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(), instrucciones,
                Keys.get("Guardar_detenciones"), 0, 2);
        return confirm;
    }

    private int showSaveConfigurationConfirmationDialog() {
        int confirm = JOptionPane.showOptionDialog((Frame) super.getParent(),
                Keys.get("Desea_guardar_los_cambios_realizados"),
                Keys.get("Guardar_Cambios"), 1, 3, null, null, null);

        return confirm;
    }

    public IMesNode getSelectedNode() {
        return this.tree.getSelectedNode();
    }

    private int showCleanConfirmationDialog() {
        int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(),
                Keys.get("Desea_vaciar_la_grilla_de_datos"), Keys.get("Limpiar_Grilla"), 0, 3);
        return confirm;
    }

    public void showMe() {
        Dimension dimension = Utilities.getRelativeSizeFromScreen(0.9D, 0.9D);
        this.setSize(dimension);
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    public void complementStops() {
        String msg = Keys.get("Se_complementara_la_informacion_de_detenciones_con_las_fuentes_de_datos")
                + "\n\n" + Keys.get("Desea_continuar") + "\n";

        int confirm = JOptionPane.showConfirmDialog(this, msg, Keys.get("Complementar"), 0, 3);

        if (confirm == JOptionPane.YES_OPTION) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {

                    this.setProgressMessage(Keys.get("RMD_MSG_COMPLEMENTS_STOPS"));
                    try {
                        complementStopsFromSources(true);
                    } catch (Exception e) {

                    }
                }

            };
            MainForm mf = MainSystem.getInstance().getMainForm();
            Utilities.runIndeterminateTask(mf, task);
        }

    }

    public void updateWareHouseAction() {

        if (RMDPropertiesManager.getValue(0, "AUTOCOMPLETE_MODE").equals("CREATION")) {
            autoCompleteData();
        }
        MainForm mf = MainSystem.getInstance().getMainForm();
        Utilities.runIndeterminateTask(mf, checkConnectionTask);
        saveStopsToDB();
    }

}
