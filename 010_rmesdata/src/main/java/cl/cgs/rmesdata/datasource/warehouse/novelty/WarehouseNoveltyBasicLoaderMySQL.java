/*
 * Writes novelty records, grouped per machine, into one MySQL table as a batched upsert, then
 * deletes table rows whose previously imported ids were not sent again. buildQuery produces the
 * parameterized INSERT ... ON DUPLICATE KEY UPDATE statement that the inherited query object runs.
 * loadData binds each novelty to that statement, executes the batch and commits, and may then
 * point the same query object at a DELETE statement. updatedIndexes is rebuilt on every loadData
 * call and compared with importedIndexes, the ids given at construction, to choose which rows to
 * delete.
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
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WarehouseNoveltyBasicLoaderMySQL extends ANoveltyBasicLoader{
	
	private static final PluginLogger log = PluginServices.getLogger(WarehouseNoveltyBasicLoaderMySQL.class);
	
	/**
	 * Ids of the rows read on import. When null, loadData never deletes anything.
	 */
	private List<Integer> importedIndexes;
	/**
	 * Ids of existing novelties sent in the current load. loadData fills this list and the delete
	 * step reads it.
	 */
	private List<Integer> updatedIndexes = new ArrayList<>();
	
	public WarehouseNoveltyBasicLoaderMySQL(ISource dataSource, Map<String, List<IRMDNovelty>> rDataMap, List<Integer> importedIndexes) {
		super(dataSource, rDataMap);
		this.importedIndexes = importedIndexes;
	}

	@Override
	public String buildQuery() {
				
		// One placeholder per real field: with three fields the loop yields "(?, ?, ?, ", and
		// trimming the last two characters before adding ")" gives "(?, ?, ?)". The statement has
		// no column list, so placeholders fill the table's columns in declared order, and
		// loadData's bind positions 1 to 17 must follow that order.
		String VALUES_LIST = "(";
		for(int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			VALUES_LIST = VALUES_LIST + "?, ";
		}
		VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length() - 2);
		VALUES_LIST = VALUES_LIST + ")";
		
		String UPDATE_VALUES_LIST = getUpDateValueList();
		
		String strQuery = "INSERT INTO " + SCHEMA_NAME + "." + TABLE_NAME + " VALUES " + VALUES_LIST +
							" ON DUPLICATE KEY UPDATE " + UPDATE_VALUES_LIST ;
		
		return strQuery;
	}
	
	/**
	 * Builds "name =  VALUES(name)" for every field, joined by ", ", so on a key clash each column
	 * is overwritten with the incoming value. A single field a gives "a =  VALUES(a)".
	 */
	private String getUpDateValueList() {
		String UPDATE_VALUES_LIST = "";
		for(int i = 0; i < NoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++) {
			UPDATE_VALUES_LIST = UPDATE_VALUES_LIST + properties.getFieldName(i) + " =  VALUES(" 
						+ properties.getFieldName(i) + "), ";
		}
		UPDATE_VALUES_LIST = UPDATE_VALUES_LIST.substring(0, UPDATE_VALUES_LIST.length() - 2);
		return UPDATE_VALUES_LIST;
	}
	
	private String getIfClause(int field) {
		int i = NoveltyModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion);
		String whereValues = "IF(" + properties.getFieldName(i) + " < VALUES(" + properties.getFieldName(i) + ")";
		if(field == NoveltyModeManager.getIndexFromKey(Keys.Fecha_Termino_Parada)) {
			whereValues = "IF(" + properties.getFieldName(i) + " <= VALUES(" + properties.getFieldName(i) + ")";
		}
		return whereValues;
	}
	
	@Override
	public int[] loadData() throws SQLException, RMESMinFieldsException {
		
		// Cleared first so that ids from an earlier call cannot count as sent and hide rows that
		// should be deleted.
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
					// Only ids other than NEW_NOVELTY_NOT_INCLUDED_CODE are recorded, so
					// getIndexesToDelete keeps exactly those rows.
					int id = novelty.getId();
					if(id != ARMDNovelty.NEW_NOVELTY_NOT_INCLUDED_CODE) {
						query.setIntQuery(16, id);
						updatedIndexes.add(id);
					} else {
						// A new novelty has no table id, so parameter 16 is bound as SQL null.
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
    	
    	// Runs only when importedIndexes is set and fewer ids were sent than were imported.
    	// Re-initialising query with the DELETE means it no longer holds the upsert statement
    	// afterwards.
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
	
	
	
	private boolean hasBeenTuplesDeleted() {
		return ((importedIndexes != null) && (updatedIndexes.size() < importedIndexes.size()));
	}
	
	private String builtDeleteQuery() {
		List<Integer> deletedIndexes = getIndexesToDelete();
		String DELETE_ID_LIST = getDeleteIdList(deletedIndexes);
		String strQuery = "DELETE FROM " + SCHEMA_NAME + "." + TABLE_NAME + " WHERE " + FIELD_ID + " IN " + DELETE_ID_LIST; 
		return strQuery;
	}
	
	/**
	 * Example: imported [4, 7, 9] and updated [4, 9] leave [7], giving "... WHERE id IN (7)".
	 */
	private List<Integer> getIndexesToDelete() {
		List<Integer> deletedIndexes = new ArrayList<>(importedIndexes);
		deletedIndexes.removeAll(updatedIndexes);
		return deletedIndexes;
	}
	
	/**
	 * Needs at least one id, because the trim removes the trailing ", " of the last entry: [4, 7]
	 * becomes "(4, 7)".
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
	
	/**
	 * A novelty qualifies only with a non-null start timestamp and a non-null, non-empty equipment
	 * code.
	 */
	private boolean hasMinRMESFields(IRMDNovelty novelty) {
		return ((novelty.getFechaInicio() != null && (novelty.getCodigoEquipo() != null) &&
				(!novelty.getCodigoEquipo().equals(""))));
	}

	@Override
	public void setData(Map<String, List<IRMDNovelty>> rDataMap) {
		this.rDataMap = rDataMap;
	}

	@Override
	public int getSourceCode() {
		return 13;
	}
	

}
