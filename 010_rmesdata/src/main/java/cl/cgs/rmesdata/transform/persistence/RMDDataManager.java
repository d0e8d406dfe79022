/*
 * Holds the plugin's settings for one chain in a lazily created singleton. init reads the
 * serialized settings stored on the chain's root subsystem under the key mes.rmesdata, falling
 * back to defaults, and keeps them as pluginData. The GUI then pushes edited values through
 * setData or setConfigurations, and savePluginData writes pluginData back under the same key. The
 * context must be set before the no-argument init, and a chain must be loaded before
 * savePluginData. The window, dialog, class loader and context are only stored for callers to
 * fetch.
 */
package cl.cgs.rmesdata.transform.persistence;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.plugin.RMDData;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.utilities.RMDShift;

import java.awt.Window;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class RMDDataManager {

    private static final transient PluginLogger LOGGER = PluginServices.getLogger(RMDDataManager.class);
    /**
     * Created on the first getInstance call. The silent flag only takes effect then, since later
     * calls return the existing instance whatever they pass.
     */
    private static RMDDataManager instance = null;
    /**
     * Static, yet each constructor resets it to false, so a setSuite made before the first
     * getInstance is lost.
     */
    private static boolean suite;
    private Chain chain;
    private Window rmesMainForm;
    private RMDMainDialog pluginMainForm;
    /**
     * Working copy that the long setData fills. It starts as this manager's own RMDPersistent and
     * is re-pointed by setConfigurations and setData(RMDPersistent).
     */
    private RMDPersistent data;
    /**
     * Settings that are read from and written to the chain. They start as the defaults until an
     * init finds stored data.
     */
    private RMDData pluginData;
    private ClassLoader classLoader;
    private PluginContext context;

    // Constructor Singleton
    private RMDDataManager() {
        data = new RMDPersistent();
        this.pluginData = RMDData.loadDefault();
        this.suite = false;
    }

    private RMDDataManager(boolean silent) {
        // The flag is only passed on to the new RMDPersistent working copy.
        data = new RMDPersistent(silent);
        this.pluginData = RMDData.loadDefault();
        this.suite = false;
    }

    public static RMDDataManager getInstance() {
        if (instance == null) {
            instance = new RMDDataManager();
        }
        return instance;
    }

    public static RMDDataManager getInstance(boolean silent) {
        if (instance == null) {
            instance = new RMDDataManager(silent);
        }
        return instance;
    }

    public PluginContext getContext() {
        return context;
    }


    public static void setSuite(boolean suite) {
        RMDDataManager.suite = suite;
    }

    public static boolean isSuite() {
        return suite;
    }

    /**
     * Inicializacion del plugin
     *
     * @throws Exception
     */

    public void init() throws Exception {
        try {
            // context must already be set through setContext. If it is null, the
            // NullPointerException is rethrown wrapped in a RuntimeException, like any other
            // failure here.
            rmesMainForm = context.getMainForm();
            this.chain = context.getSelectedChain();
            Subsystem root = chain.getRootSubsystem();
            String pluginDataAsString = root.getPluginDataAsString("mes.rmesdata");
            // A null string means no settings were stored on this chain, so the defaults are used
            // instead.
            if (pluginDataAsString != null) {
                pluginData = new RMDData();
                pluginData.deserialize(pluginDataAsString);
            } else {
                pluginData = RMDData.loadDefault();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Same load as init() but for a given chain, and without reading the main window. On any
     * failure it logs, shows an error dialog and returns, leaving pluginData as it was when the
     * error happened; this can be a fresh RMDData if deserialize threw.
     */
    public void init(Chain chain) {
        try {
            LOGGER.info("   Iniciando configuración RMESdata...");
            this.chain = chain;
            Subsystem root = chain.getRootSubsystem();
            String pluginDataAsString = root.getPluginDataAsString("mes.rmesdata");
            if (pluginDataAsString != null) {
                pluginData = new RMDData();
                pluginData.deserialize(pluginDataAsString);
            } else {
                pluginData = RMDData.loadDefault();
            }
            LOGGER.info("   OK");
        } catch (Exception ex) {
            LOGGER.error("   ERROR!", ex);
            JOptionPane.showMessageDialog(null, "No existe configuración RMESdata", "Error en configuracion", JOptionPane.ERROR_MESSAGE);
        }
    }

    public Window getRmesMainForm() {
        return rmesMainForm;
    }

    public Chain getChain() {
        return chain;
    }

    public RMDData getPluginData() {
        return pluginData;
    }

    /**
     * Guardando informacion del plugin
     */
    public void savePluginData() {
        try {
            LOGGER.info("Guardando plugin Data: " + pluginData.getClass().getName());
            // Uses the chain from the last init call, so saving before any init fails and is
            // rethrown as a RuntimeException.
            Subsystem ss = chain.getRootSubsystem();
            ss.putPluginData("mes.rmesdata", pluginData);
            LOGGER.info("OK");
        } catch (Exception ex) {
            LOGGER.error("ERROR", ex);
            throw new RuntimeException(ex);
        }
    }

    public RMDMainDialog getPluginMainForm() {
        return pluginMainForm;
    }

    public void setPluginMainForm(RMDMainDialog pluginMainForm) {
        this.pluginMainForm = pluginMainForm;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setContext(PluginContext context) {
        this.context = context;
    }

    /**
     * Returns the persistent part of pluginData, not the working copy held in data, so edits only
     * show here after setData or setConfigurations has copied them across.
     */
    public RMDPersistent getData() {
        return pluginData.getData();
    }

    /**
     * Copies every argument onto the working copy, then installs it as pluginData's persistent
     * data. Nothing reaches the chain until savePluginData is called. The reports configuration is
     * not a parameter; it is carried over from the current pluginData, so it survives the
     * replacement.
     */
    public void setData(Map<String, ISource> mapDataSource,
                        boolean checkDWHS, boolean checkPISources,
                        boolean checkMySQLDS, boolean check_SQLServer,
                        boolean check_Disptach, boolean checkEllipse,
                        boolean checkEllipseSOAP, boolean checkSAPDS,
                        boolean checkCSVS, boolean enableSimPISource,
                        boolean checkSimSAPSystem, boolean checkOracleS,
                        boolean checkJigsawS,
                        String dbmsWarehouse, Map<String, RMDConfiguration> configurations,
                        List<Boolean> eventMinFields,
                        List<Boolean> characterizationMinFields,
                        Map<String, Boolean> variables,
                        List<Boolean> eventEditables,
                        List<Boolean> characterizationEditables,
                        Map<Integer, Integer> eventIndex,
                        Map<String, Map<String, Boolean>> eventVisibles,
                        Map<Integer, Integer> characterizationIndex,
                        Map<String, Map<String, Boolean>> characterizationVisibles,
                        Map<Integer, Integer> noveltyIndex,
                        Map<String, Map<String, Boolean>> noveltyVisibles,
                        Map<String, Map<String, Boolean>> eventActionAuth,
                        Map<String, boolean[]> generalActionAuth,
                        Date fromDateSave, Date toDateSave, boolean filterDeletedStops, List<RMDShift> shifts, boolean splitStopsOnShiftChange, boolean splitStopsOnShiftRestriction, int sapZeros, boolean sobreescrituraDNC, boolean warehouseAlt, String autocompletarMode, String CSVSeparator) {

        data.setMapDataSource(mapDataSource);
        data.setCheckWarehouseDataSource(checkDWHS);
        data.setCheckPIDataSource(checkPISources);
        data.setCheckMySQLDataSource(checkMySQLDS);
        data.setCheckSQLServerDataSource(check_SQLServer);
        data.setCheckDispatchDataSource(check_Disptach);
        data.setCheckEllipseDataSource(checkEllipse);
        data.setCheckEllipseSOAPDataSource(checkEllipseSOAP);
        data.setCheckSAPDataSource(checkSAPDS);
        data.setCheckCSVDataSource(checkCSVS);
        data.setCheckSimPIDataSource(enableSimPISource);
        data.setCheckOracleDataSource(checkOracleS);
        data.setCheckJigsawDataSource(checkJigsawS);
        data.setCheckSimSAPDataSource(checkSimSAPSystem);
        data.setDbmsWarehouse(dbmsWarehouse);
        data.setConfigurations(configurations);
        data.setStopMinFields(eventMinFields);
        data.setPerfMinFields(characterizationMinFields);
        data.setMapTupleType(variables);
        data.setStopEditables(eventEditables);
        data.setPerfEditables(characterizationEditables);
        data.setStopIndex(eventIndex);
        data.setStopVisibleColumns(eventVisibles);
        data.setPerformanceIndex(characterizationIndex);
        data.setPerformanceVisibleColumns(characterizationVisibles);
        data.setNoveltyIndex(noveltyIndex);
        data.setNoveltyVisibleColumns(noveltyVisibles);
        data.setStopActionAuth(eventActionAuth);
        data.setGeneralActionAuth(generalActionAuth);
        data.setFromDateSave(fromDateSave);
        data.setToDateSave(toDateSave);
        // Taken from pluginData before the swap below, since data may be a different object and
        // would otherwise keep its own reports settings.
        data.setReportsConfiguration(pluginData.getData().getReportsConfigurations());
        data.setFilterDeletedStops(filterDeletedStops);
        data.setShifts(shifts);
        data.setSplitStopsOnShiftChange(splitStopsOnShiftChange);
        data.setSplitStopsOnShiftRestriction(splitStopsOnShiftRestriction);
        data.setSapZeros(sapZeros);
        data.setSobreescrituraDNC(sobreescrituraDNC);
        data.setWarehouseAlt(warehouseAlt);
        data.setAutocompletarMode(autocompletarMode);
        data.setCSVSeparator(CSVSeparator);

        pluginData.setData(data);
    }

    /**
     * Only swaps the working copy used by the next long setData call; pluginData is unchanged.
     */
    public void setData(RMDPersistent data) {
        this.data = data;
    }

    /**
     * Re-points the working copy at pluginData's current persistent data first, so only the
     * configurations change and all other saved fields are kept.
     */
    public void setConfigurations(Map<String, RMDConfiguration> configurations) {
        data = pluginData.getData();
        data.setConfigurations(configurations);
        pluginData.setData(data);
    }

}
