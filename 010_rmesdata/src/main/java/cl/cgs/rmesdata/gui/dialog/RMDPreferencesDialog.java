/*
 * Builds a modal preferences dialog that edits working copies of the import configurations and
 * other saved settings, and lets a caller read the results once the dialog closes. The constructor
 * builds the Swing form, binds helper editors to its tables and panels, and seeds them from
 * RMDDataManager. The helpers cover filtering, grouping, code mapping, field source and
 * destination, tuple types, editables, minimum export fields and column visibility. Saving runs
 * each helper's saveData in a fixed short-circuit chain, then asks whether to close. Cancel
 * reloads the saved state into the helpers. Getters then expose the edited values to the caller.
 */
package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDFilteringPanel;
import cl.cgs.rmesdata.gui.dialog.form.RMDGeneralSettingsPanel;
import cl.cgs.rmesdata.gui.dialog.form.RMDImportRestrictionPerfilPanel;
import cl.cgs.rmesdata.gui.dialog.form.RMDImportRestrictionSetttingPanel;
import cl.cgs.rmesdata.gui.dialog.form.RMDStopActionsConfPanel;
import cl.cgs.rmesdata.gui.dialog.types.RMDTypesFilterPanel;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.base.FieldOutcoming;
import cl.cgs.rmesdata.transform.preferences.base.FieldSourcing;
import cl.cgs.rmesdata.transform.preferences.base.Filtering;
import cl.cgs.rmesdata.transform.preferences.base.GroupingList;
import cl.cgs.rmesdata.transform.preferences.base.PerformanceMinFields;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.base.RMDEditables;
import cl.cgs.rmesdata.transform.preferences.base.RMDTupleTypes;
import cl.cgs.rmesdata.transform.preferences.base.StopActionAuthTableModel;
import cl.cgs.rmesdata.transform.preferences.base.StopMinFields;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodePerformanceTableModel;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodeProductionServiceTableModel;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodeProductionVarTableModel;
import cl.cgs.rmesdata.transform.preferences.codemapping.table.MapCodeTableModel;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxRenderer;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.ModeListListener;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableConfigurationModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableConfigurationModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableConfigurationModel;
import cl.cgs.rmesdata.utilities.RMDShift;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Typical use is the two-argument constructor followed by showMe. That constructor makes the
 * dialog modal, so showMe blocks until dispose. After that, getConfirm and the other getters
 * report what was chosen.
 */
public class RMDPreferencesDialog extends javax.swing.JDialog {

    /**
     * Plugin logger used for the save progress messages; clone failures are logged through
     * java.util.logging instead.
     */
    private static final PluginLogger LOGGER = PluginServices.getLogger(RMDPreferencesDialog.class);
    /**
     * Working copies keyed by configuration name; the keys read back are PLANTA,
     * PLANTA_PERFORMANCE, PLANTA_PRODUCCIONVARS and PLANTA_PRODUCCIONSERVICE. The map object
     * itself is never replaced: initConfigurations clears and refills it. So the reference held by
     * ModeListListener and sent with the EVT_SAVE event is always this same object.
     */
    private Map<String, RMDConfiguration> configurations = new HashMap<>();
    /**
     * Kept so initConfigurations can detach the previous listener from the five tabbed panes
     * before it installs a new one. It is null until the first call.
     */
    private ModeListListener modeListener;

    // Panels de la ventana
    private Filtering stopFiltering;
    /**
     * Performance filter editor over perfFilterPanel, paired with stopFiltering over
     * stopFilterPanel. Production configurations get no filter editor.
     */
    private Filtering perfFiltering;

    /**
     * One grouping editor per configuration family. Each is bound to its own machine-list panel
     * and gets the same Chain from the constructor.
     */
    private GroupingList stopGroupList;
    private GroupingList perfGroupList;
    private GroupingList prodVarGroupList;
    private GroupingList prodServGroupList;

    /**
     * Field source and destination editors; resetConfigurations feeds both of them the PLANTA
     * configuration.
     */
    private FieldSourcing fieldSource;
    private FieldOutcoming fieldOutcoming;

    /**
     * Code-mapping editors, each paired with its own table model and JTable. The stop and
     * performance ones also back the Import and Export buttons; production mappings have no
     * buttons.
     */
    private CodeMapping stopCodeMapping;
    private CodeMapping perfCodeMapping;
    private CodeMapping prodVarCodeMapping;
    private CodeMapping prodServCodeMapping;

    /**
     * Per-profile column visibility for stops. The outer key is the profile code from
     * RMDCredentialManager.getProfileStringCode and the inner key is a column name. It is loaded
     * in initConfTables and passed to the stop configuration table model.
     */
    private Map<String, Map<String, Boolean>> stopTableConf;

    /**
     * Same shape for performance and novelty. Unlike the stop and novelty maps, a saved
     * performance map is not passed through forceVisibleColumns.
     */
    private Map<String, Map<String, Boolean>> perfTableConf;
    private Map<String, Map<String, Boolean>> novelTableConf;

    /**
     * Starts true and is set true again whenever the dialog closes after a save. Nothing in this
     * class sets it false; only the public setter can.
     */
    private boolean enabledImport = true;

    /**
     * True means the full save chain runs on close. hideMapCoding sets it false, and then only the
     * two production code mappings are saved.
     */
    private boolean forcedSave = true;

    /**
     * Last answer to the restart prompt in closeAndSaveDialog, using JOptionPane constants: 0 yes,
     * 1 no, 2 cancel, -1 prompt closed. initConfigurations, resetTupleTypes and resetEditables
     * each reset it to -1. So -1 means either no answer since the last reset or a closed prompt.
     */
    private int confirm = -1;

    /**
     * Editor over tableTupleType, seeded from the persisted tuple-type map by resetTupleTypes.
     */
    private RMDTupleTypes tupleTypes;
    private RMDEditables stopEditables;

    /**
     * Stop and performance column-edit editors, told apart by the tag string given in the
     * constructor. resetEditables seeds both from copies of the persisted lists.
     */
    private RMDEditables perfEditables;

    /**
     * Minimum export fields for stops. Its getMinFields list is passed to the stop configuration
     * model and rechecked whenever the stop export table changes.
     */
    private StopMinFields stopMinFields;

    /**
     * Performance counterpart of stopMinFields, used the same way for the performance
     * configuration table.
     */
    private PerformanceMinFields perfMinFields;

    /**
     * Constructed with true for stops and false for performance, then wrapped by the matching
     * Filtering editor.
     */
    private RMDFilteringPanel stopFilterPanel;
    private RMDFilteringPanel perfFilterPanel;

    /**
     * Shift and general settings panel, placed in turnosPanel. Getters such as getShifts and
     * getCSVSeparator read its controls at call time.
     */
    private RMDGeneralSettingsPanel generalSettingsPanel;

    /**
     * Date-based import restriction panel; it is only enabled when
     * RMDPropertiesManager.isImportRestricted is true.
     */
    private RMDImportRestrictionSetttingPanel importRestrictionSetttingPanel;
    
    /**
     * Profile-based import restriction panel, enabled and disabled together with the date panel.
     */
    private RMDImportRestrictionPerfilPanel importRestrictionProfilesPanel;
    
    /**
     * Stop actions panel, shown only when RMDCredentialManager.enabledAdministrador is true. On a
     * full save its save is still called, whatever the other editors return.
     */
    private RMDStopActionsConfPanel stopActionsConfPanel;

    /**
     * Creates new form RMDPreferencesDialog
     */
    public RMDPreferencesDialog(java.awt.Frame parent, boolean modal, Chain chain) {
        super(parent, modal);
        // initComponents must run first: every later step adds to, wraps or reads components it
        // creates.
        initComponents();

        // i18N
        i18N();

        // i18N ran just above while all six main tabs still existed. Its index-based setTitleAt
        // calls therefore line up before any tab is removed further down.
        generalSettingsPanel = new RMDGeneralSettingsPanel();
        turnosPanel.add(generalSettingsPanel);

        // Crear paneles de filtrado
        stopFilterPanel = new RMDFilteringPanel(true);
        perfFilterPanel = new RMDFilteringPanel(false);
        // The filtering panels go into the Filtrado tabs of stops and performance; both containers
        // stack their children along the Y axis.
        panelStopFiltros.add(stopFilterPanel);
        panelPerfFiltros.add(perfFilterPanel);

        // Inicializar los componentes
        stopFiltering = new Filtering(stopFilterPanel);
        // Each CodeMapping gets this dialog, its own model type and the JTable it works on. Model
        // and table must stay paired per family, or one family's codes would show in another's
        // table.
        stopCodeMapping = new CodeMapping(this);
        stopCodeMapping.setModel(new MapCodeTableModel());
        stopCodeMapping.setWorkingTable(tableDetenciones);

        // Performance filtering and code mapping are built even when performance is disabled; only
        // the tab is removed later.
        perfFiltering = new Filtering(perfFilterPanel);
        perfCodeMapping = new CodeMapping(this);
        perfCodeMapping.setModel(new MapCodePerformanceTableModel());
        perfCodeMapping.setWorkingTable(tableRendimiento);

        // Production variables and services get their own mapping models. These two are also the
        // only ones saved when forcedSave is false.
        prodVarCodeMapping = new CodeMapping(this);
        prodVarCodeMapping.setModel(new MapCodeProductionVarTableModel());
        prodVarCodeMapping.setWorkingTable(tableProductionVariables);

        prodServCodeMapping = new CodeMapping(this);
        prodServCodeMapping.setModel(new MapCodeProductionServiceTableModel());
        prodServCodeMapping.setWorkingTable(tableProductionServices);

        // Both field editors receive this dialog; the scroll panes they relate to are exposed
        // through getScrollPanelDerecho and getScrollPanelDerecho1.
        fieldSource = new FieldSourcing(this);
        fieldOutcoming = new FieldOutcoming(this);

        // All four grouping editors share the same Chain; only the target machine-list panel
        // differs.
        stopGroupList = new GroupingList(this, chain, machineListPanel);
        perfGroupList = new GroupingList(this, chain, machineListPPanel);
        prodVarGroupList = new GroupingList(this, chain, machineListProdVarPanel);
        prodServGroupList = new GroupingList(this, chain, machineListProdServPanel);

        tupleTypes = new RMDTupleTypes(tableTupleType);
        // The tag strings stop and performance are the only difference between the two column-edit
        // editors.
        stopEditables = new RMDEditables(tableStopEdit, "stop");
        perfEditables = new RMDEditables(tablePerfEdit, "performance");

        // Seeds tuple types and editables from persisted data. Both methods also set confirm to
        // -1.
        resetTupleTypes();
        resetEditables();

        // Campos minimos de exportacion.
        stopMinFields = new StopMinFields(tableStopExport);
        // Both min-field editors must exist before the listeners below and before initExport and
        // initConfTables, because all of them call getMinFields.
        perfMinFields = new PerformanceMinFields(tablePerfExport);

        // A change in the stop export table rechecks the stop visibility model against the current
        // minimum fields. The listener is attached to whatever model tableStopExport holds right
        // now; a later setModel would leave it on the old model. The cast relies on initConfTables
        // having installed RMDStopTableConfigurationModel on stopConfigurationTable.
        tableStopExport.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                RMDStopTableConfigurationModel stopTableModel = (RMDStopTableConfigurationModel) stopConfigurationTable.getModel();
                stopTableModel.checkminFields(stopMinFields.getMinFields());
            }
        });
        // Performance counterpart of the listener above. The cast relies on initConfTables having
        // set RMDPerformanceTableConfigurationModel on performanceConfigurationTable.
        tablePerfExport.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                RMDPerformanceTableConfigurationModel performanceTableModel = (RMDPerformanceTableConfigurationModel) performanceConfigurationTable.getModel();
                performanceTableModel.checkminFields(perfMinFields.getMinFields());
            }
        });

        // initExport must run before initConfTables, because the configuration table models are
        // built with the min-field lists that initExport loads.
        initExport();
        initConfTables();

        // Removing jTabPerformance shifts the later main tabs one place to the left. Their titles
        // were already set by index in i18N, so they stay correct.
        if (!PerformancePropertiesManager.hasPerformance()) {
            jTabMain.remove(jTabPerformance);
        }

        // Novelty visibility is still loaded into noveltyConfigurationTable even when this tab is
        // removed.
        if (!NoveltyPropertiesManager.hasNovelty()) {
            jTabMain.remove(jTabNovelty);
        }

        // Replaces the placeholder model of the Edicion sub-table under stop editing.
        StopActionAuthTableModel paramModel = new StopActionAuthTableModel();
        tableParametricConf.setModel(paramModel);

        // Type filter panel placed in the Tipos sub-tab; it receives the Chain and this dialog.
        RMDTypesFilterPanel panelFilter = new RMDTypesFilterPanel(chain, this);
        panelTt.add(panelFilter);

        // The date restriction panel needs the Chain; the profile panel does not.
        importRestrictionSetttingPanel = new RMDImportRestrictionSetttingPanel(chain);
        panelRestriccionFechas.add(importRestrictionSetttingPanel);

        importRestrictionProfilesPanel = new RMDImportRestrictionPerfilPanel();
        panelRestriccionPerfiles.add(importRestrictionProfilesPanel);

        // When restriction is on, both panels are enabled. When it is off, both are disabled
        // through their own method and through setEnabled, and the Consultas pane is disabled and
        // hidden.
        if (RMDPropertiesManager.isImportRestricted()) {
            importRestrictionSetttingPanel.setEnabledDisabled(true);
            importRestrictionProfilesPanel.setEnabledDisabled(true);
        } else {
            importRestrictionSetttingPanel.setEnabledDisabled(false);
            importRestrictionSetttingPanel.setEnabled(false);
            importRestrictionProfilesPanel.setEnabledDisabled(false);
            importRestrictionProfilesPanel.setEnabled(false);
            jTabConsultas.setEnabled(false);
            jTabConsultas.setVisible(false);
        }

        // The actions panel is always created and added, so its save on a full save works even
        // when it is hidden from non-administrators.
        stopActionsConfPanel = new RMDStopActionsConfPanel();
        panelStopActions.add(stopActionsConfPanel);
        panelStopActions.setVisible(RMDCredentialManager.enabledAdministrador());

    }

    /**
     * Only this constructor loads the working configurations and installs the tab listener. The
     * three-argument one leaves configurations empty and modeListener null until
     * resetConfigurations runs.
     */
    public RMDPreferencesDialog(Frame parent, Chain chain) {
        this(parent, true, chain);
        initConfigurations();
    }

    /**
     * Undo path for Cancel: reloads fresh clones of the saved configurations and pushes each one
     * into its editors through showData. Stop filtering, grouping and code mapping, plus the field
     * source and destination editors, show PLANTA. The performance editors show
     * PLANTA_PERFORMANCE; production variables and services have only grouping and code mapping. A
     * key missing from the saved data yields null from get, and that null is passed on unchanged.
     */
    private void resetConfigurations() {
        // This call also swaps the tab listener and resets confirm, besides refilling
        // configurations.
        initConfigurations();

        RMDConfiguration confStop = configurations.get("PLANTA");

        stopFiltering.showData(confStop);
        stopGroupList.showData(confStop);
        stopCodeMapping.showData(confStop);

        fieldSource.showData(confStop);
        fieldOutcoming.showData(confStop);

        // Restaurar los configuraciones de rendimiento.
        RMDConfiguration confPerf = configurations.get("PLANTA_PERFORMANCE");
        perfFiltering.showData(confPerf);
        perfGroupList.showData(confPerf);
        perfCodeMapping.showData(confPerf);

        // Restaurar las configuraciones de produccion.
        RMDConfiguration confProdVar = configurations.get("PLANTA_PRODUCCIONVARS");
        prodVarGroupList.showData(confProdVar);
        prodVarCodeMapping.showData(confProdVar);

        RMDConfiguration confProdServ = configurations.get("PLANTA_PRODUCCIONSERVICE");
        prodServGroupList.showData(confProdServ);
        prodServCodeMapping.showData(confProdServ);
    }

    /**
     * Carga una copia de las configuraciones guardadas.
     */
    private void initConfigurations() {
        // Reads the persisted configurations through the RMDDataManager singleton and puts a clone
        // of each into the working map. Dialog edits then act on the clones rather than the
        // persisted objects; how deep the copy goes is up to RMDConfiguration.clone.
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        Map<String, RMDConfiguration> pConfiguration = preferences.getConfigurations();
        // Clearing instead of replacing keeps the same map object, so holders of this reference
        // see the refreshed contents.
        configurations.clear();
        for (String key : pConfiguration.keySet()) {
            try {
                RMDConfiguration original = pConfiguration.get(key);
                RMDConfiguration cloned;
                cloned = (RMDConfiguration) original.clone();
                configurations.put(key, cloned);
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(RMDPreferencesDialog.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        // Listener de cambio de pestaña
        if (modeListener != null) {
            jTabbedPane1.removeMouseListener(modeListener);
            jTabPerfImport.removeMouseListener(modeListener);
            jTabProduction.removeMouseListener(modeListener);
            jTabProdVars.removeMouseListener(modeListener);
            jTabProdService.removeMouseListener(modeListener);
        }
        // The listener gets the shared configurations map and all twelve editors. It is attached
        // to the stop import pane, the performance import pane, the production pane and both
        // production sub-panes.
        ModeListListener listener = new ModeListListener(configurations,
                stopFiltering, perfFiltering, stopGroupList, perfGroupList,
                prodVarGroupList, prodServGroupList, fieldSource, fieldOutcoming, stopCodeMapping, perfCodeMapping, prodVarCodeMapping, prodServCodeMapping);
        modeListener = listener;
        jTabbedPane1.addMouseListener(listener);
        jTabPerfImport.addMouseListener(listener);
        jTabProduction.addMouseListener(listener);
        jTabProdVars.addMouseListener(listener);
        jTabProdService.addMouseListener(listener);

        // A fresh load counts as no answer given yet.
        confirm = -1;

    }

    /**
     * Delegates to the field source editor's current action flag.
     */
    public boolean getComplementAction() {
        return fieldSource.getAction();
    }

    /**
     * Whether the stop code map was loaded, as reported by its CodeMapping.
     */
    public boolean isDetCodeMapLoaded() {
        return stopCodeMapping.isMapCodeLoaded();
    }

    /**
     * Same check for the performance code map; it reflects the editor even when the performance
     * tab was removed.
     */
    public boolean isPerfCodeMapLoaded() {
        return perfCodeMapping.isMapCodeLoaded();
    }

    /**
     * Checks only the production variables mapping; the production services mapping has no such
     * accessor here.
     */
    public boolean isProdCodeMapLoaded() {
        return prodVarCodeMapping.isMapCodeLoaded();
    }
    
    /**
     * Saves through the editors and, only if every save in the chosen path succeeds, asks whether
     * to close. A Yes or No answer re-enables import and disposes the dialog. Cancel, or closing
     * the prompt (-1), leaves the dialog open, and the answer stays in confirm. When any save
     * returns false, no prompt appears and nothing is disposed.
     */
    private void closeAndSaveDialog() {
        LOGGER.info("Guardando...");
        // forcedSave chooses between the full chain and the production-only chain that
        // hideMapCoding selects.
        if(forcedSave) {
            // Defaults to true so that, with performance disabled and its editors skipped, these
            // terms do not block the chain.
            boolean performanceCodeSave = true;
            boolean performanceGroupSave = true;
            // Performance code mapping and grouping are saved first, outside the chain, and only
            // when performance exists; their results are folded into the chain below.
            if (PerformancePropertiesManager.hasPerformance()) {
                performanceCodeSave = perfCodeMapping.saveData();
                performanceGroupSave = perfGroupList.saveData();
            }
            // Saved unconditionally, before the chain runs and whatever the chain's result.
            stopActionsConfPanel.save();
            // Guardar settings.
            boolean save1 = stopFiltering.saveData() && perfFiltering.saveData() && stopGroupList.saveData()
                    && performanceGroupSave && stopCodeMapping.saveData()
                    && prodVarCodeMapping.saveData() && prodServCodeMapping.saveData()
                    && performanceCodeSave && fieldSource.saveData() 
                    && fieldOutcoming.saveData();
            // The && chain above short-circuits: the first saveData that returns false skips every
            // later call. Example: if stopGroupList.saveData returns false, the calls from
            // stopCodeMapping through fieldOutcoming never run, save1 is false and no prompt is
            // shown. perfFiltering is in the chain even when performance is disabled.
            if(save1) {
                confirm = JOptionPane.showConfirmDialog(null, 
                        Keys.get("Para_que_las_modificaciones_tengan_efecto_en_los_datos_importados_el_modulo_debe_reiniciarse_Desea_cerrar_el_modulo"),
                        Keys.get("Mensaje"), JOptionPane.YES_NO_CANCEL_OPTION);
                // Yes (0) and No (1) both close; only Cancel (2) or a closed prompt (-1) keep the
                // dialog open for further editing.
                if (confirm == JOptionPane.YES_OPTION || confirm == JOptionPane.NO_OPTION) {
                    setEnabledImport(true);
                    dispose();
                }                
                // Logged whenever the save succeeded, even if the user then cancelled the prompt.
                LOGGER.info("OK");
            }
        } else {
            // Production-only path with the same short-circuit: a false from the variables mapping
            // skips the services mapping, and no prompt is shown.
            boolean save = prodVarCodeMapping.saveData() && prodServCodeMapping.saveData();
            if(save) {
                confirm = JOptionPane.showConfirmDialog(null, 
                        Keys.get("Para_que_las_modificaciones_tengan_efecto_en_los_datos_importados_el_modulo_debe_reiniciarse_Desea_cerrar_el_modulo"),
                        Keys.get("Mensaje"), JOptionPane.YES_NO_CANCEL_OPTION);
                // Same close rule as the full path: Yes or No dispose, Cancel or a closed prompt
                // keep the dialog.
                if (confirm == JOptionPane.YES_OPTION || confirm == JOptionPane.NO_OPTION) {
                    setEnabledImport(true);
                    dispose();
                }                
                LOGGER.info("OK");
            }
        }
        // Runs on every path through this method, after either branch has finished.
        LOGGER.info("Datos no guardados");
    }

    /**
     * Loads the saved tuple-type map into the editor. Unlike the editables below, the map itself
     * is passed, not a copy.
     */
    private void resetTupleTypes() {
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        Map<String, Boolean> mapTupleType = preferences.getMapTupleType();
        tupleTypes.initData(mapTupleType);
        confirm = -1;
    }

    /**
     * Loads the saved stop and performance editable-column lists into their editors.
     */
    private void resetEditables() {
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        // These locals shadow the editor fields of the same name, which is why the next lines use
        // this.
        List<Boolean> stopEditables = preferences.getStopEditables();
        List<Boolean> perfEditables = preferences.getPerfEditables();
        // new ArrayList hands each editor its own list instead of the persisted one. A null list
        // from the persisted data would make this constructor throw NullPointerException.
        this.stopEditables.initData(new ArrayList<>(stopEditables));
        this.perfEditables.initData(new ArrayList<>(perfEditables));

        // Reset here too, so seeding editables counts as no prompt answered.
        confirm = -1;
    }

    /**
     * Tuple-type choices as currently held by the editor, including unsaved edits made in the
     * dialog.
     */
    public Map<String, Boolean> getMapTupleType() {
        return tupleTypes.getMapTupleType();
    }

    /**
     * Current stop editable flags from the editor; getPerfEditables does the same for performance.
     */
    public List<Boolean> getStopEditables() {
        return stopEditables.getEditables();
    }
    public List<Boolean> getPerfEditables() {
        return perfEditables.getEditables();
    }
    
    /**
     * Configura la tabla de exportacion.
     */
    private void initExport() {
        // Seeds both min-field editors with copies of the persisted lists, so edits in the dialog
        // do not change the lists held by the persisted data. A null list would throw
        // NullPointerException in the ArrayList constructor.
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        List<Boolean> stopFields = preferences.getStopMinFields();
        List<Boolean> perfFields = preferences.getPerfMinFields();
        stopMinFields.initData(new ArrayList<>(stopFields));
        perfMinFields.initData(new ArrayList<>(perfFields));
    }

    /**
     * Installs the three visibility models with their saved or default maps and puts checkbox
     * renderers on the value columns.
     */
    private void initConfTables() {
        RMDDataManager manager = RMDDataManager.getInstance();
        // A null map means nothing was saved yet, so the model's initMap defaults are used. A
        // saved map goes through forceVisibleColumns, which needs an entry for each of profiles 1
        // to 5.
        stopTableConf = manager.getData().getStopVisibleColumns();
        if (stopTableConf == null) {
            stopTableConf = RMDStopTableConfigurationModel.initMap();
        } else {
            forceVisibleColumns(stopTableConf);
        }

        // Instanciar el modelo de la tabla.
        stopConfigurationTable.setModel(new RMDStopTableConfigurationModel(stopTableConf, stopMinFields.getMinFields()));

        //Definir CheckBoxRenderer
        TableColumnModel scmodel = stopConfigurationTable.getColumnModel();
        // setModel just above rebuilds the table columns, since JTable creates them from the model
        // by default, so the renderers must be set afterwards. Column 0 keeps its default renderer
        // and every other column gets a FieldCheckBoxRenderer. With four columns, indexes 1, 2 and
        // 3 get one.
        for (int i = 1; i < stopConfigurationTable.getColumnCount(); i++) {
            scmodel.getColumn(i).setCellRenderer(new FieldCheckBoxRenderer());
        }

        // A saved performance map is used exactly as stored; forceVisibleColumns is not applied to
        // it.
        perfTableConf = manager.getData().getPerformanceVisibleColumns();
        if (perfTableConf == null) {
            perfTableConf = RMDPerformanceTableConfigurationModel.initMap();
        }

        // Instanciar el modelo de la tabla.
        performanceConfigurationTable.setModel(new RMDPerformanceTableConfigurationModel(perfTableConf, perfMinFields.getMinFields()));

        //Definir CheckBoxRenderer
        TableColumnModel pcmodel = performanceConfigurationTable.getColumnModel();
        for (int i = 1; i < performanceConfigurationTable.getColumnCount(); i++) {
            pcmodel.getColumn(i).setCellRenderer(new FieldCheckBoxRenderer());
        }

        // Novelty follows the stop rule: initMap defaults when nothing was saved, otherwise Tipo
        // is forced visible per profile.
        novelTableConf = manager.getData().getNoveltyVisibleColumns();
        if (novelTableConf == null) {
            novelTableConf = RMDNoveltyTableConfigurationModel.initMap();
        } else {
            forceVisibleColumns(novelTableConf);
        }

        noveltyConfigurationTable.setModel(new RMDNoveltyTableConfigurationModel(novelTableConf));

        //Definir CheckBoxRenderer
        TableColumnModel ncmodel = noveltyConfigurationTable.getColumnModel();
        // Same renderer rule as above, applied after the novelty model replaces the placeholder.
        for (int i = 1; i < noveltyConfigurationTable.getColumnCount(); i++) {
            ncmodel.getColumn(i).setCellRenderer(new FieldCheckBoxRenderer());
        }
    }

    /**
     * Current stop minimum export fields; this is the same source the export-table listener checks
     * against.
     */
    public List<Boolean> getStopMinFields() {
        return stopMinFields.getMinFields();
    }

    /**
     * Current performance minimum export fields from the editor.
     */
    public List<Boolean> getPerfMinFields() {
        return perfMinFields.getMinFields();
    }

    /**
     * This method hides the stop, performance and novelty tabs and disables
     * the full save.
     */
    public void hideMapCoding() {
        // Removes the stop, performance and novelty tabs. The titles of the tabs that remain were
        // already set by index in i18N, so they keep their names.
        jTabMain.remove(jTabDetention);
        jTabMain.remove(jTabPerformance);
        jTabMain.remove(jTabNovelty);
        // From now on closeAndSaveDialog saves only the two production code mappings.
        forcedSave = false;
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every component is created up front, so the layout code below can nest them in any
        // order.
        jPanel16 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        buttonSaveAndClose = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        jTabMain = new javax.swing.JTabbedPane();
        jTabGeneral = new javax.swing.JPanel();
        turnosPanel = new javax.swing.JPanel();
        jTabDetention = new javax.swing.JTabbedPane();
        panelImportacion = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        panelGruposEquipos = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        machineListPanel = new javax.swing.JPanel();
        jTabbedPane4 = new javax.swing.JTabbedPane();
        panelCodigosDetenciones = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        panelCodesDets = new javax.swing.JPanel();
        scrollTable = new javax.swing.JScrollPane();
        tableDetenciones = new javax.swing.JTable();
        panelCodesDetsButtons = new javax.swing.JPanel();
        buttonCodeDetsImport = new javax.swing.JButton();
        buttonCodeDetsExport = new javax.swing.JButton();
        panelOrigenDatos = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        labelInstrucciones = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        scrollPanelDerecho = new javax.swing.JScrollPane();
        panelDestinoDatos = new javax.swing.JPanel();
        jPanel18 = new javax.swing.JPanel();
        labelInstrucciones1 = new javax.swing.JLabel();
        jPanel19 = new javax.swing.JPanel();
        scrollPanelDerecho1 = new javax.swing.JScrollPane();
        panelStopFiltros = new javax.swing.JPanel();
        panelEdicion = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        labelExportacion = new javax.swing.JLabel();
        jPanel21 = new javax.swing.JPanel();
        jTabbedPane3 = new javax.swing.JTabbedPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        tableTupleType = new javax.swing.JTable();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableStopEdit = new javax.swing.JTable();
        jScrollPane11 = new javax.swing.JScrollPane();
        tableParametricConf = new javax.swing.JTable();
        panelTt = new javax.swing.JPanel();
        panelExportacion = new javax.swing.JPanel();
        jPanel22 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        tableStopExport = new javax.swing.JTable();
        jPanel23 = new javax.swing.JPanel();
        labelExportacion1 = new javax.swing.JLabel();
        panelStopConfiguration = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        jScrollPane7 = new javax.swing.JScrollPane();
        stopConfigurationTable = new javax.swing.JTable();
        panelStopActions = new javax.swing.JPanel();
        jTabPerformance = new javax.swing.JTabbedPane();
        jTabPerfImport = new javax.swing.JTabbedPane();
        panelPGruposEquipos = new javax.swing.JPanel();
        jPanel25 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        machineListPPanel = new javax.swing.JPanel();
        jTabbedPDiccionario = new javax.swing.JTabbedPane();
        panelCodigosRendimiento = new javax.swing.JPanel();
        jPanel24 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        panelCodesPerf = new javax.swing.JPanel();
        scrollTable1 = new javax.swing.JScrollPane();
        tableRendimiento = new javax.swing.JTable();
        panelCodesRendButtons = new javax.swing.JPanel();
        buttonCodeRendImport = new javax.swing.JButton();
        buttonCodeRendExport = new javax.swing.JButton();
        panelPerfFiltros = new javax.swing.JPanel();
        panelPerfEdit = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        labRendEdicionTitle = new javax.swing.JLabel();
        labRenEdicionDescr = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane6 = new javax.swing.JScrollPane();
        tablePerfEdit = new javax.swing.JTable();
        panelPerfExport = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane5 = new javax.swing.JScrollPane();
        tablePerfExport = new javax.swing.JTable();
        panelPerformanceConfiguration = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jScrollPane8 = new javax.swing.JScrollPane();
        performanceConfigurationTable = new javax.swing.JTable();
        jTabNovelty = new javax.swing.JTabbedPane();
        jPanel26 = new javax.swing.JPanel();
        jPanel27 = new javax.swing.JPanel();
        jPanel28 = new javax.swing.JPanel();
        jScrollPane9 = new javax.swing.JScrollPane();
        noveltyConfigurationTable = new javax.swing.JTable();
        jTabProduction = new javax.swing.JTabbedPane();
        jTabProdVars = new javax.swing.JTabbedPane();
        panelProductionVarGrupos = new javax.swing.JPanel();
        panelProducionDescrp = new javax.swing.JPanel();
        labProducionDescripcion = new javax.swing.JLabel();
        machineListProdVarPanel = new javax.swing.JPanel();
        panelProductionVarDiccionario = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        panelCodesProdVar = new javax.swing.JPanel();
        scrollTable2 = new javax.swing.JScrollPane();
        tableProductionVariables = new javax.swing.JTable();
        panelCodesProdVarButtons = new javax.swing.JPanel();
        jTabProdService = new javax.swing.JTabbedPane();
        panelProductionServGrupos = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        machineListProdServPanel = new javax.swing.JPanel();
        PanelProductionServDiccionario = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        panelCodesProdServ = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tableProductionServices = new javax.swing.JTable();
        jPanel9 = new javax.swing.JPanel();
        jTabConsultas = new javax.swing.JTabbedPane();
        panelRestriccionFechas = new javax.swing.JPanel();
        panelRestriccionPerfiles = new javax.swing.JPanel();

        // DO_NOTHING_ON_CLOSE passes closing to formWindowClosing, which runs the save path, not
        // the cancel path. The window only goes away when closeAndSaveDialog disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(500, 400));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new java.awt.BorderLayout(10, 10));

        jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText(Utilities.getString("Instrucciones_Globales")); // NOI18N
        jPanel16.add(jLabel1);

        getContentPane().add(jPanel16, java.awt.BorderLayout.NORTH);

        jPanel2.setMinimumSize(new java.awt.Dimension(600, 33));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Bracketed button texts are placeholders that i18N replaces with Keys lookups.
        buttonSaveAndClose.setText("<Guardar>"); // NOI18N
        buttonSaveAndClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSaveAndCloseActionPerformed(evt);
            }
        });
        jPanel2.add(buttonSaveAndClose);

        buttonCancel.setText("<Cancelar>"); // NOI18N
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        jPanel2.add(buttonCancel);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Main tabs sit on the left and are added in this order: general, detenciones,
        // rendimiento, novedades, produccion, Consultas. i18N titles them by indexes 0 to 5.
        jTabMain.setTabPlacement(javax.swing.JTabbedPane.LEFT);

        jTabGeneral.setLayout(new java.awt.BorderLayout());

        // Receives the general settings panel in the constructor; FlowLayout keeps it at its
        // preferred size, aligned left.
        turnosPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jTabGeneral.add(turnosPanel, java.awt.BorderLayout.NORTH);

        jTabMain.addTab("<general>", jTabGeneral);

        panelImportacion.setLayout(new javax.swing.BoxLayout(panelImportacion, javax.swing.BoxLayout.LINE_AXIS));

        panelGruposEquipos.setLayout(new java.awt.BorderLayout(10, 10));

        jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText(Utilities.getString("Instrucciones_Grupos_de_Equipos")); // NOI18N
        jPanel17.add(jLabel2);

        panelGruposEquipos.add(jPanel17, java.awt.BorderLayout.NORTH);

        // Machine list for stops, filled by stopGroupList; the title comes from
        // Utilities.getString.
        machineListPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Equipos_Subsistemas"))); // NOI18N
        machineListPanel.setAutoscrolls(true);
        machineListPanel.setMaximumSize(new java.awt.Dimension(32000, 32000));
        machineListPanel.setMinimumSize(new java.awt.Dimension(300, 250));
        machineListPanel.setPreferredSize(new java.awt.Dimension(300, 250));
        machineListPanel.setLayout(new javax.swing.BoxLayout(machineListPanel, javax.swing.BoxLayout.LINE_AXIS));
        panelGruposEquipos.add(machineListPanel, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(Utilities.getString("Grupos_de_Equipos"), panelGruposEquipos); // NOI18N

        panelCodigosDetenciones.setLayout(new java.awt.BorderLayout(10, 10));

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText(Utilities.getString("Instrucciones_Codigos_de_Equipos")); // NOI18N
        jPanel11.add(jLabel3);

        panelCodigosDetenciones.add(jPanel11, java.awt.BorderLayout.NORTH);

        panelCodesDets.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Codigos_de_Equipo_por_Fuente"))); // NOI18N
        panelCodesDets.setLayout(new java.awt.BorderLayout());

        scrollTable.setBorder(null);

        // Placeholder model for the stop code table; the constructor passes this table to
        // stopCodeMapping.setWorkingTable.
        tableDetenciones.setModel(new javax.swing.table.DefaultTableModel(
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
        scrollTable.setViewportView(tableDetenciones);

        panelCodesDets.add(scrollTable, java.awt.BorderLayout.CENTER);

        // Fixed Spanish labels; i18N does not retitle these two buttons.
        buttonCodeDetsImport.setText("Importar");
        buttonCodeDetsImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCodeDetsImportActionPerformed(evt);
            }
        });
        panelCodesDetsButtons.add(buttonCodeDetsImport);

        buttonCodeDetsExport.setText("Exportar");
        buttonCodeDetsExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCodeDetsExportActionPerformed(evt);
            }
        });
        panelCodesDetsButtons.add(buttonCodeDetsExport);

        panelCodesDets.add(panelCodesDetsButtons, java.awt.BorderLayout.SOUTH);

        panelCodigosDetenciones.add(panelCodesDets, java.awt.BorderLayout.CENTER);

        jTabbedPane4.addTab(Utilities.getString("Codigos_de_Equipos_Detenciones"), panelCodigosDetenciones); // NOI18N

        jTabbedPane1.addTab(Utilities.getString("Codigos_de_Equipos"), jTabbedPane4); // NOI18N

        panelOrigenDatos.setLayout(new java.awt.BorderLayout(10, 10));

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Temporary text; i18N replaces it with the localized source instructions.
        labelInstrucciones.setText("Origen");
        jPanel12.add(labelInstrucciones);

        panelOrigenDatos.add(jPanel12, java.awt.BorderLayout.NORTH);

        jPanel13.setLayout(new java.awt.BorderLayout());

        // The scroll pane gets no view here; it is exposed through getScrollPanelDerecho.
        scrollPanelDerecho.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Origen_de_Datos_por_Campo"))); // NOI18N
        jPanel13.add(scrollPanelDerecho, java.awt.BorderLayout.CENTER);

        panelOrigenDatos.add(jPanel13, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(Utilities.getString("Origen_de_Datos"), panelOrigenDatos); // NOI18N

        panelDestinoDatos.setLayout(new java.awt.BorderLayout(10, 10));

        jPanel18.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelInstrucciones1.setText("Destino");
        jPanel18.add(labelInstrucciones1);

        panelDestinoDatos.add(jPanel18, java.awt.BorderLayout.NORTH);

        jPanel19.setLayout(new java.awt.BorderLayout());

        // Same title key as the source pane above; exposed through getScrollPanelDerecho1.
        scrollPanelDerecho1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Origen_de_Datos_por_Campo"))); // NOI18N
        jPanel19.add(scrollPanelDerecho1, java.awt.BorderLayout.CENTER);

        panelDestinoDatos.add(jPanel19, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(Utilities.getString("Destino_de_Datos"), panelDestinoDatos); // NOI18N

        panelImportacion.add(jTabbedPane1);

        jTabDetention.addTab(Utilities.getString("Importacion"), panelImportacion); // NOI18N

        // Y_AXIS stacks the filtering panel added by the constructor.
        panelStopFiltros.setLayout(new javax.swing.BoxLayout(panelStopFiltros, javax.swing.BoxLayout.Y_AXIS));
        jTabDetention.addTab(Utilities.getString("Filtrado"), panelStopFiltros); // NOI18N

        panelEdicion.setLayout(new java.awt.BorderLayout());

        jPanel20.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelExportacion.setText(Utilities.getString("Configure_los_tipos_de_detenciones_que_desea_utilizar")); // NOI18N
        jPanel20.add(labelExportacion);

        panelEdicion.add(jPanel20, java.awt.BorderLayout.NORTH);

        jPanel21.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Tipo_de_detenciones")));
        jPanel21.setLayout(new javax.swing.BoxLayout(jPanel21, javax.swing.BoxLayout.LINE_AXIS));

        jScrollPane2.setBorder(null);

        // Empty two-column placeholder. The Boolean second column renders as a checkbox, and no
        // cell is editable in this model.
        tableTupleType.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Title 1", "Title 2"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane2.setViewportView(tableTupleType);

        // Four stop-edit sub-tabs: tuple types, column editing, the Edicion table and Tipos, which
        // holds panelTt.
        jTabbedPane3.addTab("Tipos de detenciones", jScrollPane2);

        tableStopEdit.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tableStopEdit);

        jTabbedPane3.addTab(Utilities.getString("Edicion_de_Columnas"), jScrollPane1);

        tableParametricConf.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane11.setViewportView(tableParametricConf);

        jTabbedPane3.addTab(Utilities.getString("Edicion"), jScrollPane11);

        panelTt.setLayout(new javax.swing.BoxLayout(panelTt, javax.swing.BoxLayout.LINE_AXIS));
        jTabbedPane3.addTab("Tipos", panelTt);

        jPanel21.add(jTabbedPane3);

        panelEdicion.add(jPanel21, java.awt.BorderLayout.CENTER);

        jTabDetention.addTab(Utilities.getString("Edicion"), panelEdicion); // NOI18N

        panelExportacion.setLayout(new java.awt.BorderLayout());

        jPanel22.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Campos_minimos_exportacion")));
        jPanel22.setLayout(new javax.swing.BoxLayout(jPanel22, javax.swing.BoxLayout.LINE_AXIS));

        jScrollPane4.setBorder(null);

        // Twelve placeholder rows with three columns, where the last two are Boolean. No cell is
        // editable, so edits must come from a model the editors install.
        tableStopExport.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Boolean.class, java.lang.Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane4.setViewportView(tableStopExport);

        jPanel22.add(jScrollPane4);

        panelExportacion.add(jPanel22, java.awt.BorderLayout.CENTER);

        jPanel23.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelExportacion1.setText(Utilities.getString("Configure_los_campos_minimos_requeridos_para_la_exportacion")); // NOI18N
        jPanel23.add(labelExportacion1);

        panelExportacion.add(jPanel23, java.awt.BorderLayout.NORTH);

        // The export sub-tab hosts tableStopExport, whose model changes trigger the minimum-field
        // recheck set up in the constructor.
        jTabDetention.addTab(Utilities.getString("Exportacion"), panelExportacion); // NOI18N

        panelStopConfiguration.setLayout(new java.awt.BorderLayout());

        jPanel15.setLayout(new javax.swing.BoxLayout(jPanel15, javax.swing.BoxLayout.LINE_AXIS));

        stopConfigurationTable.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane7.setViewportView(stopConfigurationTable);

        jPanel15.add(jScrollPane7);

        panelStopConfiguration.add(jPanel15, java.awt.BorderLayout.CENTER);

        // The stop sub-tabs end with field visibility and Acciones; the constructor fills and
        // shows Acciones according to the user's role.
        jTabDetention.addTab(Utilities.getString("Visibilidad_de_Campos"), panelStopConfiguration); // NOI18N
        jTabDetention.addTab(Utilities.getString("Acciones"), panelStopActions); // NOI18N

        // The stop pane is main tab index 1, the index i18N titles as Detenciones.
        jTabMain.addTab("<detenciones>", jTabDetention);

        panelPGruposEquipos.setLayout(new java.awt.BorderLayout(10, 10));

        jPanel25.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel5.setText(Utilities.getString("Instrucciones_Grupos_de_Equipos")); // NOI18N
        jPanel25.add(jLabel5);

        panelPGruposEquipos.add(jPanel25, java.awt.BorderLayout.NORTH);

        // Machine list for performance, filled by perfGroupList; same sizing as the stop list.
        machineListPPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Equipos_Subsistemas"))); // NOI18N
        machineListPPanel.setAutoscrolls(true);
        machineListPPanel.setMaximumSize(new java.awt.Dimension(32000, 32000));
        machineListPPanel.setMinimumSize(new java.awt.Dimension(300, 250));
        machineListPPanel.setPreferredSize(new java.awt.Dimension(300, 250));
        machineListPPanel.setLayout(new javax.swing.BoxLayout(machineListPPanel, javax.swing.BoxLayout.LINE_AXIS));
        panelPGruposEquipos.add(machineListPPanel, java.awt.BorderLayout.CENTER);

        jTabPerfImport.addTab(Utilities.getString("Grupos_de_Equipos"), panelPGruposEquipos); // NOI18N

        panelCodigosRendimiento.setLayout(new java.awt.BorderLayout(10, 10));

        jPanel24.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel4.setText(Utilities.getString("Instrucciones_Codigos_de_Equipos")); // NOI18N
        jPanel24.add(jLabel4);

        panelCodigosRendimiento.add(jPanel24, java.awt.BorderLayout.NORTH);

        panelCodesPerf.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Codigos_de_Equipo_por_Fuente"))); // NOI18N
        panelCodesPerf.setLayout(new java.awt.BorderLayout());

        scrollTable1.setBorder(null);

        tableRendimiento.setModel(new javax.swing.table.DefaultTableModel(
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
        scrollTable1.setViewportView(tableRendimiento);

        panelCodesPerf.add(scrollTable1, java.awt.BorderLayout.CENTER);

        buttonCodeRendImport.setText("Importar");
        buttonCodeRendImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCodeRendImportActionPerformed(evt);
            }
        });
        panelCodesRendButtons.add(buttonCodeRendImport);

        buttonCodeRendExport.setText("Exportar");
        buttonCodeRendExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCodeRendExportActionPerformed(evt);
            }
        });
        panelCodesRendButtons.add(buttonCodeRendExport);

        panelCodesPerf.add(panelCodesRendButtons, java.awt.BorderLayout.SOUTH);

        panelCodigosRendimiento.add(panelCodesPerf, java.awt.BorderLayout.CENTER);

        jTabbedPDiccionario.addTab(Utilities.getString("Codigos_de_Equipos_Rendimiento"), panelCodigosRendimiento); // NOI18N

        // Placeholder title; i18N renames jTabPerfImport index 1 to Codigos_de_Equipos.
        jTabPerfImport.addTab("<User Code>", jTabbedPDiccionario);

        // Placeholder title; i18N renames jTabPerformance index 0 to Importacion and index 1 to
        // Filtrado.
        jTabPerformance.addTab("<User Code>", jTabPerfImport);

        panelPerfFiltros.setLayout(new javax.swing.BoxLayout(panelPerfFiltros, javax.swing.BoxLayout.Y_AXIS));
        jTabPerformance.addTab(Utilities.getString("Filtrado"), panelPerfFiltros); // NOI18N

        panelPerfEdit.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.PAGE_AXIS));

        labRendEdicionTitle.setText(Utilities.getString("Edicion_de_Columnas")); // NOI18N
        jPanel3.add(labRendEdicionTitle);

        // Unlike the neighbouring labels, this text comes from Keys.get rather than
        // Utilities.getString.
        labRenEdicionDescr.setText(Keys.get("Configure_las_columnas_que_se_podran_editar")); // NOI18N
        jPanel3.add(labRenEdicionDescr);

        panelPerfEdit.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        tablePerfEdit.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane6.setViewportView(tablePerfEdit);

        jPanel4.add(jScrollPane6);

        panelPerfEdit.add(jPanel4, java.awt.BorderLayout.CENTER);
        jPanel4.getAccessibleContext().setAccessibleDescription("");

        jTabPerformance.addTab(Utilities.getString("Edicion"), panelPerfEdit); // NOI18N

        panelPerfExport.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel7.setText(Utilities.getString("Configure_los_campos_minimos_requeridos_para_la_exportacion")); // NOI18N
        jPanel5.add(jLabel7);

        panelPerfExport.add(jPanel5, java.awt.BorderLayout.NORTH);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Campos_minimos_exportacion")));
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

        tablePerfExport.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane5.setViewportView(tablePerfExport);

        jPanel6.add(jScrollPane5);

        panelPerfExport.add(jPanel6, java.awt.BorderLayout.CENTER);

        jTabPerformance.addTab(Utilities.getString("Exportacion"), panelPerfExport); // NOI18N

        panelPerformanceConfiguration.setLayout(new java.awt.BorderLayout());
        // jPanel7 stays empty and only occupies the north slot.
        panelPerformanceConfiguration.add(jPanel7, java.awt.BorderLayout.NORTH);

        jPanel14.setLayout(new javax.swing.BoxLayout(jPanel14, javax.swing.BoxLayout.LINE_AXIS));

        performanceConfigurationTable.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane8.setViewportView(performanceConfigurationTable);

        jPanel14.add(jScrollPane8);

        panelPerformanceConfiguration.add(jPanel14, java.awt.BorderLayout.CENTER);

        jTabPerformance.addTab(Utilities.getString("Visibilidad_de_Campos"), panelPerformanceConfiguration); // NOI18N

        // The performance pane is main tab index 2; the constructor removes it when performance is
        // not available.
        jTabMain.addTab("<rendimiento>", jTabPerformance);

        jPanel26.setLayout(new java.awt.BorderLayout());
        // jPanel27 stays empty, as jPanel7 does in the performance visibility tab.
        jPanel26.add(jPanel27, java.awt.BorderLayout.NORTH);

        jPanel28.setLayout(new javax.swing.BoxLayout(jPanel28, javax.swing.BoxLayout.LINE_AXIS));

        noveltyConfigurationTable.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane9.setViewportView(noveltyConfigurationTable);

        jPanel28.add(jScrollPane9);

        jPanel26.add(jPanel28, java.awt.BorderLayout.CENTER);

        jTabNovelty.addTab(Utilities.getString("Visibilidad_de_Campos"), jPanel26); // NOI18N

        // The novelty pane is main tab index 3; the constructor removes it when novelty is not
        // available.
        jTabMain.addTab("<novedades>", jTabNovelty);

        panelProductionVarGrupos.setLayout(new java.awt.BorderLayout());

        panelProducionDescrp.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labProducionDescripcion.setText(Utilities.getString("Instrucciones_Grupos_de_Equipos")); // NOI18N
        labProducionDescripcion.setToolTipText("");
        panelProducionDescrp.add(labProducionDescripcion);

        panelProductionVarGrupos.add(panelProducionDescrp, java.awt.BorderLayout.NORTH);

        machineListProdVarPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Equipos_Subsistemas"))); // NOI18N
        // Machine list for production variables, used by prodVarGroupList; unlike the stop and
        // performance lists it gets no explicit size.
        machineListProdVarPanel.setLayout(new javax.swing.BoxLayout(machineListProdVarPanel, javax.swing.BoxLayout.LINE_AXIS));
        panelProductionVarGrupos.add(machineListProdVarPanel, java.awt.BorderLayout.CENTER);

        jTabProdVars.addTab(Utilities.getString("Grupos_de_Equipos"), panelProductionVarGrupos); // NOI18N

        panelProductionVarDiccionario.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel9.setText(Utilities.getString("Instrucciones_Codigos_de_Equipos")); // NOI18N
        jPanel8.add(jLabel9);

        panelProductionVarDiccionario.add(jPanel8, java.awt.BorderLayout.NORTH);

        panelCodesProdVar.setLayout(new java.awt.BorderLayout());

        scrollTable2.setBorder(null);

        tableProductionVariables.setModel(new javax.swing.table.DefaultTableModel(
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
        scrollTable2.setViewportView(tableProductionVariables);

        panelCodesProdVar.add(scrollTable2, java.awt.BorderLayout.CENTER);

        // panelCodesProdVarButtons gets no buttons, so production variable codes have no import or
        // export here.
        panelCodesProdVar.add(panelCodesProdVarButtons, java.awt.BorderLayout.SOUTH);

        panelProductionVarDiccionario.add(panelCodesProdVar, java.awt.BorderLayout.CENTER);

        jTabProdVars.addTab(Utilities.getString("Codigos_de_Equipos"), panelProductionVarDiccionario); // NOI18N

        jTabProduction.addTab(Utilities.getString("Variables"), jTabProdVars); // NOI18N

        panelProductionServGrupos.setLayout(new java.awt.BorderLayout());

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel11.setText(Utilities.getString("Instrucciones_Grupos_de_Equipos")); // NOI18N
        jPanel10.add(jLabel11);

        panelProductionServGrupos.add(jPanel10, java.awt.BorderLayout.NORTH);

        machineListProdServPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Equipos_Subsistemas"))); // NOI18N
        machineListProdServPanel.setLayout(new javax.swing.BoxLayout(machineListProdServPanel, javax.swing.BoxLayout.LINE_AXIS));
        panelProductionServGrupos.add(machineListProdServPanel, java.awt.BorderLayout.CENTER);

        jTabProdService.addTab(Utilities.getString("Grupos_de_Equipos"), panelProductionServGrupos); // NOI18N

        PanelProductionServDiccionario.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel10.setText(Utilities.getString("Instrucciones_Codigos_de_Equipos")); // NOI18N
        jPanel1.add(jLabel10);

        PanelProductionServDiccionario.add(jPanel1, java.awt.BorderLayout.NORTH);

        panelCodesProdServ.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setBorder(null);

        tableProductionServices.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane3.setViewportView(tableProductionServices);

        panelCodesProdServ.add(jScrollPane3, java.awt.BorderLayout.CENTER);
        // jPanel9 is also left empty, the same as the variables button panel.
        panelCodesProdServ.add(jPanel9, java.awt.BorderLayout.SOUTH);

        PanelProductionServDiccionario.add(panelCodesProdServ, java.awt.BorderLayout.CENTER);

        jTabProdService.addTab(Utilities.getString("Codigos_de_Equipos"), PanelProductionServDiccionario); // NOI18N

        jTabProduction.addTab(Utilities.getString("Servicio"), jTabProdService); // NOI18N

        // The production pane is main tab index 4; it is always kept.
        jTabMain.addTab("<produccion>", jTabProduction);

        panelRestriccionFechas.setLayout(new javax.swing.BoxLayout(panelRestriccionFechas, javax.swing.BoxLayout.LINE_AXIS));

        // Consultas sub-tabs, dates at 0 and profiles at 1, are titled by index in i18N. The
        // constructor fills them with the restriction panels.
        jTabConsultas.addTab("<Fechas Limite>", panelRestriccionFechas);
        jTabConsultas.addTab("<Perfiles>", panelRestriccionPerfiles);

        // Main tab index 5, titled later through Keys.get2; its tooltip is empty.
        jTabMain.addTab("<Consultas>", null, jTabConsultas, "");

        getContentPane().add(jTabMain, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to its contents; showMe later overrides the size.
        pack();
    }

    /**
     * Fires EVT_SAVE after the save attempt, whether or not the save succeeded or the dialog
     * closed. The old value is the configurations map and the new value is the ActionEvent. These
     * never compare equal, so listeners of that property always get the event.
     */
    private void buttonSaveAndCloseActionPerformed(java.awt.event.ActionEvent evt) {
        closeAndSaveDialog();
        firePropertyChange("EVT_SAVE", configurations, evt);
    }

    /**
     * Imports stop codes through the stop code-mapping editor.
     */
    private void buttonCodeDetsImportActionPerformed(java.awt.event.ActionEvent evt) {
        stopCodeMapping.importMapCodes();
    }

    /**
     * Exports stop codes through the same editor.
     */
    private void buttonCodeDetsExportActionPerformed(java.awt.event.ActionEvent evt) {
        stopCodeMapping.exportMapCodes();
    }

    /**
     * Closing the window is handled as a save attempt, so a failed save or a cancelled prompt
     * keeps the window open.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        closeAndSaveDialog();
    }

    /**
     * Reloads the configuration-backed editors from saved data before disposing. The other editors
     * keep their current values in this dialog instance.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        resetConfigurations();
        dispose();
    }

    /**
     * Performance code export and import go through perfCodeMapping.
     */
    private void buttonCodeRendExportActionPerformed(java.awt.event.ActionEvent evt) {
        perfCodeMapping.exportMapCodes();
    }

    private void buttonCodeRendImportActionPerformed(java.awt.event.ActionEvent evt) {
        perfCodeMapping.importMapCodes();
    }

    /**
     * Returns a new map of fresh clones, so callers cannot change the dialog's working copies
     * through it. A failed clone is logged and its key left out. Example: if configurations is
     * still empty, as after the three-argument constructor with no reset, the result is an empty
     * map.
     */
    public Map<String, RMDConfiguration> getConfigurations() {
        Map<String, RMDConfiguration> newConf = new HashMap<>();
        for (String key : configurations.keySet()) {

            try {
                RMDConfiguration cloned = (RMDConfiguration) configurations.get(key).clone();
                newConf.put(key, cloned);
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(RMDPreferencesDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return newConf;
    }

    private void i18N() {
        // Disables column dragging on tables whose columns are read by position.
        tableDetenciones.getTableHeader().setReorderingAllowed(false);

        // Loads the window icon from the classpath resource /icons/mes-logo-64.png.
        setIconImage(new ImageIcon(
                getClass().getResource("/icons/mes-logo-64.png")).getImage());

        setTitle(Keys.get("Preferencias"));
        buttonSaveAndClose.setText(Keys.get("Guardar"));
        buttonCancel.setText(Keys.get("Cancelar"));

        tableTupleType.getTableHeader().setReorderingAllowed(false);
        tableStopExport.getTableHeader().setReorderingAllowed(false);

        // Index-based titles assume all six main tabs are present, which holds because the
        // constructor calls i18N before any removal.
        jTabMain.setTitleAt(0, Keys.General);
        jTabMain.setTitleAt(1, Keys.Detenciones);
        jTabMain.setTitleAt(2, Keys.Rendimiento);
        jTabMain.setTitleAt(3, Keys.Novedades);
        jTabMain.setTitleAt(4, Keys.Produccion);
        jTabMain.setTitleAt(5, Keys.get2("Consultas"));

        // jTabPerformance index 0 is jTabPerfImport and index 1 is the filtering tab.
        jTabPerformance.setTitleAt(0, Utilities.getString("Importacion"));
        jTabPerformance.setTitleAt(1, Keys.Filtrado);

        // Index 1 of jTabPerfImport is the dictionary pane that initComponents added under a
        // placeholder title.
        jTabPerfImport.setTitleAt(0, Utilities.getString("Grupos_de_Equipos"));
        jTabPerfImport.setTitleAt(1, Utilities.getString("Codigos_de_Equipos"));
        
        // Fecha and Perfil title the date and profile restriction sub-tabs.
        jTabConsultas.setTitleAt(0, Keys.Fecha);
        jTabConsultas.setTitleAt(1, Keys.get2("Perfil"));

        // Replaces the Origen and Destino placeholder labels set in initComponents.
        labelInstrucciones.setText(Utilities.getString("Instrucciones_Origen_de_Datos"));
        labelInstrucciones1.setText(Utilities.getString("Instrucciones_Destino_de_Datos"));
    }
    
    /**
     * Agrega a los mapas la columna tipo, independiente de lo guardado.
     * @param map mapa de columnas visibles por perfil
     */
    public void forceVisibleColumns(Map<String, Map<String, Boolean>> map) {
        // Loops over profiles 1 to 5 inclusive and looks up each profile's map by its string code.
        // Each map must exist, or put throws NullPointerException. Example: a saved map for
        // profile 2 with Tipo false ends with Tipo true, and a map without Tipo gains it as true.
        // Every other column keeps its saved value.
        for (int j=1;j<=5;j++) {
            Map<String, Boolean> valuesMap = map.get(RMDCredentialManager
            .getProfileStringCode(j));
            // El campo tipo siempre debe estar visible.
            valuesMap.put("Tipo", Boolean.TRUE);
        }
    }

    public void showMe() {
        // Size comes from Utilities.adjustSize with a 1000 by 700 base and 0.8 factors; null
        // centres the dialog on the screen. For a modal dialog, setVisible(true) blocks until
        // dispose.
        this.setSize(Utilities.adjustSize(1000, 700, 0.8, 0.8));
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }
    
    /**
     * Returns the stop code-mapping Export button.
     */
    public JButton getButtonPeriodExport() {
        return buttonCodeDetsExport;
    }
    
    /**
     * Returns the stop code-mapping Import button.
     */
    public JButton getButtonPeriodImport() {
        return buttonCodeDetsImport;
    }
    
    /**
     * Label accessors for the global, grouping and code-map instruction labels;
     * getLabelInstrucciones gives the source label that i18N fills.
     */
    public JLabel getjLabel1() {
        return jLabel1;
    }

    public JLabel getjLabel2() {
        return jLabel2;
    }

    public JLabel getjLabel3() {
        return jLabel3;
    }

    public JLabel getLabelInstrucciones() {
        return labelInstrucciones;
    }

    /**
     * The stop machine-list panel, the one also given to stopGroupList.
     */
    public JPanel getMachineListPanel() {
        return machineListPanel;
    }

    /**
     * Returns panelCodesDets, the bordered panel around the stop code table and its buttons.
     */
    public JPanel getPanelPeriods() {
        return panelCodesDets;
    }

    /**
     * Scroll panes for the source and destination sub-tabs, left without a view in initComponents.
     */
    public JScrollPane getScrollPanelDerecho() {
        return scrollPanelDerecho;
    }

    public JScrollPane getScrollPanelDerecho1() {
        return scrollPanelDerecho1;
    }

    /**
     * The stop code table, the same JTable given to stopCodeMapping.
     */
    public JTable getTableDetenciones() {
        return tableDetenciones;
    }

    /**
     * Only public way to change enabledImport; closeAndSaveDialog calls it with true before
     * disposing.
     */
    public void setEnabledImport(boolean enabledImport) {
        this.enabledImport = enabledImport;
    }    

    public boolean isEnabledImport() {
        return enabledImport;
    }
    
    /**
     * Prompt answer after the last save: 0 or 1 closed the dialog, 2 or -1 did not, and -1 also
     * follows a reset.
     */
    public int getConfirm() {
        return confirm;
    }        

    /**
     * Shifts as currently set in the general settings panel.
     */
    public List<RMDShift> getShifts() {
        return generalSettingsPanel.getShifts();
    }
    
    /**
     * Returns the stop map for one profile as loaded in initConfTables, or null when the profile
     * code has no entry. getStopTableConfiguration below asks the model's getVisibleMap instead.
     */
    public Map<String, Boolean> getStopVisibleColumns(int perfil) {
        return stopTableConf.get(RMDCredentialManager
                .getProfileStringCode(perfil));
    }
    
    /**
     * Visibility as held by the stop table model, which was built from stopTableConf.
     */
    public Map<String, Map<String, Boolean>> getStopTableConfiguration() {
        RMDStopTableConfigurationModel model = (RMDStopTableConfigurationModel) stopConfigurationTable.getModel();
        return model.getVisibleMap();
    }
    
    /**
     * Performance map for one profile from perfTableConf; a saved map here was not passed through
     * forceVisibleColumns.
     */
    public Map<String, Boolean> getPerformanceVisibleColumns(int perfil) {
        return perfTableConf.get(RMDCredentialManager
                .getProfileStringCode(perfil));
    }
    
    public Map<String, Map<String, Boolean>> getPerformanceTableConfiguration() {
        RMDPerformanceTableConfigurationModel model = (RMDPerformanceTableConfigurationModel) performanceConfigurationTable.getModel();
        return model.getVisibleMap();
    }
    
    /**
     * Novelty map for one profile, with Tipo forced visible when the map came from saved data.
     */
    public Map<String, Boolean> getNoveltyVisibleColumns(int perfil) {
        return novelTableConf.get(RMDCredentialManager
                .getProfileStringCode(perfil));
    }
    
    public Map<String, Map<String, Boolean>> getNoveltyTableConfiguration() {
        RMDNoveltyTableConfigurationModel model = (RMDNoveltyTableConfigurationModel) noveltyConfigurationTable.getModel();
        return model.getVisibleMap();
    }
    
    /**
     * These general-setting getters read generalSettingsPanel at call time, so they reflect
     * unsaved changes too.
     */
    public boolean getSlitStopsOnShiftChange() {
        return generalSettingsPanel.getSplitStopsOnShiftChange();
    }

    public boolean getSplitStopOnShiftRestriction() {
        return generalSettingsPanel.getSplitStopOnShiftRestriction();
    }
    
    public int getSapZeros() {
        return generalSettingsPanel.getSapZeros();
    }

    public boolean getSobreescrituraDNC() {
        return generalSettingsPanel.getSobreescrituraDNC();
    }

    public boolean getCommentOverride() {
        return generalSettingsPanel.getCommentOverride();
    }

    public String getAutocompletarMode() {
        return generalSettingsPanel.getAutocompletarMode();
    }

    public String getCSVSeparator() {
        return generalSettingsPanel.getCSVSeparator();
    }
    
    /**
     * Date, mode and enabled flag come from the date restriction panel. They are read even when
     * restriction is off and the panel is disabled.
     */
    public Date getImportRestrictionDate() {
        return importRestrictionSetttingPanel.getFecha();
    }
    
    public int getImportRestrictionMode() {
        return importRestrictionSetttingPanel.getMode();
    }
    
    public boolean isImporRestrictionEnabled() {
        return importRestrictionSetttingPanel.isRestrictionEnabled();
    }
    
    /**
     * Profile map from the profile restriction panel, keyed by integer profile number.
     */
    public Map<Integer, Boolean> getImportRestrictionProfiles() {
        return importRestrictionProfilesPanel.getProfileMap();
    }
    
    /**
     * Components created in initComponents; several are exposed through the getters above.
     */
    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonCodeDetsExport;
    private javax.swing.JButton buttonCodeDetsImport;
    private javax.swing.JButton buttonCodeRendExport;
    private javax.swing.JButton buttonCodeRendImport;
    private javax.swing.JButton buttonSaveAndClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel26;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JPanel jPanel28;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane11;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JScrollPane jScrollPane8;
    private javax.swing.JScrollPane jScrollPane9;
    private javax.swing.JTabbedPane jTabConsultas;
    private javax.swing.JTabbedPane jTabDetention;
    private javax.swing.JPanel jTabGeneral;
    /**
     * Top-level tabbed pane whose indexes i18N relies on; removals happen only after titles are
     * set.
     */
    private javax.swing.JTabbedPane jTabMain;
    private javax.swing.JTabbedPane jTabNovelty;
    private javax.swing.JTabbedPane jTabPerfImport;
    private javax.swing.JTabbedPane jTabPerformance;
    private javax.swing.JTabbedPane jTabProdService;
    private javax.swing.JTabbedPane jTabProdVars;
    private javax.swing.JTabbedPane jTabProduction;
    private javax.swing.JTabbedPane jTabbedPDiccionario;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTabbedPane jTabbedPane3;
    private javax.swing.JTabbedPane jTabbedPane4;
    private javax.swing.JLabel labProducionDescripcion;
    private javax.swing.JLabel labRenEdicionDescr;
    private javax.swing.JLabel labRendEdicionTitle;
    private javax.swing.JLabel labelExportacion;
    private javax.swing.JLabel labelExportacion1;
    private javax.swing.JLabel labelInstrucciones;
    private javax.swing.JLabel labelInstrucciones1;
    private javax.swing.JPanel machineListPPanel;
    private javax.swing.JPanel machineListPanel;
    private javax.swing.JPanel machineListProdServPanel;
    private javax.swing.JPanel machineListProdVarPanel;
    private javax.swing.JTable noveltyConfigurationTable;
    private javax.swing.JPanel panelCodesDets;
    private javax.swing.JPanel panelCodesDetsButtons;
    private javax.swing.JPanel panelCodesPerf;
    private javax.swing.JPanel PanelProductionServDiccionario;
    private javax.swing.JPanel panelCodesProdServ;
    private javax.swing.JPanel panelCodesProdVar;
    private javax.swing.JPanel panelCodesProdVarButtons;
    private javax.swing.JPanel panelCodesRendButtons;
    private javax.swing.JPanel panelCodigosDetenciones;
    private javax.swing.JPanel panelCodigosRendimiento;
    private javax.swing.JPanel panelDestinoDatos;
    private javax.swing.JPanel panelEdicion;
    private javax.swing.JPanel panelExportacion;
    private javax.swing.JPanel panelGruposEquipos;
    private javax.swing.JPanel panelImportacion;
    private javax.swing.JPanel panelOrigenDatos;
    private javax.swing.JPanel panelPGruposEquipos;
    private javax.swing.JPanel panelPerfEdit;
    private javax.swing.JPanel panelPerfExport;
    private javax.swing.JPanel panelPerfFiltros;
    private javax.swing.JPanel panelPerformanceConfiguration;
    private javax.swing.JPanel panelProducionDescrp;
    private javax.swing.JPanel panelProductionServGrupos;
    private javax.swing.JPanel panelProductionVarDiccionario;
    private javax.swing.JPanel panelProductionVarGrupos;
    private javax.swing.JPanel panelRestriccionFechas;
    private javax.swing.JPanel panelRestriccionPerfiles;
    /**
     * Acciones sub-tab container; its visibility follows the administrator check in the
     * constructor.
     */
    private javax.swing.JPanel panelStopActions;
    private javax.swing.JPanel panelStopConfiguration;
    private javax.swing.JPanel panelStopFiltros;
    private javax.swing.JPanel panelTt;
    private javax.swing.JTable performanceConfigurationTable;
    private javax.swing.JScrollPane scrollPanelDerecho;
    private javax.swing.JScrollPane scrollPanelDerecho1;
    private javax.swing.JScrollPane scrollTable;
    private javax.swing.JScrollPane scrollTable1;
    private javax.swing.JScrollPane scrollTable2;
    private javax.swing.JTable stopConfigurationTable;
    private javax.swing.JTable tableDetenciones;
    private javax.swing.JTable tableParametricConf;
    private javax.swing.JTable tablePerfEdit;
    private javax.swing.JTable tablePerfExport;
    private javax.swing.JTable tableProductionServices;
    private javax.swing.JTable tableProductionVariables;
    private javax.swing.JTable tableRendimiento;
    private javax.swing.JTable tableStopEdit;
    private javax.swing.JTable tableStopExport;
    private javax.swing.JTable tableTupleType;
    /**
     * Holds the general settings panel that the constructor adds.
     */
    private javax.swing.JPanel turnosPanel;
}
