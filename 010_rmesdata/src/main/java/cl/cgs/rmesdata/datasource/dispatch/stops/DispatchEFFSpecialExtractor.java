/*
 * Finds shifts in which subsystem equipment has no status-event rows and turns each one into a
 * 12-hour stop record, grouped by equipment code in rDataMap. extractData clears the map and picks
 * one of two SQL texts depending on Utilities.runningCandelaria(). It runs that text through the
 * shared JDBCQuery and passes each row to loadSourceData. Equipment codes go from column 0 to
 * column 4 of CodeMapping when queries are built, and back from 4 to 0 when rows are read.
 * extractEquipmentWithEvents runs a separate batch that returns the codes of mapped equipment with
 * no event row in the window.
 */
package cl.cgs.rmesdata.datasource.dispatch.stops;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchEFFSpecialExtractor {

	private static final PluginLogger log = PluginServices.getLogger(DispatchEFFSpecialExtractor.class);
	/**
	 * DATETIME_FORMATTER formats the window bounds and dateFormatter parses row dates, both with
	 * the same pattern. SimpleDateFormat keeps mutable state, so one extractor should not be used
	 * by several threads at once.
	 */
	protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected final String OUTPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);

	/**
	 * Read once per instance under group 4, the same number getSourceCode returns and CodeMapping
	 * uses as the source column.
	 */
	protected final String DISPATCH_SERVER_NAME = StopPropertiesManager.getValue(4,"DISPATCH_SERVER_NAME");
	protected final String SCHEMA_NAME = StopPropertiesManager.getValue(4,"SCHEMA_NAME");
	protected final String TABLE_NAME = StopPropertiesManager.getValue(4,"TABLE_NAME");
	protected final String TABLE_STATUSEVENTS = StopPropertiesManager.getValue(4,"TABLE_STATUSEVENTS");
	protected final String FIELD_SHIFTINDEX = StopPropertiesManager.getValue(4,"FIELD_SHIFTINDEX");
	protected final String FIELD_EQMT = StopPropertiesManager.getValue(4,"FIELD_EQMT");
	protected final String EFF_EQUIVALENT_TYPE = StopPropertiesManager.getValue(4,"EFF_EQUIVALENT_TYPE");

	/**
	 * Keyed by the equipment code translated back to column 0; holds only the results of the
	 * latest extractData call.
	 */
	protected Map<String, List<IRMDStop>> rDataMap;
	protected JDBCQuery query;
	protected List<RMDSubsystem> subsystems;

	public DispatchEFFSpecialExtractor(ISource dataSource, List<RMDSubsystem> subsystems) {
		// The data source has to be an AJDBCSource, or the cast throws ClassCastException.
		AJDBCSource jdbcSource = (AJDBCSource) dataSource;
		this.query = new JDBCQuery(jdbcSource.getConnection());
		this.rDataMap = new HashMap<String, List<IRMDStop>>();
		this.subsystems = subsystems;
	}

	public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException {
		// Clearing first keeps stops from an earlier window out of the results.
		this.rDataMap.clear();

		String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0", "");
		String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0", "");
		String SELECT_STATEMENT;

		if (Utilities.runningCandelaria()) {
			SELECT_STATEMENT = buildQuery(start, end);
		} else {
			SELECT_STATEMENT = buildSimpleQuery(start, end);
		}

		log.info("QUERY [" + SELECT_STATEMENT + "]");

		// The same text is given to initQuery and then to executeQuery; each row becomes at most
		// one stop.
		query.initQuery(SELECT_STATEMENT);
		ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
		while (resultSet.next()) {
			loadSourceData(resultSet);
		}
	}

	// +----------------------
	// Construcción de la query
	// +----------------------

	public String buildQuery(String start, String end) throws NoMappingException {
		String SELECT = getSelectStatement();
		String FROM = getFromStatement();
		String JOIN = getLeftJoinStatement();
		String WHERE = getWhereClause(start, end);
		String GROUP = getGroupBy();
		String qStr = SELECT + FROM + JOIN + WHERE + GROUP;

		return qStr;

	}

	private String buildSimpleQuery(String start, String end) {
		String equipmentList = " ";
		// Example: codes A and B give " 'A','B',", and dropping the last character leaves "
		// 'A','B'". With no codes the string is a single space, so the list becomes '' and IN('')
		// matches no real code.
		for (RMDSubsystem ss : subsystems) {
			String eqmt = CodeMapping.findAndTranslateStopCode(subsystems, ss.getNickname(), 0, 4);
			if ((eqmt != null) && (!eqmt.equals(""))) {
				equipmentList += "'" + eqmt + "',";
			}
		}
		int tagListLength = equipmentList.length() - 1;
		equipmentList = tagListLength == 0 ? "''" : equipmentList.substring(0, tagListLength);
		String stmt = "";

		// A shift passes if its 12-hour span reaches the window start and it begins before the
		// end. For a window 08:00–20:00, a shift starting at 20:00 the day before ends at 08:00
		// and is included.
		stmt = " USE " + SCHEMA_NAME + " SELECT shiftdate, " + FIELD_EQMT + " FROM " + DISPATCH_SERVER_NAME + " WHERE "
				+ FIELD_EQMT + " IN(" + equipmentList + ") AND DATEADD(hour,12,shiftdate) >= '" + start
				+ "' AND shiftdate < '" + end + "'";

		return stmt;
	}

	public String getSelectStatement() {
		String stmt = " SELECT pv3.shiftdate, pv3.eqmt ";
		return stmt;
	}

	public String getFromStatement() {
		// The cross join of distinct shift dates and distinct equipment codes gives every
		// shift/equipment pair seen anywhere in the table.
		String stmt = " FROM ( SELECT DISTINCT pv1a.[shiftdate], pv2a.[eqmt] FROM " + SCHEMA_NAME + "."
				+ TABLE_STATUSEVENTS + " as pv1a CROSS JOIN " + SCHEMA_NAME + "." + TABLE_STATUSEVENTS
				+ " as pv2a) as pv3 ";
		return stmt;
	}

	public String getLeftJoinStatement() {
		// Pairs with at least one event in that shift find a pv4 row here; the WHERE clause then
		// drops them.
		String stmt = " LEFT JOIN " + SCHEMA_NAME + "." + TABLE_STATUSEVENTS
				+ " as pv4 ON pv3.eqmt = pv4.eqmt AND pv3.shiftdate = pv4.shiftdate";
		return stmt;
	}

	public String getWhereClause(String start, String end) {
		String equipmentList = " ";
		for (RMDSubsystem ss : subsystems) {
			String eqmt = CodeMapping.findAndTranslateStopCode(subsystems, ss.getNickname(), 0, 4);
			if ((eqmt != null) && (!eqmt.equals(""))) {
				equipmentList += "'" + eqmt + "',";
			}
		}
		int tagListLength = equipmentList.length() - 1;
		equipmentList = tagListLength == 0 ? "''" : equipmentList.substring(0, tagListLength);
		// pv4.eqmt IS NULL keeps only shift/equipment pairs with no event row. The list is built
		// the same way as in buildSimpleQuery.
		String stmt = " WHERE pv4.eqmt IS NULL " + " AND pv3.shiftdate >= '" + start + "' AND pv3.shiftdate < '" + end
				+ "' " + " AND pv3.eqmt IN(" + equipmentList + ")";

		return stmt;
	}

	public String getGroupBy() {
		// Grouping folds repeated pairs into one row per shift and equipment.
		String stmt = " GROUP BY pv3.shiftdate, pv3.eqmt";
		return stmt;
	}

	// +----------------------
	// Carga de Resultset
	// +----------------------

	public void loadSourceData(ResultSet resultSet) throws SQLException {
		Date fechaInicioDetencion = null;
		String destinoFinalStr = Keys.NO_CONFIGURADO;
		String tipo = EFF_EQUIVALENT_TYPE;
		String sintoma = Keys.NO_CONFIGURADO;
		String modo = Keys.NO_CONFIGURADO;
		String causa = Keys.NO_CONFIGURADO;
		String orden = Keys.NO_CONFIGURADO;
		Boolean detieneSistema = true;
		String comentario = "";

		// FIELD_EQMT and FIELD_SHIFTINDEX have to name the equipment and shiftdate columns the
		// chosen query returns. trim removes padding before the reverse lookup.
		String codigo = resultSet.getString(FIELD_EQMT).trim();
		// Reverses the 0→4 translation used when building the query.
		String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, codigo, 4, 0);

		String fechaInicioStr = resultSet.getString(FIELD_SHIFTINDEX);

		// A parse failure is logged and leaves fechaInicioDetencion null.
		try {
			fechaInicioDetencion = dateFormatter.parse(fechaInicioStr);
		} catch (ParseException ex) {
			log.info("Error de parseo: " + fechaInicioStr + " a formato [" + OUTPUT_DATE_FORMAT + "]");
			log.error(ex);
		}

		// Asignar duracion 12horas
		Calendar calen = Calendar.getInstance();
		calen.setTime(fechaInicioDetencion);
		calen.add(Calendar.HOUR, 12);
		Date fechaTerminoDetencion = calen.getTime();

		Long durationMills = ARMDStop.getRealDuration(fechaInicioDetencion, fechaTerminoDetencion);
		// Every stop is validated, active, stops the system and has zero cost. Its type is
		// EFF_EQUIVALENT_TYPE, and the other descriptive fields are Keys.NO_CONFIGURADO.
		IRMDStop rData = StopModeManager.create(fechaInicioDetencion, fechaTerminoDetencion, durationMills,
				codigoEquipo);
		rData.generarCodigoDetencion();
		rData.setValidada(true);
		rData.setDestinoFinal(destinoFinalStr);
		rData.setCostoDetencion(0.0);
		rData.setTipoDetencion(tipo);
		rData.setModoFalla(modo);
		rData.setSintomaFalla(sintoma);
		rData.setCausaFalla(causa);
		rData.setOrden(orden);
		rData.setDetieneSistema(detieneSistema);
		rData.setComentario(comentario);
		rData.setActiva(true);
		rData.updateUltimaModificacion(true);

		// The list is created and stored before the checks below, so an equipment code can map to
		// an empty list.
		List<IRMDStop> rDataList = this.rDataMap.get(codigoEquipo);
		if (rDataList == null) {
			rDataList = new ArrayList<IRMDStop>();
			this.rDataMap.put(codigoEquipo, rDataList);
		}

		// A stop is kept only if it has a non-empty equipment code and a parsed start date.
		if ((rData.getCodigoEquipo() != null) && (!rData.getCodigoEquipo().isEmpty()) && (fechaInicioDetencion != null)) {
			rDataList.add(rData);
		}
	}
	
	/**
	 * This source number matches the property group and CodeMapping column used above.
	 */
	public int getSourceCode() {
		return 4;
	}

	/**
	 * Obtiene el mapa de detenciones por equipo
	 */
	public Map<String, List<IRMDStop>> getRDataMap() {
		return this.rDataMap;
	}

	// +----------------------
	// Consulta de equipos sin eventos en el periodo
	// +----------------------

	public List<String> extractEquipmentWithEvents(Date startTime, Date endTime) throws NoMappingException, SQLException {
		// The bounds are formatted the same way as in extractData. The query runs as a prepared
		// statement with no parameters.
		String start = DATETIME_FORMATTER.format(startTime).replace(".0", "");
		String end = DATETIME_FORMATTER.format(endTime).replace(".0", "");
		String SELECT_STATEMENT = buildEventsQuery2(start, end);
		List<String> equipments = new ArrayList<String>();
		log.info("QUERY [" + SELECT_STATEMENT + "]");

		query.initPreparedQuery(SELECT_STATEMENT);
		ResultSet resultSet = query.executePreparedQuery();
		while (resultSet.next()) {
			try {
				equipments.add(loadEventData(resultSet));
			} catch (Exception ex) {
				log.info("DispatchEFFSpecialExtractor> Error de lectura resultset");
				log.info(ex);
			}
		}
		return equipments;
	}

	private String buildEventsQuery(String start, String end) {
		String equipmentList = " ";
		for (RMDSubsystem ss : subsystems) {
			String eqmt = CodeMapping.findAndTranslateStopCode(subsystems, ss.getNickname(), 0, 4);
			if ((eqmt != null) && (!eqmt.equals(""))) {
				equipmentList += "'" + eqmt + "',";
			}
		}
		int tagListLength = equipmentList.length() - 1;
		equipmentList = tagListLength == 0 ? "''" : equipmentList.substring(0, tagListLength);
		String stmt = "";

		stmt = " SELECT DISTINCT " + FIELD_EQMT + " FROM " + SCHEMA_NAME + "." + TABLE_STATUSEVENTS + " WHERE "
				+ FIELD_EQMT + " IN(" + equipmentList + ") AND " + FIELD_EQMT + " NOT IN " + " (SELECT " + FIELD_EQMT
				+ " FROM " + SCHEMA_NAME + "." + TABLE_STATUSEVENTS + " WHERE " + FIELD_EQMT + " IN(" + equipmentList
				+ ") AND shiftdate >= '" + start + "' AND shiftdate < '" + end + "')";

		return stmt;
	}

	private String loadEventData(ResultSet resultSet) throws SQLException {
		String codigo = resultSet.getString(FIELD_EQMT).trim();
		// Returns whatever CodeMapping gives for column 4→0, which may be null or empty.
		String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, codigo, 4, 0);
		return codigoEquipo;

	}

	/**
	 * Builds a T-SQL batch: it fills a table variable with one INSERT per mapped code, then
	 * right-joins it to the events in the window. Rows with a null shiftdate are the equipment
	 * with no event there.
	 */
	private String buildEventsQuery2(String start, String end) {
		String equipmentList = " ";
		for (RMDSubsystem ss : subsystems) {
			String eqmt = CodeMapping.findAndTranslateStopCode(subsystems, ss.getNickname(), 0, 4);
			if ((eqmt != null) && (!eqmt.equals(""))) {
				equipmentList += " INSERT INTO @equipos (equipo) VALUES ('" + eqmt + "')";
			}
		}
		String INNER_SELECT = "SELECT a." + FIELD_EQMT + ", a.shiftdate FROM " + DISPATCH_SERVER_NAME + "."
				+ SCHEMA_NAME + "." + TABLE_STATUSEVENTS + " a WHERE " + "(a.shiftdate >= '" + start
				+ "' AND a.shiftdate <'" + end + "'" + ")";

		String stmt = "";

		// SET NOCOUNT ON suppresses the INSERT row counts, so the SELECT's result set is what
		// comes back. The case-insensitive collation sets how b.equipo is compared with the event
		// codes.
		stmt = " SET NOCOUNT ON DECLARE @equipos table " + "( equipo varchar (50) collate Latin1_General_CI_AS) "
				+ equipmentList;
		stmt += " SELECT b.equipo as " + FIELD_EQMT + " FROM ( " + INNER_SELECT + ") vista RIGHT JOIN @equipos b ON "
				+ "vista." + FIELD_EQMT + " = b.equipo WHERE vista.shiftdate is null";

		return stmt;
	}
}
