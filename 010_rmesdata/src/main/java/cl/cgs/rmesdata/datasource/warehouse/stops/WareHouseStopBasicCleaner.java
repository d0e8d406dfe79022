/*
 * Deletes stored stops of the configured subsystems that overlap a time window from a warehouse
 * table, using the JDBC connection of the source given at construction. Table, schema and column
 * names are read from property managers keyed by getSourceCode() while the fields initialize.
 * cleanData first runs a SELECT of the matching ids, which only feeds a logged count, and then
 * runs a DELETE. Both statements are built from the same tag filter and time filter, so they match
 * rows on the same conditions. SQL Server sources get a dbo-qualified table name and
 * CONVERT-wrapped time literals.
 */
package cl.cgs.rmesdata.datasource.warehouse.stops;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WareHouseStopBasicCleaner {

	private static final PluginLogger log = PluginServices.getLogger(WareHouseStopBasicCleaner.class);
	
	/**
	 * Field initializers run before the constructor body, so getSourceCode() is called here on a
	 * partly built object; an override must return its code without relying on subclass fields.
	 */
	protected final String SCHEMA_NAME = StopPropertiesManager.getValue(this.getSourceCode(), "SCHEMA_NAME");
	protected final String TABLE_NAME = StopPropertiesManager.getValue(this.getSourceCode(), "TABLE_NAME");

	protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_INICIO");
	protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_TERMINO");
	protected final String FIELD_DURACION = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DURACION");
	protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CODIGO_EQUIPO");
	protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DESTINO_FINAL");
	protected final String FIELD_COSTO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COSTO");
	protected final String FIELD_TIPO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_TIPO");
	protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_SINTOMA");
	protected final String FIELD_MODO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_MODO");
	protected final String FIELD_CAUSA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CAUSA");
	protected final String FIELD_ORDEN = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ORDEN");
	protected final String FIELD_AVISO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_AVISO");
	protected final String FIELD_ENVIAR_AVISO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ENVIAR_AVISO");
	protected final String FIELD_USUARIO_ULTIMA_MOD = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_USUARIO_ULTIMA_MOD");
	protected final String FIELD_FECHA_ULTIMA_MOD = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_ULTIMA_MOD");
	protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DETIENE_SISTEMA");
	protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COMENTARIO");

	protected final String FIELD_VALIDAR = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_VALIDAR"); 
	protected final String FIELD_ACTIVA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ACTIVA");
	protected final String FIELD_ID = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ID");
	
	/**
	 * History names come from a separate property manager, keyed by the same source code.
	 */
	protected final String TABLE_HISTORIC_NAME = HistoricStopPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_STOP_TABLE_NAME");
	protected final String FIELD_HISTORIC_ID_DETENCION = HistoricStopPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_STOP_FIELD_ID_DETENCION");
	
	/**
	 * The pattern is also handed to the time zone converter through toPattern(), so the strings
	 * built in cleanData are parsed back with the same layout.
	 */
	protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	protected ISource source;
	
	protected List<RMDSubsystem> subsystems;
	protected StopPropertiesManager properties = new StopPropertiesManager(this.getSourceCode());
	
	/**
	 * Stays null when the source is not an AJDBCSource; in that case the constructor only logs.
	 */
	protected JDBCQuery query;
	/**
	 * Not assigned in this class; while it is null, cleanData skips its configuration check.
	 */
	protected FieldSource fieldSource;
	/**
	 * Holds the end bound of the latest cleanData call.
	 */
	protected Date endStartTime;
	
	public WareHouseStopBasicCleaner(ISource source, List<RMDSubsystem> subsystems) {
		this.source = source;
		this.subsystems = subsystems;
		
		if(source instanceof AJDBCSource){
			AJDBCSource jdbcSource = (AJDBCSource)source;
			this.query = new JDBCQuery(jdbcSource.getConnection());
		}
		
		else
			log.info("El argumento al WareHouseStopBasicCleaner debe ser AJDBCSource");
	}
	
	/**
	 * Both phases share one JDBCQuery. A failure while listing ids is logged and swallowed, so the
	 * delete still runs. A NoMappingException or SQLException from the delete is logged and
	 * rethrown, and any other exception in either phase is only logged.
	 */
	public void cleanData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
		if(this.fieldSource != null && this.fieldSource.isWrong())
			throw new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
		
		this.endStartTime = endTimestamp;
		
		// SimpleDateFormat renders the bounds in the default time zone; the query builders then
		// pass these strings through PITimeZoneConverter for the server.
		String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0", "");
		String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0", "");
		
		log.info("-- Rescatando registros a borrar --");
		
		/*Obtener id Detenciones a borrar*/
		List<Integer> stopsToDelete = new ArrayList<Integer>();
		try{
			String SELECT_STATEMENT = this.buildSelectQuery(start, end);
			
			log.info("QUERY ["+SELECT_STATEMENT+"]");
			this.query.initPreparedQuery(SELECT_STATEMENT);
			
			ResultSet resultSetSelect = this.query.executePreparedQuery();

			// An id of 0 (SQL NULL read through getInt) or -1 (a read failure in loadData) is left
			// out of the list.
			while(resultSetSelect.next()){
				int id = this.loadData(resultSetSelect);
				if(id > 0) stopsToDelete.add(id);
			}
			
			log.info("Se borraran " + stopsToDelete.size() + " registros");
			
		}catch(NoMappingException | SQLException ex){
			log.error("-- Error al obener id detenciones a borrar--");
			log.error("-- Error: " + ex);
		}catch(Exception ex){
			log.error("Exception desconocida");
			log.error(ex);
		}
		
		/*Creando Query*/
		try{
			
			log.info("-- Preparando query de limpieza --");
			
			String DELETE_STATEMENT = this.buildCleanQuery(start, end);		
			
			log.info("QUERY ["+DELETE_STATEMENT+"]");
			System.out.println("QUERY ["+DELETE_STATEMENT+"]");
			
			this.query.initPreparedQuery(DELETE_STATEMENT);
			
			this.query.executePreparedQuery();
			log.info("-- Datos borrados --");
			
		}catch(NoMappingException | SQLException ex){
			log.error("-- Ejecucion de query finalizada con respuesta:"+ ex);
			throw ex;
		}catch(Exception ex){
			log.error("Exception desconocida");
			log.error(ex);
		}
	}
	
	/**
	 * Uses the same table name and WHERE logic as buildSelectQuery; the two differ only in the
	 * leading DELETE or SELECT clause.
	 */
	public String buildCleanQuery(String start, String end) throws NoMappingException{
		start = PITimeZoneConverter.getDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
		end = PITimeZoneConverter.getDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());
		
		String TAG_FILTER = this.getStatementWhereTag(this.properties, this.subsystems);
		String TIME_FILTER = this.getStatementWhereTime(start, end);
		
		// For SQL Server the name becomes SCHEMA_NAME.dbo.TABLE_NAME, a three-part name in which
		// SCHEMA_NAME sits in the database position; other sources get SCHEMA_NAME.TABLE_NAME.
		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;  
		
		String strQuery = "DELETE FROM " + SCHEMA_NAME + "." + tableName + " WHERE " + TAG_FILTER + " AND " + TIME_FILTER;
		
		return strQuery;
	}

	private String buildSelectQuery(String start, String end) throws NoMappingException{
		start = PITimeZoneConverter.getDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
		end = PITimeZoneConverter.getDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());
		
		String TAG_FILTER = this.getStatementWhereTag(this.properties, this.subsystems);
		String TIME_FILTER = this.getStatementWhereTime(start, end);
		
		String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;  
		
		String strQuery = "SELECT " + FIELD_ID + " FROM " + SCHEMA_NAME + "." + tableName + " WHERE " + TAG_FILTER + " AND " + TIME_FILTER;
		
		return strQuery;		
	}
	
	/**
	 * Limits rows to the subsystems' tags. The column is property field 4, and the parenthesised
	 * value set comes from JDBCQueryBuilder.getSetTagValues with argument 0.
	 */
	private String getStatementWhereTag(StopPropertiesManager properties, List<RMDSubsystem> subsystems) throws NoMappingException {
		String fieldStr = properties.getFieldName(4);
		String strStmt = fieldStr + " IN " + JDBCQueryBuilder.getSetTagValues(0, subsystems);
		return strStmt;
	}
	
	// Stops that overlap the [start, end) interval, including still open ones
	private String getStatementWhereTime(String start, String end) {
		start = "'" + start + "'";
		end = "'" + end + "'";
		
		// CONVERT style 120 reads the quoted text as yyyy-mm-dd hh:mi:ss, the same layout as
		// DATETIME_FORMATTER; other databases compare against the quoted string directly.
		if(source instanceof WarehouseSourceSQLServer){
			start = "CONVERT(DATETIME, " + start + ", 120)";
			end = "CONVERT(DATETIME, " + end + ", 120)";
		}

        String strStmt = "(";
        // Take a window from 08:00 to 10:00. A stop from 09:00 to 11:00 matches this first branch.
        // One starting at 07:00 that is still open, or that ends at 10:00 or later, matches the
        // second. One from 07:00 to 09:00 matches the third. A stop ending exactly at 08:00 still
        // matches the third, while one starting exactly at 10:00 matches none.
        strStmt += "(" + FIELD_FECHA_INICIO + " >= " + start + " AND " + FIELD_FECHA_INICIO + " <  " + end + ")";
        strStmt += " OR ";
        strStmt += "(" + FIELD_FECHA_INICIO + " < " + start + " AND (" + FIELD_FECHA_TERMINO + " >= " + end + " OR " + FIELD_FECHA_TERMINO + " IS NULL))";
        strStmt += " OR ";
        strStmt += "(" + FIELD_FECHA_TERMINO + " >= " + start + " AND " + FIELD_FECHA_TERMINO + " < " + end + ")";
        strStmt += ")";
		
		return strStmt;
	}
	
	/**
	 * Reads the id column by name and returns -1 instead of throwing, so one bad row does not end
	 * the SELECT loop.
	 */
	private int loadData(ResultSet resultSet){

		try{
			int id = resultSet.getInt(this.FIELD_ID);
			
			return id;
		}catch(SQLException ex){
            log.info(" Problema al parsear id de detencion a borrar");
            log.info(ex.getMessage());
            return -1;
		}
	}
	
	/**
	 * The value 13 keys every property lookup made by the field initializers and by the properties
	 * manager.
	 */
	public int getSourceCode() {
		return 13;
	}

}
