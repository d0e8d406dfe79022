/*
 * Finds the latest value per tag in the production data table and exposes it keyed by the
 * translated equipment code. The constructor opens a JDBCQuery on the connection of an
 * AJDBCSource. extractData formats the window, builds and runs the query, and groups the rows by
 * tag in sDataMap through loadSourceData. loadDataMap then keeps the newest row of each tag and
 * stores its value in rDataMap under the translated code, which getrData returns. Both maps are
 * created once and never cleared, so repeated extractData calls add to or overwrite earlier
 * results.
 */
package cl.cgs.rmesdata.datasource.pisystem.production.service;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.datatype.performance.RMDPerformanceEventData;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.production.ProductionPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PITonelajeDiarioServiceExtractor {
	private static final PluginLogger log = PluginServices.getLogger(PITonelajeDiarioServiceExtractor.class);
	
	protected final String SCHEMA_NAME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_SCHEMA_NAME");
	protected final String TABLE_NAME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_TABLE_DATA");
	private final String VALUE = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_VALOR");
	private final String TIME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_FECHA");
	private final String TIMESTEP = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_TIMESTEP");
	private final String TAG = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_TAG");
	protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
	
	protected ISource source;
	protected JDBCQuery query;
	private Map<String,List<RMDPerformanceEventData>> sDataMap;
	private Map<String,Double> rDataMap;
	private List<String> tags;
	protected List<RMDSubsystem> subsystems;
	
	
	public PITonelajeDiarioServiceExtractor(ISource source, List<RMDSubsystem> ssList) {
		this.source = source;
		this.subsystems = ssList;
		
		this.sDataMap = new HashMap<String,List<RMDPerformanceEventData>>();
		this.rDataMap = new HashMap<String,Double>();
		
		// Only an AJDBCSource provides a connection. For any other source the error is logged and
		// query stays null, so extractData cannot run.
		if (source instanceof AJDBCSource) {
			AJDBCSource jdbcSource = (AJDBCSource) source;
			this.query = new JDBCQuery(jdbcSource.getConnection());
		} else {
			Logger.getLogger(PITonelajeDiarioServiceExtractor.class.getName()).log(Level.SEVERE, "El argumento al APerformanceBasicExtractor debe ser AJDBCSource");
		}
	}
	
	public void extractData(Date startDate, Date endDate) throws SQLException, NoMappingException, FieldSourceException {
		
		// Bounds are formatted as yyyy-MM-dd HH:mm:ss, the layout that buildQuery hands to
		// PITimeZoneConverter.
		String start = DATETIME_FORMATTER.format(startDate).replace(".0", "");
		String end = DATETIME_FORMATTER.format(endDate).replace(".0", "");
	
		
		String SELECT_STATEMENT = buildQuery(start, end);
		log.info("QUERY ["+SELECT_STATEMENT+"]");
		query.initQuery(SELECT_STATEMENT);
		
		ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
		
		// All rows must be grouped before the newest one per tag can be chosen, which is why
		// loadDataMap runs only after the loop.
		while(resultSet.next()){
			loadSourceData(resultSet);
		}
		
		loadDataMap();
	}
	
	/**
	 * Groups rows by the raw tag as stored in the table; translation happens later in loadDataMap.
	 * The time is read as a Timestamp, so comparisons keep the seconds. A NULL value reads as 0.0.
	 */
	public void loadSourceData(ResultSet resultSet) throws SQLException {
		
		String tag = resultSet.getString(TAG);
		Double value = resultSet.getDouble(VALUE);
		Date time = resultSet.getTimestamp(TIME);
		
		RMDPerformanceEventData data = new RMDPerformanceEventData(tag, time, value);
		
		if (sDataMap.get(tag) != null) {
			sDataMap.get(tag).add(data);
		} else {
			List<RMDPerformanceEventData> listData = new ArrayList<RMDPerformanceEventData>();
			listData.add(data);
			sDataMap.put(tag, listData);
		}
	}
	
	/**
	 * Puebla un mapa con el ultimo valor de cada tag, traducido a la codificacion interna del equipo.
	 */
	public void loadDataMap() {
		// For each tag, the row with the latest getFecha wins. For example, rows at 08:00 with
		// 10.0 and 09:00 with 12.0 keep 12.0. Because the test is a strict after, equal timestamps
		// keep the row seen first. If two raw tags translate to the same code, the one iterated
		// later overwrites it, and HashMap iteration order is unspecified.
		RMDPerformanceEventData selected;
		
		Set<Map.Entry<String, List<RMDPerformanceEventData>>> entrySet = sDataMap.entrySet();
		Iterator<Map.Entry<String, List<RMDPerformanceEventData>>> mapIterator = entrySet.iterator();
		
		while (mapIterator.hasNext()) {
			List<RMDPerformanceEventData> dataList = mapIterator.next().getValue();
			
			selected = null;
			for (RMDPerformanceEventData current : dataList) {
				if (selected == null) {
					selected = current;
				} else {
					if (current.getFecha().after(selected.getFecha())) {
						selected = current;
					}
				}
			}
			
			// selected is null only for an empty list, which loadSourceData never creates.
			if (selected != null) {
				String codigoEquipo = CodeMapping.findAndTranslateProductionServiceCode(subsystems, selected.getCodigoEquipo(), 5, 0);
				rDataMap.put(codigoEquipo, selected.getProduccion());
			}
		}
	}
	
	public String buildQuery(final String start, final String end) throws NoMappingException {
		
		String start2 = start;
		String end2 = end;
		
		start2 = PITimeZoneConverter.getPiDateConvertedToServer(start2, DATETIME_FORMATTER.toPattern());
		end2 = PITimeZoneConverter.getPiDateConvertedToServer(end2, DATETIME_FORMATTER.toPattern());
		String FIELDS = getFields();

		
		String WHERE = getWhere(start2, end2);
		// In this branch the lower bound is replaced by an inner select, so start2 is not used.
		if (Utilities.runningCandelaria()) {
			// El rango comienza en la ultima fecha registrada para los tags
			WHERE = getWhere2(start2, end2);
		}
		// Rows come back sorted by tag and then by time, ascending.
		final String queryStr = "SELECT "+FIELDS+" FROM "+SCHEMA_NAME+".."+TABLE_NAME+" WHERE  "+WHERE+" ORDER BY "+TAG+", "+TIME+" ASC";
		return queryStr;
	}
	
	private String getFields() {
		String fields = TAG +" , "+TIME+" , "+VALUE;
		
		return fields;
	}
	
	private String getWhere(String start, String end) {
		String where = TAG+" IN ("+loadTags()+") AND "
								+TIME+" BETWEEN '"+start+"' and '"+end+"' ";
		return where;
	}
	
	/**
	 * The window runs from the value of getInnerSelect up to end, inclusive at both ends.
	 */
	private String getWhere2(final String start, final String end) {
		final String where = TAG+" IN ("+loadTags()+")"+
					"AND "+TIME+" BETWEEN ( "+getInnerSelect()+") AND '"+end+"' ";
		return where;
	}
	
	/**
	 * Returns a single MAX over the whole table for all listed tags together, with no date limit.
	 * The window therefore starts at the newest timestamp found for any listed tag.
	 */
	private String getInnerSelect() {
		final String inSel = "SELECT MAX("+TIME+") as "+TIME+" FROM "+SCHEMA_NAME+".."+TABLE_NAME
						+" WHERE "+TAG+" IN ("+loadTags()+")";
		return inSel;
	}
	
	/**
	 * Unlike the other extractors, this does not skip null or empty codes; every subsystem
	 * contributes an entry. The separator is a single comma, so trimming one character turns
	 * "'A','B'," into "'A','B'".
	 */
	private String loadTags() {
		String loadedTags = "";
		
		for (RMDSubsystem ss : subsystems) {
			String tag = CodeMapping.findAndTranslateProductionServiceCode(subsystems, ss.getNickname(), 0, 5);
			loadedTags = loadedTags + "'" + tag + "',";
		}
		
		// Quita la ultima coma
		int tagListLength = loadedTags.length() - 1;
		loadedTags = loadedTags.substring(0, tagListLength);
		
		return loadedTags;
	}
	
	/**
	 * Returns 1, the key used by the ProductionPropertiesManager lookups in the field
	 * initializers.
	 */
	public int getSourceCode() {
		return 1;
	}
	
	
	/**
	 * Returns the live map itself, so later extractData calls change what a caller already holds.
	 */
	public Map<String, Double> getrData() {
		return rDataMap;
	}
	
}
