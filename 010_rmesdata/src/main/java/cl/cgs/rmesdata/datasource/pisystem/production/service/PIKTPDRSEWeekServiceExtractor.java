/*
 * Computes, per equipment, how much a production counter advanced between two instants.
 * extractData runs the same point-in-time query against the configured interpolated table twice,
 * once at the start instant and once at the end. The rows are collected per tag into
 * eventStartDataMap and eventEndDataMap. It then pairs the first start and end row of each tag and
 * stores either their difference or, after a counter reset, the end value. Results go into
 * sDataMap under the equipment code mapped from the tag, and getRawData exposes them. The generic
 * buildQuery and loadSourceData hooks throw instead of being used.
 */
package cl.cgs.rmesdata.datasource.pisystem.production.service;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.datatype.performance.RMDPerformanceEventData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.performance.PIPerformanceBasicExtractor;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.extract.production.AJDBCProductionBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.production.ProductionPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PIKTPDRSEWeekServiceExtractor extends AJDBCProductionBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(PIKTPDRSEMonthServiceExtractor.class);
    /**
     * Maps equipment code to produced amount; if two tags translate to the same code, the one
     * processed later overwrites the other.
     */
    private Map<String, Double> sDataMap;
    /**
     * Rows of the start-instant query, grouped by tag in result order.
     */
    private Map<String, List<RMDPerformanceEventData>> eventStartDataMap;
    /**
     * Rows of the end-instant query, grouped the same way.
     */
    private Map<String, List<RMDPerformanceEventData>> eventEndDataMap;
    private Map<String, List<RMDPerformanceEventData>> eventMaxDataMap;
    private PIProdServiceData serviceData;
    protected final String SCHEMA_NAME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_SCHEMA_NAME");
    protected final String TABLE_MAX = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_TABLE_MAX");
    private final String TABLE_INTERP = PerformancePropertiesManager.getValue(getSourceCode(),
	    "PERFORMANCE_INTERP_TABLE_NAME");
    private final String VALUE = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_VALOR");
    private final String TIME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_FECHA");
    private final String TAG = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_TAG");
    protected final int DATETIME_LENGTH = 19;
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PIKTPDRSEWeekServiceExtractor(ISource source, List<RMDSubsystem> subsystems) {
	super(source, subsystems);
	eventStartDataMap = new HashMap<String, List<RMDPerformanceEventData>>();
	eventEndDataMap = new HashMap<String, List<RMDPerformanceEventData>>();
	eventMaxDataMap = new HashMap<String, List<RMDPerformanceEventData>>();
	sDataMap = new HashMap<String, Double>();
    }

    @Override
    public void extractData(Date startDate, Date endDate) throws SQLException, NoMappingException {

	// Formatted with the 19-character pattern; buildTimedQuery then passes each one through
	// PITimeZoneConverter.
	String start = DATETIME_FORMATTER.format(startDate).replace(".0", "");
	String end = DATETIME_FORMATTER.format(endDate).replace(".0", "");
	log.info("PIKTPDRSEWeekServiceExtractor: startDate = " + start + " endDate = " + end);
	String strQuery = buildTimedQuery(start);
	log.debug("QUERY [" + strQuery + "]");
	query.initQuery(strQuery);
	ResultSet resultSet = query.executeQuery(strQuery);
	while (resultSet.next()) {

	    String tag = resultSet.getString(TAG);
	    String strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString(
		    TIME).substring(0, DATETIME_LENGTH), DATETIME_FORMATTER.
		    toPattern());
	    Date time = null;
	    try {
		time = DATETIME_FORMATTER.parse(strTime);
	    } catch (ParseException ex) {
		Logger.getLogger(PIPerformanceBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
	    }

	    // The event is stamped with the JDBC timestamp of the time column, not with the converted
	    // and parsed time above.
	    Date fecha = resultSet.getTimestamp(TIME);
	    double prod = resultSet.getDouble(VALUE);
	    RMDPerformanceEventData perfData = new RMDPerformanceEventData(tag, fecha, prod);

	    List<RMDPerformanceEventData> pDataList = eventStartDataMap.get(tag);
	    if (pDataList == null) {
		pDataList = new ArrayList<RMDPerformanceEventData>();
		eventStartDataMap.put(tag, pDataList);

	    } else {
		eventStartDataMap.put(tag, pDataList);
	    }

	    pDataList.add(perfData);
	}

	// The second query targets the end instant and is read the same way into eventEndDataMap.
	strQuery = buildTimedQuery(end);
	log.debug("QUERY [" + strQuery + "]");
	query.initQuery(strQuery);
	resultSet = query.executeQuery(strQuery);

	while (resultSet.next()) {

	    String strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString(TIME).substring(
		    0, DATETIME_LENGTH), DATETIME_FORMATTER.toPattern());
	    Date time = null;
	    try {
		time = DATETIME_FORMATTER.parse(strTime);
	    } catch (ParseException ex) {
		Logger.getLogger(PIPerformanceBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
	    }
	    Date fecha = resultSet.getTimestamp(TIME);

	    String tag = resultSet.getString(TAG);
	    double prod = resultSet.getDouble(VALUE);
	    RMDPerformanceEventData perfData = new RMDPerformanceEventData(tag, fecha, prod);


	    List<RMDPerformanceEventData> pDataList = eventEndDataMap.get(tag);
	    if (pDataList == null) {
		pDataList = new ArrayList<RMDPerformanceEventData>();
		eventEndDataMap.put(tag, pDataList);
	    } else {
		eventEndDataMap.put(tag, pDataList);
	    }

	    pDataList.add(perfData);
	}


	// Only tags that returned a start row are paired; a tag present only at the end gets no
	// result.
	for (String key : eventStartDataMap.keySet()) {
	    // Only the first row per tag is used on each side.
	    RMDPerformanceEventData prodI = eventStartDataMap.get(key).get(0);
	    if (eventEndDataMap.containsKey(key) && eventEndDataMap.get(key) != null
		    && !eventEndDataMap.get(key).isEmpty()) {
		RMDPerformanceEventData prodF = eventEndDataMap.get(key).get(0);

		// Example: start 100 and end 250 give 150. Start 900 and end 40 count as a reset, so the
		// end reading 40 is taken as the amount produced since the reset.
		if (hasReset(prodI, prodF)) {
		    log.info("PIKTPDRSEWeekServiceExtractor: Hay reset de datos en el calculo semanal");
		    double production = prodF.getProduccion();
		    log.info("production = prodF : " + production);
		    // The tag is translated to an equipment code with 4 and 0 as the last arguments; this
		    // code, not the tag, keys sDataMap.
		    String codigoEquipo = CodeMapping.findAndTranslateProductionServiceCode(subsystems, key,
			    4, 0);
		    sDataMap.put(codigoEquipo, production);

		} else {
		    log.info("PIKTPDRSEWeekServiceExtractor: Sin reset de datos en calculo semanal, calculando la diferencia");
		    double production = prodF.getProduccion() - prodI.getProduccion();
		    log.info("PIKTPDRSEWeekServiceExtractor: production = prodF - prodI" + production);
		    String codigoEquipo = CodeMapping.findAndTranslateProductionServiceCode(subsystems, key,
			    4, 0);
		    sDataMap.put(codigoEquipo, production);
		}

	    } else {
		// A tag with no end row is only logged at debug level and left out of sDataMap.
		log.debug("Evento de fin no encontrado");
	    }
	}
    }

    /**
     * Selects tag, time and value from the interpolated table for every mapped tag at one
     * converted instant, matching time by equality rather than by a range.
     */
    private String buildTimedQuery(String dateStr) {

	String FIELDS, WHERE, queryStr;
	dateStr = PITimeZoneConverter.getPiDateConvertedToServer(dateStr, DATETIME_FORMATTER.toPattern());

	FIELDS = getFields();
	WHERE = TAG + " IN (" + loadTags() + ") AND " + TIME + " = '" + dateStr + "'";

	queryStr = "SELECT "
		+ FIELDS
		+ " FROM " + SCHEMA_NAME + ".." + TABLE_INTERP
		+ " WHERE "
		+ WHERE;

	return queryStr;
    }

    private String getFields() {
	String fields = TAG + " , " + TIME + " , " + VALUE;
	return fields;
    }

    /**
     * Quotes every non-empty code mapped from a subsystem nickname with 0 and 4 as last arguments,
     * joins them with ' , ' and drops the final 3-character separator. For example, codes X and Y
     * give 'X' , 'Y'; with no codes it returns '' so the IN clause keeps one operand.
     */
    private String loadTags() {

	String selectionString = "";
	for (RMDSubsystem ss : subsystems) {

	    String codeInstant = CodeMapping.findAndTranslateProductionServiceCode(subsystems, ss.getNickname(),
		    0, 4);
	    if (codeInstant != null && !codeInstant.isEmpty()) {

		selectionString += "'" + codeInstant + "' , ";
	    }

	}

	selectionString = selectionString.equals("") ? "''" : selectionString.substring(0, selectionString.length() - 3);

	return selectionString;
    }

    /**
     * Returns the map itself rather than a copy, so callers see what later extractData calls put
     * into it.
     */
    public Map<String, Double> getRawData() {
	return this.sDataMap;
    }

    @Override
    public int getSourceCode() {
	return 1;
    }

    // A lower value at the end than at the start means the counter was reset in between
    private boolean hasReset(RMDPerformanceEventData startEvent, RMDPerformanceEventData endEvent) {
	// Equal readings are not a reset, so they yield a production of zero.
	if (startEvent.getProduccion() > endEvent.getProduccion()) {
	    return true;
	}
	return false;
    }

    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
	// extractData reads its rows itself, so this hook throws on any call.
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
	// Queries are built by buildTimedQuery for one instant each, so this range-based hook throws
	// on any call.
	throw new UnsupportedOperationException("Not supported yet.");
    }
}
