/*
 * Runs the main window of the stop and performance data module: a subsystem tree beside a stop
 * table and a performance table, with toolbar buttons and menu items routed to import, edit,
 * validate, export and save actions. Data enters from configured sources or the warehouse database
 * through RMDProcessorManager, which receives the same map instances the table models are built
 * from. After each bulk change the stop table is rebuilt, the tree is re-activated so its cell
 * editor uses the new models, and the tree is refreshed. Long work runs as IndeterminateMesTask
 * instances whose results are read from fields afterwards, and a Timer drives periodic automatic
 * imports.
 */
package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.exported.exportFileChooser.MesDataFileChooser;
import cl.cgs.rmes.exported.exportFileChooser.MesSaveCSVFileChooser;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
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
import cl.cgs.rmes.main.MainSystem;
import cl.cgs.rmes.main.storage.RMESSaveFileException;
import cl.cgs.rmes.main.storage.StorageOdb;
import cl.cgs.rmes.main.storage.StorageUtilities;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmes.utilities.table.action.TableSelectAllAction;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.ComplementStopsTask;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.ImportStopsFromSourcesTask;
import cl.cgs.rmesdata.extract.stops.PeriodicImportStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.extract.stops.UpdateForSelectedTask;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditDoubleToleranceDialog;
import cl.cgs.rmesdata.gui.dialog.form.AutoEditToleranceDialog;
import cl.cgs.rmesdata.gui.dialog.form.BreakdownDialog;
import cl.cgs.rmesdata.gui.dialog.form.InformationMessageDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDAddStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.VisualizeNoticeAux;
import cl.cgs.rmesdata.load.notice.INoticeLoader;
import cl.cgs.rmesdata.load.notice.NoticeBasicLoaderFactory;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfReportSelector;
import cl.cgs.rmesdata.load.repository.RMDRepositoryLoader;
import cl.cgs.rmesdata.load.repository.RMDRepositoryPreparerTask;
import cl.cgs.rmesdata.load.repository.RMDRepositoryRestoreTask;
import cl.cgs.rmesdata.load.sap.ISAPLoader;
import cl.cgs.rmesdata.load.sap.SAPBasicLoaderFactory;
import cl.cgs.rmesdata.load.warehouse.performance.IPerformanceLoader;
import cl.cgs.rmesdata.load.warehouse.performance.PerformanceBasicLoaderFactory;
import cl.cgs.rmesdata.load.warehouse.stops.IStopLoader;
import cl.cgs.rmesdata.load.warehouse.stops.StopBasicLoaderFactory;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.NoCatalogueException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.exception.StopExtractorException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.performance.action.RMDAddPerformanceAction;
import cl.cgs.rmesdata.transform.table.performance.action.RMDCopyPerformanceAction;
import cl.cgs.rmesdata.transform.table.performance.action.RMDDeletePerformanceAction;
import cl.cgs.rmesdata.transform.table.performance.action.RMDPastePerformanceAction;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.transform.tree.RMDTreeCellEditor;
import cl.cgs.rmesdata.utilities.MapUtilities;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;

/**
 * Dialogo principal del modulo de datos RMD.
 */
@SuppressWarnings("serial")
public class RMDMainDialog extends javax.swing.JDialog {

    /**
     * Plugin logger for this dialog; import and complement failures are written here at debug
     * level, automatic import windows at info level, and task errors at error level, while
     * database and SAP writer failures go to java.util.logging instead.
     */
    private static final PluginLogger LOG = 
                PluginServices.getLogger(RMDMainDialog.class);
    
	/**
	 * Variables Relacionadas al modelo del Loader
	 */
	/**
	 * Cadena de la cual se obtiene el subsistema raiz
	 */
    private Chain chain;
    //Contiene la estructura de arbol de la tabla de detenciones
    private RMDTree tree;

    //Contiene las detenciones con fechas para visualizar e interactuar con el usuario.
	/** Modelo Tabla Detenciones */
    private RMDStopTable stopTable;
	/** Modelo Tabla Desempeno */
    private RMDPerformanceTable performanceTable;

    // Mapa de las detenciones mostradas en la tabla
    private Map<String, List<IRMDStop>> mapStops;
    /**
     * Stops read from the warehouse database, kept apart from the shown and source maps; this
     * instance is handed both to RMDProcessorManager and to every new RMDStopTableModel, and
     * clearMapStopsData empties its lists in place.
     */
    private Map<String, List<IRMDStop>> mapStopsDB;
    /**
     * Stops extracted from the configured data sources; like mapStopsDB it is passed to
     * RMDProcessorManager and to each rebuilt stop table model, and its lists are emptied in place
     * by clearMapStopsData rather than the map being replaced.
     */
    private Map<String, List<IRMDStop>> mapStopsSources;
    // Mapa de las detenciones ocultas
    private Map<String, List<IRMDStop>> mapStopsHidden;
    // Mapa de los performance cargados
    private Map<String, List<IRMDPerformance>> mapPerformance; //Datos de grilla
    /**
     * Performance records loaded from the warehouse database, passed only to RMDProcessorManager;
     * the performance table model is built from mapPerformance instead.
     */
    private Map<String, List<IRMDPerformance>> mapPerformanceDB; //Datos de DB
    /**
     * Performance records taken from the data sources, handed to RMDProcessorManager together with
     * the grid and database performance maps.
     */
    private Map<String, List<IRMDPerformance>> mapPerformanceSource;
    /**
     * Stop extractors keyed by source descriptor name; complementStopsFromSources fills it only
     * when it finds it empty, so later calls reuse the extractors created on the first call.
     */
    private Map<String, IStopExtractor> mapStopExtractor;
    // Mapa de fuentes
	/** Mapa de las Fuentes */
    private Map<String, ISource> mapSource;
    // Permite saber qué detenciones (índices) fueron cargadas correctamente
    private List<Integer> stopImportedIndexes;
    // Permite saber qué performance (índices) fueron cargados correctamente
    private List<Integer> performanceImportedIndexes;
    
    /**
     * Named RMDConfiguration objects from the persisted plugin data; the complement loop and the
     * SAP export loop both run once per entry, so each entry multiplies the work done per source.
     */
    private Map<String, RMDConfiguration> configurations;
    
	/** Dialogo de configuracion de Fuentes */
    private RMDSourcesDialog sourcesDialog;
	/** Dialogo de configuracion del Sistema */
    private RMDPreferencesDialog preferencesDialog; 
    /**
     * Created once in initValues and reused: editStopData calls setValues with the current table,
     * tree and node before each showMe, so no state from an earlier edit is relied upon.
     */
    private RMDEditStopDialog editStopDialog;
    
    /**
     * When not null, replaces the dialog start date as the start of the source extraction in
     * importStopsFromDBandDataSources, and the cross-check that follows then uses that same start.
     */
    private Date lastDate = null;
    /**
     * Result of extractDataFromDB as a two-element array: index 0 counts filtered stops and index
     * 1 filtered performance losses. It is assigned inside a background task and read right after
     * that task is run; a zero-filled array replaces it on extraction failure.
     */
    private int nServer[];
	/** Numero de Detenciones Totales desde FUENTES */
    private int nSourceDets = 0;
	/**
	 * Count of validated stops found by extractStopsFromDBToExport; assigned inside the import
	 * task and read afterwards to decide whether the stops are exported to the RMES repository.
	 */
	private int nDetsToExport = 0;	// cantidad de detenciones validadas encontradas para exportar
    
    /**
     * Central processor built once in initValues from the maps, tree and root subsystem;
     * extraction, cross-checking, hidden data, validation, exclusion, notice generation and
     * clearing of the grid all go through it.
     */
    private RMDProcessorManager processorManager;
    
	/** Tarea para chequear las conexiones con las bases de datos */
    private CheckConnectionsTask checkConnectionTask;
    /**
     * Complement task built once with this dialog and a false flag, run by
     * automaticImportStopsFromSources after a successful automatic source import.
     */
    private ComplementStopsTask complementStopsTask;
    /**
     * Reused task that imports from sources; automaticImportStopsFromSources reads its total count
     * after running it.
     */
    private ImportStopsFromSourcesTask importStopsFromSourcesTask;
    /**
     * Reused task for non-initial selection changes: updateForSelected sets the selected node on
     * it before each run.
     */
    private UpdateForSelectedTask updateForSelectedTask;
    
	/*
	 * Timer para ejecutar procesos períodicos en segundo plano
	 */
	/** Timer que se reinicia al limpiar la grilla */
    private Timer timer = new Timer();
    /**
     * Start of the next automatic import window. importStopsFromSources(true) imports from here to
     * now and, on success, moves it to that same "now", so consecutive timer runs cover adjacent
     * windows, e.g. 08:00–10:00 and then 10:00–10:05.
     */
    private Date autoStartDate;
    
    /**
     * Import mode from the properties; only the exact text "AUTOMATIC" lets
     * importStopsFromDBandDataSources schedule the periodic import task, and any other value
     * leaves imports manual.
     */
    private final String IMPORT = 
            RMDPropertiesManager.getValue(0, "IMPORT");   
    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or other
     * value makes every SAP lookup use the "SAP" key instead of "SAP_SIM".
     */
    private final boolean isSAPSimulated = 
            Boolean.parseBoolean(RMDPropertiesManager.getValue(
                    6, "SIMULATED"));

    private JButton buttonAddPerformance;
    private JButton buttonAddStop;
    private JButton buttonAutocomplete;
    private JButton buttonBreakDown;
    private JButton buttonCleanStops;
    private JButton buttonComplement;
    private JButton buttonCopyPerformance;
    private JButton buttonCopyStop;
    private JButton buttonEditStop;
    private JButton buttonExclude;
    private JButton buttonExcludeStops;
    private JButton buttonExportCSV;
    private JButton buttonExportPDF;
    private JButton buttonExportRMES;
    private JButton buttonGroupStops;
    private JButton buttonImportFromDB;
    private JButton buttonImportStops;
    private JButton buttonInclude;
    private JButton buttonIncludeStops;
    private JButton buttonInherit;
    private JButton buttonPastePerformance;
    private JButton buttonPasteStop;
    private JButton buttonReadAdvertisements;
    private JButton buttonRemovePerformance;
    private JButton buttonRemoveStop;
    private JButton buttonSaveConfiguration;
    /**
     * Starts disabled and is switched by both setEnabledImportStopsComponents and
     * setEnabledExportStopsComponents, so whichever of those runs last decides its state; for
     * spectators neither touches it.
     */
    private JButton buttonSaveStops;
    private JButton buttonSendAdvertisements;
    private JButton buttonSourcesConfiguration;
    private JButton buttonSyncronize;
    private JButton buttonValidate;
    /**
     * Visible only when RMDCredentialManager.enabledJefeTurno() is true and disabled for
     * spectators; runs validation of every stop in the plant through validateAllRMDStops.
     */
    private JButton buttonValidateStops;
	/** Checkbox para seleccionar todo el desempeno */
    private JCheckBox checkboxSelectAllPerformance;
	/** Checkbox para seleccionar todas las detenciones */
    private JCheckBox checkboxSelectAllStops;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JToolBar jToolBar1;
    private JToolBar jToolBar10;
    private JToolBar jToolBar11;
    private JToolBar jToolBar12;
    private JToolBar jToolBar13;
    private JToolBar jToolBar14;
    private JToolBar jToolBar15;
    private JToolBar jToolBar16;
    private JToolBar jToolBar18;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    private JToolBar jToolBar5;
    private JToolBar jToolBar6;
    private JToolBar jToolBar7;
    private JToolBar jToolBar8;
    private JToolBar jToolBar9;
    /**
     * Left status bar cell, filled by updateEquipmentStatusBar with the selected node and its
     * included/total stop counts.
     */
    private JLabel labelEquipment;
    /**
     * Middle status bar cell, filled by updateImportStatusBar with the import mode and the date
     * range from the sources dialog.
     */
    private JLabel labelImport;
    private JLabel labelTableMant;
    /**
     * Right status bar cell, filled by updateUserStatusBar with the user name and profile text.
     */
    private JLabel labelUser;
    private JMenu menuAccion;
    private JMenu menuArchivo;
    private JMenu menuEditar;
    private JMenu menuExportar;
    private JMenu menuGrilla;
    private JMenu menuImportar;
    private JMenuItem menuItemActualizarAlmacen;
    private JMenuItem menuItemClose;
    private JMenuItem menuItemComplementar;
    private JMenuItem menuItemConfigurar;
    private JMenuItem menuItemEnviarAvisos;
    private JMenuItem menuItemExcluir;
    private JMenuItem menuItemExpDetCSV;
    private JMenuItem menuItemExpDetPDF;
    private JMenuItem menuItemExpDetRMES;
    private JMenuItem menuItemGuardar;
    private JMenuItem menuItemImpDetBaseDatos;
    private JMenuItem menuItemImpDetFuentesDatos;
    private JMenuItem menuItemImportarDetenciones;
    private JMenuItem menuItemIncluir;
    private JMenuItem menuItemLeerAviso;
    private JMenuItem menuItemLimpiarGrilla;
    private JMenuItem menuItemPreferencias;
    private JMenuItem menuItemSincronizar;
    private JMenuItem menuItemValidar;
    private JPanel panelBarraHerramientas;
    private JPanel panelDetenciones;
    private JPanel panelInferior;
    private JPanel panelMantenimiento;
    private JPanel panelRendimiento;
    private JSplitPane panelSuperior;
    /**
     * Tabbed pane with stop, performance and maintenance tabs; initValues always removes the
     * maintenance tab and removes the performance tab when performance is disabled in the
     * properties.
     */
    private JTabbedPane panelTable;
    /**
     * Left side of the split pane; initDataTreePanel adds a TTPanel wrapping the tree here.
     */
    private JPanel panelTree;
    /**
     * Scroll pane whose viewport is replaced with a new RMDStopTable each time initStopTablePanel
     * runs.
     */
    private JScrollPane scrollPaneTable;
    private JScrollPane scrollPanelTableMant;
    /**
     * Scroll pane holding the performance table; it also carries the same popup menu as the table
     * so the menu opens over empty viewport area.
     */
    private JScrollPane scrollPanelTableProd;
    
    /**
     * Builds widgets, initializes credentials, applies texts and role rules, then loads data, in
     * that order: i18N reads roles from RMDCredentialManager, so init must precede it, and
     * initValues works on panels that initComponents creates. The modal argument reaches JDialog,
     * but initComponents then calls setModal(true), so the dialog ends modal either way.
     */
    public RMDMainDialog(java.awt.Frame parent, boolean modal) 
            throws SQLException {
        super(parent, modal);
        
        initComponents();
        RMDCredentialManager.init();
        i18N();
        initValues();
    }
    
    /**
     * Loads the workspace chain and catalogues, creates the empty data maps, then wires tree,
     * processor manager, tables and tasks. The tree must exist before RMDProcessorManager is built
     * because it is passed in, and the manager must exist before initStopTablePanel, which asks it
     * for hidden data.
     */
    private void initValues() {
        // Zero initial delay on the shared ToolTipManager makes the tooltips of the icon buttons
        // appear at once; this setting applies to every Swing component in the application.
        ToolTipManager.sharedInstance().setInitialDelay(0);

        // The chain of the workspace selected in RMDDataManager's context is the root of
        // everything shown; it must be set before setCatalogues and initDataTreePanel, which both
        // read it.
        chain = RMDDataManager.getInstance().getContext().getSelectedWorkspace()
            .getChain();
        setCatalogues(chain);

        // All data maps start empty here; these instances are then passed to RMDProcessorManager
        // and the table models, so they must be created before either is built.
        mapStops = new HashMap<>();
        mapStopsDB = new HashMap<>();
        mapStopsSources = new HashMap<>();
        mapStopsHidden = new HashMap<>();
        mapPerformance = new HashMap<>();
        mapPerformanceDB = new HashMap<>();
        mapPerformanceSource = new HashMap<>();
        mapStopExtractor = new HashMap<>();

        //------------------------------------------------------
        // Parte I: Preparar arbol
        //------------------------------------------------------
        initDataTreePanel();

        //------------------------------------------------------
        // Parte II: Preparar RMDProcessorManager
        //------------------------------------------------------
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        // Data sources and configurations come from the persisted plugin data, so changes made
        // through the sources and preferences dialogs act on these same objects.
        mapSource = rDataManager.getData().getMapDataSource();
        configurations = rDataManager.getData().getConfigurations();
        
        // The sources dialog gets the data sources and the chain's workday time; its start date,
        // end date and mode later decide every import range and the status bar text.
        sourcesDialog = new RMDSourcesDialog(this, mapSource, 
            chain.getWorkdayTime());
        preferencesDialog = new RMDPreferencesDialog((java.awt.Frame)
                super.getParent(), chain);

        // The edit dialog is owned by this dialog's parent frame and is modal, so editStopData
        // blocks until the user closes it.
        editStopDialog = new RMDEditStopDialog((Frame) getParent(), true);

        // Todo se unifica en RMDProcessorManager
        processorManager = new RMDProcessorManager(mapSource, mapStopExtractor, 
        		configurations, 
        		mapStopsSources, mapStopsDB, mapStopsHidden, mapStopsHidden,
            mapPerformance, mapPerformanceDB, mapPerformanceSource, null,
            null, null, stopImportedIndexes, performanceImportedIndexes, null, 
            mapStops, tree, chain.getRootSubsystem());

        //------------------------------------------------------
        // Parte III: Preparar grillas.
        //------------------------------------------------------
        initStopTablePanel();
        // The performance table is built after the stop table; activateRDataTree below needs both
        // to exist so the tree cell editor receives both models.
        initPerformanceTablePanel();
        // Selects the first tree row and loads the tables for it synchronously before any task
        // instance exists.
        activateRDataTree();
        tree.fireTableStructureChanged();

        //---------------------------------------------
        // Parte IV: Se preparan las instancias de Task
        //---------------------------------------------
        checkConnectionTask = new CheckConnectionsTask(sourcesDialog);
        // Tasks are built after the tables because they receive this dialog and act through its
        // methods once run.
        complementStopsTask = new ComplementStopsTask(this, false);
        importStopsFromSourcesTask = new ImportStopsFromSourcesTask(this);
        updateForSelectedTask = new UpdateForSelectedTask(this);

        //---------------------------------------------
        // Parte V: Paneles y botones segun preferencias
        //----------------------------------------------
        panelTable.remove(panelMantenimiento);
        // Performance is optional: when PerformancePropertiesManager reports none, its tab is
        // removed while the performance table object is still created above.
        if (!PerformancePropertiesManager.hasPerformance()) {
            panelTable.remove(panelRendimiento);
        }

        // In CREATION autocomplete mode the manual autocomplete button is hidden, since
        // updateWareHouseAction then runs autoCompleteData itself before saving stops to the
        // warehouse.
        if (RMDPropertiesManager.getValue(0, 
        "AUTOCOMPLETE_MODE").equals("CREATION")) {
            buttonAutocomplete.setVisible(false);
        }
    }

    /**
     * Returns the root and all its descendants in depth-first pre-order, e.g. root R with children
     * A (which has child A1) and B gives [R, A, A1, B]; the recursion starts from a new empty
     * list.
     */
    public List<Subsystem> getEquiposList(Subsystem ssRoot) {
        List<Subsystem> equipos = new ArrayList<>();
        equipos = recorrerArbol(equipos, ssRoot);
        return equipos;
    }

    /**
     * Adds root before visiting its children in index order and passes the same list down each
     * call, so the returned list is the one received, now extended; recursion depth equals the
     * subsystem tree height.
     */
    public List<Subsystem> recorrerArbol(List<Subsystem> lista, 
        Subsystem root) {
        lista.add(root);
        for (int i = 0; i < root.getChildCount(); i++) {
            lista = recorrerArbol(lista, root.getChildAt(i));
        }
        return lista;
    }

    /**
     * Resets RMDCatalogues for this chain, then registers every tuple type enabled in the
     * persisted map and, for each subsystem with a catalogue name, that name under its nickname.
     * Every TupleType name must have an entry in the map: a missing key gives null, and unboxing
     * it in the if test throws NullPointerException.
     */
    private void setCatalogues(Chain chain) {
        Subsystem root = chain.getRootSubsystem();
        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleTypes = preferences.getMapTupleType();
        RMDCatalogues.setChain(chain);
        // clean runs after setChain and before any add, so the catalogue holds only the types and
        // names registered by this call.
        RMDCatalogues.clean();
        TupleType ttValues[] = TupleType.values();
        for (TupleType tt : ttValues) {
            if (mapTupleTypes.get(tt.getName())) {
                RMDCatalogues.addTipo(tt.getName(), tt);
            }
        }
        List<Subsystem> subsystems = getEquiposList(root);
        for (int i = 0; i < subsystems.size(); i++) {
            String simocaName = 
                    chain.getSimocaManager().getCatalogNameForSs(subsystems.get(i));
            // Subsystems whose catalogue name is empty are skipped, so only nicknames that resolve
            // to a name get an entry in RMDCatalogues.
            if (!simocaName.isEmpty()) {
                RMDCatalogues.addSimocaName(subsystems.get(i).getNickname(), 
                    simocaName);
            }
        }

    }

    /**
     * Builds the tree over the root subsystem and wraps it in a TTPanel; selecting a node by mouse
     * release or by releasing the up or down arrow key reloads the tables through
     * updateForSelected(false), while other keys do not.
     */
    private void initDataTreePanel() {
        TTSsModel treeModel = new TTSsModel(chain.getRootSubsystem());

        tree = new RMDTree(treeModel);
        
        // Mouse release, not press, triggers the reload, so it runs once per click after the
        // selection gesture ends.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                updateForSelected(false);
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Only the vertical arrow keys count as navigation; keys such as Home or Page Down
                // move the selection without reloading the tables.
                if (e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    updateForSelected(false);
                }
            }
        });

        tree.setRmesColumnName(Keys.get("Diagramacion_RMES"));
        // Single selection keeps a single selected node, which updateForSelected and
        // getSelectedNode expect.
        tree.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tree.setRowSelectionAllowed(true);
        tree.getTableHeader().setEnabled(false); 

        /*---------------------------------------------------------------
        //--- Se crea un objeto de tipo TTPanel que contiene el arbol   ---
        //--- y se agrega al panel panelTree.                           ---
        //---------------------------------------------------------------*/
        TTPanel treePanel = new TTPanel(this, tree);

        // The tree panel shows only the tree: the adjust mode control and the lists are hidden.
        treePanel.setAdjustModeVisible(false);
        treePanel.setListsVisible(false);
        this.panelTree.add(treePanel);
    }

    /**
     * Fills missing stop data from sources that support extra extraction. On a call that finds no
     * extractors it creates one per connected source. For each extractor and each configuration
     * that accepts the extractor's source code, it loads mapStops into the extractor, runs
     * updateData with the persisted minimum-field flags and adds the returned count. With direct
     * true a summary dialog follows each run; a positive total rebuilds the stop table.
     */
    public void complementStopsFromSources(boolean direct) {
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        List<Boolean> minFields = preferences.getStopMinFields();
        // Extractors are created only when the map is empty; later calls skip this block and reuse
        // the stored extractors.
        if (mapStopExtractor.isEmpty()) {
            Set<Map.Entry<String, ISource>> entrySetSource = 
                    mapSource.entrySet();
            Iterator<Map.Entry<String, ISource>> iteratorSource = 
                    entrySetSource.iterator();

            while (iteratorSource.hasNext()) {
                ISource source = iteratorSource.next().getValue();
                // Only sources whose last connection check succeeded get an extractor, which is
                // why callers run checkConnectionTask before complementing.
                if (source.isSuccessfullyConnected()) {
                    for (String conf : configurations.keySet()) {
                        RMDConfiguration configuration = 
                                configurations.get(RMDConfiguration.STOP_CONFIG);
                        IStopExtractor extractor = 
                                StopExtractorFactory.create(source,
                                configuration);
                        String loaderLabel = source.getDescriptorName();
                        // The descriptor name is the key, so put overwrites any earlier extractor
                        // for the same source and each source ends with exactly one entry however
                        // many configurations exist.
                        mapStopExtractor.put(loaderLabel, extractor);
                    }
                }
            }
        }

        Set<Map.Entry<String, IStopExtractor>> entrySet = 
                mapStopExtractor.entrySet();
        Iterator<Map.Entry<String, IStopExtractor>> iterator = 
                entrySet.iterator();
        int totalDets = 0;
    
        while (iterator.hasNext()) {
            IStopExtractor extractor = iterator.next().getValue();
            String label = extractor.getSource().getDescriptorName();

            for (String conf : configurations.keySet()) {
                RMDConfiguration configuration = configurations.get(conf);
                // Plain IStopExtractor instances and configurations whose valid sources exclude
                // this code are skipped; with two matching configurations the same extractor runs
                // twice and both counts are summed.
                int sourceCode = extractor.getSourceCode();
                if (extractor instanceof IStopExtraExtractor && 
                        configuration.hasValidSource(sourceCode)) {
                    try {
                        // 1. extraccion de datos en memoria
                        IStopExtraExtractor extraExtractor = 
                                (IStopExtraExtractor) extractor;
                        ISource source = extraExtractor.getSource();
                        if (source.isSuccessfullyConnected()) {
                            String errorMsg = null;

                            // A failure to open the connection is not fatal here: its message is
                            // kept and shown only if the run then finds nothing to complement.
                            try {
                                source.initConnection();
                            } catch (Exception ex) {
                                errorMsg = ex.getMessage();
                            }
                            
                            // Extraction works from the current shown stops, so complementing only
                            // affects stops already in the grid.
                            String msgDetalle = extraExtractor
                                   .extractData(mapStops);
                            // 2. proceso complementar datos
                            Object[] response = 
                                    extraExtractor.updateData(minFields);
                        
                            // updateData answers with an array whose first element is the
                            // complemented count and second a detail text, e.g. a count of 4 adds
                            // 4 to totalDets and shows a success label with 4.
                            int nDets = (int) response[0];
                            totalDets += nDets;
                            String msgDetalleComplementar = 
                                    (String) response[1];
                            
                            // 3. notificacion de complementacion
                            if (direct) {
                                String msgLabel;
                                // Label choice: a positive count gives the success text with the
                                // count; zero with a connection error gives the not-found text
                                // followed by that error; zero without an error gives the plain
                                // not-found text.
                                if (nDets > 0) {
                                    msgLabel = Keys
                                       .get("Se_complementaron_exitosamente")
                                       + " " + nDets + " " + 
                                       Keys.get("detenciones");
                                } else {
                                    if (errorMsg != null) {
                                        msgLabel = Keys
                                       .get("No_se_encontraron_detenciones_para_complementar")
                                       + ":\n" + errorMsg;
                                    } else {
                                        msgLabel = Keys.get(
                                // Mensaje de complementar(Sin_errores)
                                "No_se_encontraron_detenciones_para_complementar");
                                    }
                                }
                                
                                // Summary dialog owned by the parent frame and modal, so with
                                // several extractors the user closes one summary before the next
                                // run starts.
                                InformationMessageDialog 
                                    noticeDialog = new InformationMessageDialog(
                                    (java.awt.Frame) super.getParent(),
                                    true,
                                    Utilities.getString("Resumen_Lectura_Avisos_OT"),
                                    0);
                                noticeDialog.setLabel(msgLabel);
                                
                                // The detail text is the extraction detail, extended by a newline
                                // and the complement detail only when that detail is non-null and
                                // non-empty.
                                String detalle=msgDetalle;
                                if (msgDetalleComplementar != null && 
                                        !msgDetalleComplementar.equals("")) {
                                    detalle = msgDetalle + 
                                        "\n" + msgDetalleComplementar;
                                }
                                noticeDialog.setMessageDetails(detalle);
                                noticeDialog.showMe();
                            }
                        }
                    } catch (SapException ex) {
                        // SAP, SQL and parse failures are each reported with the source label and
                        // the loop continues with the next configuration and extractor, so one
                        // failing source does not stop the others.
                        JOptionPane.showMessageDialog(this, Keys
                        .get("Error_al_complementar_los_datos_desde_la_fuente") 
                        + " " + label + ": " + ex.getMessage(),
                            Keys.get("Error"), 
                            JOptionPane.WARNING_MESSAGE);
                        LOG.debug(ex.getMessage());    
                    } catch (SQLException ex) {
                        JOptionPane.showMessageDialog(this,
                                Keys.get(
                                    "Error_al_complementar_los_datos_desde_la_fuente")
                                + " " + label + ": " + ex.getMessage(),
                                Keys.get("Error"),
                                JOptionPane.WARNING_MESSAGE);
                        LOG.debug(ex.getMessage());
                    } catch (ParseException ex) {
                        JOptionPane.showMessageDialog(this,
                                Keys.get(
                                    "Error_al_complementar_los_datos_desde_la_fuente")
                                + " " + label + ": " + ex.getMessage(),
                                Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
                        LOG.debug(ex.getMessage());
                    } catch (NoMappingException ex) {
                        // Mapping errors are shown only in direct mode; silent callers such as
                        // imports and synchronization only log them at debug level.
                        if (direct) {
                            JOptionPane.showMessageDialog(this,
                                ex.getMessage(),
                                Keys.get("Error"),
                                JOptionPane.WARNING_MESSAGE);
                        }
                        LOG.debug(ex.getMessage());    
                    }
                }
            }
        }
        
        if (totalDets > 0) {
            /*
             * Se crea una nueva tabla, para refrescar lo cambios en la tabla 
             * (posiblemente) son muchos los cambios.
             */
            initStopTablePanel();
            // The tree is refreshed after the rebuild so its per-node figures match the new stop
            // table.
            tree.fireTableStructureChanged();
        }
    }


    /**
     * Replaces the stop table with a new RMDStopTable over a new model built from the current maps
     * and the processor manager's hidden data. The tree's cell editor keeps the model it was built
     * with, so callers that need the tree to use the new model call activateRDataTree afterwards.
     */
    private void initStopTablePanel() {
        RMDStopTableModel stopTableModel = new RMDStopTableModel(
            mapStops,
            mapStopsSources,
            mapStopsDB,
            processorManager.getHiddenData(),
            processorManager.getHiddenData(),
            chain);
        // The model receives the end date configured in the sources dialog at the moment the table
        // is rebuilt.
        stopTableModel.setEndDate(sourcesDialog.getEndDate());
        stopTable = new RMDStopTable(stopTableModel, configurations, 
            preferencesDialog.getStopVisibleColumns(5));
        // Gaining or losing focus on the table refreshes the tree structure so figures shown in
        // the tree follow edits made in the table.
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

        // Setting the viewport drops the previous table from view; the stopTable field now points
        // to the new table, and any listeners or selection on the old one are gone.
        scrollPaneTable.setViewportView(stopTable);
    }

    /**
     * Replaces the performance table with a new one over mapPerformance and the root subsystem,
     * sets its end date from the sources dialog, and installs a popup menu with add, copy, paste,
     * delete and select-all actions. The same refresh-on-focus rule as the stop table applies.
     */
    private void initPerformanceTablePanel() {
        RMDPerformanceTableModel performanceTableModel = 
                new RMDPerformanceTableModel(mapPerformance, 
                        chain.getRootSubsystem());
        performanceTable = new RMDPerformanceTable(performanceTableModel,
        preferencesDialog.getPerformanceVisibleColumns(5));
        performanceTableModel.setEndDate(sourcesDialog.getEndDate());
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

        JPopupMenu prodPopup = new JPopupMenu();

        prodPopup.add(new RMDAddPerformanceAction(this));
        prodPopup.add(new RMDCopyPerformanceAction(this));
        prodPopup.add(new RMDPastePerformanceAction(this));
        prodPopup.add(new RMDDeletePerformanceAction(this));
        prodPopup.add(new TableSelectAllAction(performanceTable));

        // The popup is attached to both the scroll pane and the table, so a right click opens it
        // over rows and over the empty area below them.
        scrollPanelTableProd.setComponentPopupMenu(prodPopup);
        performanceTable.setComponentPopupMenu(prodPopup);

        scrollPanelTableProd.setViewportView(performanceTable);

    }

	/**
	 * Guarda los cambios en la BD.
	 */
/////////////////////////////////////////////(INICIO) GUARDAR LA BASE DE DATOS ODB //////////////////////////////////////////
	private void savePluginData() {
		// CARGAR LA INFORMACION DE LOS DIALOGOS DE FUENTES

		sourcesDialog.getCheckBoxWarehouse();
		sourcesDialog.getCheckBoxPI();
		sourcesDialog.getCheckBoxMySQL();
		sourcesDialog.getCheckBoxSQLServer();
		sourcesDialog.getCheckBoxDispatch();
		sourcesDialog.getCheckBoxEllipse();
		sourcesDialog.getCheckBoxEllipseSOAP();
		sourcesDialog.getCheckBoxSAP();
		sourcesDialog.getCheckBoxCSV();
		sourcesDialog.getCheckBoxSimPISystem();
		sourcesDialog.getCheckBoxSimSAP();
		sourcesDialog.getDbmsWarehouse();



		// CARGAR LA INFORMACION DE LOS DIALOGOS DE PREFERENCIAS

		preferencesDialog.getConfigurations();
		preferencesDialog.getStopMinFields();
		preferencesDialog.getMapTupleType();
		preferencesDialog.getStopEditables();
		// Recomputes the stop table's visible column indexes from its current state before the
		// plugin data is saved.
		getIndexVisible();

		

		// CARGAR LA INFORMACION GUARDADA EN LA BASE DE DATOS

		RMDDataManager rDataManager = RMDDataManager.getInstance();
		RMDPersistent preferences = rDataManager.getData();

		preferences.getFromDateSave();
		preferences.getToDateSave();


		// Persists the plugin data held by RMDDataManager; callers then run saveChanges to write
		// the workspace file, always in that order.
		rDataManager.savePluginData();

	}
	
	/**
	 * Recomputes the stop table's invisible column indexes before reading the visible-index map,
	 * so the map describes the columns as they are at call time.
	 */
	private Map<Integer,Integer> getIndexVisible(){
		stopTable.calculateIndexInvisible();
		return stopTable.getIndexVisible();
	}
/////////////////////////////////////// (FIN) GUARDAR LA BASE DE DATOS ODB ////////////////////////////////////////////
	private void saveChanges() {

/////////////////////////////////////// (INICIO) GUARDADO DE EVENTOS /////////////////////////////////////////////////
		final MainForm mf = MainSystem.getInstance().getMainForm();
		try {
			final Workspace ws = RMDDataManager.getInstance().getContext().getSelectedWorkspace();

			// getSaveFile may give null, in which case nothing is saved and no message appears;
			// any exception while locating the file ends in a generic warning instead.
			final File file = StorageUtilities.getSaveFile(ws, false);
			// The task first stores display data from the workspace form and then writes the
			// workspace to the file through StorageOdb; a save failure inside the task is shown
			// against the main form.
			IndeterminateMesTask task = new IndeterminateMesTask() {
				@Override
				public void run() {
					try {
						setProgressMessage(Keys.get("RMD_MSG_SAVE_CHANGES"));

 						ws.getForm().saveDisplayData();
						StorageOdb.getInstance().save(file, ws);
	
					} catch (RMESSaveFileException ex) {
						Utilities.showException(mf, ex);
					}
				}
			};
			
			if (file != null) {
				Utilities.runIndeterminateTask(mf, task);
			}

		} catch (Exception ex) {
			Utilities.showWarn(mf, Keys.get("Error_al_guardar_el_archivo"));
		}
	}
//////////////////////////////////////// (FIN) GUARDADO DE EVENTOS ///////////////////////////////////////////////////	

	
	/**
	 * Importa las detenciones desde los ISource informados.
	 * @param automatic
	 *            true si la tarea es invocada por el Timer.
	 * @return cantidad de detenciones importadas.
	 */
	public int importStopsFromSources(boolean automatic) {

		Date startDate, endDate;
		// Automatic calls come from the timer and import from autoStartDate up to now; manual
		// calls use the start and end dates set in the sources dialog.
		if (automatic){
			startDate = autoStartDate;
			endDate = new Date();
			// An unknown window start, or one later than now, returns 0 at once without touching
			// the maps or the view, e.g. autoStartDate at a future shift end.
			if (autoStartDate == null || startDate == null || startDate.after(endDate)){
				return 0;
			}
		}else{
			startDate = sourcesDialog.getStartDate();
			endDate = sourcesDialog.getEndDate();
		}

		int totalDets = 0;

		try {
			// Only automatic runs log their window, giving a trace of each periodic import.
			if (automatic)
				LOG.info("Importando desde ["+IRMDStop.dateFormatter.format(startDate)+"] hasta ["+IRMDStop.dateFormatter.format(endDate)+"]");
			// autoStartDate advances only after extraction and refreshData both succeed, so a
			// failed automatic run retries the same window: with autoStartDate 08:00, a failure at
			// 10:00 leaves the next run at 10:05 covering 08:00–10:05.
			totalDets = processorManager.extractDataFromSources(startDate,
					endDate);
			processorManager.refreshData();
			autoStartDate = endDate;
		} catch (StopExtractorException ex) {
			// Automatic runs stay silent on extraction errors so the timer never opens a dialog;
			// manual runs show the source label and message.
			if (!automatic) {
				JOptionPane.showMessageDialog(this, Keys.get("Error_al_importar_las_detenciones_desde_la_fuente")+ " " + ex.getLabelSource() + ":\n" + ex.getMessage(), Keys.get("Error"),
						JOptionPane.ERROR_MESSAGE);
				RMDMainDialog.LOG.debug(ex.getMessage());
			}
		}

		// With new stops, the returned count is replaced by crossCheckedMapStops over the same
		// range, and the table and tree are rebuilt; a zero total leaves the view untouched.
		if (totalDets > 0) {
			totalDets = processorManager.crossCheckedMapStops(startDate, endDate);
			initStopTablePanel();
			activateRDataTree();
			tree.fireTableStructureChanged();
		}
		return totalDets;
	}
	
	/**
	 * Importa las detenciones registradas en la BD
	 */
	private void importStopsFromDB() {
		
		// The equipment code map must be loaded in preferences before any database import;
		// otherwise only an error is shown.
		if (this.preferencesDialog.isDetCodeMapLoaded()) {
			final String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
			// The warehouse is looked up by the DBMS label chosen in the sources dialog and cast
			// to WarehouseSource, so that label must name a warehouse entry of mapSource.
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			if (warehouse.isSuccessfullyConnected()) {
				final Date startDate = this.sourcesDialog.getStartDate();
				final Date endDate = this.sourcesDialog.getEndDate();
				
				final String[] mapSources = {labelWarehouse};
				// Import type 2 lists only warehouse keys, under the warehouse display label, and
				// answers NO_OPTION when none is connected, which skips the import.
				int confirm = showImportConfirmationDialog(mapSources, 2);
				if (confirm == JOptionPane.YES_OPTION) {  // aceptar
					
					// The task sets nServer and the imported index lists; on
					// StopExtractorException nServer becomes a two-element zero array, so the
					// count check below shows the nothing-imported warning.
					IndeterminateMesTask task = new IndeterminateMesTask() {
						@Override
						public void run() {
							try {
								setProgressMessage(Keys.get("RMD_MSG_IMPORT_STOPS_DB"));
									
								nServer = processorManager.extractDataFromDB(labelWarehouse, startDate, endDate);
								stopImportedIndexes = processorManager.getStopImportedIndexes();	// indices validados recien importados
								performanceImportedIndexes = processorManager.getPerformanceImportedIndexes();
									
							} catch (StopExtractorException ex) {
								nServer = new int[2];
								JOptionPane.showMessageDialog(null,
										Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(), 
										Keys.get("Error"),
										JOptionPane.ERROR_MESSAGE);
								
								RMDMainDialog.LOG.debug(ex.getMessage());
							}
						}
					};
					
					MainForm mf = MainSystem.getInstance().getMainForm();
					Utilities.runIndeterminateTask(mf, task);
						
					// Cross-check and refresh run after the task on the calling thread, even when
					// extraction failed.
					processorManager.crossCheckedMapStops(startDate, endDate);
					processorManager.refreshData();
					
					// Either count being positive switches the buttons to the after-import phase;
					// the performance count is added to the message only when performance is
					// enabled.
					if (nServer[0] > 0 || nServer[1] > 0) {	// [0] -> detenciones filtradas ; [1] -> rendimientos filtrados
						setStopsComponentsAfterImport();
						String msg = Keys.get("Se_importaron_exitosamente") + " " + nServer[0] + " " + Keys.get("detenciones");
						if (PerformancePropertiesManager.hasPerformance()) {
							msg += " " + Keys.get("y") + " " + nServer[1] + " " + Keys.get("perdidas_por_rendimientos");
						}
						JOptionPane.showMessageDialog(this, msg);	
					} else {
						JOptionPane.showMessageDialog(this,	Keys.get("No_se_importo_ninguna_detencion"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
					}
					
					// The rebuild runs whether or not anything was imported, so the grid always
					// shows the state left by the processor manager.
					initStopTablePanel();
					activateRDataTree();
					tree.fireTableStructureChanged();
				}
			} else {
				JOptionPane.showMessageDialog(this,	Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this, Keys.get("Falta_cargar_los_codigos_de_los_equipos"), Keys.get("Error"),	JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * IMPORTA LAS DETENCIONES VALIDADAS DESDE LA BD DEL SERVIDOR GLOBAL
	 * hasta el repositorio RMES activo, para DETs Codificadas
	 */
	private void importStopsFromDBToExport() {
		
		// Same preconditions as importStopsFromDB: the equipment code map must be loaded and the
		// warehouse connected.
		if (this.preferencesDialog.isDetCodeMapLoaded()) {
			// conexion al warehouse:
			final String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
			WarehouseSource warehouse = (WarehouseSource) mapSource.get(labelWarehouse);
			
			if (warehouse.isSuccessfullyConnected()) {
				
				final String[] mapSources = {labelWarehouse};
				// Uses the export variant of the confirmation, which lists the warehouse label and
				// explains that the RMES repository will be updated.
				int confirm = showImportConfirmationDialogToExport(mapSources, 2);
				if (confirm == JOptionPane.YES_OPTION) {  // aceptar
					
					IndeterminateMesTask task = new IndeterminateMesTask() {
						@Override
						public void run() {
							try {
								setProgressMessage(Keys.get("RMD_MSG_IMPORT_STOPS_DB_TO_EXPORT_1"));
									
								// The count of validated stops found is stored for the check that
								// follows the task.
								nDetsToExport = processorManager.extractStopsFromDBToExport(labelWarehouse);	// detenciones importadas
									
							} catch (StopExtractorException ex) {
								JOptionPane.showMessageDialog(null,
										Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(), 
										Keys.get("Error"),
										JOptionPane.ERROR_MESSAGE);
								
								RMDMainDialog.LOG.debug(ex.getMessage());
							}
						}
					};
					
					MainForm mf = MainSystem.getInstance().getMainForm();
					Utilities.runIndeterminateTask(mf, task);
					
					// Only a positive count leads to export; the stops themselves come from the
					// processor manager and go to the active RMES repository.
					if (nDetsToExport > 0) {
						
						JOptionPane.showMessageDialog(this,
								Keys.get("Se_encontraron_exitosamente") + " " + nDetsToExport + " " + Keys.get("detenciones_validadas"));
						
						List<IRMDStop> stopsToExport = processorManager.getStopsToExport();
						this.exportStopsFromDBToRMESRepository(stopsToExport); // exporta al repositorio RMES activo
						
					} else {
						JOptionPane.showMessageDialog(this,	Keys.get("No_se_encontro_ninguna_detencion_validada"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
					}
				}
			} else {
				JOptionPane.showMessageDialog(this,	Keys.get("No_se_ha_podido_establecer_conexion_con_el_servidor_RMESdata"), Keys.get("Mensaje"), JOptionPane.WARNING_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this, Keys.get("Falta_cargar_los_codigos_de_los_equipos"), Keys.get("Error"),	JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	/**
	 * importa las detenciones guardadas en el repositorio RMES ODB
	 * a través de las fuentes de datos (warehouse) 
	 * 
	 * @param message
	 *            true si se muestra el resultado de la importación.
	 */
	private void importStopsFromDBandDataSources(boolean message) {

		// Runs the full reload used by importStops: database first for the dialog range, then
		// sources, then cross-check, complement, timer scheduling and view rebuild.
		String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
		Date startDate = this.sourcesDialog.getStartDate();
		Date endDate = this.sourcesDialog.getEndDate();

		try {
			// A database failure is reported and the method carries on with the source extraction,
			// so a partial reload still happens.
			processorManager.extractDataFromDB(labelWarehouse, startDate, endDate);
			stopImportedIndexes = processorManager.getStopImportedIndexes();
			performanceImportedIndexes = processorManager.getPerformanceImportedIndexes();
			
		} catch (StopExtractorException ex) {
			JOptionPane.showMessageDialog(this, Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(),
					Keys.get("Error"),
					JOptionPane.ERROR_MESSAGE);
		
			LOG.debug(ex.getMessage());
		}
		
		// A set lastDate replaces the start; sources are queried only when the start is strictly
		// before the end, so equal dates skip them.
		startDate = (lastDate != null) ? lastDate : startDate;
		if (startDate.before(endDate)) {
			
			try {
				processorManager.extractDataFromSources(startDate, endDate);
			} catch (StopExtractorException ex) {
				JOptionPane.showMessageDialog(null,
						Keys.get("Error_al_importar_las_detenciones_desde_la_fuente")+ " " + ex.getLabelSource() + ":\n" + ex.getMessage(), Keys.get("Error"),
						JOptionPane.ERROR_MESSAGE);
				
				LOG.debug(ex.getMessage());
			}
		}
		
		// The cross-check covers the possibly overridden start and counts the stops kept; a
		// positive count triggers a silent complement and the after-import button phase.
		int totalDets = processorManager.crossCheckedMapStops(startDate, endDate);
		processorManager.refreshData();
		if (totalDets > 0) {
			complementStopsFromSources(false);
			if (message) {
				JOptionPane.showMessageDialog(getParent(), Keys.get("Se_importaron_exitosamente") + " " + totalDets + " " + Keys.get("detenciones"));	
			}
			setStopsComponentsAfterImport();
			
		} else if (message) {
			JOptionPane.showMessageDialog(this,	Keys.get("No_se_importo_ninguna_detencion"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
		}
		// The next automatic window starts at the dialog end date, regardless of what the import
		// found.
		autoStartDate = sourcesDialog.getEndDate();
		
		String sourceMode = sourcesDialog.getMode();
		// Periodic import is scheduled only in AUTOMATIC mode and when the sources dialog mode is
		// not MANUAL.
		if (IMPORT.equals("AUTOMATIC") && !sourceMode.equals("MANUAL")) {
			LOG.info("delay["+PeriodicImportStopsTask.DELAY+"]");
			if (sourceMode.equals("TURNO")){
				Date now = new Date();
				// In TURNO mode a future end date is clamped to now, e.g. end 20:00 while it is
				// 15:00 gives a window start of 15:00; otherwise every automatic run would return
				// 0 until 20:00.
				if (autoStartDate.after(now)){ // la importación automática no parte desde una fecha futura
					autoStartDate = now;
				}
			}
			// The periodic task receives the timer and this dialog; the first run happens after
			// PeriodicImportStopsTask.DELAY.
			timer.schedule(new PeriodicImportStopsTask(timer, this), PeriodicImportStopsTask.DELAY);
		}
		
		// Both tables are rebuilt before the tree is activated, so its cell editor receives the
		// two new models.
		initStopTablePanel();
		initPerformanceTablePanel();
		activateRDataTree();
		tree.fireTableStructureChanged();
	}

	/**
	 * Asigna el renderizador y editor del árbol, selecciona la primera fila
	 * y actualiza las tablas.
	 */
	private void activateRDataTree() {

		// Missing tables give null models, so activation also works before a table has been
		// created.
		RMDStopTableModel stopTableModel = (stopTable) != null ? stopTable.getRDataTableModel() : null;
		RMDPerformanceTableModel productionTableModel = (performanceTable != null) ? performanceTable.getRDataTableModel() : null;
		RMDTreeCellEditor cellComp = new RMDTreeCellEditor(stopTableModel,
				productionTableModel, null, new TTNotAllCheckable(), null);

		// One object serves as both renderer and editor for IMesNode cells, drawing and editing
		// with the stop and performance models.
		tree.setDefaultRenderer(IMesNode.class, cellComp);
		tree.setDefaultEditor(IMesNode.class, cellComp);

		// Selecting row 0 and all columns makes the root row the current node, and
		// updateForSelected(true) then loads the tables for it synchronously.
		tree.setRowSelectionInterval(0, 0);
		tree.setColumnSelectionInterval(0, tree.getColumnCount() - 1);

		updateForSelected(true);
	}

	/**
	 * Actualiza barra de estado y las tablas de detenciones y producción.
	 * @param start
	 *            verdadero si se prepara la base de datos para ser mostrada
	 *            por vez primera, falso si se actualizan los paneles de
	 *            detenciones y producción en base a un registro modificado.
	 */
	public void updateForSelected(boolean start) {
		IMesNode selectedNode = tree.getSelectedNodeView();
		// The initial load updates the stop table directly; later selection changes run the
		// reusable task after handing it the node.
		if (start) {
			updateStopTable(selectedNode);
		} else {
			updateForSelectedTask.setSelectedNode(selectedNode);
			Utilities.runIndeterminateTask(this, updateForSelectedTask);
		}
		// The performance table and equipment status bar are updated directly in both paths.
		updateProductionTable(selectedNode);
		updateEquipmentStatusBar();
	}

	/**
	 * Actualiza la tabla de detenciones para el nodo indicado
	 * 
	 * @param selectedNode
	 *            nodo a considerar
	 */
	public void updateStopTable(IMesNode selectedNode) {
		// Guards against the call made during activation before the stop table exists; the table
		// also receives the chain's catalogue name manager.
		if (stopTable != null) {
			stopTable.update(selectedNode, this.chain.getSimocaManager());
		}
	}

	/**
	 * Actualiza la tabla de rendimientos para el nodo indicado
	 * 
	 * @param selectedNode
	 *            nodo a considerar
	 */
	public void updateProductionTable(IMesNode selectedNode) {
		if (performanceTable != null) {
			performanceTable.update(selectedNode);
		}
	}

	/**
	 * Actualiza barra de estado, según el equipo correspondiente al nodo seleccionado.
	 */
	public void updateEquipmentStatusBar() {
		// Nothing is shown until the stop table exists.
		if (stopTable != null) {

			IMesNode selectedNode = this.tree.getSelectedNodeView();
			String nodeName = selectedNode.getName();
			String nodeNickName = selectedNode.getNickname();
			int rowCount = this.stopTable.getRowCount();
			String rowsString = Integer.toString(rowCount);
			String included = this.getIncludeStops(nodeNickName);

			// Text takes the form "Name (NICK) : included/rows" plus the included-stops key, e.g.
			// 3 registered out of 5 rows gives "… : 3/5 …"; rows count the table's rows while
			// included counts mapStops entries for the nickname.
			labelEquipment.setText(nodeName + " (" + nodeNickName + ") : "
					+ included + "/" + rowsString + " "
					+ Keys.Detenciones_Incluidas);
		}
	}

	public void updateImportStatusBar() {
		final Date startDate = this.sourcesDialog.getStartDate();
		final Date endDate = this.sourcesDialog.getEndDate();
		final String mode = this.sourcesDialog.getMode();

		// The mode is lower-cased and the range formatted with the stop date format, e.g. mode
		// MANUAL shows as "manual [start, end]".
		labelImport.setText(Keys.get("Modo")+" "+mode.toLowerCase()+ " [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "]");
	}
	
	public void updateUserStatusBar() {
		
		String username =  RMDCredentialManager.USERNAME;
		// The profile defaults to the administrator text and is only refined when one of the three
		// deployment checks in Utilities is true.
		String perfilStr = Keys.get("Administrador");
		
		// Roles are tested in the order runningOperator, runningJefeTurno, runningAnalista,
		// runningEspectador, runningAdministrador, and the first true one names the profile.
		if (Utilities.runningAndina() || Utilities.runningCodelcoCorporativo() || Utilities.runningEnterpriseChuqui()) {
			if (RMDCredentialManager.runningOperator()) {
				perfilStr = Keys.get("Operador");
			} else if (RMDCredentialManager.runningJefeTurno()) {
				perfilStr = Keys.get("Jefe_de_Turno");
			} else if (RMDCredentialManager.runningAnalista()) {
				perfilStr = Keys.get("Analista");
			} else if (RMDCredentialManager.runningEspectador()) {
				perfilStr = Keys.get("Espectador");
			} else if (RMDCredentialManager.runningAdministrador()) {
				perfilStr = Keys.get("Administrador");
			}
		} 
		
		labelUser.setText(username + " (" + perfilStr + ")");
	}

	/**
	 * Entrega la cantidad de detenciones incluidas para un equipo.
	 * 
	 * @param selectedNode
	 *            nodo asociado al equipo seleccionado.
	 * @return cantidad de detenciones.
	 */
	private String getIncludeStops(String selectedNode) {
		int included = 0;

		// Expects mapStops to hold a list under the node's nickname; only stops whose
		// isRegistrada() is true are counted, e.g. 2 of 4 registered gives "2".
		List<IRMDStop> stops = mapStops.get(selectedNode);
		Iterator<IRMDStop> iterator = stops.listIterator();
		while (iterator.hasNext()) {
			IRMDStop stop = iterator.next();
			if (stop.isRegistrada()) {
				included++;
			}
		}
		return String.valueOf(included);
	}

	/**
	 * Edita parcialmente el contenido la detención seleccionada.
	 */
	public void editStopData() {
		 
		// Edits only when the table reports a selected stop; an ArrayIndexOutOfBoundsException
		// from the selection lookup ends the action without a message.
		try {
			IRMDStop selectedStop = this.stopTable.getSelectedStop();
			if (selectedStop != null) {
				IMesNode node = this.getSelectedNode();
				// The edit dialog receives the table, tree, selected tree node and this dialog,
				// and the tree and status bar are refreshed once it closes.
				this.editStopDialog.setValues(this.stopTable, this.tree, node, this);
				this.editStopDialog.showMe();
				this.tree.fireTableStructureChanged();
				updateEquipmentStatusBar();
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
	}
	
	/**
	 * Categoriza la detención seleccionada.
	 */
	public void categorizeStopData(String tipoCode, String modoCode, String causaCode) {
		// Categorization with the type, mode and cause codes is done by the table on its
		// selection; the tree and equipment counts are then refreshed.
		this.stopTable.categorizeRMDData(tipoCode, modoCode, causaCode);
		this.tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
	}
	
	/**
	 * Agrega una detención manual.
	 */
	public void addStopData() {
		// A new modal add dialog is built per call, preset with the subsystem currently selected
		// in the stop table.
		RMDAddStopDialog dialog = new RMDAddStopDialog(null, true);
		
		dialog.setValues(this.stopTable, this.tree, this.stopTable.getSelectedSubsystem(), this);
		dialog.showMe();
		this.tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
	}
	
	/**
	 * Elimina la detención seleccionada.
	 */
	public void removeStopData() {
		// Removal acts on the table's current selection; the tree and counts are refreshed so
		// included/total figures follow the change.
		this.stopTable.removeRMDData();
		this.tree.fireTableStructureChanged();
		updateEquipmentStatusBar();
	}

	/**
	 * Ejecuta la rutina en {@link RMDStopTable} que incluye el registro de detención seleccionado
	 * en el cálculo de las pérdidas de disponibilidad y/o eficiencia.
	 */
	public void includeRMDData() {
		this.stopTable.includeRMDData(); // realiza la modificacion en la tabla
		this.tree.fireTableStructureChanged(); // actualiza el arbol
		updateEquipmentStatusBar();
	}

	/**
	 * Ejecuta la rutina en {@link RMDStopTable} que excluye el registro de detención seleccionado
	 * en el cálculo de las pérdidas de disponibilidad y/o eficiencia.
	 */
	public void excludeRMDData() {
		this.stopTable.excludeRMDData(); // realiza la modificacion en la tabla
		this.tree.fireTableStructureChanged(); // actualiza el arbol
		updateEquipmentStatusBar();
	}

	/**
	 * Validates the included stops of the selected equipment only after the user answers yes to
	 * the confirmation built from the validation notes.
	 */
	public void validateRMDData() {
		String msg = Keys.get("Se_validaran_las_detenciones_incluidas_del_equipo") + "\n\n"
						+ Keys.get("MSG_NOTA_VALIDAR_DETENCIONES1") + "\n"
						+ Keys.get("MSG_NOTA_VALIDAR_DETENCIONES2") + "\n\n"
						+ Keys.get("Desea_continuar") + "\n";
		
		int confirm = JOptionPane.showConfirmDialog(this, msg, Keys.get("Validar_detenciones_del_equipo"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);  
		if (confirm == JOptionPane.YES_OPTION) {
			this.stopTable.validateRMDData();
			this.tree.fireTableStructureChanged();
			updateEquipmentStatusBar();
		}
	}

    /**
     * Se encarga de auto-rellenar datos incompletos de las detenciones en el
     * rango de una tolerancia dada.
     */
    public void autoCompleteData() {
        // Needs a selected row; the stop's type name must resolve to a TupleType in RMDCatalogues,
        // and both start and end dates must be set, each missing condition giving its own message.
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
                        if (aonpToleranceDialog.getReturnStatus() == AutoEditToleranceDialog.RET_OK) {
                            Long tolerance = aonpToleranceDialog.getTolerance();
                            TupleType type = aonpToleranceDialog.getTupleType();
                            String modo = aonpToleranceDialog.getModoSelected();
                            String causa = aonpToleranceDialog.getCausaSelected();
                            String sintoma = aonpToleranceDialog.getSintomaSelected();
                            // The table applies tolerance, type, mode, cause and symptom with the
                            // three flags shown and returns how many stops it changed, which is
                            // then reported.
                            int affected = stopTable.autoCompleteRData(tolerance, type, modo, causa, sintoma, true, true, false);
                            // Only data changes here, so the tree gets a data-changed event rather
                            // than a structure refresh.
                            tree.fireTableDataChanged();
                            javax.swing.JOptionPane.showMessageDialog(this, affected + " " + Keys.get("Detenciones_Modificadas"));
                        }
                    } catch (NoCatalogueException ex) {
                        // A missing catalogue for the chosen type ends the action with a message
                        // and changes nothing.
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
        // More than one selected row stops the action; a selected stop that is already validated
        // also stops it.
        int[] selectedRows = stopTable.getSelectedRows();
        if (selectedRows.length > 1) {
            javax.swing.JOptionPane.showMessageDialog(this, Keys.get("Debe_seleccionar_solo_una_detencion"));
            return;
        }
        int selectedRow = stopTable.getSelectedRow();
        // The validated check only runs when a row is selected.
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
        // The dialog counts the original stop as one component, so choosing 3 components asks the
        // table for 2 new ones.
        int newComponents = bdDialog.getNumberOfComponents() - 1;//1=tamaño original
        stopTable.splitRData(newComponents);
        tree.fireTableStructureChanged();
        updateEquipmentStatusBar();
    }

    /**
     * Agrupa las detenciones seleccionadas en la tabla
     */
    public void groupData() {
        // Any exception from grouping the selected stops is shown with its own message and leaves
        // the tree and counts as they were.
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
        // Takes the stops from the table model and, after the user picks a file, hands them to
        // exportStopsToFile; a null chooser result means cancel and nothing is written.
        try {
            // Missing minimum fields, custom minimum fields, overlaps and index errors raised
            // while collecting the stops each map to their own message below.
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
        // Writes to the warehouse chosen in the sources dialog, only when its last connection
        // check succeeded.
        WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            try {
                //Se juntan las detenciones ocultas con las mostradas
                Map<String, List<IRMDStop>> fullMap = MapUtilities.MergeStopMaps(this.mapStopsHidden, this.mapStops);

                // Each writer is prepared and then loaded, in that order; performance is written
                // only when enabled, with its own imported indexes.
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
                // After a successful save the grid is cleared without a prompt or timer reset and
                // then reloaded silently, because both calls pass false.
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

    /**
     * Returns the table model's stops; the model's exceptions pass through to
     * exportStopsFromTableToFile, which maps each to a message.
     */
    private List<IRMDStop> getRMDStopsToExport() throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, OverlapException {

        try {
            RMDStopTableModel model = stopTable.getRDataTableModel();
            List<IRMDStop> rMDStops = model.getRMDStops();
            return rMDStops;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
        }
    }
    
    /**
     * Same as getRMDStopsToExport but reads the model's full stop list.
     */
    private List<IRMDStop> getRMDStopsToExportFull() {
        RMDStopTableModel model = stopTable.getRDataTableModel();
        List<IRMDStop> rMDStops = model.getRMDStopsFull();
        return rMDStops;
    }

    /**
     * Creates the file through RMDRepositoryLoader and writes the tuples with SingleCsvExporter
     * under the given nickname, returning the created file; an exporter failure is rethrown
     * unchanged.
     */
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
        // Validates every included stop of the plant through the processor manager, after a
        // confirmation, then rebuilds the table and re-activates the tree so the new state shows
        // from the root row.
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
        // Confirms, then includes or excludes all stops and rebuilds the view; the finishing
        // message matches the direction chosen.
        String msg = Keys.get("Se_incluiran_todas_las_detenciones_en_el_almacen_RMESdata");
        if (!registrado) {
            msg = Keys.get("Se_excluiran_todas_las_detenciones_en_el_almacen_RMESdata");
        }
        int confirm = javax.swing.JOptionPane.showConfirmDialog(this, msg, Keys.get("Incluir_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {
                    // Exclusion is delegated to the processor manager, while inclusion walks
                    // mapStops here.
                    if (!registrado) {
                        processorManager.exludeAllStops();
                    } else {
                        for (List<IRMDStop> stops : mapStops.values()) {
                            for (IRMDStop stop : stops) {
                                // Validated stops are left unchanged; every other shown stop
                                // becomes registered and has its last-modification updated, e.g. 3
                                // stops with 1 validated changes 2.
                                if (!stop.isValidada()) {
                                    stop.setRegistrada(true);
                                    stop.updateUltimaModificacion(true);
                                }
                            }
                        }
                    }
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

    /**
     * Asks first, because exporting to the server updates the local RMES repository before
     * anything else; only a yes continues.
     */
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

        // Converts the grid to tuples, merges them into the active repository together with a
        // restored copy of its current content, persists the date range and re-enables import.
        // Returns the new tuples, or null on cancel or error, so callers treat null as nothing
        // exported.
        MainForm mf = MainSystem.getInstance().getMainForm();
        String mensajeError = null;
        File newfile = null;
        try {
            List<File> files = new ArrayList<>();
            RMDStopTableModel model = stopTable.getRDataTableModel();
            // The preparer builds tuples and a temporary file from the table model inside a
            // progress task.
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            preparer.setTuplesFromStopTableModel(model);
            Utilities.runIndeterminateTask(mf, preparer);
            List<Tuple> newTuples = preparer.getTuples();
            newfile = preparer.getTmpFile();
            // A null result means preparation failed; the preparer's stored exception, such as an
            // overlap or index error, is thrown and handled by the catch clauses below.
            if (newTuples == null || newfile == null) {
                throw preparer.getEx(); //puede ser una excepcion de overlap, OutOfBounds etc
            }
            files.add(newfile);
            File oldfile = null;
            IRepository importedRepository = null;
            IRepositoryManager repositoryManager = this.chain.getRepositoryManager();
            List<IRepository> repositories = repositoryManager.getRepositories();
            // With no repositories the user may still proceed; the load then receives a null
            // repository and only the new file.
            if (repositories.isEmpty()) {
                int confirm = JOptionPane.showConfirmDialog(this, RMDRepositoryLoader.MSG_REPOSITORIO_VACIO, Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                
                if (confirm == JOptionPane.NO_OPTION) {
                    deleteTempFiles(oldfile, newfile);
                    return null;
                }
            } else {

                // The loop does not stop at the first match, so when several repositories are in
                // use the last one in the list is chosen.
                for (IRepository rep : repositories) {
                    if (rep.isUsed()) {
                        importedRepository = rep;
                    }
                }
                // Without an active repository the export stops, after removing the temporary
                // file.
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
                // The active repository's current content is restored into a temporary old file so
                // the load can combine it with the new tuples; a missing result rethrows the
                // restore task's exception.
                RMDRepositoryRestoreTask task = new RMDRepositoryRestoreTask(importedRepository, "temp\\oldfile");

                Utilities.runIndeterminateTask(mf, task);
                oldfile = task.getRestoreFile();
                if (oldfile == null) {
                    throw task.getException();
                }
                files.add(oldfile);
            }
            // The new file comes first in the list and the old one second; a false result cancels
            // the export after removing both temporary files.
            if (!RMDRepositoryLoader.loadTuplesIntoRepository(mf, importedRepository, files)) {
                deleteTempFiles(oldfile, newfile);	//error, cancel
                return null;
            }
            // On success the dialog dates are persisted with the workspace, import controls are
            // re-enabled and both temporary files deleted.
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

        // In the error path only the new file is known here, so it alone is deleted before the
        // error message is shown.
        deleteTempFiles(null, newfile);
        JOptionPane.showMessageDialog(this, mensajeError, Keys.get("Error"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        return null;
    }
    
    /**
     * Same flow as exportStopsFromTableToRMESRepository but the tuples come from the given stops
     * and the active repository is not restored first, so only the new file is loaded; null again
     * means nothing exported.
     */
    public List<Tuple> exportStopsFromDBToRMESRepository(List<IRMDStop> stops) {

        MainForm mf = MainSystem.getInstance().getMainForm();
        String mensajeError = null;
        File newfile = null;
        try {
            List<File> files = new ArrayList<>();
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            // Tuples are prepared from the given stop list instead of the table model.
            preparer.setTuplesFromStops(stops);
            Utilities.runIndeterminateTask(mf, preparer);
            
            List<Tuple> newTuples = preparer.getTuples();
            newfile = preparer.getTmpFile();
            if (newTuples == null || newfile == null) {
                throw preparer.getEx(); //puede ser una excepcion de overlap, OutOfBounds etc
            }
            files.add(newfile);
            File oldfile = null;
            IRepository importedRepository = null;
            IRepositoryManager repositoryManager = this.chain.getRepositoryManager();
            List<IRepository> repositories = repositoryManager.getRepositories();
            // With no repositories and a yes answer, the load receives a null repository and just
            // the new file.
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
            // The old file is always null on this path, so cleanup removes only the new temporary
            // file.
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

        deleteTempFiles(null, newfile);
        JOptionPane.showMessageDialog(this, mensajeError, Keys.get("Error"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        return null;
    }

    

    /**
     * Gives the scroll pane whose viewport holds the current stop table.
     */
    public javax.swing.JScrollPane getScrollPaneTable() {
        return scrollPaneTable;
    }

    /**
     * Gives the subsystem tree shared with the processor manager and the edit dialogs.
     */
    public RMDTree getTreeTable() {
        return tree;
    }

    /**
     * Deletes whichever temporary files are non-null; the results of delete are not checked.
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
     * Closes at once when neither dialog reports changes to save; otherwise asks Yes/No/Cancel,
     * where Yes saves plugin data then the workspace, No discards, and any other answer keeps the
     * dialog open.
     */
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
            } else {
                // Cancel and closing the question window (CLOSED_OPTION) both return here before
                // the timer is cancelled, so periodic imports keep running while the dialog stays.
                return;
            }
        }
        // Cancelling the timer after dispose stops any scheduled automatic import.
        timer.cancel();
    }

    private void i18N() {
        // Title text combines the flavor short name and four version parts joined by dots.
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
        // Sets the initial before-import phase: import controls enabled, export controls disabled.
        this.setComponentsBeforeImport();
        // Database import, inherit and single-equipment validation are shown only when
        // RMDCredentialManager.enabledJefeTurno() is true.
        this.buttonImportFromDB.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.buttonInherit.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.buttonValidate.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.menuItemValidar.setVisible(RMDCredentialManager.enabledJefeTurno());
        this.buttonValidateStops.setVisible(RMDCredentialManager.enabledJefeTurno());
        // Notice, complement, synchronize and RMES export controls are shown only when
        // enabledAnalista() is true.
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
        // The Editar menu and the configuration save controls appear only for
        // enabledAdministrador().
        this.menuEditar.setVisible(RMDCredentialManager.enabledAdministrador());
        this.buttonSaveConfiguration.setVisible(RMDCredentialManager.enabledAdministrador());
        this.menuItemGuardar.setVisible(RMDCredentialManager.enabledAdministrador());
        // For a spectator, visible editing and sending controls stay disabled, and the stop action
        // panel above the table is hidden.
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

    /**
     * Enables or disables the eight notice, complement and synchronize controls together, toolbar
     * and menu alike.
     */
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

    /**
     * Import is disabled first and export enabled second; both setters touch the save-stops
     * controls, so this order leaves saving enabled after an import.
     */
    private void setStopsComponentsAfterImport() {
        this.setEnabledImportStopsComponents(false);
        this.setEnabledExportStopsComponents(true);
    }

    /**
     * Disables only the export controls, including saving to the warehouse for non-spectators.
     */
    private void setStopsComponentsAfterExport() {
        this.setEnabledExportStopsComponents(false);
    }

    /**
     * Import enabled first and export disabled second, so saving to the warehouse ends disabled
     * before an import.
     */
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
        // Spectators never get the save controls enabled through this setter.
        if (!RMDCredentialManager.runningEspectador()) {
            this.menuItemActualizarAlmacen.setEnabled(enabled);
            this.buttonSaveStops.setEnabled(enabled);
        }
    }

    /**
     * PDF, CSV and RMES export controls follow the flag; warehouse save follows it only for
     * non-spectators.
     */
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

    /**
     * Checks connections, then, when the sources dialog allows import, runs the full
     * database-and-sources reload in a progress task; message chooses whether the user is asked
     * and told the result.
     */
    private void importStops(final boolean message) {
        final MainForm mf = MainSystem.getInstance().getMainForm();
        Utilities.runIndeterminateTask(mf, this.checkConnectionTask);
        if (this.sourcesDialog.isEnabledImport()) {
            this.updateImportStatusBar();
            Set<String> mapSet = this.mapSource.keySet();
            // With message false confirm stays 0, which equals JOptionPane.YES_OPTION, so the
            // import proceeds without asking.
            int confirm = 0;
            if (message) {
                // Import type 3 lists every connected source, naming warehouse keys by the
                // warehouse display label.
                confirm = this.showImportConfirmationDialog(mapSet.toArray(new String[mapSet.size()]), 3);
            }
            if (confirm == JOptionPane.YES_OPTION) {
                // Any exception in the reload is logged and shown in a plain error dialog rather
                // than escaping the task.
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
    
    /**
     * Returns true only when connections check out, the equipment code map is loaded, and the
     * source import finds at least one stop, in which case the complement task also runs.
     */
    public boolean automaticImportStopsFromSources() {
        MainForm mf = MainSystem.getInstance().getMainForm();
        Utilities.runIndeterminateTask(mf, this.checkConnectionTask);
        // A failed connection check ends the automatic import before any data is touched.
        if (!this.checkConnectionTask.isCheckConnections()) {
            return false;
        }
        if (this.preferencesDialog.isDetCodeMapLoaded()) {
            Utilities.runIndeterminateTask(mf, this.importStopsFromSourcesTask);
            this.nSourceDets = this.importStopsFromSourcesTask.getTotalDets();
            // The count is stored in nSourceDets; zero skips complementing and returns false.
            if (this.nSourceDets > 0) {
                Utilities.runIndeterminateTask(mf, this.complementStopsTask);
                return true;
            }
            return false;
        }
        return false;
    }

    private void sendNotices() {
        // The simulated flag picks the "SAP_SIM" or "SAP" key, and connections are checked first
        // so the connected state is current.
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
                    // Notices are generated from the stops in a first task; their count decides
                    // whether the user is asked before sending.
                    processorManager.generateNoticesFromStops();
                }
            };
            Utilities.runIndeterminateTask(mf, task2);
            // With notices, a yes answer sends them in a second task; with none a warning explains
            // there is nothing to send.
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

    /**
     * Writes the processor manager's notice map to the SAP source and shows a summary, then
     * complements stops silently; the table and tree are rebuilt afterwards even when sending
     * failed.
     */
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
            // The writer answers with an array of an Integer count and a detail String, e.g. 5
            // gives the label for five generated notices.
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
            // Complementing after sending lets the shown stops take data back from the source.
            this.complementStopsFromSources(false);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_procesar_los_avisos") + ":\n" + ex.getMessage(), Keys.get("Error"), JOptionPane.WARNING_MESSAGE);
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }
        this.initStopTablePanel();
        this.tree.fireTableStructureChanged();
    }

    /**
     * Adds a row through the performance table and refreshes the tree.
     */
    public void addPerformanceData() {
        this.performanceTable.addRMDData();
        this.tree.fireTableStructureChanged();
    }

    /**
     * Removes the selected performance rows through the table and refreshes the tree.
     */
    public void removePerformanceData() {
        this.performanceTable.removeRMDData();
        this.tree.fireTableStructureChanged();
    }

    /**
     * After confirmation, runs in one progress task a silent complement followed by an export of
     * the shown stops to SAP, in that order.
     */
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

    /**
     * For each configuration, writes the shown stops to the SAP source when connected and shows a
     * summary per configuration; the table and tree are rebuilt afterwards.
     */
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
                    // The writer answers with an updated count and a detail text; zero keeps the
                    // nothing-modified label.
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

    /**
     * With a selected row, asks for a start and an end tolerance and lets the table apply
     * inheritance with them; the tree then gets a data-changed event.
     */
    public void inheritData() {
        if (stopTable.getSelectedRow() >= 0) {
            AutoEditDoubleToleranceDialog aonpToleranceDialog = new AutoEditDoubleToleranceDialog(null, true);
            aonpToleranceDialog.showMe();
            if (aonpToleranceDialog.getReturnStatus() == AutoEditDoubleToleranceDialog.RET_OK) {
                Long toleranceStart = aonpToleranceDialog.getToleranceStart();
                Long toleranceEnd = aonpToleranceDialog.getToleranceEnd();
                this.stopTable.inheritRData(toleranceStart, toleranceEnd);
                this.tree.fireTableDataChanged();
            }
        }

    }

    /**
     * Checks the warehouse connection, asks with the date range shown, and on yes writes the grid
     * to the warehouse in a progress task.
     */
    private void saveStopsToDB() {
        String labelWarehouse = this.sourcesDialog.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
        if (warehouse.isSuccessfullyConnected()) {
            // The warning confirmation repeats the dialog's date range and the caution notes
            // before anything is written.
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

    /**
     * Checks that the warehouse chosen in the sources dialog is connected and asks the
     * server-export confirmation before running its progress task.
     */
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

    /**
     * Empties all grid data through the processor manager, rebuilds table and tree, and returns
     * buttons to the before-import phase. With message true the user is asked first and the timer
     * is replaced.
     */
    private void clearStopsFromGrid(boolean message) {
        // With message false confirm stays 0, equal to YES_OPTION, so silent clears never ask.
        int confirm = 0;
        if (message) {
            confirm = showCleanConfirmationDialog();
        }
        if (confirm == JOptionPane.YES_OPTION) {
            if (message) {
                // A cancelled java.util.Timer rejects new tasks, so a fresh Timer is created for
                // later automatic imports.
                timer.cancel();
                timer = new Timer(); //reiniciar timer...
            }
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {

                    processorManager.clearMapData();
                }
            };

            MainForm mf = MainSystem.getInstance().getMainForm();
            Utilities.runIndeterminateTask(mf, task);

            // Rebuild, activation and button phase run after the clearing task, on the calling
            // thread.
            this.initStopTablePanel();
            this.activateRDataTree();
            this.setComponentsBeforeImport();
            this.tree.fireTableStructureChanged();

        }
    }

    /**
     * Clears each list inside the shown, source and database stop maps while keeping their keys,
     * so the map instances and their keys stay the same.
     */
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

    /**
     * Pastes clipboard lines as new stops into the selected subsystem; if any line with the
     * visible-field layout marks a validated stop, nothing is pasted at all.
     */
    public void pasteStopData() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = null;
        try {
            ln = Utilities.getLineSeparator();
            String data = (String) cb.getData(DataFlavor.stringFlavor);

            if (cb != null) {
                // Lines are split on the platform line separator used by copyStopData;
                // String.split drops trailing empty strings, so "A\nB\n" gives two lines.
                String[] parse = data.split(ln);
                int numReplaces = parse.length;
                this.stopTable.getSelectedRow();
                boolean validated = false;
                int i;
                // Nothing is pasted when any copied stop is flagged as validated
                for (i = 0; i < numReplaces; i++) {
                    String clipboard = parse[i];
                    String[] params = clipboard.split(" - ");
                    // Only lines with NUMBER_OF_FIELDS_VISIBLE minus 4 fields separated by " - "
                    // are checked, and field 13 is read as the validated flag; other lines are not
                    // checked.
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
                        // Each line becomes an RMDStop built for the selected subsystem and is
                        // added through the model's pasteStop.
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

    /**
     * Pastes clipboard lines as new performance rows below the selected row, splitting each line
     * on tabs.
     */
    public void pastePerformanceData() {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = null;
        try {
            ln = Utilities.getLineSeparator();
            String data = (String) cb.getData(DataFlavor.stringFlavor);
            String[] parse = data.split(ln);
            int numReplaces = parse.length;

            // With row r selected, the lines go into new rows r+1, r+2 and so on; with no
            // selection r is -1 and they start at row 0.
            int row = this.performanceTable.getSelectedRow();
            for (int i = 0; i < numReplaces; i++) {
                String[] replace = parse[i].split("\t");
                ((RMDPerformanceTableModel) this.performanceTable.getModel()).add(row + i + 1);
                for (int j = 0; j < replace.length; j++) {
                    // A cell of "-" is skipped, and a value the table rejects is ignored without
                    // message, so one bad cell does not stop the paste.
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

    /**
     * Copies the selected stops, one toClipboard line each followed by the line separator, so
     * pasteStopData can split them back.
     */
    public void copyStopData() {
        String copy = "";
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        String ln = Utilities.getLineSeparator();
        RMDStopTableModel model = (RMDStopTableModel) this.stopTable.getModel();
        int[] filas = this.stopTable.getSelectedRows();

        for (int i = 0; i < filas.length; i++) {
            IRMDStop stop = model.getRow(filas[i]);
            // Lines follow the order of the selected row indexes.
            copy = copy + stop.toClipboard() + ln;
        }
        StringSelection ss = new StringSelection(copy);
        cb.setContents(ss, ss);
    }

    /**
     * Copies each selected performance row through toClipboard, one per line, to the system
     * clipboard.
     */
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

    /**
     * Stores the dialog date range in the persistent data, saves plugin data and then writes the
     * workspace file.
     */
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

    /**
     * Builds a confirmation listing connected sources and the date range, or shows an information
     * message and returns NO_OPTION when none qualifies. Type 1 lists non-warehouse sources by
     * key, type 2 only warehouse keys, type 3 all connected sources.
     */
    private int showImportConfirmationDialog(String[] mapSources, int importType) {
        Map<String, ISource> mapDataSource = this.sourcesDialog.getMapDataSource();
        Date startDate = this.sourcesDialog.getStartDate();
        Date endDate = this.sourcesDialog.getEndDate();

        boolean hasSource = false;
        String sourcesName = "";
        for (String key : mapSources) {
            ISource source = mapDataSource.get(key);
            // Any other import type lists nothing, which ends in the no-source message.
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
                        // Warehouse keys are listed under the warehouse display label, not their
                        // own key.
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
            // The trailing ", " is cut with substring, e.g. "SAP, PI, " becomes "SAP, PI".
            String instrucciones = Keys.get("Se_importara_informacion_de_detenciones_desde_las_fuentes_de_datos")
                    + "\n\t" + " [" + sourcesName.substring(0, sourcesName.length() - 2) + "]" + "\n" + Keys.get("Entre_las_siguientes_fechas") + "\n\t" + " [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "]" + "\n\n" + Keys.get("Desea_continuar");

            int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(), instrucciones,
                    Keys.get("Importacion_de_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            return confirm;
        }
        String instrucciones = Keys.get("No_existe_ningun_origen_de_datos_para_importar_detenciones");

        JOptionPane.showMessageDialog((Frame) super.getParent(), instrucciones,
                Keys.get("Importacion_de_detenciones"), JOptionPane.INFORMATION_MESSAGE);
        return JOptionPane.NO_OPTION;
    }

    /**
     * Same source selection as showImportConfirmationDialog, but the text explains an update of
     * the RMES repository and shows no date range.
     */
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
                    Keys.get("Importacion_de_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            return confirm;
        }
        String instrucciones = Keys.get("No_existe_ningun_origen_de_datos_para_importar_detenciones");

        JOptionPane.showMessageDialog((Frame) super.getParent(), instrucciones,
                Keys.get("Importacion_de_detenciones"), JOptionPane.INFORMATION_MESSAGE);
        return JOptionPane.NO_OPTION;
    }

    /**
     * LOCAL exports the grid to the repository and, when that returns tuples and the user is
     * runningAnalista or runningAdministrador, also saves stops to the warehouse; WAREHOUSE checks
     * connections and exports validated warehouse stops; other values do nothing.
     */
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

    /**
     * Yes/No question before exporting all plant stops to the server.
     */
    private int showExportStopsConfirmationDialog() {
        String instrucciones = Keys.get("Se_exportaran_todas_las_detenciones_de_la_planta_a_RMESServer")
                + "\n" + Keys.get("Desea_continuar");

        int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(), instrucciones,
                Keys.get("Guardar_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        return confirm;
    }

    /**
     * Warning-style Yes/No question that includes the date range and the caution notes before
     * saving to the warehouse.
     */
    private int showSaveStopsConfirmationDialog() {
        Date startDate = this.sourcesDialog.getStartDate();
        Date endDate = this.sourcesDialog.getEndDate();
        String instrucciones = Keys.get("Se_guardaran_todas_las_detenciones_de_la_planta_en_el_almacen_rmesdata")
                + "\n" + Keys.get("para_el_periodo") + " [" + IRMDStop.dateFormatter.format(startDate) + ", " + IRMDStop.dateFormatter.format(endDate) + "]." + "\n\n" + Keys.get("MSG_PRECAUCION_GUARDAR_ALMACEN_RMESDATA1") + "\n"
                + Keys.get("MSG_PRECAUCION_GUARDAR_ALMACEN_RMESDATA2") + ".\n\n" + Keys.get("Desea_continuar") + "\n";

        int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(), instrucciones,
                Keys.get("Guardar_detenciones"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return confirm;
    }

    /**
     * Yes/No/Cancel question with default options; closing the window returns CLOSED_OPTION, which
     * closeDialog treats as cancel.
     */
    private int showSaveConfigurationConfirmationDialog() {
        int confirm = JOptionPane.showOptionDialog((Frame) super.getParent(),
                Keys.get("Desea_guardar_los_cambios_realizados"),
                Keys.get("Guardar_Cambios"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

        return confirm;
    }

    /**
     * Gives the tree's selected node, used as the target of stop edits.
     */
    public IMesNode getSelectedNode() {
        return this.tree.getSelectedNode();
    }

    /**
     * Yes/No question before emptying the grid.
     */
    private int showCleanConfirmationDialog() {
        int confirm = JOptionPane.showConfirmDialog((Frame) super.getParent(),
                Keys.get("Desea_vaciar_la_grilla_de_datos"), Keys.get("Limpiar_Grilla"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        return confirm;
    }

    public void showMe() {
        // Sizes the dialog to 90% of the screen in each direction and centers it; since the dialog
        // is modal, setVisible returns only after it closes.
        Dimension dimension = Utilities.getRelativeSizeFromScreen(0.9D, 0.9D);
        this.setSize(dimension);
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    /**
     * After confirmation, runs a direct complement in a progress task, so summary dialogs are
     * shown; any exception is logged and shown.
     */
    public void complementStops() {
        String msg = Keys.get("Se_complementara_la_informacion_de_detenciones_con_las_fuentes_de_datos")
                + "\n\n" + Keys.get("Desea_continuar") + "\n";

        int confirm = JOptionPane.showConfirmDialog(this, msg, Keys.get("Complementar"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (confirm == JOptionPane.YES_OPTION) {
            IndeterminateMesTask task = new IndeterminateMesTask() {
                @Override
                public void run() {

                    this.setProgressMessage(Keys.get("RMD_MSG_COMPLEMENTS_STOPS"));
                    try {
                        complementStopsFromSources(true);
                    } catch (Exception e) {
                        LOG.error(e);
                        JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
                    }
                }

            };
            MainForm mf = MainSystem.getInstance().getMainForm();
            Utilities.runIndeterminateTask(mf, task);
        }

    }

    /**
     * In CREATION mode autocompletes first, then checks connections, then saves the grid to the
     * warehouse.
     */
    public void updateWareHouseAction() {

        if (RMDPropertiesManager.getValue(0, "AUTOCOMPLETE_MODE").equals("CREATION")) {
            autoCompleteData();
        }
        MainForm mf = MainSystem.getInstance().getMainForm();
        Utilities.runIndeterminateTask(mf, checkConnectionTask);
        saveStopsToDB();
    }

    /**
     * Builds all widgets, toolbars, status bar and menus, and binds each action to its handler
     * method; texts shown here are placeholders that i18N replaces.
     */
    private void initComponents() {

        panelBarraHerramientas = new JPanel();
        jToolBar1 = new JToolBar();
        buttonSourcesConfiguration = new JButton();
        buttonSaveConfiguration = new JButton();
        jToolBar2 = new JToolBar();
        buttonImportStops = new JButton();
        buttonImportFromDB = new JButton();
        jToolBar3 = new JToolBar();
        buttonIncludeStops = new JButton();
        buttonExcludeStops = new JButton();
        buttonValidateStops = new JButton();
        buttonCleanStops = new JButton();
        jToolBar4 = new JToolBar();
        buttonSendAdvertisements = new JButton();
        buttonReadAdvertisements = new JButton();
        buttonComplement = new JButton();
        buttonSyncronize = new JButton();
        jToolBar16 = new JToolBar();
        buttonSaveStops = new JButton();
        jToolBar5 = new JToolBar();
        buttonExportPDF = new JButton();
        buttonExportCSV = new JButton();
        buttonExportRMES = new JButton();
        panelSuperior = new JSplitPane();
        panelTree = new JPanel();
        panelTable = new JTabbedPane();
        panelDetenciones = new JPanel();
        jPanel1 = new JPanel();
        jToolBar6 = new JToolBar();
        checkboxSelectAllStops = new JCheckBox();
        jToolBar11 = new JToolBar();
        buttonValidate = new JButton();
        jToolBar7 = new JToolBar();
        buttonEditStop = new JButton();
        jToolBar8 = new JToolBar();
        buttonAddStop = new JButton();
        buttonCopyStop = new JButton();
        buttonPasteStop = new JButton();
        buttonRemoveStop = new JButton();
        jToolBar9 = new JToolBar();
        buttonGroupStops = new JButton();
        buttonBreakDown = new JButton();
        buttonAutocomplete = new JButton();
        buttonInherit = new JButton();
        jToolBar10 = new JToolBar();
        buttonInclude = new JButton();
        buttonExclude = new JButton();
        scrollPaneTable = new JScrollPane();
        panelRendimiento = new JPanel();
        jPanel5 = new JPanel();
        jToolBar15 = new JToolBar();
        checkboxSelectAllPerformance = new JCheckBox();
        jToolBar18 = new JToolBar();
        buttonAddPerformance = new JButton();
        buttonCopyPerformance = new JButton();
        buttonPastePerformance = new JButton();
        buttonRemovePerformance = new JButton();
        scrollPanelTableProd = new JScrollPane();
        panelMantenimiento = new JPanel();
        labelTableMant = new JLabel();
        scrollPanelTableMant = new JScrollPane();
        panelInferior = new JPanel();
        jToolBar12 = new JToolBar();
        jPanel2 = new JPanel();
        labelEquipment = new JLabel();
        jToolBar13 = new JToolBar();
        jPanel3 = new JPanel();
        labelImport = new JLabel();
        jToolBar14 = new JToolBar();
        jPanel4 = new JPanel();
        labelUser = new JLabel();
        jMenuBar1 = new JMenuBar();
        menuArchivo = new JMenu();
        menuItemConfigurar = new JMenuItem();
        menuItemGuardar = new JMenuItem();
        menuImportar = new JMenu();
        menuItemImpDetFuentesDatos = new JMenuItem();
        menuItemImpDetBaseDatos = new JMenuItem();
        menuItemImportarDetenciones = new JMenuItem();
        menuExportar = new JMenu();
        menuItemExpDetPDF = new JMenuItem();
        menuItemExpDetCSV = new JMenuItem();
        menuItemExpDetRMES = new JMenuItem();
        menuItemClose = new JMenuItem();
        menuAccion = new JMenu();
        menuItemEnviarAvisos = new JMenuItem();
        menuItemLeerAviso = new JMenuItem();
        menuItemComplementar = new JMenuItem();
        menuItemActualizarAlmacen = new JMenuItem();
        menuItemSincronizar = new JMenuItem();
        menuGrilla = new JMenu();
        menuItemIncluir = new JMenuItem();
        menuItemExcluir = new JMenuItem();
        menuItemValidar = new JMenuItem();
        menuItemLimpiarGrilla = new JMenuItem();
        menuEditar = new JMenu();
        menuItemPreferencias = new JMenuItem();

        // Closing by the window frame does nothing by itself; the listener routes it to
        // closeDialog so the save question can cancel the close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(700, 309));
        // Forces the dialog modal regardless of the constructor's modal argument.
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        panelBarraHerramientas.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        panelBarraHerramientas.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        buttonSourcesConfiguration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/datasources.png"))); // NOI18N
        buttonSourcesConfiguration.setToolTipText(Utilities.getString("Configuracion_origen_de_datos"));
        buttonSourcesConfiguration.setFocusable(false);
        buttonSourcesConfiguration.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSourcesConfiguration.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSourcesConfiguration.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSourcesConfiguration.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSourcesConfigurationActionPerformed(evt);
            }
        });
        jToolBar1.add(buttonSourcesConfiguration);

        buttonSaveConfiguration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/save.png"))); // NOI18N
        buttonSaveConfiguration.setToolTipText(Utilities.getString("Guardar_configuracion"));
        buttonSaveConfiguration.setFocusable(false);
        buttonSaveConfiguration.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSaveConfiguration.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSaveConfiguration.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSaveConfiguration.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSaveConfigurationActionPerformed(evt);
            }
        });
        jToolBar1.add(buttonSaveConfiguration);

        panelBarraHerramientas.add(jToolBar1);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        buttonImportStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        buttonImportStops.setToolTipText(Utilities.getString("Importar_desde_fuentes_de_datos"));
        buttonImportStops.setFocusable(false);
        buttonImportStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonImportStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonImportStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonImportStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonImportStopsActionPerformed(evt);
            }
        });
        jToolBar2.add(buttonImportStops);

        buttonImportFromDB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/importDB.png"))); // NOI18N
        buttonImportFromDB.setToolTipText(Utilities.getString("Importar_desde_almacen_RMESdata"));
        buttonImportFromDB.setFocusable(false);
        buttonImportFromDB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonImportFromDB.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonImportFromDB.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonImportFromDB.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonImportFromDBActionPerformed(evt);
            }
        });
        jToolBar2.add(buttonImportFromDB);

        panelBarraHerramientas.add(jToolBar2);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        buttonIncludeStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir_todo.png"))); // NOI18N
        buttonIncludeStops.setToolTipText(Keys.get("descripcion_accion_incluir_todo"));
        buttonIncludeStops.setFocusable(false);
        buttonIncludeStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonIncludeStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonIncludeStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonIncludeStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonIncludeStopsActionPerformed(evt);
            }
        });
        jToolBar3.add(buttonIncludeStops);

        buttonExcludeStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir_todo.png"))); // NOI18N
        buttonExcludeStops.setToolTipText(Keys.get("descripcion_accion_excluir_todo"));
        buttonExcludeStops.setFocusable(false);
        buttonExcludeStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExcludeStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonExcludeStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExcludeStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExcludeStopsActionPerformed(evt);
            }
        });
        jToolBar3.add(buttonExcludeStops);

        buttonValidateStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/validar.png"))); // NOI18N
        buttonValidateStops.setToolTipText(Utilities.getString("Validar_detenciones_de_la_planta"));
        buttonValidateStops.setFocusable(false);
        buttonValidateStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonValidateStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonValidateStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonValidateStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonValidateStopsActionPerformed(evt);
            }
        });
        jToolBar3.add(buttonValidateStops);

        buttonCleanStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/clean1.png"))); // NOI18N
        buttonCleanStops.setToolTipText(Utilities.getString("Limpiar_Grilla"));
        buttonCleanStops.setFocusable(false);
        buttonCleanStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonCleanStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonCleanStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonCleanStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCleanStopsActionPerformed(evt);
            }
        });
        jToolBar3.add(buttonCleanStops);

        panelBarraHerramientas.add(jToolBar3);

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        buttonSendAdvertisements.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/1438648710_icon-ios7-bell.png"))); // NOI18N
        buttonSendAdvertisements.setToolTipText(Utilities.getString("Enviar_detenciones_como_avisos"));
        buttonSendAdvertisements.setFocusable(false);
        buttonSendAdvertisements.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSendAdvertisements.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSendAdvertisements.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSendAdvertisements.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSendAdvertisementsActionPerformed(evt);
            }
        });
        jToolBar4.add(buttonSendAdvertisements);

        buttonReadAdvertisements.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/proof_reading_visiualize-24.png"))); // NOI18N
        buttonReadAdvertisements.setToolTipText(Utilities.getString("ToolTip_Ver_Aviso"));
        buttonReadAdvertisements.setFocusable(false);
        buttonReadAdvertisements.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonReadAdvertisements.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonReadAdvertisements.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonReadAdvertisements.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonReadAdvertisementsActionPerformed(evt);
            }
        });
        jToolBar4.add(buttonReadAdvertisements);

        buttonComplement.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/puzzle-512_1.png"))); // NOI18N
        buttonComplement.setToolTipText(Utilities.getString("Complementar_informacion_de_detenciones"));
        buttonComplement.setFocusable(false);
        buttonComplement.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonComplement.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonComplement.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonComplement.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonComplementActionPerformed(evt);
            }
        });
        jToolBar4.add(buttonComplement);

        buttonSyncronize.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/sync.png"))); // NOI18N
        buttonSyncronize.setToolTipText(Utilities.getString("Sincronizar_informacion_con_otras_fuentes_de_datos"));
        buttonSyncronize.setFocusable(false);
        buttonSyncronize.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSyncronize.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSyncronize.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSyncronize.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSyncronizeActionPerformed(evt);
            }
        });
        jToolBar4.add(buttonSyncronize);

        panelBarraHerramientas.add(jToolBar4);

        jToolBar16.setFloatable(false);
        jToolBar16.setRollover(true);

        buttonSaveStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/update_1.png"))); // NOI18N
        buttonSaveStops.setToolTipText(Utilities.getString("Guardar_detenciones"));
        // Save, PDF, CSV and RMES export start disabled and are enabled only by the after-import
        // phase.
        buttonSaveStops.setEnabled(false);
        buttonSaveStops.setFocusable(false);
        buttonSaveStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSaveStops.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonSaveStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonSaveStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSaveStopsActionPerformed(evt);
            }
        });
        jToolBar16.add(buttonSaveStops);

        panelBarraHerramientas.add(jToolBar16);

        jToolBar5.setFloatable(false);
        jToolBar5.setRollover(true);

        buttonExportPDF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/pdf.png"))); // NOI18N
        buttonExportPDF.setToolTipText(Utilities.getString("Exportar_como_PDF"));
        buttonExportPDF.setEnabled(false);
        buttonExportPDF.setFocusable(false);
        buttonExportPDF.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExportPDF.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonExportPDF.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExportPDF.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExportPDFActionPerformed(evt);
            }
        });
        jToolBar5.add(buttonExportPDF);

        buttonExportCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/csv.png"))); // NOI18N
        buttonExportCSV.setToolTipText(Utilities.getString("Exportar_como_CSV"));
        buttonExportCSV.setEnabled(false);
        buttonExportCSV.setFocusable(false);
        buttonExportCSV.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExportCSV.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonExportCSV.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExportCSV.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExportCSVActionPerformed(evt);
            }
        });
        jToolBar5.add(buttonExportCSV);

        buttonExportRMES.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/mes.png"))); // NOI18N
        buttonExportRMES.setToolTipText(Utilities.getString("Actualizar_repositorio_RMES"));
        buttonExportRMES.setEnabled(false);
        buttonExportRMES.setFocusable(false);
        buttonExportRMES.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExportRMES.setPreferredSize(new java.awt.Dimension(35, 35));
        buttonExportRMES.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExportRMES.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExportRMESActionPerformed(evt);
            }
        });
        jToolBar5.add(buttonExportRMES);

        panelBarraHerramientas.add(jToolBar5);

        // The toolbars go to the top of the content pane, the tree/table split to the center, the
        // status bar to the bottom.
        getContentPane().add(panelBarraHerramientas, java.awt.BorderLayout.NORTH);

        panelSuperior.setBorder(null);
        panelSuperior.setOneTouchExpandable(true);

        panelTree.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // The tree panel has a fixed 350 by 700 size as minimum, preferred and maximum.
        panelTree.setMaximumSize(new java.awt.Dimension(350, 700));
        panelTree.setMinimumSize(new java.awt.Dimension(350, 700));
        panelTree.setPreferredSize(new java.awt.Dimension(350, 700));
        panelTree.setLayout(new java.awt.BorderLayout());
        panelSuperior.setLeftComponent(panelTree);

        panelTable.setBackground(new java.awt.Color(255, 255, 255));

        panelDetenciones.setToolTipText("");
        panelDetenciones.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        panelDetenciones.setName(""); // NOI18N
        panelDetenciones.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jToolBar6.setFloatable(false);
        jToolBar6.setRollover(true);

        checkboxSelectAllStops.setFocusable(false);
        checkboxSelectAllStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        checkboxSelectAllStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        checkboxSelectAllStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkboxSelectAllStopsActionPerformed(evt);
            }
        });
        jToolBar6.add(checkboxSelectAllStops);

        jPanel1.add(jToolBar6);

        jToolBar11.setFloatable(false);
        jToolBar11.setRollover(true);

        buttonValidate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/checkicon.png"))); // NOI18N
        buttonValidate.setToolTipText(Utilities.getString("Validar_detenciones_del_equipo"));
        buttonValidate.setFocusable(false);
        buttonValidate.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonValidate.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonValidate.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonValidate.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonValidateActionPerformed(evt);
            }
        });
        jToolBar11.add(buttonValidate);

        jPanel1.add(jToolBar11);

        jToolBar7.setFloatable(false);
        jToolBar7.setRollover(true);

        buttonEditStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/edit_stop20.png"))); // NOI18N
        buttonEditStop.setToolTipText(Keys.get("descripcion_accion_editar"));
        buttonEditStop.setFocusable(false);
        buttonEditStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonEditStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonEditStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonEditStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonEditStopActionPerformed(evt);
            }
        });
        jToolBar7.add(buttonEditStop);

        jPanel1.add(jToolBar7);

        jToolBar8.setFloatable(false);
        jToolBar8.setRollover(true);

        buttonAddStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddStop.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddStop.setFocusable(false);
        buttonAddStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonAddStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonAddStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonAddStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAddStopActionPerformed(evt);
            }
        });
        jToolBar8.add(buttonAddStop);

        buttonCopyStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyStop.setToolTipText(Keys.get("Copiar"));
        buttonCopyStop.setFocusable(false);
        buttonCopyStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonCopyStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonCopyStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonCopyStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCopyStopActionPerformed(evt);
            }
        });
        jToolBar8.add(buttonCopyStop);

        buttonPasteStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPasteStop.setToolTipText(Keys.get("Pegar"));
        buttonPasteStop.setFocusable(false);
        buttonPasteStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonPasteStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonPasteStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonPasteStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPasteStopActionPerformed(evt);
            }
        });
        jToolBar8.add(buttonPasteStop);

        buttonRemoveStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemoveStop.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemoveStop.setFocusable(false);
        buttonRemoveStop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonRemoveStop.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonRemoveStop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonRemoveStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRemoveStopActionPerformed(evt);
            }
        });
        jToolBar8.add(buttonRemoveStop);

        jPanel1.add(jToolBar8);

        jToolBar9.setFloatable(false);
        jToolBar9.setRollover(true);

        buttonGroupStops.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/join.png"))); // NOI18N
        buttonGroupStops.setToolTipText(Keys.get("descripcion_accion_agrupar"));
        buttonGroupStops.setFocusable(false);
        buttonGroupStops.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonGroupStops.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonGroupStops.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonGroupStops.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonGroupStopsActionPerformed(evt);
            }
        });
        jToolBar9.add(buttonGroupStops);

        buttonBreakDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/split.png"))); // NOI18N
        buttonBreakDown.setToolTipText(Keys.get("descripcion_accion_desglosar"));
        buttonBreakDown.setFocusable(false);
        buttonBreakDown.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonBreakDown.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonBreakDown.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonBreakDown.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonBreakDownActionPerformed(evt);
            }
        });
        jToolBar9.add(buttonBreakDown);

        buttonAutocomplete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/autoedit.png"))); // NOI18N
        buttonAutocomplete.setToolTipText(Keys.get("descripcion_accion_autocompletar_DDL"));
        buttonAutocomplete.setFocusable(false);
        buttonAutocomplete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonAutocomplete.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonAutocomplete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonAutocomplete.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAutocompleteActionPerformed(evt);
            }
        });
        jToolBar9.add(buttonAutocomplete);

        buttonInherit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/heredar.png"))); // NOI18N
        buttonInherit.setToolTipText(Keys.get("descripcion_accion_heredar_detencion"));
        buttonInherit.setFocusable(false);
        buttonInherit.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonInherit.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonInherit.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonInherit.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonInheritActionPerformed(evt);
            }
        });
        jToolBar9.add(buttonInherit);

        jPanel1.add(jToolBar9);

        jToolBar10.setFloatable(false);
        jToolBar10.setRollover(true);

        buttonInclude.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir1.png"))); // NOI18N
        buttonInclude.setToolTipText(Keys.get("descripcion_accion_incluir"));
        buttonInclude.setFocusable(false);
        buttonInclude.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonInclude.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonInclude.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonInclude.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonIncludeActionPerformed(evt);
            }
        });
        jToolBar10.add(buttonInclude);

        buttonExclude.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir.png"))); // NOI18N
        buttonExclude.setToolTipText(Keys.get("descripcion_accion_excluir"));
        buttonExclude.setFocusable(false);
        buttonExclude.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonExclude.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonExclude.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonExclude.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExcludeActionPerformed(evt);
            }
        });
        jToolBar10.add(buttonExclude);

        jPanel1.add(jToolBar10);

        panelDetenciones.add(jPanel1, java.awt.BorderLayout.PAGE_START);

        scrollPaneTable.setBorder(null);
        scrollPaneTable.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPaneTable.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPaneTable.setAutoscrolls(true);
        scrollPaneTable.setMinimumSize(new java.awt.Dimension(210, 210));
        scrollPaneTable.setPreferredSize(new java.awt.Dimension(210, 210));
        panelDetenciones.add(scrollPaneTable, java.awt.BorderLayout.CENTER);

        // Tabs are added in the order stops, performance, maintenance; initValues later removes
        // maintenance and may remove performance.
        panelTable.addTab(Utilities.getString("Detenciones"), panelDetenciones); // NOI18N

        panelRendimiento.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jToolBar15.setFloatable(false);
        jToolBar15.setRollover(true);

        checkboxSelectAllPerformance.setFocusable(false);
        checkboxSelectAllPerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        checkboxSelectAllPerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        checkboxSelectAllPerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkboxSelectAllPerformanceActionPerformed(evt);
            }
        });
        jToolBar15.add(checkboxSelectAllPerformance);

        jPanel5.add(jToolBar15);

        jToolBar18.setFloatable(false);
        jToolBar18.setRollover(true);

        buttonAddPerformance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/add.png"))); // NOI18N
        buttonAddPerformance.setToolTipText(Keys.get("descripcion_accion_agregar"));
        buttonAddPerformance.setFocusable(false);
        buttonAddPerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonAddPerformance.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonAddPerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonAddPerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAddPerformanceActionPerformed(evt);
            }
        });
        jToolBar18.add(buttonAddPerformance);

        buttonCopyPerformance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/copy.png"))); // NOI18N
        buttonCopyPerformance.setToolTipText(Keys.get("Copiar"));
        buttonCopyPerformance.setFocusable(false);
        buttonCopyPerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonCopyPerformance.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonCopyPerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonCopyPerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCopyPerformanceActionPerformed(evt);
            }
        });
        jToolBar18.add(buttonCopyPerformance);

        buttonPastePerformance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/paste.png"))); // NOI18N
        buttonPastePerformance.setToolTipText(Keys.get("Pegar"));
        buttonPastePerformance.setFocusable(false);
        buttonPastePerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonPastePerformance.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonPastePerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonPastePerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPastePerformanceActionPerformed(evt);
            }
        });
        jToolBar18.add(buttonPastePerformance);

        buttonRemovePerformance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/delete.png"))); // NOI18N
        buttonRemovePerformance.setToolTipText(Keys.get("descripcion_accion_eliminar"));
        buttonRemovePerformance.setFocusable(false);
        buttonRemovePerformance.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonRemovePerformance.setPreferredSize(new java.awt.Dimension(30, 30));
        buttonRemovePerformance.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonRemovePerformance.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRemovePerformanceActionPerformed(evt);
            }
        });
        jToolBar18.add(buttonRemovePerformance);

        jPanel5.add(jToolBar18);

        panelRendimiento.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        scrollPanelTableProd.setBorder(null);
        scrollPanelTableProd.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableProd.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelRendimiento.add(scrollPanelTableProd, java.awt.BorderLayout.CENTER);

        panelTable.addTab(Utilities.getString("Perdidas_por_Rendimiento"), panelRendimiento); // NOI18N

        panelMantenimiento.setLayout(new java.awt.BorderLayout());

        labelTableMant.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        labelTableMant.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelTableMant.setText(" ");
        labelTableMant.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        panelMantenimiento.add(labelTableMant, java.awt.BorderLayout.NORTH);

        scrollPanelTableMant.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPanelTableMant.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        panelMantenimiento.add(scrollPanelTableMant, java.awt.BorderLayout.CENTER);

        panelTable.addTab(Utilities.getString("Mantenimiento"), panelMantenimiento); // NOI18N

        panelSuperior.setRightComponent(panelTable);

        getContentPane().add(panelSuperior, java.awt.BorderLayout.CENTER);

        panelInferior.setPreferredSize(new java.awt.Dimension(577, 25));
        // Status bar laid out as one row of three equal cells: equipment, import and user.
        panelInferior.setLayout(new java.awt.GridLayout(1, 3));

        jToolBar12.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToolBar12.setFloatable(false);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelEquipment.setText("<EquipmentStatusBar>"); // NOI18N
        jPanel2.add(labelEquipment);

        jToolBar12.add(jPanel2);

        panelInferior.add(jToolBar12);

        jToolBar13.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToolBar13.setFloatable(false);

        labelImport.setText("<ImportSatusBar>"); // NOI18N
        jPanel3.add(labelImport);

        jToolBar13.add(jPanel3);

        panelInferior.add(jToolBar13);

        jToolBar14.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jToolBar14.setFloatable(false);
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        labelUser.setText("<UserStatusBar>"); // NOI18N
        jPanel4.add(labelUser);

        jToolBar14.add(jPanel4);

        panelInferior.add(jToolBar14);

        getContentPane().add(panelInferior, java.awt.BorderLayout.SOUTH);

        jMenuBar1.setMaximumSize(new java.awt.Dimension(32769, 32769));

        menuArchivo.setText("<Archivo>"); // NOI18N

        menuItemConfigurar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.Event.CTRL_MASK));
        menuItemConfigurar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/datasources.png"))); // NOI18N
        menuItemConfigurar.setText("<Configurar origen de datos ...>");
        menuItemConfigurar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemConfigurarActionPerformed(evt);
            }
        });
        menuArchivo.add(menuItemConfigurar);

        menuItemGuardar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, java.awt.Event.CTRL_MASK));
        menuItemGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/save.png"))); // NOI18N
        menuItemGuardar.setText("<Guardar configuracion>");
        menuItemGuardar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemGuardarActionPerformed(evt);
            }
        });
        menuArchivo.add(menuItemGuardar);

        menuImportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        menuImportar.setText("<Importar>");

        menuItemImpDetFuentesDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/warehouse_icon.png"))); // NOI18N
        menuItemImpDetFuentesDatos.setText("<Fuentes de datos>");
        menuItemImpDetFuentesDatos.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpDetFuentesDatosActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImpDetFuentesDatos);

        menuItemImpDetBaseDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/importDB.png"))); // NOI18N
        menuItemImpDetBaseDatos.setText("<Servidor de base de datos>");
        menuItemImpDetBaseDatos.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImpDetBaseDatosActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImpDetBaseDatos);

        menuItemImportarDetenciones.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, java.awt.Event.CTRL_MASK));
        menuItemImportarDetenciones.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/import_data.png"))); // NOI18N
        menuItemImportarDetenciones.setText("<Detenciones>");
        menuItemImportarDetenciones.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemImportarDetencionesActionPerformed(evt);
            }
        });
        menuImportar.add(menuItemImportarDetenciones);

        menuArchivo.add(menuImportar);

        menuExportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/export_data.png"))); // NOI18N
        menuExportar.setText("<Exportar>");

        menuItemExpDetPDF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/pdf.png"))); // NOI18N
        menuItemExpDetPDF.setText("<como archivo PDF>");
        menuItemExpDetPDF.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetPDFActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetPDF);

        menuItemExpDetCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/csv.png"))); // NOI18N
        menuItemExpDetCSV.setText("<como archivo CSV>");
        menuItemExpDetCSV.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetCSVActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetCSV);

        menuItemExpDetRMES.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.Event.CTRL_MASK));
        menuItemExpDetRMES.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/mes.png"))); // NOI18N
        menuItemExpDetRMES.setText("<a repositorio RMES>");
        menuItemExpDetRMES.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExpDetRMESActionPerformed(evt);
            }
        });
        menuExportar.add(menuItemExpDetRMES);

        menuArchivo.add(menuExportar);

        menuItemClose.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, java.awt.Event.ALT_MASK));
        menuItemClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/26x26/close2.png"))); // NOI18N
        menuItemClose.setText("<Cerrar>");
        menuItemClose.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemCloseActionPerformed(evt);
            }
        });
        menuArchivo.add(menuItemClose);

        jMenuBar1.add(menuArchivo);

        menuAccion.setText("<Accion>"); // NOI18N

        menuItemEnviarAvisos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/1438648710_icon-ios7-bell.png"))); // NOI18N
        menuItemEnviarAvisos.setText("<Generar Avisos>");
        menuItemEnviarAvisos.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemEnviarAvisosActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemEnviarAvisos);

        menuItemLeerAviso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/proof_reading_visiualize-24.png"))); // NOI18N
        menuItemLeerAviso.setText("<Visualizar Aviso>");
        menuItemLeerAviso.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemLeerAvisoActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemLeerAviso);

        menuItemComplementar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/puzzle-512_1.png"))); // NOI18N
        menuItemComplementar.setText("<Complementar>");
        menuItemComplementar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemComplementarActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemComplementar);

        menuItemActualizarAlmacen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U, java.awt.Event.CTRL_MASK));
        menuItemActualizarAlmacen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/update_1.png"))); // NOI18N
        menuItemActualizarAlmacen.setText("<Actualizar Almacen>");
        menuItemActualizarAlmacen.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemActualizarAlmacenActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemActualizarAlmacen);

        menuItemSincronizar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
        menuItemSincronizar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/sync.png"))); // NOI18N
        menuItemSincronizar.setText("<Sincronizar>");
        menuItemSincronizar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemSincronizarActionPerformed(evt);
            }
        });
        menuAccion.add(menuItemSincronizar);

        menuGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/grid.png"))); // NOI18N
        menuGrilla.setText("<Grilla>");

        menuItemIncluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/incluir_todo.png"))); // NOI18N
        menuItemIncluir.setText("<Incluir>");
        menuItemIncluir.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemIncluirActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemIncluir);

        menuItemExcluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/excluir_todo.png"))); // NOI18N
        menuItemExcluir.setText("<Excluir>");
        menuItemExcluir.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemExcluirActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemExcluir);

        menuItemValidar.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.Event.CTRL_MASK));
        menuItemValidar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/validar.png"))); // NOI18N
        menuItemValidar.setText("<Validar>");
        menuItemValidar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemValidarActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemValidar);

        menuItemLimpiarGrilla.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.Event.CTRL_MASK));
        menuItemLimpiarGrilla.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/clean1.png"))); // NOI18N
        menuItemLimpiarGrilla.setText("<Limpiar>");
        menuItemLimpiarGrilla.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemLimpiarGrillaActionPerformed(evt);
            }
        });
        menuGrilla.add(menuItemLimpiarGrilla);

        menuAccion.add(menuGrilla);

        jMenuBar1.add(menuAccion);

        menuEditar.setText("<Editar>"); // NOI18N

        menuItemPreferencias.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.Event.CTRL_MASK));
        menuItemPreferencias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cl/cgs/rmesdata/gui/icons/complementar.png"))); // NOI18N
        menuItemPreferencias.setText("<Preferencias>");
        menuItemPreferencias.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuItemPreferenciasActionPerformed(evt);
            }
        });
        menuEditar.add(menuItemPreferencias);

        jMenuBar1.add(menuEditar);

        setJMenuBar(jMenuBar1);

        // pack gives the initial size; showMe later replaces it with 90% of the screen.
        pack();
    }

	/**
	 * Menu close follows the same save-question path as closing the window.
	 */
	private void menuItemCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemCloseActionPerformed
		this.closeDialog();
	}// GEN-LAST:event_menuItemCloseActionPerformed


	/**
	 * CSV export from the menu and the toolbar both go through exportStopsFromTableToFile.
	 */
	private void menuItemExpDetCSVActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemExpDetCSVActionPerformed
		this.exportStopsFromTableToFile();
	}// GEN-LAST:event_menuItemExpDetCSVActionPerformed

	/**
	 * After the sources dialog closes, the status bar shows its new mode and range.
	 */
	private void menuItemConfigurarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemConfigurarActionPerformed
		sourcesDialog.showMe();
		this.updateImportStatusBar();
	}// GEN-LAST:event_menuItemConfigurarActionPerformed

	/**
	 * Saving from the menu does nothing unless one of the dialogs reports changes.
	 */
	private void menuItemGuardarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemGuardarActionPerformed
		// Si se configuraron plugins, se deben guardar.
		if(sourcesDialog.isEnabledImport() || preferencesDialog.isEnabledImport()){
			this.savePluginData();
			this.saveChanges();
		}
	}// GEN-LAST:event_menuItemGuardarActionPerformed

	/**
	 * Checks connections, then complements directly, so summary dialogs follow each run.
	 */
	private void menuItemComplementarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemComplementarActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		this.complementStopsFromSources(true);
	}// GEN-LAST:event_menuItemComplementarActionPerformed


	/**
	 * RMES export target depends on EXPORT_REPOSITORY; see updateRMESRepository.
	 */
	private void menuItemExpDetRMESActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemExpDetRMESActionPerformed
		this.updateRMESRepository();

	}// GEN-LAST:event_menuItemExpDetRMESActionPerformed

	/**
	 * Checks connections and updates the import status bar before the database import.
	 */
	private void menuItemImpDetBaseDatosActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImpDetBaseDatosActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		this.updateImportStatusBar();
		this.importStopsFromDB();
	}// GEN-LAST:event_menuItemImpDetBaseDatosActionPerformed


	/**
	 * Imports from non-warehouse sources after a type 1 confirmation, complements silently when
	 * stops were found, switches buttons to the after-import phase and reports the count.
	 */
	private void menuItemImpDetFuentesDatosActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImpDetFuentesDatosActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		// Verificar si se cargo el mapaDetcodes
		if(preferencesDialog.isDetCodeMapLoaded()){
			Set<String> mapSet = this.mapSource.keySet();
			// OK_OPTION and YES_OPTION are both 0 in Swing, so the yes answer of this Yes/No
			// question starts the import.
			int confirm = this.showImportConfirmationDialog(mapSet.toArray(new String[ mapSet.size()]), 1);
			// Si el usuario acepto, iniciar importar
			if(confirm == JOptionPane.OK_OPTION){
				// The task stores its count in nSourceDets, which is read right after to decide on
				// complementing.
				IndeterminateMesTask importTask = new IndeterminateMesTask(){
					@Override
					public void run(){
						// Obtener detenciones de las fuentes y mostrarlas en el resumen
						nSourceDets = importStopsFromSources(false);
					}
				};
				// Importar desde fuentes
				Utilities.runIndeterminateTask(mf,importTask);
				// Si nSourceDets == 0 no hacer nada...
				if(nSourceDets > 0){
					// Complementing runs only when stops were imported and never shows per-source
					// summaries.
					IndeterminateMesTask complementTask = new IndeterminateMesTask() {
						@Override
						public void run() {
							// Completar las detenciones desde las fuentes
							complementStopsFromSources(false);
						}
					};
					Utilities.runIndeterminateTask(mf,complementTask);
					// Habilitar los botones de guardar, eliminar y limpiar las detenciones
					setStopsComponentsAfterImport();
                    JOptionPane.showMessageDialog(this,
                            Keys.get("Se_importaron_exitosamente") + " " + nSourceDets + " " + Keys.get("detenciones"));
				} else
                    JOptionPane.showMessageDialog(this,
                                                  Keys.get("No_se_importo_ninguna_detencion"),
                                                  Keys.get("Precaucion"),
                                                  JOptionPane.WARNING_MESSAGE);
			}
		}else
            JOptionPane.showMessageDialog(this,
                                          Keys.get("Falta_cargar_los_codigos_de_los_equipos"),
                                          Keys.get("Error"),
                                          JOptionPane.ERROR_MESSAGE);
	}// GEN-LAST:event_menuItemImpDetFuentesDatosActionPerformed


	/**
	 * The window close button uses the same save-question path as the close menu item.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_formWindowClosing
		this.closeDialog();
	}// GEN-LAST:event_formWindowClosing

	/**
	 * The import menu item asks and reports, because it passes true.
	 */
	private void menuItemImportarDetencionesActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemImportarDetencionesActionPerformed
		this.importStops(true);
	}// GEN-LAST:event_menuItemImportarDetencionesActionPerformed

	/**
	 * PDF report selector receives the root subsystem, both table models and the sources dialog;
	 * from the menu its owner is null.
	 */
	private void menuItemExpDetPDFActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemExpDetPDFActionPerformed
		RMDPdfReportSelector pdfSelector = new RMDPdfReportSelector(null, this.chain.getRootSubsystem(),
				this.stopTable.getRDataTableModel(), this.performanceTable.getRDataTableModel(),null,sourcesDialog);
		pdfSelector.showMe();
	}// GEN-LAST:event_menuItemExpDetPDFActionPerformed

	private void buttonImportStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonImportStopsActionPerformed
		this.importStops(true);
	}// GEN-LAST:event_buttonImportStopsActionPerformed

	/**
	 * Same as the configure menu item: show the sources dialog, then refresh the import status
	 * bar.
	 */
	private void buttonSourcesConfigurationActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSourcesConfigurationActionPerformed
		sourcesDialog.showMe();
		this.updateImportStatusBar();
	}// GEN-LAST:event_buttonSourcesConfigurationActionPerformed

	/**
	 * Same as the save menu item: save only when a dialog reports changes.
	 */
	private void buttonSaveConfigurationActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSaveConfigurationActionPerformed
		if(sourcesDialog.isEnabledImport() || preferencesDialog.isEnabledImport()){
			this.savePluginData();
			this.saveChanges();
		}
	}// GEN-LAST:event_buttonSaveConfigurationActionPerformed

	/**
	 * Same as the database import menu item, with this dialog owning the connection check.
	 */
	private void buttonImportFromDBActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonImportFromDBActionPerformed
		Utilities.runIndeterminateTask(this, checkConnectionTask);
		this.updateImportStatusBar();
		this.importStopsFromDB();
	}// GEN-LAST:event_buttonImportFromDBActionPerformed

	/**
	 * Checks connections, then asks before complementing.
	 */
	private void buttonComplementActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonComplementActionPerformed
		Utilities.runIndeterminateTask(this, checkConnectionTask);
		this.complementStops();
	}// GEN-LAST:event_buttonComplementActionPerformed

	/**
	 * The toolbar clear asks first and resets the timer, because it passes true.
	 */
	private void buttonCleanStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonCleanStopsActionPerformed
		this.clearStopsFromGrid(true);
	}// GEN-LAST:event_buttonCleanStopsActionPerformed

	/**
	 * Checks connections before saving to the warehouse, so the connected state is current.
	 */
	private void buttonSaveStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSaveStopsActionPerformed
		Utilities.runIndeterminateTask(this, checkConnectionTask);
		this.saveStopsToDB();
	}// GEN-LAST:event_buttonSaveStopsActionPerformed

	private void buttonExportCSVActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExportCSVActionPerformed
		this.exportStopsFromTableToFile();
	}// GEN-LAST:event_buttonExportCSVActionPerformed

	/**
	 * Same selector as the PDF menu item, but owned by this dialog.
	 */
	private void buttonExportPDFActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExportPDFActionPerformed
		RMDPdfReportSelector pdfSelector = new RMDPdfReportSelector(this, this.chain.getRootSubsystem(),
				this.stopTable.getRDataTableModel(), this.performanceTable.getRDataTableModel(),null,sourcesDialog);
		pdfSelector.showMe();
	}// GEN-LAST:event_buttonExportPDFActionPerformed

	/**
	 * Same route as the RMES menu item.
	 */
	private void buttonExportRMESActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExportRMESActionPerformed
		this.updateRMESRepository();
	}// GEN-LAST:event_buttonExportRMESActionPerformed

	private void buttonAddStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonAddStopActionPerformed
		this.addStopData();
	}// GEN-LAST:event_buttonAddStopActionPerformed

	private void buttonCopyStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonCopyStopActionPerformed
		this.copyStopData();
	}// GEN-LAST:event_buttonCopyStopActionPerformed

	private void buttonPasteStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonPasteStopActionPerformed
		this.pasteStopData();
	}// GEN-LAST:event_buttonPasteStopActionPerformed

	private void buttonRemoveStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonRemoveStopActionPerformed
		this.removeStopData();
	}// GEN-LAST:event_buttonRemoveStopActionPerformed

	private void buttonGroupStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonGroupStopsActionPerformed
		this.groupData();
	}// GEN-LAST:event_buttonGroupStopsActionPerformed

	private void buttonBreakDownActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonBreakDownActionPerformed
		this.disjoinData();
	}// GEN-LAST:event_buttonBreakDownActionPerformed

	private void buttonAutocompleteActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonAutocompleteActionPerformed
		this.autoCompleteData();
	}// GEN-LAST:event_buttonAutocompleteActionPerformed

	private void buttonIncludeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonIncludeActionPerformed
		this.includeRMDData();
	}// GEN-LAST:event_buttonIncludeActionPerformed

	private void buttonExcludeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExcludeActionPerformed
		this.excludeRMDData();
	}// GEN-LAST:event_buttonExcludeActionPerformed

	private void buttonIncludeStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonIncludeStopsActionPerformed
		this.includeOrExludeAllStops(true);
	}// GEN-LAST:event_buttonIncludeStopsActionPerformed

	/**
	 * Checked selects all stop rows through the table; unchecked clears the selection.
	 */
	private void checkboxSelectAllStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_checkboxSelectAllStopsActionPerformed
		if(this.checkboxSelectAllStops.isSelected())
			this.stopTable.selectAllRData(true);
		else
			this.stopTable.clearSelection();
	}// GEN-LAST:event_checkboxSelectAllStopsActionPerformed

	private void buttonExcludeStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonExcludeStopsActionPerformed
		this.includeOrExludeAllStops(false);
	}// GEN-LAST:event_buttonExcludeStopsActionPerformed

	private void buttonInheritActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonInheritActionPerformed
		this.inheritData();
	}// GEN-LAST:event_buttonInheritActionPerformed

	private void buttonEditStopActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonEditStopActionPerformed
		this.editStopData();
	}// GEN-LAST:event_buttonEditStopActionPerformed

	/**
	 * The preferences dialog's answer decides the follow-up: 0 saves and closes this dialog,
	 * cancelling the timer; 1 saves and stays open; any other answer leaves changes unsaved.
	 */
	private void menuItemPreferenciasActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemPreferenciasActionPerformed
		// Mostrar el dialog de preferencias
		this.preferencesDialog.showMe();
		// Aceptar guarda y cierra, Aplicar solo guarda
		if(preferencesDialog.getConfirm() == JOptionPane.OK_OPTION){
			// Save order is plugin data then workspace file, as elsewhere.
			this.savePluginData();
			this.saveChanges();
			timer.cancel();
			dispose();
		}else if(preferencesDialog.getConfirm() == 1){ // Aplicar
			// The value 1 is the apply answer: it saves without closing.
			this.savePluginData();
			this.saveChanges();
		}
		// Si cancelar ignorar los cambios...
	}// GEN-LAST:event_menuItemPreferenciasActionPerformed

	private void buttonValidateActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonValidateActionPerformed
		this.validateRMDData();
	}// GEN-LAST:event_buttonValidateActionPerformed

	private void buttonValidateStopsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonValidateStopsActionPerformed
		this.validateAllRMDStops();
	}// GEN-LAST:event_buttonValidateStopsActionPerformed

	private void menuItemValidarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemValidarActionPerformed
		this.validateAllRMDStops();
	}// GEN-LAST:event_menuItemValidarActionPerformed

	private void buttonSendAdvertisementsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSendAdvertisementsActionPerformed
		this.sendNotices();
	}// GEN-LAST:event_buttonSendAdvertisementsActionPerformed

	private void menuItemEnviarAvisosActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemEnviarAvisosActionPerformed
		this.sendNotices();
	}// GEN-LAST:event_menuItemEnviarAvisosActionPerformed

	private void buttonSyncronizeActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonSyncronizeActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		this.syncronize();
	}// GEN-LAST:event_buttonSyncronizeActionPerformed

	private void menuItemSincronizarActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemSincronizarActionPerformed
		MainForm mf = MainSystem.getInstance().getMainForm();
		Utilities.runIndeterminateTask(mf, checkConnectionTask);
		this.syncronize();
	}// GEN-LAST:event_menuItemSincronizarActionPerformed

	private void menuItemLimpiarGrillaActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemLimpiarGrillaActionPerformed
		this.clearStopsFromGrid(true);
	}// GEN-LAST:event_menuItemLimpiarGrillaActionPerformed

	private void menuItemActualizarAlmacenActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemActualizarAlmacenActionPerformed
		this.updateWareHouseAction();
	}// GEN-LAST:event_menuItemActualizarAlmacenActionPerformed

	private void menuItemIncluirActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemIncluirActionPerformed
		this.includeOrExludeAllStops(true);
	}// GEN-LAST:event_menuItemIncluirActionPerformed

	private void menuItemExcluirActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemExcluirActionPerformed
		this.includeOrExludeAllStops(false);
	}// GEN-LAST:event_menuItemExcluirActionPerformed

	/**
	 * Opens the notice viewer for the SAP source, prefilled with the selected stop's notice number
	 * unless that stop reports Keys.NO_CONFIGURADO, in which case the number is empty.
	 */
	private void buttonReadAdvertisementsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonReadAdvertisementsActionPerformed
		// Obtener la fuente Sap si esta configurada
		ISource sapSource = this.mapSource.get(this.isSAPSimulated ? "SAP_SIM" : "SAP");
		// Obtener el numero de Aviso de lo que esta seleccionado en la grilla
		String numeroAviso = "";
		// With no selected row the viewer opens with an empty notice number.
		int row = stopTable.getSelectedRow();
		if(row != -1){
			// The row index is read through the table's model, so it is the same index the table
			// reports as selected.
			cl.cgs.rmesdata.transform.core.data.stops.IRMDStop selectedStop = stopTable.getRDataTableModel().getRow(row);
			if(!selectedStop.getAviso().equals(Keys.NO_CONFIGURADO))
				numeroAviso = selectedStop.getAviso();
		}
		// Mostrar el dialogo para visualizar el aviso
		VisualizeNoticeAux visiualizeNotice = new VisualizeNoticeAux(MainSystem.getInstance().getMainForm(),
				checkConnectionTask, sapSource, numeroAviso);
		visiualizeNotice.showMe();
	}// GEN-LAST:event_buttonReadAdvertisementsActionPerformed

	/**
	 * Same as the toolbar variant but owned by the parent frame instead of the main form.
	 */
	private void menuItemLeerAvisoActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_menuItemLeerAvisoActionPerformed
		// Obtener la fuente Sap si esta configurada
		ISource sapSource = this.mapSource.get(this.isSAPSimulated ? "SAP_SIM" : "SAP");
		// Obtener el numero de Aviso de lo que esta seleccionado en la grilla
		String numeroAviso = "";
		int row = stopTable.getSelectedRow();
		if(row != -1){
			cl.cgs.rmesdata.transform.core.data.stops.IRMDStop selectedStop = stopTable.getRDataTableModel().getRow(row);
			if(!selectedStop.getAviso().equals(Keys.NO_CONFIGURADO))
				numeroAviso = selectedStop.getAviso();
		}
		// Mostrar el dialogo para visualizar el aviso
		VisualizeNoticeAux visiualizeNotice = new VisualizeNoticeAux((Frame) super.getParent(),checkConnectionTask, sapSource, numeroAviso);
		visiualizeNotice.showMe();
	}// GEN-LAST:event_menuItemLeerAvisoActionPerformed

	private void buttonAddPerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonAddPerformanceActionPerformed
		addPerformanceData();
	}// GEN-LAST:event_buttonAddPerformanceActionPerformed

	private void buttonCopyPerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonCopyPerformanceActionPerformed
		copyPerformanceData();
	}// GEN-LAST:event_buttonCopyPerformanceActionPerformed

	private void buttonPastePerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonPastePerformanceActionPerformed
		pastePerformanceData();
	}// GEN-LAST:event_buttonPastePerformanceActionPerformed

	private void buttonRemovePerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_buttonRemovePerformanceActionPerformed
		removePerformanceData();
	}// GEN-LAST:event_buttonRemovePerformanceActionPerformed

	/**
	 * Checked selects all performance rows; unchecked clears the performance selection.
	 */
	private void checkboxSelectAllPerformanceActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_checkboxSelectAllPerformanceActionPerformed
		if(this.checkboxSelectAllPerformance.isSelected())
			this.performanceTable.selectAllRData(true);
		else
			this.performanceTable.clearSelection();
	}// GEN-LAST:event_checkboxSelectAllPerformanceActionPerformed


}
