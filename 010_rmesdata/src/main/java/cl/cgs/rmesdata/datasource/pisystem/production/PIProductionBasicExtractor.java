/*
 * Extracts production readings from a PI database over JDBC and groups them by equipment code.
 * extractData formats the time window, and buildQuery assembles a SELECT over the configured max
 * table. The query keeps only the tags from loadAcumTags and loadTolvaTags, rows with a '12h' time
 * step, and times inside the window. Each returned row has its time converted, its tag mapped to
 * an equipment code through CodeMapping, and is stored as an RMDProduction in the inherited
 * rDataMap. Table and column names come from ProductionPropertiesManager for source code 1.
 */
package cl.cgs.rmesdata.datasource.pisystem.production;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IEventData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.performance.PIPerformanceBasicExtractor;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.extract.production.AJDBCProductionBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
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

public class PIProductionBasicExtractor extends AJDBCProductionBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(PIProductionBasicExtractor.class);
    /**
     * Cleared at the start of each extractData call; the extraction results themselves go into the
     * inherited rDataMap.
     */
    private Map<String, List<IEventData>> sDataMap;
    /**
     * These property lookups run during field initialization and call the overridden
     * getSourceCode(), which returns the constant 1, so every name resolves against that source's
     * production properties.
     */
    protected final String SCHEMA_NAME = ProductionPropertiesManager.getValue(
	    getSourceCode(), "PRODUCTION_SCHEMA_NAME");
    protected final String TABLE_MAX = ProductionPropertiesManager.getValue(
	    getSourceCode(), "PRODUCTION_TABLE_MAX");
    private final String VALUE = ProductionPropertiesManager.getValue(
	    getSourceCode(), "PRODUCTION_FIELD_VALOR");
    private final String TIME = ProductionPropertiesManager.getValue(
	    getSourceCode(), "PRODUCTION_FIELD_FECHA");
    private final String TIMESTEP = ProductionPropertiesManager.getValue(
	    getSourceCode(), "PRODUCTION_FIELD_TIMESTEP");
    private final String TAG = ProductionPropertiesManager.getValue(
	    getSourceCode(), "PRODUCTION_FIELD_TAG");
    /**
     * Equals the length of the DATETIME_FORMATTER pattern, 19 characters, and is used to cut
     * anything after the seconds off PI time strings before parsing.
     */
    protected final int DATETIME_LENGTH = 19;
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PIProductionBasicExtractor(ISource source, List<RMDSubsystem> ssList) {
	super(source, ssList);
	sDataMap = new HashMap<>();
    }

    @Override
    public int getSourceCode() {
	return 1;
    }

    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
	String tag = resultSet.getString("tag");
	// The raw time is cut to its first 19 characters and passed through PITimeZoneConverter with
	// the formatter's pattern before parsing.
	String strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString(
		"time").substring(0, DATETIME_LENGTH), DATETIME_FORMATTER.
		toPattern());
	int value = resultSet.getInt("value");
	Date time = null;
	try {
	    time = DATETIME_FORMATTER.parse(strTime);
	} catch (ParseException ex) {
	    Logger.getLogger(PIProductionBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
	}
	PIProductionData prodData = new PIProductionData(tag, time, value);
    }

    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
	// Both bounds pass through PITimeZoneConverter before being embedded as quoted literals in the
	// query.
	start = PITimeZoneConverter.getPiDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
	end = PITimeZoneConverter.getPiDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());
	// The two tag lists share one IN clause, and BETWEEN includes both bounds. Each list is ''
	// when no subsystem maps a code, so the clause stays well formed; for example, codes A and B
	// with an empty second list give IN ('A' , 'B' , '').
	String strQuery = "SELECT "
		+ TAG + " , " + TIME + " , " + VALUE
		+ " FROM " + SCHEMA_NAME + ".." + TABLE_MAX
		+ " WHERE " + TAG + " IN (" + loadAcumTags() + " , " + loadTolvaTags() + ") "
		+ "AND " + TIME + " between '" + start + "' and '" + end + "' "
		+ "AND " + TIMESTEP + " = '12h'";
	return strQuery;
    }

    @Override
    public void extractData(Date startDate, Date endDate) throws SQLException, NoMappingException {

	// Both maps are emptied first so the results reflect only this window.
	sDataMap.clear();
	rDataMap.clear();
	String start = DATETIME_FORMATTER.format(startDate).replace(".0", "");
	String end = DATETIME_FORMATTER.format(endDate).replace(".0", "");
	String tag;
	String strTime;
	Date time;
	double value;
	// With no subsystems no query runs and rDataMap stays empty; this guard also keeps buildQuery
	// from receiving the empty strings the tag loaders return in that case.
	if (!subsystems.isEmpty()) {
	    String strQuery = buildQuery(start, end);
	    log.debug("QUERY [" + strQuery + "]");
	    query.initQuery(strQuery);
	    ResultSet resultSet = query.executeQuery(strQuery);
	    while (resultSet.next()) {
		tag = resultSet.getString("tag");
		String valueSTR = resultSet.getString("value");
		value = 0.0;

		// Same trimming and conversion as loadSourceData; a parse failure leaves time null and the
		// row is still processed.
		strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString(
			"time").substring(0, 19), DATETIME_FORMATTER.
			toPattern());
		time = null;
		try {
		    time = DATETIME_FORMATTER.parse(strTime);
		} catch (ParseException ex) {
		    Logger.getLogger(PIPerformanceBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
		}
		// The value column is read as text and parsed as a double, so fractional readings are
		// kept, unlike the getInt read in loadSourceData.
		value = Double.parseDouble(valueSTR);
		// Si es una variable de produccion obtener el codigo ajustandose al mapeo de produccion
		String codigoFromProduction = CodeMapping.findAndTranslateProductionVarCode(subsystems, tag,
			1, 0);
		String codigoFromTolva = CodeMapping.findAndTranslateProductionVarCode(subsystems, tag,
			2, 0);
		// si no viene del pi produccion verificamos si viene de pi de tolva
		RMDProduction prod = null;
		String codigoEquipo = "";
		String nombreVariable = "";
		boolean acum = true;
		// The lookup with 1 as third argument takes precedence: a tag mapped under both is stored
		// with acum true and named by the lookup with 3 as last argument.
		if (codigoFromProduction != null) {
		    acum = true;
		    prod = new RMDProduction(tag, codigoFromProduction, time, acum);
		    codigoEquipo = codigoFromProduction;
		    nombreVariable = CodeMapping.findAndTranslateProductionVarCode(subsystems, tag,
			    1, 3);

		    prod.setNombre(nombreVariable);

		} else if (codigoFromTolva != null) {
		    acum = false;
		    prod = new RMDProduction(tag, codigoFromTolva, time, acum);
		    codigoEquipo = codigoFromTolva;
		    nombreVariable = CodeMapping.findAndTranslateProductionVarCode(subsystems, tag,
			    2, 3);

		    prod.setNombre(nombreVariable);
		}
		// When neither lookup matches, prod stays null and codigoEquipo keeps its initial value,
		// and that null is still appended to the list below.
		if (prod != null) {
		    prod.setProduccion(value);
		}

		// Rows are grouped per equipment code, creating the list on first use, so each list keeps
		// its rows in query order.
		List<RMDProduction> prodList = rDataMap.get(codigoEquipo);
		if (prodList == null) {
		    prodList = new ArrayList<>();
		    rDataMap.put(codigoEquipo, prodList);
		}
		prodList.add(prod);
	    }
	}
    }

    /**
     * Quotes each non-empty code mapped from a subsystem nickname and joins them with ' , '; for
     * example, codes X and Y build 'X' , 'Y' , and the trailing 3-character separator is then cut.
     */
    private String loadAcumTags() {

	String selectionString = "";


	if (!subsystems.isEmpty()) {
	    for (RMDSubsystem ss : subsystems) {
		String codeInstant = CodeMapping.findAndTranslateProductionVarCode(subsystems, ss.getNickname(),
			0, 1);
		if (codeInstant != null && !codeInstant.isEmpty()) {
		    selectionString += "'" + codeInstant + "' , ";
		}
	    }
	    // A result with no codes becomes '' so the IN clause still has an operand; with no
	    // subsystems at all the method returns an empty string instead.
	    selectionString = selectionString.isEmpty() ? "''" : selectionString.substring(0, selectionString.length() - 3);
	}


	return selectionString;
    }

    /**
     * Same as loadAcumTags except the mapping lookup uses 2 as its last argument.
     */
    private String loadTolvaTags() {

	String selectionString = "";


	if (!subsystems.isEmpty()) {
	    for (RMDSubsystem ss : subsystems) {
		String codeInstant = CodeMapping.findAndTranslateProductionVarCode(subsystems, ss.getNickname(),
			0, 2);
		if (codeInstant != null && !codeInstant.isEmpty()) {
		    selectionString += "'" + codeInstant + "' , ";
		}
	    }
	    selectionString = selectionString.isEmpty() ? "''" : selectionString.substring(0, selectionString.length() - 3);
	}

	return selectionString;

    }
}
