/*
 * Builds a Swing panel of report tabs (production, OEE, three Pareto charts, custom KPI tables,
 * per-equipment summary tables and an executive-summary text area), fills them from a RapUiData
 * snapshot, and exports them to a file. The constructor runs initComponents, initI18nResources and
 * initValues in that order. initValues fills the tabs in a fixed sequence, because the tuple
 * summary reads the subsystem list that the detention Pareto step leaves in a field. After each
 * tab is built, the panel keeps references to tables, charts and titles pulled out of the built
 * components; getReport and the public getters read them, and the getters are open to
 * RapPdfExporter, which receives this panel. The three Pareto tabs can be rebuilt from their
 * spinner limits, and the tab-header checkboxes feed the includes array that checkIncludes
 * refreshes just before a PDF export.
 */
package cl.cgs.rap.ui;

import cl.cgs.rap.gui.RAPContext;
import cl.cgs.rap.gui.RapCKPICustomMainDialog;
import cl.cgs.rap.gui.RapProductionDialog;
import cl.cgs.rap.gui.RapTupleSummaryDialog;
import cl.cgs.rap.gui.RapUiData;
import cl.cgs.rap.gui.chart.RapFailureModeChart;
import cl.cgs.rap.gui.chart.RapKPICustomChart;
import cl.cgs.rap.gui.chart.RapOeeChart;
import cl.cgs.rap.gui.chart.RapParetoDetentionChart;
import cl.cgs.rap.gui.chart.RapParetoHours;
import cl.cgs.rap.gui.chart.RapProductionManager;
import cl.cgs.rap.gui.chart.RapTupleSummaryChart;
import cl.cgs.rap.gui.export.RapPdfExporter;
import cl.cgs.rap.gui.export.RapTableExportUtilities;
import cl.cgs.rmes.calculators.pareto.ParetoChartPanel;
import cl.cgs.rmes.calculators.pareto.ParetoData;
import cl.cgs.rmes.calculators.pareto.ParetoDetentionCalculator;
import cl.cgs.rmes.calculators.pareto.ParetoReportPanelInput;
import cl.cgs.rmes.calculators.pareto.ParetoType;
import cl.cgs.rmes.calculators.pareto.ParetoUtils;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.exported.config.ExportConfigDialog;
import cl.cgs.rmes.exported.config.PdfColosoTitlePanel;
import cl.cgs.rmes.exported.exportFileChooser.ExcelFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.ExporterFactory;
import cl.cgs.rmes.exported.exportFileChooser.MesFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.PdfFileFilter;
import cl.cgs.rmes.exported.pdf.PdfExporterFooterConfig;
import cl.cgs.rmes.exported.pdf.PdfExporterInfoFooter;
import cl.cgs.rmes.exported.reportsexporter.ExportableImageCreator;
import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.exporters.ExporterException;
import cl.cgs.rmes.exported.reportsexporter.exporters.IExporter;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableImage;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.exported.reportsexporter.objects.IExportableObject;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.FailureType;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.ide.cell.manager.ICellManager;
import cl.cgs.rmes.ide.chartThemes.chart.MesChartPanel;
import cl.cgs.rmes.ide.common.calendar.HistoricCalendarPanel;
import cl.cgs.rmes.ide.goals.Goal;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.UtilitiesExport;
import cl.cgs.rmes.utilities.chart.UtilitiesChart;
import cl.cgs.rmes.utilities.chart.ui.UIChartPanel;
import cl.cgs.rmes.utilities.chart.ui.UISimpleRow;
import cl.cgs.rmes.utilities.chart.ui.UISimpleTableModel;
import cl.cgs.rmes.utilities.components.jfree.RmesChartPanelAxisDialogAction;
import cl.cgs.rmes.utilities.components.jfree.RmesChartPanelLegendMenu;
import cl.cgs.rmes.utilities.components.jfree.RmesChartPanelOptionsDialogAction;
import cl.cgs.rmes.utilities.components.jfree.RmesChartPanelResizeAction;
import cl.cgs.rmes.utilities.components.jfree.RmesChartPanelSeriesDialogAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.CategoryPlot;

/**
 * Esta clase da forma al modulo de Reportes del RAP
 *
 *
 */
@SuppressWarnings("serial")
public class RapReportPanel extends JPanel {

    /**
     * One logger per class, obtained from the plugin services; the detention Pareto error path
     * below logs through java.util.logging instead.
     */
    private static final PluginLogger log = PluginServices.getLogger(RapReportPanel.class);
    /**
     * Esta constante define un tamaño de la tabla de pareto Global.
     */
    public static final int MAX_GLOBAL_VALUE = 15;
    /**
     * Owner window passed to every chart builder, to the popup-menu dialog actions and to the PDF
     * config and footer dialogs; it is set once in the constructor.
     */
    private final Window window;
    /**
     * Source of every report input: chain, interval cutter, equipment list, goals and the dialogs
     * holding the user's choices. When it is null, initValues builds no tab content at all.
     */
    private RapUiData uiData;
    /**
     * Used by the detention Pareto and tuple summary calculations. setPropagator replaces it, but
     * tabs already built keep the data they computed until one of them is rebuilt.
     */
    private ISsPropagator propagator;
    /**
     * Este objeto almacena el limite que indica cuantas maximo cantidad de
     * equipos se mostraran en el pareto de eventos de mantenimiento.
     */
    public static int limitParetoFmMc = MAX_GLOBAL_VALUE;
    /**
     * Este objeto almacena el limite que indica cuantas maximo cantidad de
     * equipos se mostraran en el pareto de Tipo de Detencion.
     */
    private int limitParetoDetention = MAX_GLOBAL_VALUE;
    /**
     * Este objeto almacena el limite que indica cuantas maximo cantidad de
     * equipos se mostraran en el pareto de eventos Operacionales.
     */
    private int limitParetoFmDo = MAX_GLOBAL_VALUE;
    /**
     * The whole OEE report panel. setOee searches it for its first table and chart, and getReport
     * paints it into an image.
     */
    private JPanel oeeChartPanel;
    /**
     * Subsystems in detention-hours Pareto order. setTupleSummary takes its first entries, so
     * setParetoDetentionHours must run first; on a VisitException it is set to an empty list if it
     * is still null, so that loop sees a size of zero.
     */
    private List<Subsystem> paretoDetentionListSs;
    /**
     * Either the real production chart or a no-data placeholder; every branch of setProduction
     * assigns it.
     */
    private ChartPanel productionChart;
    /**
     * Stays null when no real production chart could be built. getReport uses that null to skip
     * both the production image and the production table.
     */
    private JTable productionTable;
    /**
     * First ChartPanel found inside oeeChartPanel by getChartPanelList.
     */
    private ChartPanel oeeChart;
    /**
     * First JTable found inside oeeChartPanel by getTables.
     */
    private JTable oeeTable;
    /**
     * Operational-events Pareto, replaced by buttonParetoFmDoActionPerformed. getParetoTables and
     * getReport read its currently selected chart panel and tables.
     */
    private UIChartPanel paretoFmDoChart;
    private UIChartPanel paretoFmMcChart;
    /**
     * The three title and table pairs below are taken from the custom KPI report by
     * changeDimCKPICustomTables and stay null when that report is not built. getReport exports a
     * table only when it is non-null and has more than four columns.
     */
    private TitledBorder reportWeeklyTitle;
    private JTable reportWeeklyTable;
    private TitledBorder reportMonthlyTitle;
    private JTable reportMonthlyTable;
    private TitledBorder reportAnnualTitle;
    private JTable reportAnnualTable;
    /**
     * Parallel to summaryEquipTitles: slot i holds the table of the i-th panel of the tuple
     * summary. Both arrays have length nEquipment, and any slot without a panel stays null.
     */
    private JTable[] summaryTables;
    private String[] summaryEquipTitles;
    /**
     * Accumulator appended to by getChartPanelList. It is created once in initValues and never
     * cleared, so each search adds to what earlier searches found.
     */
    private List<ChartPanel> chartPanelList;
    /**
     * Accumulator appended to by getTables, with the same lifetime as chartPanelList.
     */
    private List<JTable> tableList;
    /**
     * Preferred size of the summary text area, captured in setResume. invalidTextAreaSize compares
     * the current height against it.
     */
    private Dimension initialTextareaSummarySize;
    /**
     * One flag per tab in tab order, from 0 for production to 7 for commentary. All flags are true
     * until checkIncludes copies the checkbox states during a PDF export.
     */
    private boolean[] includes;
    /**
     * Checkboxes shown in the tab headers; their order matches the includes indexes and the tab
     * indexes used in initI18nResources.
     */
    private JCheckBox checkProd;
    private JCheckBox checkOee;
    private JCheckBox checkParetoDet;
    private JCheckBox checkParetoOp;
    private JCheckBox checkParetoMant;
    private JCheckBox checkIndicators;
    private JCheckBox checkResume;
    private JCheckBox checkResumenEj;
    /**
     * Detention-type Pareto, replaced on each rebuild. When it is non-null, getReport draws its
     * chart to the right of the OEE image.
     */
    private ParetoChartPanel paretoDetentionChart;
    /**
     * Supplies the OEE report that setOee hands to RapOeeChart.
     */
    private final RAPContext context;
    /**
     * Vertical split with the production chart on top and the production table below.
     */
    private JSplitPane PanelProductionAreaSplit;
    private JButton buttonParetoDetention;
    private JButton buttonParetoFmDo;
    private JButton buttonParetoFmMc;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane6;
    private JLabel labelCkpiNoInfo;
    private JLabel labelParetoDetentionElement;
    private JLabel labelParetoDetentionMax;
    private JLabel labelParetoDetentionShow;
    private JLabel labelParetoFmDoElement;
    private JLabel labelParetoFmDoMax;
    private JLabel labelParetoFmDoShow;
    private JLabel labelParetoFmMcElement;
    private JLabel labelParetoFmMcMax;
    private JLabel labelParetoFmMcShow;
    private JLabel labelSummaryMsg;
    private JPanel panelCKPICustom;
    private JPanel panelCkpiTab;
    private JPanel panelCommentary;
    private JPanel panelExecutiveSummary;
    private JPanel panelOEETab;
    private JPanel panelParetoDetentionChart;
    private JPanel panelParetoDetentionTab;
    private JPanel panelParetoFmControls1;
    private JPanel panelParetoFmDoChart;
    private JPanel panelParetoFmDoControls;
    private JPanel panelParetoFmDoTab;
    private JPanel panelParetoFmMcChart;
    private JPanel panelParetoFmMcControls;
    private JPanel panelParetoFmMcTab;
    private JPanel panelProductionChart;
    private JPanel panelProductionTab;
    private JPanel panelProductionTable;
    private JPanel panelTupleSummaryTab;
    private JScrollPane scrollTablesSummary;
    /**
     * The spinner models are assigned in initValues; the three update handlers cast the spinner
     * values to Integer.
     */
    private JSpinner spinnerParetoDetentionLimit;
    private JSpinner spinnerParetoFmDoLimit;
    private JSpinner spinnerParetoFmMcLimit;
    private JTabbedPane tabbedMain;
    private JTextArea textareaSummary;

    /**
     * Crea el panel de reportes del RAP.
     *
     * @param window
     * @param uiData
     * @param propagator
     * @param context
     */
    public RapReportPanel(Window window, RapUiData uiData, ISsPropagator propagator, RAPContext context) {
        this.window = window;
        this.uiData = uiData;
        this.propagator = propagator;
        this.context = context;
        // Builds the component tree first, because the next two calls set texts, models and tab
        // headers on components created here.
        initComponents();
        initI18nResources();
        // Fills the tabs with report data. Nothing is filled when uiData is null, and the tabs
        // then stay empty.
        initValues();
    }

    /**
     * Este metodo se encarga de cambiar el lenguage de los textos del panel.
     */
    private void initI18nResources() {

        // Replaces the placeholder texts set by initComponents with localized ones.
        labelParetoDetentionShow.setText(Keys.Mostrar);
        labelParetoFmMcShow.setText(Keys.Mostrar);
        labelParetoFmDoShow.setText(Keys.Mostrar);
        labelParetoDetentionElement.setText(Keys.Equipos);
        labelParetoFmMcElement.setText(Keys.Modos_de_falla);
        labelParetoFmDoElement.setText(Keys.Detenciones);
        // The two event-Pareto maxima are fixed at MAX_GLOBAL_VALUE. The detention maximum depends
        // on the equipment count, so initValues writes it.
        labelParetoFmMcMax.setText("(" + Utilities.getString("Maximo") + " " + MAX_GLOBAL_VALUE + ")");
        labelParetoFmDoMax.setText("(" + Utilities.getString("Maximo") + " " + MAX_GLOBAL_VALUE + ")");

        buttonParetoFmMc.setText(Keys.Actualizar);
        buttonParetoDetention.setText(Keys.Actualizar);
        buttonParetoFmDo.setText(Keys.Actualizar);
        // Replaces the placeholder border title set in initComponents.
        panelExecutiveSummary.setBorder(javax.swing.BorderFactory.createTitledBorder(Keys.get("Resumen_Ejecutivo_KPI's")));
        labelSummaryMsg.setText("");

        labelCkpiNoInfo.setText("");

        // Eight flags, one per tab, all starting true, so every tab counts as included until
        // checkIncludes reads the checkboxes.
        includes = new boolean[8];
        for (int i = 0; i < includes.length; i++) {
            includes[i] = true;

        }

        // Each checkbox starts selected and carries the localized tab title; makeTabPanel later
        // moves that text into a separate label.
        checkProd = new JCheckBox(Keys.get("Produccion"), true);
        checkOee = new JCheckBox(Keys.get("Analisis_OEE/FPN"), true);
        checkParetoDet = new JCheckBox(Keys.get("Pareto_Tipo_Detencion"), true);
        checkParetoOp = new JCheckBox(Keys.get("Pareto_Ev_Op"), true);
        checkParetoMant = new JCheckBox(Keys.get("Pareto_Ev_Mant"), true);
        checkIndicators = new JCheckBox(Keys.get("WTD_MTD_YTD"), true);
        checkResume = new JCheckBox(Keys.get("Resumen"), true);
        checkResumenEj = new JCheckBox(Keys.get("Resumen_Ejecutivo"), true);

        checkProd.setHorizontalTextPosition(SwingConstants.LEFT);
        checkOee.setHorizontalTextPosition(SwingConstants.LEFT);
        checkParetoDet.setHorizontalTextPosition(SwingConstants.LEFT);
        checkParetoOp.setHorizontalTextPosition(SwingConstants.LEFT);
        checkParetoMant.setHorizontalTextPosition(SwingConstants.LEFT);
        checkIndicators.setHorizontalTextPosition(SwingConstants.LEFT);
        checkResume.setHorizontalTextPosition(SwingConstants.LEFT);
        checkResumenEj.setHorizontalTextPosition(SwingConstants.LEFT);

        // Each checkbox panel replaces a tab title. Indexes 0 to 7 follow the addTab order in
        // initComponents: production, OEE, detention Pareto, operational Pareto, maintenance
        // Pareto, KPI, summary, commentary. Moving a tab means moving its checkbox line and its
        // includes index as well.
        tabbedMain.setTabComponentAt(0, makeTabPanel(checkProd));
        tabbedMain.setTabComponentAt(1, makeTabPanel(checkOee));
        tabbedMain.setTabComponentAt(2, makeTabPanel(checkParetoDet));
        tabbedMain.setTabComponentAt(3, makeTabPanel(checkParetoOp));
        tabbedMain.setTabComponentAt(4, makeTabPanel(checkParetoMant));
        tabbedMain.setTabComponentAt(5, makeTabPanel(checkIndicators));
        tabbedMain.setTabComponentAt(6, makeTabPanel(checkResume));
        tabbedMain.setTabComponentAt(7, makeTabPanel(checkResumenEj));


    }

    /**
     * Este metodo inicializa los valores del reporte del RAP-Report. Esta
     * funcion utiliza los datos que se recibieron en la clase <code>RapUiData</code>
     *
     */
    private void initValues() {
        // Without uiData, tableList, chartPanelList and initialTextareaSummarySize stay null as
        // well as the tabs.
        if (uiData != null) {

            // Caps the detention limit at the equipment count. With 20 pieces of equipment it
            // stays 15, with 8 it becomes 8, and with none it becomes 0.
            limitParetoDetention = uiData.getEqList().size() > limitParetoDetention ? limitParetoDetention : uiData.getEqList().size();
            // Shows the capped value, unlike the two fixed event-Pareto maxima.
            labelParetoDetentionMax.setText("(" + Utilities.getString("Maximo") + " " + limitParetoDetention + ")");

            // Math.min(1, limit) lets the model accept an empty equipment list: a limit of 0 gives
            // a range of 0 to 0. Any positive limit gives a range of 1 to limit, starting at the
            // maximum.
            spinnerParetoDetentionLimit.setModel(new javax.swing.SpinnerNumberModel(limitParetoDetention, Math.min(1, limitParetoDetention), limitParetoDetention, 1));
            // The two event-Pareto spinners range from 1 to MAX_GLOBAL_VALUE and start at the
            // maximum, 15.
            spinnerParetoFmDoLimit.setModel(new javax.swing.SpinnerNumberModel(MAX_GLOBAL_VALUE, 1, MAX_GLOBAL_VALUE, 1));
            spinnerParetoFmMcLimit.setModel(new javax.swing.SpinnerNumberModel(MAX_GLOBAL_VALUE, 1, MAX_GLOBAL_VALUE, 1));

            // Both accumulators must exist before setOee, which appends to them while it searches
            // the OEE panel.
            tableList = new ArrayList<JTable>();

            chartPanelList = new ArrayList<ChartPanel>();


            // Order matters: setParetoDetentionHours fills paretoDetentionListSs, and
            // setTupleSummary reads it last.
            setResume();
            setProduction();
            setOee();
            setParetoDetentionHours();
            setParetoDOHours();
            setParetoMCHours();
            setCKPICustom();
            setTupleSummary();


        }


    }

    /**
     * Este metodo se encarga de colocar el contenido al panel
     * <code>panelExecutiveSummary</code>.
     */
    private void setResume() {
        // Captured here, before the user types, as the reference that invalidTextAreaSize and
        // exportAction compare against.
        initialTextareaSummarySize = textareaSummary.getPreferredSize();
        labelSummaryMsg.setForeground(Color.red);
        labelSummaryMsg.setText("");
        // Runs on every key release, so the warning appears and clears while the user types. Once
        // the area has grown taller than the captured reference, it shows the red message and
        // beeps.
        textareaSummary.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                if (invalidTextAreaSize()) {
                    labelSummaryMsg.setText(Keys.get("El_resumen_ejecutivo_supera_el_tamanho_permitido"));
                    java.awt.Toolkit.getDefaultToolkit().beep();
                } else {
                    labelSummaryMsg.setText("");
                }

            }
        });
    }

    /**
     * Este metodo se encarga de inicializar los componentes del panel de
     * producción, tanto la tabla como el chart, con toda la información que se
     * requiere para su correcto funcionamiento.
     */
    private void setProduction() {

        // The interval used by every tab is the cutter's full interval; goals and the calendar
        // come from uiData as well.
        RapProductionDialog rapProductionDialog = uiData.getRapProductionDialog();
        Chain chain = uiData.getChain();
        IInterval interval = uiData.getCutter().getFullInterval();
        Goal goalAvail = uiData.getGoalAvail();
        Goal goalUsage = uiData.getGoalUsage();
        HistoricCalendarPanel calendar = uiData.getCalendar();

        // A null real-production map means no production data. Only a no-data chart is shown and
        // productionTable stays null.
        Map<Date, Double> realProduction = rapProductionDialog.getRealProduction();
        if (realProduction != null) {
            RapProductionManager rapProdPanel = new RapProductionManager();
            // A missing goal map is replaced by an empty one, so the chart and table builders
            // always receive a map.
            Map<Date, Double> metaProduction = rapProductionDialog.getMetaProduction() == null ? new HashMap<Date, Double>() : rapProductionDialog.getMetaProduction();

            productionChart = rapProdPanel.getChartReport(window, chain, interval, realProduction, metaProduction, calendar,
                    goalAvail, goalUsage);

            // The manager may return no chart. In that case the no-data placeholder is shown and
            // the table is skipped.
            if (productionChart != null) {

                // agregar nuevo componente con opciones:
                JPopupMenu popupMenu = productionChart.getPopupMenu();
                // Appends the series, legend, resize, axis and options entries after the default
                // entries of the chart's right-click menu.
                popupMenu.add(new JSeparator());
                popupMenu.add(new RmesChartPanelSeriesDialogAction(window, productionChart.getChart()));
                popupMenu.add(new RmesChartPanelLegendMenu(productionChart.getChart()));
                popupMenu.add(new RmesChartPanelResizeAction(window, productionChart));
                popupMenu.add(new RmesChartPanelAxisDialogAction(window, productionChart.getChart()));
                popupMenu.add(new JSeparator());
                // This options action is created without an owner window and with line-number
                // validation turned on.
                RmesChartPanelOptionsDialogAction optAction = new RmesChartPanelOptionsDialogAction(null, productionChart.getChart());
                optAction.setUpdateLineNumbersValidation(true);
                popupMenu.add(optAction);

                panelProductionChart.add(productionChart);

                JPanel prodTablePanel = rapProdPanel.getPanelTableProduction(window, chain, interval, realProduction, metaProduction, calendar, goalAvail, goalUsage);

                // Walks the nesting built by getPanelTableProduction (panel, scroll pane,
                // viewport, table) by index; each cast depends on that exact layout.
                JScrollPane scrollTableProduction = (JScrollPane) prodTablePanel.getComponent(0);
                JViewport prodTableViewPort = (JViewport) scrollTableProduction.getComponent(0);
                productionTable = (JTable) prodTableViewPort.getComponent(0);
                productionTable.getTableHeader().setReorderingAllowed(false);

                // Lets the helper size the table's height to its rows.
                Utilities.adjustTableHeight(productionTable);

                // Only the scroll pane moves into this tab. Swing gives a component one parent, so
                // adding it here takes it out of the builder's panel.
                panelProductionTable.add(scrollTableProduction);
            } else {
                // The same no-data placeholder as the outer else, used when the manager returned
                // no chart.
                this.productionChart = UtilitiesChart.createNoData(window);
                this.panelProductionChart.add(productionChart);
            }

        } else {
            this.productionChart = UtilitiesChart.createNoData(window);
            this.panelProductionChart.add(productionChart);
        }

        // Gives 70% of any extra vertical space to the chart on top and 30% to the table below.
        PanelProductionAreaSplit.setResizeWeight(0.7f);

    }

    /**
     * Este metodo se encarga de inicializar los componentes del panel de OEE,
     * tanto la tabla como el chart, con toda la información que se requiere para
     * su correcto funcionamiento.
     */
    private void setOee() {
        Chain chain = uiData.getChain();
        Subsystem ssSelected = uiData.getSelectedSubsystem();
        IInterval interval = uiData.getCutter().getFullInterval();
        RapOeeChart rapOeeChart = new RapOeeChart();
        // The OEE panel comes ready-made from RapOeeChart; the context supplies the OEE report it
        // shows.
        oeeChartPanel = rapOeeChart.getReport(window, chain, ssSelected, interval, context.getOeeReport());
        panelOEETab.add(oeeChartPanel);
        // getTables returns the shared accumulator, and this is its first use after initValues
        // creates it, so get(0) is the first JTable in depth-first order inside the OEE panel. If
        // the panel holds no JTable, get(0) throws IndexOutOfBoundsException.
        List<JTable> listaTablasOEE = getTables(oeeChartPanel);
        oeeTable = listaTablasOEE.get(0);
        // Same rule for charts: the first ChartPanel found depth-first in the OEE panel, or an
        // exception if there is none.
        List<ChartPanel> listaGraficos = getChartPanelList(oeeChartPanel);
        oeeChart = listaGraficos.get(0);
    }

    /**
     * Este metodo se encarga de inicializar los componentes del panel de Pareto
     * Tipo de Detencion, tanto la tabla como el chart, con toda la información
     * que se requiere para su correcto funcionamiento.
     */
    private void setParetoDetentionHours() {

        try {
            // Clears the old chart so that a rebuild from the update button replaces it instead of
            // adding a second one.
            panelParetoDetentionChart.removeAll();

            Chain chain = uiData.getChain();
            List<Equipment> eqList = uiData.getEqList();
            IInterval interval = uiData.getCutter().getFullInterval();
            RapParetoHours rapParetoDetentionHours = new RapParetoHours();
            // Passes limitParetoDetention and the selected maintenance types. The subsystem list
            // it produces drives both the chart below and setTupleSummary.
            rapParetoDetentionHours.calculate(window, propagator, chain, interval, eqList, limitParetoDetention, uiData.getMttToSelected());
            paretoDetentionListSs = rapParetoDetentionHours.getListSsParetoHours();



            // Paretos con ParetoChartPanel
            Set<FailureType> fts = ParetoUtils.getSelectedFailureTypes(ParetoUtils.getPtfToSelected(uiData.getMttToSelected()));


            // Pareto data for each subsystem over the full interval, for the failure types derived
            // from the same user selection as above.
            Map<Subsystem, ParetoData> ssToPareto = ParetoDetentionCalculator.calculate(propagator, chain, interval, fts);


            // The input bundles chain, interval, selection and per-subsystem data. The chart is
            // then drawn for the subsystems in paretoDetentionListSs, limited by
            // limitParetoDetention.
            ParetoReportPanelInput input = new ParetoReportPanelInput(chain);
            input.setInterval(interval);
            input.setPftToSelected(ParetoUtils.getPtfToSelected(uiData.getMttToSelected()));
            input.setSsToPareto(ssToPareto);


            // ParetoType.HOURS selects an hours-based Pareto; the title is localized, while the
            // last text is a fixed literal.
            paretoDetentionChart = new ParetoChartPanel(input, ParetoType.HOURS, Utilities.getString("Pareto_Tipo_Detencion"), "Selección de múltiples equipos");
            paretoDetentionChart.updateChart(ssToPareto, paretoDetentionListSs, limitParetoDetention);
            panelParetoDetentionChart.add(paretoDetentionChart);
            // Re-installs the UI delegates so the newly added chart is laid out and painted.
            panelParetoDetentionChart.updateUI();
            paretoDetentionListSs = rapParetoDetentionHours.getListSsParetoHours();
        } catch (VisitException ex) {
            // On a VisitException the error is logged and the tab keeps whatever was added before
            // the failure. The list is never left null, because setTupleSummary iterates it.
            Logger.getLogger(RapReportPanel.class.getName()).log(Level.SEVERE, null, ex);
            if (paretoDetentionListSs == null) {
                paretoDetentionListSs = new ArrayList<Subsystem>();
            }
        }

    }

    /**
     * Este metodo se encarga de inicializar los componentes del panel de Pareto
     * Eventos Operacionales, tanto la tabla como el chart, con toda la
     * información que se requiere para su correcto funcionamiento.
     */
    private void setParetoDOHours() {
        // Cleared first so that the update button replaces the previous chart.
        panelParetoFmDoChart.removeAll();
        List<Equipment> eqList = uiData.getEqList();
        IInterval interval = uiData.getCutter().getFullInterval();
        RapParetoDetentionChart rapDetetntionModeChart = new RapParetoDetentionChart();
        // Builds the operational-events Pareto, passing limitParetoFmDo as its limit together with
        // the equipment list, interval and selected failure types.
        paretoFmDoChart = rapDetetntionModeChart.getReport(limitParetoFmDo, eqList, interval, window, uiData.getMttToSelected(), uiData.getChain());
        // The cast relies on the selected chart using a category plot.
        CategoryPlot plotDo = (CategoryPlot) paretoFmDoChart.getSelectedChartPanel().getChartPanel().getChart().getPlot();


        // A fixed one-entry legend replaces the legend the plot would otherwise derive from its
        // series.
        LegendItemCollection chartLegendDo = new LegendItemCollection();
        chartLegendDo.add(new LegendItem(Keys.get("Eventos_de_Operaciones")));
        plotDo.setFixedLegendItems(chartLegendDo);

        // Adds the no-data message only when the dataset is empty.
        setNoDataMessagePlot(plotDo);


        // Appends the same custom actions as the production chart, minus the legend menu, to the
        // right-click menu of the selected chart.
        JPopupMenu popupMenu = paretoFmDoChart.getSelectedChartPanel().getChartPanel().getPopupMenu();
        popupMenu.add(new JSeparator());
        popupMenu.add(new RmesChartPanelSeriesDialogAction(window, paretoFmDoChart.getSelectedChartPanel().getChartPanel().getChart(), true, false, true));
        popupMenu.add(new RmesChartPanelResizeAction(window, paretoFmDoChart.getSelectedChartPanel().getChartPanel()));
        popupMenu.add(new RmesChartPanelAxisDialogAction(window, paretoFmDoChart.getSelectedChartPanel().getChartPanel().getChart()));
        popupMenu.add(new JSeparator());
        popupMenu.add(new RmesChartPanelOptionsDialogAction(window, paretoFmDoChart.getSelectedChartPanel().getChartPanel().getChart(), true, false, true));


        panelParetoFmDoChart.add(paretoFmDoChart);
        Utilities.updateComponent(panelParetoFmDoChart);
    }

    /**
     * Este metodo se encarga de inicializar los componentes del panel de Pareto
     * Eventos de Mantenimiento, tanto la tabla como el chart, con toda la
     * información que se requiere para su correcto funcionamiento.
     */
    private void setParetoMCHours() {
        // Rebuilt from scratch like the operational Pareto, with limitParetoFmMc as the limit.
        // That field is static, so a value set in one panel is used by every panel's next rebuild.
        panelParetoFmMcChart.removeAll();
        List<Equipment> eqList = uiData.getEqList();
        IInterval interval = uiData.getCutter().getFullInterval();
        RapFailureModeChart rapFailureModeChart = new RapFailureModeChart();
        paretoFmMcChart = rapFailureModeChart.getReport(limitParetoFmMc, eqList, interval, window,
                uiData.getMttToSelected(), uiData.getChain());
        // Unlike the operational Pareto, this chart's title is replaced with a localized "per
        // hour" title.
        paretoFmMcChart.getSelectedChartPanel().getChartPanel().getChart().setTitle(Keys.get("Eventos_de_Mantenimiento") + " " + Keys.get("por_hora"));
        // Same category-plot cast and fixed single-entry legend as the operational Pareto.
        CategoryPlot plotMC = (CategoryPlot) paretoFmMcChart.getSelectedChartPanel().getChartPanel().getChart().getPlot();
        LegendItemCollection chartLegendMC = new LegendItemCollection();
        chartLegendMC.add(new LegendItem(Keys.get("Eventos_de_Mantenimiento")));
        plotMC.setFixedLegendItems(chartLegendMC);

        setNoDataMessagePlot(plotMC);

        JPopupMenu popupMenu = paretoFmMcChart.getSelectedChartPanel().getChartPanel().getPopupMenu();
        popupMenu.add(new JSeparator());
        popupMenu.add(new RmesChartPanelSeriesDialogAction(window, paretoFmMcChart.getSelectedChartPanel().getChartPanel().getChart(), true, false, true));
        popupMenu.add(new RmesChartPanelResizeAction(window, paretoFmMcChart.getSelectedChartPanel().getChartPanel()));
        popupMenu.add(new RmesChartPanelAxisDialogAction(window, paretoFmMcChart.getSelectedChartPanel().getChartPanel().getChart()));
        popupMenu.add(new JSeparator());
        popupMenu.add(new RmesChartPanelOptionsDialogAction(window, paretoFmMcChart.getSelectedChartPanel().getChartPanel().getChart(), true, false, true));

        panelParetoFmMcChart.add(paretoFmMcChart);
        Utilities.updateComponent(panelParetoFmMcChart);
    }

    /**
     * Este metodo se encarga de inicializar los componentes del panel de KPI
     * Custom, tanto la tabla como el chart, con toda la información que se
     * requiere para su correcto funcionamiento.
     */
    @SuppressWarnings("empty-statement")
    private void setCKPICustom() {

        // Intervals, indicator flags, sort order, per-subsystem limits and colours all come from
        // the custom KPI dialog held by uiData.
        Chain chain = uiData.getChain();
        List<Equipment> eqList = uiData.getEqList();
        RapCKPICustomMainDialog rapKPICustomMainDialog = uiData.getRapKPICustomMainDialog();
        IInterval[] intervalArray = rapKPICustomMainDialog.getIntervals();
        Boolean[] indicatorArray = rapKPICustomMainDialog.getCheckIndicators();
        RapKPICustomChart rapKPICustom = new RapKPICustomChart();
        int ssListSize = 0;
        int sortBy = rapKPICustomMainDialog.getSortBy();
        HashMap<Integer, Integer> individualLimits = rapKPICustomMainDialog.getSsLocalLimitMap();
        List<Boolean> colorList = rapKPICustomMainDialog.getColorList();

        // A null panel means nothing can be shown. The tab then keeps its label with a hint to
        // select at least one piece of equipment and one indicator.
        JPanel reportPanel = rapKPICustom.getReport(chain, eqList, intervalArray, indicatorArray, ssListSize, sortBy, individualLimits, colorList);
        if (reportPanel != null) {
            // removeAll also removes labelCkpiNoInfo, which is needed only when there is no
            // report.
            panelCKPICustom.removeAll();
            // Fills the weekly, monthly and annual title and table fields that getReport and the
            // getters read.
            changeDimCKPICustomTables(reportPanel);
            panelCKPICustom.add(reportPanel);
        } else {
            labelCkpiNoInfo.setText(Utilities.getString("Debe_seleccionar_al_menos_un_equipo_y_al_menos_un_indicador"));
        }
        Utilities.updateComponent(panelCKPICustom);
    }

    /**
     * This method extracts the weekly, monthly and annual tables (and their
     * titles) from the KPI report panel and makes their columns resize to fit
     * the available width.
     *
     * @param reportPanel
     */
    private void changeDimCKPICustomTables(JPanel reportPanel) {

        // Expects children 0, 1 and 2 to be the weekly, monthly and annual panels. Each is titled
        // by a TitledBorder and holds a scroll pane at index 0 with the table inside its viewport.
        if (reportPanel.getComponent(0) != null) {
            JPanel reportWeekly = (JPanel) reportPanel.getComponent(0);
            reportWeeklyTitle = (TitledBorder) reportWeekly.getBorder();
            JScrollPane reportWeeklyScroll = (JScrollPane) reportWeekly.getComponent(0);
            JViewport reportWeeklyViewPort = (JViewport) reportWeeklyScroll.getComponent(0);

            reportWeeklyTable = (JTable) reportWeeklyViewPort.getComponent(0);

            // AUTO_RESIZE_ALL_COLUMNS stretches or shrinks every column to fit the viewport width.
            reportWeeklyTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            reportWeeklyScroll.updateUI();
        }

        if (reportPanel.getComponent(1) != null) {
            JPanel reportMonthly = (JPanel) reportPanel.getComponent(1);
            reportMonthlyTitle = (TitledBorder) reportMonthly.getBorder();
            JScrollPane reportMonthlyScroll = (JScrollPane) reportMonthly.getComponent(0);
            JViewport reportMonthlyViewPort = (JViewport) reportMonthlyScroll.getComponent(0);

            reportMonthlyTable = (JTable) reportMonthlyViewPort.getComponent(0);

            reportMonthlyTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            reportMonthlyScroll.updateUI();
        }

        if (reportPanel.getComponent(2) != null) {
            JPanel reportAnnualy = (JPanel) reportPanel.getComponent(2);
            reportAnnualTitle = (TitledBorder) reportAnnualy.getBorder();
            JScrollPane reportAnnualyScroll = (JScrollPane) reportAnnualy.getComponent(0);
            JViewport reportAnnualyViewPort = (JViewport) reportAnnualyScroll.getComponent(0);

            reportAnnualTable = (JTable) reportAnnualyViewPort.getComponent(0);

            reportAnnualTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            reportAnnualyScroll.updateUI();
        }
    }

    /**
     * Se encarga de inicializar los componentes del panel de Tupla Resumen, con
     * toda la información que se requiere para su correcto funcionamiento.
     *
     */
    private void setTupleSummary() {

        Chain chain = uiData.getChain();
        IIntervalCutter cutter = uiData.getCutter();
        RapTupleSummaryDialog rapTupleSummaryDialog = uiData.getRapTupleSummaryDialog();
        List<Subsystem> listSubsystems = new ArrayList<Subsystem>();
        // Both counts come from the tuple summary dialog and are truncated to int.
        int nEquipment = (int) rapTupleSummaryDialog.getNumberOfEquipments();
        int nTuples = (int) rapTupleSummaryDialog.getNumberOfTuples();
        // Takes the first nEquipment subsystems in detention Pareto order. With 10 subsystems and
        // nEquipment 4 it takes four; with only 2 subsystems it takes both.
        for (int i = 0; i < paretoDetentionListSs.size() && i < nEquipment; i++) {
            listSubsystems.add(paretoDetentionListSs.get(i));
        }
        RapTupleSummaryChart tupleSummaryTable = new RapTupleSummaryChart();
        // Builds one panel per listed subsystem, passing nTuples, the propagator, the cutter and
        // the same failure-type selection as the Paretos.
        JPanel summaryReportPanel = tupleSummaryTable.getReport(chain, listSubsystems, propagator, cutter, nTuples, uiData.getMttToSelected());

        Component[] components = summaryReportPanel.getComponents();
        // Sized by nEquipment, not by the number of panels returned. When fewer subsystems were
        // available, the trailing slots stay null and getReport skips them.
        summaryTables = new JTable[nEquipment];
        summaryEquipTitles = new String[nEquipment];
        int i = 0;
        for (Component component : components) {
            // Each child panel is expected to hold labels at indexes 0 and 1, read as availAcc and
            // usageAcc, and the table's scroll pane at index 2.
            JPanel panel = (JPanel) component;
            TitledBorder border = (TitledBorder) panel.getBorder();
            String availAcc = ((JLabel) panel.getComponent(0)).getText();
            String usageAcc = ((JLabel) panel.getComponent(1)).getText();

            // Export title: localized prefix, the panel's border title, " - ", then the two label
            // texts separated by a space.
            summaryEquipTitles[i] = Utilities.getString("Tuplas_de") + " " + border.getTitle() + " - " + availAcc + " " + usageAcc;
            JPanel scroll = (JPanel) component;
            JScrollPane reportWeeklyScroll = (JScrollPane) scroll.getComponent(2);
            JViewport reportWeeklyViewPort = (JViewport) reportWeeklyScroll.getComponent(0);
            // Slot i stays null when the viewport holds no table, and i still advances so the
            // titles stay aligned.
            if (reportWeeklyViewPort.getComponent(0) != null) {
                summaryTables[i] = (JTable) reportWeeklyViewPort.getComponent(0);
            }
            i++;
        }


        // Replaces the scroll pane's view, so a new report swaps in rather than stacking on the
        // old one.
        scrollTablesSummary.setViewportView(summaryReportPanel);
        Utilities.updateComponent(scrollTablesSummary);

    }

    /**
     * Se encarga de examinar un componente en busca de JTables. Recorre
     * recursivamente todos los componentes contenidos en un componente dado.
     *
     * @param component a examinar
     * @return lista de tablas encontradas.
     */
    public List<JTable> getTables(java.awt.Component component) {
        // Only containers have children; any other component ends the recursion.
        if (component instanceof Container) {
            Component subComponent[] = ((Container) component).getComponents();
            for (Component subComponent1 : subComponent) {
                try {
                    // Matches the exact simple class name, so a JTable subclass with a different
                    // simple name is not collected, although the search still descends into it.
                    // Exceptions during the check are ignored.
                    if (subComponent1.getClass().getSimpleName().equals("JTable")) {
                        JTable tabla = (JTable) subComponent1;
                        tableList.add(tabla);
                    }
                } catch (Exception e) {
                }
                // Recurses into every child, matched tables included. Results go into the shared
                // tableList field, which is also the return value, so earlier finds stay in the
                // list.
                getTables(subComponent1);
            }
        }
        return tableList;
    }

    /**
     * Se encarga de examinar un componente en busca de ChartPanel. Recorre
     * recursivamente todos los componentes contenidos en un componente dado.
     *
     * @param component a examinar
     * @return lista de componentes encontrados.
     */
    public List<ChartPanel> getChartPanelList(java.awt.Component component) {
        // Same depth-first walk as getTables, collecting into the shared chartPanelList.
        if (component instanceof Container) {
            Component subComponent[] = ((Container) component).getComponents();

            for (Component subComponent1 : subComponent) {
                try {
                    // Matches the exact simple name "ChartPanel", so subclasses with other names
                    // are not collected but are still searched inside.
                    if (subComponent1.getClass().getSimpleName().equals("ChartPanel")) {
                        ChartPanel chartPanel = (ChartPanel) subComponent1;
                        chartPanelList.add(chartPanel);
                    }
                } catch (Exception e) {
                }
                getChartPanelList(subComponent1);
            }
        }
        return chartPanelList;
    }

    /**
     * This method returns <CODE>true</CODE> if the commentary text-area is
     * taller than its initial preferred size and <CODE>false</CODE> otherwise.
     */
    private boolean invalidTextAreaSize() {
        // Compares the current height with the preferred height captured in setResume, so
        // setResume must have run; it does so only when uiData is non-null.
        return (this.textareaSummary.getSize().height > this.initialTextareaSummarySize.height);
    }

    /**
     * Este metodo devuelve el area de texto del resumen ejecutivo.
     *
     * @return textareaSummary
     */
    public JTextArea getTxtCommentArea() {
        // Returns the same component as getTextareaSummary.
        return textareaSummary;
    }

    /**
     * Este metodo es el encargado de retornar un objeto de la clase
     * <CODE>uiData</CODE>
     *
     * @return uiData
     */
    public RapUiData getUiData() {
        return uiData;
    }

    /**
     * Este metodo envía el objeto chart.
     *
     * @return productionChart.
     */
    public ChartPanel getProductionChart() {
        return productionChart;
    }

    /**
     * Este metódo establece el propagador usado por el panel.
     *
     * @param propagator ISsPropagator a utilizar.
     */
    public void setPropagator(ISsPropagator propagator) {
        // Affects only later rebuilds, and the detention Pareto update button is the only rebuild
        // that uses the propagator.
        this.propagator = propagator;
    }

    /**
     * Añade el mensaje al plot si es necesario
     *
     * @param plot
     */
    private void setNoDataMessagePlot(CategoryPlot plot) {
        // Only an empty dataset, one with zero columns, gets the localized no-data message in bold
        // 15-point Helvetica. JFreeChart draws that message in place of the plot when there is
        // nothing to show.
        if (plot.getDataset().getColumnCount() == 0) {
            plot.setNoDataMessage(Keys.get("Sin_datos"));
            plot.setNoDataMessageFont(new java.awt.Font("Helvetica", Font.BOLD, 15));
        }
    }

    /**
     * Esta funcion es la encargada de realizar la exportacion de todos los
     * datos necesarios para el reporte del RAP
     *
     */
    public void exportAction() {

        // A summary taller than its allowed size blocks every export, PDF or not, before the file
        // chooser opens.
        if (invalidTextAreaSize()) {
            Utilities.showInfo(this, Keys.get("El_resumen_ejecutivo_supera_el_tamanho_permitido"));
            return;
        }

        // Three null header slots; they are filled only in the flavor-specific branch further
        // down.
        String[] headers = new String[3];
        // Header panel that the PDF config dialog shows for two flavors.
        PdfColosoTitlePanel headerPanel = new PdfColosoTitlePanel(Keys.get("Reporte_de_Produccion"));
        PdfFileFilter pdfFilter = new PdfFileFilter();
        // Opens in the last folder remembered by the Configuration singleton.
        JFileChooser fc = new JFileChooser(Configuration.getInstance().getLastFolder());
        fc.addChoosableFileFilter(new ExcelFileFilter());
        fc.setFileFilter(pdfFilter);
        // With the accept-all filter off, the selected filter is either ExcelFileFilter or the PDF
        // filter, and the code casts both to MesFileFilter below.
        fc.setAcceptAllFileFilterUsed(false);
        int option = fc.showSaveDialog(this);

        if (option == JFileChooser.APPROVE_OPTION) {
            MesFileFilter fileFilter = (MesFileFilter) fc.getFileFilter();
            // Builds the target file from the chosen file and the chosen filter's extension.
            File file = Utilities.getExportableFile(fc.getSelectedFile(), fileFilter.getExtension());
            try {
                // equals against the same pdfFilter instance picks the PDF path; any other filter
                // goes through ExporterFactory and getReport.
                if (fileFilter.equals(pdfFilter)) {
                    // dialogo configuración de exportar pdf:
                    boolean rmesLogo = MainConfig.getInstance().getActualFlavor().isAndina()
                            || MainConfig.getInstance().getActualFlavor().isCentinela()
                            || MainConfig.getInstance().getActualFlavor().isCentinelaMuelle()
                            || MainConfig.getInstance().getActualFlavor().isColoso();

                    // rmesLogo, true for four flavors, is passed for both logo options of the
                    // config dialog.
                    ExportConfigDialog exportConfigDialog = new ExportConfigDialog(window, true, rmesLogo, rmesLogo);

                    // The header panel is added to a 420 by 270 optional area for only two
                    // flavors.
                    if (MainConfig.getInstance().getActualFlavor().isEscondida() || MainConfig.getInstance().getActualFlavor().isColoso()) {
                        exportConfigDialog.getOptionalPanel(new Dimension(420, 270)).add(headerPanel);
                    }

                    exportConfigDialog.showMe();
                    // Cancelling either dialog ends the export without writing a file or showing a
                    // message.
                    if (!exportConfigDialog.isOk()) {
                        return;
                    }

                    PdfExporterFooterConfig footerConfig = new PdfExporterFooterConfig(this.window);
                    // Show pdf footer dialog
                    footerConfig.showMe();
                    if (footerConfig.isOk() == false) {
                        return;
                    }

                    // Lays out the panel, then copies the tab checkboxes into includes so the PDF
                    // exporter, which gets this panel, sees the current choices. The non-PDF path
                    // never refreshes includes, and getReport does not read it.
                    validate();
                    checkIncludes();

                    if (MainConfig.getInstance().getActualFlavor().isColoso()) {
                        headers = exportConfigDialog.getColosoTitles(Keys.get("Reporte_de_Produccion"));
                    }

                    // Orientation, logo and vertical-image options come from the config dialog.
                    // The name and date footers are static fields of PdfExporterInfoFooter, read
                    // after the footer dialog closes.
                    RapPdfExporter exporter = new RapPdfExporter(this, exportConfigDialog.isVertical(), exportConfigDialog.hasLogo(), exportConfigDialog.hasVertImg(), headers);
                    exporter.export(file, PdfExporterInfoFooter.nameFooter, PdfExporterInfoFooter.dateFooter);
                } else {
                    ExportableReport eReport = getReport();
                    IExporter exporter = ExporterFactory.create(fileFilter, eReport, file);
                    exporter.export(file);
                }
                // Reached only when the export returns without an ExporterException.
                Utilities.showInfo(this, Keys.Archivo_exportado_correctamente);
            } catch (ExporterException ex) {
                // A FileNotFoundException cause is reported as an invalid file name; any other
                // cause shows the exporter's own user message.
                Throwable exception = ex.getException();
                if (exception instanceof FileNotFoundException) {
                    Utilities.showWarn(this, Keys.get("El_nombre_del_archivo_no_es_valido_Por_favor_cambie_el_nombre_del_archivo_e_intentelo_nuevamente"));
                } else {
                    Utilities.showWarn(this, ex.getUserMsg());
                }
            }
        }
    }

    /**
     * Este metodo es el encargado se cargar todos los objetos a exportar a una
     * clase <CODE>ExportableReport</CODE> para luego enviar este objeto a la
     * clase Exportadora <CODE>ExporterFactory</CODE>,
     *
     * @return exportableReport Retorna un objeto de la clase
     * <CODE>ExportableReport</CODE> con todos los objetos que se exportaran a
     * archivos.
     *
     */
    private ExportableReport getReport() {

        // Both subtitles are empty strings, and the report period spans the cutter's full
        // interval.
        String titleReport = Keys.get("Reporte_de_Produccion");
        String subtitle1 = "";
        String subtitle2 = "";
        ExportableReport eReport = new ExportableReport(titleReport);
        eReport.setTitle(titleReport);
        eReport.setSubtitle(subtitle1);
        eReport.setSubtitle2(subtitle2);
        IInterval interval = uiData.getCutter().getFullInterval();
        eReport.setFrom(interval.getFromAsDate());
        eReport.setTo(interval.getToAsDate());

        // Objects appear in the output in the order they are added: merged Pareto table,
        // production chart, OEE with detention Pareto, the two event Paretos, KPI tables, summary
        // title and tables, and finally the production table.
        ExportableTable paretoTable = getParetoTables();
        if (paretoTable != null) {
            paretoTable.addWidth("70%");
            paretoTable.setAlign(ExportableTable.TableAligment.CENTER);
            eReport.addExportableObject(paretoTable);
        }

        if (productionTable != null) {

            // productionTable works as the marker that a real production chart exists. The image
            // takes the production tab's current width and height in pixels.
            BufferedImage imageProductionChart = productionChart.getChart().createBufferedImage(this.panelProductionTab.getWidth(), this.panelProductionTab.getHeight());
            ExportableImage exportableProd = ExportableImageCreator.create(imageProductionChart);
            exportableProd.setWidth("70%");
            exportableProd.setAlighnmentHorizontalHtml(IExportableObject.AlignMentHorizontalHTML.CENTER);
            eReport.addExportableObject(exportableProd);
        }

        List<BufferedImage> listaImgOEE = new ArrayList<BufferedImage>();
        // The OEE panel is painted at its current bounds. When present, the detention Pareto is
        // drawn at 800 by 600 and joined to its right.
        listaImgOEE.add(createImgComponent(oeeChartPanel));
        if (paretoDetentionChart != null) {
            listaImgOEE.add(paretoDetentionChart.getChart().createBufferedImage(800, 600));
        }
        // With only the OEE image, the list has one entry and is used as is, since
        // join2BufferedImage reads two.
        BufferedImage imageOEE = listaImgOEE.size() > 1 ? join2BufferedImage(listaImgOEE) : listaImgOEE.get(0);
        ExportableImage exportableAvailGoals2 = ExportableImageCreator.create(imageOEE);
        exportableAvailGoals2.setWidth("70%");
        exportableAvailGoals2.setAlighnmentHorizontalHtml(IExportableObject.AlignMentHorizontalHTML.CENTER);
        eReport.addExportableObject(exportableAvailGoals2);


        List<BufferedImage> listaImgFailureMode = new ArrayList<BufferedImage>();
        // The operational and maintenance Paretos always form a side-by-side pair.
        // createImgMesChartPanel throws if either has no selected chart panel.
        listaImgFailureMode.add(createImgMesChartPanel(paretoFmDoChart.getSelectedChartPanel()));
        listaImgFailureMode.add(createImgMesChartPanel(paretoFmMcChart.getSelectedChartPanel()));
        BufferedImage imageFailureModes = join2BufferedImage(listaImgFailureMode);
        ExportableImage exportParetos = ExportableImageCreator.create(imageFailureModes);
        exportParetos.setWidth("70%");
        exportParetos.setAlighnmentHorizontalHtml(IExportableObject.AlignMentHorizontalHTML.CENTER);
        eReport.addExportableObject(exportParetos);



        //Tabla por semana
        if (reportWeeklyTable != null && reportWeeklyTable.getColumnCount() > 4) {
            // The cell-manager array is sized from the column count, and the model is cast to
            // AbstractTableModel for RapTableExportUtilities.getTable; the border title becomes
            // the table title.
            ICellManager[] cellManager = RapTableExportUtilities.getCellManagerForCustomKpiTables(reportWeeklyTable.getColumnCount());
            AbstractTableModel model = (AbstractTableModel) reportWeeklyTable.getModel();
            String title = reportWeeklyTitle.getTitle();

            ExportableTable tablaSemanal = RapTableExportUtilities.getTable(model, cellManager, title, reportWeeklyTable);
            tablaSemanal.addWidth("70%");
            tablaSemanal.setAlign(ExportableTable.TableAligment.CENTER);
            eReport.addExportableObject(tablaSemanal);
        }

        //Tabla por mes
        if (reportMonthlyTable != null && reportMonthlyTable.getColumnCount() > 4) {
            // Same export steps as the weekly table, using the monthly title.
            ICellManager[] cellManager = RapTableExportUtilities.getCellManagerForCustomKpiTables(reportMonthlyTable.getColumnCount());
            AbstractTableModel model = (AbstractTableModel) reportMonthlyTable.getModel();
            String title = reportMonthlyTitle.getTitle();

            ExportableTable tablaMensual = RapTableExportUtilities.getTable(model, cellManager, title, reportMonthlyTable);
            tablaMensual.addWidth("70%");
            tablaMensual.setAlign(ExportableTable.TableAligment.CENTER);
            eReport.addExportableObject(tablaMensual);
        }

        //Tabla por año
        if (reportAnnualTable != null && reportAnnualTable.getColumnCount() > 4) {
            // Same export steps as the weekly table, using the annual title.
            ICellManager[] cellManager = RapTableExportUtilities.getCellManagerForCustomKpiTables(reportAnnualTable.getColumnCount());
            AbstractTableModel model = (AbstractTableModel) reportAnnualTable.getModel();
            String title = reportAnnualTitle.getTitle();

            ExportableTable tablaAnual = RapTableExportUtilities.getTable(model, cellManager, title, reportAnnualTable);
            tablaAnual.addWidth("70%");
            tablaAnual.setAlign(ExportableTable.TableAligment.CENTER);
            eReport.addExportableObject(tablaAnual);
        }

        //Tablas dinamicas
        ExportableTable expTitle = UtilitiesExport.getExportableTitle(Utilities.getString("Resumen_detenciones_por_equipo"));
        expTitle.addWidth("70%");
        expTitle.setAlign(ExportableTable.TableAligment.CENTER);
        eReport.addExportableObject(expTitle);


        // Walks summaryTables with an index into the parallel summaryEquipTitles. Null slots are
        // skipped but still advance the index, so each title stays paired with its table.
        int i = 0;
        for (JTable table : summaryTables) {
            if (table != null) {
                ICellManager[] cellManager = RapTableExportUtilities.getCellManagerForTables(table.getColumnCount());
                AbstractTableModel model = (AbstractTableModel) table.getModel();
                String title = summaryEquipTitles[i];

                ExportableTable tablaResumen = RapTableExportUtilities.getTable(model, cellManager, title, table);
                tablaResumen.addWidth("70%");
                tablaResumen.setAlign(ExportableTable.TableAligment.CENTER);
                eReport.addExportableObject(tablaResumen);
            }
            i++;
        }
        //Tabla Produccion
        if (productionTable != null) {
            // The production cell managers also get the table's default Object renderer, and the
            // table is exported under a fixed title.
            ICellManager[] cellManager = RapTableExportUtilities.getCellManagerForProduction(productionTable.getColumnCount(), productionTable.getDefaultRenderer(Object.class));
            AbstractTableModel model = (AbstractTableModel) productionTable.getModel();
            ExportableTable tablaProduction = RapTableExportUtilities.getTable(model, cellManager, "Tabla Resumen", productionTable);
            tablaProduction.addWidth("70%");
            tablaProduction.setAlign(ExportableTable.TableAligment.CENTER);
            eReport.addExportableObject(tablaProduction);
        }

        return eReport;
    }

    /**
     * Este metodo agrupa 2 tablas(JTable) en una sola, para su exportación a
     * archivos.
     *
     */
    private ExportableTable getParetoTables() {
        // Merges the first table of each event Pareto into one two-column table of identifier and
        // failure mode or stoppage.
        List<UISimpleRow> rowsFinal = new ArrayList<UISimpleRow>();
        List<JTable> list1 = paretoFmDoChart.getSelectedTables();
        List<JTable> list2 = paretoFmMcChart.getSelectedTables();

        // Operational rows come first, in their original order and without any check for
        // duplicates.
        if (list1 != null && !list1.isEmpty()) {
            JTable table1 = list1.get(0);
            UISimpleTableModel model = (UISimpleTableModel) table1.getModel();
            List<UISimpleRow> rows = model.getRowList();
            rowsFinal.addAll(rows);
        }

        if (list2 != null && !list2.isEmpty()) {
            JTable table2 = list2.get(0);
            UISimpleTableModel model = (UISimpleTableModel) table2.getModel();
            List<UISimpleRow> rows = model.getRowList();
            // Maintenance rows are appended unless an equal row, by UISimpleRow.equals, is already
            // present. For example, operational rows A, B and maintenance rows B, C give A, B, C.
            for (UISimpleRow row : rows) {
                if (!rowsFinal.contains(row)) {
                    rowsFinal.add(row);
                }
            }
        }

        // Returns null when both Paretos are empty, and getReport then adds no Pareto table.
        if (!rowsFinal.isEmpty()) {
            // The temporary JTable only carries the model and its column count into the export
            // helper; it is never shown.
            UISimpleTableModel modelFinal = new UISimpleTableModel(rowsFinal, "Id", Keys.Modo_de_falla_detencion);
            JTable tableFinal = new JTable(modelFinal);
            ICellManager[] cellManager = RapTableExportUtilities.getCellManagerForParetos(tableFinal.getColumnCount());
            AbstractTableModel model = (AbstractTableModel) tableFinal.getModel();
            return RapTableExportUtilities.getTable(model, cellManager, Keys.Modos_de_falla_detencion, tableFinal);
        }
        return null;
    }

    /**
     * Este metodo devuelve una imagen con el grafico de la clase
     * <CODE>MesChartPanel</CODE>
     *
     * @param chartPanel
     * @return
     */
    private java.awt.image.BufferedImage createImgMesChartPanel(MesChartPanel chartPanel) {
        // Uses the panel's own exportable image. A null panel throws a RuntimeException, which is
        // not an ExporterException and so passes through exportAction's handler.
        if (chartPanel != null) {
            return chartPanel.getExportableImage().getImage();
        }
        throw new RuntimeException("Chart nulo");
    }

    /**
     * Este metodo devuelve una imagen con el objeto cargado.
     *
     * @param component
     * @return
     */
    private BufferedImage createImgComponent(java.awt.Component component) {
        if (component != null) {
            // Paints the component at its current bounds into an RGB image. A component that was
            // never laid out has zero size, and the BufferedImage constructor rejects a zero width
            // or height.
            java.awt.Rectangle rect = component.getBounds();
            BufferedImage bimage = new BufferedImage((int) rect.getWidth(), (int) rect.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = bimage.getGraphics();
            component.paint(g);
            return bimage;
        }
        // Null only for a null component.
        return null;
    }

    /**
     * Este metodo devuelve un buffer con la union de las imagenes que se
     * ingresan como entrada parametro.
     *
     * @param lista
     * @return fullImage
     */
    private BufferedImage join2BufferedImage(List<BufferedImage> lista) {
        // Reads only the first two images; any further entries are ignored.
        BufferedImage img1 = lista.get(0);
        BufferedImage img2 = lista.get(1);
        // A taller second image is scaled to exactly the first image's width and height, without
        // keeping its own proportions. A second image that is not taller keeps its size.
        if (img2.getHeight() > img1.getHeight()) {
            img2 = resizeImage(img2, img1.getWidth(), img1.getHeight());
        }
        // Leaves a 10-pixel gap between the images and below them. Two 800 by 600 images give a
        // 1610 by 610 result, with the second drawn from x = 810.
        int offset = 10;
        int wid = img1.getWidth() + img2.getWidth() + offset;
        int height = Math.max(img1.getHeight(), img2.getHeight()) + offset;
        BufferedImage fullImage = new BufferedImage(wid, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = fullImage.createGraphics();
        // Fills the canvas white first, since a TYPE_INT_RGB image starts black, then restores the
        // previous colour before drawing.
        Color oldColor = g2.getColor();
        g2.setPaint(Color.WHITE);
        g2.fillRect(0, 0, wid, height);
        g2.setColor(oldColor);

        g2.drawImage(img1, null, 0, 0);
        g2.drawImage(img2, null, img1.getWidth() + offset, 0);
        g2.dispose();

        return fullImage;
    }

    /**
     * Este metodo de se encarga de re-dimensionar las imagenes del reporte.
     *
     * @param image
     * @param width
     * @param height
     * @return
     */
    public BufferedImage resizeImage(BufferedImage image, int width, int height) {
        int type = 0;
        // Type 0 is BufferedImage.TYPE_CUSTOM, which the BufferedImage constructor rejects, so
        // such images are redrawn as TYPE_INT_RGB; every other type is kept.
        type = image.getType() == 0 ? BufferedImage.TYPE_INT_RGB : image.getType();
        BufferedImage resizedImage = new BufferedImage(width, height, type);
        Graphics2D g = resizedImage.createGraphics();
        // Stretches the image to the target size without keeping its aspect ratio.
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();

        return resizedImage;
    }

    /**
     * Este metodo se encarga de identificar el vector cargado con los tab que
     * se seleccionaron
     */
    private void checkIncludes() {

        // The index order matches the tabs: 0 production, 1 OEE, 2 detention Pareto, 3 operational
        // Pareto, 4 maintenance Pareto, 5 indicators on the KPI tab, 6 summary, 7 executive
        // summary on the commentary tab.
        includes[0] = checkProd.isSelected();
        includes[1] = checkOee.isSelected();
        includes[2] = checkParetoDet.isSelected();
        includes[3] = checkParetoOp.isSelected();
        includes[4] = checkParetoMant.isSelected();
        includes[5] = checkIndicators.isSelected();
        includes[6] = checkResume.isSelected();
        includes[7] = checkResumenEj.isSelected();
    }

    /**
     * Este metodo devuelve el vector que indica que tabs se incluyen en la
     * exportacion.
     *
     * @return vector con los tab a exportar.
     */
    public boolean[] getIncludes() {
        // Returns the live array, not a copy, so its values change whenever checkIncludes runs.
        return includes;
    }

    /**
     * @return the oeeChartPanel
     */
    public JPanel getOeeChartPanel() {
        return oeeChartPanel;
    }

    /**
     * @return the productionTable
     */
    public JTable getProductionTable() {
        return productionTable;
    }

    /**
     * @return the oeeChart
     */
    public ChartPanel getOeeChart() {
        return oeeChart;
    }

    /**
     * @return the oeeTable
     */
    public JTable getOeeTable() {
        return oeeTable;
    }

    /**
     * @return the paretoFmDoChart
     */
    public UIChartPanel getParetoFmDoChart() {
        return paretoFmDoChart;
    }

    /**
     * @return the paretoFmMcChart
     */
    public UIChartPanel getParetoFmMcChart() {
        return paretoFmMcChart;
    }

    /**
     * @return the summaryTables
     */
    public JTable[] getSummaryTables() {
        return summaryTables;
    }

    /**
     * @return the summaryEquipTitles
     */
    public String[] getSummaryEquipTitles() {
        return summaryEquipTitles;
    }

    /**
     * @return the chartPanelList
     */
    public List<ChartPanel> getChartPanelList() {
        return chartPanelList;
    }

    /**
     * @return the tableList
     */
    public List<JTable> getTableList() {
        return tableList;
    }

    /**
     * @return the initialTextareaSummarySize
     */
    public Dimension getInitialTextareaSummarySize() {
        return initialTextareaSummarySize;
    }

    /**
     * @return the paretoDetentionChart
     */
    public ParetoChartPanel getParetoDetentionChart() {
        return paretoDetentionChart;
    }

    /**
     * @return the textareaSummary
     */
    public JTextArea getTextareaSummary() {
        return textareaSummary;
    }

    /**
     * @return the reportWeeklyTable
     */
    public JTable getReportWeeklyTable() {
        return reportWeeklyTable;
    }

    /**
     * @return the reportMonthlyTable
     */
    public JTable getReportMonthlyTable() {
        return reportMonthlyTable;
    }

    /**
     * @return the reportAnnualTable
     */
    public JTable getReportAnnualTable() {
        return reportAnnualTable;
    }

    /**
     * @return the reportWeeklyTitle
     */
    public TitledBorder getReportWeeklyTitle() {
        return reportWeeklyTitle;
    }

    /**
     * @return the reportMonthlyTitle
     */
    public TitledBorder getReportMonthlyTitle() {
        return reportMonthlyTitle;
    }

    /**
     * @return the reportAnnualTitle
     */
    public TitledBorder getReportAnnualTitle() {
        return reportAnnualTitle;
    }

    /**
     * This method returns the name of the selected subsystem.
     *
     * @return name of the selected subsystem.
     */
    public String getTitle() {
        // Requires uiData and its selected subsystem to be non-null.
        return this.uiData.getSelectedSubsystem().getName();
    }

    /**
     * Turns a checkbox into a tab header. Its text moves to a left-aligned label prefixed with a
     * space, and the checkbox is left without text. The panel is 180 pixels wide (170 minimum, 190
     * maximum) and 20 high, and the checkbox and panel are transparent so the tab background shows
     * through.
     */
    private JPanel makeTabPanel(JCheckBox checkBox) {

        String title = " " + checkBox.getText();
        int wid = 180;

        checkBox.setText("");
        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.LINE_AXIS));
        checkBox.setOpaque(false);
        pane.add(checkBox);
        JLabel lab = new JLabel(title, JLabel.LEFT);
        pane.add(lab);

        pane.setMinimumSize(new Dimension(wid - 10, 20));
        pane.setPreferredSize(new Dimension(wid, 20));
        pane.setMaximumSize(new Dimension(wid + 10, 20));

        pane.setOpaque(false);

        return pane;

    }


    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component before any layout. The addTab calls below then set the tab
        // indexes that initI18nResources and includes rely on.
        tabbedMain = new javax.swing.JTabbedPane();
        panelProductionTab = new javax.swing.JPanel();
        PanelProductionAreaSplit = new javax.swing.JSplitPane();
        panelProductionChart = new javax.swing.JPanel();
        panelProductionTable = new javax.swing.JPanel();
        panelOEETab = new javax.swing.JPanel();
        panelParetoDetentionTab = new javax.swing.JPanel();
        panelParetoDetentionChart = new javax.swing.JPanel();
        panelParetoFmControls1 = new javax.swing.JPanel();
        labelParetoDetentionShow = new javax.swing.JLabel();
        spinnerParetoDetentionLimit = new javax.swing.JSpinner();
        labelParetoDetentionElement = new javax.swing.JLabel();
        labelParetoDetentionMax = new javax.swing.JLabel();
        buttonParetoDetention = new javax.swing.JButton();
        panelParetoFmDoTab = new javax.swing.JPanel();
        panelParetoFmDoChart = new javax.swing.JPanel();
        panelParetoFmDoControls = new javax.swing.JPanel();
        labelParetoFmDoShow = new javax.swing.JLabel();
        spinnerParetoFmDoLimit = new javax.swing.JSpinner();
        labelParetoFmDoElement = new javax.swing.JLabel();
        labelParetoFmDoMax = new javax.swing.JLabel();
        buttonParetoFmDo = new javax.swing.JButton();
        panelParetoFmMcTab = new javax.swing.JPanel();
        panelParetoFmMcChart = new javax.swing.JPanel();
        panelParetoFmMcControls = new javax.swing.JPanel();
        labelParetoFmMcShow = new javax.swing.JLabel();
        spinnerParetoFmMcLimit = new javax.swing.JSpinner();
        labelParetoFmMcElement = new javax.swing.JLabel();
        labelParetoFmMcMax = new javax.swing.JLabel();
        buttonParetoFmMc = new javax.swing.JButton();
        panelCkpiTab = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        panelCKPICustom = new javax.swing.JPanel();
        labelCkpiNoInfo = new javax.swing.JLabel();
        panelTupleSummaryTab = new javax.swing.JPanel();
        scrollTablesSummary = new javax.swing.JScrollPane();
        panelCommentary = new javax.swing.JPanel();
        panelExecutiveSummary = new javax.swing.JPanel();
        jScrollPane6 = new javax.swing.JScrollPane();
        textareaSummary = new javax.swing.JTextArea();
        jPanel4 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        labelSummaryMsg = new javax.swing.JLabel();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // Tabs run down the left edge, each header holding its checkbox panel.
        tabbedMain.setTabPlacement(javax.swing.JTabbedPane.LEFT);

        panelProductionTab.setLayout(new javax.swing.BoxLayout(panelProductionTab, javax.swing.BoxLayout.Y_AXIS));

        PanelProductionAreaSplit.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        PanelProductionAreaSplit.setOneTouchExpandable(true);

        panelProductionChart.setLayout(new javax.swing.BoxLayout(panelProductionChart, javax.swing.BoxLayout.LINE_AXIS));
        PanelProductionAreaSplit.setLeftComponent(panelProductionChart);

        panelProductionTable.setLayout(new javax.swing.BoxLayout(panelProductionTable, javax.swing.BoxLayout.LINE_AXIS));
        PanelProductionAreaSplit.setRightComponent(panelProductionTable);

        panelProductionTab.add(PanelProductionAreaSplit);

        // Tab index 0; the following addTab calls give indexes 1 to 7.
        tabbedMain.addTab("<Produccion>", panelProductionTab);

        panelOEETab.setLayout(new javax.swing.BoxLayout(panelOEETab, javax.swing.BoxLayout.LINE_AXIS));
        tabbedMain.addTab("OEE", panelOEETab);

        panelParetoDetentionTab.setLayout(new java.awt.BorderLayout());

        panelParetoDetentionChart.setMaximumSize(new java.awt.Dimension(2000, 2000));
        panelParetoDetentionChart.setPreferredSize(new java.awt.Dimension(400, 400));
        panelParetoDetentionChart.setLayout(new javax.swing.BoxLayout(panelParetoDetentionChart, javax.swing.BoxLayout.LINE_AXIS));
        panelParetoDetentionTab.add(panelParetoDetentionChart, java.awt.BorderLayout.CENTER);

        labelParetoDetentionShow.setText("<Mostrar>");
        panelParetoFmControls1.add(labelParetoDetentionShow);

        spinnerParetoDetentionLimit.setPreferredSize(new java.awt.Dimension(50, 20));
        panelParetoFmControls1.add(spinnerParetoDetentionLimit);

        labelParetoDetentionElement.setText("<Equipos>");
        panelParetoFmControls1.add(labelParetoDetentionElement);

        labelParetoDetentionMax.setText("<max X>");
        panelParetoFmControls1.add(labelParetoDetentionMax);

        buttonParetoDetention.setText("<Actualizar>");
        // Each update button rebuilds only its own Pareto tab, with the limit read from its
        // spinner.
        buttonParetoDetention.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonParetoDetentionActionPerformed(evt);
            }
        });
        panelParetoFmControls1.add(buttonParetoDetention);

        panelParetoDetentionTab.add(panelParetoFmControls1, java.awt.BorderLayout.SOUTH);

        tabbedMain.addTab("<Pareto Tipo Detencion>", panelParetoDetentionTab);

        panelParetoFmDoTab.setLayout(new java.awt.BorderLayout());

        panelParetoFmDoChart.setLayout(new javax.swing.BoxLayout(panelParetoFmDoChart, javax.swing.BoxLayout.LINE_AXIS));
        panelParetoFmDoTab.add(panelParetoFmDoChart, java.awt.BorderLayout.CENTER);

        labelParetoFmDoShow.setText("<Mostrar>");
        panelParetoFmDoControls.add(labelParetoFmDoShow);

        spinnerParetoFmDoLimit.setPreferredSize(new java.awt.Dimension(50, 20));
        panelParetoFmDoControls.add(spinnerParetoFmDoLimit);

        labelParetoFmDoElement.setText("<Detenciones>");
        panelParetoFmDoControls.add(labelParetoFmDoElement);

        labelParetoFmDoMax.setText("<max X>");
        panelParetoFmDoControls.add(labelParetoFmDoMax);

        buttonParetoFmDo.setText("<Actualizar>");
        buttonParetoFmDo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonParetoFmDoActionPerformed(evt);
            }
        });
        panelParetoFmDoControls.add(buttonParetoFmDo);

        panelParetoFmDoTab.add(panelParetoFmDoControls, java.awt.BorderLayout.SOUTH);

        tabbedMain.addTab("<Pareto Eventos Operacionales>", panelParetoFmDoTab);

        panelParetoFmMcTab.setLayout(new java.awt.BorderLayout());

        panelParetoFmMcChart.setLayout(new javax.swing.BoxLayout(panelParetoFmMcChart, javax.swing.BoxLayout.LINE_AXIS));
        panelParetoFmMcTab.add(panelParetoFmMcChart, java.awt.BorderLayout.CENTER);

        labelParetoFmMcShow.setText("<Mostrar>");
        panelParetoFmMcControls.add(labelParetoFmMcShow);

        spinnerParetoFmMcLimit.setPreferredSize(new java.awt.Dimension(50, 20));
        panelParetoFmMcControls.add(spinnerParetoFmMcLimit);

        labelParetoFmMcElement.setText("<Modos de Falla>");
        panelParetoFmMcControls.add(labelParetoFmMcElement);

        labelParetoFmMcMax.setText("<max X>");
        panelParetoFmMcControls.add(labelParetoFmMcMax);

        buttonParetoFmMc.setText("<Actualizar>");
        buttonParetoFmMc.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonParetoFmMcActionPerformed(evt);
            }
        });
        panelParetoFmMcControls.add(buttonParetoFmMc);

        panelParetoFmMcTab.add(panelParetoFmMcControls, java.awt.BorderLayout.SOUTH);

        tabbedMain.addTab("<Pareto Eventos de Mantenimiento>", panelParetoFmMcTab);

        panelCkpiTab.setLayout(new javax.swing.BoxLayout(panelCkpiTab, javax.swing.BoxLayout.LINE_AXIS));

        panelCKPICustom.setLayout(new javax.swing.BoxLayout(panelCKPICustom, javax.swing.BoxLayout.Y_AXIS));

        labelCkpiNoInfo.setText("<kpi no info>");
        panelCKPICustom.add(labelCkpiNoInfo);

        jScrollPane3.setViewportView(panelCKPICustom);

        panelCkpiTab.add(jScrollPane3);

        tabbedMain.addTab("CKPI", panelCkpiTab);

        panelTupleSummaryTab.setLayout(new javax.swing.BoxLayout(panelTupleSummaryTab, javax.swing.BoxLayout.LINE_AXIS));
        panelTupleSummaryTab.add(scrollTablesSummary);

        tabbedMain.addTab("<Resumen>", panelTupleSummaryTab);

        panelCommentary.setLayout(new javax.swing.BoxLayout(panelCommentary, javax.swing.BoxLayout.Y_AXIS));

        panelExecutiveSummary.setBorder(javax.swing.BorderFactory.createTitledBorder("<Resumen_Ejecutivo_de_KPI'S>"));

        // 80 columns by 21 rows fix the area's initial preferred size, which setResume records as
        // the size limit for the summary.
        textareaSummary.setColumns(80);
        textareaSummary.setLineWrap(true);
        textareaSummary.setRows(21);
        // Forwards to an empty handler; the size check is the separate key listener added in
        // setResume.
        textareaSummary.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                textareaSummaryKeyTyped(evt);
            }
        });
        jScrollPane6.setViewportView(textareaSummary);

        panelExecutiveSummary.add(jScrollPane6);

        panelCommentary.add(panelExecutiveSummary);

        jPanel4.setLayout(new java.awt.BorderLayout());

        labelSummaryMsg.setText("<msg>");
        jPanel1.add(labelSummaryMsg);

        jPanel4.add(jPanel1, java.awt.BorderLayout.CENTER);

        panelCommentary.add(jPanel4);

        tabbedMain.addTab("<Comentarios>", panelCommentary);

        add(tabbedMain);
    }// </editor-fold>//GEN-END:initComponents

    private void buttonParetoDetentionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonParetoDetentionActionPerformed

        // Wait cursor during the rebuild, restored in finally even if the rebuild throws.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Stores the spinner value as the new limit before the rebuild reads it; the cast
            // relies on the SpinnerNumberModel set in initValues.
            limitParetoDetention = (Integer) this.spinnerParetoDetentionLimit.getValue();

            setParetoDetentionHours();
        } finally {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_buttonParetoDetentionActionPerformed

    private void buttonParetoFmDoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonParetoFmDoActionPerformed

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Same pattern for the operational-events Pareto: read the spinner, then rebuild.
            limitParetoFmDo = (Integer) this.spinnerParetoFmDoLimit.getValue();
            setParetoDOHours();
        } finally {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

    }//GEN-LAST:event_buttonParetoFmDoActionPerformed

    private void buttonParetoFmMcActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonParetoFmMcActionPerformed

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Writes the static limit shared by every instance, then rebuilds the maintenance
            // Pareto.
            limitParetoFmMc = (Integer) this.spinnerParetoFmMcLimit.getValue();
            setParetoMCHours();

        } catch (NumberFormatException ex) {
            // On a NumberFormatException, the limit becomes -1 and the method returns; the finally
            // block still restores the cursor.
            limitParetoFmMc = -1;
            return;
        } finally {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_buttonParetoFmMcActionPerformed

    private void textareaSummaryKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_textareaSummaryKeyTyped
    }//GEN-LAST:event_textareaSummaryKeyTyped
}
