/*
 * Reads stop novelties from one warehouse table over JDBC and turns them into IRMDNovelty objects
 * or export Tuple objects. The build methods assemble SQL text, adding a dbo. prefix and CONVERT
 * calls when the source is a WarehouseSourceSQLServer. loadSourceData and loadSourceDataToExport
 * each map one result row, reading columns by name for every field index NoveltyModeManager
 * defines. loadSourceData appends each novelty to the shared rDataMap and records its id in
 * importedIndexes, so the map given through setData collects rows across calls.
 * extractDataToTuples runs its own query and groups the resulting Tuple objects by nick.
 */
package cl.cgs.rmesdata.datasource.warehouse.novelty;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.extract.novelty.AJDBCNoveltyBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.novelty.ARMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extractor de novedades desde el warehouse. <br>
 * 
 */

public class WarehouseNoveltyBasicExtractor extends AJDBCNoveltyBasicExtractor {

	/**
	 * LOGGER PROPERTY
	 */
	private static final PluginLogger log = PluginServices.getLogger(WarehouseNoveltyBasicExtractor.class);

	/**
	 * Ids of rows already stored by loadSourceData. A row whose id is here is skipped, so
	 * reloading an overlapping range adds no duplicates. Nothing in this class clears it, and each
	 * lookup is linear in its size.
	 */
	private List<Integer> importedIndexes = new ArrayList<Integer>();

	private Date lastDate = null;

	public WarehouseNoveltyBasicExtractor(ISource dataSource,
			List<RMDSubsystem> subsystems, FieldSource fieldSource) {
		super(dataSource, subsystems, fieldSource);
	}

	public List<Integer> getImportedIndexes() {
		return importedIndexes;
	}

	/**
	 * Both bounds are first shifted to the server's time zone using DATETIME_FORMATTER's pattern,
	 * so callers pass strings in that pattern. The query selects every configured field and keeps
	 * rows whose tag matches the subsystems and whose start date lies in [start, end). It orders
	 * them by start date, then by codigo_equipo, so rows at the same instant still come out in a
	 * fixed order.
	 */
	@Override
	/**
	 * Construye la consulta que lee las novedades entre dos fechas.
	 */
	public String buildQuery(String start, String end)
			throws NoMappingException {
		start = PITimeZoneConverter.getDateConvertedToServer(start,
				DATETIME_FORMATTER.toPattern());
		end = PITimeZoneConverter.getDateConvertedToServer(end,
				DATETIME_FORMATTER.toPattern());
		String FIELDS = getStatementSelect();
		String TAG_FILTER = getStatementWhereTag(properties, subsystems);
		String TIME_FILTER = getStatementWhereTime(start, end);
		String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO ;

		// SQL Server tables sit under the dbo owner between the schema and the table name; other
		// sources use schema.table directly.
		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo."
				+ TABLE_NAME
				: TABLE_NAME;

		String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "."
				+ tableName + " WHERE " + TAG_FILTER + " AND " + TIME_FILTER
				+ " ORDER BY " + FIELDS_TO_SORT;
		return strQuery;
	}

	/**
	 * Unlike buildQuery, this has no time window: every validated row of the subsystems is
	 * returned. A null start date is replaced in the select list by closeDate (see
	 * getStatementSelectToExport).
	 */
	@Override
	public String buildQueryToExport(String closeDate)
			throws NoMappingException {
		String FIELDS = getStatementSelectToExport(closeDate);
		String TAG_FILTER = getStatementWhereTag(properties, subsystems);
		String VALIDATE_FILTER = getValidateFilter();

		String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;

		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo."
				+ TABLE_NAME
				: TABLE_NAME;

		String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "."
				+ tableName + " WHERE " + TAG_FILTER + " AND "
				+ VALIDATE_FILTER + " ORDER BY " + FIELDS_TO_SORT;

		return strQuery;
	}

	/**
	 * Yields one row whose single column, aliased fecha_inicio, is the latest start date in the
	 * whole table. It is SQL NULL when the table is empty, and no subsystem filter is applied.
	 */
	@Override
	public String buildQueryCloseDate() throws NoMappingException {

		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo."
				+ TABLE_NAME
				: TABLE_NAME;

		// Fecha de inicio más reciente registrada en la tabla
		String strQuery = "SELECT  MAX(" + FIELD_FECHA_INICIO + ") "
				+ "fecha_inicio" + " FROM " + SCHEMA_NAME + "." + tableName;
		return strQuery;
	}

	/**
	 * Turns the current row into a novelty and stores it in rDataMap under its codigo_equipo
	 * value. Columns are read by fixed names, but only for keys whose index occurs below
	 * NUMBER_OF_FIELDS_REAL. A key whose index never comes up keeps its default: NO_CONFIGURADO,
	 * empty string, false, 0.0, true for activa, or null.
	 */
	@Override
	public void loadSourceData(ResultSet resultSet) throws SQLException {
		Integer id = null;
		Boolean validada = false;
		String codigoNovedad = null;
		Date fechaInicio = null;
		String codigo = "";
		Double costo = 0.0;
		String tipo = Keys.NO_CONFIGURADO;
		String sintoma = Keys.NO_CONFIGURADO;
		String modo = Keys.NO_CONFIGURADO;
		String causa = Keys.NO_CONFIGURADO;
		String orden = Keys.NO_CONFIGURADO;
		String aviso = Keys.NO_CONFIGURADO;
		Boolean enviarAviso = false;
		String usuarioUltimaMod = "";
		Date fechaUltimaMod = null;
		String comentario = "";
		boolean activa = true;

		// Each index is tested against every key in turn, and this chain is what binds configured
		// field positions to column names. A new field therefore needs a branch here, and the
		// select list must yield a column with the literal name it reads.
		for (int fieldIndex = 0; fieldIndex < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {

			// Campos fijos comunes entre registros
			if (fieldIndex == NoveltyModeManager.getIndexFromKey("Id")) {
				id = resultSet.getInt("id");
			} else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Validar")) {
				validada = resultSet.getBoolean("validar");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Código Detención")) {
				codigoNovedad = resultSet.getString("codigo_novedad");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Fecha Inicio Parada")) {
				fechaInicio = resultSet.getTimestamp("fecha_inicio");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Codigo Equipo RMES")) {
				String codigoEquipo = resultSet.getString("codigo_equipo");
				codigo = (codigoEquipo != null) ? codigoEquipo : codigo;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Costo")) {
				// getDouble returns a primitive, so a SQL NULL cost arrives as 0.0 rather than
				// null and the fallback is never taken; the stored value is 0.0 either way.
				Double costoDet = resultSet.getDouble("costo");
				costo = (costoDet != null) ? costoDet : costo;
			} else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Tipo")) {
				String tipoD = resultSet.getString("tipo");
				tipo = (tipoD != null) ? tipoD : tipo;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Síntoma")) {
				// Síntoma, modo, causa, orden, aviso and usuario values are trimmed, while tipo,
				// codigo_equipo and comentario are kept exactly as stored.
				String sintomaD = resultSet.getString("sintoma");
				sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Modo")) {
				String modoD = resultSet.getString("modo");
				modo = (modoD != null) ? modoD.trim() : modo;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Causa")) {
				String causaD = resultSet.getString("causa");
				causa = (causaD != null) ? causaD.trim() : causa;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Orden")) {
				String ordenD = resultSet.getString("orden");
				orden = (ordenD != null) ? ordenD.trim() : orden;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Aviso")) {
				String avisoString = resultSet.getString("aviso");
				aviso = (avisoString != null) ? avisoString.trim() : aviso;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Enviar como Aviso")) {
				enviarAviso = resultSet.getBoolean("enviar_aviso");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Usuario Última Modificación")) {
				String usuarioString = resultSet.getString("usuario_ultima_mod");
				usuarioUltimaMod = (usuarioString != null) ? usuarioString
						.trim() : usuarioUltimaMod;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Fecha Última Modificación")) {
				fechaUltimaMod = resultSet.getTimestamp("fecha_ultima_mod");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Comentario")) {
				String comment = resultSet.getString("comentario");
				comentario = (comment != null) ? comment : comentario;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Activa")) {
				// Only this import path reads activa; loadSourceDataToExport never sets it.
				activa = resultSet.getBoolean("activa");
			}
		}
		// A row without codigo_novedad gets a newly generated code; otherwise the stored code is
		// reused.
		IRMDNovelty rData = NoveltyModeManager.create(codigo, fechaInicio);
		if(codigoNovedad == null)
			rData.generarCodigoNovedad();
		else
			rData.setCodigoNovedad(codigoNovedad);
		rData.setValidada(validada);
		rData.setCosto(costo);
		rData.setTipo(tipo);
		rData.setSintoma(sintoma);
		rData.setModo(modo);
		rData.setCausa(causa);
		rData.setOrden(orden);
		rData.setAviso(aviso);
		rData.setEnviarAviso(enviarAviso);
		rData.setUsuarioUltimaMod(usuarioUltimaMod);
		rData.setFechaUltimaMod(fechaUltimaMod);
		rData.setComentario(comentario);
		rData.setId(id);
		rData.setActiva(activa);
		rData.setRegistrada(true);

		RMDPersistent preferences = RMDDataManager.getInstance().getData();
		preferences.getMapTupleType();
		// Se asigna el status basado en las propiedades mínimas de estado

		List<Boolean> minFields = preferences.getStopMinFields();
		// Status is computed from the minimum-field flags in the persisted preferences, and the
		// validated flag set earlier is then overwritten. A row stays validated only when validar
		// is true and the status equals 4; for example, validar true with status 3 ends as not
		// validated.
		rData.setStatus(minFields);
		boolean isValid = validada
				&& rData.getStatus() == 4;
		rData.setValidada(isValid);

		// Novelties are grouped per codigo_equipo, and the list is created on first use. Because
		// of the id check, the first row seen for an id wins and later rows with that id are
		// dropped. getInt returns 0 for a SQL NULL id, so such rows all share id 0 and only the
		// first is kept.
		if (!importedIndexes.contains(id)) {
			List<IRMDNovelty> rDataList = rDataMap.get(codigo);
			if (rDataList == null) {
				rDataList = new ArrayList<IRMDNovelty>();
				rDataMap.put(codigo, rDataList);
			}
			rDataList.add(rData);
			importedIndexes.add(rData.getId());
		}
	}

	/**
	 * Builds the same novelty as loadSourceData but returns it instead of storing it. Here the
	 * start date passes through PITimeZoneConverter.convertToReal, activa is not read, no status
	 * is computed, and the validated flag comes straight from validar.
	 */
	@Override
	public IRMDNovelty loadSourceDataToExport(ResultSet resultSet)
			throws SQLException {
		Integer id = null;
		Boolean validada = false;
		String codigoNovedad = null;
		Date fechaInicio = null;
		String codigo = "";
		Double costo = 0.0;
		String tipo = Keys.NO_CONFIGURADO;
		String sintoma = Keys.NO_CONFIGURADO;
		String modo = Keys.NO_CONFIGURADO;
		String causa = Keys.NO_CONFIGURADO;
		String orden = Keys.NO_CONFIGURADO;
		String aviso = Keys.NO_CONFIGURADO;
		Boolean enviarAviso = false;
		String usuarioUltimaMod = "";
		Date fechaUltimaMod = null;
		String comentario = "";

		for (int fieldIndex = 0; fieldIndex < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {

			// Campos fijos comunes entre registros
			if (fieldIndex == NoveltyModeManager.getIndexFromKey("Id")) {
				id = resultSet.getInt("id");
			} else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Validar")) {
				validada = resultSet.getBoolean("validar");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Código Detención")) {
				codigoNovedad = resultSet.getString("codigo_novedad");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Fecha Inicio Parada")) {
				fechaInicio = resultSet.getTimestamp("fecha_inicio");
				fechaInicio = PITimeZoneConverter
						.convertToReal(fechaInicio);

			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Codigo Equipo RMES")) {
				String codigoEquipo = resultSet.getString("codigo_equipo");
				codigo = (codigoEquipo != null) ? codigoEquipo : codigo;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Costo")) {
				Double costoDet = resultSet.getDouble("costo");
				costo = (costoDet != null) ? costoDet : costo;
			} else if (fieldIndex == NoveltyModeManager.getIndexFromKey("Tipo")) {
				String tipoD = resultSet.getString("tipo");
				tipo = (tipoD != null) ? tipoD : tipo;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Síntoma")) {
				String sintomaD = resultSet.getString("sintoma");
				sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Modo")) {
				String modoD = resultSet.getString("modo");
				modo = (modoD != null) ? modoD.trim() : modo;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Causa")) {
				String causaD = resultSet.getString("causa");
				causa = (causaD != null) ? causaD.trim() : causa;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Orden")) {
				String ordenD = resultSet.getString("orden");
				orden = (ordenD != null) ? ordenD.trim() : orden;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Aviso")) {
				String avisoString = resultSet.getString("aviso");
				aviso = (avisoString != null) ? avisoString.trim() : aviso;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Enviar como Aviso")) {
				enviarAviso = resultSet.getBoolean("enviar_aviso");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Usuario Última Modificación")) {
				String usuarioString = resultSet.getString("usuario_ultima_mod");
				usuarioUltimaMod = (usuarioString != null) ? usuarioString
						.trim() : usuarioUltimaMod;
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Fecha Última Modificación")) {
				fechaUltimaMod = resultSet.getTimestamp("fecha_ultima_mod");
			} else if (fieldIndex == NoveltyModeManager
					.getIndexFromKey("Comentario")) {
				String comment = resultSet.getString("comentario");
				comentario = (comment != null) ? comment : comentario;
			}
		}
		IRMDNovelty rData = NoveltyModeManager.create(codigo, fechaInicio);
		if(codigoNovedad == null)
			rData.generarCodigoNovedad();
		else
			rData.setCodigoNovedad(codigoNovedad);
		rData.setValidada(validada);
		rData.setCosto(costo);
		rData.setTipo(tipo);
		rData.setSintoma(sintoma);
		rData.setModo(modo);
		rData.setCausa(causa);
		rData.setOrden(orden);
		rData.setAviso(aviso);
		rData.setEnviarAviso(enviarAviso);
		rData.setUsuarioUltimaMod(usuarioUltimaMod);
		rData.setFechaUltimaMod(fechaUltimaMod);
		rData.setComentario(comentario);
		rData.setId(id);
		rData.setRegistrada(true);
		return rData;
	}

	@Override
	public int getSourceCode() {
		return 13;
	}

	/**
	 * Replaces the map that loadSourceData appends to. importedIndexes is left intact, so ids
	 * loaded before the swap are still skipped.
	 */
	@Override
	public void setData(Map<String, List<IRMDNovelty>> rDataMap) {
		this.rDataMap = rDataMap;

	}

	/**
	 * Joins the configured names of fields 0 to NUMBER_OF_FIELDS_REAL - 1 with commas and drops
	 * the trailing ", "; for example, names a and b give "a, b". At least one field is needed,
	 * otherwise substring receives a negative end index.
	 */
	private String getStatementSelect() {
		String stmt = "";
		for (int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++)
			stmt += properties.getFieldName(i) + ", ";
		stmt = stmt.substring(0, stmt.length() - 2);
		return stmt;
	}

	/**
	 * Matches the column configured at field index 2 against the tag set JDBCQueryBuilder builds
	 * from the subsystems, giving "col IN (...)". A NoMappingException from the builder propagates
	 * out of every query method that calls this.
	 */
	private String getStatementWhereTag(NoveltyPropertiesManager properties, List<RMDSubsystem> subsystems) throws NoMappingException {
		String fieldStr = properties.getFieldName(2);
		String strStmt = fieldStr + " IN " + JDBCQueryBuilder.getSetTagValues(0, subsystems);

		return strStmt;
	}

	/**
	 * Wraps both bounds in quotes. For SQL Server they are parsed with CONVERT style 120
	 * (yyyy-mm-dd hh:mi:ss), so the strings must already have that shape; other databases get the
	 * quoted literal as is. The interval is half-open, so a row starting exactly at end belongs to
	 * the next window, not this one.
	 */
	private String getStatementWhereTime(String start, String end) {
		start = "'" + start + "'";
		end = "'" + end + "'";
		
		if(source instanceof WarehouseSourceSQLServer){
			start = "CONVERT(DATETIME, " + start + ", 120)";
			end = "CONVERT(DATETIME, " + end + ", 120)";
		}		
		
		String strStmt = "(" + FIELD_FECHA_INICIO + " >= " + start + " AND "
				+ FIELD_FECHA_INICIO + " <  " + end + ")";
		return strStmt;
	}

	// Si la fecha de inicio es nula se reemplaza por la fecha de cierre
	private String getStatementSelectToExport(String dateClose) {
		String stmt = "";
		for (int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++){		
			// The start-date column becomes a CASE expression aliased fecha_inicio, which is the
			// name loadSourceDataToExport reads. The default form parses dateClose with
			// STR_TO_DATE as day-month-year plus 24-hour time, while the SQL Server form uses
			// CONVERT style 120 (year-month-day), so the expected dateClose layout depends on the
			// source. The SQL Server form leaves out AS before the alias, which that dialect
			// accepts.
			if(i == NoveltyModeManager.getIndexFromKey("Fecha Inicio Parada")){
				String convertedDate ="STR_TO_DATE('"+ dateClose
						+"', '%d-%m-%Y %H:%i:%s')";
				String tmpStmt = "(CASE WHEN " + properties.getFieldName(i)
						+ " IS NULL THEN " + convertedDate + " ELSE "
						+ properties.getFieldName(i) + " END ) AS ";
				
				if (source instanceof WarehouseSourceSQLServer) {
					convertedDate = "CONVERT(DATETIME, '" + dateClose + "', 120)";
					tmpStmt = "(CASE WHEN " + properties.getFieldName(i)
							+ " IS NULL THEN " + convertedDate + " ELSE "
							+ properties.getFieldName(i) + "  END) ";
				}				
				stmt += tmpStmt;
				stmt += "fecha_inicio, ";
			}else{
				stmt += properties.getFieldName(i) + ", ";
			}
		}
		stmt = stmt.substring(0, stmt.length() - 2);
		return stmt;
	}

	/**
	 * Used by buildQueryToExport and buildExportQuery; buildQuery applies no such filter and so
	 * also returns unvalidated rows.
	 */
	private String getValidateFilter() {
		String filter = FIELD_VALIDAR + " = 1";
		return filter;
	}
	
	/**
	 * Applied only in buildExportQuery, so the tuple export skips inactive rows while
	 * buildQueryToExport keeps them.
	 */
	private String getActiveFilter() {
		String filter = FIELD_ACTIVA + " = 1";
		return filter;
	}

	/**
	 * Runs a validated-and-active query over a fixed column list and returns the rows as Tuple
	 * objects keyed by nick, which loadTupleFromDB sets to the codigo_equipo value. Because the
	 * query sorts by start date, each list is in ascending start order. The query object is
	 * initialised with the statement before it is executed.
	 */
	public Map<String, List<Tuple>> extractDataToTuples() throws SQLException,
	NoMappingException, FieldSourceException {
		Map<String, List<Tuple>> tupleMap = new HashMap<String, List<Tuple>>();
		String[] tupleFields = { FIELD_FECHA_INICIO, FIELD_CODIGO_EQUIPO,
				FIELD_CODIGO_EQUIPO, FIELD_TIPO, FIELD_COSTO, FIELD_SINTOMA,
				FIELD_MODO, FIELD_CAUSA, FIELD_ORDEN, FIELD_COMENTARIO };
		String SELECT_STATEMENT = buildExportQuery(tupleFields);
		log.debug("QUERY [" + SELECT_STATEMENT + "]");
		query.initQuery(SELECT_STATEMENT);
		ResultSet resultSetToExport = query.executeQuery(SELECT_STATEMENT);
		Tuple data;
		while (resultSetToExport.next()) {
			data = loadTupleFromDB(resultSetToExport);		
			
			if (tupleMap.containsKey(data.getNickTuple())) {
				tupleMap.get(data.getNickTuple()).add(data);
			} else {
				List<Tuple> tupleList = new ArrayList<Tuple>();
				tupleList.add(data);
				tupleMap.put(data.getNickTuple(), tupleList);
			}
		}
		return tupleMap;
	}	

	/**
	 * Uses the same table and tag filter as the other builders, but selects the given column names
	 * and applies both the validated and the active filter.
	 */
	private String buildExportQuery(String[] fieldList)
			throws NoMappingException {
		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo."
				+ TABLE_NAME
				: TABLE_NAME;
		String FIELDS = "";
		for (int i = 0; i < fieldList.length; i++)
			FIELDS += fieldList[i] + ", ";
		FIELDS = FIELDS.substring(0, FIELDS.length() - 2);
		String TAG_FILTER = getStatementWhereTag(properties, subsystems);
		String VALIDATE_FILTER = getValidateFilter();
		String ACTIVE_FILTER = getActiveFilter();
		String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;

		String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "."
				+ tableName + " WHERE " + TAG_FILTER + " AND " + VALIDATE_FILTER
				+ " AND " + ACTIVE_FILTER + " ORDER BY " + FIELDS_TO_SORT;
		return strQuery;
	}
	
	
	/**
	 * Maps one export row to a Tuple that starts at the row's start date, with
	 * ARMDNovelty.DURATION_DEFAULT as its duration. Columns are read by the FIELD_ constants
	 * listed in extractDataToTuples. Unconfigured mode, cause and order become "-1" rather than
	 * NO_CONFIGURADO.
	 */
	private Tuple loadTupleFromDB(ResultSet resultSet) throws SQLException {
		boolean allSet = true;
		Date fechaInicio = null;
		Date fechaTermino = null;
		String codigo = "";
		Double costo = 0.0;
		String tipo = Keys.NO_CONFIGURADO;
		String sintoma = Keys.NO_CONFIGURADO;
		String modo = Keys.NO_CONFIGURADO;
		String causa = Keys.NO_CONFIGURADO;
		String orden = Keys.NO_CONFIGURADO;
		String comentario = "";

		// Procesar Fecha de Inicio
		fechaInicio = resultSet.getTimestamp(FIELD_FECHA_INICIO);

		// setTime throws on a null start date, so every exported row needs one.
		Calendar cal = Calendar.getInstance();
		cal.setTime(fechaInicio);
		cal.add(Calendar.SECOND, 1);		
		fechaTermino = cal.getTime();

		// Inicializacion de tupla con valores minimos
		Tuple data = new Tuple(fechaInicio, ARMDNovelty.DURATION_DEFAULT);

		String codigoEquipo = resultSet.getString(FIELD_CODIGO_EQUIPO);
		codigo = (codigoEquipo != null) ? codigoEquipo : codigo;
		data.setNickTuple(codigo);

		// Procesar Costo
		Double costoDet = resultSet.getDouble(FIELD_COSTO);
		costo = (costoDet != null) ? costoDet : costo;
		data.setCost(costo);

		// Procesar tipo
		String tipoD = resultSet.getString(FIELD_TIPO);
		tipo = (tipoD != null) ? tipoD : tipo;
		// The tuple type is parsed only when tipo holds a configured value; otherwise setTupleType
		// is never called.
		if (!tipo.equals(Keys.NO_CONFIGURADO)) {
			TupleType tt = TupleType.parse(tipo);
			data.setTupleType(tt);
		}
		
		// Procesar Sintoma
		String sintomaD = resultSet.getString(FIELD_SINTOMA);
		sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;
		if (sintoma.equals(Keys.NO_CONFIGURADO)) {
			sintoma = "-1";
		}

		// Procesar Modo
		String modoD = resultSet.getString(FIELD_MODO);
		modo = (modoD != null) ? modoD.trim() : modo;
		if (modo.equals(Keys.NO_CONFIGURADO)) {
			modo = "-1";
		}
		data.setFailureModeId(modo);

		// Procesar Causa
		String causaD = resultSet.getString(FIELD_CAUSA);
		causa = (causaD != null) ? causaD.trim() : causa;
		if (causa.equals(Keys.NO_CONFIGURADO)) {
			causa = "-1";
		}
		data.setCauseId(causa);


		// Procesar Orden
		String ordenD = resultSet.getString(FIELD_ORDEN);
		orden = (ordenD != null) ? ordenD.trim() : orden;
		// An empty order string is treated like an unconfigured one, unlike mode and cause, where
		// an empty value is passed through unchanged.
		if (orden.equals(Keys.NO_CONFIGURADO) || orden.equals("")) {
			orden = "-1";
		}
		data.setOrder(orden);

		// Procesar Comentario
		String comment = resultSet.getString(FIELD_COMENTARIO);
		comentario = (comment != null) ? comment : comentario;
		data.setComment(comentario);

		return data;
	}

}
