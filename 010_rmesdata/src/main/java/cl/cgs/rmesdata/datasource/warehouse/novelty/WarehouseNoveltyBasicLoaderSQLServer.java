/*
 * Writes novelty records, grouped per machine, into a SQL Server table through one parameterized
 * MERGE statement run as a batch, then deletes rows whose previously imported ids were not sent
 * again. buildQuery puts the statement together from helpers that each emit one clause from the
 * same ordered field list: the single-row source, the insert, the guarded update and an optional
 * OUTPUT into a historic table. loadData binds every novelty in that field order, executes and
 * commits the batch, and then may point the same query object at a DELETE. updatedIndexes, rebuilt
 * on each call, is compared with the constructor's importedIndexes to choose the deleted ids.
 */
package cl.cgs.rmesdata.datasource.warehouse.novelty;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.load.warehouse.novelty.ANoveltyBasicLoader;
import cl.cgs.rmesdata.transform.core.data.novelty.ARMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WarehouseNoveltyBasicLoaderSQLServer extends ANoveltyBasicLoader{
	
	private static final PluginLogger log = PluginServices.getLogger(WarehouseNoveltyBasicLoaderSQLServer.class);
	
	/**
	 * Ids of the rows read on import. When null, loadData never deletes anything.
	 */
	private List<Integer> importedIndexes;
	/**
	 * Ids of existing novelties sent in the current load. loadData refills this list on every
	 * call.
	 */
	private List<Integer> updatedIndexes = new ArrayList<>();

	public WarehouseNoveltyBasicLoaderSQLServer(ISource dataSource, Map<String, List<IRMDNovelty>> rDataMap, List<Integer> importedIndexes) {
		super(dataSource, rDataMap);
		this.importedIndexes = importedIndexes;
	}

	@Override
	public String buildQuery() {
		
		String DUMMY_TABLE = getDummyTableValues();
		String INSERT_VALUES = getInsertValues();
		String UPDATE_VALUES = getUpdateValues();
		String WHERE_VALUES = getWhereValues();
		String HISTORIC_QUERY = getHistoricQuery(); 
		
		// Target T is matched with the single-row source S on id. Unmatched rows are inserted, and
		// matched rows are updated only when WHERE_VALUES holds. INSERT_VALUES ends with a space,
		// which keeps "WHEN" separate, and HISTORIC_QUERY begins with one.
		String strQuery = "MERGE INTO " +  SCHEMA_NAME + ".dbo." + TABLE_NAME + " T USING (" +
								DUMMY_TABLE + ") S ON (T.id = S.id) WHEN NOT MATCHED THEN INSERT " + INSERT_VALUES + 
								"WHEN MATCHED AND " + WHERE_VALUES + " THEN UPDATE SET " + UPDATE_VALUES + HISTORIC_QUERY + ";";
		return strQuery;
	}
	
	private String getHistoricQuery() {
		// Built with 13, the same value getSourceCode returns.
		HistoricNoveltyPropertiesManager historicProperties = new HistoricNoveltyPropertiesManager(13);
		
		// When history is disabled this returns an empty string, so the statement ends right after
		// the SET list.
		if(HistoricNoveltyPropertiesManager.historicEnabled()) {
			String historicStr = " OUTPUT ";
			// Produces " OUTPUT  inserted.f0,  inserted.f1, ... inserted.id  INTO
			// schema.dbo.historic". In a MERGE, inserted holds each row as written, so every
			// inserted or updated row is also copied to the historic table.
			for(int i = 0; i < HistoricNoveltyModeManager.NUMBER_OF_FIELDS_TO_BE_INSERTED; i++) {
				historicStr = historicStr + " inserted." + historicProperties.getFieldName(i) + ", ";
			}
			historicStr = historicStr + " inserted.id ";
			historicStr = historicStr + " INTO " + SCHEMA_NAME + ".dbo." + HISTORIC_TABLE_NAME; 
			return historicStr;
		}
		return "";
	}
	
	private String getDummyTableValues() {
		// With three fields this gives "SELECT * FROM (VALUES(?, ?, ?)) Dummy(a, b, c)", one
		// source row per batch entry.
		String dummyValues = "SELECT * FROM (VALUES(";
		for(int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			dummyValues = dummyValues + "?, ";
		}
		dummyValues = dummyValues.substring(0, dummyValues.length() - 2);
		dummyValues = dummyValues + ")) ";
		dummyValues = dummyValues +  getDummyTable();
		
		return dummyValues;
	}
	
	/**
	 * The alias names the VALUES columns after the real fields so that S.name resolves. The order
	 * must match the placeholders and loadData's bind positions.
	 */
	private String getDummyTable() {
		String dummyParameters = "Dummy(";
		for(int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			dummyParameters = dummyParameters + properties.getFieldName(i) + ", ";
		}
		dummyParameters = dummyParameters.substring(0, dummyParameters.length() - 2);
		dummyParameters = dummyParameters + ")";
		return dummyParameters;
	}
	
	/**
	 * The Id field is skipped in both lists, so inserted rows take no id from the source. Fields
	 * a, Id, b give "(a, b) VALUES (S.a, S.b) ".
	 */
	private String getInsertValues() {
		String insertValues = "(";
		for(int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			if(i != NoveltyModeManager.getIndexFromKey("Id"))
				insertValues = insertValues + properties.getFieldName(i) + ", ";
		}
		insertValues = insertValues.substring(0, insertValues.length() - 2);
		insertValues = insertValues + ") VALUES (";
		
		for(int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			if(i != NoveltyModeManager.getIndexFromKey("Id"))
				insertValues = insertValues + "S." + properties.getFieldName(i) + ", ";
		}
		insertValues = insertValues.substring(0, insertValues.length() - 2);
		insertValues = insertValues + ") ";
		
		return insertValues;
	}
	
	/**
	 * Id is left out because it is the match key. Fields a, Id, b give "T.a = S.a, T.b = S.b".
	 */
	private String getUpdateValues() {
		String updateValues = "";
		for(int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			if(i != NoveltyModeManager.getIndexFromKey("Id")) {
				updateValues = updateValues + "T." + properties.getFieldName(i) + " = S." + properties.getFieldName(i) + ", ";
			}
		}
		updateValues = updateValues.substring(0, updateValues.length() - 2);
		return updateValues;
	}
	
	private String getWhereValues() {
		// The source's bound timestamp is cast to DATETIME before comparing. The comparison is
		// strict, so an incoming row with an equal or older value leaves the matched row
		// untouched.
		int i = NoveltyModeManager.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n");
		String whereValues = "(T." + properties.getFieldName(i) + " < CAST(S." + properties.getFieldName(i) + " AS DATETIME)) ";
		return whereValues;
	}

	@Override
	public int[] loadData() throws SQLException, RMESMinFieldsException {
		// Cleared first so that ids from an earlier call cannot hide rows that should be deleted.
		updatedIndexes.clear();
		
		Set<Map.Entry<String, List<IRMDNovelty>>> entrySet = rDataMap.entrySet();
		  
    	Iterator<Map.Entry<String, List<IRMDNovelty>>> iMachine = entrySet.iterator();
    	
    	while(iMachine.hasNext()) {
    		List<IRMDNovelty> list = iMachine.next().getValue();
    		Iterator iNovelty = list.listIterator();
    		while(iNovelty.hasNext()) {
    			IRMDNovelty novelty = (IRMDNovelty) iNovelty.next();
    			// A missing start timestamp or an empty equipment code aborts the whole call
    			// before executeBatch runs.
    			if(!hasMinRMESFields(novelty)) {
					throw new RMESMinFieldsException(Keys.get("Existen_detenciones_que_no_poseen_los_campos_minimos"));
				} else {
					
					if(novelty.getTipo().equals(Keys.NO_CONFIGURADO)) {
						novelty.setTipo(TupleType.DNC.getName());
					}
					
					query.setIntQuery(1, novelty.isValidada() ? 1 : 0);
					query.setTimeStampQuery(2, novelty.getFechaInicio());
					query.setStringQuery(3, novelty.getCodigoEquipo());
					query.setStringQuery(4, novelty.getTipo());
					query.setStringQuery(5, novelty.getModo());
					query.setStringQuery(6, novelty.getCausa());
					query.setStringQuery(7, novelty.getSintoma());
					query.setIntQuery(8, novelty.getEnviarAviso() ? 1 : 0);
					query.setStringQuery(9, novelty.getAviso());
					query.setStringQuery(10, novelty.getOrden());
					query.setDoubleQuery(11, novelty.getCosto());
					query.setStringQuery(12, novelty.getUsuarioUltimaMod());
					query.setTimeStampQuery(13, novelty.getFechaUltimaMod());
					query.setStringQuery(14, novelty.getComentario());
					query.setStringQuery(15, novelty.getCodigoNovedad());
					// Only real table ids are recorded, so getIndexesToDelete keeps exactly those
					// rows.
					int id = novelty.getId();
					if(id != ARMDNovelty.NEW_NOVELTY_NOT_INCLUDED_CODE) {
						query.setIntQuery(16, id);
						updatedIndexes.add(id);
					} else {
						// A SQL null id never equals T.id, so a new novelty always takes the NOT
						// MATCHED insert branch.
						query.setStringQuery(16, null);
					}
					query.setIntQuery(17, novelty.isActiva() ? 1 : 0);
					
					query.addBatch();
				}
    		}
    	}
    	// The batch runs and commits before the delete step, which by then sees updatedIndexes
    	// complete.
    	int[] resultadoBatch = query.executeBatch();
    	query.commit();
    	query.clearBatch();
    	
    	/**
    	 * SE BORRAN DATOS
    	 */
    	
    	int eliminadas = 0;
    	
    	// Runs only when importedIndexes is set and fewer ids were sent than imported. The query
    	// object afterwards holds the DELETE instead of the MERGE.
    	if(hasBeenTuplesDeleted()) {
    		String DELETE_QUERY = builtDeleteQuery();
    		query.initQuery(DELETE_QUERY);
    		eliminadas = query.executeUpdate(DELETE_QUERY);
    	}
    	
    	int agregadas = query.getAgregadas(resultadoBatch);
    	int actualizadas = query.getActualizadas(resultadoBatch);
    	
    	// Counts in the order added, updated, deleted; query derives the first two from the batch
    	// results.
    	return new int[] {agregadas, actualizadas, eliminadas};	
	}
	
	private boolean hasMinRMESFields(IRMDNovelty novelty) {
		return ((novelty.getFechaInicio() != null && (novelty.getCodigoEquipo() != null) &&
				(!novelty.getCodigoEquipo().equals(""))));
	}
	
	private boolean hasBeenTuplesDeleted() {
		return ((importedIndexes != null) && (updatedIndexes.size() < importedIndexes.size()));
	}
	
	private String builtDeleteQuery() {
		List<Integer> deletedIndexes = getIndexesToDelete();
		String DELETE_ID_LIST = getDeleteIdList(deletedIndexes);
		// The table is addressed through the dbo schema, as in the MERGE.
		String strQuery = "DELETE FROM " + SCHEMA_NAME + ".dbo." + TABLE_NAME + " WHERE " + FIELD_ID + " IN " + DELETE_ID_LIST; 
		return strQuery;
	}
	
	/**
	 * Example: imported [4, 7, 9] and updated [4, 9] leave [7], which is deleted.
	 */
	private List<Integer> getIndexesToDelete() {
		List<Integer> deletedIndexes = new ArrayList<>(importedIndexes);
		deletedIndexes.removeAll(updatedIndexes);
		return deletedIndexes;
	}
	
	/**
	 * Needs at least one id, because the trim removes the trailing ", ": [4, 7] becomes "(4, 7)".
	 */
	private String getDeleteIdList(List<Integer> idList) {
		String str = "(";
	
		Iterator<Integer> it = idList.listIterator();
		while(it.hasNext()) {
			Integer index = it.next();
			str = str + index.toString() + ", ";
		}
		str = str.substring(0, str.length() - 2);
		str = str + ")";
		
		return str;
	}
	
	@Override
	public int getSourceCode() {
		return 13;
	}

	@Override
	public void setData(Map<String, List<IRMDNovelty>> stopMap) {
		this.rDataMap = stopMap;
	}

	
	

}
