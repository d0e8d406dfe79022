/*
 * Holds one project's settings for the data plugin and moves them into and out of an ODB element.
 * The constructor fills every setting with a default: the enabled-source flags, one fresh source
 * object per label, four named plant configurations, the min-field and editable flags per column,
 * column order and visibility per profile, the tuple-type choices, the date window, shifts,
 * autocomplete mode, CSV separator and import restriction. `persist` writes these values under
 * fixed attribute and group names, and `restore` reads them back under the same names. In
 * `restore` each group has its own try block, so a missing or unreadable group gets its default
 * and the groups after it still load. Most getters return the live collections, so edits made
 * through them are saved on the next `persist`. The report-configuration mutators also save plugin
 * data and start a background save of the selected project.
 */
package cl.cgs.rmesdata.transform.persistence;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.context.ModuleContext;
import cl.cgs.rmes.ide.main.MainForm;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.storage.StorageManagerException;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.csv.CSVSource;
import cl.cgs.rmesdata.datasource.dispatch.DispatchSource;
import cl.cgs.rmesdata.datasource.ellipse.EllipseSource;
import cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi.EllipseWSSource;
import cl.cgs.rmesdata.datasource.jigsaw.JigsawSource;
import cl.cgs.rmesdata.datasource.mysql.MySQLSource;
import cl.cgs.rmesdata.datasource.oracle.OracleSource;
import cl.cgs.rmesdata.datasource.pisystem.PISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.SAPWSDLSource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.datasource.sim_pisystem.SimPISource;
import cl.cgs.rmesdata.datasource.sim_sap.SimSAPSource;
import cl.cgs.rmesdata.datasource.sqlserver.SQLServerSource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceMySQL;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.RMDAuthorizationManager;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.preferences.base.PerformanceMinFields;
import cl.cgs.rmesdata.transform.preferences.base.RMDActionAuthConf;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.base.RMDVisibleConfiguration;
import cl.cgs.rmesdata.transform.preferences.base.StopMinFields;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableConfigurationModel;
import cl.cgs.rmesdata.utilities.RMDShift;
import cl.cgs.rmesdata.utilities.ShiftUtilities;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

/**
 * Implements ODBPersistent, so the ODB layer builds an instance and then calls `restore` to load
 * it, or calls `persist` to write it. `getDescriptorName` names the element in both cases.
 */
public class RMDPersistent implements ODBPersistent {

	private static final PluginLogger LOG = PluginServices.getLogger(RMDPersistent.class);

	// RMD Properties saved in the project file
	private boolean checkWarehouseDataSource;
	/**
	 * Each flag is written by `persist` under an attribute of the same name. The constructor sets
	 * all of them to false, but when an attribute is absent `restore` uses its own default per
	 * flag, and several of those defaults are true.
	 */
	private boolean checkPIDataSource;
	private boolean checkMySQLDataSource;
	private boolean checkSQLServerDataSource;
	private boolean checkDispatchDataSource;
	private boolean checkEllipseDataSource;
	private boolean checkEllipseSOAPDataSource;
	private boolean checkSAPDataSource;
	private boolean checkMaximoDataSource;
	private boolean checkCSVDataSource;
	private boolean checkSimPIDataSource;
	private boolean checkSimSAPDataSource;
	private boolean checkOracleDataSource;
	private boolean checkJigsawDataSource;

	/**
	 * Holds a warehouse label and defaults to ISource.LABEL_WAREHOUSE_SQLSERVER. It is also passed
	 * to RMDAuthorizationManager.gtDefaultConfig whenever default action-authorization entries are
	 * built, so `restore` reads it before it rebuilds those defaults.
	 */
	private String dbmsWarehouse;

	private boolean retryUntrustedPI;

	/**
	 * Maps a source label to its ISource instance. `persist` writes it as a reference map, so each
	 * source object is stored as its own element and referenced from here.
	 */
	private Map<String, ISource> mapSource;
	/**
	 * After both construction and `restore` this map holds at least the four keys PLANTA,
	 * PLANTA_PERFORMANCE, PLANTA_PRODUCCIONVARS and PLANTA_PRODUCCIONSERVICE, each mapped to a
	 * configuration created with that same name.
	 */
	private Map<String, RMDConfiguration> configurations;
	/**
	 * Keyed by each report configuration's getName(), so two configurations with the same name
	 * cannot both be kept; the later put replaces the earlier one.
	 */
	private Map<String, RMDReportConfiguration> reportsConfiguration;

	/**
	 * Maps an integer column index to an integer. All three index maps start as identity maps
	 * sized to their record type's field count, for example 0→0, 1→1, 2→2.
	 */
	private Map<Integer, Integer> indexVisible;
	private Map<Integer, Integer> performanceIndex;
	private Map<Integer, Integer> noveltyIndex;
	/**
	 * One flag per field index, in index order. In the default list a position is true exactly
	 * where StopMinFields.isIndexMinFieldToRMes(i) holds, and the same rule applies to
	 * perfMinFields with PerformanceMinFields.
	 */
	private List<Boolean> stopMinFields;
	private List<Boolean> perfMinFields;
	/**
	 * Keyed by the profile code string that RMDCredentialManager.getProfileStringCode returns for
	 * profiles 1 to 5. Each value wraps a map from column key to a visibility flag.
	 */
	private Map<String, RMDVisibleConfiguration> stopVisibleColumns;
	private Map<String, RMDVisibleConfiguration> perfVisibleColumns;
	private Map<String, RMDVisibleConfiguration> novelVisibleColumns;
	/**
	 * Not set by the constructor; it is filled only by `restore` or `setStopActionAuth`. When it
	 * is null, `getStopActionAuth` returns freshly built defaults.
	 */
	private Map<String, RMDActionAuthConf> stopActionAuth;
	/**
	 * Keyed by TupleType.getName() rather than by the enum constant, so the map can be stored as
	 * plain strings and booleans.
	 */
	private Map<String, Boolean> mapTupleType;
	/**
	 * One editable flag per stop column, indexed like the stop fields; `restore` accepts a stored
	 * list only when its length matches RMDStop.NUMBER_OF_FIELDS_VISIBLE.
	 */
	private List<Boolean> stopEditables;
	private List<Boolean> perfEditables;
	/**
	 * By default toDateSave and endLastExport are today at the configured default time, and
	 * fromDateSave is exactly one day earlier.
	 */
	private Date fromDateSave;
	private Date toDateSave;
	private Date endLastExport;
	/**
	 * The constructor sets this to true, but `restore` uses false when the attribute is absent
	 * from the stored element.
	 */
	private boolean filterDeletedStops;
	private RMDPropertiesManager properties;
	/**
	 * Parsed from the plugin properties on each construction, and again in `restore` when the
	 * stored dates cannot be read. If any of the three parses throws NumberFormatException, no
	 * calendar field is set and the current time of day is used.
	 */
	private Integer DEFAULT_DATE_HOUR;
	private Integer DEFAULT_DATE_MINS;
	private Integer DEFAULT_DATE_SECS;

    // Turnos de RMes
	private List<RMDShift> shifts;
    // Fraccionar paradas segun cambio de turno
	private boolean splitStopsOnShiftChange;
    // Fraccionar paradas segun restriccion de fecha
	private boolean splitStopsOnShiftRestriction;

    // Ceros para códigos de parada SAP
	private int sapZeros;

    // Activar sobreescritura de paradas del DNC
	private boolean sobreescrituraDNC;

	// Activar sobreescritura de comentarios
	private boolean overrideComment = false;

	// Usar conexión alternativa a warehouse
	private boolean warehouseAlt = false;

	/**
	 * Static, so one value is shared by every instance. The silent constructor sets it, and
	 * `restore` sets it back to false as its last step.
	 */
	private static boolean silentLoad = false;

	private Map<TupleType, JCheckBox> ttMap = new HashMap<TupleType, JCheckBox>();

	/**
	 * Starts as an empty string, but `initRMDPersistent` sets it to "EDIT", which is also the
	 * value `restore` uses when the attribute is absent.
	 */
	private String autocompletarMode = "";

	private String csvSeparator = Configuration.getInstance().getFieldSeparator();

    // Variables relativas a las restricciones de import de paradas
	private int importRestrictionMode = 0;
	private Date importRestrictionDate;
	private boolean imporRestrictionEnabled = false;
	/**
	 * Keyed by profile numbers 1 to 5 rather than by profile code strings; `restore` defaults
	 * every profile to true.
	 */
	private Map<Integer, Boolean> importRestrictionProfiles = new HashMap<Integer, Boolean>();

	/**
	 * Maps an action name to an RMDActionAuthConf, whose inner map is keyed by profile code
	 * string. It is filled by `setGeneralActionAuth` or `restore`.
	 */
	private Map<String, RMDActionAuthConf> generalActionsMap = new HashMap<String, RMDActionAuthConf>();

	/**
	 * Builds an instance holding only default values; a stored project is loaded later through
	 * `restore`.
	 */
	public RMDPersistent() {
		initRMDPersistent();
	}

	/**
	 * Same as the no-argument constructor, except that it first stores the silent flag in the
	 * shared static field.
	 */
	public RMDPersistent(boolean silent) {
		silentLoad = silent;
		initRMDPersistent();
	}

	/**
	 * Sets every setting to its default. The sources are built first, then the configurations, the
	 * min-field and editable flags, the visibility maps, the dates, the index maps and the
	 * remaining scalar options.
	 */
	private void initRMDPersistent() {
		initMapSource();
		initActivatedSources();

		dbmsWarehouse = ISource.LABEL_WAREHOUSE_SQLSERVER;

		configurations = new HashMap<String, RMDConfiguration>();
		reportsConfiguration = new HashMap<String, RMDReportConfiguration>();

		// Each configuration is stored under the same name it is created with, and `restore` later
		// checks for exactly these four keys.
		configurations.put("PLANTA", new RMDConfiguration("PLANTA"));
		configurations
				.put("PLANTA_PERFORMANCE", new RMDConfiguration("PLANTA_PERFORMANCE"));
		configurations.put("PLANTA_PRODUCCIONVARS", new RMDConfiguration("PLANTA_PRODUCCIONVARS"));
		configurations.put("PLANTA_PRODUCCIONSERVICE", new RMDConfiguration("PLANTA_PRODUCCIONSERVICE"));

		stopMinFields = new ArrayList<Boolean>();
		// The loop runs in index order and uses add(i, …) on a list that grows by one each time,
		// so position i always holds field i's flag.
		for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_VISIBLE; i++) {
			boolean checked = false;
			if (StopMinFields.isIndexMinFieldToRMes(i)) {
				checked = true;
			}
			stopMinFields.add(i, checked);
		}

		perfMinFields = new ArrayList<Boolean>();
		for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE; i++) {
			boolean checked = false;
			if (PerformanceMinFields.isIndexMinFieldToRMes(i)) {
				checked = true;
			}
			perfMinFields.add(i, checked);
		}

		// Every TupleType value gets an entry, so lookups by any current tuple-type name never
		// miss after construction.
		mapTupleType = new HashMap<String, Boolean>();
		TupleType[] ttValues = TupleType.values();
		for (TupleType tt : ttValues) {
			mapTupleType.put(tt.getName(), isCheckedByDefault(tt));
		}

		stopEditables = defaultStopEditables();

		perfEditables = defaultPerfEditables();

		// This fills only the performance and novelty visibility maps; the stop map stays empty,
		// and `getStopVisibleColumns` handles the empty case.
		initVisibleMaps();

		properties = new RMDPropertiesManager(ISource.CODE_RMES);
		// Calendar.getInstance starts at the current moment. Only hour, minute and second are
		// overwritten, so the milliseconds of "now" remain in all three dates.
		Calendar calendar = Calendar.getInstance();
		try {
			DEFAULT_DATE_HOUR = Integer.parseInt(RMDPropertiesManager.getValue(
					ISource.CODE_RMES, "DEFAULT_DATE_HOUR"));
			DEFAULT_DATE_MINS = Integer.parseInt(RMDPropertiesManager.getValue(
					ISource.CODE_RMES, "DEFAULT_DATE_MINS"));
			DEFAULT_DATE_SECS = Integer.parseInt(RMDPropertiesManager.getValue(
					ISource.CODE_RMES, "DEFAULT_DATE_SECS"));
			// Example: with the properties set to 6, 30 and 0, toDateSave and endLastExport become
			// today at 06:30:00 and fromDateSave becomes yesterday at 06:30:00.
			calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_DATE_HOUR);
			calendar.set(Calendar.MINUTE, DEFAULT_DATE_MINS);
			calendar.set(Calendar.SECOND, DEFAULT_DATE_SECS);
		} catch (NumberFormatException e) {

		}
		toDateSave = calendar.getTime();
		endLastExport = calendar.getTime();
		// Calendar.add adjusts the larger fields as needed, so on the first day of the year the
		// result falls on the last day of the previous year.
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		fromDateSave = calendar.getTime();

		// Identity maps sized by the record classes' own field counts, matching what `restore`
		// uses when the stored maps are absent.
		indexVisible = new HashMap<Integer, Integer>();
		for (int col = 0; col < RMDStop.NUMBER_OF_FIELDS_VISIBLE; col++) {
			indexVisible.put(col, col);
		}
		performanceIndex = new HashMap<Integer, Integer>();
		for (int col = 0; col < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; col++) {
			performanceIndex.put(col, col);
		}
		noveltyIndex = new HashMap<Integer, Integer>();
		for (int col = 0; col < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; col++) {
			noveltyIndex.put(col, col);
		}

		filterDeletedStops = true;

		shifts = new ArrayList<RMDShift>();

		// The default for splitting stops on a shift change depends on a deployment check in
		// Utilities. `restore` overwrites it with false when the attribute is absent.
		if (Utilities.runningAmsa()) {
			splitStopsOnShiftChange = true;
		} else {
			splitStopsOnShiftChange = false;
		}

		retryUntrustedPI = false;
		sobreescrituraDNC = false;
		overrideComment = false;
		warehouseAlt = false;
		// Same default as `restore` applies when the stored attribute is missing.
		autocompletarMode = "EDIT";
		// Read again here, although the field initializer already set it, so the value reflects
		// the Configuration singleton at the end of initialization.
		csvSeparator = Configuration.getInstance().getFieldSeparator();

	}

	/**
	 * Builds a new map with one newly created, unconfigured source per label, 14 entries in all.
	 * `restore` also calls it when the stored sources cannot be read, which discards any partly
	 * restored map.
	 */
	private void initMapSource() {
		mapSource = new HashMap<String, ISource>();
		mapSource.put("MySQL", new MySQLSource());
		mapSource.put(ISource.LABEL_SQLSERVER, new SQLServerSource());
		mapSource.put("PISystem", new PISource());
		mapSource.put("Dispatch", new DispatchSource());
		mapSource.put("Ellipse", new EllipseSource());
		mapSource.put("SAP", new SAPWSSource());
		mapSource.put("CSV", new CSVSource());
		mapSource.put("EllipseSOAP", new EllipseWSSource());
		mapSource.put("PISystem_SIM", new SimPISource());
		mapSource.put("SAP_SIM", new SimSAPSource());
		mapSource.put("OM", new OracleSource());
		mapSource.put("JIGSAW", new JigsawSource());
		mapSource.put(ISource.LABEL_WAREHOUSE_MYSQL, new WarehouseSourceMySQL());
		mapSource.put(ISource.LABEL_WAREHOUSE_SQLSERVER, new WarehouseSourceSQLServer());
	}

	/**
	 * For each of profiles 1 to 5 it builds a map with every field key set to true, so every
	 * column starts visible for every profile. Each profile gets its own inner map, so changing
	 * one profile does not affect another.
	 */
	private void initVisibleMaps() {
		stopVisibleColumns = new HashMap<String, RMDVisibleConfiguration>();
		perfVisibleColumns = new HashMap<String, RMDVisibleConfiguration>();
		for (int j = 1; j <= 5; j++) {
			Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
			for (int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
				valuesMap.put(RMDPerformance.getKeyFromIndex(i), true);
			}
			RMDVisibleConfiguration value = new RMDVisibleConfiguration(
					RMDCredentialManager.getProfileStringCode(j), valuesMap);
			perfVisibleColumns.put(RMDCredentialManager.getProfileStringCode(j), value);
		}
		novelVisibleColumns = new HashMap<String, RMDVisibleConfiguration>();
		for (int j = 1; j <= 5; j++) {
			Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
			for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
				valuesMap.put(RMDNovelty.getKeyFromIndex(i), true);
			}
			RMDVisibleConfiguration value = new RMDVisibleConfiguration(
					RMDCredentialManager.getProfileStringCode(j), valuesMap);
			novelVisibleColumns.put(RMDCredentialManager.getProfileStringCode(j), value);
		}

	}

	/**
	 * Sets all 14 source-enable flags to false. `restore` also calls it when reading the flags
	 * fails, so one bad attribute turns every source off instead of leaving a mix of restored and
	 * default values.
	 */
	private void initActivatedSources() {
		checkWarehouseDataSource = false;
		checkPIDataSource = false;
		checkMySQLDataSource = false;
		checkSQLServerDataSource = false;
		checkDispatchDataSource = false;
		checkEllipseDataSource = false;
		checkEllipseSOAPDataSource = false;
		checkSAPDataSource = false;
		checkMaximoDataSource = false;
		checkCSVDataSource = false;
		checkSimPIDataSource = false;
		checkOracleDataSource = false;
		checkJigsawDataSource = false;
		checkSimSAPDataSource = false;

	}

	/**
	 * Returns a new list with one flag per stop field, where false marks a locked column. The
	 * locked columns are the equipment code, notice, last-modified user and last-modified date
	 * columns. The "Validar" column is locked only when RMDCredentialManager.runningOperator() is
	 * true at the time of the call. Because the method builds a fresh list on each call, the
	 * operator check is evaluated again each time.
	 */
	private static List<Boolean> defaultStopEditables() {
		List<Boolean> stopEditables = new ArrayList<Boolean>();
		for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
			// Each column key is resolved to an index through StopModeManager, so the same key
			// always locks the same column regardless of how the columns are ordered.
			if (i == StopModeManager.getIndexFromKey("Codigo Equipo RMES")
					|| i == StopModeManager.getIndexFromKey("Aviso")
					|| (i == StopModeManager.getIndexFromKey("Validar") && RMDCredentialManager
							.runningOperator())
					|| i == StopModeManager
							.getIndexFromKey("Usuario \u00daltima Modificaci\u00f3n")
					|| i == StopModeManager
							.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n")) {
				stopEditables.add(false);
			} else {
				stopEditables.add(true);
			}
		}
		return stopEditables;
	}

	/**
	 * Same rule as the stop version, applied to performance fields through PerformanceModeManager.
	 * This list has no notice column, so four keys can be locked, and "Validar" only for the
	 * operator.
	 */
	private static List<Boolean> defaultPerfEditables() {
		List<Boolean> perfEditables = new ArrayList<Boolean>();
		for (int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if (i == PerformanceModeManager.getIndexFromKey("Codigo Equipo RMES")
					|| (i == PerformanceModeManager.getIndexFromKey("Validar") && RMDCredentialManager
							.runningOperator())
					|| i == PerformanceModeManager
							.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n")
					|| i == PerformanceModeManager
							.getIndexFromKey("Usuario \u00daltima Modificaci\u00f3n")) {
				perfEditables.add(false);
			} else {
				perfEditables.add(true);
			}
		}
		return perfEditables;
	}

	/**
	 * A tuple type is selected by default when any of the nine predicates on it is true. The same
	 * check is used on construction and when a stored map lacks a type.
	 */
	private boolean isCheckedByDefault(TupleType tt) {
		return tt.isMcm() || tt.isMce() || tt.isMci() || tt.isMp() || tt.isDo() || tt.isDonp()
				|| tt.isDCE() || tt.isDDL() || tt.isPPR();
	}

	/**
	 * Writes every setting under a fixed name inside one element named by `getDescriptorName`.
	 * `restore` reads each value back under the same name, so renaming any key here means existing
	 * project files no longer supply that value and its default is used instead. Several names
	 * differ from the field names, for example "mapDataSource", "minFields", "editables",
	 * "modoAutocompletar", "SAPZeros" and "generalActionAutnMap".
	 */
	@Override
	public ODBElement persist(ODBContext odbc) throws ODBException {
		ODBElement e = odbc.createElement(getDescriptorName());

		// A reference-value map stores each source object as its own persisted element, so each
		// ISource must itself be persistable through the ODB context.
		e.addRefValueMap("mapDataSource", mapSource, odbc);

		e.setAttribute("checkWarehouseDataSource", checkWarehouseDataSource);
		e.setAttribute("checkPIDataSource", checkPIDataSource);
		e.setAttribute("checkMySQLDataSource", checkMySQLDataSource);
		e.setAttribute("checkSQLServerDataSource", checkSQLServerDataSource);
		e.setAttribute("checkDispatchDataSource", checkDispatchDataSource);
		e.setAttribute("checkEllipseDataSource", checkEllipseDataSource);
		e.setAttribute("checkEllipseSOAPDataSource", checkEllipseSOAPDataSource);
		e.setAttribute("checkSAPDataSource", checkSAPDataSource);
		e.setAttribute("checkMaximoDataSource", checkMaximoDataSource);
		e.setAttribute("checkCSVDataSource", checkCSVDataSource);
		e.setAttribute("checkSimPIDataSource", checkSimPIDataSource);
		e.setAttribute("checkOracleDataSource", checkOracleDataSource);
		e.setAttribute("checkJigsawDataSource", checkJigsawDataSource);
		e.setAttribute("checkSimSAPDataSource", checkSimSAPDataSource);

		e.setAttribute("dbmsWarehouse", dbmsWarehouse);

		e.addRefValueMap("configurations", configurations, odbc);
		e.addRefValueMap("reportConfigurations", reportsConfiguration, odbc);

		// Lists are written as groups: the first argument names the group and the second names
		// each child item, for example group "minFields" with one "field" item per Boolean.
		e.addGroup("minFields", "field", stopMinFields, odbc);
		e.addGroup("perfminFields", "field", perfMinFields, odbc);

		e.addRefValueMap("mapStopColumns", stopVisibleColumns, odbc);
		e.addRefValueMap("mapPerfColumns", perfVisibleColumns, odbc);
		e.addRefValueMap("mapNovelColumns", novelVisibleColumns, odbc);

		e.addMap("mapTupleType", mapTupleType, odbc);

		e.addGroup("editables", "editable", stopEditables, odbc);
		e.addGroup("perfeditables", "perfeditable", perfEditables, odbc);

		e.setAttribute("fromDateSave", fromDateSave);
		e.setAttribute("toDateSave", toDateSave);
		e.setAttribute("endLastExport", endLastExport);

		// The Integer.class arguments give the key and value types for the numeric index maps,
		// which are read back with the same types in `restore`.
		e.addMap("indexVisible", indexVisible, odbc, Integer.class, Integer.class);
		e.addMap("performanceIndex", performanceIndex, odbc, Integer.class, Integer.class);
		e.addMap("noveltyIndex", noveltyIndex, odbc, Integer.class, Integer.class);

		e.setAttribute("filterDeletedStops", filterDeletedStops);

		// Shifts are stored as references, so each RMDShift is persisted as its own element and
		// `restore` reads them back with getReferencesGroup.
		e.addReferencesGroup("RMDshifts", "RMDshifts", shifts, odbc);
		e.setAttribute("RMDsplitStopsOnShiftChange", splitStopsOnShiftChange);
		e.setAttribute("RMDsplitStopsOnShiftRestriction", splitStopsOnShiftRestriction);

        // Parámetros para paradas
		e.setAttribute("SAPZeros", sapZeros);
		e.setAttribute("sobreescrituraDNC", sobreescrituraDNC);
		e.setAttribute("overrideComment", overrideComment);

        // Conexión alternativa a warehouse
		e.setAttribute("warehouseAlt", warehouseAlt);

		e.setAttribute("modoAutocompletar", autocompletarMode);

		e.setAttribute("csvSeparator", csvSeparator);

		e.setAttribute("retryUntrustedPI", retryUntrustedPI);

		e.addRefValueMap("mapStopActionAuth", stopActionAuth, odbc);

        // Parámetros de configuración de las restricciones de import de paradas
		e.setAttribute("importRestrictionMode", importRestrictionMode);
		e.setAttribute("importRestrictionDate", importRestrictionDate);
		e.setAttribute("imporRestrictionEnabled", imporRestrictionEnabled);
		// Profile keys and flags are typed as Integer and Boolean here, matching the types
		// `restore` passes to getMap.
		e.addMap("importRestrictionProfiles", importRestrictionProfiles, odbc, Integer.class,
				Boolean.class);

		// Modo general de autorizacion de acciones por perfil de usuario
		e.addRefValueMap("generalActionAutnMap", generalActionsMap, odbc);

		return e;
	}

	/**
	 * The element name used by `persist`; changing it changes the name under which the settings
	 * are stored.
	 */
	@Override
	public String getDescriptorName() {
		return "RMDPersistent";
	}

	/**
	 * Loads each setting from the stored element. Every group is read in its own try block, so one
	 * missing or malformed group only resets that group to its defaults; most fallbacks log the
	 * error first. The four flag lists are cleared and refilled in place when reading succeeds, so
	 * references obtained earlier from their getters see the new contents. In the failure paths
	 * those lists are replaced with new objects. dbmsWarehouse is restored before the
	 * action-authorization defaults are built, because those defaults depend on it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void restore(ODBElement e, ODBContext odbc) throws ODBException {

		// Variable auxiliar para constuir listas vacias en caso que el
		// getRefValueMap siguiente falle
		// para no alterar el map global mapDataSource
		Map<String, ISource> emptyMapDataSource = new HashMap<String, ISource>();
		// This map is the default returned when "mapDataSource" is absent, so such a project
		// starts with the same set of fresh sources as a new instance.
		emptyMapDataSource.put("MySQL", new MySQLSource());
		emptyMapDataSource.put(ISource.LABEL_SQLSERVER, new SQLServerSource());
		emptyMapDataSource.put("PISystem", new PISource());
		emptyMapDataSource.put("Dispatch", new DispatchSource());
		emptyMapDataSource.put("Ellipse", new EllipseSource());
		emptyMapDataSource.put("SAP", new SAPWSSource());
		emptyMapDataSource.put("CSV", new CSVSource());
		emptyMapDataSource.put("EllipseSOAP", new EllipseWSSource());
		emptyMapDataSource.put("PISystem_SIM", new SimPISource());
		emptyMapDataSource.put("SAP_SIM", new SimSAPSource());
		emptyMapDataSource.put("OM", new OracleSource());
		emptyMapDataSource.put("JIGSAW", new JigsawSource());
		emptyMapDataSource.put("ServidorRMESdata" + Keys.MySQL, new WarehouseSourceMySQL());
		emptyMapDataSource.put("ServidorRMESdata" + Keys.SQLServer, new WarehouseSourceSQLServer());

		try {
			mapSource = e.getRefValueMap("mapDataSource", emptyMapDataSource, String.class, odbc);
			// When the stored entry under the "SAP" key is an SAPWSDLSource, it is replaced by a
			// new source built from the old one. Deployment checks in Utilities choose the
			// replacement type: SAPWSSource for three checks and for the final else, or the class
			// of the same simple name from the toromocho package for one check.
			if (mapSource.containsKey("SAP")
					&& mapSource.get("SAP") instanceof SAPWSDLSource) {
				SAPWSDLSource oldSap = (SAPWSDLSource) mapSource.get("SAP");
				if (Utilities.runningAndina() || Utilities.runningCodelcoCorporativo()
						|| Utilities.runningEnterpriseChuqui()) {
					SAPWSSource sapAndina = new SAPWSSource(oldSap);
					mapSource.put("SAP", sapAndina);
				} else if (Utilities.runningChinalco()) {
					cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.SAPWSDLSource sapToromocho = new cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.SAPWSDLSource(
							oldSap);
					mapSource.put("SAP", sapToromocho);
				} else {
					SAPWSSource sapAndina = new SAPWSSource(oldSap);
					mapSource.put("SAP", sapAndina);
				}
			}
		} catch (Exception ex) {
			LOG.error("Error al restaurar mapDataSources", ex);
			initMapSource();
		}

		try {
			// The defaults used when an attribute is absent differ from the constructor's
			// all-false state. For example, a stored element without "checkPIDataSource" restores
			// the flag as true, while a missing "checkCSVDataSource" gives false.
			checkWarehouseDataSource = e.getAttributeAsBoolean("checkWarehouseDataSource", true);
			checkPIDataSource = e.getAttributeAsBoolean("checkPIDataSource", true);
			checkMySQLDataSource = e.getAttributeAsBoolean("checkMySQLDataSource", true);
			checkSQLServerDataSource = e.getAttributeAsBoolean("checkSQLServerDataSource", true);
			checkCSVDataSource = e.getAttributeAsBoolean("checkCSVDataSource", false);
			checkDispatchDataSource = e.getAttributeAsBoolean("checkDispatchDataSource", true);
			checkEllipseDataSource = e.getAttributeAsBoolean("checkEllipseDataSource", true);
			checkEllipseSOAPDataSource = e.getAttributeAsBoolean("checkEllipseSOAPDataSource",
					false);
			checkSAPDataSource = e.getAttributeAsBoolean("checkSAPDataSource", false);
			checkMaximoDataSource = e.getAttributeAsBoolean("checkMaximoDataSource", true);
			checkSimPIDataSource = e.getAttributeAsBoolean("checkSimPIDataSource", false);
			checkOracleDataSource = e.getAttributeAsBoolean("checkOracleDataSource", false);
			checkJigsawDataSource = e.getAttributeAsBoolean("checkJigsawDataSource", false);
			checkSimSAPDataSource = e.getAttributeAsBoolean("checkSimSAPDataSource", false);
			// The current value, ISource.LABEL_WAREHOUSE_SQLSERVER on a new instance, is used when
			// the attribute is missing.
			dbmsWarehouse = e.getAttribute("dbmsWarehouse", dbmsWarehouse);
		} catch (Exception ex) {
			initActivatedSources();
		}
		// After reading, any of the four standard configurations that is missing is created, so
		// callers can look these keys up without a null check. Stored configurations under other
		// keys are kept.
		try {
			Map<String, RMDConfiguration> emptyConfigurations = new HashMap<String, RMDConfiguration>();
			configurations = e.getRefValueMap("configurations", emptyConfigurations, String.class,
					odbc);
			if (configurations.get("PLANTA") == null) {
				configurations.put("PLANTA", new RMDConfiguration("PLANTA"));
			}
			if (configurations.get("PLANTA_PERFORMANCE") == null) {
				configurations.put("PLANTA_PERFORMANCE",
						new RMDConfiguration("PLANTA_PERFORMANCE"));
			}

			if (configurations.get("PLANTA_PRODUCCIONVARS") == null) {
				configurations.put("PLANTA_PRODUCCIONVARS", new RMDConfiguration("PLANTA_PRODUCCIONVARS"));
			}

			if (configurations.get("PLANTA_PRODUCCIONSERVICE") == null) {
				configurations.put("PLANTA_PRODUCCIONSERVICE", new RMDConfiguration("PLANTA_PRODUCCIONSERVICE"));
			}
		} catch (Exception ex) {
			LOG.error("Error al restaurar configurations", ex);
			configurations = new HashMap<String, RMDConfiguration>();
			configurations.put("PLANTA", new RMDConfiguration("PLANTA"));
			configurations.put("PLANTA_PERFORMANCE",
					new RMDConfiguration("PLANTA_PERFORMANCE"));
			configurations.put("PLANTA_PRODUCCIONVARS", new RMDConfiguration("PLANTA_PRODUCCIONVARS"));
			configurations.put("PLANTA_PRODUCCIONSERVICE", new RMDConfiguration("PLANTA_PRODUCCIONSERVICE"));

		}

		try {
			// The map built in the constructor, which is empty, is the default, so a project
			// without report configurations restores with none.
			reportsConfiguration = e.getRefValueMap("reportConfigurations",
					reportsConfiguration, String.class, odbc);
		} catch (Exception ex) {
			LOG.error("Error al restaurar reportConfigurations", ex);
			reportsConfiguration = new HashMap<String, RMDReportConfiguration>();
		}

		// A stored list is used only when its length equals the stop field count. Otherwise every
		// entry is rebuilt from StopMinFields, not merged: a list saved with one entry fewer than
		// the current field count loses all its stored flags.
		try {
			List<Boolean> stopMinFieldOr = new ArrayList<Boolean>();
			stopMinFieldOr = (List<Boolean>) e.getGroup("minFields", stopMinFieldOr, Boolean.class);
			stopMinFields.clear();
			if (stopMinFieldOr.size() != RMDStop.NUMBER_OF_FIELDS_VISIBLE) {
				for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_VISIBLE; i++) {
					boolean checked = false;
					if (StopMinFields.isIndexMinFieldToRMes(i)) {
						checked = true;
					}
					stopMinFields.add(i, checked);
				}
			} else {
				stopMinFields.addAll(stopMinFieldOr);
			}
		} catch (Exception ex) {
			LOG.error("Error al restaurar minfields", ex);
			stopMinFields = new ArrayList<Boolean>();
			for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_VISIBLE; i++) {
				boolean checked = false;
				if (StopMinFields.isIndexMinFieldToRMes(i)) {
					checked = true;
				}
				stopMinFields.add(i, checked);
			}
		}

		try {
			// Same rule as the stop min fields, with an added null guard, so a null result from
			// getGroup also falls back to the PerformanceMinFields defaults.
			List<Boolean> perfMinFieldOr = new ArrayList<Boolean>();
			perfMinFieldOr = (List<Boolean>) e.getGroup("perfminFields", perfMinFieldOr,
					Boolean.class);
			perfMinFields.clear();
			if (perfMinFieldOr == null) {
				perfMinFieldOr = new ArrayList<Boolean>();
			}
			if (perfMinFieldOr.size() != PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE) {
				for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE; i++) {
					boolean checked = false;
					if (PerformanceMinFields.isIndexMinFieldToRMes(i)) {
						checked = true;
					}
					perfMinFields.add(i, checked);
				}
			} else {
				perfMinFields.addAll(perfMinFieldOr);
			}
		} catch (Exception ex) {
			LOG.error("Error al restaurar minfields", ex);
			perfMinFields = new ArrayList<Boolean>();
			for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE; i++) {
				boolean checked = false;
				if (PerformanceMinFields.isIndexMinFieldToRMes(i)) {
					checked = true;
				}
				perfMinFields.add(i, checked);
			}
		}

		try {
			Map<String, Boolean> mapTupleTypeOr = new HashMap<String, Boolean>();
			mapTupleTypeOr = e.getMap("mapTupleType", mapTupleTypeOr, String.class, Boolean.class);
			// Merges the stored map into the constructor's map. Each current TupleType takes its
			// stored flag when one exists, and otherwise its default from `isCheckedByDefault`.
			// Stored names that match no current TupleType are not copied. For example, a file
			// saved before a new tuple type existed gets that type's default. If getMap returns
			// null, the constructor's defaults stay unchanged.
			if (mapTupleTypeOr != null) {
				// If a TupleType was not in the restored map (project file),
				// put it to the global map.
				// This helps to add new TupleTypes to older project files
				TupleType[] ttValues = TupleType.values();
				for (TupleType tt : ttValues) {
					String ttName = tt.getName();
					Boolean ttUsed = mapTupleTypeOr.get(ttName);
					if (ttUsed != null) {
						mapTupleType.put(ttName, ttUsed);
					} else {
						mapTupleType.put(ttName, isCheckedByDefault(tt));
					}
				}
			}
		} catch (Exception ex) {
			LOG.error("Error al restaurar mapTupleType", ex);
			mapTupleType = new HashMap<String, Boolean>();
			TupleType[] ttValues = TupleType.values();
			for (TupleType tt : ttValues) {
				mapTupleType.put(tt.getName(), isCheckedByDefault(tt));
			}
		}

		// The stored editable flags are kept only if present and exactly
		// RMDStop.NUMBER_OF_FIELDS_VISIBLE long; otherwise the list is refilled from
		// `defaultStopEditables`, which reflects the operator check at load time.
		try {
			List<Boolean> stopEditablesOr = new ArrayList<Boolean>();
			stopEditablesOr = (List<Boolean>) e
					.getGroup("editables", stopEditablesOr, Boolean.class);
			stopEditables.clear();
			if (stopEditablesOr != null
					&& stopEditablesOr.size() == RMDStop.NUMBER_OF_FIELDS_VISIBLE) {
				stopEditables.addAll(stopEditablesOr);
			} else {
				stopEditables.addAll(defaultStopEditables());
			}
		} catch (Exception ex) {
			LOG.error("Error al restaurar editables", ex);
			stopEditables = defaultStopEditables();
		}

		// Same length rule for performance columns, using RMDPerformance.NUMBER_OF_FIELDS_VISIBLE
		// and `defaultPerfEditables`.
		try {
			List<Boolean> perfEditableOr = new ArrayList<Boolean>();
			perfEditableOr = (List<Boolean>) e.getGroup("perfeditables", perfEditableOr,
					Boolean.class);
			perfEditables.clear();
			if (perfEditableOr != null
					&& perfEditableOr.size() == RMDPerformance.NUMBER_OF_FIELDS_VISIBLE) {
				perfEditables.addAll(perfEditableOr);
			} else {
				perfEditables.addAll(defaultPerfEditables());
			}
		} catch (Exception ex) {
			LOG.error("Error al restaurar perfEditables", ex);
			perfEditables = defaultPerfEditables();
		}

		try {
			// Each date falls back to the value computed by the constructor when its attribute is
			// absent, so a new project window is yesterday to today at the default time.
			fromDateSave = e.getAttributeAsDate("fromDateSave", fromDateSave);
			toDateSave = e.getAttributeAsDate("toDateSave", toDateSave);
			endLastExport = e.getAttributeAsDate("endLastExport", endLastExport);
		} catch (Exception ex) {
			LOG.error("Error al restaurar fechas", ex);
			// Recomputes the default window the same way as `initRMDPersistent`, including the
			// rule that one failed parse leaves the current time of day in place.
			Calendar calendar = Calendar.getInstance();
			try {
			DEFAULT_DATE_HOUR = Integer.parseInt(RMDPropertiesManager.getValue(
					ISource.CODE_RMES, "DEFAULT_DATE_HOUR"));
			DEFAULT_DATE_MINS = Integer.parseInt(RMDPropertiesManager.getValue(
					ISource.CODE_RMES, "DEFAULT_DATE_MINS"));
			DEFAULT_DATE_SECS = Integer.parseInt(RMDPropertiesManager.getValue(
					ISource.CODE_RMES, "DEFAULT_DATE_SECS"));
			calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_DATE_HOUR);
			calendar.set(Calendar.MINUTE, DEFAULT_DATE_MINS);
			calendar.set(Calendar.SECOND, DEFAULT_DATE_SECS);
			} catch (NumberFormatException nfe) {
			}
			toDateSave = calendar.getTime();
			endLastExport = calendar.getTime();
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			fromDateSave = calendar.getTime();
		}

		try {
			// The identity map is the default for a missing entry. The same identity map is also
			// rebuilt in the catch block when reading fails.
			Map<Integer, Integer> emptyIndexVisible = new HashMap<Integer, Integer>();
			for (int col = 0; col < RMDStop.NUMBER_OF_FIELDS_VISIBLE; col++) {
				emptyIndexVisible.put(col, col);
			}
			indexVisible = e
					.getMap("indexVisible", emptyIndexVisible, Integer.class, Integer.class);
		} catch (Exception ex) {
			LOG.error("Error al restaurar indexVisible", ex);
			indexVisible = new HashMap<Integer, Integer>();
			for (int col = 0; col < RMDStop.NUMBER_OF_FIELDS_VISIBLE; col++) {
				indexVisible.put(col, col);
			}
		}
		try {
			// On success the stored map is kept even when empty, since `getStopVisibleColumns`
			// supplies the table model's defaults in that case. Only a read failure builds the
			// all-visible map for profiles 1 to 5 here.
			Map<String, RMDVisibleConfiguration> emptyStopColMap = new HashMap<String, RMDVisibleConfiguration>();
			stopVisibleColumns = e.getRefValueMap("mapStopColumns", emptyStopColMap, String.class,
					odbc);
			if (stopVisibleColumns.isEmpty()) {
			}
		} catch (Exception ex) {
			stopVisibleColumns = new HashMap<String, RMDVisibleConfiguration>();
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
				for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
					valuesMap.put(RMDStop.getKeyFromIndex(i), true);
				}
				RMDVisibleConfiguration value = new RMDVisibleConfiguration(
						RMDCredentialManager.getProfileStringCode(j), valuesMap);
				stopVisibleColumns.put(RMDCredentialManager.getProfileStringCode(j), value);
			}
		}

		try {
			// Identity default over the performance field count, for example 0→0 up to
			// NUMBER_OF_FIELDS_VISIBLE−1.
			Map<Integer, Integer> emptyPerfIndex = new HashMap<Integer, Integer>();
			for (int col = 0; col < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; col++) {
				emptyPerfIndex.put(col, col);
			}
			performanceIndex = e.getMap("performanceIndex", emptyPerfIndex, Integer.class,
					Integer.class);
		} catch (Exception ex) {
			LOG.error("Error al restaurar perfindex", ex);
			performanceIndex = new HashMap<Integer, Integer>();
			for (int col = 0; col < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; col++) {
				performanceIndex.put(col, col);
			}
		}
		try {
			// Unlike the stop map, an empty stored performance map is replaced right away with all
			// columns visible for profiles 1 to 5. A read failure gets the same result.
			Map<String, RMDVisibleConfiguration> emptyPerfColMap = new HashMap<String, RMDVisibleConfiguration>();
			perfVisibleColumns = e.getRefValueMap("mapPerfColumns", emptyPerfColMap, String.class,
					odbc);
			if (perfVisibleColumns.isEmpty()) {
				perfVisibleColumns = new HashMap<String, RMDVisibleConfiguration>();
				for (int j = 1; j <= 5; j++) {
					Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
					for (int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
						valuesMap.put(RMDPerformance.getKeyFromIndex(i), true);
					}
					RMDVisibleConfiguration value = new RMDVisibleConfiguration(
							RMDCredentialManager.getProfileStringCode(j), valuesMap);
					perfVisibleColumns.put(RMDCredentialManager.getProfileStringCode(j), value);
				}
			}
		} catch (Exception ex) {
			perfVisibleColumns = new HashMap<String, RMDVisibleConfiguration>();
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
				for (int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
					valuesMap.put(RMDPerformance.getKeyFromIndex(i), true);
				}
				RMDVisibleConfiguration value = new RMDVisibleConfiguration(
						RMDCredentialManager.getProfileStringCode(j), valuesMap);
				perfVisibleColumns.put(RMDCredentialManager.getProfileStringCode(j), value);
			}
		}

		try {
			// Identity default over the novelty field count, used both when the entry is absent
			// and when reading fails.
			Map<Integer, Integer> emptyNoveltyIndex = new HashMap<Integer, Integer>();
			for (int col = 0; col < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; col++) {
				emptyNoveltyIndex.put(col, col);
			}
			noveltyIndex = e.getMap("noveltyIndex", emptyNoveltyIndex, Integer.class,
					Integer.class);
		} catch (Exception ex) {
			LOG.error("Error al restaurar noveltIndex", ex);
			noveltyIndex = new HashMap<Integer, Integer>();
			for (int col = 0; col < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; col++) {
				noveltyIndex.put(col, col);
			}
		}
		try {
			// Same handling as the performance map: both an empty result and a read failure
			// produce all novelty columns visible for profiles 1 to 5.
			Map<String, RMDVisibleConfiguration> emptyStopColMap = new HashMap<String, RMDVisibleConfiguration>();
			novelVisibleColumns = e.getRefValueMap("mapNovelColumns", emptyStopColMap,
					String.class, odbc);
			if (novelVisibleColumns.isEmpty()) {
				novelVisibleColumns = new HashMap<String, RMDVisibleConfiguration>();
				for (int j = 1; j <= 5; j++) {
					Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
					for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
						valuesMap.put(RMDNovelty.getKeyFromIndex(i), true);
					}
					RMDVisibleConfiguration value = new RMDVisibleConfiguration(
							RMDCredentialManager.getProfileStringCode(j), valuesMap);
					novelVisibleColumns.put(RMDCredentialManager.getProfileStringCode(j), value);
				}
			}
		} catch (Exception ex) {
			novelVisibleColumns = new HashMap<String, RMDVisibleConfiguration>();
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
				for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
					valuesMap.put(RMDNovelty.getKeyFromIndex(i), true);
				}
				RMDVisibleConfiguration value = new RMDVisibleConfiguration(
						RMDCredentialManager.getProfileStringCode(j), valuesMap);
				novelVisibleColumns.put(RMDCredentialManager.getProfileStringCode(j), value);
			}
		}
		try {
			// An empty or unreadable map is rebuilt for profiles 1 to 5. Each profile gets two
			// entries named by RMDAuthorizationManager.getConfName(0) and getConfName(1). Both
			// entries take the value gtDefaultConfig(profile, dbmsWarehouse); it depends on the
			// profile and the restored warehouse label, not on which of the two entries it is.
			Map<String, RMDActionAuthConf> emptyStopAuthMap = new HashMap<String, RMDActionAuthConf>();
			stopActionAuth = e.getRefValueMap("mapStopActionAuth", emptyStopAuthMap,
					String.class, odbc);
			if (stopActionAuth.isEmpty()) {
				stopActionAuth = new HashMap<String, RMDActionAuthConf>();
				for (int j = 1; j <= 5; j++) {
					Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
					for (int i = 0; i < 2; i++) {
						String confName = RMDAuthorizationManager.getConfName(i);
						boolean defaultvalue = RMDAuthorizationManager.gtDefaultConfig(j,
								dbmsWarehouse);
						valuesMap.put(confName, defaultvalue);
					}
					RMDActionAuthConf value = new RMDActionAuthConf(
							RMDCredentialManager.getProfileStringCode(j), valuesMap);
					stopActionAuth.put(RMDCredentialManager.getProfileStringCode(j), value);
				}
			}
		} catch (Exception ex) {
			stopActionAuth = new HashMap<String, RMDActionAuthConf>();
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
				for (int i = 0; i < 2; i++) {
					String confName = RMDAuthorizationManager.getConfName(i);
					boolean defaultvalue = RMDAuthorizationManager.gtDefaultConfig(j, dbmsWarehouse);
					valuesMap.put(confName, defaultvalue);
				}
				RMDActionAuthConf value = new RMDActionAuthConf(
						RMDCredentialManager.getProfileStringCode(j), valuesMap);
				stopActionAuth.put(RMDCredentialManager.getProfileStringCode(j), value);
			}
		}
		try {
			// Modo general de autorizacion de acciones por perfil de usuario
			Map<String, RMDActionAuthConf> emptyGeneralActionsMap = new HashMap<String, RMDActionAuthConf>();
			// No defaults are created for general actions: a missing or unreadable entry leaves an
			// empty map, so `getGeneralActionAuth` returns no actions.
			generalActionsMap = e.getRefValueMap("generalActionAutnMap", emptyGeneralActionsMap,
					String.class, odbc);
		} catch (Exception ex) {
			generalActionsMap = new HashMap<String, RMDActionAuthConf>();
		}
		// False when absent, which differs from the constructor's true, so a project without this
		// attribute shows deleted stops.
		try {
			// Filtrar las paradas eliminadas
			filterDeletedStops = e.getAttributeAsBoolean("filterDeletedStops", false);
		} catch (Exception ex) {
			filterDeletedStops = false;
		}
		// The stored shifts are copied into a new list. If none were stored, or reading fails, the
		// shifts come from ShiftUtilities.getShiftsFromProperties instead. The failure path prints
		// the stack trace rather than using LOG.
		try {
			// Turnos de RMes
			Collection<RMDShift> shiftList = new ArrayList<RMDShift>();
			e.getReferencesGroup("RMDshifts", shiftList, odbc);
			shifts.clear();
			shifts = new ArrayList<RMDShift>(shiftList);
			if (shifts.isEmpty()) {
				shifts = ShiftUtilities.getShiftsFromProperties();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			shifts = ShiftUtilities.getShiftsFromProperties();
		}
		// Both flags default to false when absent, replacing the deployment-dependent default the
		// constructor chose for splitting on a shift change.
		try {
			// Fraccionar paradas segun cambio de turno
			splitStopsOnShiftChange = e.getAttributeAsBoolean("RMDsplitStopsOnShiftChange", false);
			// Fraccionar paradas segun restriccion de fecha
			splitStopsOnShiftRestriction = e.getAttributeAsBoolean(
					"RMDsplitStopsOnShiftRestriction", false);
		} catch (Exception ex) {
			splitStopsOnShiftChange = false;
			splitStopsOnShiftRestriction = false;
		}
		// Zero is the default count when the attribute is absent or unreadable.
		try {
			// Ceros para códigos de parada SAP
			sapZeros = e.getAttributeAsInt("SAPZeros", 0);
		} catch (Exception ex) {
			sapZeros = 0;
		}
		try {
			// Recuperacion de paradas no fiables desde PI System
			retryUntrustedPI = e.getAttributeAsBoolean("retryUntrustedPI", false);
		} catch (Exception ex) {
			retryUntrustedPI = false;
		}
		try {
			// Activar sobreescritura de paradas del DNC
			sobreescrituraDNC = e.getAttributeAsBoolean("sobreescrituraDNC", false);
		} catch (Exception ex) {
			sobreescrituraDNC = false;
		}
		try {
			// Activar sobreescritura de comentarios
			overrideComment = e.getAttributeAsBoolean("overrideComment", false);
		} catch (Exception ex) {
			overrideComment = false;
		}
		try {
			// (Des)activar conexión alternativa a warehouse
			warehouseAlt = e.getAttributeAsBoolean("warehouseAlt", false);
		} catch (Exception ex) {
			warehouseAlt = false;
		}
		try {
			// "EDIT" matches the constructor's default, so old projects behave like new ones.
			autocompletarMode = e.getAttribute("modoAutocompletar", "EDIT");
		} catch (Exception ex) {
			autocompletarMode = "EDIT";
		}
		try {
			// The default separator is read from the Configuration singleton at load time, not
			// taken from the value stored at construction.
			String defaultFs = Configuration.getInstance().getFieldSeparator();
			csvSeparator = e.getAttribute("csvSeparator", defaultFs);
		} catch (Exception ex) {
			csvSeparator = Configuration.getInstance().getFieldSeparator();
		}

		// The date falls back to its current value, which is null on a new instance, when absent.
		// Only when reading throws is it set to the present moment, with mode 0 and the
		// restriction disabled.
		try {
            // Parámetros de configuración de las restricciones de import de paradas
			importRestrictionDate = e.getAttributeAsDate("importRestrictionDate",
					importRestrictionDate);
			importRestrictionMode = e.getAttributeAsInt("importRestrictionMode", 0);
			imporRestrictionEnabled = e.getAttributeAsBoolean("imporRestrictionEnabled", false);
		} catch (Exception ex) {
			importRestrictionDate = Calendar.getInstance().getTime();
			importRestrictionMode = 0;
			imporRestrictionEnabled = false;
		}
		try {
			// Every profile from 1 to 5 defaults to true, so a project without this map applies
			// the import restriction to all five profiles whenever it is enabled.
			Map<Integer, Boolean> importRestrictionProfilesEmpty = new HashMap<Integer, Boolean>();
			for (int i = 1; i <= 5; i++) {
				importRestrictionProfilesEmpty.put(i, true);
			}
			importRestrictionProfiles = e.getMap("importRestrictionProfiles",
					importRestrictionProfilesEmpty, Integer.class, Boolean.class);
		} catch (Exception ex) {
			LOG.error("Error al restaurar indexVisible", ex);
			importRestrictionProfiles = new HashMap<Integer, Boolean>();
			for (int i = 1; i <= 5; i++) {
				importRestrictionProfiles.put(i, true);
			}
		}
		// Runs after every block above, because each block catches its own exceptions, so the
		// shared flag is cleared on every completed load.
		silentLoad = false;
	}

	/**
	 * Returns the live list, so changes a caller makes to it are included in the next `persist`.
	 */
	public List<Boolean> getStopMinFields() {
		return stopMinFields;
	}

	/**
	 * Replaces the list reference itself. Later restores clear and refill the list passed in here.
	 */
	public void setStopMinFields(List<Boolean> minFields) {
		this.stopMinFields = minFields;
	}

	public List<Boolean> getPerfMinFields() {
		return perfMinFields;
	}

	public void setPerfMinFields(List<Boolean> minFields) {
		this.perfMinFields = minFields;
	}

	/**
	 * Live map keyed by tuple-type name; changes made to it are written on the next `persist`.
	 */
	public Map<String, Boolean> getMapTupleType() {
		return mapTupleType;
	}

	public void setMapTupleType(Map<String, Boolean> mapTupleType) {
		this.mapTupleType = mapTupleType;
	}

	public List<Boolean> getStopEditables() {
		return stopEditables;
	}

	public List<Boolean> getPerfEditables() {
		return perfEditables;
	}

	public void setStopEditables(List<Boolean> editables) {
		this.stopEditables = editables;
	}

	public void setPerfEditables(List<Boolean> editables) {
		this.perfEditables = editables;
	}

	public boolean isCheckPIDataSource() {
		return checkPIDataSource;
	}

	public void setCheckPIDataSource(boolean checkPIDataSource) {
		this.checkPIDataSource = checkPIDataSource;
	}

	public boolean isCheckWarehouseDataSource() {
		return checkWarehouseDataSource;
	}

	public void setCheckWarehouseDataSource(boolean checkWarehouseDataSource) {
		this.checkWarehouseDataSource = checkWarehouseDataSource;
	}

	public boolean isCheckMySQLDataSource() {
		return checkMySQLDataSource;
	}

	public void setCheckMySQLDataSource(boolean checkMySQLDataSource) {
		this.checkMySQLDataSource = checkMySQLDataSource;
	}

	public boolean isCheckSQLServerDataSource() {
		return checkSQLServerDataSource;
	}

	public void setCheckSQLServerDataSource(boolean checkSQLServerDataSource) {
		this.checkSQLServerDataSource = checkSQLServerDataSource;
	}

	public boolean isCheckCSVDataSource() {
		return checkCSVDataSource;
	}

	public void setCheckCSVDataSource(boolean checkCSVDataSource) {
		this.checkCSVDataSource = checkCSVDataSource;
	}

	public boolean isCheckDispatchDataSource() {
		return checkDispatchDataSource;
	}

	public void setCheckDispatchDataSource(boolean checkDispatchDataSource) {
		this.checkDispatchDataSource = checkDispatchDataSource;
	}

	public boolean isCheckEllipseDataSource() {
		return checkEllipseDataSource;
	}

	public void setCheckEllipseDataSource(boolean checkEllipseDataSource) {
		this.checkEllipseDataSource = checkEllipseDataSource;
	}

	public boolean isCheckEllipseSOAPDataSource() {
		return checkEllipseSOAPDataSource;
	}

	public void setCheckEllipseSOAPDataSource(boolean checkEllipseSOAPDataSource) {
		this.checkEllipseSOAPDataSource = checkEllipseSOAPDataSource;
	}

	public boolean isCheckSAPDataSource() {
		return checkSAPDataSource;
	}

	public void setCheckSAPDataSource(boolean checkSAPDataSource) {
		this.checkSAPDataSource = checkSAPDataSource;
	}

	/**
	 * Returns the same map object as `getMapSource`; the two accessor pairs read and replace one
	 * shared field.
	 */
	public Map<String, ISource> getMapDataSource() {
		return mapSource;
	}

	public void setMapDataSource(Map<String, ISource> mapDataSource) {
		this.mapSource = mapDataSource;
	}

	public Map<String, RMDConfiguration> getConfigurations() {
		return configurations;
	}

	public void setConfigurations(Map<String, RMDConfiguration> configurations) {
		this.configurations = configurations;
	}

	public boolean isCheckMaximoDataSource() {
		return checkMaximoDataSource;
	}

	public void setCheckMaximoDataSource(boolean checkMaximoDataSource) {
		this.checkMaximoDataSource = checkMaximoDataSource;
	}

	public String getDbmsWarehouse() {
		return dbmsWarehouse;
	}

	public void setDbmsWarehouse(String dbmsWarehouse) {
		this.dbmsWarehouse = dbmsWarehouse;
	}

	public boolean getWarehouseAlt() {
		return warehouseAlt;
	}

	public void setWarehouseAlt(boolean warehouseAlt) {
		this.warehouseAlt = warehouseAlt;
	}

	public Map<String, ISource> getMapSource() {
		return mapSource;
	}

	public void setMapSource(Map<String, ISource> mapSource) {
		this.mapSource = mapSource;
	}

	public Date getFromDateSave() {
		return fromDateSave;
	}

	public void setFromDateSave(Date fromDateSave) {
		this.fromDateSave = fromDateSave;
	}

	public Date getToDateSave() {
		return toDateSave;
	}

	public void setToDateSave(Date toDateSave) {
		this.toDateSave = toDateSave;
	}

	public Date getEndLastExport() {
		return endLastExport;
	}

	public void setEndLastExport(Date endLastExport) {
		this.endLastExport = endLastExport;
	}

	public Map<Integer, Integer> getIndexVisible() {
		return indexVisible;
	}

	/**
	 * Despite its name, this replaces the stop column index map returned by `getIndexVisible`.
	 */
	public void setStopIndex(Map<Integer, Integer> indexVisible) {
		this.indexVisible = indexVisible;
	}

	public List<RMDShift> getShifts() {
		return shifts;
	}

	public void setShifts(List<RMDShift> shifts) {
		this.shifts = shifts;
	}

	public boolean getSplitStopsOnShiftChange() {
		return splitStopsOnShiftChange;
	}

	public void setSplitStopsOnShiftChange(boolean splitStopsOnShiftChange) {
		this.splitStopsOnShiftChange = splitStopsOnShiftChange;
	}

	public boolean getSplitStopsOnShiftRestriction() {
		return splitStopsOnShiftRestriction;
	}

	public void setSplitStopsOnShiftRestriction(boolean splitStopsOnShiftRestriction) {
		this.splitStopsOnShiftRestriction = splitStopsOnShiftRestriction;
	}

	public int getSapZeros() {
		return sapZeros;
	}

	public void setSapZeros(int ceros) {
		this.sapZeros = ceros;
	}

	public boolean isSobreescrituraDNC() {
		return sobreescrituraDNC;
	}

	public void setSobreescrituraDNC(boolean sobreescrituraDNC) {
		this.sobreescrituraDNC = sobreescrituraDNC;
	}

	public boolean isOverrideCommentEnabled() {
		return overrideComment;
	}

	public void setOverrideComment(boolean override) {
		this.overrideComment = override;
	}

	public boolean getRetryUntrustedPI() {
		return retryUntrustedPI;
	}

	public void setRetryUntrustedPI(boolean retry) {
		this.retryUntrustedPI = retry;
	}

	public boolean isCheckSimPIDataSource() {
		return checkSimPIDataSource;
	}

	public void setCheckSimPIDataSource(boolean checkSimPIDataSource) {
		this.checkSimPIDataSource = checkSimPIDataSource;
	}

	public boolean isCheckOracleDataSource() {
		return checkOracleDataSource;
	}

	public void setCheckOracleDataSource(boolean checkOracleDataSource) {
		this.checkOracleDataSource = checkOracleDataSource;
	}

	public boolean isCheckJigsawDataSource() {
		return checkJigsawDataSource;
	}

	public void setCheckJigsawDataSource(boolean checkJigsawDataSource) {
		this.checkJigsawDataSource = checkJigsawDataSource;
	}

	public boolean isCheckSimSAPDataSource() {
		return checkSimSAPDataSource;
	}

	public void setCheckSimSAPDataSource(boolean checkSimSAPDataSource) {
		this.checkSimSAPDataSource = checkSimSAPDataSource;
	}

	public void setFilterDeletedStops(boolean fds) {
		this.filterDeletedStops = fds;
	}

	public boolean getFilterDeletedStops() {
		return filterDeletedStops;
	}

	/**
	 * Returns the map's live values view, so later additions or removals appear in it, and
	 * removing through the view removes from the map.
	 */
	public Collection<RMDReportConfiguration> getReportsConfigurations() {
		return reportsConfiguration.values();
	}

	public RMDReportConfiguration getReportConfiguration(String name) {
		return reportsConfiguration.get(name);
	}

	/**
	 * Adds or replaces the configuration under conf.getName(), saves the plugin data through
	 * RMDDataManager, and then starts a background save of the selected project. The in-memory
	 * change is made first, so it stays even if either save fails.
	 */
	public void addReportConfiguration(RMDReportConfiguration conf) {
		reportsConfiguration.put(conf.getName(), conf);
		RMDDataManager.getInstance().savePluginData();
		saveChanges();
	}

	/**
	 * Removing a name that is not present still triggers both saves.
	 */
	public void removeReportConfiguration(String name) {
		reportsConfiguration.remove(name);
		RMDDataManager.getInstance().savePluginData();
		saveChanges();
	}

	/**
	 * The old name is removed before the new entry is put, so a rename from "A" to "B" leaves only
	 * "B". If the name is unchanged, the put restores the entry that was just removed, with the
	 * new contents.
	 */
	public void editReportConfiguration(String oldName, RMDReportConfiguration conf) {
		reportsConfiguration.remove(oldName);
		reportsConfiguration.put(conf.getName(), conf);
		RMDDataManager.getInstance().savePluginData();
		saveChanges();
	}

	/**
	 * Replaces all report configurations without saving. With duplicate names in the collection,
	 * the one iterated last wins.
	 */
	public void setReportsConfiguration(Collection<RMDReportConfiguration> configurations) {
		reportsConfiguration.clear();
		for (RMDReportConfiguration conf : configurations) {
			reportsConfiguration.put(conf.getName(), conf);
		}
	}

	/**
	 * Checks names only, case-sensitively as String keys, among the report configurations.
	 */
	public boolean configurationExists(String name) {
		return reportsConfiguration.containsKey(name);
	}

	public Map<Integer, Integer> getPerformanceIndex() {
		return performanceIndex;
	}

	public void setPerformanceIndex(Map<Integer, Integer> performanceIndex) {
		this.performanceIndex = performanceIndex;
	}

	public Map<Integer, Integer> getNoveltyIndex() {
		return noveltyIndex;
	}

	public void setNoveltyIndex(Map<Integer, Integer> noveltyIndex) {
		this.noveltyIndex = noveltyIndex;
	}

	/**
	 * Returns a new outer map from profile code to that profile's column-visibility map. When no
	 * stop configuration is stored it returns the stop table model's initMap() instead. The inner
	 * maps are whatever each RMDVisibleConfiguration.getVisibleColumns returns.
	 */
	public Map<String, Map<String, Boolean>> getStopVisibleColumns() {
		Map<String, Map<String, Boolean>> returnMap = new HashMap<String, Map<String, Boolean>>();
		if (stopVisibleColumns.isEmpty()) {
			return RMDStopTableConfigurationModel.initMap();
		}
		if (stopVisibleColumns != null) {
			for (String key : stopVisibleColumns.keySet()) {
				returnMap.put(key, stopVisibleColumns.get(key).getVisibleColumns());
			}
		} else {
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
				for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
					valuesMap.put(RMDStop.getKeyFromIndex(i), true);
				}
				returnMap.put(RMDCredentialManager.getProfileStringCode(j), valuesMap);
			}
		}
		return returnMap;
	}

	/**
	 * Wraps each profile's map in a new RMDVisibleConfiguration tagged with the same key, and then
	 * swaps in the whole new map at once. Profiles missing from the argument are dropped.
	 */
	public void setStopVisibleColumns(Map<String, Map<String, Boolean>> visibleColumnsMap) {
		Map<String, RMDVisibleConfiguration> configMap = new HashMap<String, RMDVisibleConfiguration>();
		for (String key : visibleColumnsMap.keySet()) {
			RMDVisibleConfiguration visible = new RMDVisibleConfiguration(key,
					visibleColumnsMap.get(key));
			configMap.put(key, visible);
		}
		this.stopVisibleColumns = configMap;
	}

	/**
	 * Flattens the stored configurations into profile code → column key → visible. A null field
	 * yields all performance columns visible for profiles 1 to 5; an empty map yields an empty
	 * result.
	 */
	public Map<String, Map<String, Boolean>> getPerformanceVisibleColumns() {
		Map<String, Map<String, Boolean>> returnMap = new HashMap<String, Map<String, Boolean>>();
		if (perfVisibleColumns != null) {
			for (String key : perfVisibleColumns.keySet()) {
				returnMap.put(key, perfVisibleColumns.get(key).getVisibleColumns());
			}
		} else {
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
				for (int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
					valuesMap.put(RMDPerformance.getKeyFromIndex(i), true);
				}
				returnMap.put(RMDCredentialManager.getProfileStringCode(j), valuesMap);
			}
		}
		return returnMap;
	}

	/**
	 * Replaces the performance visibility map with one RMDVisibleConfiguration per profile key in
	 * the argument.
	 */
	public void setPerformanceVisibleColumns(Map<String, Map<String, Boolean>> visibleColumnMap) {
		Map<String, RMDVisibleConfiguration> configMap = new HashMap<String, RMDVisibleConfiguration>();
		for (String key : visibleColumnMap.keySet()) {
			RMDVisibleConfiguration visible = new RMDVisibleConfiguration(key,
					visibleColumnMap.get(key));
			configMap.put(key, visible);
		}
		this.perfVisibleColumns = configMap;
	}

	/**
	 * Same flattening as the performance getter, using novelty field keys for the null fallback.
	 */
	public Map<String, Map<String, Boolean>> getNoveltyVisibleColumns() {
		Map<String, Map<String, Boolean>> returnMap = new HashMap<String, Map<String, Boolean>>();
		if (novelVisibleColumns != null) {
			for (String key : novelVisibleColumns.keySet()) {
				returnMap.put(key, novelVisibleColumns.get(key).getVisibleColumns());
			}
		} else {
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
				for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
					valuesMap.put(RMDNovelty.getKeyFromIndex(i), true);
				}
				returnMap.put(RMDCredentialManager.getProfileStringCode(j), valuesMap);
			}
		}
		return returnMap;
	}

	/**
	 * Replaces the novelty visibility map with one RMDVisibleConfiguration per profile key in the
	 * argument.
	 */
	public void setNoveltyVisibleColumns(Map<String, Map<String, Boolean>> visibleColumnMap) {
		Map<String, RMDVisibleConfiguration> configMap = new HashMap<String, RMDVisibleConfiguration>();
		for (String key : visibleColumnMap.keySet()) {
			RMDVisibleConfiguration visible = new RMDVisibleConfiguration(key,
					visibleColumnMap.get(key));
			configMap.put(key, visible);
		}
		this.novelVisibleColumns = configMap;
	}

	/**
	 * Returns profile code → configuration-name → allowed. When the field is null, for example on
	 * an instance never restored, it builds the same defaults as `restore`: two entries per
	 * profile from gtDefaultConfig with the current warehouse label.
	 */
	public Map<String, Map<String, Boolean>> getStopActionAuth() {
		Map<String, Map<String, Boolean>> returnMap = new HashMap<String, Map<String, Boolean>>();
		if (stopActionAuth != null) {
			for (String key : stopActionAuth.keySet()) {
				returnMap.put(key, stopActionAuth.get(key).getConfigurationMap());
			}
		} else {
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
				for (int i = 0; i < 2; i++) {
					String confName = RMDAuthorizationManager.getConfName(i);
					boolean defaultvalue = RMDAuthorizationManager.gtDefaultConfig(j, dbmsWarehouse);
					valuesMap.put(confName, defaultvalue);
				}
				returnMap.put(RMDCredentialManager.getProfileStringCode(j), valuesMap);
			}
		}
		return returnMap;
	}

	/**
	 * Replaces the whole stop authorization map. Each profile's inner map is wrapped in an
	 * RMDActionAuthConf named after the profile key.
	 */
	public void setStopActionAuth(Map<String, Map<String, Boolean>> actionAuth) {
		Map<String, RMDActionAuthConf> configMap = new HashMap<String, RMDActionAuthConf>();
		for (String key : actionAuth.keySet()) {
			RMDActionAuthConf visible = new RMDActionAuthConf(key, actionAuth.get(key));
			configMap.put(key, visible);
		}
		this.stopActionAuth = configMap;
	}

	/**
	 * Merges into the existing general-action map instead of clearing it, so actions not named in
	 * the argument keep their stored settings. Array position i is stored under the profile code
	 * of profile i + 1: for {true, false, true, true, false}, profiles 1, 3 and 4 are allowed and
	 * 2 and 5 are not.
	 */
	public void setGeneralActionAuth(Map<String, boolean[]> actionsMap) {
		for (String action : actionsMap.keySet()) {
			Map<String, Boolean> authmap = new HashMap<String, Boolean>();
			boolean[] authArray = actionsMap.get(action);
			for (int i = 0; i < authArray.length; i++) {
				authmap.put(RMDCredentialManager.getProfileStringCode(i + 1), authArray[i]);
			}
			RMDActionAuthConf aconf = new RMDActionAuthConf(action, authmap);
			generalActionsMap.put(action, aconf);
		}
	}

	/**
	 * Turns each stored action back into a five-element array in profile order 1 to 5. Each
	 * configuration needs an entry for all five profile codes, because every value is unboxed into
	 * a primitive array slot.
	 */
	public Map<String, boolean[]> getGeneralActionAuth() {
		Map<String, boolean[]> auMap = new HashMap<String, boolean[]>();
		for (String action : generalActionsMap.keySet()) {
			// Fixed at five slots, matching the profile numbers 1 to 5 used throughout this class,
			// regardless of how many entries the stored map holds.
			boolean[] auArray = new boolean[5];
			RMDActionAuthConf aconf = generalActionsMap.get(action);
			for (int i = 0; i < auArray.length; i++) {
				auArray[i] = aconf.getConfigurationMap().get(
						RMDCredentialManager.getProfileStringCode(i + 1));
			}
			auMap.put(action, auArray);
		}
		return auMap;
	}

	public String getAutocompletarMode() {
		return autocompletarMode;
	}

	public void setAutocompletarMode(String autocompletarMode) {
		this.autocompletarMode = autocompletarMode;
	}

	/**
	 * Returns the separator restored from the project, or the Configuration default when none was
	 * stored.
	 */
	public String getCSVSeparator() {
		return this.csvSeparator;
	}

	public void setCSVSeparator(String csvSeparator) {
		this.csvSeparator = csvSeparator;
	}

	public void setImportRestrictionDate(Date dateRestriccion) {
		this.importRestrictionDate = dateRestriccion;
	}
	public Date getImportRestrictionDate() {
		return importRestrictionDate;
	}
	public int getImportRestrictionMode() {
		return importRestrictionMode;
	}
	public void setImportRestrictionMode(int importRestrictionMode) {
		this.importRestrictionMode = importRestrictionMode;
	}
	public boolean isImporRestrictionEnabled() {
		return imporRestrictionEnabled;
	}
	public void setImporRestrictionEnabled(boolean imporRestrictionEnabled) {
		this.imporRestrictionEnabled = imporRestrictionEnabled;
	}
	/**
	 * Live map from profile number 1 to 5 to whether the import restriction applies to that
	 * profile.
	 */
	public Map<Integer, Boolean> getImportRestrictionProfileMap() {
		return importRestrictionProfiles;
	}
	public void setImportRestrictionProfiles(Map<Integer, Boolean> importRestrictionProfiles) {
		this.importRestrictionProfiles = importRestrictionProfiles;
	}

	/**
	 * Saves the whole selected project in the background. The plugin context and selected
	 * workspace are read on the calling thread, so the project saved is the one selected when this
	 * is called. The task then gets the storage manager through the main form's module context and
	 * saves that project. A StorageManagerException during the save is shown through
	 * Utilities.showException. Any other exception while setting up or starting the task is turned
	 * into a warning dialog with a localized message.
	 */
	private void saveChanges() {
		try {
			final PluginContext pcontext = RMDDataManager.getInstance().getContext();
			final Workspace ws = pcontext.getSelectedWorkspace();
			IndeterminateMesTask task = new IndeterminateMesTask() {
				@Override
				public void run() {
					try {
						// Sets the localized progress text shown while the indeterminate task
						// runs.
						setProgressMessage(Keys.get("RMD_MSG_SAVE_CHANGES"));
						MainForm mform = (MainForm)pcontext.getMainForm();
						ModuleContext mcontext = mform.getContext();
						StorageManager sm = mcontext.getStorageManager();
						sm.saveProject(ws.getProject());
					} catch (StorageManagerException ex) {
						Utilities.showException(null, ex);
					}
				}
			};
			// Hands the task to Utilities to run with an indeterminate progress display. The null
			// argument is passed in the same place as the dialog parent in the two error calls of
			// this method.
			Utilities.runIndeterminateTask(null, task);
		} catch (Exception ex) {
			Utilities.showWarn(null, Keys.get("Error_al_guardar_el_archivo"));
		}
	}

}
