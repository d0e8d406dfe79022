/*
 * Reads a single production service value from a PI database over JDBC. buildQuery selects tag,
 * time and value from the configured max table, limited to the tags that loadTags maps from the
 * subsystems and to an inclusive time window. loadSourceData stores the value column of the row it
 * is given in sDataMap, which getRawData returns. Table and column names come from the property
 * managers for source code 1.
 */
package cl.cgs.rmesdata.datasource.pisystem.production.service;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.extract.production.AJDBCProductionBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.production.ProductionPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PIKTPDRSEMonthServiceExtractor extends AJDBCProductionBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(PIKTPDRSEMonthServiceExtractor.class);
    /**
     * Holds one value, not a map: each loadSourceData call overwrites it, so it reflects the last
     * row loaded, and it is null until a row is loaded.
     */
    private Double sDataMap;
    private PIProdServiceData serviceData;
    protected final String SCHEMA_NAME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_SCHEMA_NAME");
    protected final String TABLE_MAX = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_TABLE_MAX");
    private final String VALUE = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_VALOR");
    private final String TIME = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_FECHA");
    private final String TAG = ProductionPropertiesManager.getValue(getSourceCode(), "PRODUCTION_FIELD_TAG");
    private final String MAX_TABLE_NAME = PerformancePropertiesManager.getValue(getSourceCode(),
	    "PERFORMANCE_MAX_TABLE_NAME");
    protected final int DATETIME_LENGTH = 19;
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PIKTPDRSEMonthServiceExtractor(ISource source, List<RMDSubsystem> subsystems) {
	super(source, subsystems);

    }

    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
	String tag = resultSet.getString("tag");
	// The value is read through the configured VALUE column name rather than a fixed label.
	sDataMap = resultSet.getDouble(VALUE);
    }

    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
	// Both bounds pass through PITimeZoneConverter before becoming quoted literals in a BETWEEN,
	// which includes both ends.
	start = PITimeZoneConverter.getPiDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
	end = PITimeZoneConverter.getPiDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());
	String FIELDS = getFields();

	String queryStr = "SELECT "
		+ FIELDS
		+ " FROM " + SCHEMA_NAME + ".." + TABLE_MAX
		+ " WHERE  " + getWhere(start, end);
	return queryStr;
    }

    private String getFields() {
	String fields = TAG + " , " + TIME + " , " + VALUE;
	return fields;
    }

    private String getWhere(String start, String end) {
	String where = TAG + " IN (" + loadTags() + ") AND " + TIME + " between '" + start + "' and '" + end + "' ";
	return where;
    }

    /**
     * Quotes each non-empty service code mapped from a subsystem nickname and joins them with ' ,
     * ', cutting the final 3-character separator. With no codes, including an empty subsystem
     * list, it returns '' so the IN clause stays valid.
     */
    private String loadTags() {

	String selectionString = "";
	for (RMDSubsystem ss : subsystems) {

	    String codeInstant = CodeMapping.findAndTranslateProductionServiceCode(subsystems, ss.getNickname(),
		    0, 3);
	    if (codeInstant != null && !codeInstant.isEmpty()) {

		selectionString += "'" + codeInstant + "' , ";
	    }

	}
	selectionString = selectionString.equals("") ? "''" : selectionString.substring(0, selectionString.length() - 3);
	return selectionString;
    }

    public Double getRawData() {
	return this.sDataMap;
    }

    @Override
    public int getSourceCode() {
	return 1;
    }
}
