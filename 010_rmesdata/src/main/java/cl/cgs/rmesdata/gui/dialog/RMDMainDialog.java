package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.table.action.TableSelectAllAction;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.ComplementStopsTask;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.ImportStopsFromSourcesTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.extract.stops.UpdateForSelectedTask;
import cl.cgs.rmesdata.gui.dialog.form.InformationMessageDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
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
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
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

public class RMDMainDialog extends javax.swing.JDialog {

    private static final PluginLogger LOG = 
                PluginServices.getLogger(RMDMainDialog.class);
    
    private Chain chain;
    private RMDTree tree;

    private RMDStopTable stopTable;
    private RMDPerformanceTable performanceTable;

    private Map<String, List<IRMDStop>> mapStops;
    private Map<String, List<IRMDStop>> mapStopsDB;
    private Map<String, List<IRMDStop>> mapStopsSources;
    private Map<String, List<IRMDStop>> mapStopsHidden;
    private Map<String, List<IRMDPerformance>> mapPerformance; //Datos de grilla
    private Map<String, List<IRMDPerformance>> mapPerformanceDB; //Datos de DB
    private Map<String, List<IRMDPerformance>> mapPerformanceSource;
    private Map<String, IStopExtractor> mapStopExtractor;
    private Map<String, ISource> mapSource;
    private List<Integer> stopImportedIndexes;
    private List<Integer> performanceImportedIndexes;
    
    private Map<String, RMDConfiguration> configurations;
    
    private RMDSourcesDialog sourcesDialog;
    private RMDPreferencesDialog preferencesDialog; 
    private RMDEditStopDialog editStopDialog;
    
    private Date lastDate = null;
    private int nServer[];
    private int nSourceDets = 0;
    private int nDetsToExport = 0;
    
    private RMDProcessorManager processorManager;
    
    private CheckConnectionsTask checkConnectionTask;
    private ComplementStopsTask complementStopsTask;
    private ImportStopsFromSourcesTask importStopsFromSourcesTask;
    private UpdateForSelectedTask updateForSelectedTask;
    
    private Timer timer = new Timer();
    private Date autoStartDate;
    
    private final String IMPORT = 
            RMDPropertiesManager.getValue(0, "IMPORT");   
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
    private JButton buttonSaveStops;
    private JButton buttonSendAdvertisements;
    private JButton buttonSourcesConfiguration;
    private JButton buttonSyncronize;
    private JButton buttonValidate;
    private JButton buttonValidateStops;
    private JCheckBox checkboxSelectAllPerformance;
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
    private JLabel labelEquipment;
    private JLabel labelImport;
    private JLabel labelTableMant;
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
    private JTabbedPane panelTable;
    private JPanel panelTree;
    private JScrollPane scrollPaneTable;
    private JScrollPane scrollPanelTableMant;
    private JScrollPane scrollPanelTableProd;
    
    public RMDMainDialog(java.awt.Frame parent, boolean modal) 
            throws SQLException {
        super(parent, modal);
        
        initComponents();
        RMDCredentialManager.init();
        i18N();
        initValues();
    }
    
    private void initValues() {
        ToolTipManager.sharedInstance().setInitialDelay(0);

        chain = RMDDataManager.getInstance().getContext().getSelectedWorkspace()
            .getChain();
        setCatalogues(chain);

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
        mapSource = rDataManager.getData().getMapDataSource();
        configurations = rDataManager.getData().getConfigurations();
        
        sourcesDialog = new RMDSourcesDialog(this, mapSource, 
            chain.getWorkdayTime());
        preferencesDialog = new RMDPreferencesDialog((java.awt.Frame)
                super.getParent(), chain);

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
        initPerformanceTablePanel();
        activateRDataTree();
        tree.fireTableStructureChanged();

        //---------------------------------------------
        // Parte IV: Se preparan las instancias de Task
        //---------------------------------------------
        checkConnectionTask = new CheckConnectionsTask(sourcesDialog);
        complementStopsTask = new ComplementStopsTask(this, false);
        importStopsFromSourcesTask = new ImportStopsFromSourcesTask(this);
        updateForSelectedTask = new UpdateForSelectedTask(this);

        //---------------------------------------------
        // Parte V: Paneles y botones segun preferencias
        //----------------------------------------------
        panelTable.remove(panelMantenimiento);
        if (!PerformancePropertiesManager.hasPerformance()) {
            panelTable.remove(panelRendimiento);
        }

        if (RMDPropertiesManager.getValue(0, 
        "AUTOCOMPLETE_MODE").equals("CREATION")) {
            buttonAutocomplete.setVisible(false);
        }
    }

    public List<Subsystem> getEquiposList(Subsystem ssRoot) {
        List<Subsystem> equipos = new ArrayList<>();
        equipos = recorrerArbol(equipos, ssRoot);
        return equipos;
    }

    public List<Subsystem> recorrerArbol(List<Subsystem> lista, 
        Subsystem root) {
        lista.add(root);
        for (int i = 0; i < root.getChildCount(); i++) {
            lista = recorrerArbol(lista, root.getChildAt(i));
        }
        return lista;
    }

    private void setCatalogues(Chain chain) {
        Subsystem root = chain.getRootSubsystem();
        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleTypes = preferences.getMapTupleType();
        RMDCatalogues.setChain(chain);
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
            if (!simocaName.isEmpty()) {
                RMDCatalogues.addSimocaName(subsystems.get(i).getNickname(), 
                    simocaName);
            }
        }

    }

    private void initDataTreePanel() {
        TTSsModel treeModel = new TTSsModel(chain.getRootSubsystem());

        tree = new RMDTree(treeModel);
        
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                updateForSelected(false);
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    updateForSelected(false);
                }
            }
        });

        tree.setRmesColumnName(Keys.get("Diagramacion_RMES"));
        tree.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tree.setRowSelectionAllowed(true);
        tree.getTableHeader().setEnabled(false); 

        /*---------------------------------------------------------------
        //--- Se crea un objeto de tipo TTPanel que contiene el arbol   ---
        //--- y se agrega al panel panelTree.                           ---
        //---------------------------------------------------------------*/
        TTPanel treePanel = new TTPanel(this, tree);

        treePanel.setAdjustModeVisible(false);
        treePanel.setListsVisible(false);
        this.panelTree.add(treePanel);
    }

    public void complementStopsFromSources(boolean direct) {
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        List<Boolean> minFields = preferences.getStopMinFields();
        if (mapStopExtractor.isEmpty()) {
            Set<Map.Entry<String, ISource>> entrySetSource = 
                    mapSource.entrySet();
            Iterator<Map.Entry<String, ISource>> iteratorSource = 
                    entrySetSource.iterator();

            while (iteratorSource.hasNext()) {
                ISource source = iteratorSource.next().getValue();
                if (source.isSuccessfullyConnected()) {
                    for (String conf : configurations.keySet()) {
                        RMDConfiguration configuration = 
                                configurations.get(conf);
                        IStopExtractor extractor = 
                                StopExtractorFactory.create(source,
                                configuration);
                        String loaderLabel = source.getDescriptorName();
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

                            try {
                                source.initConnection();
                            } catch (Exception ex) {
                                errorMsg = ex.getMessage();
                            }
                            
                            String msgDetalle = extraExtractor
                                   .extractData(mapStops);
                            // 2. proceso complementar datos
                            Object[] response = 
                                    extraExtractor.updateData(minFields);
                        
                            totalDets = (int) response[0];
                            String msgDetalleComplementar = 
                                    (String) response[1];
                            
                            // 3. notificacion de complementacion
                            if (direct) {
                                String msgLabel;
                                if (totalDets > 0) {
                                    msgLabel = Keys
                                       .get("Se_complementaron_exitosamente")
                                       + " " + totalDets + " " + 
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
                                
                                InformationMessageDialog 
                                    noticeDialog = new InformationMessageDialog(
                                    (java.awt.Frame) super.getParent(),
                                    true,
                                    Utilities.getString("Resumen_Lectura_Avisos_OT"),
                                    0);
                                noticeDialog.setLabel(msgLabel);
                                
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
            tree.fireTableStructureChanged();
        }
    }


    private void initStopTablePanel() {
        RMDStopTableModel stopTableModel = new RMDStopTableModel(
            mapStops,
            mapStopsSources,
            mapStopsDB,
            processorManager.getHiddenData(),
            processorManager.getHiddenData(),
            chain);
        stopTableModel.setEndDate(sourcesDialog.getEndDate());
        stopTable = new RMDStopTable(stopTableModel, configurations, 
            preferencesDialog.getStopVisibleColumns(5));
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

        scrollPanelTableProd.setComponentPopupMenu(prodPopup);
        performanceTable.setComponentPopupMenu(prodPopup);

        scrollPanelTableProd.setViewportView(performanceTable);

    }


}
