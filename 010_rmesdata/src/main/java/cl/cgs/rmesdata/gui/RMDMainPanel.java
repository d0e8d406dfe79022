package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.RMDIFrameComplementStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDIFrameImportStopsFromSourcesTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.UpdateForSelectedTask;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.time.RMDTimeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.utilities.RMDGeneralActionManager;
import java.awt.Window;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class RMDMainPanel extends javax.swing.JPanel {

    /*
    CONSTANTES
     */
    private static final PluginLogger LOG = PluginServices.getLogger(RMDMainPanel.class);
    public final static String EXIT = "EXIT";

    // REFERENCIA AL FRAME PADRE
    private Window window;

    private Chain chain;
    private RMDTree tree;

    private RMDStopTable stopTable;
    private RMDPerformanceTable performanceTable;
    private RMDNoveltyTable noveltyTable;

    // ESCONDER DETENCIONES
    private Map<String, List<IRMDStop>> mapStops;
    private Map<String, List<IRMDStop>> mapStopsDB;
    private Map<String, List<IRMDStop>> mapStopsSources;
    private Map<String, List<IRMDStop>> mapStopsHidden;
    private Map<String, List<IRMDStop>> mapStopsHiddenDB;

    private Map<String, List<IRMDNovelty>> mapNovelty;
    private Map<String, List<IRMDNovelty>> mapNoveltyDB;

    private Map<String, List<IRMDPerformance>> mapPerformance;
    private Map<String, List<IRMDPerformance>> mapPerformanceSource;
    private Map<String, List<IRMDPerformance>> mapPerformanceDB;

    private Map<String, List<RMDProduction>> mapProduction;

    private Map<String, IStopExtractor> mapStopExtractor;
    private Map<String, ISource> mapSource;

    private List<Integer> stopImportedIndexes;
    private List<Integer> performanceImportedIndexes;
    private List<Integer> noveltyImportedIndexes;

    // MANEJO DE CONFIGURACIONES
    private Map<String, RMDConfiguration> configurations;

    // DIALOGOS
    private RMDSourcesDialog sourcesDialog;
    private RMDPreferencesDialog preferencesDialog;
    private RMDIFrameEditStopDialog editStopDialog;
    private RMDIFrameEditStopDialog multipleEditStopDialog;

    // VARIABLES ESTADISTICAS DE CONTEO
    private Date lastDate = null;
    private int[] nServer;
    private int totalImportedDets = 0;
    private int totalImportedPerfs = 0;
    private int totalImportedNovs = 0;
    private int nSourceDets = 0;
    private int nDetsToExport = 0;

    private RMDProcessorManager processorManager;
    private CheckConnectionsTask checkConnectionTask;

    private RMDIFrameComplementStopsTask rMDComplementStopsTaskIFrame;
    private RMDIFrameImportStopsFromSourcesTask rMDIFrameImportStopsFromSourcesTask;
    private UpdateForSelectedTask updateForSelectedTask;
    private Timer timer = new Timer();
    private Date autoStartDate;
    private Date lastImportTime = Calendar.getInstance().getTime();
    private int ttNullWarnings = 0;

    private final String IMPORT = RMDPropertiesManager.getValue(0, "IMPORT");
    private final boolean isSAPSimulated = Boolean.parseBoolean(RMDPropertiesManager.getValue(0, "SIMULATED"));

    private final JMenuBar menubar = new javax.swing.JMenuBar();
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

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public RMDMainPanel(Window window, Chain chain) {

        this.window = window;
        this.chain = chain;
        initComponents();
        RMDGeneralActionManager.init();
        RMDTimeManager.init();
        initMenubar();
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

    private void checkSpecialStatus() {
        RMDDataManager manager = RMDDataManager.getInstance();
        String msg = RMDPropertiesManager.getValue(0, "MENSAJE_ADVERTENCIA_RESTRICCION_IMPORT");

        if (manager.getData().isImporRestrictionEnabled()
                && msg != null && !msg.equals("")) {
            Utilities.showWarn(this, msg);
        }
    }

}
