/*
 * Upserts stop records from a map of stop lists into a SQL Server warehouse table through one
 * batched MERGE statement. buildQuery assembles that statement from the configured field names,
 * with an optional OUTPUT clause that copies each written row into a historic table. loadData
 * checks and adjusts each stop, binds one 24-parameter row per stop to the inherited query, then
 * executes, commits and clears the batch. It returns counts of added, updated and deleted rows.
 * Ids of existing stops bound during a run gather in updatedIndexes, and the delete helpers
 * compare them against importedIndexes.
 */
package cl.cgs.rmesdata.datasource.warehouse.stops;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.load.warehouse.stops.AStopBasicLoader;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WarehouseStopBasicLoaderSQLServer extends AStopBasicLoader {
	private static final PluginLogger log = PluginServices
			.getLogger(WarehouseStopBasicLoaderSQLServer.class);
	/**
	 * Ids supplied at construction and compared against updatedIndexes; may be null, in which case
	 * hasBeenTuplesDeleted returns false.
	 */
	private List<Integer> importedIndexes;
	/**
	 * Ids of already-stored stops bound in the current loadData run. It is cleared at the start of
	 * each run.
	 */
	private List<Integer> updatedIndexes;
	private String insertQuery = "";


	public WarehouseStopBasicLoaderSQLServer(ISource dataSource,
			Map<String, List<IRMDStop>> rDataMap, List<Integer> importedIndexes) {
		super(dataSource, rDataMap);
		this.updatedIndexes = new ArrayList<Integer>();
		this.importedIndexes = importedIndexes;
	}


	@Override
	public String buildQuery() {

		// The source rows come from a VALUES list of placeholders. A target row matches a source
		// row when field 22 is equal; unmatched rows are inserted without Id, and matched rows are
		// updated only when the where condition holds.
		String DUMMY_TABLE = getDummyTableValues();
		String INSERT_VALUES = getInsertValues();
		String UPDATE_VALUES = getUpdateValues();
		String WHERE_VALUES = getWhereValues();
		String HISTORIC_QUERY = getHistoricQuery();

		String strQuery = getMergeCodeCondition();
		strQuery = "MERGE INTO " + SCHEMA_NAME + ".dbo." + TABLE_NAME + " T"
				+ " USING (" + DUMMY_TABLE + ") S ON (T."+ properties.getFieldName(22) + " = S." + properties.getFieldName(22) +")"
				+ " WHEN NOT MATCHED THEN INSERT " + INSERT_VALUES 
				+ "WHEN MATCHED AND (" + WHERE_VALUES 
				+ ") THEN UPDATE SET " + UPDATE_VALUES
				+ HISTORIC_QUERY
				+ ";";
		return strQuery;
	}
	
	/**
	 * Returns an empty string when history is off. Otherwise it returns an OUTPUT clause that
	 * copies the first NUMBER_OF_FIELDS_TO_BE_INSERTED historic fields plus id of every row the
	 * MERGE inserts or updates into the historic table.
	 */
	private String getHistoricQuery(){
		HistoricStopPropertiesManager historicProperties = new HistoricStopPropertiesManager(13);
		
		if (HistoricStopPropertiesManager.historicEnabled()) {
			String historicStr = " OUTPUT ";
			for (int i = 0; i < HistoricStopModeManager.NUMBER_OF_FIELDS_TO_BE_INSERTED; i++) {
				historicStr += " inserted."+historicProperties.getFieldName(i) + ", ";
			}
			historicStr += " inserted.id ";
			historicStr += " INTO " + SCHEMA_NAME + ".dbo." + HISTORIC_TABLE_NAME;
			
			return historicStr;
		} else
			return "";
	}

	/**
	 * Builds one placeholder per field. With three fields, for example, it gives "SELECT * FROM
	 * (VALUES(?, ?, ?)) Dummy(a, b, c)". The parameters bound in loadData fill these placeholders
	 * in order, so their count and order must line up with the field order.
	 */
	private String getDummyTableValues() {
		String dummyValues = "SELECT * FROM (VALUES(";
		for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			dummyValues += "?, ";
		}
		// Drops the trailing ", " left by the loop; this assumes at least one field.
		dummyValues = dummyValues.substring(0, dummyValues.length() - 2);
		dummyValues += ")) ";
		dummyValues += getDummyTable();

		return dummyValues;
	}

	/**
	 * Sets every field except Id from the source row, so a matched row keeps its stored Id.
	 */
	private String getUpdateValues() {
		String updateValues = "";
		for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			if (i != StopModeManager.getIndexFromKey("Id"))
				updateValues += "T." + properties.getFieldName(i) + " = S."
						+ properties.getFieldName(i) + ", ";
		}
		updateValues = updateValues.substring(0, updateValues.length() - 2);

		return updateValues;
	}

	/**
	 * Update only when some compared field differs and the target is not newer. The target must
	 * hold an older last-modified date than the source, or both dates are null, or the target date
	 * is null while the source has a last-modified user. The source date is cast to DATETIME
	 * because it arrives as a bound parameter.
	 */
	private String getWhereValues() {

		int i = StopModeManager
				.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n");
		int j = StopModeManager
				.getIndexFromKey("Usuario \u00daltima Modificaci\u00f3n");
		String whereValues = " " + getUpdateCondition() + " AND ((T."
				+ properties.getFieldName(i) + " < CAST(S."
				+ properties.getFieldName(i) + " AS DATETIME)) ";
		whereValues += "OR (T." + properties.getFieldName(i) + " is null AND S."
				+ properties.getFieldName(i) + " is null)";
		whereValues += " OR ((T." + properties.getFieldName(i) + " is null) AND (S."
				+ properties.getFieldName(j) + " is not null))";

		whereValues += ")";
		return whereValues;
	}

	/**
	 * Builds "(f1, f2, ...) VALUES (S.f1, S.f2, ...)" over all fields except Id, taking the values
	 * from the Dummy source row.
	 */
	private String getInsertValues() {
		String insertValues = "("; 
		for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			if (i != StopModeManager.getIndexFromKey("Id")) {
				insertValues += properties.getFieldName(i) + ", ";
			}
		}
		insertValues = insertValues.substring(0, insertValues.length() - 2);
		insertValues += ") VALUES (";
		
		for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			if (i != StopModeManager.getIndexFromKey("Id")){
				insertValues += "S." + properties.getFieldName(i) + ", ";
			}
		}

		insertValues = insertValues.substring(0, insertValues.length() - 2);
		insertValues += ") ";

		return insertValues;
	}

	/**
	 * Names the VALUES columns so they can be addressed as S.<field> elsewhere in the statement.
	 */
	private String getDummyTable() {
		String dummyParameters = "Dummy(";
		for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			dummyParameters += properties.getFieldName(i) + ", ";
		}
		dummyParameters = dummyParameters.substring(0,
				dummyParameters.length() - 2);
		dummyParameters += ")";

		return dummyParameters;
	}

	private String getMergeCodeCondition() {
		String condition = "(T."
				+ properties.getFieldName(21)
				+ " = S."
				+ properties.getFieldName(21)
				+ ")";

		return condition;
	}

	/**
	 * ORs one inequality test per field, skipping the fields whose names equal those at indexes
	 * 21, 15 and 14.
	 */
	private String getUpdateCondition() {
		String condition = "(";
		for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			if (!(properties.getFieldName(i)
					.equals(properties.getFieldName(21)))
					&& !(properties.getFieldName(i).equals(properties
							.getFieldName(15)))
					&& !(properties.getFieldName(i).equals(properties
							.getFieldName(14)))) {
				condition += "( T." + properties.getFieldName(i) + " != S."
						+ properties.getFieldName(i) + ")";
				if (i != StopModeManager.NUMBER_OF_FIELDS_REAL - 1)
					condition += " OR ";
			}
		}
		// A SQL != against NULL is never true, so this extra test catches a target field 2 that is
		// null while the source has a value.
		condition += " OR( T." + properties.getFieldName(2) + " is null AND S."
				+ properties.getFieldName(2) + " is not null))";
		return condition;
	}

	/**
	 * The min-fields exception is thrown before executeBatch is reached. Because the deletion
	 * count is always 0 here, the returned array is {added, updated, 0}.
	 */
	@Override
	public int[] loadData() throws SQLException, RMESMinFieldsException {

		this.updatedIndexes.clear();
		Set<Map.Entry<String, List<IRMDStop>>> entrySet = this.rDataMap.entrySet();
		Iterator<Map.Entry<String, List<IRMDStop>>> iMachine = entrySet
				.iterator();
		while (iMachine.hasNext()) {
			Map.Entry<String, List<IRMDStop>> entry = iMachine.next();
			List<IRMDStop> list = entry.getValue();
			Iterator iStop = list.listIterator();
			while (iStop.hasNext()) {
				IRMDStop stop = (IRMDStop) iStop.next();

				if (!hasMinRMESFields(stop)) {
					log.info("No posee Campos mimimos");
					throw new RMESMinFieldsException(
							Keys.get("Existen_detenciones_que_no_poseen_los_campos_minimos"));
				}
				// Stops whose end is not after their start are skipped, not loaded. For example, a
				// stop starting and ending at the same instant has duration 0 and is skipped.
				if (stop.getFechaTerminoDetencion().compareTo(
						stop.getFechaInicioDetencion()) <= 0) {
					log.info("WarehouseLoader: Detencion con duracion negativa, excluyendo: "
							+ stop.getCodigoDetencion());
					continue;
				}
				// The duration check runs first, so an open stop still needs an end date to pass
				// it. That date is then cleared before binding.
				if (stop.isAbierta())
					stop.setFechaTerminoDetencion(null);

				RMDDataManager rDataManager = RMDDataManager.getInstance();
				Map<String, RMDConfiguration> configurations = rDataManager
						.getData().getConfigurations();
				RMDConfiguration configuration = configurations.get("PLANTA");
				Map<String, Double> filters = configuration.getFilters();
				boolean DNCActive = FilterManager
						.getBooleanFromDouble(filters.get("AdvancedEnableDNC"));

				// When the plant configuration enables DNC, an unconfigured stop is retyped as
				// DNC. Its last modification is refreshed only if AdvancedDNCUserUpdate is also
				// on.
				if (DNCActive && stop.getTipoDetencion().equals(Keys.NO_CONFIGURADO)){
					stop.setTipoDetencion(TupleType.DNC.getName());
					boolean DNCUserUpdate = FilterManager
							.getBooleanFromDouble(filters.get("AdvancedDNCUserUpdate"));
					if (DNCUserUpdate)
						stop.updateUltimaModificacion(true);
				}
					

				// An empty user becomes null so the MERGE condition's "is not null" test on the
				// user field treats it as absent.
				if(stop.getUsuarioUltimaMod() != null && stop.getUsuarioUltimaMod().equals(""))
					stop.setUsuarioUltimaMod(null);
				
				// A user-modified stop that is neither DNC nor DAC always gets its last
				// modification refreshed. Every other stop gets it only when DNC overwriting is
				// enabled.
				if (!stop.getTipoDetencion().equals(TupleType.DNC.getName()) && !stop.getTipoDetencion().equals(TupleType.DAC.getName())
						&& stop.isUserModified()) {
					stop.updateUltimaModificacion(true);
				} else {
					if(rDataManager.getData().isSobreescrituraDNC())
					stop.updateUltimaModificacion(true);
				}

				query.setIntQuery(1, (stop.isValidada() ? 1 : 0));
				query.setTimeStampQuery(2, PITimeZoneConverter.convertToServer(stop
						.getFechaInicioDetencion()));
				query.setTimeStampQuery(3, PITimeZoneConverter.convertToServer(stop
						.getFechaTerminoDetencion()));
				query.setLongQuery(4, stop.getDuracionDetencion());
				query.setStringQuery(5, stop.getCodigoEquipo());
				query.setStringQuery(6, stop.getDestinoFinal());
				query.setDoubleQuery(7, stop.getCostoDetencion());
				query.setStringQuery(8, stop.getTipoDetencion());
				query.setStringQuery(9, stop.getSintomaFalla());
				query.setStringQuery(10, stop.getModoFalla());
				query.setStringQuery(11, stop.getCausaFalla());
				query.setStringQuery(12, stop.getOrden());
				query.setStringQuery(13, stop.getAviso());
				query.setIntQuery(14, (stop.getEnviarAviso() ? 1 : 0));
				query.setStringQuery(15, stop.getUsuarioUltimaMod());
				query.setTimeStampQuery(16, stop.getFechaUltimaMod());
				query.setIntQuery(17, (stop.getDetieneSistema() ? 1 : 0));
				query.setStringQuery(18, stop.getComentario());

				query.setLongQuery(19, stop.getTiemposMantenimiento()[0]);
				query.setLongQuery(20, stop.getTiemposMantenimiento()[1]);
				query.setLongQuery(21, stop.getTiemposMantenimiento()[2]);
				query.setStringQuery(22, stop.getCodigoDetencion());
				
				// Stops that already have an id bind it and are recorded as updated. New stops
				// bind a null id instead.
				int id = stop.getId();
				if (id != ARMDStop.NEW_STOP_NOT_INCLUDED_CODE) {
					query.setIntQuery(23, id);
					this.updatedIndexes.add(id);
				} else {		
					query.setStringQuery(23, null);
				}
				query.setIntQuery(24, (stop.isActiva()?1:0));
				query.addBatch();
			}
		}
		 // The whole batch is executed, committed and cleared together. The added and updated
		 // counts are then derived from the per-statement results.
		 int[] resultadoBatch = query.executeBatch();
						 query.commit();
						 query.clearBatch();
			int eliminadas = 0;
			int agregadas = query.getAgregadas(resultadoBatch);
			int actualizadas = query.getActualizadas(resultadoBatch);
			
		return new int[] { agregadas, actualizadas, eliminadas };
	}

	@Override
	public void setData(Map<String, List<IRMDStop>> rDataMap) {
		this.rDataMap = rDataMap;
	}

	@Override
	public int getSourceCode() {
		return 13;
	}

	/**
	 * True when fewer stored ids were bound in the last run than were imported, meaning some
	 * imported stops were not sent.
	 */
	private boolean hasBeenTuplesDeleted() {
		return ((this.importedIndexes != null) && (this.updatedIndexes.size() < this.importedIndexes
				.size()));
	}

	/**
	 * Imported ids minus updated ids. For example, imported [5, 7, 9] with updated [7] gives [5,
	 * 9].
	 */
	private List<Integer> getIndexesToDelete() {
		List<Integer> deletedIndexes = new ArrayList<>(this.importedIndexes);
		deletedIndexes.removeAll(this.updatedIndexes);
		return deletedIndexes;
	}

	/**
	 * Produces "DELETE FROM schema.dbo.table WHERE <id field> IN (5, 9)" for the ids that were
	 * imported but not updated.
	 */
	private String builtDeleteQuery() {
		List<Integer> deletedIndexes = getIndexesToDelete();
		String DELETE_ID_LIST = getDeleteIdList(deletedIndexes);

		String strQuery = "DELETE FROM " + this.SCHEMA_NAME + ".dbo."
				+ this.TABLE_NAME + " WHERE "
				+ this.FIELD_ID + " IN "
				+ DELETE_ID_LIST;

		return strQuery;
	}

	/**
	 * Reuses the MERGE insert column and value lists, so the values refer to S.<field> columns.
	 */
	private String buildInsertQuery() {


		String strQuery = "INSERT INTO " + SCHEMA_NAME + ".dbo." + TABLE_NAME_AUX + " " +getInsertValues();

		return strQuery;
	}

	/**
	 * Needs at least one id: with an empty list the substring end is -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getDeleteIdList(List<Integer> idList) {
		String str = "(";

		Iterator<Integer> it = idList.listIterator();
		while (it.hasNext()) {
			Integer index = it.next();
			str += index.toString() + ", ";
		}
		str = str.substring(0, str.length() - 2);
		str += ")";

		return str;
	}

	/**
	 * A stop is loadable only with a start date and a non-empty equipment code.
	 */
	private boolean hasMinRMESFields(IRMDStop stop) {
		return !(stop.getFechaInicioDetencion() == null
				|| (stop.getCodigoEquipo() == null || stop.getCodigoEquipo()
						.equals("")));
	}
	
	/**
	 * For each non-empty stop code that appears more than once, it deletes every row except the
	 * one with the highest id. For example, code rows with ids 3 and 8 lose id 3.
	 */
	@SuppressWarnings("unused")
	private String cleanDB() {
		String selectDuplicates = "SELECT " + FIELD_ID +" FROM "+SCHEMA_NAME+".dbo."+TABLE_NAME+" t1 "
								+ " join ( SELECT max(" + FIELD_ID+") m_id, "+ FIELD_CODIGO_DETENCION+", count(*) repetidas FROM "+SCHEMA_NAME+".dbo."+TABLE_NAME+" WHERE " 
								+ FIELD_CODIGO_DETENCION + " <>'' GROUP BY "+ FIELD_CODIGO_DETENCION + " "
								+ "HAVING COUNT("+ FIELD_CODIGO_DETENCION+")>1"
								+ ") t2 ON (t1."+ FIELD_CODIGO_DETENCION + " = t2." + FIELD_CODIGO_DETENCION
								+ ") WHERE t1."+ FIELD_ID+" <> t2.m_id";
		String cleanQuery = "DELETE FROM "+SCHEMA_NAME+".dbo."+TABLE_NAME+" WHERE " + FIELD_ID+ " IN (" + selectDuplicates + ")";
		String ClearAll = "DELETE FROM "+TABLE_NAME;
		return cleanQuery;
	}
}
