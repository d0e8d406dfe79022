/*
 * Builds a SQL Server query that totals load tonnage per truck and per excavator for shifts
 * starting inside a time window, limited to the equipment codes mapped from the configured
 * subsystems. buildQuery joins two grouped inner selects with UNION and wraps them in an outer IN
 * filter. loadSourceData records one result row at a time into a map from equipment code to tons,
 * which getRawData exposes.
 */
package cl.cgs.rmesdata.datasource.dispatch.service;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.production.AJDBCProductionBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.production.ProductionPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchKTPRSEMonthServiceExtractor extends AJDBCProductionBasicExtractor {

    /**
     * SQL Server style 120 reads 'yyyy-mm-dd hh:mi:ss', so start and end must arrive in that form.
     */
    private final int                 CONVERT_DATETIME_CODE = 120;
    /**
     * These initialisers call getSourceCode, which returns the constant 4, so every property is
     * looked up under source code 4.
     */
    protected final String            SCHEMA_NAME           = ProductionPropertiesManager.getValue(this.getSourceCode(), "PRODUCTION_SCHEMA_NAME");
    protected final String            TABLE_HISTLOADS       = ProductionPropertiesManager.getValue(this.getSourceCode(),
                                                                    "PRODUCTION_TABLE_HISTLOADS");
    protected final String            TABLE_EXPROOT         = ProductionPropertiesManager.getValue(this.getSourceCode(), "PRODUCTION_TABLE_EXPROOT");
    protected final String            COLUMN_EQMT           = "eqmt";
    protected final String            COLUMN_LOADTONS       = "loadtons";
    /**
     * A code that appears in two rows keeps only the tons of the later row.
     */
    private Map<String, Double>       sDataMap              = new HashMap<String, Double>();

    public DispatchKTPRSEMonthServiceExtractor(ISource source, List<RMDSubsystem> subsystems) {
        super(source, subsystems);
    }

    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {

        // getDouble yields 0 for a SQL NULL sum.
        Double production = resultSet.getDouble(COLUMN_LOADTONS);
        String eqmt = resultSet.getString(COLUMN_EQMT);

        sDataMap.put(eqmt, production);
    }

    @Override
    public String buildQuery(String start, String end) throws NoMappingException {

        String SELECT_TRUCK = buildInnerSelect("truck", start, end);
        String SELECT_EXCAV = buildInnerSelect("excav", start, end);
        String WHERE_CLAUSE = buildWhereClause();

        String query = "SELECT " + COLUMN_EQMT + ", " + COLUMN_LOADTONS + " FROM (" + SELECT_TRUCK + " UNION " + SELECT_EXCAV + ")t " + WHERE_CLAUSE;

        return query;
    }

    private String buildInnerSelect(String table, String start, String end) {
        // Shift start is shiftdate plus start seconds; the window includes start and excludes end,
        // and tons are summed per equipment column.
        String inner = "SELECT loads." + table + " AS " + COLUMN_EQMT + ", SUM(loads." + COLUMN_LOADTONS + ") AS " + COLUMN_LOADTONS + " FROM " + SCHEMA_NAME
                + ".dbo." + TABLE_HISTLOADS + " AS loads " + " join " + SCHEMA_NAME + ".dbo." + TABLE_EXPROOT + " AS exproot "
                + " ON (loads.shiftindex = exproot.shiftindex) " + "WHERE " + "DATEADD(SS,start,shiftdate) >= " + "CONVERT(DATETIME,'" + start + "',"
                + CONVERT_DATETIME_CODE + ") AND " + "DATEADD(SS,start,shiftdate) < " + "CONVERT(DATETIME,'" + end + "'," + CONVERT_DATETIME_CODE + ")" + " GROUP BY "
                + "loads." + table;

        return inner;
    }

    private String buildWhereClause() {
        String tags = loadTags();
        // With no tags, IN(NULL) matches no row, so the query stays valid and returns nothing.
        String where = "WHERE eqmt IN(" + (tags.equals("") ? "NULL" : tags) + ")";

        return where;
    }

    private String loadTags() {

        String selectionString = "";

        for (RMDSubsystem ss : subsystems) {
            String codeTag = CodeMapping.findAndTranslateProductionServiceCode(subsystems, ss.getNickname(), 0, 3);
            
            if ((codeTag != null) && !codeTag.isEmpty()) {
                // Tags A and B build "'A' , 'B' , ", which the trim below turns into "'A' , 'B'".
                selectionString += "'" + codeTag + "' , ";
            }
        }

        // Drop the trailing " , " separator
        selectionString = selectionString.equals("") ? "" : selectionString.substring(0, selectionString.length() - 3);

        return selectionString;
    }

    @Override
    public int getSourceCode() {
        return 4;
    }

    /**
     * Returns the live map, so rows loaded later show through it.
     */
    public Map<String, Double> getRawData() {
        return sDataMap;
    }
}
