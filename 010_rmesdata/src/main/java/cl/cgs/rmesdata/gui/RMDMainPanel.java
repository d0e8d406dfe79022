/*
 * Hosts the main Swing screen of the data module: a subsystem tree on the left and tabbed tables
 * of stops, performance losses and novelties on the right, with toolbars and a menu bar that drive
 * import, editing, validation and export. Data enters through RMDProcessorManager, which fills the
 * per-subsystem maps created once in initValues. The table models wrap those same map instances,
 * and the tree renderer reads the table models, so new content appears only after a table is
 * rebuilt and activateRDataTree and tree.fireTableStructureChanged run. Exports go the other way,
 * from those maps to the warehouse, CSV files, the RMES repository or the notice source.
 * Construction order matters: components exist before the menu bar and data state are set up, the
 * maps before the processor manager, and the tables before the tree renderer.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.exported.exportFileChooser.MesDataFileChooser;
import cl.cgs.rmes.exported.exportFileChooser.MesSaveCSVFileChooser;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTNotAllCheckable;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleIO.SingleCsvExporter;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.ModalSuite;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.server.ConfigServer;
import cl.cgs.rmes.server.PlantExporterUtilities;
import cl.cgs.rmes.server.URLSuite;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.RmesToggleTreeVisibleAction;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicExtractor;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.PeriodicImportStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDIFrameComplementStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDIFrameImportStopsFromSourcesTask;
import cl.cgs.rmesdata.extract.stops.RMDIFramePeriodicImportStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.extract.stops.UpdateForSelectedTask;
import cl.cgs.rmesdata.gui.dialog.InformeTurno.RMDInformeTurnoMainDialog;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditDoubleToleranceDialog;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditToleranceDialog;
import cl.cgs.rmesdata.gui.dialog.form.BreakdownDialog;
import cl.cgs.rmesdata.gui.dialog.form.InformationMessageDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDAddStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditMutlipleStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.VisualizeNoticeAux;
import cl.cgs.rmesdata.gui.dialog.historicDialog.RMDHistoricNoveltyView;
import cl.cgs.rmesdata.gui.dialog.historicDialog.RMDHistoricPerformanceView;
import cl.cgs.rmesdata.gui.dialog.historicDialog.RMDHistoricStopView;
import cl.cgs.rmesdata.gui.dialog.ict.RMDInformeConsolidadoMainDialog;
import cl.cgs.rmesdata.gui.dialog.report.RMDReporteIndicadoresMainDialog;
import cl.cgs.rmesdata.load.csv.RMDCSVDataExporter;
import cl.cgs.rmesdata.load.csv.RMDCSVSortedDataExporter;
import cl.cgs.rmesdata.load.notice.INoticeLoader;
import cl.cgs.rmesdata.load.notice.NoticeBasicLoaderFactory;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfReportSelector;
import cl.cgs.rmesdata.load.repository.RMDRepositoryLoader;
import cl.cgs.rmesdata.load.repository.RMDRepositoryPreparerTask;
import cl.cgs.rmesdata.load.repository.RMDRepositoryRestoreTask;
import cl.cgs.rmesdata.load.rmesServer.RMDRMESServerLoader;
import cl.cgs.rmesdata.load.sap.ISAPLoader;
import cl.cgs.rmesdata.load.sap.SAPBasicLoaderFactory;
import cl.cgs.rmesdata.load.sap.SAPSQLBasicLoader;
import cl.cgs.rmesdata.load.warehouse.novelty.INoveltyLoader;
import cl.cgs.rmesdata.load.warehouse.novelty.NoveltyBasicLoaderFactory;
import cl.cgs.rmesdata.load.warehouse.performance.IPerformanceLoader;
import cl.cgs.rmesdata.load.warehouse.performance.PerformanceBasicLoaderFactory;
import cl.cgs.rmesdata.load.warehouse.stops.IStopLoader;
import cl.cgs.rmesdata.load.warehouse.stops.StopBasicLoaderFactory;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.ISortingCase;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDAuthorizationManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.core.time.RMDTimeManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.NoCatalogueException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.exception.StopExtractorException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.action.RMDPastePerformanceAction;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.transform.tree.RMDTreeCellEditor;
import cl.cgs.rmesdata.utilities.MapUtilities;
import cl.cgs.rmesdata.utilities.RMDGeneralActionManager;
import cl.cgs.rmesdata.utilities.RMDRepositoryController;
import cl.cgs.rmesdata.utilities.RMDShift;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The enclosing window learns that the user closed this panel through a property change named EXIT
 * fired by close(); when the module runs on its own, the close menu item also ends the JVM after
 * close() returns.
 */
@SuppressWarnings("serial")
public class RMDMainPanel extends javax.swing.JPanel {

    /*
    CONSTANTES
     */
    /**
     * Logging object
     */
    private static final PluginLogger LOG = PluginServices.getLogger(RMDMainPanel.class);
    /**
     * Property name of the exit notification; close() passes the same text as a literal, so
     * listeners keyed on this constant depend on the two staying equal.
     */
    public final static String EXIT = "EXIT";

    // REFERENCIA AL FRAME PADRE
    private Window window;

  // Data 
    private Chain chain;
  // trees
    /**
     * Tree object corresponding to the view of the system hierarchy
     */
    private RMDTree tree;

  // Tables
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

    // ESCONDER DETENCIONES
    /**
     * Data store for stops
     */
    private Map<String, List<IRMDStop>> mapStops;
    /**
     * Companion stop stores handed to RMDProcessorManager and RMDStopTableModel: stops read from
     * the warehouse, stops read from the external sources, and the hidden copies kept out of the
     * visible grid. Keys are subsystem nicknames, as the status bar and history code look them up
     * by getNickname(). Every map here is created once in initValues and never reassigned, so the
     * processor manager and each rebuilt table model keep working on the same instances.
     */
    private Map<String, List<IRMDStop>> mapStopsDB;
    private Map<String, List<IRMDStop>> mapStopsSources;
    private Map<String, List<IRMDStop>> mapStopsHidden;
    private Map<String, List<IRMDStop>> mapStopsHiddenDB;

    /**
     * Data store for novelties
     */
    private Map<String, List<IRMDNovelty>> mapNovelty;
    /**
     * Novelties read from the warehouse, kept beside mapNovelty; both are passed to the processor
     * manager, while only mapNovelty is wrapped by the novelty table and written by the novelty
     * loader.
     */
    private Map<String, List<IRMDNovelty>> mapNoveltyDB;

    /**
     * Data store for performance losses
     */
    private Map<String, List<IRMDPerformance>> mapPerformance;
    /**
     * Performance losses from the external sources and from the warehouse; only mapPerformance is
     * wrapped by the performance table model and written by the performance loader.
     */
    private Map<String, List<IRMDPerformance>> mapPerformanceSource;
    private Map<String, List<IRMDPerformance>> mapPerformanceDB;

    /**
     * Production figures filled by the processor manager and passed unchanged to the shift report
     * dialogs.
     */
    private Map<String, List<RMDProduction>> mapProduction;

  // Desde donde obtenemos las Stops
    private Map<String, IStopExtractor> mapStopExtractor;
  // Sources
    private Map<String, ISource> mapSource;

    // Almacenan las Ã¯Â¿Â½ndices de los datos descargados de la BD
    private List<Integer> stopImportedIndexes;
    /**
     * Index lists for rows read from the warehouse. They are still null when initValues hands them
     * to RMDProcessorManager, so after each warehouse read the panel copies the manager's current
     * lists back into these fields; the stop, performance, novelty and notice loaders receive them
     * from here.
     */
    private List<Integer> performanceImportedIndexes;
    private List<Integer> noveltyImportedIndexes;

    // MANEJO DE CONFIGURACIONES
  // Configurations
    private Map<String, RMDConfiguration> configurations;

    // DIALOGOS
  // Dialogs
    /**
     * Object responsible for importing information. Pop-up windows for the
     * search of the selection sources of the different sources
     */
    private RMDSourcesDialog sourcesDialog;
    /**
     * Source of column visibility, minimum fields, editability, shifts, restriction settings and
     * the equipment code map check that guards every import.
     */
    private RMDPreferencesDialog preferencesDialog;
    /**
     * Window that will be in charge of the detailed editing of stops
     */
    private RMDIFrameEditStopDialog editStopDialog;
    /**
     * Window that will be responsible for editing stops grouped by category
     */
    private RMDIFrameEditStopDialog multipleEditStopDialog;

    // VARIABLES ESTADISTICAS DE CONTEO
    private Date lastDate = null;
    /**
     * Counts returned by extractDataFromDB; only entries 0 to 2 are read, and any positive one
     * means the warehouse returned data. Stays null until a warehouse read completes, which the
     * import code treats as nothing imported.
     */
    private int[] nServer;
    /**
     * Totals written inside anonymous progress tasks and read after the task call; they are fields
     * because an anonymous class cannot assign the enclosing method's local variables.
     */
    private int totalImportedDets = 0;
    private int totalImportedPerfs = 0;
    private int totalImportedNovs = 0;
    /**
     * Stop count from the last source import, carried out of the import task the same way.
     */
    private int nSourceDets = 0;
    /**
     * Running sum of stops, performance losses and novelties read from the warehouse for a
     * repository export; any positive value triggers the export.
     */
    private int nDetsToExport = 0;

    /**
     * Engine that extracts, cross-checks, validates, generates notices and clears the data maps;
     * it holds the same map instances as this panel, so its changes show up once a table is
     * rebuilt.
     */
    private RMDProcessorManager processorManager;
    /**
     * Connection check run before most actions that reach a source; callers then read
     * isSuccessfullyConnected() on the individual sources or isCheckConnections() on the task.
     */
    private CheckConnectionsTask checkConnectionTask;

    /**
     * Progress tasks built around this panel in initValues; the complement and source import tasks
     * are reused by every automatic import run.
     */
    private RMDIFrameComplementStopsTask rMDComplementStopsTaskIFrame;
    private RMDIFrameImportStopsFromSourcesTask rMDIFrameImportStopsFromSourcesTask;
    private UpdateForSelectedTask updateForSelectedTask;
    /**
     * Tarea automÃ¯Â¿Â½tica
     */
    private Timer timer = new Timer();
    /**
     * Fecha de inicio de la importaciÃ¯Â¿Â½n automÃ¯Â¿Â½tica
     */
    private Date autoStartDate;
    /**
     * Last import date
     */
    private Date lastImportTime = Calendar.getInstance().getTime();
    /**
     * Counts invalid-type warnings shown by autoCompleteDataInUpdateWareHouse; a warning appears
     * only while the count is below 1, so at most one per call chain that passes the count back
     * in.
     */
    private int ttNullWarnings = 0;

    /**
     * Import mode property read once; only the value AUTOMATIC lets a finished full import
     * schedule the next periodic run.
     */
    private final String IMPORT = RMDPropertiesManager.getValue(0, "IMPORT");
    /**
     * Chooses between the simulated and the real notice source label wherever the panel looks up
     * that source in mapSource.
     */
    private final boolean isSAPSimulated = Boolean.parseBoolean(RMDPropertiesManager.getValue(0, "SIMULATED"));

  // Components
    private final JMenuBar menubar = new javax.swing.JMenuBar();
    /**
     * Menu items are created with the panel, wired and localized in initMenubar, and exposed to
     * the enclosing window through getMenubar.
     */
    private final javax.swing.JMenu menuAccion = new javax.swing.JMenu();
    private final javax.swing.JMenu menuArchivo = new javax.swing.JMenu();
    private final javax.swing.JMenu menuEditar = new javax.swing.JMenu();
    private final javax.swing.JMenu menuExportar = new javax.swing.JMenu();
    private final javax.swing.JMenu menuGrilla = new javax.swing.JMenu();
    private final javax.swing.JMenu menuImportar = new javax.swing.JMenu();
    private final javax.swing.JMenu menuGenerar = new javax.swing.JMenu();
    private final javax.swing.JMenuItem menuItemActualizarAlmacen = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemClose = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemComplementar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemConfigurar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemEnviarAvisos = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemExcluir = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemExpDetCSV = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemExpDetPDF = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemExpDetRMES = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemGuardar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemImpDetBaseDatos = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemImpDetFuentesDatos = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemImportarDetenciones = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemIncluir = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemLeerAviso = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemLimpiarGrilla = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemPreferencias = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemSincronizar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemValidar = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemInformeTurno = new javax.swing.JMenuItem();
    private final javax.swing.JMenuItem menuItemInformeConsolidado = new javax.swing.JMenuItem();

    /**
     * Toolbar, table-control and status-bar components, all created in initComponents; the
     * constructor calls initComponents first so every later setup step can reference them.
     */
    private JToggleButton btnTreeToggle;
    private JButton butonReportIndicators;
    private JButton buttonAddNovelty;
    private JButton buttonAddPerformance;
    private JButton buttonAddStop;
    private JButton buttonAutocomplete;
    private JButton buttonBreakDown;
    private JButton buttonCleanData;
    private JButton buttonComplement;
    private JButton buttonCopyNovelty;
    private JButton buttonCopyPerformance;
    private JButton buttonCopyStop;
    private JButton buttonEditStop;
    private JButton buttonExclude;
    private JButton buttonExcludeStops;
    private JButton buttonExportCSV;
    private JCheckBox buttonExportNick;
    private JButton buttonExportPDF;
    private JButton buttonExportRMES;
    private JButton buttonGroupStops;
    private JButton buttonICT;
    private JButton buttonImportData;
    private JButton buttonImportFromDB;
    private JButton buttonInclude;
    private JButton buttonIncludeStops;
    private JButton buttonInherit;
    private JButton buttonNoveltyHistory;
    private JButton buttonPasteNovelty;
    private JButton buttonPastePerformance;
    private JButton buttonPasteStop;
    private JButton buttonPerformanceHistory;
    private JButton buttonReadAdvertisements;
    private JButton buttonRemoveNovelty;
    private JButton buttonRemovePerformance;
    private JButton buttonRemoveStop;
    private JButton buttonSaveConfiguration;
    private JButton buttonSaveData;
    private JButton buttonSendAdvertisements;
    private JButton buttonSourcesConfiguration;
    private JButton buttonStopHistory;
    private JButton buttonSyncronize;
    private JButton buttonValidate;
    private JButton buttonValidateNovelty;
    private JButton buttonValidatePerformance;
    private JButton buttonValidateStops;
    private JCheckBox checkFilterDeletedStops;
    private JCheckBox checkboxSelectAll;
    private JCheckBox checkboxSelectAllNovelty;
    private JCheckBox checkboxSelectAllPerformance;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel7;
    private JLabel labelEquipment;
    private JLabel labelImport;
    private JLabel labelModoTurno;
    private JLabel labelNoveltyStatus;
    private JLabel labelProdStatus;
    private JLabel labelStopStatus;
    private JLabel labelTableMant;
    private JLabel labelUser;
    private JPanel noveltyControlInfoPanel;
    private JPanel noveltyControlPanel;
    private JPanel panelBarraHerramientas;
    private JPanel panelDetenciones;
    private JPanel panelInferior;
    private JPanel panelMantenimiento;
    private JPanel panelNovelty;
    private JPanel panelRendimiento;
    private JSplitPane panelSuperior;
    private JTabbedPane panelTable;
    private JPanel panelTree;
    private JPanel performanceControlInfoPanel;
    private JPanel performanceControlPanel;
    private JScrollPane scrollPaneTable;
    private JScrollPane scrollPanelTableMant;
    private JScrollPane scrollPanelTableNovelty;
    private JScrollPane scrollPanelTableProd;
    private JComboBox shiftExpressCombobox;
    private JPanel statusBarEquipment;
    private JPanel statusBarImport;
    private JPanel statusBarUser;
    private JPanel stopControlInfoPanel;
    private JPanel stopControlPanel;
    private JToolBar toolbarExport;
    private JToolBar toolbarGrid;
    private JToolBar toolbarImport;
    private JToolBar toolbarNoveltyControlBasic;
    private JToolBar toolbarNoveltyControlCheck;
    private JToolBar toolbarNoveltyControlHistoric;
    private JToolBar toolbarNoveltyControlValidate;
    private JToolBar toolbarPerformanceControlBasic;
    private JToolBar toolbarPerformanceControlCheck;
    private JToolBar toolbarPerformanceControlHistoric;
    private JToolBar toolbarPerformanceControlValidate;
    private JToolBar toolbarSAP;
    private JToolBar toolbarSources;
    private JToolBar toolbarStopControlAdvanced;
    private JToolBar toolbarStopControlBasic;
    private JToolBar toolbarStopControlCheck;
    private JToolBar toolbarStopControlEdit;
    private JToolBar toolbarStopControlHistoric;
    private JToolBar toolbarStopControlValidate;
    private JToolBar toolbarWarehouse;

    /**
     * Builds the screen in a fixed order: components, the static action, time and credential
     * managers, the menu bar, localized texts, then data state, tables and dialogs. Authorization
     * runs before flavor restrictions so flavor rules override profile rules, and the three
     * buttons hidden right afterwards stay hidden even though initAuthAction may have made
     * buttonInherit visible. The version and restriction warnings come last, once the panel is
     * fully built.
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public RMDMainPanel(Window window, Chain chain) {

        this.window = window;
        this.chain = chain;
        // Must run first: initMenubar sets text on labelModoTurno and every later step touches
        // components created here.
        initComponents();
        // The static action and time managers are initialized before initValues builds any table
        // and before initAuthAction queries action authorizations.
        RMDGeneralActionManager.init();
        RMDTimeManager.init();
        initMenubar();
        // Credentials are loaded before initI18NResources, which prints the user name and profile
        // name in the status bar, and before any visibility rule reads the profile.
        RMDCredentialManager.init();
        initI18NResources();
        initValues();
        initAuthAction();
        flavorRestrictions();
        buttonIncludeStops.setVisible(false);
        buttonInclude.setVisible(false);
        buttonInherit.setVisible(false);
        checkJRE();
        checkSpecialStatus();
    }

    /**
     * Compares the running java.version with one exact expected string; any other value only shows
     * a warning and the module still opens, while a match is just logged.
     */
    private void checkJRE() {
        String version = System.getProperty("java.version");
        if (!version.equals("1.8.0_202")) {
            String msg = "Estimad@ usuari@, al tener el software desactualizado y entrar a este módulo, puede "
                    + "generar duplicidad y traslape de eventos, los cuales serán registrados. Por favor, "
                    + "continuar sólo con software actualizado";

            Utilities.showWarn(this, msg);
        } else {
            LOG.info("Versión JRE esperada correcta: " + version);
        }
    }

    /**
     * Warns at startup when the persisted import restriction is on and the configured warning text
     * is present and non-empty; without text nothing is shown even if the restriction is active.
     */
    private void checkSpecialStatus() {
        RMDDataManager manager = RMDDataManager.getInstance();
        String msg = RMDPropertiesManager.getValue(0, "MENSAJE_ADVERTENCIA_RESTRICCION_IMPORT");

        if (manager.getData().isImporRestrictionEnabled()
                && msg != null && !msg.equals("")) {
            Utilities.showWarn(this, msg);
        }
    }

    /**
     * Builds the Archivo, Accion and Editar menus with icons, accelerators and listeners that
     * forward to the handler methods. Texts in angle brackets are placeholders replaced by
     * localized Keys values near the end, and the enable and visibility settings made here are
     * later overridden by initAuthAction and flavorRestrictions.
     */
    private void initMenubar() {
        menubar.setMaximumSize(new java.awt.Dimension(32769, 32769));
        menuArchivo.setText("<Archivo>");

        menuItemGuardar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        menuItemGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/save.png"))); // NOI18N
        menuItemGuardar.setText("<Guardar configuracion>");
        menuItemGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemGuardarActionPerformed(evt);
            }
        });
        menuArchivo.add(menuItemGuardar);

        menuImportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        menuImportar.setText("<Importar>");

        menuItemImpDetFuentesDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        menuItemImpDetFuentesDatos.setText("<Fuentes de datos>");
        menuItemImpDetFuentesDatos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpDetFuentesDatosActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImpDetFuentesDatos);

        menuItemImpDetBaseDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/importDB.png"))); // NOI18N
        menuItemImpDetBaseDatos.setText("<Servidor de base de datos>");
        menuItemImpDetBaseDatos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpDetBaseDatosActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImpDetBaseDatos);

        menuArchivo.add(menuImportar);

        menuGenerar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/pdf.png"))); // NOI18N
        menuGenerar.setText("Generar");

        menuItemInformeTurno.setText(Utilities.getString("Informe_de_turno"));
        menuItemInformeTurno.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // All three tables are sorted before their models are handed to the shift report
                // dialog, the same sequence the PDF toolbar button uses.
                stopTable.autoSort();
                performanceTable.autoSort();
                noveltyTable.autoSort();
                RMDInformeTurnoMainDialog it = new RMDInformeTurnoMainDialog(null, chain,
                        stopTable.getRDataTableModel(),
                        performanceTable.getRDataTableModel(),
                        noveltyTable.getRDataTableModel(), mapProduction, sourcesDialog, processorManager);
                it.showMe();
            }
        });
        // Stays disabled until exportDataFromTableToDB finishes a warehouse update and enables it.
        menuItemInformeTurno.setEnabled(false);
        menuGenerar.add(menuItemInformeTurno);

        menuItemInformeConsolidado.setText(Utilities.getString("Informe_Consolidado"));
        menuItemInformeConsolidado.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The consolidated report is built from the chain, the sources dialog and the
                // processor manager, not from the grid table models.
                RMDInformeConsolidadoMainDialog ict = new RMDInformeConsolidadoMainDialog(null, chain, sourcesDialog, processorManager);
                ict.showMe();
            }
        });
        menuGenerar.add(menuItemInformeConsolidado);

        menuArchivo.add(menuGenerar);

        menuExportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/export_data.png"))); // NOI18N
        menuExportar.setText("<Exportar>");

        menuItemExpDetRMES.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/mes.png"))); // NOI18N
        menuItemExpDetRMES.setText("<a repositorio RMES>");
        menuItemExpDetRMES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetRMESActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetRMES);

        menuItemExpDetCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/csv.png"))); // NOI18N
        menuItemExpDetCSV.setText("<como archivo CSV>");
        menuItemExpDetCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetCSVActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetCSV);

        menuArchivo.add(menuExportar);

        menuItemClose.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, java.awt.event.InputEvent.ALT_MASK));
        menuItemClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/26x26/close2.png"))); // NOI18N
        menuItemClose.setText("<Cerrar>");
        menuItemClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCloseActionPerformed(evt);
                // The process ends only when the module runs on its own; embedded in the main
                // application, closing relies on the EXIT property change fired by close().
                if (MainConfig.getInstance().isOnlyRmesdata()) {
                    System.exit(0);
                }
            }
        });
        menuArchivo.add(menuItemClose);

        menubar.add(menuArchivo);

        menuAccion.setText("<Accion>");

        menuItemEnviarAvisos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/1438648710_icon-ios7-bell.png"))); // NOI18N
        menuItemEnviarAvisos.setText("<Generar Avisos>");
        menuItemEnviarAvisos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemEnviarAvisosActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemEnviarAvisos);

        menuItemLeerAviso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/proof_reading_visiualize-24.png"))); // NOI18N
        menuItemLeerAviso.setText("<Visualizar Aviso>");
        menuItemLeerAviso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemLeerAvisoActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemLeerAviso);

        menuItemComplementar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/puzzle-512_1.png"))); // NOI18N
        menuItemComplementar.setText("<Complementar>");
        menuItemComplementar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemComplementarActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemComplementar);

        menuItemActualizarAlmacen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/update_1.png"))); // NOI18N
        menuItemActualizarAlmacen.setText("<Actualizar Almacen>");
        menuAccion.add(menuItemActualizarAlmacen);

        menuItemSincronizar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/sync.png"))); // NOI18N
        menuItemSincronizar.setText("<Sincronizar>");
        menuItemSincronizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSincronizarActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemSincronizar);

        menuGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/grid.png"))); // NOI18N
        menuGrilla.setText("<Grilla>");

        menuItemValidar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/validar.png"))); // NOI18N
        menuItemValidar.setText("<Validar>");
        menuItemValidar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemValidarActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemValidar);

        menuItemLimpiarGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/clean1.png"))); // NOI18N
        menuItemLimpiarGrilla.setText("<Limpiar>");
        menuItemLimpiarGrilla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemLimpiarGrillaActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemLimpiarGrilla);

        menuAccion.add(menuGrilla);

        menubar.add(menuAccion);

        menuEditar.setText("<Editar>");
        menuItemPreferencias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/complementar.png"))); // NOI18N
        menuItemPreferencias.setText("<Preferencias>");
        menuItemPreferencias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemPreferenciasActionPerformed(evt);
            }
        });
        menuEditar.add(menuItemPreferencias);

        menubar.add(menuEditar);

        // languages
        menuItemConfigurar.setText(Keys.get("Configurar_origen_de_datos") + "...");
        // Replaces the placeholder texts set above with localized labels, including the shift
        // selector label created in initComponents.
        menuItemGuardar.setText(Keys.get("Guardar_configuracion"));
        menuImportar.setText(Keys.get("Importar"));
        menuExportar.setText(Keys.get("Exportar"));

        menuItemImportarDetenciones.setText(Keys.get("Detenciones"));
        menuItemImpDetFuentesDatos.setText(Keys.get("fuentes_de_datos"));
        menuItemImpDetBaseDatos.setText(Keys.get("base_de_datos") + "...");

        menuItemEnviarAvisos.setText(Keys.get("Enviar_avisos"));
        menuItemLeerAviso.setText(Keys.get("Visualizar_avisos"));
        menuItemComplementar.setText(Keys.get("Complementar"));
        menuItemIncluir.setText(Keys.get("Incluir"));
        menuItemExcluir.setText(Keys.get("Excluir"));
        menuItemValidar.setText(Keys.get("Validar"));
        menuItemSincronizar.setText(Keys.get("Sincronizar"));
        menuItemLimpiarGrilla.setText(Keys.get("Limpiar_Grilla"));
        menuItemActualizarAlmacen.setText(Keys.get("Actualizar_Almacen"));
        menuGrilla.setText(Keys.get("Grilla"));

        menuItemExpDetCSV.setText(Keys.get("como_archivo_CSV") + "...");
        menuItemExpDetRMES.setText(Keys.get("a_repositorio_RMES") + "...");
        menuItemExpDetPDF.setText(Keys.get("como_archivo_PDF") + "...");
        menuItemClose.setText(Keys.get("Cerrar"));

        menuArchivo.setText(Keys.get("Archivo"));
        menuEditar.setText(Keys.get("Editar"));
        menuAccion.setText(Keys.get("Accion"));
        menuItemPreferencias.setText(Keys.get("Preferencias"));
        labelModoTurno.setText(Keys.get("Seleccion_de_Turno"));

        // visibility
        menuItemExpDetRMES.setVisible(false);

        // Starting state before authorization: the notice, complement and sync items begin
        // disabled and initAuthAction re-evaluates them for the current profile.
        menuItemEnviarAvisos.setEnabled(false);
        menuItemComplementar.setEnabled(false);
        menuItemSincronizar.setEnabled(false);
    }

    /**
     * Clears the import status label until the first import fills it and shows the current user
     * and profile in the status bar.
     */
    private void initI18NResources() {
        labelImport.setText("");

        checkFilterDeletedStops.setText(Utilities.getString("Mostrar_Eliminadas"));

        updateUserStatusBar();
    }


    /**
     * Sets up data state, dialogs and tables. Order matters: catalogues are loaded before any
     * table, the maps before RMDProcessorManager receives them, the tree before the processor
     * manager, and all three tables before activateRDataTree builds the tree renderer from their
     * models.
     */
    private void initValues() {

        // Cambiar el delay por defecto para mostrar el ToolTip!
        ToolTipManager.sharedInstance().setInitialDelay(0);

        // Fills the static catalogues that autocomplete reads through RMDCatalogues.getTupleType
        // and that subsystem nicknames are mapped against.
        setCatalogues(chain);
        mapStops = new HashMap<>();
        mapStopsDB = new HashMap<>();
        mapStopsSources = new HashMap<>();
        mapStopsHidden = new HashMap<>();
        mapStopsHiddenDB = new HashMap<>();
        mapNovelty = new HashMap<>();
        mapNoveltyDB = new HashMap<>();
        mapPerformance = new HashMap<>();
        mapPerformanceDB = new HashMap<>();
        mapPerformanceSource = new HashMap<>();

        mapProduction = new HashMap<>();
        mapStopExtractor = new HashMap<>();
        initDataTreePanel();

        RMDDataManager rDataManager = RMDDataManager.getInstance();
        
        // Data sources and configurations come from the persisted module data, so the sources
        // dialog, processor manager and export code all share these instances.
        mapSource = rDataManager.getData().getMapDataSource();
        configurations = rDataManager.getData().getConfigurations();

        sourcesDialog = new RMDSourcesDialog(window, mapSource, chain.getWorkdayTime());


        // The panel is not inside any container while its constructor runs, so getParent() yields
        // null here and these dialogs are created without an owner frame.
        preferencesDialog = new RMDPreferencesDialog(
                (Frame) super.getParent(), chain);
        editStopDialog = new RMDIFrameEditStopDialog(
                (Frame) this.getParent(), true);
        multipleEditStopDialog = new RMDEditMutlipleStopDialog(
                (Frame) this.getParent(), true);

        // Se añade el listener a este combo para el box principal
        JComboBox shiftCombobox = sourcesDialog.getShiftComboBox();
        // Copies the first two entries of the sources dialog's shift combo as strings; the source
        // combo must hold at least two items. selectshiftExpress maps the chosen index back onto
        // that combo, so both lists must keep the same order. Items are added before this listener
        // is attached, so filling the combo does not start an import.
        shiftExpressCombobox.addItem(shiftCombobox.getItemAt(0).toString());
        shiftExpressCombobox.addItem(shiftCombobox.getItemAt(1).toString());
        shiftExpressCombobox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                selectshiftExpress();
            }
        });

        // Receives every shared map plus the tree and root subsystem. The three imported-index
        // lists are still null at this point, which is why the import code later copies the
        // manager's own lists back into this panel.
        processorManager = new RMDProcessorManager(mapSource, 
                mapStopExtractor, 
                configurations, 
                mapStopsSources, 
                mapStopsDB, 
                mapStopsHidden, 
                mapStopsHiddenDB,
                mapPerformance, 
                mapPerformanceDB, 
                mapPerformanceSource, 
                mapNovelty, 
                mapNoveltyDB, 
                mapProduction,
                stopImportedIndexes, 
                performanceImportedIndexes,
                noveltyImportedIndexes, 
                mapStops, 
                tree, 
                chain.getRootSubsystem());

        // Panel de detenciones
        initStopTablePanel();

        // Panel de rendimiento
        initPerformanceTablePanel();

        // Panel de novedades
        initNoveltyTablePanel();

        // Determinar la estructura del árbol
        activateRDataTree();

        // Forces the tree to rebuild its rows now that its renderer points at the new table
        // models.
        tree.fireTableStructureChanged();

        // The connection check reads the sources held by the sources dialog; the stop tasks below
        // keep a reference to this panel and call back into it.
        checkConnectionTask = new CheckConnectionsTask(sourcesDialog);

        rMDComplementStopsTaskIFrame = new RMDIFrameComplementStopsTask(this, false);
        rMDIFrameImportStopsFromSourcesTask = new RMDIFrameImportStopsFromSourcesTask(this);
        updateForSelectedTask = new UpdateForSelectedTask(this);

        btnTreeToggle.setSelected(true);
        btnTreeToggle.setMargin(new Insets(1, 1, 1, 1));
        btnTreeToggle.setAction(new RmesToggleTreeVisibleAction(panelSuperior));

        // The maintenance tab is always removed; the performance and novelty tabs are removed only
        // when those data kinds are disabled in properties, and the matching table refreshes are
        // skipped elsewhere by the same checks.
        panelTable.remove(panelMantenimiento);

        // Restores the persisted show-deleted choice; the full import reapplies it to each new
        // stop table through stopTable.filter.
        checkFilterDeletedStops.setSelected(rDataManager.getData().getFilterDeletedStops());

        if (!PerformancePropertiesManager.hasPerformance()) {
            panelTable.remove(panelRendimiento);
        }
        if (!NoveltyPropertiesManager.hasNovelty()) {
            panelTable.remove(panelNovelty);
        }

        // Se oculta autocompletar cuando se indica mode="CREATION" en datos.
        String mode = rDataManager.getData().getAutocompletarMode();
        // In CREATION autocomplete mode the manual autocomplete button is hidden; a null mode
        // keeps it.
        if (mode != null && mode.equals("CREATION")) {
            buttonAutocomplete.setVisible(false);
        }
        
        // One flavor forces export-nick filling on before the checkbox mirrors the chain; the
        // checkbox is then hidden, so its handler cannot change the chain value from the screen.
        if (MainConfig.getInstance().getActualFlavor().isToquepala()) {
            chain.setExportNickDataFill(true);
        }
        
        // Treatment for export nick
        buttonExportNick.setSelected(chain.isExportNickDataFill());
        
        buttonExportNick.setVisible(false);
    }

    /**
     * Applies per-flavor overrides after initAuthAction, so whatever is set here wins over the
     * profile-based settings. Under the first flavor check, for example, a shift-chief session
     * loses both validate buttons even if initAuthAction showed them, and the copy and paste
     * buttons follow the analyst permission instead of the administrator one.
     */
    private void flavorRestrictions() {
        // PARA CANDELARIA AL MOSTRAR
        if (Utilities.runningCandelaria()) {
            // Only a session running as shift chief loses validation here; other profiles keep
            // what initAuthAction decided.
            if(RMDCredentialManager.runningJefeTurno()) {
                buttonValidateStops.setEnabled(false);
                buttonValidateStops.setVisible(false);
                buttonValidate.setEnabled(false);
                buttonValidate.setVisible(false);
            }
            buttonCopyStop.setVisible(RMDCredentialManager.enabledAnalista());
            buttonCopyPerformance.setVisible(RMDCredentialManager.enabledAnalista());
            buttonCopyNovelty.setVisible(RMDCredentialManager.enabledAnalista());
            buttonPasteStop.setVisible(RMDCredentialManager.enabledAnalista());
            buttonPastePerformance.setVisible(RMDCredentialManager.enabledAnalista());
            buttonPasteNovelty.setVisible(RMDCredentialManager.enabledAnalista());
        }
        //PARA ANDINA
        if (!Utilities.runningAndina()) {
            // Outside this flavor the consolidated report button is hidden and its menu item
            // removed from the Generar menu, so later visibility calls on the item have no visible
            // effect.
            buttonICT.setVisible(false);
            menuGenerar.remove(menuItemInformeConsolidado);
        }

        
        // Under this flavor a non-spectator sees RMES export only with shift-chief permission, and
        // source configuration follows the operator permission for every profile.
        if(Utilities.runningAmsa()) {
            //PARA AMSA
           if(!RMDCredentialManager.runningEspectador()) {
               buttonExportRMES.setVisible(RMDCredentialManager.enabledJefeTurno());
               menuItemExpDetRMES.setVisible(RMDCredentialManager.enabledJefeTurno());
           }
           buttonSourcesConfiguration.setVisible(RMDCredentialManager.enabledOperator());
            
        }//running amsa
        
        if(Utilities.runningCandelaria()) {
            buttonSyncronize.setVisible(false);
        }

        //Para Coloso se habilitan las exportaciones
        if(Utilities.runningColoso()){
            // These buttons can be disabled again later: clearing the grid calls
            // setEnabledExportStopsComponents(false), which turns buttonExportRMES off.
            buttonExportRMES.setEnabled(true);
            buttonExportPDF.setEnabled(true);
        }
    }//flavorRestrictions
    
    /**
     * Sets visibility and enablement from the active profile. Several controls are set more than
     * once and the last call wins: the three history buttons end up following the historic-enabled
     * properties rather than the shift-chief check, and both validate buttons and the validate
     * menu item end enabled only when the profile holds the validar action, whatever the spectator
     * rule said.
     */
    private void initAuthAction() {
        // Enabled or not depending of the active Profile.
        buttonSaveData.setEnabled(false);
        buttonSaveConfiguration.setVisible(false);
        buttonICT.setVisible(false);
        
        menuItemImpDetBaseDatos.setVisible(RMDCredentialManager.enabledJefeTurno());
       
        buttonStopHistory.setVisible(RMDCredentialManager.enabledJefeTurno());
        buttonPerformanceHistory.setVisible(RMDCredentialManager.enabledJefeTurno());
        buttonNoveltyHistory.setVisible(RMDCredentialManager.enabledJefeTurno());        
        buttonICT.setVisible(RMDCredentialManager.enabledJefeTurno());
        menuItemInformeConsolidado.setVisible(RMDCredentialManager.enabledJefeTurno());

        buttonImportFromDB.setVisible(RMDCredentialManager.enabledJefeTurno());
        buttonInherit.setVisible(RMDCredentialManager.enabledJefeTurno());
        buttonValidate.setVisible(RMDCredentialManager.enabledJefeTurno());
        // In one flavor the validate menu item needs analyst permission and a non-spectator
        // session; elsewhere shift-chief permission is enough.
        menuItemValidar.setVisible(
                MainConfig.getInstance().getActualFlavor().isCandelaria()
                ? RMDCredentialManager.enabledAnalista() && !RMDCredentialManager.runningEspectador()
                : RMDCredentialManager.enabledJefeTurno()
        );
        buttonValidateStops.setVisible(RMDCredentialManager.enabledJefeTurno());
        
        toolbarStopControlValidate.setVisible(RMDCredentialManager.enabledJefeTurno());
        toolbarPerformanceControlValidate.setVisible(RMDCredentialManager.enabledJefeTurno());
        toolbarNoveltyControlValidate.setVisible(RMDCredentialManager.enabledJefeTurno());
        
        buttonStopHistory.setVisible(RMDCredentialManager.enabledJefeTurno());
        buttonPerformanceHistory.setVisible(RMDCredentialManager.enabledJefeTurno());
        buttonNoveltyHistory.setVisible(RMDCredentialManager.enabledJefeTurno());
        
        menuItemEnviarAvisos.setVisible(RMDCredentialManager.enabledAnalista());
        menuItemLeerAviso.setVisible(RMDCredentialManager.enabledAnalista());
        menuItemComplementar.setVisible(RMDCredentialManager.enabledAnalista());
        menuItemSincronizar.setVisible(RMDCredentialManager.enabledAnalista());
        menuItemExpDetRMES.setVisible(RMDCredentialManager.enabledAnalista());
        buttonExportRMES.setVisible(RMDCredentialManager.enabledAnalista());
        checkFilterDeletedStops.setVisible(RMDCredentialManager.enabledAnalista());
        buttonSourcesConfiguration.setVisible(RMDCredentialManager.enabledAnalista());
        buttonRemoveStop.setVisible(RMDCredentialManager.enabledAnalista());
        buttonRemovePerformance.setVisible(RMDCredentialManager.enabledAnalista());
        buttonRemoveNovelty.setVisible(RMDCredentialManager.enabledAnalista());
        
        // Notice, complement, sync, save-configuration, copy, paste and add-performance controls
        // and the whole Editar menu require the administrator permission.
        buttonSendAdvertisements.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonReadAdvertisements.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonComplement.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonSyncronize.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonSaveConfiguration.setVisible(RMDCredentialManager.enabledAdministrador());
        menuItemGuardar.setVisible(RMDCredentialManager.enabledAdministrador());
        menuEditar.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonCopyStop.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonCopyPerformance.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonCopyNovelty.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonPasteStop.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonPastePerformance.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonPasteNovelty.setVisible(RMDCredentialManager.enabledAdministrador());
        buttonAddPerformance.setVisible(RMDCredentialManager.enabledAdministrador());
        
        //Se ocultan estos controles al Espectador.
        if(RMDCredentialManager.enabledJefeTurno()) {
            // Spectator rules are applied inside the permission blocks, so a spectator with
            // shift-chief permission still loses source configuration, the consolidated report and
            // the performance and novelty edit toolbars.
            buttonSourcesConfiguration.setVisible(!RMDCredentialManager.runningEspectador());
            buttonICT.setVisible(!RMDCredentialManager.runningEspectador());
            menuItemInformeConsolidado.setVisible(!RMDCredentialManager.runningEspectador());
            
            toolbarPerformanceControlCheck.setVisible(!RMDCredentialManager.runningEspectador());
            toolbarPerformanceControlValidate.setVisible(!RMDCredentialManager.runningEspectador());
            toolbarPerformanceControlBasic.setVisible(!RMDCredentialManager.runningEspectador());
            toolbarNoveltyControlCheck.setVisible(!RMDCredentialManager.runningEspectador());
            toolbarNoveltyControlValidate.setVisible(!RMDCredentialManager.runningEspectador());
            toolbarNoveltyControlBasic.setVisible(!RMDCredentialManager.runningEspectador());
        }
        if(RMDCredentialManager.enabledAnalista()){
            checkFilterDeletedStops.setVisible(!RMDCredentialManager.runningEspectador());
            menuItemGuardar.setVisible(!RMDCredentialManager.runningEspectador());
        }

        
        
        // Controls that change data are disabled for spectators regardless of whether they are
        // visible.
        buttonIncludeStops.setEnabled(!RMDCredentialManager.runningEspectador());
        menuItemIncluir.setEnabled(!RMDCredentialManager.runningEspectador());
        buttonExcludeStops.setEnabled(!RMDCredentialManager.runningEspectador());
        menuItemExcluir.setEnabled(!RMDCredentialManager.runningEspectador());
        buttonValidateStops.setEnabled(!RMDCredentialManager.runningEspectador());
        buttonSaveData.setEnabled(!RMDCredentialManager.runningEspectador());
        menuItemActualizarAlmacen.setEnabled(!RMDCredentialManager.runningEspectador());
        buttonInherit.setEnabled(!RMDCredentialManager.runningEspectador());
        buttonValidate.setEnabled(!RMDCredentialManager.runningEspectador());
        menuItemValidar.setEnabled(
                MainConfig.getInstance().getActualFlavor().isCandelaria()
                ? RMDCredentialManager.enabledAnalista() && !RMDCredentialManager.runningEspectador()
                : !RMDCredentialManager.runningEspectador()
        );
        buttonValidateStops.setEnabled(!RMDCredentialManager.runningEspectador());
        menuItemEnviarAvisos.setEnabled(!RMDCredentialManager.runningEspectador());
        menuItemLeerAviso.setEnabled(!RMDCredentialManager.runningEspectador());
        menuItemComplementar.setEnabled(!RMDCredentialManager.runningEspectador());
        menuItemSincronizar.setEnabled(!RMDCredentialManager.runningEspectador());
        //PARA TODOS
        buttonExportPDF.setVisible(!RMDCredentialManager.runningEspectador());
        menuItemInformeTurno.setVisible(!RMDCredentialManager.runningEspectador());
        
        toolbarStopControlCheck.setVisible(!RMDCredentialManager.runningEspectador());
        buttonAddStop.setVisible(!RMDCredentialManager.runningEspectador());
        toolbarStopControlEdit.setVisible(!RMDCredentialManager.runningEspectador());
        toolbarStopControlBasic.setVisible(!RMDCredentialManager.runningEspectador());
        toolbarStopControlAdvanced.setVisible(!RMDCredentialManager.runningEspectador());

        // policy and autorization based menu authorization
        buttonAddStop.setVisible(RMDAuthorizationManager.getActionAutorization(RMDCredentialManager.PROFILE, "CREAR"));
        // Delete, like create on the previous line, follows the authorization table for the
        // current profile and overrides the earlier spectator and analyst rules for these two
        // buttons.
        buttonRemoveStop.setVisible(RMDAuthorizationManager.getActionAutorization(RMDCredentialManager.PROFILE, "ELIMINAR"));

        buttonStopHistory.setVisible(HistoricStopPropertiesManager.historicEnabled());
        buttonPerformanceHistory.setVisible(HistoricPerformancePropertiesManager.historicEnabled());
        buttonNoveltyHistory.setVisible(HistoricNoveltyPropertiesManager.historicEnabled());
        
        // Policy-authorization based
        buttonValidate.setEnabled(RMDGeneralActionManager.getAuthforProfile("validar"));
        // Validation enablement ends on the validar authorization for both validate buttons and
        // the menu item, overriding the spectator rule set above.
        buttonValidateStops.setEnabled(RMDGeneralActionManager.getAuthforProfile("validar"));
        menuItemValidar.setEnabled(RMDGeneralActionManager.getAuthforProfile("validar"));
    }

  /**
   * Title is the localized module name followed by the flavor short name and four version parts
   * joined with dots.
   */
  public String getTitle() {
    String rmesdataVersion = Utilities.getActualFlavorShortName()
            + " "
            + Utilities.getAppUpperVersion()
            + "."
            + Utilities.getAppLowerVersion()
            + "."
            + Utilities.getAppMinorVersion()
            + "."
            + Utilities.getAppInnerVersion();

    return Keys.get("RMESdata") + " " + rmesdataVersion;
  }

  /**
   * The enclosing window installs this bar; it is already filled by initMenubar during
   * construction.
   */
  public JMenuBar getMenubar() {
    return menubar;
  }

  /**
   * Returns every subsystem under and including ssRoot in depth-first preorder.
   */
  public List<Subsystem> getEquiposList(Subsystem ssRoot) {
    List<Subsystem> equipos = new ArrayList<Subsystem>();
    equipos = recorrerArbol(equipos, ssRoot);
    return equipos;
  }

  /**
   * Appends root, then recurses into each child in index order, so a root R with children A
   * (holding B) and C yields R, A, B, C. It mutates and returns the same list, and recursion depth
   * equals tree depth.
   */
  public List<Subsystem> recorrerArbol(List<Subsystem> lista, Subsystem root) {
    lista.add(root);
    for (int i = 0; i < root.getChildCount(); i++) {
      lista = recorrerArbol(lista, root.getChildAt(i));
    }

    return lista;
  }

  /**
   * Rebuilds the static RMDCatalogues from scratch: it binds them to the chain and clears them,
   * registers only tuple types enabled in the persisted map, then maps each subsystem nickname to
   * its catalog name. Every TupleType name must be a key of that map, because its Boolean is
   * unboxed directly; a subsystem whose catalog name is empty gets no entry.
   */
  private void setCatalogues(Chain chain) {
    SimocaManagerNew simocaManager = chain.getSimocaManager();
    Subsystem root = chain.getRootSubsystem();

    RMDDataManager rmdDataManager = RMDDataManager.getInstance();
    RMDPersistent persistent = rmdDataManager.getData();
    Map<String, Boolean> mapTupleTypes = persistent.getMapTupleType();

    RMDCatalogues.setChain(chain);
    RMDCatalogues.clean();


    TupleType[] ttValues = TupleType.values();

    for (TupleType tt : ttValues) {
      if (mapTupleTypes.get(tt.getName())) {
        RMDCatalogues.addTipo(tt.getName(), tt);

      }
    }

    List<Subsystem> subsystems = getEquiposList(root);

    for (int i = 0; i < subsystems.size(); i++) {
      String catalogName = simocaManager.getCatalogNameForSs(subsystems.get(i));

      if (!catalogName.isEmpty()) {
        RMDCatalogues.addSimocaName(
                subsystems.get(i).getNickname(), catalogName);
      }
    }
  }

  /*
   * *************************Carga del arbol de línea
   * **************************************
   */
  private void initDataTreePanel() {
    // The width is read during construction, before the panel has been laid out, and is passed to
    // the tree model as its width hint.
    int panelwidht = panelTree.getWidth();
    TTSsModel treeModel = new TTSsModel(chain.getRootSubsystem(), Keys.Arbol, panelwidht);
    tree = new RMDTree(treeModel);
    // Mouse release and up or down arrow release both refresh the tables for the newly selected
    // node; other keys leave the tables unchanged.
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent evt) {
        updateForSelected();
      }
    });

    tree.addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
          updateForSelected();
        }
      }
    });
    // The RMES column heading is localized and header clicks are disabled, so the tree columns
    // cannot be reordered or sorted from the header.
    tree.setRmesColumnName(Keys.get("Diagramacion_RMES"));
    // Single-row selection keeps every table tied to exactly one node.
    tree.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tree.setRowSelectionAllowed(true);
    tree.getTableHeader().setEnabled(false);
    // TTPanel wraps the tree with its adjust-mode control and lists visible; panelTree is switched
    // to a vertical box layout before the wrapper is added.
    TTPanel treePanel = new TTPanel(this, tree);
    treePanel.setAdjustModeVisible(true);
    treePanel.setListsVisible(true);
    panelTree.setLayout(new BoxLayout(panelTree, BoxLayout.PAGE_AXIS));
    panelTree.add(treePanel);

  }

  /**
   * Enriches stops already in the grid with details from extra extractors. Extractors are built
   * only when the extractor map is empty, one per connected source keyed by descriptor name. Each
   * IStopExtraExtractor then runs once for every configuration that accepts its source code, so a
   * source valid in two configurations is processed twice. With direct true each run shows a
   * summary dialog; with false only read errors appear, and a missing mapping is only logged.
   */
  public void complementStopsFromSources(boolean direct) {
    RMDDataManager rDataManager = RMDDataManager.getInstance();
    RMDPersistent persistent = rDataManager.getData();
    List<Boolean> minFields = persistent.getStopMinFields();

    if (mapStopExtractor.isEmpty()) {

      Set<Map.Entry<String, ISource>> entrySetSource = mapSource.entrySet();
      Iterator<Map.Entry<String, ISource>> iteratorSource = entrySetSource.iterator();

      while (iteratorSource.hasNext()) {

        ISource source = iteratorSource.next().getValue();

        String loaderLabel = source.getDescriptorName();

          if (source.isSuccessfullyConnected()) {

            // Iterating the configurations only repeats the containsKey test, so at most one
            // extractor per label is created, and every one is built with the STOP_CONFIG
            // configuration.
            for (String conf : configurations.keySet()) {
              if (!mapStopExtractor.containsKey(loaderLabel)) {

                RMDConfiguration configuration = configurations.get(RMDConfiguration.STOP_CONFIG);

                IStopExtractor extractor = StopExtractorFactory.create(source, configuration);

                mapStopExtractor.put(loaderLabel, extractor);
              }
            }
          }
      }

    }

    // procesar las fuentes extra

    // Revisar los fuentes creados
    Set<Map.Entry<String, IStopExtractor>> entrySet = mapStopExtractor.entrySet();
    Iterator<Map.Entry<String, IStopExtractor>> iterator = entrySet.iterator();

    int totalDets = 0;

    while (iterator.hasNext()) {

      IStopExtractor extractor = iterator.next().getValue();

      String label = extractor.getSource().getDescriptorName();


      for (String conf : configurations.keySet()) {
        RMDConfiguration configuration = configurations.get(conf);

        int sourceCode = extractor.getSourceCode();

        // Plain extractors are skipped here; only extra extractors whose source code the
        // configuration accepts take part.
        if (extractor instanceof IStopExtraExtractor && configuration.hasValidSource(sourceCode)) {

          try {
            IStopExtraExtractor extraExtractor = (IStopExtraExtractor) extractor;
            ISource source = extraExtractor.getSource();

            // Only sources whose last connection check succeeded are complemented.
            if (source.isSuccessfullyConnected()) {

              String errorMsg = null;

              // A failing initConnection does not stop the run; its message is kept and shown only
              // when the run complements nothing.
              try {
                source.initConnection();
              } catch (Exception ex) {
                errorMsg = ex.getMessage();
              }

              // extractData reads the current grid stops, then updateData receives the persisted
              // stop minimum-field flags and returns the updated count at index 0 and an extra
              // detail text at index 1.
              String msgDetalle = extraExtractor.extractData(mapStops);
              Object[] response = extraExtractor.updateData(minFields);
              int nDets = (Integer) response[0];
              totalDets += nDets;
              String msgDetalleComplementar = (String) response[1];

              if (direct) {

                String msgLabel;

                // Example: three stops updated gives the success text with 3; zero updates after a
                // connection error gives the not-found text followed by that error on a new line.
                if (nDets > 0) {
                  msgLabel = Keys.get("Se_complementaron_exitosamente") + " " + nDets + " " + Keys.get("detenciones");
                } else {
                  if (errorMsg != null) {
                    msgLabel = Keys.get("No_se_encontraron_detenciones_para_complementar") + ":\n" + errorMsg;
                  } else {
                    msgLabel = Keys.get("No_se_encontraron_detenciones_para_complementar");
                  }
                }

                InformationMessageDialog noticeDialog = new InformationMessageDialog(null, true, Utilities.getString("Resumen_Lectura_Avisos_OT"), 0);
                noticeDialog.setLabel(msgLabel);
                String detalle = msgDetalle;
                // The dialog detail joins the extract detail and, when present and non-empty, the
                // update detail on a second line.
                if (msgDetalleComplementar != null && !msgDetalleComplementar.equals("")) {
                  detalle = msgDetalle + "\n" + msgDetalleComplementar;
                }

                noticeDialog.setMessageDetails(detalle);
                noticeDialog.showMe();

              }
            }


          } catch (SapException ex) {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_complementar_los_datos_desde_la_fuente") + " " + label + ": " + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);


            LOG.debug(ex.getMessage());
          } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_complementar_los_datos_desde_la_fuente") + " " + label + ": " + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);

            LOG.debug(ex.getMessage());
          } catch (ParseException ex) {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_complementar_los_datos_desde_la_fuente") + " " + label + ": " + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);

            LOG.debug(ex.getMessage());
          } catch (NoMappingException ex) {

            // A missing mapping is shown only in direct mode; silent runs just log it and continue
            // with the next extractor.
            if (direct) {
              JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
            }

            LOG.debug(ex.getMessage());
          }
        }
      }
    }

    // Only a positive total across all runs rebuilds the stop table and refreshes the tree; zero
    // leaves the grid untouched.
    if (totalDets > 0) {
      // redibujar la tabla y el arbol
      initStopTablePanel();
      tree.fireTableStructureChanged();
    }
  }

  /**
   * Builds a fresh stop table around the shared maps and replaces stopTable. Callers that need the
   * tree to show the new counts follow with activateRDataTree, which rebuilds the tree renderer
   * from the new model.
   */
  private void initStopTablePanel() {
    RMDStopTableModel stopTableModel = new RMDStopTableModel(mapStops, mapStopsSources, mapStopsDB, mapStopsHidden, mapStopsHiddenDB, chain);

    // The model receives the end of the current import window from the sources dialog.
    stopTableModel.setEndDate(sourcesDialog.getEndDate());

    // Any model change refreshes the status bar and repaints the tree so its counts follow edits
    // made in the table.
    stopTableModel.addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        updateEquipmentStatusBar();
        tree.repaint();
      }
    });

    // Visible columns come from the preferences dialog for the current profile code.
    stopTable = new RMDStopTable(stopTableModel, configurations, preferencesDialog.getStopVisibleColumns(RMDCredentialManager.PROFILE));
    
    // Each focus change on the table refreshes the tree structure, in both directions.
    stopTable.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {
        tree.fireTableStructureChanged();
      }

      @Override
      public void focusLost(FocusEvent e) {
        tree.fireTableStructureChanged();
      }
    });
    scrollPaneTable.setViewportView(stopTable);
  }

  /**
   * Performance counterpart of initStopTablePanel; model changes refresh only the status bar, not
   * the tree.
   */
  private void initPerformanceTablePanel() {
    RMDPerformanceTableModel perfTableModel = new RMDPerformanceTableModel(mapPerformance, chain.getRootSubsystem());
    perfTableModel.addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        updateEquipmentStatusBar();
      }
    });

    performanceTable = new RMDPerformanceTable(perfTableModel, preferencesDialog.getPerformanceVisibleColumns(RMDCredentialManager.PROFILE));
    performanceTable.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {
        tree.fireTableStructureChanged();
      }

      @Override
      public void focusLost(FocusEvent e) {
        tree.fireTableStructureChanged();
      }
    });

    scrollPanelTableProd.setViewportView(performanceTable);
  }

  /**
   * Novelty counterpart of initPerformanceTablePanel, with the shared configurations passed to the
   * table as the stop table receives them.
   */
  private void initNoveltyTablePanel() {
    RMDNoveltyTableModel novTableModel = new RMDNoveltyTableModel(mapNovelty, chain.getRootSubsystem());
    novTableModel.addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        updateEquipmentStatusBar();
      }
    });

    noveltyTable = new RMDNoveltyTable(novTableModel, configurations, preferencesDialog.getNoveltyVisibleColumns(RMDCredentialManager.PROFILE));
    noveltyTable.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {
        tree.fireTableStructureChanged();
      }

      @Override
      public void focusLost(FocusEvent e) {
        tree.fireTableStructureChanged();
      }
    });
    scrollPanelTableNovelty.setViewportView(noveltyTable);
  }

  /**
   * Collects every setting from the sources and preferences dialogs, the current column order of
   * the three tables and both authorization tables, then persists them through one positional
   * setData call followed by a few setters and savePluginData. Argument order must match setData's
   * parameter list exactly, since most arguments share types. It does not save the project;
   * callers follow with saveChanges.
   */
  private void savePluginData() {
    JCheckBox checkBoxWarehouse = sourcesDialog.getCheckBoxWarehouse();
    JCheckBox checkBoxPI = sourcesDialog.getCheckBoxPI();
    JCheckBox checkBoxMySQL = sourcesDialog.getCheckBoxMySQL();
    JCheckBox checkBoxSQLServer = sourcesDialog.getCheckBoxSQLServer();
    JCheckBox checkBoxDispatch = sourcesDialog.getCheckBoxDispatch();
    JCheckBox checkBoxEllipse = sourcesDialog.getCheckBoxEllipse();
    JCheckBox checkBoxEllipseSOAP = sourcesDialog.getCheckBoxEllipseSOAP();
    JCheckBox checkBoxSAP = sourcesDialog.getCheckBoxSAP();
    JCheckBox checkBoxCSV = sourcesDialog.getCheckBoxCSV();
    JCheckBox checkBoxSIMPISystem = sourcesDialog.getCheckBoxSimPISystem();
    JCheckBox checkBoxSIMSAP = sourcesDialog.getCheckBoxSimSAP();
    JCheckBox checkBoxOracle = sourcesDialog.getCheckBoxOracle();
    JCheckBox checkBoxJigsaw = sourcesDialog.getCheckBoxJigsaw();
    String dbmsWarehouse = sourcesDialog.getDbmsWarehouse();
    boolean warehouseAlt = sourcesDialog.getWarehouseAlt();
    boolean retryUntrustedPI = sourcesDialog.getRetryUntrustedPI();

    Map<String, RMDConfiguration> confs = preferencesDialog.getConfigurations();
    List<Boolean> stopMinFields = preferencesDialog.getStopMinFields();
    List<Boolean> perfMinFields = preferencesDialog.getPerfMinFields();
    Map<String, Boolean> mapTupleType = preferencesDialog.getMapTupleType();
    List<Boolean> stopEditables = preferencesDialog.getStopEditables();
    List<Boolean> perfEditables = preferencesDialog.getPerfEditables();

    // Index maps are recalculated from the live tables and then reordered below so hidden columns
    // are stored at the end.
    Map<Integer, Integer> stopIndex = getStopIndex();
    Map<Integer, Integer> performanceIndex = getPerformanceIndex();
    Map<Integer, Integer> noveltyIndex = getNoveltyIndex();

    RMDDataManager rDataManager = RMDDataManager.getInstance();

    Map<String, Map<String, Boolean>> stopVisibleColumns = preferencesDialog.getStopTableConfiguration();
    Map<String, Map<String, Boolean>> perfVisibleColumns = preferencesDialog.getPerformanceTableConfiguration();
    Map<String, Map<String, Boolean>> novelVisibleColumns = preferencesDialog.getNoveltyTableConfiguration();

    Map<String, Map<String, Boolean>> stopActionAuth = RMDAuthorizationManager.getActionAuthorizationConf();
    Map<String, boolean[]> generalActionAuth = RMDGeneralActionManager.getActionMap();

    // Visibility maps are kept per profile; the current profile's code selects which entry drives
    // each reordering.
    sinchronizeStopTableIndex(stopVisibleColumns.get(RMDCredentialManager.getProfileStringCode(RMDCredentialManager.PROFILE)), stopIndex);
    sinchronizePerformanceTableIndex(perfVisibleColumns.get(RMDCredentialManager.getProfileStringCode(RMDCredentialManager.PROFILE)), performanceIndex);
    sinchronizeNoveltyTableIndex(novelVisibleColumns.get(RMDCredentialManager.getProfileStringCode(RMDCredentialManager.PROFILE)), noveltyIndex);

    RMDPersistent persistent = rDataManager.getData();

    // The saved import window comes from persisted data, not from the sources dialog; saveFechas
    // is what updates it.
    Date fromDate = persistent.getFromDateSave();
    Date toDate = persistent.getToDateSave();

    boolean filterDeletedStops = checkFilterDeletedStops.isSelected();

    List<RMDShift> shifts = preferencesDialog.getShifts();

    boolean splitStopsOnShiftChange = preferencesDialog.getSlitStopsOnShiftChange();

    boolean splitOnShiftsTime = preferencesDialog.getSplitStopOnShiftRestriction();

    int sapZeros = preferencesDialog.getSapZeros();

    boolean sobreescrituraDNC = preferencesDialog.getSobreescrituraDNC();

    String modoAutocompletar = preferencesDialog.getAutocompletarMode();

    String csvSeparator = preferencesDialog.getCSVSeparator();

    rDataManager.setData(mapSource,
            checkBoxWarehouse.isSelected(),
            checkBoxPI.isSelected(),
            checkBoxMySQL.isSelected(),
            checkBoxSQLServer.isSelected(),
            checkBoxDispatch.isSelected(),
            checkBoxEllipse.isSelected(),
            checkBoxEllipseSOAP.isSelected(),
            checkBoxSAP.isSelected(),
            checkBoxCSV.isSelected(),
            checkBoxSIMPISystem.isSelected(),
            checkBoxSIMSAP.isSelected(),
            checkBoxOracle.isSelected(),
            checkBoxJigsaw.isSelected(),
            dbmsWarehouse, confs,
            stopMinFields,
            perfMinFields,
            mapTupleType,
            stopEditables,
            perfEditables,
            stopIndex,
            stopVisibleColumns,
            performanceIndex,
            perfVisibleColumns,
            noveltyIndex,
            novelVisibleColumns,
            stopActionAuth,
            generalActionAuth,
            fromDate,
            toDate,
            filterDeletedStops,
            shifts,
            splitStopsOnShiftChange,
            splitOnShiftsTime,
            sapZeros,
            sobreescrituraDNC,
            warehouseAlt,
            modoAutocompletar,
            csvSeparator);
    
    // These restriction and comment settings are set after setData and before the final
    // savePluginData, so they are written in the same save.
    rDataManager.getData().setRetryUntrustedPI(retryUntrustedPI);
    rDataManager.getData().setImporRestrictionEnabled(preferencesDialog.isImporRestrictionEnabled());
    rDataManager.getData().setImportRestrictionDate(preferencesDialog.getImportRestrictionDate());
    rDataManager.getData().setImportRestrictionMode(preferencesDialog.getImportRestrictionMode());
    rDataManager.getData().setImportRestrictionProfiles(preferencesDialog.getImportRestrictionProfiles());
    rDataManager.getData().setOverrideComment(preferencesDialog.getCommentOverride());
    rDataManager.savePluginData();
  }

    /**
     * Moves each hidden column's stored position to the end of the order, following the index
     * map's key iteration order: the first hidden one gets size-1, the next size-2 and so on.
     * Example: five columns with keys 1 and 3 hidden gives 1 to 4 and 3 to 3, with visible
     * positions unchanged. Every column name must be a key of visibleMap because its Boolean is
     * unboxed. Only existing keys are overwritten, so putting during iteration leaves the map's
     * structure unchanged.
     */
    private void sinchronizePerformanceTableIndex(Map<String, Boolean> visibleMap, Map<Integer, Integer> indexMap) {
        int displacedOffset = 0;
        for (int colIndex : indexMap.keySet()) {
            String colName = PerformanceModeManager.getKeyFromIndex(colIndex);
            if (!visibleMap.get(colName)) {
                indexMap.put(colIndex, indexMap.size() - 1 - displacedOffset);
                displacedOffset++;
            }
        }
    }

    /**
     * Stop-table version of the same reordering, with column names resolved through
     * StopModeManager.
     */
    private void sinchronizeStopTableIndex(Map<String, Boolean> visibleMap, Map<Integer, Integer> indexMap) {
        int displacedOffset = 0;
        for (int colIndex : indexMap.keySet()) {
            String colName = StopModeManager.getKeyFromIndex(colIndex);
            if (!visibleMap.get(colName)) {
                indexMap.put(colIndex, indexMap.size() - 1 - displacedOffset);
                displacedOffset++;
            }
        }
    }

    /**
     * Novelty-table version of the same reordering, with column names resolved through
     * NoveltyModeManager.
     */
    private void sinchronizeNoveltyTableIndex(Map<String, Boolean> visibleMap, Map<Integer, Integer> indexMap) {
        int displacedOffset = 0;
        for (int colIndex : indexMap.keySet()) {
            String colName = NoveltyModeManager.getKeyFromIndex(colIndex);
            if (!visibleMap.get(colName)) {
                indexMap.put(colIndex, indexMap.size() - 1 - displacedOffset);
                displacedOffset++;
            }
        }
    }

    /**
     * calculateIndexInvisible must run before getIndexVisible so the returned map reflects the
     * table's current column layout.
     */
    private Map<Integer, Integer> getStopIndex() {
        stopTable.calculateIndexInvisible();
        return stopTable.getIndexVisible();
    }

    /**
     * Recalculation comes first so the map matches the performance table's current layout.
     */
    private Map<Integer, Integer> getPerformanceIndex() {
        performanceTable.calculatePerformanceIndex();
        return performanceTable.getPerformanceIndex();
    }

    /**
     * Recalculation comes first so the map matches the novelty table's current layout.
     */
    private Map<Integer, Integer> getNoveltyIndex() {
        noveltyTable.calculateNoveltyIndex();
        return noveltyTable.getNoveltyIndex();
    }

    /**
     * Saves the whole project through the main form's storage manager inside a progress task. The
     * context and workspace are captured before the task starts; a failure inside the task is
     * logged and shown as a generic save warning, and a failure while setting up the task shows
     * the same warning.
     */
    private void saveChanges() {
        try {
            final PluginContext pcontext = RMDDataManager.getInstance().getContext();
            final Workspace ws = pcontext.getSelectedWorkspace();

            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    try {
                        this.setProgressMessage(Keys.get("RMD_MSG_SAVE_CHANGES"));
                        MainForm mform = (MainForm) pcontext.getMainForm();
                        ModuleContext mcontext = mform.getContext();
                        StorageManager sm = mcontext.getStorageManager();
                        sm.saveProject(ws.getProject());
                    } catch (Exception ex) {
                        Logger.getLogger(cl.cgs.rmesdata.gui.RMDMainPanel.class.getName()).log(Level.SEVERE, null, ex);
                        Utilities.showWarn(null, Keys.get("Error_al_guardar_el_archivo"));
                    }
                }
            };
            Utilities.runIndeterminateTask(null, task);
        } catch (Exception ex) {
            Utilities.showWarn(null, Keys.get("Error_al_guardar_el_archivo"));
        }
    }

    /**
     * ImportaciÃ¯Â¿Â½n de datos desde las fuentes, manual o automÃ¯Â¿Â½tica
     */
    public int importStopsFromSources(boolean automatic) {

        // Automatic runs read from autoStartDate up to now and return 0 without touching anything
        // when no start is set yet or it lies after now; manual runs use the sources dialog
        // window.
        Date startDate;
        Date endDate;
        if (automatic) {
            startDate = autoStartDate;
            endDate = new Date();
            if (autoStartDate == null || startDate == null || startDate.after(endDate)) {
                return 0;
            }
        } else {
            startDate = sourcesDialog.getStartDate();
            endDate = sourcesDialog.getEndDate();
        }

        int totalDets = 0;
        int totalPerfs = 0;
        try {
            if (automatic) {
                LOG.info("Importando desde [" + IRMDStop.dateFormatter.format(startDate)
                        + "] hasta [" + IRMDStop.dateFormatter.format(endDate) + "]");
            }
            // autoStartDate moves to endDate only after extraction and refresh both succeed, so a
            // failed automatic run starts from the same point next time and consecutive successful
            // runs cover adjacent windows.
            totalDets = processorManager.extractDataFromSources(startDate, endDate);
            processorManager.refreshData();
            // Establece la Ã¯Â¿Â½ltima hora de importaciÃ¯Â¿Â½n
            autoStartDate = endDate;
        } catch (StopExtractorException ex) {
            // Automatic runs never show dialogs; only manual runs report errors, and any other
            // exception is logged in both modes.
            if (!automatic) {
                JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente")
                        + " " + ex.getLabelSource() + ":\n" + ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                LOG.debug(ex.getMessage());
            }
        } catch (Exception ex) {
            if (!automatic) {
                JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente")
                        + ":\n" + ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            }
            LOG.debug("ERROR", ex);
        }
        LOG.debug("totalDets: " + totalDets);
        // With stops found, the returned count becomes the cross-checked stop count; the
        // performance cross-check runs too, though its count is not returned. The stop table and
        // tree renderer are then rebuilt from the updated maps.
        if (totalDets > 0) {
            totalDets = processorManager.crossCheckedMapStops(startDate, endDate);
            totalPerfs = processorManager.crossCheckedMapPerformance(startDate, endDate);
            initStopTablePanel();
            activateRDataTree();
            tree.fireTableStructureChanged();
        }
        return totalDets;
    }

    /**
     * Reads stops, performance losses and novelties from the warehouse for the sources dialog
     * window. It stops early on a refused restricted import, a missing equipment code map, a
     * disconnected warehouse or a No answer. Extraction and cross-check run as two separate
     * progress tasks, and the cross-check runs whether or not extraction succeeded.
     */
    private void importDataFromDB() {
        if (preferencesDialog.isImporRestrictionEnabled()) {
            if (!allowedImport()) {
                return;
            }
        }

        if (preferencesDialog.isDetCodeMapLoaded()) {
            String labelWarehouse = sourcesDialog.getDbmsWarehouse();
            // The configured warehouse label must map to a WarehouseSource, since the lookup
            // result is cast directly.
            WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
            if (warehouse.isSuccessfullyConnected()) {
                final Date startDate = sourcesDialog.getStartDate();
                final Date endDate = sourcesDialog.getEndDate();
                String[] mapSources = {labelWarehouse};
                // Type 2 lists only connected warehouse entries in the confirmation, shown under
                // the generic warehouse label.
                int confirm = showImportConfirmationDialog(mapSources, 2);
                if (confirm == JOptionPane.YES_OPTION) {
                    IndeterminateMesTask task = new IndeterminateMesTask() {
                        @Override
                        public void run() {
                            try {
                                this.setProgressMessage(Keys.get("RMD_MSG_IMPORT_STOPS_DB"));
                                nServer = processorManager.extractDataFromDB(labelWarehouse, startDate, endDate);
                                // Index lists are copied back from the processor manager so the
                                // warehouse loaders later receive the lists produced by this read.
                                stopImportedIndexes = processorManager.getStopImportedIndexes();
                                performanceImportedIndexes = processorManager.getPerformanceImportedIndexes();
                                noveltyImportedIndexes = processorManager.getNoveltyImportedIndexes();
                            } catch (StopExtractorException ex) {
                                JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente") + " BD: " + ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                                LOG.debug(ex.getMessage());
                            }
                        }
                    };
                    Utilities.runIndeterminateTask(null, task);
                    // crossCheckedMap
                    IndeterminateMesTask crossCheckTask = new IndeterminateMesTask() {
                        @Override
                        public void run() {
                            totalImportedDets = processorManager.crossCheckedMapStops(startDate, endDate);
                            totalImportedPerfs = processorManager.crossCheckedMapPerformance(startDate, endDate);
                            totalImportedNovs = processorManager.crossCheckedMapNovelty(startDate, endDate);
                        }
                    };
                    Utilities.runIndeterminateTask(null, crossCheckTask);
                    processorManager.refreshData();

                    // Any positive entry among the first three counts means data came back; then
                    // import controls are locked and export controls unlocked. Example: nServer of
                    // 0, 4, 0 reports success with the cross-checked totals.
                    if (nServer != null && ((nServer[0] > 0) || (nServer[1] > 0) || (nServer[2] > 0))) {
                        setStopsComponentsAfterImport();
                        String msgString = Keys.get("Se_importaron_exitosamente") + " " + totalImportedDets + " " + Keys.get("datos");

                        // With performance enabled the message breaks the totals into stops,
                        // performance losses and novelties; otherwise only the stop total is
                        // shown.
                        if (PerformancePropertiesManager.hasPerformance()) {
                            msgString = Keys.get("Se_importaron_exitosamente") + ":\n-"
                                    + totalImportedDets + " " + Keys.get("Detenciones") + "\n-"
                                    + totalImportedPerfs + " " + Keys.get("Perdidas_Rendimiento") + "\n-"
                                    + totalImportedNovs + " " + Keys.get("Novedades");
                        }

                        JOptionPane.showMessageDialog(this, msgString);
                    } else {
                        JOptionPane.showMessageDialog(null, Keys.get("No_se_importo_ningun_dato"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
                    }
                    // Tables and tree are rebuilt after either message so the grid shows the
                    // cross-checked data.
                    initStopTablePanel();
                    activateRDataTree();
                    tree.fireTableStructureChanged();
                }
            } else {
                JOptionPane.showMessageDialog(null, Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, Keys.get("Falta_cargar_los_codigos_de_los_equipos"), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * ImportaciÃ¯Â¿Â½n manual y automÃ¯Â¿Â½tica desde la BD y desde archivos
     *
     * @param message Indica si muestra un mensaje o no al terminar la
     * importaciÃ¯Â¿Â½n.
     */
    private void importDataFromDBandDataSources(boolean message) {
        // Full import: warehouse read, source read, cross-checks, optional carry-over, silent
        // complement, messages, scheduling of the next automatic run and a rebuild of all three
        // tables. A failed connection check or warehouse read skips both extraction steps, yet the
        // cross-checks, refresh and rebuild still run.
        LOG.debug("1.5-Entrando a importDataFromDBandDataSources(boolean message)");
        String labelWarehouse = sourcesDialog.getDbmsWarehouse();
        Date startDate = sourcesDialog.getStartDate();
        Date endDate = sourcesDialog.getEndDate();

        // Both extraction steps require every connection check to pass.
        boolean allConnectionsCheck = sourcesDialog.checkConnections();

        try {
            if (allConnectionsCheck) {
                nServer = processorManager.extractDataFromDB(labelWarehouse, startDate, endDate);
                stopImportedIndexes = processorManager.getStopImportedIndexes();
                performanceImportedIndexes = processorManager.getPerformanceImportedIndexes();
                noveltyImportedIndexes = processorManager.getNoveltyImportedIndexes();
            }
        } catch (StopExtractorException ex) {
            JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente") + " BD: " + ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            LOG.debug(ex.getMessage());
            allConnectionsCheck = false;
        }
        LOG.debug("1.6-allConnectionsCheck pasado linea 1512");
        startDate = (lastDate != null) ? lastDate : startDate;

        // The source read runs only for a non-empty window whose start is before its end.
        if (startDate.before(endDate)) {
            try {
                if (allConnectionsCheck) {
                    processorManager.extractDataFromSources(startDate, endDate);
                }
            } catch (StopExtractorException ex) {
                JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente")
                        + " " + ex.getLabelSource() + ":\n" + ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                LOG.debug(ex.getMessage());
            }
        }
        LOG.debug("1.7-allConnectionsCheck pasado linea 1529");
        int totalDets = 0;
        int totalPerfs = 0;
        int totalNovs = 0;

        totalDets = processorManager.crossCheckedMapStops(startDate, endDate);

        if (PerformancePropertiesManager.hasPerformance()) {
            totalPerfs = processorManager.crossCheckedMapPerformance(startDate, endDate);
        }
        if (NoveltyPropertiesManager.hasNovelty()) {
            totalNovs = processorManager.crossCheckedMapNovelty(startDate, endDate);
        }

        // carry over
        RMDDataManager manager = RMDDataManager.getInstance();
        // Carry-over across shift boundaries runs only when splitting on shift change is enabled
        // and the flavor check passes.
        if (manager.getData().getSplitStopsOnShiftChange() && Utilities.runningCandelaria()) {
            processorManager.carryOver(labelWarehouse);
        }

        LOG.debug("1.8-antes de processorManager.refreshData();");
        // refreshData runs after the cross-checks and carry-over so the maps are settled before
        // complementing and rebuilding.
        processorManager.refreshData();

        if ((totalDets > 0) || (totalPerfs > 0) || (totalNovs > 0)) {
            // Complementing is silent here and runs only when any of the three cross-checks found
            // data.
            complementStopsFromSources(false);

            if (message) {
                String msgString = Keys.get("Se_importaron_exitosamente") + " " + totalDets + " " + Keys.get("detenciones");
                if (PerformancePropertiesManager.hasPerformance()) {
                    msgString = Keys.get("Se_importaron_exitosamente") + ":\n-"
                            + totalDets + " " + Keys.get("Detenciones") + "\n-"
                            + totalPerfs + " " + Keys.get("Perdidas_Rendimiento") + "\n-"
                            + totalNovs + " " + Keys.get("Novedades");
                }
                JOptionPane.showMessageDialog(getParent(), msgString);
            }
            // Import controls are locked and export controls unlocked only when the warehouse
            // source checkbox is selected.
            if (sourcesDialog.getCheckBoxWarehouse().isSelected()) {
                setStopsComponentsAfterImport();
            }
        } else {
            if (message) {
                JOptionPane.showMessageDialog(null, Keys.get("No_se_importo_ningun_dato"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
                // With a message and nothing imported, the controls go back to their pre-import
                // state; silent empty runs leave them as they were.
                setComponentsBeforeImport();
            }
        }
        // The next automatic window starts at the end of this one, taken again from the sources
        // dialog.
        autoStartDate = sourcesDialog.getEndDate();

        // A periodic run is scheduled only when the import property is AUTOMATIC and the sources
        // dialog mode is not MANUAL; each finished run schedules one more through the timer.
        String sourceMode = sourcesDialog.getMode();
        LOG.debug("1.9-antes de if (IMPORT.equals(\"AUTOMATIC\") && (!sourceMode.equals(RMDSourcesDialog.MODO_MANUAL)))");
        // si hay importaciÃ¯Â¿Â½n periÃ¯Â¿Â½dica programada y el modo de importaciÃ¯Â¿Â½n
        // es automÃ¯Â¿Â½tico...
        if (IMPORT.equals("AUTOMATIC") && (!sourceMode.equals("MANUAL"))) {
            //DELAY, en mlSeg
            LOG.info("delay[" + PeriodicImportStopsTask.DELAY + "]");
            // In shift mode the window end may lie in the future, so the start is clamped to now:
            // a shift ending at 20:00 imported at 15:30 makes the next automatic window begin at
            // 15:30.
            if (sourceMode.equals("TURNO")) {
                Date now = new Date();
                if (autoStartDate.after(now)) {
                    autoStartDate = now;
                }
            }
            // The task receives the timer and this panel; the delay is the fixed
            // PeriodicImportStopsTask.DELAY in milliseconds.
            timer.schedule(new RMDIFramePeriodicImportStopsTask(timer, this), PeriodicImportStopsTask.DELAY);
        }
        initStopTablePanel();
        // The new stop table gets the current show-deleted choice applied before the other tables
        // are rebuilt.
        stopTable.filter(checkFilterDeletedStops.isSelected());
        LOG.debug("1.10-this.initPerformanceTablePanel();");
        initPerformanceTablePanel();
        initNoveltyTablePanel();
        activateRDataTree();
        // Recorded after the rebuild; disjoinData measures the age of the data against this time.
        lastImportTime = Calendar.getInstance().getTime();
        tree.fireTableStructureChanged();
        LOG.debug("1.11-despues de this.tree.fireTableStructureChanged(); FIN importDataFromDBandDataSources");

    }

    /**
     * Decides whether the sources dialog window may be imported under the configured restriction.
     * Profiles without the restriction always pass. Mode 0 refuses a window that ends after the
     * restriction time and mode 1 one that starts before it; other modes pass. Example:
     * restriction at R in mode 0 and a window ending one hour after R is refused with a message
     * showing R.
     */
    private boolean allowedImport() {
        boolean allowed = true;
        if (!restrictedImportForProfile()) {
            return allowed;
        }

        Date startDate = sourcesDialog.getStartDate();
        Date endDate = sourcesDialog.getEndDate();
        Date restrictionDate = preferencesDialog.getImportRestrictionDate();

        // modo 0: no se permiten datos posteriores; modo 1: no se permiten datos previos
        if (preferencesDialog.getImportRestrictionMode() == 0) {

            if (endDate.after(restrictionDate)) {
                allowed = false;
            }
        } else if (preferencesDialog.getImportRestrictionMode() == 1) {
            if (startDate.before(restrictionDate)) {
                allowed = false;
            }
        }
        if (!allowed) {
            // The refusal message shows the restriction time as day-month-year with hours, minutes
            // and seconds.
            String OUTPUT_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
            String msg = "";
            if (preferencesDialog.getImportRestrictionMode() == 0) {
                msg = Keys.get2("No_se_pueden_descargar_datos_posteriores_a") + ": " + sdf.format(restrictionDate);
            } else {
                msg = Keys.get2("No_se_pueden_descargar_datos_previos_a") + ": " + sdf.format(restrictionDate);
            }

            JOptionPane.showMessageDialog(null, msg, Keys.get("Advertencia"), JOptionPane.WARNING_MESSAGE);
        }

        return allowed;
    }

    /**
     * Looks up the restriction flag for the current profile by its numeric code; the list must
     * have an entry at that index, and its Boolean is unboxed.
     */
    private boolean restrictedImportForProfile() {
        int perfil = RMDCredentialManager.PROFILE;
        return preferencesDialog.getImportRestrictionProfiles().get(perfil);
    }

    /**
     * Rebuilds the tree's IMesNode renderer from whichever table models exist, then selects the
     * first row across all columns and refreshes the tables for it. Every rebuild therefore resets
     * the selection to the first tree row.
     */
    private void activateRDataTree() {
        RMDStopTableModel stopTableModel = stopTable != null ? stopTable.getRDataTableModel() : null;
        RMDPerformanceTableModel productionTableModel = performanceTable != null ? performanceTable.getRDataTableModel() : null;
        RMDNoveltyTableModel noveltyTableModel = noveltyTable != null ? noveltyTable.getRDataTableModel() : null;
        // Tables not created yet are passed as null models.
        RMDTreeCellEditor cellComp = new RMDTreeCellEditor(stopTableModel, productionTableModel, noveltyTableModel, new TTNotAllCheckable(), null);

        tree.setDefaultRenderer(IMesNode.class, cellComp);

        tree.setRowSelectionInterval(0, 0);
        tree.setColumnSelectionInterval(0, tree.getColumnCount() - 1);

        updateForSelected();
    }

    /**
     * Refreshes all tables for the node the tree currently reports as selected.
     */
    public void updateForSelected() {
        updateForNode(tree.getSelectedNodeView());
    }

    /**
     * Shows a wait cursor while the stop table, plus the novelty and performance tables when those
     * data kinds are enabled, switch to the node, then refreshes the status bar.
     */
    public void updateForNode(IMesNode node) {

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateStopTable(node);

        if (NoveltyPropertiesManager.hasNovelty()) {
            updateNoveltyTable(node);
        }

        if (PerformancePropertiesManager.hasPerformance()) {
            updateProductionTable(node);
        }
        updateEquipmentStatusBar();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Each update method is skipped while its table has not been created.
     */
    public void updateStopTable(IMesNode selectedNode) {
        if (stopTable != null) {
            stopTable.update(selectedNode, chain.getSimocaManager());
        }
    }

    public void updateProductionTable(IMesNode selectedNode) {
        if (performanceTable != null) {
            performanceTable.update(selectedNode);
        }
    }

    public void updateNoveltyTable(IMesNode selectedNode) {
        if (noveltyTable != null) {
            noveltyTable.update(selectedNode,chain.getSimocaManager());
        }
    }


    /**
     * Function responsible for updating the state of each work item in the
     * status bar
     */
    public void updateEquipmentStatusBar() {

        // Falls back to the root subsystem when nothing is selected, so the labels always describe
        // some node.
        IMesNode selectedNode = tree.getSelectedNodeView();
        if (selectedNode == null) {
            tree.setSelectedNode(chain.getRootSubsystem());
            selectedNode = tree.getSelectedNodeView();
        }

        String nodeName = selectedNode.getName();
        String nodeNickName = selectedNode.getNickname();

        // Stops use getActiveRows as the total while performance and novelties use the raw row
        // count; included counts come from the maps under the node's nickname, which must hold a
        // list for that nickname.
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
        // Example: 3 of 8 gives 37.5% [3/8]; 1 of 3 gives 33.33% because the pattern keeps at most
        // two decimals; a zero total gives 0% [0/0] instead of dividing by zero.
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

    /**
     * Counts stops that have a last-modifying user, are active and have status 4.
     */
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

    /**
     * Counts performance losses that have a last modification date.
     */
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

    /**
     * Counts novelties with status 4.
     */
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
        // With several rows selected the multiple-stop dialog edits them together; with one, the
        // single-stop dialog edits it; with none nothing happens. After either modal dialog
        // returns, the tree and status bar are refreshed.
        try {
            // Se verifica si hay más de un elemento seleccionado
            if (stopTable.getSelectedRowCount() > 1) {
                // The cast holds because initValues creates this field as
                // RMDEditMutlipleStopDialog.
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
            // An out-of-range row index from the selection is logged instead of propagating to the
            // caller.
            LOG.error(ex);
        }
    }

    /**
     * Applies type, mode and cause codes to the selected stops, then refreshes the tree and status
     * bar.
     */
    public void categorizeStopData(String tipoCode, String modoCode, String causaCode) {
        stopTable.categorizeRMDData(tipoCode, modoCode, causaCode);
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    /**
     * New stops are added under the subsystem selected in the stop table; the tree and status bar
     * refresh after the modal dialog returns.
     */
    public void addStopData() {
        RMDAddStopDialog dialog = new RMDAddStopDialog(null, true);
        dialog.setValues(stopTable, tree, stopTable.getSelectedSubsystem(), null);
        dialog.showMe();
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    /**
     * Each table operation here is followed by the same tree and status refresh, so counts in the
     * tree and status bar follow the change.
     */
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

        // Nothing changes unless the user answers Yes; the stop table then validates its included
        // stops.
        int confirm = JOptionPane.showConfirmDialog(null, msg,
                Keys.get("Validar_detenciones_del_equipo"), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (confirm == JOptionPane.YES_OPTION) {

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

        if (confirm == JOptionPane.YES_OPTION) {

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

        if (confirm == JOptionPane.YES_OPTION) {
            noveltyTable.validateNData();
            tree.fireTableStructureChanged();
            updateEquipmentStatusBar();
        }
    }

    /**
     * Splits one stop into several. It refuses multiple selections, deleted stops and stops
     * already validated, and refuses open stops when the last import is older than the configured
     * minutes. The breakdown dialog returns the total number of parts, so the table receives that
     * minus one as new components: three parts adds two.
     */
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
                // Minutes since the last import, truncated: 119 seconds counts as 1. Example: a
                // restriction of 30 with the last import 45 minutes ago refuses the split; a
                // restriction of 0 or less disables the check.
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

    /**
     * Groups the selected stops; any failure from the table is shown with its message and leaves
     * the tree and status bar untouched.
     */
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

        // The chooser is created on the calling thread before the progress task; inside the task
        // the three lists are gathered before the file name is read, so a missing field or overlap
        // fails before anything is written.
        final MesSaveCSVFileChooser fc = new MesSaveCSVFileChooser(this);

        Utilities.runIndeterminateTask(null, new IndeterminateMesTask() {
            @Override
            public void run() {
                try {
                    List<IRMDStop> rDStops = getRMDStopsToExport();
                    List<IRMDPerformance> rDPerfs = getRMDPerformancesToExport();
                    List<IRMDNovelty> rDNoveltys = getRMDNoveltyToExport();

                    MesDataFileChooser fcData = fc.getData();
                    // With no chooser data nothing is written and no message appears.
                    if (fcData != null) {
                        String filename = fcData.getExportableFileName();
                        exportDataToFile(filename, rDStops, rDPerfs, rDNoveltys);
                        Utilities.showInfo(null, Keys.Archivo_exportado_correctamente);
                    }

                } catch (CsvExporterException e) {
                    // Each failure type maps to its own message; the RMES and custom minimum-field
                    // failures share one text.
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

    /**
     * Non-silent variant, the one the save task calls.
     */
    private void exportDataFromTableToDB() {
        exportDataFromTableToDB(false);
    }

    /**
     * Exports data from the tables to the warehouse selected in the sources
     * dialog.
     *
     */
    @SuppressWarnings("null")
    private void exportDataFromTableToDB(boolean silent) {
        // Writes the grid back to the configured warehouse. Hidden stops are refreshed and merged
        // with the visible ones, new stops are optionally matched to existing warehouse rows, then
        // the stop, performance and novelty loaders each prepare and load. On success the grid is
        // cleared and reloaded without prompts and the shift report controls are enabled.
        String labelWarehouse = sourcesDialog.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);

        if (warehouse.isSuccessfullyConnected()) {
            try {
                // Se actualizan stops en tabla oculta desde tabla visible
                MapUtilities.updateHiddenTable(mapStopsHidden);

                // The table filter is set to true while writing and restored to the checkbox
                // choice after the stop loader runs; the merged map, not mapStops, is what the
                // stop loader writes.
                stopTable.filter(true);
                // Se mezclan los datos ocultos con los visibles
                Map<String, List<IRMDStop>> fullMap = MapUtilities.MergeStopMaps(mapStopsHidden, mapStops);

                // When the new-stop check is on, stops without a warehouse id are grouped by
                // equipment code, and the warehouse is asked which of their stop codes already
                // exist so those ids can be reused or the stops dropped.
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
                                // Uses the PLANTA configuration; the extractor created for a
                                // warehouse source must be a WarehouseStopBasicExtractor for the
                                // cast below.
                                IStopExtractor stopExtractor = StopExtractorFactory.create(warehouse, configuration);

                                WarehouseStopBasicExtractor extractor = (WarehouseStopBasicExtractor) stopExtractor;
                                // Solicita a extractor los ids de datos preexistentes en DataBase
                                Map<String, Integer> detsExistentes = extractor.extractDataToSync(datosNuevos);

                                if (!detsExistentes.isEmpty()) {
                                    // Se eliminan detenciones no actualizables del map completo
                                    List<IRMDStop> datosExcluidos = ActualizarData(datosNuevos, detsExistentes);
                                    // Excluded stops are removed from the merged map under the
                                    // same equipment code, which must also be a key there.
                                    fullMap.get(entry.getKey()).removeAll(datosExcluidos);
                                    totalExcluidas += datosExcluidos.size();
                                }

                            } catch (Exception ex) {
                                // A failure for one equipment group is logged and that group is
                                // written unchanged.
                                LOG.debug("Error al obtener datos preexistentes para: " + datosNuevos.get(0).getCodigoEquipo());
                                LOG.error(ex);
                            }
                        }
                    }
                    // The excluded count is reported only in non-silent runs.
                    if (totalExcluidas > 0 && !silent) {
                        JOptionPane.showMessageDialog(null, totalExcluidas + " "
                                + Keys.get("Detenciones_no_actualizadas_por_sobreescritura_DNC"));
                    }

                }

                // Each loader needs prepareData before loadData; the performance and novelty
                // loaders follow only when those data kinds are enabled.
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
                // Reloading after the write replaces the grid with what the warehouse now holds,
                // without prompts.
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
        // A stop counts as new when its id is negative and it has a stop code; results are grouped
        // by equipment code. Example: stops with ids -1, 5 and -2 on equipment E give E mapped to
        // the two negative-id stops.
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
        // With overwrite allowed every new stop takes the existing id found for its stop code.
        // Without it, stops typed DNC, DAC or not configured are returned for removal whether or
        // not a match exists, and the rest take the existing id. Stops with no match keep their
        // negative id; each stop must have a non-null type when overwrite is off.
        RMDDataManager manager = RMDDataManager.getInstance();

        List<IRMDStop> datosARemover = new ArrayList<>();
        for (IRMDStop stop : datosNuevos) {
            if (manager.getData().isSobreescrituraDNC()) {
                Integer id = detsExistentes.get(stop.getCodigoDetencion());
                if (id != null) {
                    stop.setId(id);
                }
            } else {
                if (stop.getTipoDetencion().equals(TupleType.DNC.getName())
                        || stop.getTipoDetencion().equals(TupleType.DAC.getName())
                        || stop.getTipoDetencion().equals(Keys.NO_CONFIGURADO)) {
                    datosARemover.add(stop);
                } else {
                    Integer id = detsExistentes.get(stop.getCodigoDetencion());
                    if (id != null) {
                        stop.setId(id);
                    }
                }
            }
        }
        return datosARemover;
    }

    /**
     * Collects stops from the table model; the model's exceptions pass through to the caller,
     * which maps each one to a message.
     */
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

    /**
     * Performance counterpart; model exceptions pass through the same way.
     */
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

    /**
     * Novelty counterpart; model exceptions pass through the same way.
     */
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

    /**
     * Creates the file through RMDRepositoryLoader, writes the tuples to that name for the given
     * nickname and returns the created File; export failures propagate.
     */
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

    /**
     * Writes stops, performance losses and novelties into one CSV through RMDCSVDataExporter,
     * which also receives the chain.
     */
    public void exportDataToFile(String fileName, List<IRMDStop> stops, List<IRMDPerformance> perfs, List<IRMDNovelty> noveltys) throws CsvExporterException {
        try {
            RMDCSVDataExporter singleCsvEporter = new RMDCSVDataExporter(fileName, stops, perfs, noveltys, chain);
            singleCsvEporter.export();
        } catch (CsvExporterException e) {
            throw e;
        }
    }

    /**
     * Writes already sorted cases to a CSV; exporter failures propagate.
     */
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

        // After confirmation the processor manager validates stops, plus performance and novelties
        // when enabled, across the whole store; the stop table and tree are then rebuilt and a
        // completion message shown.
        String msg = Keys.get("Se_validaran_los_datos_incluidos_de_la_planta") + ".\n\n"
                + Keys.get("MSG_NOTA_VALIDAR_DATOS1")
                + "\n" + Keys.get("MSG_NOTA_VALIDAR_DATOS2") + ".\n\n"
                + Keys.get("Desea_continuar") + "\n";
        int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.get("Validar_datos_de_la_planta"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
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

        // Excludes every stored stop after confirmation, then rebuilds the stop table and tree.
        String msg = Keys.get("Se_excluiran_todas_las_detenciones_en_el_almacen_RMESdata");
        int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.get("Excluir_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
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
        if (confirm == JOptionPane.YES_OPTION) {
            saveStopsToRMESServer();
        }
    }

    /**
     * Exporta las detenciones RMES desde el grid hasta el repositorio RMES.
     *
     * @return las tuplas RMES generadas y almacenadas en el repositorio
     */
    public List<Tuple> exportStopsFromTableToRMESRepository() {
        // Exports the grid stops to the active RMES repository. The preparer task builds tuples
        // and a temporary file; existing repository content is restored into a second file and
        // both are loaded together. Returns the new tuples on success and null on refusal or
        // failure.
        String mensajeError;
        File newfile = null;
        try {
            // se prepara archivo de detenciones desde la tabla
            List<File> files = new ArrayList<>();
            RMDStopTableModel model = stopTable.getRDataTableModel();
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            preparer.setTuplesFromStopTableModel(model);
            Utilities.runIndeterminateTask(null, preparer);

            List<Tuple> newTuples = preparer.getTuples();
            newfile = preparer.getTmpFile();

            // Null tuples or file means preparation failed, and the preparer's stored exception is
            // thrown to the handlers below.
            if (newTuples != null && newfile != null) {
                files.add(newfile);

                File oldfile = null;
                IRepository importedRepository = null;

                IRepositoryManager repositoryManager = chain.getRepositoryManager();
                List<IRepository> repositories = repositoryManager.getRepositories();

                // With no repository at all, the user may continue, and loading then goes to a
                // null repository with only the new file.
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
                    // If several repositories are marked used, the last one in the list wins.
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
                    // Current repository content is restored into a relative temp path so it can
                    // be loaded back with the new tuples; a null restore file throws the restore
                    // task's exception.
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

                    // After a successful load the window dates are persisted and the import
                    // controls re-enabled.
                    saveFechas();
                    setEnabledImportStopsComponents(true);

                    // Pregunta si se debe actualizar tambien el RMESserver
                    try {
                        // The server export question is optional; a PluginException from creating
                        // the server loader or exporting is ignored and the tuples are still
                        // returned.
                        RMDRMESServerLoader rmesServerLoader = new RMDRMESServerLoader();

                        int confirm = JOptionPane.showConfirmDialog(null, RMDRepositoryLoader.MSG_CONFIRMACION_ACTUALIZAR_RMESSERVER,
                                Keys.get("Exportar_a_RMESserver"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if (confirm == JOptionPane.YES_OPTION) {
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
        // Every failure deletes the new temp file, shows one message and returns null.
        deleteTempFiles(null, newfile);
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
        // Overload that asks for every confirmation.
        return exportDataFromDBToRMESRepository(stops, performances, noveltys, false);
    }

    /**
     * Same flow as the grid export but from given lists. In silent mode each confirmation counts
     * as Yes, yet the inactive-repository and error messages still appear. Existing repository
     * content is not restored here, so only the new file is loaded. System.gc is requested on each
     * exit path.
     */
    public List<Tuple> exportDataFromDBToRMESRepository(List<IRMDStop> stops, List<IRMDPerformance> performances, List<IRMDNovelty> noveltys, boolean silent) {

        String mensajeError;
        File newfile = null;
        try {
            List<File> files = new ArrayList<>();

            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            preparer.setTuplesFromData(stops, performances, noveltys);
            Utilities.runIndeterminateTask(null, preparer);

            List<Tuple> newTuples = preparer.getTuples();
            newfile = preparer.getTmpFile();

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

                // The loader receives the silent flag too; a false result cleans up and returns
                // null.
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

        deleteTempFiles(null, newfile);
        JOptionPane.showMessageDialog(
                null,
                mensajeError,
                Keys.get("Error"), JOptionPane.INFORMATION_MESSAGE);

        System.gc();

        return null;
    }

    /**
     * Uploads the workspace project to the server named in the server properties after a yes or no
     * prompt; a 0 answer proceeds, and -1 from uploadPlanta is reported as an upload error.
     */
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

    /**
     * Deletes whichever of the two files is given; null entries are skipped and delete results are
     * ignored.
     */
    private void deleteTempFiles(File oldfile, File newfile) {
        if (newfile != null) {
            newfile.delete();
        }
        if (oldfile != null) {
            oldfile.delete();
        }

    }

    /**
     * Closes the panel by cancelling the timer and firing EXIT. If neither dialog's
     * isEnabledImport is true it exits at once; otherwise Yes saves settings and project first, No
     * exits without saving, and Cancel or closing the prompt keeps the panel open.
     */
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

    /**
     * Toggles all import controls together, then forces the save button off in manual mode when
     * both shift-split settings are on, whatever enabled was.
     */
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

    /**
     * Spectators never get the save button or update item enabled through here; the same
     * manual-mode shift-split rule then forces save off.
     */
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

    /**
     * Entry point for importing from the warehouse and sources. It checks the restriction, runs
     * the connection check and proceeds only when the sources dialog allows import. With message
     * true a type 3 confirmation lists every connected source; without it the import runs
     * directly. The grid is cleared silently first, which keeps the timer, and the import runs in
     * a progress task that shows any exception.
     */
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

    /**
     * Used for unattended runs: returns true only when connections pass, the equipment code map is
     * loaded and the source import finds stops, and only then complements them. This method shows
     * no dialogs itself.
     */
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

    /**
     * Generates notices from the grid, shows how many will be sent and sends them after Yes. The
     * notice source must exist in mapSource under the chosen label. Generation and sending run in
     * separate tasks, with the count read between them.
     */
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

    /**
     * Loads the generated notices into the notice source, shows how many were added with the
     * loader's detail text, then runs a silent complement; any failure is shown and logged.
     */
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

            // The loader returns the added count at index 0 and a detail text at index 1.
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

    /**
     * Complement and export run in one task, with reading from the sources before sending stops
     * back to them.
     */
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

    /**
     * Sends the grid stops to the notice source with the PLANTA configuration. An SQL loader needs
     * the notice map, so notices are generated before prepareData. The response holds the updated
     * count and a detail text; failures are shown and logged.
     */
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

    /**
     * Applies inheritRData with start and end tolerances chosen in the dialog; nothing happens
     * without a selected row or when the dialog is not confirmed.
     */
    public void inheritData() {
        if (stopTable.getSelectedRow() >= 0) {
            AutoEditDoubleToleranceDialog aonpToleranceDialog = new AutoEditDoubleToleranceDialog(null, true);
            aonpToleranceDialog.showMe();
            if (aonpToleranceDialog.getReturnStatus() == AutoEditDoubleToleranceDialog.RET_OK) {
                Long toleranceStart = aonpToleranceDialog.getToleranceStart();
                Long toleranceEnd = aonpToleranceDialog.getToleranceEnd();
                stopTable.inheritRData(toleranceStart, toleranceEnd);
                tree.fireTableDataChanged();
            }
        }
    }

    /**
     * ***************************************************************
     * Se exportan los datos de la tabla a la base de datos
     *****************************************************************
     */
    private void saveDataToDB() {
        // Interactive variant that asks before writing.
        saveDataToDB(false);
    }

    /**
     * Confirms and writes the grid to the warehouse in a progress task. confirm starts at 0, equal
     * to JOptionPane.YES_OPTION, so silent runs skip the question and proceed. The task calls the
     * non-silent export, so silent mode only suppresses the confirmation and the disconnected
     * message.
     */
    private void saveDataToDB(boolean silent) {
         String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
         WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
         if (warehouse.isSuccessfullyConnected()) {
             int confirm = 0;
             if (!silent) {
                confirm = showSaveStopsConfirmationDialog();
             }

            if (confirm == JOptionPane.YES_OPTION) {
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
            if (confirm == JOptionPane.YES_OPTION) {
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
        // confirm starts at 0, equal to YES_OPTION, so a silent clear proceeds without asking;
        // only user-initiated clears cancel and replace the timer, which drops pending automatic
        // imports since a cancelled Timer accepts no new tasks.
        int confirm = 0;
        if (message) {
            confirm = showCleanConfirmationDialog();
        }

        if (confirm == JOptionPane.YES_OPTION) {
            if (message) {
                timer.cancel();
                timer = new Timer();
            }
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    // The processor manager clears the map contents while keeping the shared
                    // instances, and the table's filtered map is cleared too; all three tables and
                    // the tree are then rebuilt and the controls reset.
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

    /**
     * Import controls on, export controls off, as after a clear or an empty import.
     */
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
        // Pastes novelties from clipboard text, one per line as written by copyNoveltyData. The
        // paste is refused without a message if any line with at least the visible field count
        // minus four parts separated by " - " ends in true. Otherwise each non-empty line becomes
        // a novelty for the selected subsystem, then the tree and status bar refresh.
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
                    if (params.length >= NoveltyModeManager.NUMBER_OF_FIELDS_VISIBLE - 4) {
                        validated = Boolean.parseBoolean(params[params.length - 1]);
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
        // Stop counterpart of the paste: a line counts for the check only with exactly the visible
        // field count minus four parts, and its part at index 13 is read. Lines whose parsed start
        // date is null are skipped, and the table is told the data changed before the tree and
        // status bar refresh.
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
        // Concatenates toClipboard() of each selected row plus the line separator and puts the
        // text on the system clipboard, the format pasteStopData splits.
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
        // Novelty counterpart of copyStopData, read back by pasteNoveltyData.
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
    
    /**
     * Persists the sources dialog window as the saved from and to dates and as the end of the last
     * export, then saves module data and the project.
     */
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

    /**
     * Shows the import confirmation listing connected sources. Type 1 keeps non-warehouse sources,
     * type 2 only warehouse entries under one generic label, type 3 all of them with warehouses
     * renamed. Each key must exist in the dialog's source map. Example: type 1 with A and B
     * connected lists "A, B". With nothing to list it shows a notice and returns NO_OPTION so
     * callers stop.
     */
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
            // substring drops the final comma and space left by the loop.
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

    /**
     * The message includes the current window, and the question uses a warning-style dialog.
     */
    private int showSaveStopsConfirmationDialog() {
        Date startDate = this.sourcesDialog.getStartDate();
        Date endDate = this.sourcesDialog.getEndDate();
        String instrucciones = Keys.get("Se_exportaran_todos_los_datos_de_la_planta_al_almacen_RmesData") + ",\n"
                + Keys.get("para_el_periodo") + " [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "].\n \n "
                + Keys.get("Desea_continuar") + "\n";
        int confirm = JOptionPane.showConfirmDialog(null, instrucciones, Keys.get("Guardar_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return confirm;
    }

    
    /**
     * Closing the dialog returns CLOSED_OPTION, which close() treats like Cancel.
     */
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


    /**
     * Sizes the panel to ninety percent of the screen in each dimension before showing it.
     */
    public void showMe() {
        Dimension dimension = Utilities.getRelativeSizeFromScreen(0.9, 0.9);
        this.setSize(dimension);
        this.setVisible(true);
    }

    /**
     * Asks, then complements in direct mode so each source run shows its summary; exceptions from
     * the run are shown in a dialog.
     */
    public void complementStops() {
        String msg = Keys.get("Se_complementara_la_informacion_de_detenciones_con_las_fuentes_de_datos") + "\n\n"
                + Keys.get("Desea_continuar") + "\n";
        int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.get("Complementar"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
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

    /**
     * Saves only when one of the dialogs reports isEnabledImport; otherwise the menu item does
     * nothing.
     */
    private void menuItemGuardarActionPerformed(ActionEvent evt) {
        if(this.sourcesDialog.isEnabledImport() || this.preferencesDialog.isEnabledImport()){
            savePluginData();                        
            saveChanges();            
        }
    }

    private void menuItemImportarDetencionesActionPerformed(ActionEvent evt) {
        importData(true);
    }

    /**
     * Source-only import: connections checked, equipment codes required, a type 1 confirmation,
     * then the import in one task and, when stops came back, a silent complement in a second task.
     * The count travels between tasks through nSourceDets.
     */
    private void menuItemImpDetFuentesDatosActionPerformed(ActionEvent evt) {
        Utilities.runIndeterminateTask(null, this.checkConnectionTask);
        if (this.preferencesDialog.isDetCodeMapLoaded()) {
            Set<String> mapSet = mapSource.keySet();
            int confirm = showImportConfirmationDialog(mapSet.toArray(new String[mapSet.size()]), 1);
            if (confirm == JOptionPane.YES_OPTION) {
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

    /**
     * Refreshes connections and the import status bar before importDataFromDB reads the window.
     */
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

    /**
     * Complements in direct mode so each source run shows its summary.
     */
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
    }
    
    /**
     * Reads the dialog's confirm code after it returns: 0 saves and closes the panel, 1 saves
     * only, any other value does nothing here.
     */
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
    
    /**
     * Opens the notice viewer on the notice source, pre-filled with the selected stop's notice
     * number unless it is the not-configured marker; with no selection the number is empty. The
     * stop's notice must be non-null.
     */
    private void menuItemLeerAvisoActionPerformed(ActionEvent evt) {
        ISource sapSource = mapSource.get(isSAPSimulated ? "SAP_SIM" : "SAP");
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
    
    /**
     * Chooses the RMES export route from EXPORT_REPOSITORY, which must be set. LOCAL exports the
     * grid to the repository and, when that returned tuples, also writes to the warehouse for
     * analysts and administrators outside one flavor. WAREHOUSE re-reads data from the warehouse
     * and exports that. Any other value does nothing.
     */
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

    /**
     * Reads stops, plus performance losses and novelties when enabled, from the warehouse in a
     * progress task, exports them to the RMES repository through RMDRepositoryController, then
     * clears the processor manager's export data. Silent mode skips the confirmation and the
     * missing-codes and disconnected messages, but not the no-data message.
     */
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

                                // nDetsToExport sums the three counts, so any single kind found is
                                // enough to export.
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
                        // The controller performs the repository export from the three lists the
                        // processor manager holds.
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

    /**
     * Same source filtering as showImportConfirmationDialog, with a message about updating the
     * RMES repository and without the window dates.
     */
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

    /**
     * Adds a performance row and refreshes the tree; the button handler refreshes the status bar
     * afterwards.
     */
    public void addPerformanceData() {
        performanceTable.addRMDData();
        tree.fireTableStructureChanged();
    }

    /**
     * Performance counterpart of copyStopData, with each selected row's toClipboard() on its own
     * line.
     */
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

    /**
     * Parses clipboard lines into performance losses for the selected node. Each line holds " - "
     * separated fields of the form key##value; dates and duration are longs, loss and impact
     * doubles. Mode is kept only if the subsystem has it, and cause only if it belongs to the mode
     * already set. Rows go right after the selected row: row 4 with three lines gives rows 5, 6
     * and 7; with no selection, -1 makes them start at 0.
     */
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
                        // Dates are epoch milliseconds; a non-numeric value throws
                        // NumberFormatException out of the method.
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
                        // Checked against perf.getModo(), whatever an earlier Mode field set, so
                        // Mode must come before Cause in a line.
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

    /**
     * Mirrors the express combo onto the sources dialog by index, switches it to shift mode,
     * rechecks connections and starts a confirmed import.
     */
    private void selectshiftExpress() {
    	sourcesDialog.setSelectItem(shiftExpressCombobox.getSelectedIndex());
    	sourcesDialog.setModoTurno();
    	sourcesDialog.checkAllConnections();
        this.importData(true);
    }

    /**
     * Autocompletes around the selected stop with options from the tolerance dialog. The stop
     * needs a catalogued type that is not DNC and both start and end dates; otherwise a message
     * explains which is missing. A missing catalogue raised while applying is reported too, and
     * the count of modified stops is shown.
     */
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
                        if (aonpToleranceDialog.getReturnStatus() == AutoEditToleranceDialog.RET_OK) {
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
    
    /**
     * Runs autocomplete for every stop row without showing the dialog: each row is selected in
     * turn and okAction applies the dialog defaults. Only active, closed stops are processed. The
     * invalid-type warning shows while the counter is below 1. Example: passing 0 shows at most
     * one warning and leaves the counter at 1; passing 1 shows none. getTtNullWarnings reads the
     * counter back.
     */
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
                                
                                if (dialog.getReturnStatus() == AutoEditToleranceDialog.RET_OK) {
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

    /**
     * Public entry for the save button.
     */
    public void buttonSaveDataAction() {
    	updateWareHouseAction();
    }

    /**
     * Sorts all tables, refreshes connections, then asks to write the grid to the warehouse.
     */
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

    /**
     * Creates and lays out every component: a toolbar row with source, import, grid, notice,
     * warehouse and export groups plus the shift selector; a split pane with the tree panel on the
     * left and the data tabs on the right; a tree toggle row; and a three-cell status bar.
     * Listeners only forward to the handler methods.
     */
    private void initComponents() {
        panelBarraHerramientas = new JPanel();
        jPanel1 = new JPanel();
        toolbarSources = new JToolBar();
        buttonSourcesConfiguration = new JButton();
        buttonSaveConfiguration = new JButton();
        toolbarImport = new JToolBar();
        buttonImportData = new JButton();
        buttonImportFromDB = new JButton();
        toolbarGrid = new JToolBar();
        buttonIncludeStops = new JButton();
        buttonExcludeStops = new JButton();
        buttonValidateStops = new JButton();
        buttonCleanData = new JButton();
        toolbarSAP = new JToolBar();
        buttonSendAdvertisements = new JButton();
        buttonReadAdvertisements = new JButton();
        buttonComplement = new JButton();
        buttonSyncronize = new JButton();
        toolbarWarehouse = new JToolBar();
        buttonSaveData = new JButton();
        buttonExportRMES = new JButton();
        toolbarExport = new JToolBar();
        buttonExportPDF = new JButton();
        buttonICT = new JButton();
        buttonExportCSV = new JButton();
        butonReportIndicators = new JButton();
        buttonExportNick = new JCheckBox();
        jPanel2 = new JPanel();
        labelModoTurno = new JLabel();
        shiftExpressCombobox = new JComboBox();
        jPanel3 = new JPanel();
        panelSuperior = new JSplitPane();
        panelTree = new JPanel();
        panelTable = new JTabbedPane();
        panelDetenciones = new JPanel();
        stopControlPanel = new JPanel();
        toolbarStopControlCheck = new JToolBar();

        checkboxSelectAll = new JCheckBox();
        toolbarStopControlValidate = new JToolBar();

        buttonValidate = new JButton();
        toolbarStopControlEdit = new JToolBar();

        buttonEditStop = new JButton();
        toolbarStopControlBasic = new JToolBar();

        buttonAddStop = new JButton();
        buttonCopyStop = new JButton();
        buttonPasteStop = new JButton();
        buttonRemoveStop = new JButton();
        toolbarStopControlAdvanced = new JToolBar();
        buttonGroupStops = new JButton();
        buttonBreakDown = new JButton();
        buttonAutocomplete = new JButton();
        buttonInherit = new JButton();
        toolbarStopControlHistoric = new JToolBar();
        buttonInclude = new JButton();
        buttonExclude = new JButton();
        buttonStopHistory = new JButton();
        stopControlInfoPanel = new JPanel();
        checkFilterDeletedStops = new JCheckBox();
        labelStopStatus = new JLabel();
        scrollPaneTable = new JScrollPane();
        panelRendimiento = new JPanel();
        performanceControlPanel = new JPanel();
        toolbarPerformanceControlCheck = new JToolBar();

        checkboxSelectAllPerformance = new JCheckBox();
        toolbarPerformanceControlValidate = new JToolBar();

        buttonValidatePerformance = new JButton();
        toolbarPerformanceControlBasic = new JToolBar();

        buttonAddPerformance = new JButton();
        buttonCopyPerformance = new JButton();
        buttonPastePerformance = new JButton();
        buttonRemovePerformance = new JButton();
        toolbarPerformanceControlHistoric = new JToolBar();
        buttonPerformanceHistory = new JButton();
        performanceControlInfoPanel = new JPanel();
        labelProdStatus = new JLabel();
        scrollPanelTableProd = new JScrollPane();
        panelNovelty = new JPanel();
        noveltyControlPanel = new JPanel();
        toolbarNoveltyControlCheck = new JToolBar();

        checkboxSelectAllNovelty = new JCheckBox();
        toolbarNoveltyControlValidate = new JToolBar();

        buttonValidateNovelty = new JButton();
        toolbarNoveltyControlBasic = new JToolBar();

        buttonAddNovelty = new JButton();
        buttonCopyNovelty = new JButton();
        buttonPasteNovelty = new JButton();
        buttonRemoveNovelty = new JButton();
        toolbarNoveltyControlHistoric = new JToolBar();
        buttonNoveltyHistory = new JButton();
        noveltyControlInfoPanel = new JPanel();
        labelNoveltyStatus = new JLabel();
        scrollPanelTableNovelty = new JScrollPane();
        panelMantenimiento = new JPanel();
        labelTableMant = new JLabel();
        scrollPanelTableMant = new JScrollPane();
        jPanel7 = new JPanel();
        btnTreeToggle = new JToggleButton();
        panelInferior = new JPanel();
        statusBarEquipment = new JPanel();
        labelEquipment = new JLabel();
        statusBarImport = new JPanel();
        labelImport = new JLabel();
        statusBarUser = new JPanel();
        labelUser = new JLabel();

        setMinimumSize(new Dimension(879, 400));
        setPreferredSize(new Dimension(897, 768));
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        panelBarraHerramientas.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        panelBarraHerramientas.setLayout(new BoxLayout(panelBarraHerramientas, BoxLayout.LINE_AXIS));

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        toolbarSources.setRollover(true);

        // Icon paths are classpath resources; a missing one makes getResource return null and the
        // ImageIcon constructor throw, which aborts construction.
        buttonSourcesConfiguration.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/datasources.png"))); // NOI18N
        buttonSourcesConfiguration.setToolTipText(Utilities.getString("Configuracion_origen_de_datos"));
        buttonSourcesConfiguration.setFocusable(false);
        buttonSourcesConfiguration.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSourcesConfiguration.setPreferredSize(new Dimension(35, 35));
        buttonSourcesConfiguration.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSourcesConfiguration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSourcesConfigurationActionPerformed(evt);
            }
        });
        toolbarSources.add(buttonSourcesConfiguration);

        buttonSaveConfiguration.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/save.png"))); // NOI18N
        buttonSaveConfiguration.setToolTipText(Utilities.getString("Guardar_configuracion"));
        buttonSaveConfiguration.setFocusable(false);
        buttonSaveConfiguration.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSaveConfiguration.setPreferredSize(new Dimension(35, 35));
        buttonSaveConfiguration.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSaveConfiguration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSaveConfigurationActionPerformed(evt);
            }
        });
        toolbarSources.add(buttonSaveConfiguration);

        jPanel1.add(toolbarSources);

        toolbarImport.setRollover(true);

        buttonImportData.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        buttonImportData.setToolTipText(Utilities.getString("Importar_desde_fuentes_de_datos"));
        buttonImportData.setFocusable(false);
        buttonImportData.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonImportData.setPreferredSize(new Dimension(35, 35));
        buttonImportData.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonImportData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonImportDataActionPerformed(evt);
            }
        });
        toolbarImport.add(buttonImportData);

        buttonImportFromDB.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/importDB.png")));
        buttonImportFromDB.setToolTipText(Utilities.getString("Importar_desde_almacen_RMESdata"));
        buttonImportFromDB.setFocusable(false);
        buttonImportFromDB.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonImportFromDB.setPreferredSize(new Dimension(35, 35));
        buttonImportFromDB.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonImportFromDB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonImportFromDBActionPerformed(evt);
            }
        });
        toolbarImport.add(buttonImportFromDB);

        jPanel1.add(toolbarImport);

        toolbarGrid.setRollover(true);

        buttonIncludeStops.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir_todo.png"))); // NOI18N
        buttonIncludeStops.setToolTipText(Keys.get("descripcion_accion_incluir_todo"));
        buttonIncludeStops.setFocusable(false);
        buttonIncludeStops.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonIncludeStops.setPreferredSize(new Dimension(35, 35));
        buttonIncludeStops.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonIncludeStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonIncludeStopsActionPerformed(evt);
            }
        });
        toolbarGrid.add(buttonIncludeStops);

        buttonExcludeStops.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir_todo.png"))); // NOI18N
        buttonExcludeStops.setToolTipText(Keys.get("descripcion_accion_excluir_todo"));
        buttonExcludeStops.setFocusable(false);
        buttonExcludeStops.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExcludeStops.setPreferredSize(new Dimension(35, 35));
        buttonExcludeStops.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExcludeStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExcludeStopsActionPerformed(evt);
            }
        });
        toolbarGrid.add(buttonExcludeStops);

        buttonValidateStops.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/validar.png"))); // NOI18N
        buttonValidateStops.setToolTipText(Utilities.getString("Validar_datos_de_la_planta"));
        buttonValidateStops.setFocusable(false);
        buttonValidateStops.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonValidateStops.setPreferredSize(new Dimension(35, 35));
        buttonValidateStops.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonValidateStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonValidateStopsActionPerformed(evt);
            }
        });
        toolbarGrid.add(buttonValidateStops);

        buttonCleanData.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/Limpiar2.png"))); // NOI18N
        buttonCleanData.setToolTipText(Utilities.getString("Limpiar_Grilla"));
        buttonCleanData.setFocusable(false);
        buttonCleanData.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonCleanData.setPreferredSize(new Dimension(35, 35));
        buttonCleanData.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonCleanData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCleanDataActionPerformed(evt);
            }
        });
        toolbarGrid.add(buttonCleanData);

        jPanel1.add(toolbarGrid);

        toolbarSAP.setRollover(true);

        buttonSendAdvertisements.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/1438648710_icon-ios7-bell.png"))); // NOI18N
        buttonSendAdvertisements.setToolTipText(Utilities.getString("Enviar_detenciones_como_avisos"));
        buttonSendAdvertisements.setFocusable(false);
        buttonSendAdvertisements.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSendAdvertisements.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSendAdvertisements.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSendAdvertisementsActionPerformed(evt);
            }
        });
        toolbarSAP.add(buttonSendAdvertisements);

        buttonReadAdvertisements.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/proof_reading_visiualize-24.png"))); // NOI18N
        buttonReadAdvertisements.setToolTipText(Utilities.getString("ToolTip_Ver_Aviso"));
        buttonReadAdvertisements.setFocusable(false);
        buttonReadAdvertisements.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonReadAdvertisements.setPreferredSize(new Dimension(35, 35));
        buttonReadAdvertisements.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonReadAdvertisements.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonReadAdvertisementsActionPerformed(evt);
            }
        });
        toolbarSAP.add(buttonReadAdvertisements);

        buttonComplement.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/puzzle-512_1.png"))); // NOI18N
        buttonComplement.setToolTipText(Utilities.getString("Complementar_informacion_de_detenciones"));
        buttonComplement.setFocusable(false);
        buttonComplement.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonComplement.setPreferredSize(new Dimension(35, 35));
        buttonComplement.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonComplement.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonComplementActionPerformed(evt);
            }
        });
        toolbarSAP.add(buttonComplement);

        buttonSyncronize.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/sync.png"))); // NOI18N
        buttonSyncronize.setToolTipText(Utilities.getString("Sincronizar_informacion_con_otras_fuentes_de_datos"));
        buttonSyncronize.setFocusable(false);
        buttonSyncronize.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSyncronize.setPreferredSize(new Dimension(35, 35));
        buttonSyncronize.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSyncronize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSyncronizeActionPerformed(evt);
            }
        });
        toolbarSAP.add(buttonSyncronize);

        jPanel1.add(toolbarSAP);

        toolbarWarehouse.setRollover(true);

        buttonSaveData.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/update_1.png"))); // NOI18N
        buttonSaveData.setToolTipText(Utilities.getString("Guardar_detenciones"));
        // Save, RMES export, PDF and CSV buttons start disabled until an import, an edit or a
        // flavor rule enables them.
        buttonSaveData.setEnabled(false);
        buttonSaveData.setFocusable(false);
        buttonSaveData.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSaveData.setPreferredSize(new Dimension(35, 35));
        buttonSaveData.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonSaveData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSaveDataActionPerformed(evt);
            }
        });
        toolbarWarehouse.add(buttonSaveData);

        buttonExportRMES.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/mes.png"))); // NOI18N
        buttonExportRMES.setToolTipText(Utilities.getString("Exportar_como_repositorio_RMES"));
        buttonExportRMES.setEnabled(false);
        buttonExportRMES.setFocusable(false);
        buttonExportRMES.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExportRMES.setPreferredSize(new Dimension(35, 35));
        buttonExportRMES.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExportRMES.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportRMESActionPerformed(evt);
            }
        });
        toolbarWarehouse.add(buttonExportRMES);

        jPanel1.add(toolbarWarehouse);

        toolbarExport.setRollover(true);
        toolbarExport.setBorderPainted(false);

        buttonExportPDF.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/pdf.png"))); // NOI18N
        buttonExportPDF.setToolTipText(Utilities.getString("Informe_de_turno"));
        buttonExportPDF.setEnabled(false);
        buttonExportPDF.setFocusable(false);
        buttonExportPDF.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExportPDF.setPreferredSize(new Dimension(35, 35));
        buttonExportPDF.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExportPDF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportPDFActionPerformed(evt);
            }
        });
        toolbarExport.add(buttonExportPDF);

        buttonICT.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/ict4.png")));        
        buttonICT.setToolTipText(Utilities.getString("tooltip_rmd_ict"));
        buttonICT.setFocusable(false);
        buttonICT.setHorizontalTextPosition(SwingConstants.CENTER);        
        buttonICT.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonICT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonICTActionPerformed(evt);
            }
        });
        toolbarExport.add(buttonICT);
        
        buttonExportCSV.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/csv.png"))); // NOI18N
        buttonExportCSV.setToolTipText(Utilities.getString("Exportar_como_CSV"));
        buttonExportCSV.setEnabled(false);
        buttonExportCSV.setFocusable(false);
        buttonExportCSV.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExportCSV.setPreferredSize(new Dimension(35, 35));
        buttonExportCSV.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExportCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportCSVActionPerformed(evt);
            }
        });
        toolbarExport.add(buttonExportCSV);
        
        butonReportIndicators.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/report.png")));        
        butonReportIndicators.setToolTipText(Keys.get("Reporte_Preeliminar_Indicadores"));
        butonReportIndicators.setFocusable(false);
        butonReportIndicators.setHorizontalTextPosition(SwingConstants.CENTER);           
        butonReportIndicators.setMaximumSize(new Dimension(33,33));
        butonReportIndicators.setMinimumSize(new Dimension(33,33));        
        butonReportIndicators.setVerticalTextPosition(SwingConstants.BOTTOM);
        butonReportIndicators.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butonReportIndicatorsActionPerformed(evt);
            }
        });
        toolbarExport.add(butonReportIndicators);

        buttonExportNick.setText(Keys.Exportar+" "+ Keys.Codigo);
        buttonExportNick.setFocusable(false);
        buttonExportNick.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExportNick.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExportNick.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportNickActionPerformed(evt);
            }
        });
        
        toolbarExport.add(buttonExportNick);

        jPanel1.add(toolbarExport);

        panelBarraHerramientas.add(jPanel1);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 14));

        labelModoTurno.setText("<Seleccion_Turno>");
        jPanel2.add(labelModoTurno);

        // This listener forwards to an empty handler; initValues adds the listener that starts
        // imports.
        shiftExpressCombobox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shiftExpressComboboxActionPerformed(evt);
            }
        });
        jPanel2.add(shiftExpressCombobox);

        panelBarraHerramientas.add(jPanel2);

        add(panelBarraHerramientas);

        jPanel3.setMinimumSize(new Dimension(879, 10));
        jPanel3.setPreferredSize(new Dimension(897, 700));
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.PAGE_AXIS));

        panelTree.setMaximumSize(new Dimension(350, 700));
        panelTree.setMinimumSize(new Dimension(350, 10));
        panelTree.setPreferredSize(new Dimension(350, 700));
        panelTree.setLayout(new BoxLayout(panelTree, BoxLayout.LINE_AXIS));
        panelSuperior.setLeftComponent(panelTree);
        
        panelTable.setBackground(new Color(255, 255, 255));

        panelDetenciones.setToolTipText("");
        panelDetenciones.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        panelDetenciones.setMinimumSize(new Dimension(495, 30));
        panelDetenciones.setName(""); // NOI18N
        panelDetenciones.setLayout(new BoxLayout(panelDetenciones, BoxLayout.PAGE_AXIS));

        stopControlPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        stopControlPanel.setMaximumSize(new Dimension(33183, 50));
        stopControlPanel.setLayout(new BoxLayout(stopControlPanel, BoxLayout.LINE_AXIS));

        toolbarStopControlCheck.setRollover(true);
       
        checkboxSelectAll.setFocusable(false);
        checkboxSelectAll.setHorizontalTextPosition(SwingConstants.CENTER);
        checkboxSelectAll.setVerticalTextPosition(SwingConstants.BOTTOM);
        checkboxSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxSelectAllActionPerformed(evt);
            }
        });
        toolbarStopControlCheck.add(checkboxSelectAll);

        stopControlPanel.add(toolbarStopControlCheck);

        toolbarStopControlValidate.setBorder(null);
        toolbarStopControlValidate.setRollover(true);

        buttonValidate.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/checkicon.png"))); // NOI18N
        buttonValidate.setToolTipText(Utilities.getString("Validar_detenciones_del_equipo"));
        buttonValidate.setFocusable(false);
        buttonValidate.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonValidate.setPreferredSize(new Dimension(30, 30));
        buttonValidate.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonValidate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonValidateActionPerformed(evt);
            }
        });

        toolbarStopControlValidate.add(buttonValidate);

        stopControlPanel.add(toolbarStopControlValidate);

        toolbarStopControlEdit.setRollover(true);

        buttonEditStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/edit_stop20.png"))); // NOI18N
        buttonEditStop.setToolTipText(Keys.get("descripcion_accion_editar"));
        buttonEditStop.setFocusable(false);
        buttonEditStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonEditStop.setPreferredSize(new Dimension(30, 30));
        buttonEditStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonEditStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonEditStopActionPerformed(evt);
            }
        });

        toolbarStopControlEdit.add(buttonEditStop);

        stopControlPanel.add(toolbarStopControlEdit);

        toolbarStopControlBasic.setRollover(true);

        buttonAddStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddStop.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddStop.setFocusable(false);
        buttonAddStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonAddStop.setPreferredSize(new Dimension(30, 30));
        buttonAddStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonAddStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddStopActionPerformed(evt);
            }
        });

        toolbarStopControlBasic.add(buttonAddStop);

        buttonCopyStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyStop.setToolTipText(Keys.get("Copiar"));
        buttonCopyStop.setFocusable(false);
        buttonCopyStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonCopyStop.setPreferredSize(new Dimension(30, 30));
        buttonCopyStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonCopyStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCopyStopActionPerformed(evt);
            }
        });

        toolbarStopControlBasic.add(buttonCopyStop);

        buttonPasteStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPasteStop.setToolTipText(Keys.get("Pegar"));
        buttonPasteStop.setFocusable(false);
        buttonPasteStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonPasteStop.setPreferredSize(new Dimension(30, 30));
        buttonPasteStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonPasteStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPasteStopActionPerformed(evt);
            }
        });

        toolbarStopControlBasic.add(buttonPasteStop);

        buttonRemoveStop.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemoveStop.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemoveStop.setFocusable(false);
        buttonRemoveStop.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonRemoveStop.setPreferredSize(new Dimension(30, 30));
        buttonRemoveStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonRemoveStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRemoveStopActionPerformed(evt);
            }
        });

        toolbarStopControlBasic.add(buttonRemoveStop);

        stopControlPanel.add(toolbarStopControlBasic);

        toolbarStopControlAdvanced.setRollover(true);

        buttonGroupStops.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/join.png"))); // NOI18N
        buttonGroupStops.setToolTipText(Keys.get("descripcion_accion_agrupar"));
        buttonGroupStops.setFocusable(false);
        buttonGroupStops.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonGroupStops.setPreferredSize(new Dimension(30, 30));
        buttonGroupStops.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonGroupStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonGroupStopsActionPerformed(evt);
            }
        });

        toolbarStopControlAdvanced.add(buttonGroupStops);        

        buttonBreakDown.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/desglosar2.png"))); // NOI18N
        buttonBreakDown.setToolTipText(Keys.get("descripcion_accion_desglosar"));
        buttonBreakDown.setFocusable(false);
        buttonBreakDown.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonBreakDown.setPreferredSize(new Dimension(30, 30));
        buttonBreakDown.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonBreakDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonBreakDownActionPerformed(evt);
            }
        });

        toolbarStopControlAdvanced.add(buttonBreakDown);

        buttonAutocomplete.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/autocompletar2.png"))); // NOI18N
        buttonAutocomplete.setToolTipText(Keys.get("descripcion_accion_autocompletar_DDL"));
        buttonAutocomplete.setFocusable(false);
        buttonAutocomplete.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonAutocomplete.setPreferredSize(new Dimension(30, 30));
        buttonAutocomplete.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonAutocomplete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAutocompleteActionPerformed(evt);
            }
        });

        toolbarStopControlAdvanced.add(buttonAutocomplete);

        buttonInherit.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/heredar.png"))); // NOI18N
        buttonInherit.setToolTipText(Keys.get("descripcion_accion_heredar_detencion"));
        buttonInherit.setFocusable(false);
        buttonInherit.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonInherit.setPreferredSize(new Dimension(30, 30));
        buttonInherit.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonInherit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonInheritActionPerformed(evt);
            }
        });

        toolbarStopControlAdvanced.add(buttonInherit);

        stopControlPanel.add(toolbarStopControlAdvanced);

        toolbarStopControlHistoric.setRollover(true);

        buttonInclude.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir1.png"))); // NOI18N
        buttonInclude.setToolTipText(Keys.get("descripcion_accion_incluir"));
        buttonInclude.setFocusable(false);
        buttonInclude.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonInclude.setPreferredSize(new Dimension(30, 30));
        buttonInclude.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonInclude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonIncludeActionPerformed(evt);
            }
        });

        toolbarStopControlHistoric.add(buttonInclude);

        buttonExclude.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir.png"))); // NOI18N
        buttonExclude.setToolTipText(Keys.get("descripcion_accion_excluir"));
        buttonExclude.setFocusable(false);
        buttonExclude.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonExclude.setPreferredSize(new Dimension(30, 30));
        buttonExclude.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonExclude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExcludeActionPerformed(evt);
            }
        });

        toolbarStopControlHistoric.add(buttonExclude);

        buttonStopHistory.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/historial2.png"))); // NOI18N
        buttonStopHistory.setToolTipText(Utilities.getString("tooltip_rmd_hisotrial"));
        buttonStopHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonStopHistoryActionPerformed(evt);
            }
        });

        toolbarStopControlHistoric.add(buttonStopHistory);

        stopControlPanel.add(toolbarStopControlHistoric);

        stopControlInfoPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        checkFilterDeletedStops.setText("<Mostrar_Eliminadas>");
        checkFilterDeletedStops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkFilterDeletedStopsActionPerformed(evt);
            }
        });
        stopControlInfoPanel.add(checkFilterDeletedStops);

        labelStopStatus.setText("<StopStatus>");
        stopControlInfoPanel.add(labelStopStatus);

        stopControlPanel.add(stopControlInfoPanel);

        panelDetenciones.add(stopControlPanel);

        scrollPaneTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPaneTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPaneTable.setAutoscrolls(true);
        scrollPaneTable.setMinimumSize(new Dimension(210, 210));
        scrollPaneTable.setPreferredSize(new Dimension(210, 210));
        panelDetenciones.add(scrollPaneTable);

        // Tab order is stops, performance, novelties, maintenance; initValues removes the
        // maintenance tab and any disabled data kind.
        panelTable.addTab(Utilities.getString("Detenciones"), panelDetenciones);

        panelRendimiento.setMinimumSize(new Dimension(321, 30));
        panelRendimiento.setLayout(new BoxLayout(panelRendimiento, BoxLayout.PAGE_AXIS));

        performanceControlPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        performanceControlPanel.setMaximumSize(new Dimension(32970, 50));
        performanceControlPanel.setMinimumSize(new Dimension(321, 45));
        performanceControlPanel.setPreferredSize(new Dimension(338, 45));
        performanceControlPanel.setLayout(new BoxLayout(performanceControlPanel, BoxLayout.LINE_AXIS));

        toolbarPerformanceControlCheck.setRollover(true);

        checkboxSelectAllPerformance.setFocusable(false);
        checkboxSelectAllPerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        checkboxSelectAllPerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        checkboxSelectAllPerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxSelectAllPerformanceActionPerformed(evt);
            }
        });
        toolbarPerformanceControlCheck.add(checkboxSelectAllPerformance);

        performanceControlPanel.add(toolbarPerformanceControlCheck);

        toolbarPerformanceControlValidate.setBorder(null);
        toolbarPerformanceControlValidate.setRollover(true);

        buttonValidatePerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/checkicon.png"))); // NOI18N
        buttonValidatePerformance.setToolTipText(Utilities.getString("Validar_perdidas_de_rendimiento_del_equipo"));
        buttonValidatePerformance.setFocusable(false);
        buttonValidatePerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonValidatePerformance.setPreferredSize(new Dimension(30, 30));
        buttonValidatePerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonValidatePerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonValidatePerformanceActionPerformed(evt);
            }
        });
        toolbarPerformanceControlValidate.add(buttonValidatePerformance);

        performanceControlPanel.add(toolbarPerformanceControlValidate);

        toolbarPerformanceControlBasic.setRollover(true);

        buttonAddPerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddPerformance.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddPerformance.setFocusable(false);
        buttonAddPerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonAddPerformance.setPreferredSize(new Dimension(30, 30));
        buttonAddPerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonAddPerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddPerformanceActionPerformed(evt);
            }
        });

        toolbarPerformanceControlBasic.add(buttonAddPerformance);

        buttonCopyPerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyPerformance.setToolTipText(Keys.get("Copiar"));
        buttonCopyPerformance.setFocusable(false);
        buttonCopyPerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonCopyPerformance.setPreferredSize(new Dimension(30, 30));
        buttonCopyPerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonCopyPerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCopyPerformanceActionPerformed(evt);
            }
        });

        toolbarPerformanceControlBasic.add(buttonCopyPerformance);

        buttonPastePerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPastePerformance.setToolTipText(Keys.get("Pegar"));
        buttonPastePerformance.setFocusable(false);
        buttonPastePerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonPastePerformance.setPreferredSize(new Dimension(30, 30));
        buttonPastePerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonPastePerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPastePerformanceActionPerformed(evt);
            }
        });

        toolbarPerformanceControlBasic.add(buttonPastePerformance);

        buttonRemovePerformance.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemovePerformance.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemovePerformance.setFocusable(false);
        buttonRemovePerformance.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonRemovePerformance.setPreferredSize(new Dimension(30, 30));
        buttonRemovePerformance.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonRemovePerformance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRemovePerformanceActionPerformed(evt);
            }
        });

        toolbarPerformanceControlBasic.add(buttonRemovePerformance);

        performanceControlPanel.add(toolbarPerformanceControlBasic);

        toolbarPerformanceControlHistoric.setRollover(true);

        buttonPerformanceHistory.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/revert32x32.png"))); // NOI18N
        buttonPerformanceHistory.setBorder(null);
        buttonPerformanceHistory.setFocusable(false);
        buttonPerformanceHistory.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonPerformanceHistory.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonPerformanceHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPerformanceHistoryActionPerformed(evt);
            }
        });
        toolbarPerformanceControlHistoric.add(buttonPerformanceHistory);

        performanceControlPanel.add(toolbarPerformanceControlHistoric);

        performanceControlInfoPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        labelProdStatus.setText("<PerformanceStatus>");
        performanceControlInfoPanel.add(labelProdStatus);

        performanceControlPanel.add(performanceControlInfoPanel);

        panelRendimiento.add(performanceControlPanel);

        scrollPanelTableProd.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableProd.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelRendimiento.add(scrollPanelTableProd);

        panelTable.addTab(Utilities.getString("Perdidas_por_Rendimiento"), panelRendimiento);

        panelNovelty.setMinimumSize(new Dimension(303, 30));
        panelNovelty.setLayout(new BoxLayout(panelNovelty, BoxLayout.PAGE_AXIS));

        noveltyControlPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        noveltyControlPanel.setMaximumSize(new Dimension(32970, 50));
        noveltyControlPanel.setMinimumSize(new Dimension(303, 45));
        noveltyControlPanel.setPreferredSize(new Dimension(320, 45));
        noveltyControlPanel.setLayout(new BoxLayout(noveltyControlPanel, BoxLayout.LINE_AXIS));

        toolbarNoveltyControlCheck.setRollover(true);

        checkboxSelectAllNovelty.setFocusable(false);
        checkboxSelectAllNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        checkboxSelectAllNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        checkboxSelectAllNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkboxSelectAllNoveltyActionPerformed(evt);
            }
        });
        toolbarNoveltyControlCheck.add(checkboxSelectAllNovelty);

        noveltyControlPanel.add(toolbarNoveltyControlCheck);

        toolbarNoveltyControlValidate.setBorder(null);
        toolbarNoveltyControlValidate.setRollover(true);

        buttonValidateNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/checkicon.png"))); // NOI18N
        buttonValidateNovelty.setToolTipText(Utilities.getString("Validar_perdidas_de_rendimiento_del_equipo"));
        buttonValidateNovelty.setFocusable(false);
        buttonValidateNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonValidateNovelty.setPreferredSize(new Dimension(30, 30));
        buttonValidateNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonValidateNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonValidateNoveltyActionPerformed(evt);
            }
        });
        toolbarNoveltyControlValidate.add(buttonValidateNovelty);

        noveltyControlPanel.add(toolbarNoveltyControlValidate);

        toolbarNoveltyControlBasic.setRollover(true);

        buttonAddNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddNovelty.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddNovelty.setFocusable(false);
        buttonAddNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonAddNovelty.setPreferredSize(new Dimension(30, 30));
        buttonAddNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonAddNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddNoveltyActionPerformed(evt);
            }
        });

        toolbarNoveltyControlBasic.add(buttonAddNovelty);

        buttonCopyNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyNovelty.setToolTipText(Keys.get("Copiar"));
        buttonCopyNovelty.setFocusable(false);
        buttonCopyNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonCopyNovelty.setPreferredSize(new Dimension(30, 30));
        buttonCopyNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonCopyNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCopyNoveltyActionPerformed(evt);
            }
        });

        toolbarNoveltyControlBasic.add(buttonCopyNovelty);

        buttonPasteNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPasteNovelty.setToolTipText(Keys.get("Pegar"));
        buttonPasteNovelty.setFocusable(false);
        buttonPasteNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonPasteNovelty.setPreferredSize(new Dimension(30, 30));
        buttonPasteNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonPasteNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPasteNoveltyActionPerformed(evt);
            }
        });
        toolbarNoveltyControlBasic.add(buttonPasteNovelty);

        buttonRemoveNovelty.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemoveNovelty.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemoveNovelty.setFocusable(false);
        buttonRemoveNovelty.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonRemoveNovelty.setPreferredSize(new Dimension(30, 30));
        buttonRemoveNovelty.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonRemoveNovelty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRemoveNoveltyActionPerformed(evt);
            }
        });

        toolbarNoveltyControlBasic.add(buttonRemoveNovelty);

        noveltyControlPanel.add(toolbarNoveltyControlBasic);

        toolbarNoveltyControlHistoric.setRollover(true);

        buttonNoveltyHistory.setIcon(new ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/revert32x32.png"))); // NOI18N
        buttonNoveltyHistory.setFocusable(false);
        buttonNoveltyHistory.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonNoveltyHistory.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonNoveltyHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonNoveltyHistoryActionPerformed(evt);
            }
        });
        toolbarNoveltyControlHistoric.add(buttonNoveltyHistory);

        noveltyControlPanel.add(toolbarNoveltyControlHistoric);

        noveltyControlInfoPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        labelNoveltyStatus.setText("<NovedadStatus>");
        noveltyControlInfoPanel.add(labelNoveltyStatus);

        noveltyControlPanel.add(noveltyControlInfoPanel);

        panelNovelty.add(noveltyControlPanel);

        scrollPanelTableNovelty.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableNovelty.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelNovelty.add(scrollPanelTableNovelty);

        panelTable.addTab(Utilities.getString("Novedades"), panelNovelty);

        panelMantenimiento.setMinimumSize(new Dimension(26, 30));
        panelMantenimiento.setLayout(new BoxLayout(panelMantenimiento, BoxLayout.LINE_AXIS));

        labelTableMant.setFont(new Font("Tahoma", 1, 11));
        labelTableMant.setHorizontalAlignment(SwingConstants.CENTER);
        labelTableMant.setText(" ");
        labelTableMant.setVerticalAlignment(SwingConstants.TOP);
        panelMantenimiento.add(labelTableMant);

        scrollPanelTableMant.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableMant.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelMantenimiento.add(scrollPanelTableMant);

        panelTable.addTab(Utilities.getString("Mantenimiento"), panelMantenimiento);

        panelSuperior.setRightComponent(panelTable);

        jPanel3.add(panelSuperior);

        jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.LINE_AXIS));

        btnTreeToggle.setText("<>");
        jPanel7.add(btnTreeToggle);

        jPanel3.add(jPanel7);

        add(jPanel3);

        panelInferior.setPreferredSize(new Dimension(577, 25));
        // The status bar splits into three equal cells for equipment, import window and user.
        panelInferior.setLayout(new GridLayout(1, 3));

        statusBarEquipment.setBackground(new Color(204, 204, 204));
        statusBarEquipment.setBorder(BorderFactory.createEtchedBorder());
        statusBarEquipment.setLayout(new FlowLayout(FlowLayout.LEFT));

        labelEquipment.setText("<EquipmentStatusBar>");
        statusBarEquipment.add(labelEquipment);

        panelInferior.add(statusBarEquipment);

        statusBarImport.setBackground(new Color(204, 204, 204));
        statusBarImport.setBorder(BorderFactory.createEtchedBorder());

        labelImport.setText("<ImportSatusBar>");
        statusBarImport.add(labelImport);

        panelInferior.add(statusBarImport);

        statusBarUser.setBackground(new Color(204, 204, 204));
        statusBarUser.setBorder(BorderFactory.createEtchedBorder());
        statusBarUser.setLayout(new FlowLayout(FlowLayout.RIGHT));

        labelUser.setText("<UserStatusBar>");
        statusBarUser.add(labelUser);

        panelInferior.add(statusBarUser);

        add(panelInferior);
    }

	/**
	 * Checking the box marks all stop rows; unchecking only clears the table selection.
	 */
	private void checkboxSelectAllActionPerformed(ActionEvent evt) {
		if (checkboxSelectAll.isSelected()) {
			stopTable.selectAllRData(true);
		} else {
			stopTable.clearSelection();
		}
	}

	private void buttonValidateActionPerformed(ActionEvent evt) {
		validateRMDData();
	}

	private void buttonEditStopActionPerformed(ActionEvent evt) {
		editStopData();
	}

	/**
	 * Adding a stop makes the grid exportable.
	 */
	private void buttonAddStopActionPerformed(ActionEvent evt) {
		addStopData();
		setEnabledExportStopsComponents(true);
	}

	private void buttonCopyStopActionPerformed(ActionEvent evt) {
		copyStopData();
	}

	private void buttonPasteStopActionPerformed(ActionEvent evt) {
		pasteStopData();
	}

	private void buttonRemoveStopActionPerformed(ActionEvent evt) {
		removeStopData();
	}

	private void buttonGroupStopsActionPerformed(ActionEvent evt) {
		groupData();
	}

	private void buttonBreakDownActionPerformed(ActionEvent evt) {
		disjoinData();
	}

	private void buttonAutocompleteActionPerformed(ActionEvent evt) {
		autoCompleteData();
	}

	private void buttonInheritActionPerformed(ActionEvent evt) {
		inheritData();
	}

	private void buttonIncludeActionPerformed(ActionEvent evt) {
		includeRMDData();
	}

	private void buttonExcludeActionPerformed(ActionEvent evt) {
		excludeRMDData();
	}

	/**
	 * The import status is refreshed after the sources dialog returns so it shows the dialog's
	 * current mode and window.
	 */
	private void buttonSourcesConfigurationActionPerformed(ActionEvent evt) {
		sourcesDialog.showMe();
		updateImportStatusBar();
	}

	private void buttonSaveConfigurationActionPerformed(ActionEvent evt) {
		if (sourcesDialog.isEnabledImport() || preferencesDialog.isEnabledImport()) {
			savePluginData();
			saveChanges();
		}
	}

	private void buttonImportDataActionPerformed(ActionEvent evt) {
		LOG.debug("Antes de this.importData(true);");
		importData(true);
		LOG.debug("Despues de this.importData(true);");

	}

	/**
	 * Same sequence as the database import menu item.
	 */
	private void buttonImportFromDBActionPerformed(ActionEvent evt) {
		Utilities.runIndeterminateTask(null, checkConnectionTask);
		updateImportStatusBar();
		importDataFromDB();
	}

	private void buttonIncludeStopsActionPerformed(ActionEvent evt) {
	}

	private void buttonExcludeStopsActionPerformed(ActionEvent evt) {
		exludeAllStops();
	}

	private void buttonValidateStopsActionPerformed(ActionEvent evt) {
		validateAllRMDStops();
	}

	private void buttonCleanDataActionPerformed(ActionEvent evt) {
		clearDataFromGrid(true);
	}

	private void buttonSendAdvertisementsActionPerformed(ActionEvent evt) {
		sendNotices();
	}

	/**
	 * Looks for a connected source matching the notice label or the alternate SOAP label; the last
	 * match in map order is used and null is passed when none matches. The selected stop's notice
	 * number pre-fills the viewer unless it is the not-configured marker.
	 */
	private void buttonReadAdvertisementsActionPerformed(ActionEvent evt) {
		Utilities.runIndeterminateTask(null, checkConnectionTask);
		ISource genSource = null;
		Set<Map.Entry<String, ISource>> entrySet = mapSource.entrySet();
		for (Iterator<Map.Entry<String, ISource>> iterator = entrySet.iterator(); iterator.hasNext();) {
			ISource source = iterator.next().getValue();
			String label = source.getDescriptorName();
			if (source.isSuccessfullyConnected()) {
				if (label == (isSAPSimulated ? "SAP_SIM" : "SAP")) {
					genSource = mapSource.get(label);
				}
				if (label == "EllipseSOAP") {
					genSource = mapSource.get("EllipseSOAP");
				}
			}
		}
		String numeroAviso = "";
		int row = stopTable.getSelectedRow();
		if (row != -1) {
			IRMDStop selectedStop = stopTable.getRDataTableModel().getRow(row);
			if (!selectedStop.getAviso().equals(Keys.NO_CONFIGURADO)) {
				numeroAviso = selectedStop.getAviso();
			}
		}
		VisualizeNoticeAux visiualizeNotice = new VisualizeNoticeAux(null, checkConnectionTask, genSource, numeroAviso);
		visiualizeNotice.showMe();
	}

	private void buttonComplementActionPerformed(ActionEvent evt) {
		Utilities.runIndeterminateTask(null, checkConnectionTask);
		complementStops();
	}

	private void buttonSaveDataActionPerformed(ActionEvent evt) {
		buttonSaveDataAction();
	}

	private void buttonSyncronizeActionPerformed(ActionEvent evt) {
		Utilities.runIndeterminateTask(null, checkConnectionTask);
		syncronize();
	}

	/**
	 * Sorts all tables, opens the shift report, then calls sortByLast on the stop table after the
	 * dialog returns.
	 */
	private void buttonExportPDFActionPerformed(ActionEvent evt) {
		stopTable.autoSort();
		performanceTable.autoSort();
		noveltyTable.autoSort();
		RMDInformeTurnoMainDialog it = new RMDInformeTurnoMainDialog(null, chain, stopTable.getRDataTableModel(),
				performanceTable.getRDataTableModel(), noveltyTable.getRDataTableModel(), mapProduction, sourcesDialog,
				processorManager);
		it.showMe();
		stopTable.sortByLast();
	}

	private void buttonExportCSVActionPerformed(ActionEvent evt) {
		stopTable.autoSort();
		performanceTable.autoSort();
		noveltyTable.autoSort();
		exportDataFromTableToFile();
	}

	/**
	 * Tables are sorted before the repository export, as before the CSV and report exports.
	 */
	private void buttonExportRMESActionPerformed(ActionEvent evt) {
		stopTable.autoSort();
		performanceTable.autoSort();
		noveltyTable.autoSort();
		updateRMESRepository();
	}

	private void checkboxSelectAllPerformanceActionPerformed(ActionEvent evt) {
		if (checkboxSelectAllPerformance.isSelected()) {
			performanceTable.selectAllRData(true);
		} else {
			performanceTable.clearSelection();
		}
	}

	/**
	 * Adding a performance row makes the grid exportable.
	 */
	private void buttonAddPerformanceActionPerformed(ActionEvent evt) {
		addPerformanceData();
		updateEquipmentStatusBar();
		setEnabledExportStopsComponents(true);
	}

	private void buttonCopyPerformanceActionPerformed(ActionEvent evt) {
		copyPerformanceData();
		updateEquipmentStatusBar();
	}

	private void buttonPastePerformanceActionPerformed(ActionEvent evt) {
		pastePerformanceData();
	}

	private void buttonRemovePerformanceActionPerformed(ActionEvent evt) {
		removePerformanceData();
		updateEquipmentStatusBar();
	}

	private void buttonValidatePerformanceActionPerformed(ActionEvent evt) {
		validatePData();
	}

	private void checkboxSelectAllNoveltyActionPerformed(ActionEvent evt) {
		if (checkboxSelectAllNovelty.isSelected()) {
			noveltyTable.selectAllRData(true);
		} else {
			noveltyTable.clearSelection();
		}
	}

	private void buttonValidateNoveltyActionPerformed(ActionEvent evt) {
		validateNData();
	}

	private void buttonAddNoveltyActionPerformed(ActionEvent evt) {
		noveltyTable.addRMDData();
		tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
		setEnabledExportStopsComponents(true);
	}

	private void buttonCopyNoveltyActionPerformed(ActionEvent evt) {
		copyNoveltyData();
		updateEquipmentStatusBar();
	}

	private void buttonPasteNoveltyActionPerformed(ActionEvent evt) {
		pasteNoveltyData();
	}

	private void buttonRemoveNoveltyActionPerformed(ActionEvent evt) {
		noveltyTable.removeRMDData();
		tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
	}

	/**
	 * Opens the stop history for the selected stop, paired with the source stop of the same stop
	 * code under the selected node; the last match wins and null is passed if none. Source stops
	 * must exist for that nickname. The table, tree and status bar are refreshed afterwards
	 * whether or not the warehouse was connected.
	 */
	private void buttonStopHistoryActionPerformed(ActionEvent evt) {
		if (stopTable.getSelectedRow() >= 0) {
			Utilities.runIndeterminateTask(null, checkConnectionTask);
			IRMDStop selectedStop = stopTable.getSelectedStop();
			IRMDStop sourcesStop;
			String labelWarehouse = sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			if (warehouse.isSuccessfullyConnected()) {
				List<IRMDStop> stops = mapStopsSources.get(getSelectedNode().getNickname());
				sourcesStop = null;
				for (IRMDStop sstop : stops) {
					if (sstop.getCodigoDetencion().equals(selectedStop.getCodigoDetencion())) {
						sourcesStop = sstop;
					}
				}
				RMDHistoricStopView hStopView = new RMDHistoricStopView(null, warehouse, selectedStop, sourcesStop,
						sourcesDialog.getEndDate());
				hStopView.showMe();
			} else {
				JOptionPane.showMessageDialog(this, Keys.get("No_se_pudo_establecer_la_conexion_con_la_fuente_de_datos"),
						Keys.Error, JOptionPane.WARNING_MESSAGE);
			}
			stopTable.getRDataTableModel().fireTableDataChanged();
			tree.fireTableStructureChanged();
			updateEquipmentStatusBar();
			stopTable.updateUI();
		}
	}

	/**
	 * Opens the history of the selected performance loss when the warehouse is connected and
	 * refreshes the table either way.
	 */
	private void buttonPerformanceHistoryActionPerformed(ActionEvent evt) {
		if (performanceTable.getSelectedRow() >= 0) {
			Utilities.runIndeterminateTask(null, checkConnectionTask);
			String labelWarehouse = sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			if (warehouse.isSuccessfullyConnected()) {
				RMDHistoricPerformanceView hPerfView = new RMDHistoricPerformanceView(null, warehouse,
						performanceTable.getSelectedPerformance());
				hPerfView.showMe();
			} else {
				JOptionPane.showMessageDialog(this, Keys.get("No_se_pudo_establecer_la_conexion_con_la_fuente_de_datos"),
						Keys.Error, JOptionPane.WARNING_MESSAGE);
			}
			performanceTable.updateUI();
		}
	}

	private void buttonNoveltyHistoryActionPerformed(ActionEvent evt) {
		if (noveltyTable.getSelectedRow() >= 0) {
			Utilities.runIndeterminateTask(null, checkConnectionTask);
			String labelWarehouse = sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			if (warehouse.isSuccessfullyConnected()) {
				RMDHistoricNoveltyView hNovelView = new RMDHistoricNoveltyView(null, warehouse,
						noveltyTable.getSelectedNovelty());
				hNovelView.showMe();
			} else {
				JOptionPane.showMessageDialog(this, Keys.get("No_se_pudo_establecer_la_conexion_con_la_fuente_de_datos"),
						Keys.Error, JOptionPane.WARNING_MESSAGE);
			}
			noveltyTable.updateUI();
		}
	}

	private void buttonICTActionPerformed(ActionEvent evt) {
		RMDInformeConsolidadoMainDialog ict = new RMDInformeConsolidadoMainDialog(null, chain, sourcesDialog,
				processorManager);
		ict.showMe();

	}

	/**
	 * The checkbox value is passed straight to the stop table filter.
	 */
	private void checkFilterDeletedStopsActionPerformed(ActionEvent evt) {
		stopTable.filter(checkFilterDeletedStops.isSelected());
	}

	/**
	 * The indicator report receives the stop map and the sources dialog window as an interval.
	 */
	private void butonReportIndicatorsActionPerformed(ActionEvent evt) {
		IInterval inter = new Interval(sourcesDialog.getStartDate(), sourcesDialog.getEndDate());
		RMDReporteIndicadoresMainDialog reportDialog = new RMDReporteIndicadoresMainDialog(null, true, chain, mapStops,
				inter);
		reportDialog.setVisible(true);

	}

	private void shiftExpressComboboxActionPerformed(ActionEvent evt) {
	}

	/**
	 * Stores the checkbox state in the chain's export-nick flag.
	 */
	private void buttonExportNickActionPerformed(ActionEvent evt) {
		chain.setExportNickDataFill(buttonExportNick.isSelected());
	}
}
