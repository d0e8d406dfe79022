/*
 * Builds SQL against a warehouse performance table and turns its rows into performance objects or
 * export tuples. On the import path, buildQuery selects rows for the configured subsystems that
 * overlap a time window. loadSourceData is then called once per row and appends each object to
 * rDataMap under its equipment code, while importedIndexes, kept for the life of the extractor,
 * stops the same id being added twice. On the export path, buildQueryCloseDate finds the latest
 * end date, buildQueryToExport uses that value in place of missing end dates, and
 * loadSourceDataToExport maps each row. extractDataToTuples runs its own query and groups tuples
 * by equipment code. For SQL Server sources, every query adds the "dbo." qualifier and converts
 * dates with CONVERT style 120.
 */
package cl.cgs.rmesdata.datasource.warehouse.performance;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.extract.performance.AJDBCPerformanceBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarehousePerformanceBasicExtractor extends AJDBCPerformanceBasicExtractor {

	private static final PluginLogger log = PluginServices.getLogger(WarehousePerformanceBasicExtractor.class);
	/**
	 * Ids already placed in rDataMap across every loadSourceData call on this instance; setData
	 * does not reset it.
	 */
	private List<Integer> importedIndexes = new ArrayList<>();
	private Date lastDate = null;

	public WarehousePerformanceBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems, Map<String, Double> filters) {
		super(dataSource, subsystems, filters);
	}

	@Override
	public String buildQuery(String start, String end) throws NoMappingException {

		// The window bounds are shifted to server time before they go into the SQL; rows read back
		// are shifted the other way with convertToReal.
		start = PITimeZoneConverter.getDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
		end = PITimeZoneConverter.getDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());

		String FIELDS = getStatementSelect();
		String TAG_FILTER = getStatementWhereTag(properties, subsystems);
		String TIME_FILTER = getStatementWhereTime(start, end);
		// Rows are appended in result order, so sorting by start time and then equipment leaves
		// each equipment's list in rDataMap in start-time order.
		String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;
		String strQuery;
		// For SQL Server the name becomes SCHEMA_NAME.dbo.TABLE_NAME; other sources use
		// SCHEMA_NAME.TABLE_NAME.
		String tableName = source instanceof WarehouseSourceSQLServer ? "dbo." + TABLE_NAME : TABLE_NAME;

		strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName
				+ " WHERE " + TAG_FILTER + " AND " + TIME_FILTER + " ORDER BY " + FIELDS_TO_SORT;

		return strQuery;
	}

	/**
	 * Builds the filter for events that overlap the interval between start and end.
	 */
	private String getStatementWhereTime(String start, String end) {

		// Both bounds become quoted literals; SQL Server parses them with CONVERT style 120, which
		// is yyyy-mm-dd hh:mi:ss.
		start = "'" + start + "'";
		end = "'" + end + "'";

		if (source instanceof WarehouseSourceSQLServer) {
			start = "CONVERT(DATETIME, " + start + ", 120)";
			end = "CONVERT(DATETIME, " + end + ", 120)";
		}

		// A row matches if it starts inside [start, end), started before start and ends after end
		// or is still open, or ends inside [start, end); for a 10:00–11:00 window, 09:30–10:15
		// matches the third case, 09:00 with a NULL end matches the second, and 09:00–09:50
		// matches none.
		String strStmt = "((" + FIELD_FECHA_INICIO + " >= " + start + " AND " + FIELD_FECHA_INICIO + " <  " + end + ") OR ("
				+ FIELD_FECHA_INICIO + " < " + start + " AND (" + FIELD_FECHA_TERMINO + " > " + end
				+ " OR " + FIELD_FECHA_TERMINO + " IS NULL)) OR (" + FIELD_FECHA_TERMINO
				+ " >= " + start + " AND " + FIELD_FECHA_TERMINO + " < " + end + "))";

		return strStmt;
	}

	private String getStatementWhereTag(PerformancePropertiesManager properties, List<RMDSubsystem> subsystems) throws NoMappingException {

		// Field index 4 is the equipment code column, the same slot loadSourceData reads as
		// codigo_equipo, so the IN list limits rows to the given subsystems.
		String fieldStr = properties.getFieldName(4);

		String strStmt = fieldStr + " IN " + JDBCQueryBuilder.getSetTagValues(0, subsystems);

		return strStmt;
	}

	private String getStatementSelect() {

		String stmt = "";
		// Field names are emitted in index order, 0 up to NUMBER_OF_FIELDS_REAL - 1, and the
		// trailing ", " is cut afterwards; with zero fields the substring call would throw
		// StringIndexOutOfBoundsException.
		for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			stmt += properties.getFieldName(i) + ", ";
		}
		// Remove last comma
		stmt = stmt.substring(0, stmt.length() - 2);

		return stmt;
	}

	@Override
	public void loadSourceData(ResultSet resultSet) throws SQLException {

		// Generate the retrieved object
		boolean validada = false;
		Date fechaInicio = null;
		Date fechaTermino = null;
		Long duracion = null;
		String codigoEquipo = "";
		String modo = Keys.NO_CONFIGURADO;
		String causa = Keys.NO_CONFIGURADO;
		double rendimiento = 0.0;
		double impacto = 1.0;
		String comentario = "";
		String usuarioUltimaMod = "";
		Date fechaUltimaMod = null;
		int id = -1;
		String codigoRendimiento = null;
		boolean activa = true;

		// The loop only decides which columns are read; each value is fetched by a fixed column
		// label, and any index at or past NUMBER_OF_FIELDS_REAL keeps its default, for example
		// activa stays true when the count is 14.
		for (int fieldIndex = 0; fieldIndex < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {
			if (fieldIndex == 0) {
				validada = resultSet.getBoolean("validar");
			} else if (fieldIndex == 1) {
				fechaInicio = PITimeZoneConverter.convertToReal(resultSet.getTimestamp("fecha_hora_inicio"));
			} else if (fieldIndex == 2) {
				fechaTermino = PITimeZoneConverter.convertToReal(resultSet.getTimestamp("fecha_hora_termino"));
			} else if (fieldIndex == 3) {
				// getLong returns 0 for SQL NULL, so duracion is 0 rather than null for an empty
				// column.
				duracion = resultSet.getLong("duracion");
			} else if (fieldIndex == 4) {
				codigoEquipo = resultSet.getString("codigo_equipo");
			} else if (fieldIndex == 5) {
				String modoD = resultSet.getString("modo");
				modo = (modoD != null) ? modoD : modo;
			} else if (fieldIndex == 6) {
				String causaD = resultSet.getString("causa");
				causa = (causaD != null) ? causaD : causa;
			} else if (fieldIndex == 7) {
				// getDouble returns 0.0 for SQL NULL and the boxed value is never null, so a NULL
				// rendimiento becomes 0.0.
				Double rendD = resultSet.getDouble("rendimiento");
				rendimiento = (rendD != null) ? rendD : rendimiento;
			} else if (fieldIndex == 8) {
				// wasNull tells a real 0.0 apart from NULL, so a NULL impacto keeps the default
				// 1.0.
				Double impactoD = resultSet.getDouble("impacto");
				impacto = !resultSet.wasNull() ? impactoD : impacto;
			} else if (fieldIndex == 9) {
				String comentarioD = resultSet.getString("comentario");
				comentario = (comentarioD != null) ? comentarioD : comentario;
			} else if (fieldIndex == 10) {
				String usuarioD = resultSet.getString("usuario_ultima_mod");
				usuarioUltimaMod = (usuarioD != null) ? usuarioD : usuarioUltimaMod;
			} else if (fieldIndex == 11) {
				// This timestamp is stored as read, without the time-zone conversion applied to
				// the start and end dates.
				fechaUltimaMod = resultSet.getTimestamp("fecha_ultima_mod");
			} else if (fieldIndex == 13) {
				id = resultSet.getInt("id");
			} else if (fieldIndex == 12) {
				codigoRendimiento = resultSet.getString("codigo_rendimiento");
			} else if (fieldIndex == 14) {
				activa = resultSet.getBoolean("activa");
			}
		}

		IRMDPerformance performance = PerformanceModeManager.create(codigoEquipo, fechaInicio, fechaTermino);
		// A row with no stored codigo_rendimiento gets a generated one; otherwise the stored code
		// is kept.
		if (codigoRendimiento == null) {
			performance.generarCodigoRendimiento();
		} else {
			performance.setCodigoRendimiento(codigoRendimiento);
		}

		// Verify the existence of the failure mode and cause in the system
		RMDSubsystem ss = new RMDSubsystem(codigoEquipo);
		// A mode unknown to this equipment's subsystem resets both mode and cause to
		// NO_CONFIGURADO; a known mode with an unknown cause resets only the cause.
		if (ss.hasFailmode(modo)) {
			performance.setModo(modo);
			if (ss.hasCause(modo, causa)) {
				performance.setCausa(causa);
			} else {
				performance.setCausa(Keys.NO_CONFIGURADO);
			}
		} else {
			performance.setModo(Keys.NO_CONFIGURADO);
			performance.setCausa(Keys.NO_CONFIGURADO);
		}

		performance.setValidada(validada);
		performance.setDuracion(duracion);
		performance.setRendimiento(rendimiento);
		performance.setImpacto(impacto);
		performance.setComentario(comentario);
		performance.setUsuarioUltimaMod(usuarioUltimaMod);
		performance.setFechaUltimaMod(fechaUltimaMod);
		performance.setId(id);
		performance.setActiva(activa);
		// Mark the event as recorded
		performance.setRegistrada(true);

		// The final validated flag is true only if the row was marked validated and the object's
		// status is 4 once all fields above are set; in every other case it is false.
		boolean isValid = (validada) ? (performance.getStatus() == 4) : false;
		performance.setValidada(isValid);

		// Add data to the map if it is not already added
		if (!importedIndexes.contains(id)) {
			List<IRMDPerformance> rDataList = rDataMap.get(codigoEquipo);
			if (rDataList == null) {
				rDataList = new ArrayList<>();
				rDataMap.put(codigoEquipo, rDataList);
			}
			rDataList.add(performance);

			importedIndexes.add(performance.getId());
		}

	}

	@Override
	public String buildQueryCloseDate() throws NoMappingException {
		// Returns one row with the latest end date in the whole table, aliased fecha_hora_termino,
		// with no equipment or validation filter.
		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;

		String strQuery = new StringBuilder().append("SELECT  MAX(").append(FIELD_FECHA_TERMINO).append(") ").append("fecha_hora_termino").append(" FROM ").append(SCHEMA_NAME).append(".").append(tableName).toString();

		return strQuery;

	}

	@Override
	public String buildQueryToExport(String closeDate) throws NoMappingException {
		// Unlike buildQuery there is no time window: it selects every validated row of the
		// subsystems, with NULL end dates replaced by closeDate.
		String FIELDS = getStatementSelectToExport(closeDate);
		String TAG_FILTER = getStatementWhereTag(properties, subsystems);
		String VALIDATE_FILTER = getValidateFilter();
		String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;
		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;
		String strQuery;

		strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " WHERE " + TAG_FILTER + " AND " + VALIDATE_FILTER
				+ " ORDER BY " + FIELDS_TO_SORT;

		return strQuery;
	}

	private String getValidateFilter() {
		String filter = FIELD_VALIDAR + " = 1";
		return filter;
	}

	private String getActiveFilter() {
		String filter = FIELD_ACTIVA + " = 1";
		return filter;
	}

	/**
	 * Builds the select list for export, replacing a missing end date with the close date.
	 */
	private String getStatementSelectToExport(String dateClose) {
		String stmt = "";
		for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			if (i == PerformanceModeManager.getIndexFromKey("Fecha T\u00e9rmino Parada")) {
				String convertedDate = "STR_TO_DATE('" + dateClose + "', '%d-%m-%Y %H:%i:%s')";
				String tmpStmt = "(CASE WHEN " + properties.getFieldName(i) + " IS NULL THEN " + convertedDate + " ELSE " + properties.getFieldName(i) + " END ) AS ";
				// T-SQL accepts a column alias without AS, so this branch leaves the keyword out.
				if (source instanceof WarehouseSourceSQLServer) {
					convertedDate = "CONVERT(DATETIME, '" + dateClose + "', 120)";
					tmpStmt = "(CASE WHEN " + properties.getFieldName(i) + " IS NULL THEN " + convertedDate + " ELSE " + properties.getFieldName(i) + "  END) ";
				}
				stmt += tmpStmt;
				stmt += "fecha_hora_termino" + ", ";
			} else {
				stmt += properties.getFieldName(i) + ", ";
			}
		}
		// Remove last comma
		stmt = stmt.substring(0, stmt.length() - 2);

		return stmt;
	}

	@Override
	public void setData(Map<String, List<IRMDPerformance>> rDataMap) {
		this.rDataMap = rDataMap;
	}

	@Override
	public int getSourceCode() {
		return 13;
	}

	/**
	 * Returns the field itself rather than a copy, so changes made by a caller affect the
	 * duplicate check.
	 */
	public List<Integer> getImportedIndexes() {
		return importedIndexes;
	}

	/**
	 * @return the lastDate
	 */
	public Date getLastDate() {
		return lastDate;
	}

	/**
	 * @param lastDate
	 *            the lastDate to set
	 */
	public void setLastDate(Date lastDate) {
		this.lastDate = lastDate;
	}

	@Override
	public IRMDPerformance loadSourceDataToExport(ResultSet resultSet) throws SQLException {
		// Generate the retrieved object
		boolean validada = false;
		Date fechaInicio = null;
		Date fechaTermino = null;
		Long duracion = null;
		String codigoEquipo = "";
		String modo = Keys.NO_CONFIGURADO;
		String causa = Keys.NO_CONFIGURADO;
		double rendimiento = 0.0;
		double impacto = 1.0;
		String comentario = "";
		String usuarioUltimaMod = "";
		Date fechaUltimaMod = null;
		int id = -1;
		String codigoRendimiento = null;
		for (int fieldIndex = 0; fieldIndex < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {
			switch (fieldIndex) {
			case 0:
				validada = resultSet.getBoolean("validar");
				break;
			case 1:
				fechaInicio = PITimeZoneConverter.convertToReal(resultSet.getTimestamp("fecha_hora_inicio"));
				break;
			case 2:
				// In the export query this label is the CASE alias, so an open event arrives here
				// already ending at the close date.
				fechaTermino = PITimeZoneConverter.convertToReal(resultSet.getTimestamp("fecha_hora_termino"));
				break;
			case 3:
				duracion = resultSet.getLong("duracion");
				break;
			case 4:
				codigoEquipo = resultSet.getString("codigo_equipo");
				break;
			case 5:
				String modoD = resultSet.getString("modo");
				modo = (modoD != null) ? modoD : modo;
				break;
			case 6:
				String causaD = resultSet.getString("causa");
				causa = (causaD != null) ? causaD : causa;
				break;
			case 7:
				Double rendD = resultSet.getDouble("rendimiento");
				rendimiento = (rendD != null) ? rendD : rendimiento;
				break;
			case 8:
				Double impactoD = resultSet.getDouble("impacto");
				impacto = !resultSet.wasNull() ? impactoD : impacto;
				break;
			case 9:
				String comentarioD = resultSet.getString("comentario");
				comentario = (comentarioD != null) ? comentarioD : comentario;
				break;
			case 10:
				String usuarioD = resultSet.getString("usuario_ultima_mod");
				usuarioUltimaMod = (usuarioD != null) ? usuarioD : usuarioUltimaMod;
				break;
			case 11:
				fechaUltimaMod = resultSet.getTimestamp("fecha_ultima_mod");
				break;
			case 12:
				codigoRendimiento = resultSet.getString("codigo_rendimiento");
				break;
			case 13:
				id = resultSet.getInt("id");
				break;
			}
		}

		IRMDPerformance performance = PerformanceModeManager.create(codigoEquipo, fechaInicio, fechaTermino);
		if (codigoRendimiento == null) {
			performance.generarCodigoRendimiento();
		} else {
			performance.setCodigoRendimiento(codigoRendimiento);
		}

		performance.setValidada(validada);
		performance.setDuracion(duracion);
		performance.setModo(modo);
		performance.setCausa(causa);
		performance.setRendimiento(rendimiento);
		performance.setImpacto(impacto);
		performance.setComentario(comentario);
		performance.setUsuarioUltimaMod(usuarioUltimaMod);
		performance.setFechaUltimaMod(fechaUltimaMod);
		performance.setId(id);
		// Mark the event as recorded
		performance.setRegistrada(true);

		return performance;

	}

	/**
	 * Selects eight fixed columns for validated and active rows of the configured subsystems, then
	 * builds one tuple per row and groups the tuples by equipment code.
	 */
	public Map<String, List<Tuple>> extractDataToTuples() throws SQLException, NoMappingException, FieldSourceException {
		Map<String, List<Tuple>> tupleMap = new HashMap<>();
		String[] tupleFields = { FIELD_FECHA_INICIO, FIELD_FECHA_TERMINO, FIELD_CODIGO_EQUIPO, FIELD_MOTIVO,
				FIELD_MODO, FIELD_CAUSA, FIELD_COMENTARIO, FIELD_IMPACTO };

		String SELECT_STATEMENT = this.buildExportQuery(tupleFields);
		log.debug("QUERY [" + SELECT_STATEMENT + "]");
		query.initQuery(SELECT_STATEMENT);
		ResultSet resultSetToExport = query.executeQuery(SELECT_STATEMENT);

		Tuple data;
		while (resultSetToExport.next()) {
			data = loadTupleFromDB(resultSetToExport);

			// Only allow data lasting at least one second
			if (data.getDuration() >= 1000L) {
				if (tupleMap.containsKey(data.getNickTuple())) {
					tupleMap.get(data.getNickTuple()).add(data);
				} else {
					List<Tuple> tupleList = new ArrayList<>();
					tupleList.add(data);
					tupleMap.put(data.getNickTuple(), tupleList);
				}
			}
		}
		return tupleMap;
	}

	/**
	 * Joins the given column names, removes the trailing comma, and filters by subsystem tag,
	 * validar = 1 and activa = 1, sorted like the other queries.
	 */
	private String buildExportQuery(String[] fieldList) throws NoMappingException {

		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;

		String FIELDS = "";
		for (int i = 0; i < fieldList.length; i++) {

			FIELDS += fieldList[i] + ", ";
		}
		// Remove last comma
		FIELDS = FIELDS.substring(0, FIELDS.length() - 2);

		String TAG_FILTER = getStatementWhereTag(properties, subsystems);
		String VALIDATE_FILTER = getValidateFilter();
		String ACTIVE_FILTER = getActiveFilter();
		String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;
		String strQuery;

		strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " WHERE " + TAG_FILTER + " AND " + VALIDATE_FILTER
				+ " AND " + ACTIVE_FILTER + " ORDER BY " + FIELDS_TO_SORT;

		return strQuery;
	}

	/***
	 * Load the data into a Tuple object for export
	 *
	 * @param resultSet
	 *            Record set read from the database
	 * @throws SQLException
	 */
	private Tuple loadTupleFromDB(ResultSet resultSet) throws SQLException {
		Date fechaInicioDetencion = null;
		Date fechaTerminoDetencion = null;

		String modo = Keys.NO_CONFIGURADO;
		String causa = Keys.NO_CONFIGURADO;
		String comentario = "";
		Double impacto = 1.0;

		// Columns are read by the same FIELD_* names used in the select list, and the timestamps
		// are not passed through PITimeZoneConverter here.
		fechaInicioDetencion = resultSet.getTimestamp(FIELD_FECHA_INICIO);
		fechaTerminoDetencion = resultSet.getTimestamp(FIELD_FECHA_TERMINO);

		Tuple tuple = new Tuple(fechaInicioDetencion, fechaTerminoDetencion);
		// Every tuple gets type PPR, a cost of 0.0 and symptom id "-1"; only the dates, equipment,
		// mode, cause, impact and comment come from the row.
		tuple.setTupleType(TupleType.PPR);
		tuple.setCost(0.0);
		tuple.setSymptomId("-1");

		String codigoEquipo = resultSet.getString(FIELD_CODIGO_EQUIPO);
		tuple.setNickTuple(codigoEquipo);

		String modoD = resultSet.getString(FIELD_MODO);
		modo = (modoD != null) ? modoD : modo;
		// A NULL or NO_CONFIGURADO mode is exported as "-1".
		if (modo.equals(Keys.NO_CONFIGURADO)) {
			modo = "-1";
		}
		tuple.setFailureModeId(modo);

		String causaD = resultSet.getString(FIELD_CAUSA);
		causa = (causaD != null) ? causaD : causa;
		// A missing or unconfigured cause is likewise exported as "-1".
		if (causa.equals(Keys.NO_CONFIGURADO)) {
			causa = "-1";
		}
		tuple.setCauseId(causa);

		Double impactoD = resultSet.getDouble(FIELD_IMPACTO);
		// A NULL impacto is exported as 1.0, matching the default used on the import path.
		impacto = !resultSet.wasNull() ? impactoD : impacto;
		tuple.setImpact(impacto);

		String comentarioD = resultSet.getString(FIELD_COMENTARIO);
		comentario = (comentarioD != null) ? comentarioD : comentario;
		tuple.setComment(comentario);

		return tuple;
	}

}
