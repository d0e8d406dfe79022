/*
 * Looks up values in three dictionary tables of the warehouse database. Schema, table and column
 * names come from StopPropertiesManager under source code 13 as the object is built, and the
 * constructor opens the data source registered for the selected warehouse and keeps its
 * connection. extractDestino, extractTipo and extractModo inline their values into a SELECT and
 * return the trimmed value from the last matching row, or Keys.NO_CONFIGURADO when no row matches.
 * extractData binds its key as a parameter instead. Every table is addressed as schema.dbo.table.
 */
package cl.cgs.rmesdata.datasource.warehouse.dictionary;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WarehouseDictionaryExtractor {

	private static final PluginLogger log = PluginServices.getLogger(WarehouseDictionaryExtractor.class); 	
	
	/**
	 * These codes choose a table in getTablaDiccionario, and any other value falls back to the
	 * destino table.
	 */
	public static final int DICCIONARIO_DESTINO = 0;
	public static final int DICCIONARIO_MODO = 1;
	public static final int DICCIONARIO_TIPO = 2;
	/**
	 * Field initializers run before the constructor body and call getSourceCode, which works only
	 * because it returns a constant.
	 */
	protected final String SCHEMA_NAME = StopPropertiesManager.getValue(getSourceCode(), "SCHEMA_NAME");
	protected final String TABLE_DIC_DESTINO = StopPropertiesManager.getValue(getSourceCode(), "TABLE_DICCIONARIO_DESTINO");
	public final String FIELD_DIC_DESTINO_CO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_DESTINO_CO");
	public final String FIELD_DIC_DESTINO_EQUIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_DESTINO_EQUIPO");
	public final String FIELD_DIC_DESTINO_DSCO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_DESTINO_DSCO");
	public final String FIELD_DIC_DESTINO_DF = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_DESTINO_DF");	
	
	protected final String TABLE_DIC_MODO = StopPropertiesManager.getValue(getSourceCode(), "TABLE_DICCIONARIO_MODO");
	public final String FIELD_DIC_MODO_CO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_MODO_CO");
	public final String FIELD_DIC_MODO_DSCO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_MODO_DSCO");
	public final String FIELD_DIC_MODO_MDF = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_MODO_MDF");
	public final String FIELD_DIC_MODO_TIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_MODO_TIPO");
	
	
	protected final String TABLE_DIC_TIPO = StopPropertiesManager.getValue(getSourceCode(), "TABLE_DICCIONARIO_TIPO");
	public final String FIELD_DIC_TIPO_CO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_TIPO_CO");
	public final String FIELD_DIC_TIPO_DSCO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_TIPO_DSCO");
	public final String FIELD_DIC_TIPO_TIPOFALLA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_TIPO_TIPOFALLA");
	public final String FIELD_DIC_TIPO_GP = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DIC_TIPO_GP");
	
	/**
	 * Runs statements on the same connection that extractData uses directly.
	 */
	protected JDBCQuery query;
	
	private final Connection connection;
	
	/**
	 * Throws NullPointerException when no source is registered under the selected warehouse name,
	 * and ClassCastException when that source is not an AJDBCSource.
	 */
	public WarehouseDictionaryExtractor() throws Exception{
    	final RMDDataManager rDataManager = RMDDataManager.getInstance();
        final Map<String, ISource> mapDataSource = rDataManager.getData().getMapDataSource();
        final String warehouse = rDataManager.getData().getDbmsWarehouse();
        final ISource warehouseSource = mapDataSource.get(warehouse);
        final AJDBCSource jdbcSource = (AJDBCSource) warehouseSource;
        // A connection is opened each time an extractor is built.
        jdbcSource.initConnection();
        connection = jdbcSource.getConnection();
        query = new JDBCQuery(connection);
	}	
	
	public void extractData(final int diccionario, final String field, final String key) throws SQLException{
		final String SELECT_STATEMENT = buildQuery(diccionario, field, key);
        // The key is bound to the single placeholder, while the column name is bracket-quoted by
        // buildQuery.
        final PreparedStatement statement = connection.prepareStatement(SELECT_STATEMENT);
        try {
        	statement.setString(1, key);
        	final ResultSet resultSet = statement.executeQuery();
        	while (resultSet.next()) {
        		loadSourceData(resultSet, field);
        	}
        } finally {
        	// Closing the statement in finally also closes its result set, even when the query
        	// fails.
        	statement.close();
        }
	}
	
	public String  extractDestino(final String equipo,final int codigo) throws SQLException{
		String value = Keys.NO_CONFIGURADO;
		// Escape quotes so the value stays a string literal
		final String safeEquipo = String.valueOf(equipo).replace("'", "''");
		String stmt = "SELECT "+FIELD_DIC_DESTINO_DF +" FROM "+SCHEMA_NAME+".dbo."+TABLE_DIC_DESTINO ;
		stmt+= " WHERE ("+FIELD_DIC_DESTINO_EQUIPO +" = '"+ safeEquipo + "' AND "+FIELD_DIC_DESTINO_DSCO + " = '" +codigo+"')";
		query.initQuery(stmt);
		final ResultSet resultset = query.executeQuery(stmt);
		// When several rows match, the last one read wins, and a NULL column value makes trim
		// throw a NullPointerException.
		while(resultset.next()){
			value = loadSourceData(resultset, FIELD_DIC_DESTINO_DF).trim();
		}
		return value;
	}
	
	public String  extractTipo(final int codigo) throws SQLException{
		String value = Keys.NO_CONFIGURADO;
		String stmt = "SELECT "+FIELD_DIC_TIPO_TIPOFALLA +" FROM "+SCHEMA_NAME+".dbo."+TABLE_DIC_TIPO ;
		// codigo is an int, so it is inlined without escaping; for example 7 gives "WHERE (col =
		// '7')".
		stmt+= " WHERE ("+FIELD_DIC_TIPO_DSCO + " = '" +codigo+"')";
		query.initQuery(stmt);
		final ResultSet resultset = query.executeQuery(stmt);
		while(resultset.next()){
			value = loadSourceData(resultset, FIELD_DIC_TIPO_TIPOFALLA).trim();
		}
		return value;
	}
	
	public String  extractModo(final int codigo) throws SQLException{
		String value = Keys.NO_CONFIGURADO;
		// Same pattern as extractTipo, against the modo table and its columns.
		String stmt = "SELECT "+FIELD_DIC_MODO_MDF +" FROM "+SCHEMA_NAME+".dbo."+TABLE_DIC_MODO ;
		stmt+= " WHERE ("+FIELD_DIC_MODO_DSCO + " = '" +codigo+"')";
		query.initQuery(stmt);
		final ResultSet resultset = query.executeQuery(stmt);
		while(resultset.next()){
			value = loadSourceData(resultset, FIELD_DIC_MODO_MDF).trim();
		}
		return value;
	}
	
	private String buildQuery(final int diccionario,final String field, final String key) {
		// Example: diccionario 1, field "Code" gives "SELECT * FROM S.dbo.<modo table> WHERE
		// [Code] = ?".
		String stmt =  "SELECT * FROM "+SCHEMA_NAME+".dbo."+getTablaDiccionario(diccionario);
		stmt += " WHERE "+quoteIdentifier(field)+" = ?";
		return stmt;
	}
	
	private String quoteIdentifier(final String name) {
		// Example: "[Na]]me]" is unwrapped to "Na]me" and re-quoted as "[Na]]me]", so names that
		// are already bracketed are not wrapped twice; "a]b" gives "[a]]b]", and null gives
		// "[null]".
		String bare = String.valueOf(name).trim();
		if (bare.length() >= 2 && bare.startsWith("[") && bare.endsWith("]"))
			bare = bare.substring(1, bare.length() - 1).replace("]]", "]");
		return "[" + bare.replace("]", "]]") + "]";
	}
	
	private String loadSourceData(final ResultSet resultset, final String field) throws SQLException {
		String value = "";
		// Reads the column by label, and JDBC returns null for SQL NULL.
		value = resultset.getString(field);
		return value;
	}
	
	/**
	 * Maps the DICCIONARIO codes to configured table names, with the destino table as the default.
	 */
	private String getTablaDiccionario(final int diccionario) {
		String tableName = "";
		switch(diccionario){
		case DICCIONARIO_DESTINO:
			tableName = TABLE_DIC_DESTINO;
			break;
		case DICCIONARIO_MODO:
			tableName = TABLE_DIC_MODO;
			break;
		case DICCIONARIO_TIPO:
			tableName = TABLE_DIC_TIPO;
			break;
		default:
			tableName = TABLE_DIC_DESTINO;
			break;
		}
		return tableName;
	}
	
	/**
	 * Key under which every name in this class is read from StopPropertiesManager; the SQL Server
	 * source reads SCHEMA_NAME under the same code.
	 */
	private int getSourceCode() {
		return 13;
	}

}
