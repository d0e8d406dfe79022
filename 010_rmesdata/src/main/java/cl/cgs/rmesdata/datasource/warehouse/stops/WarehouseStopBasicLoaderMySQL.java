/*
 * Saves stops, grouped in a map, into a MySQL table with one batched INSERT ... ON DUPLICATE KEY
 * UPDATE; buildQuery lays out its positional parameters and loadData binds them. loadData records
 * the id of every stop that already has one. After committing the batch, it writes history rows
 * when history is enabled, then deletes ids from importedIndexes that were not resubmitted. The
 * saved list keeps batch order, so its positions line up with the batch's per-statement counts,
 * which loadHistoric depends on.
 */
package cl.cgs.rmesdata.datasource.warehouse.stops;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.datasource.warehouse.stops.historic.WarehouseHistoricStopBasicLoaderMySQL;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.load.warehouse.stops.AStopBasicLoader;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * query, properties, source, rDataMap, SCHEMA_NAME, TABLE_NAME and FIELD_ID used below are
 * inherited from AStopBasicLoader.
 */
public class WarehouseStopBasicLoaderMySQL extends AStopBasicLoader {

	private static final PluginLogger log = PluginServices.getLogger(WarehouseStopBasicLoaderMySQL.class);
	
	/**
	 * Ids present before the load; when null, the deletion step never runs.
	 */
	private List<Integer> importedIndexes;
	/**
	 * Ids of already stored stops sent in the current loadData call.
	 */
	private List<Integer> updatedIndexes = new ArrayList<Integer>();
	
	public WarehouseStopBasicLoaderMySQL(ISource dataSource, Map<String, List<IRMDStop>> rDataMap, List<Integer> importedIndexes) {
		super(dataSource, rDataMap);
		this.importedIndexes = importedIndexes;
	}

	@Override
	public String buildQuery() {
		// With NUMBER_OF_FIELDS_REAL of 3, the loop yields "(?, ?, ?, " and the trim gives "(?, ?,
		// ?)". loadData binds positions 1 to 24, so this count and the table's column order must
		// agree with those positions.
		String VALUES_LIST = "(";
		for(int i=0; i<StopModeManager.NUMBER_OF_FIELDS_REAL; i++)
			VALUES_LIST = VALUES_LIST + "?, ";
		VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length()-2);
		VALUES_LIST = VALUES_LIST + ")";

		String UPDATE_VALUES_LIST = this.getUpDateValueList();
		
		// MySQL turns a key collision into an update of every listed column, so a stop with a
		// known id rewrites its stored row.
		String strQuery = "INSERT INTO " + this.SCHEMA_NAME + "." + this.TABLE_NAME + " VALUES " + VALUES_LIST + " ON DUPLICATE KEY UPDATE " + UPDATE_VALUES_LIST;
		
		return strQuery;
	}
	
	/**
	 * For fields a and b this yields "a =  VALUES(a), b =  VALUES(b)", so each column takes the
	 * value the insert would have written.
	 */
	private String getUpDateValueList() {
		String UPDATE_VALUES_LIST = "";
		
		for(int i=0; i<StopModeManager.NUMBER_OF_FIELDS_REAL; i++){
			UPDATE_VALUES_LIST = UPDATE_VALUES_LIST + this.properties.getFieldName(i) + " =  VALUES(" + this.properties.getFieldName(i) + "), ";
		}
		UPDATE_VALUES_LIST = UPDATE_VALUES_LIST.substring(0, UPDATE_VALUES_LIST.length()-2);
		
		return UPDATE_VALUES_LIST;
	}
	
	private String getIfClause(int field){
		
		int i = StopModeManager.getIndexFromKey("Fecha Última Modificación");
		
		String whereValues = "IF(" + properties.getFieldName(i) + " < VALUES(" + properties.getFieldName(i) + ")";
		
		if(field == StopModeManager.getIndexFromKey("Fecha Término Parada"))
			whereValues = "IF(" + properties.getFieldName(i) + " <= VALUES(" + properties.getFieldName(i) + ")";
		
		return whereValues;
	}
	
	@Override
	public int[] loadData() throws SQLException, RMESMinFieldsException {
		// Cleared so that ids from an earlier call do not shield rows from deletion in this one.
		this.updatedIndexes.clear();
		// Collects stops in exactly the order they enter the batch.
		List<IRMDStop> saved = new ArrayList<IRMDStop>();
		
		Set<Map.Entry<String, List<IRMDStop>>> entrySet = this.rDataMap.entrySet();
		Iterator<Map.Entry<String, List<IRMDStop>>> iMachine = entrySet.iterator();
		
		while(iMachine.hasNext()){
			List<IRMDStop> list = iMachine.next().getValue();
			Iterator iStop = list.listIterator();
			
			while(iStop.hasNext()){
				
				IRMDStop stop = (IRMDStop)iStop.next();
				
				// The exception is thrown before executeBatch, so no row from this call is
				// written.
				if(!this.hasMinRMESFields(stop))
					throw new RMESMinFieldsException(Keys.get("Existen_detenciones_que_no_poseen_los_campos_minimos"));
				
				// An open stop is stored with a NULL end date, whatever end date it carried.
				if(stop.isAbierta())
					stop.setFechaTerminoDetencion(null);
				
				if(stop.getTipoDetencion().equals(Keys.NO_CONFIGURADO))
					stop.setTipoDetencion(TupleType.DNC.getName());
				
				this.query.setIntQuery(1, (stop.isValidada() ? 1 : 0 ));
				this.query.setTimeStampQuery(2, PITimeZoneConverter.convertToServer(stop.getFechaInicioDetencion()));
				this.query.setTimeStampQuery(3, PITimeZoneConverter.convertToServer(stop.getFechaTerminoDetencion()));
				this.query.setLongQuery(4, stop.getDuracionDetencion());
				this.query.setStringQuery(5, stop.getCodigoEquipo());
				this.query.setStringQuery(6, stop.getDestinoFinal());
				this.query.setDoubleQuery(7, stop.getCostoDetencion());
				this.query.setStringQuery(8, stop.getTipoDetencion());
				this.query.setStringQuery(9, stop.getSintomaFalla());
				this.query.setStringQuery(10, stop.getModoFalla());
				this.query.setStringQuery(11, stop.getCausaFalla());
				this.query.setStringQuery(12, stop.getOrden());
				this.query.setStringQuery(13, stop.getAviso());
				this.query.setIntQuery(14, (stop.getEnviarAviso() ? 1 : 0 ));
				this.query.setStringQuery(15, stop.getUsuarioUltimaMod());
				this.query.setTimeStampQuery(16, stop.getFechaUltimaMod());
				this.query.setIntQuery(17, (stop.getDetieneSistema() ? 1 : 0 ));
                this.query.setStringQuery(18, stop.getComentario());
                this.query.setLongQuery(19, stop.getTiemposMantenimiento()[0]);
                this.query.setLongQuery(21, stop.getTiemposMantenimiento()[1]);
                this.query.setLongQuery(20, stop.getTiemposMantenimiento()[2]);
				this.query.setStringQuery(22, stop.getCodigoDetencion());
				
				int id = stop.getId();
				
				// A stop with a real id binds that id and is recorded as updated; a new stop binds
				// NULL in the id position.
				if(id != ARMDStop.NEW_STOP_NOT_INCLUDED_CODE){
					this.query.setIntQuery(23, id);
					this.updatedIndexes.add(id);
				}
					
				else
					this.query.setStringQuery(23, null);
				
				this.query.setIntQuery(24, stop.isActiva() ? 1 : 0);
				
				this.query.addBatch();
				saved.add(stop);
			}
		}

		// The commit happens before the history step and the delete, which run as separate
		// statements afterwards.
		int[] resultadoBatch = this.query.executeBatch();
		this.query.commit();
		this.query.clearBatch();

		// The batch result array is passed on so loadHistoric can tell changed rows from unchanged
		// ones.
		if(HistoricStopPropertiesManager.historicEnabled())
			this.loadHistoric(saved, resultadoBatch);

		int eliminadas = 0;
		// Example: importedIndexes [5, 6, 7] and updatedIndexes [5, 7] give DELETE ... WHERE
		// FIELD_ID IN (6).
		if(this.hasBeenTuplesDeleted()){
			String DELETE_QUERY = this.builtDeleteQuery();
			this.query.initQuery(DELETE_QUERY);
			eliminadas = this.query.executeUpdate(DELETE_QUERY);
		}
		
		int agregadas = this.query.getAgregadas(resultadoBatch);
		int actualizadas = this.query.getActualizadas(resultadoBatch);
		
		// Returned in the order agregadas, actualizadas, eliminadas; the last is the row count
		// from the delete step.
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
	
	private boolean hasBeenTuplesDeleted(){
		// Compares only list sizes: deletion runs when fewer existing ids were sent than were
		// imported.
		return this.importedIndexes != null && this.updatedIndexes.size() < this.importedIndexes.size();
	}

	private List<Integer> getIndexesToDelete(){
		// Works on a copy so that removeAll leaves importedIndexes unchanged.
		List<Integer> deletedIndexes = new ArrayList<Integer>(this.importedIndexes);
		deletedIndexes.removeAll(this.updatedIndexes);
		return deletedIndexes;
	}
	
	private String builtDeleteQuery(){
		List<Integer> deletedIndexes = this.getIndexesToDelete(); 
		String DELETE_ID_LIST = this.getDeleteIdList(deletedIndexes);
		
		String strQuery = "DELETE FROM " + this.SCHEMA_NAME + "." + this.TABLE_NAME + " WHERE " + FIELD_ID + " IN " + DELETE_ID_LIST;
		
		return strQuery;		
	}
	
	private String getDeleteIdList(List<Integer> idList){
		// For [6, 9], trimming the last ", " gives "(6, 9)".
		String str = "(";
		Iterator<Integer> it = idList.listIterator();
		
		while(it.hasNext()){
			Integer index = it.next();
			str = str + index.toString() + ", ";
		}
		
		str = str.substring(0, str.length()-2);
		str = str + ")";
		
		return str;
	}
	
	/**
	 * Writes each row that the batch inserted or changed into the history, as OUTPUT ... INTO does on SQL Server.
	 * A stop new to the warehouse is found by its code, as the panel finds the stops it already holds.
	 */
	private void loadHistoric(List<IRMDStop> saved, int[] resultadoBatch) throws SQLException, RMESMinFieldsException {
		// Stops still carrying the not-included code are the ones the batch inserted.
		List<IRMDStop> inserted = new ArrayList<IRMDStop>();
		for(IRMDStop stop : saved)
			if(stop.getId() == ARMDStop.NEW_STOP_NOT_INCLUDED_CODE)
				inserted.add(stop);
		// Ids of inserted rows are looked up by stop code through the extractor for the PLANTA
		// configuration; when nothing was inserted, no lookup runs.
		Map<String, Integer> insertedIds = inserted.isEmpty() ? new HashMap<String, Integer>()
				: ((WarehouseStopBasicExtractor) StopExtractorFactory.create(this.source,
						RMDDataManager.getInstance().getData().getConfigurations().get("PLANTA"))).extractDataToSync(inserted);
		
		List<IRMDHistoricStop> historic = new ArrayList<IRMDHistoricStop>();
		for(int i=0; i<saved.size(); i++){
			IRMDStop stop = saved.get(i);
			// a stop without id was inserted; ON DUPLICATE KEY UPDATE counts 2 for a row that it changed, 1 for one it left as it was
			Integer id = stop.getId() == ARMDStop.NEW_STOP_NOT_INCLUDED_CODE ? insertedIds.get(stop.getCodigoDetencion())
					: resultadoBatch[i] == 2 ? Integer.valueOf(stop.getId()) : null;
			// Stored stops whose row was left unchanged, and inserted stops whose code the lookup
			// did not return, get no history row.
			if(id != null){
				IRMDHistoricStop hStop = HistoricStopModeManager.create(id);
				hStop.loadFromStop(stop);
				historic.add(hStop);
			}
		}
		
		// Builds a history loader over the same source with null as its third argument, then calls
		// prepareData followed by loadData.
		WarehouseHistoricStopBasicLoaderMySQL historicLoader = new WarehouseHistoricStopBasicLoaderMySQL(this.source, historic, null);
		historicLoader.prepareData();
		historicLoader.loadData();
	}
	
	/**
	 * A stop passes only if it has a start date and a non-empty equipment code; every other field
	 * may be null.
	 */
	private boolean hasMinRMESFields(IRMDStop stop){
		return stop.getFechaInicioDetencion() != null && stop.getCodigoEquipo() != null && !stop.getCodigoEquipo().equals("");
	}
}
