/*
 * Dialog that lets the user pick subsystems from a checkable tree and KPIs from a checkbox table,
 * then calculates those KPIs over the given stops and interval and saves them as a PDF or Excel
 * report. The constructor builds the widgets, then fills the tree from the chain's root subsystem
 * and the table from the configured KPIs. Pressing the create button checks that at least one
 * subsystem and one KPI are chosen and asks for a target file. It then runs RMDKPIReportCalculator
 * on the stops map and hands the resulting metrics to the PDF or Excel exporter matching the
 * chosen file filter.
 */
package cl.cgs.rmesdata.gui.dialog.report;

import cl.cgs.rmes.calculators.kpicluster.KpiClusterKpiManager;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterKpis;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.exported.exportFileChooser.ExcelFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.ExporterFactory;
import cl.cgs.rmes.exported.exportFileChooser.MesFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.PdfFileFilter;
import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.exporters.IExporter;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.TitleGetter;
import cl.cgs.rmes.utilities.table.CheckCellEditor;
import cl.cgs.rmes.utilities.table.CheckCellRenderer;
import cl.cgs.rmes.utilities.table.EditableTableCellEditor;
import cl.cgs.rmes.utilities.table.LabelCellRenderer;
import cl.cgs.rmes.utilities.table.TableEditorFactory;
import cl.cgs.rmes.utilities.table.TableRendererFactory;
import cl.cgs.rmes.utilities.table.TableUtilities;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.awt.Component;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Holds the stops, interval and chain passed in at construction for the dialog's whole life; the
 * KPI lists and tree model are filled once in the constructor and read later by the create button.
 */
public class RMDReporteIndicadoresMainDialog extends javax.swing.JDialog {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDReporteIndicadoresMainDialog.class);
    /**
     * Stops grouped under string keys, passed unchanged to the report calculator when exporting.
     */
    private final Map<String, List<IRMDStop>> mapStops;
    /**
     * Time span of the report; its start and end are also appended to the report name.
     */
    private final IInterval intervalo;
    private final Chain chain;
    private TTSsModel treeModel;
    private TTObject treeTable;
    private TTPanel ttPanel;
    private final KpiClusterKpis kpis;
    private final KpiClusterKpiManager kpiManager;
    /**
     * Containers for the KPIs offered in the table, holding only those in the manager's selected
     * set; buttonOk reads their check state.
     */
    private List<RMDKPIContainer> availableKPIs;
    /**
     * Holds the same container objects as availableKPIs, refilled by restartShowKPIs; the table
     * model is built over this list.
     */
    private List<RMDKPIContainer> showKPIs;
    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonOk;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel panelIndicators;
    private javax.swing.JPanel panelRight;
    private javax.swing.JPanel panelTitle;
    private javax.swing.JTable tableIndicators;
    private javax.swing.JPanel treePanel;
    private javax.swing.JTextField txtFieldTitle;

    /**
     * initComponents must run first because i18N, initTree and initValues fill the label, tree
     * panel and table it creates; the final fields are assigned in between since only those later
     * steps use them.
     */
    public RMDReporteIndicadoresMainDialog(java.awt.Frame parent, boolean modal, Chain chain, Map<String, List<IRMDStop>> stops, IInterval intervalo) {
        super(parent, modal);
        initComponents();
        this.mapStops = stops;
        this.intervalo = intervalo;
        this.chain = chain;
        // The KPI catalogue comes from the global configuration, and the manager starts from its
        // default KPIs, which decide which KPIs initValues offers.
        this.kpis = new KpiClusterKpis(Configuration.getInstance());
        this.kpiManager = new KpiClusterKpiManager(kpis.getDefaultKpis());
        i18N();
        initTree();
        initValues();
    }

    /**
     * Builds the checkable subsystem tree from the chain's root; buttonOk later reads the checked
     * subsystems from treeModel.
     */
    private void initTree() {
        treeModel = new TTSsModel(chain.getRootSubsystem());
        treeTable = new TTObject(treeModel, true);
        ttPanel = new TTPanel(this, treeTable);
        ttPanel.setAdjustModeVisible(false);
        ttPanel.setAdjustModeVisible(false);
        ttPanel.setListsVisible(true);

        // Replaces the empty GroupLayout set in initComponents with a vertical BoxLayout before
        // ttPanel is added as a child.
        treePanel.setLayout(new javax.swing.BoxLayout(treePanel, javax.swing.BoxLayout.PAGE_AXIS));
        treeModel.fireTableDataChanged();
        treePanel.add(ttPanel);
    }

    /**
     * Wraps every configured KPI in a container, keeps only those the manager has selected, and
     * shows them with a check column. For example, a selected KPI with symbol "CM" is added
     * checked, a selected one with another symbol is added unchecked, and a KPI outside the
     * manager's selection is dropped.
     */
    private void initValues() {
        List<IIndicator> allKpis = kpis.getAllKpis();
        availableKPIs = new ArrayList<>();
        showKPIs = new ArrayList<>();
        for (IIndicator kpi : allKpis) {
            RMDKPIContainer container = new RMDKPIContainer();
            container.setKpi(kpi);
            container.setSelected(kpiManager.getSelectedKpis().contains(kpi));
            if (kpiManager.getSelectedKpis().contains(kpi)) {
                // Overrides the value set just above for the kept KPIs, so their initial check
                // depends only on isDefaultKPI.
                container.setSelected(isDefaultKPI(kpi));
                
                // Logs the raw symbol beside the short name, symbol and title that TitleGetter
                // resolves for it.
                String kpiSym = kpi.getSymbol();
                LOG.info("---------");
                LOG.info("KPI: " + kpiSym);
                LOG.info("TGShortName: " + TitleGetter.getShortName(kpiSym));
                LOG.info("TGSymbol: " + TitleGetter.getSymbol(kpiSym));
                LOG.info("TGTitle: " + TitleGetter.getTitle(kpiSym));
                
                availableKPIs.add(container);
            }
        }
        // Fills showKPIs before the table model is built on it; the renderer and editor are
        // registered for Object so they apply to every column.
        restartShowKPIs();
        tableIndicators.setModel(new RMDKPITableModel(showKPIs));
        tableIndicators.setDefaultRenderer(Object.class, new TableRenderer());
        tableIndicators.setDefaultEditor(Object.class, new TableEditor());
        TableUtilities.configure(tableIndicators, new int[]{35, 80, 310});
    }

    /**
     * Clears showKPIs and adds each entry of availableKPIs in order, so both lists refer to the
     * same container objects.
     */
    private void restartShowKPIs() {
        showKPIs.clear();
        for (RMDKPIContainer kpi : availableKPIs) {
            showKPIs.add(kpi);
        }
    }

    /**
     * Matches the symbol exactly against "A", "U" and "CM", so any other spelling or case makes
     * the KPI non-default.
     */
    private boolean isDefaultKPI(IIndicator kpi) {
        return kpi.getSymbol().equals("A") || kpi.getSymbol().equals("U") || kpi.getSymbol().equals("CM");
    }

    /**
     * Sets the icon, title, window size and title label text from localized keys.
     */
    private void i18N() {
        setIconImage(new ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());
        setTitle(Keys.get("Reporte_Preliminar_de_Turno"));
        setSize(Utilities.adjustSize(800, 400, .8, .8));
        // Passing null centers the dialog on the screen.
        setLocationRelativeTo(null);
        lblTitle.setText(Keys.get("Nombre_reporte"));
    }

    /**
     * Draws column 0 as a checkbox from a Boolean value and every other column as a label from a
     * String; a value of another type in those columns would fail the cast.
     */
    private class TableRenderer implements TableCellRenderer {

        private final TableRendererFactory factory = new TableRendererFactory();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object o, boolean bln, boolean bln1, int row, int column) {

            if (column == 0) {
                CheckCellRenderer ccr = factory.getCheck(0);
                return ccr.getComponent((Boolean) o, bln);
            }
            LabelCellRenderer lcr = factory.getLabel();
            return lcr.getComponent((String) o, bln);
        }
    }

    /**
     * Supplies an editing component and value only for column 0, the check column; both methods
     * return null for other columns.
     */
    private class TableEditor extends EditableTableCellEditor {

        private final TableEditorFactory factory = new TableEditorFactory();

        public Component getComponent(JTable jtable, Object o, boolean bln, int row, int column) {
            if (column == 0) {
                CheckCellEditor cce = factory.getCheck(0);
                return cce.getComponent((Boolean) o);
            }
            return null;
        }

        public Object getValue(Component cmpnt, int row, int column) {
            if (column == 0) {
                CheckCellEditor cce = factory.getCheck();
                return cce.isSelected();
            }
            return null;
        }
    }

    /**
     * Asks for a target file, then calculates the metrics and writes the report, returning a
     * localized message for the caller to show instead of throwing. Exporter failures are logged
     * and turned into an error message, and a cancelled chooser returns the cancellation text
     * without calculating anything.
     */
    private String export(List<Subsystem> selectedSs, List<IIndicator> kpisToCalculate) {
        PdfFileFilter pdfFilter = new PdfFileFilter();
        // Opens in the last folder from configuration, offering Excel and PDF with PDF
        // preselected; turning off the accept-all filter keeps the chosen filter to one of the two
        // added ones, which the cast below relies on.
        JFileChooser filec = new JFileChooser(Configuration.getInstance().getLastFolder());
        filec.addChoosableFileFilter(new ExcelFileFilter());
        filec.setFileFilter(pdfFilter);
        filec.setAcceptAllFileFilterUsed(false);
        int option = filec.showSaveDialog(this);

        if (option == JFileChooser.APPROVE_OPTION) {
            // The calculation runs only after the user approves a file, over the stored stops and
            // interval for the selected subsystems.
            RMDKPIReportCalculator report = new RMDKPIReportCalculator(this.mapStops, intervalo, chain.getRootSubsystem(), selectedSs);
            Map<String, ISsMetric> metric = report.calculate();
            // An empty title falls back to the localized default report name.
            String nombreReporte = this.txtFieldTitle.getText();
            if (nombreReporte.isEmpty()) {
                nombreReporte = Keys.get("Reporte_Preliminar_de_Turno");
            }

            // Appends the interval as " (from - to)" with both ends in yyyy-MM-dd HH:mm, so a
            // title "Turno" becomes "Turno (" + formatted start + " - " + formatted end + ")".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String desdeString = sdf.format(intervalo.getFromAsDate());
            String hastaString = sdf.format(intervalo.getToAsDate());

            nombreReporte += " (" + desdeString + " - " + hastaString + ")";

            MesFileFilter fileFilter = (MesFileFilter) filec.getFileFilter();
            File file = Utilities.getExportableFile(filec.getSelectedFile(), fileFilter.getExtension());

            // Equality with the preselected PDF filter instance picks the PDF exporter; any other
            // filter, here the Excel one, takes the Excel path.
            if (fileFilter.equals(pdfFilter)) {
                try {
                    RMDReporteKPIPDFExporter pdf = new RMDReporteKPIPDFExporter(file, selectedSs, kpisToCalculate, metric, nombreReporte);
                    pdf.export();
                } catch (Exception e) {
                    LOG.error(e);
                    return Keys.Error + ": " + e.getLocalizedMessage();
                }
            } else {
                try {
                    // The Excel exporter only builds an ExportableReport; the writer that
                    // ExporterFactory creates for the chosen filter writes it to the file.
                    RMDReporteKPIExcelExporter excel = new RMDReporteKPIExcelExporter(file, selectedSs, kpisToCalculate, metric, nombreReporte);
                    ExportableReport eReport = excel.export();
                    IExporter localExporter = ExporterFactory.create(fileFilter, eReport, file);
                    localExporter.export(file);
                } catch (Exception e) {
                    LOG.error(e);
                    return Keys.Error + ": " + e.getLocalizedMessage();
                }
            }
            return Keys.Archivo_exportado_correctamente;
        } else {
            return Utilities.getString("Exportacion_cancelada");
        }
    }

    /**
     * Creates and lays out the widgets: the tree panel on the left of a split pane, the title
     * field and indicator table on the right, and the create and cancel buttons below.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        treePanel = new javax.swing.JPanel();
        panelRight = new javax.swing.JPanel();
        panelTitle = new javax.swing.JPanel();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        lblTitle = new javax.swing.JLabel();
        txtFieldTitle = new javax.swing.JTextField();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 10), new java.awt.Dimension(0, 10), new java.awt.Dimension(32767, 10));
        panelIndicators = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableIndicators = new javax.swing.JTable();
        buttonPanel = new javax.swing.JPanel();
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();

        // Closing the window disposes the dialog, the same as the cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        mainPanel.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setDividerLocation(300);

        treePanel.setPreferredSize(new java.awt.Dimension(200, 277));

        javax.swing.GroupLayout treePanelLayout = new javax.swing.GroupLayout(treePanel);
        treePanel.setLayout(treePanelLayout);
        treePanelLayout.setHorizontalGroup(
            treePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        treePanelLayout.setVerticalGroup(
            treePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jSplitPane1.setLeftComponent(treePanel);

        panelRight.setLayout(new javax.swing.BoxLayout(panelRight, javax.swing.BoxLayout.PAGE_AXIS));

        panelTitle.setMaximumSize(new java.awt.Dimension(800, 20));
        panelTitle.setLayout(new javax.swing.BoxLayout(panelTitle, javax.swing.BoxLayout.X_AXIS));
        panelTitle.add(filler2);

        lblTitle.setText("jLabel1");
        panelTitle.add(lblTitle);
        panelTitle.add(txtFieldTitle);

        panelRight.add(panelTitle);
        panelRight.add(filler1);

        panelIndicators.setLayout(new javax.swing.BoxLayout(panelIndicators, javax.swing.BoxLayout.LINE_AXIS));

        // Placeholder four-by-four model; initValues installs the real KPI model.
        tableIndicators.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tableIndicators);

        panelIndicators.add(jScrollPane1);

        panelRight.add(panelIndicators);

        jSplitPane1.setRightComponent(panelRight);

        mainPanel.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel, javax.swing.BoxLayout.LINE_AXIS));

        buttonOk.setText(Keys.get("Crear"));
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOkActionPerformed(evt);
            }
        });
        buttonPanel.add(buttonOk);

        buttonCancel.setText(Keys.get("Cancelar"));
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        buttonPanel.add(buttonCancel);

        mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(mainPanel);

        pack();
    }

    /**
     * Validates both selections, exports and shows the resulting message. Missing subsystems or
     * KPIs show a warning and return with the dialog still open; after an export attempt the
     * dialog is disposed whatever message came back, while an unexpected Throwable is logged and
     * leaves it open.
     */
    private void buttonOkActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            LOG.info("Iniciando reporte ...");
            // SELECCION Subsystems
            List<Subsystem> selectedSs = treeModel.getCheckedData();
            if (selectedSs.isEmpty()) {
                JOptionPane.showMessageDialog(this, Keys.get("Debe_seleccionar_al_menos_un_equipo"), Keys.Error, JOptionPane.WARNING_MESSAGE);
                return;
            }
            
            // SELECCION KPI
            List<IIndicator> kpisToCalculate = new ArrayList<>();
            // Reads the checks from availableKPIs, which shares its container objects with the
            // list the table shows.
            for (RMDKPIContainer kpiC : availableKPIs) {
                if (kpiC.isSelected()) {
                    kpisToCalculate.add(kpiC.getKpi());
                }
            }
            
            if (kpisToCalculate.isEmpty()) {
                JOptionPane.showMessageDialog(this, Keys.get("Debe_seleccionar_al_menos_un_KPI"), Keys.Error, JOptionPane.WARNING_MESSAGE);
                return;
            }
            
            // Runs on the Swing event thread, so the file dialog, calculation and file writing
            // block the UI until they finish.
            String message = export(selectedSs, kpisToCalculate);
            JOptionPane.showMessageDialog(this, message, Keys.Informacion, JOptionPane.INFORMATION_MESSAGE);
        } catch (Throwable th) {
            LOG.error("buttonOkActionPerformed error");
            LOG.error(th);
            th.printStackTrace();
            return;
        }
        
        LOG.info("Finalizando reporte ...");
        dispose();
    }

    /**
     * Closes the dialog without exporting.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {

        dispose();
    }
}
