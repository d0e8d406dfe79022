package cl.cgs.rmesdata.gui;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.components.RmesToggleTreeVisibleAction;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.CheckConnectionsTask;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.RMDIFrameComplementStopsTask;
import cl.cgs.rmesdata.extract.stops.RMDIFrameImportStopsFromSourcesTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.extract.stops.UpdateForSelectedTask;
import cl.cgs.rmesdata.gui.dialog.RMDPreferencesDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditMutlipleStopDialog;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDAuthorizationManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.tree.RMDTree;
import cl.cgs.rmesdata.utilities.RMDGeneralActionManager;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;

public class RMDMainPanel extends JPanel {

    private Window window;

    private Chain chain;

    private RMDTree tree;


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

    private Map<String,RMDConfiguration> configurations;


    private RMDSourcesDialog sourcesDialog;

    private RMDPreferencesDialog preferencesDialog;

    private RMDIFrameEditStopDialog editStopDialog;

    private RMDIFrameEditStopDialog multipleEditStopDialog;

    private RMDProcessorManager processorManager;


    private void initValues() {

        // Cambiar el delay por defecto para mostrar el ToolTip!
        ToolTipManager.sharedInstance().setInitialDelay(0);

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
        
        mapSource = rDataManager.getData().getMapDataSource();
        configurations = rDataManager.getData().getConfigurations();

        sourcesDialog = new RMDSourcesDialog(window, mapSource, chain.getWorkdayTime());


        preferencesDialog = new RMDPreferencesDialog(
                (Frame) super.getParent(), chain);
        editStopDialog = new RMDIFrameEditStopDialog(
                (Frame) this.getParent(), true);
        multipleEditStopDialog = new RMDEditMutlipleStopDialog(
                (Frame) this.getParent(), true);

        // Se añade el listener a este combo para el box principal
        JComboBox shiftCombobox = sourcesDialog.getShiftComboBox();
        shiftExpressCombobox.addItem(shiftCombobox.getItemAt(0).toString());
        shiftExpressCombobox.addItem(shiftCombobox.getItemAt(1).toString());
        shiftExpressCombobox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                selectshiftExpress();
            }
        });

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

        tree.fireTableStructureChanged();

        checkConnectionTask = new CheckConnectionsTask(sourcesDialog);

        rMDComplementStopsTaskIFrame = new RMDIFrameComplementStopsTask(this, false);
        rMDIFrameImportStopsFromSourcesTask = new RMDIFrameImportStopsFromSourcesTask(this);
        updateForSelectedTask = new UpdateForSelectedTask(this);

        btnTreeToggle.setSelected(true);
        btnTreeToggle.setMargin(new Insets(1, 1, 1, 1));
        btnTreeToggle.setAction(new RmesToggleTreeVisibleAction(panelSuperior));

        panelTable.remove(panelMantenimiento);

        checkFilterDeletedStops.setSelected(rDataManager.getData().getFilterDeletedStops());

        if (!PerformancePropertiesManager.hasPerformance()) {
            panelTable.remove(panelRendimiento);
        }
        if (!NoveltyPropertiesManager.hasNovelty()) {
            panelTable.remove(panelNovelty);
        }

        // Se oculta autocompletar cuando se indica mode="CREATION" en datos.
        String mode = rDataManager.getData().getAutocompletarMode();
        if (mode != null && mode.equals("CREATION")) {
            buttonAutocomplete.setVisible(false);
        }
        
        if (MainConfig.getInstance().getActualFlavor().isToquepala()) {
            chain.setExportNickDataFill(true);
        }
        
        // Treatment for export nick
        buttonExportNick.setSelected(chain.isExportNickDataFill());
        
        buttonExportNick.setVisible(false);
    }

    private void flavorRestrictions() {
        // PARA CANDELARIA AL MOSTRAR
        if (Utilities.runningCandelaria()) {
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
            buttonICT.setVisible(false);
            menuGenerar.remove(menuItemInformeConsolidado);
        }

        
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
            buttonExportRMES.setEnabled(true);
            buttonExportPDF.setEnabled(true);
        }
    }//flavorRestrictions
    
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
        buttonRemoveStop.setVisible(RMDAuthorizationManager.getActionAutorization(RMDCredentialManager.PROFILE, "ELIMINAR"));

        buttonStopHistory.setVisible(HistoricStopPropertiesManager.historicEnabled());
        buttonPerformanceHistory.setVisible(HistoricPerformancePropertiesManager.historicEnabled());
        buttonNoveltyHistory.setVisible(HistoricNoveltyPropertiesManager.historicEnabled());
        
        // Policy-authorization based
        buttonValidate.setEnabled(RMDGeneralActionManager.getAuthforProfile("validar"));
        buttonValidateStops.setEnabled(RMDGeneralActionManager.getAuthforProfile("validar"));
        menuItemValidar.setEnabled(RMDGeneralActionManager.getAuthforProfile("validar"));
    }
    private CheckConnectionsTask checkConnectionTask;

    private RMDIFrameComplementStopsTask rMDComplementStopsTaskIFrame;

    private RMDIFrameImportStopsFromSourcesTask rMDIFrameImportStopsFromSourcesTask;

    private UpdateForSelectedTask updateForSelectedTask;
    
    
    private JToggleButton btnTreeToggle;

    private JSplitPane panelSuperior;

    private JTabbedPane panelTable;

    private JPanel panelNovelty;

    private JPanel panelRendimiento;

    private JPanel panelMantenimiento;

    private JComboBox shiftExpressCombobox;

    private JButton buttonAutocomplete;

    private JButton buttonImportFromDB;

    private JButton buttonExportRMES;
    
    private JButton buttonExportPDF; 
    
    private JCheckBox buttonExportNick;

    private JButton buttonICT;

    private JButton buttonSyncronize;

    private JButton buttonComplement;

    private JButton buttonInherit;

    private JButton buttonSourcesConfiguration;

    private JButton buttonSaveConfiguration;


    private JCheckBox checkFilterDeletedStops;

    private JButton buttonValidate;

    private JButton buttonValidateStops;

    private JButton buttonStopHistory;

    private JButton buttonPerformanceHistory;

    private JButton buttonNoveltyHistory;

    private JButton buttonReadAdvertisements;

    private JButton buttonSendAdvertisements;

    private JToolBar toolbarStopControlEdit;

    private JToolBar toolbarStopControlCheck;

    private JToolBar toolbarStopControlBasic;

    private JToolBar toolbarStopControlAdvanced;

    private JToolBar toolbarStopControlValidate;

    private JButton buttonIncludeStops;

    private JButton buttonExcludeStops;

    private JButton buttonCopyStop;

    private JButton buttonPasteStop;

    private JButton buttonAddStop;

    private JButton buttonRemoveStop;

    private JButton buttonSaveData;


    private JToolBar toolbarPerformanceControlCheck;
    private JToolBar toolbarPerformanceControlBasic;
    private JToolBar toolbarPerformanceControlValidate;
    private JButton buttonAddPerformance;

    private JButton buttonRemovePerformance;

    private JButton buttonCopyPerformance;

    private JButton buttonPastePerformance;


    private JToolBar toolbarNoveltyControlBasic;

    private JToolBar toolbarNoveltyControlCheck;

    private JToolBar toolbarNoveltyControlValidate;

    private JButton buttonCopyNovelty;

    private JButton buttonPasteNovelty;

    private JButton buttonRemoveNovelty;

    private final JMenu menuEditar = new JMenu();

    private final JMenu menuGenerar = new JMenu();

    private final JMenuItem menuItemActualizarAlmacen = new JMenuItem();

    private final JMenuItem menuItemComplementar = new JMenuItem();

    private final JMenuItem menuItemEnviarAvisos = new JMenuItem();

    private final JMenuItem menuItemExcluir = new JMenuItem();

    private final JMenuItem menuItemExpDetRMES = new JMenuItem();

    private final JMenuItem menuItemGuardar = new JMenuItem();

    private final JMenuItem menuItemInformeConsolidado = new JMenuItem();

    private final JMenuItem menuItemInformeTurno = new JMenuItem();

    private final JMenuItem menuItemImpDetBaseDatos = new JMenuItem();

    private final JMenuItem menuItemIncluir = new JMenuItem();

    private final JMenuItem menuItemLeerAviso = new JMenuItem();

    private final JMenuItem menuItemSincronizar = new JMenuItem();

    private final JMenuItem menuItemValidar = new JMenuItem();

}//class
