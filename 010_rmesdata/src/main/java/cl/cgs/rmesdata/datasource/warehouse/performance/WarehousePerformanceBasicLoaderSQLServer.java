/*
 * Writes performance-loss records to a SQL Server table through a batched MERGE, then deletes rows
 * whose ids were imported earlier but were not sent again. buildQuery assembles the MERGE from
 * helpers that all walk the same field list: a one-row source table of placeholders, an insert of
 * every field except the id, a guarded update of those fields, and an optional OUTPUT clause that
 * copies written rows into a historic table. loadData binds each registered record by position,
 * runs and commits the batch, then compares updatedIndexes, rebuilt on each call, with
 * importedIndexes to build the DELETE. It returns added, updated and deleted counts.
 */
package cl.cgs.rmesdata.datasource.warehouse.performance;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.load.warehouse.performance.APerformanceBasicLoader;
import cl.cgs.rmesdata.transform.core.data.performance.ARMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WarehousePerformanceBasicLoaderSQLServer extends APerformanceBasicLoader {

    private static final PluginLogger log = PluginServices.getLogger(WarehousePerformanceBasicLoaderSQLServer.class);

    /**
     * Ids given by the caller at construction; when null, no delete is ever built.
     */
    private List<Integer> importedIndexes;
    /**
     * Existing ids bound during the current loadData call; whatever imported id is missing from
     * here gets deleted.
     */
    private List<Integer> updatedIndexes = new ArrayList<>();

    public WarehousePerformanceBasicLoaderSQLServer(ISource dataSource, Map<String, List<IRMDPerformance>> rDataMap, List<Integer> importedIndexes) {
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

        // Rows are matched on id. Unmatched source rows are inserted, and matched rows are updated
        // only when the WHERE_VALUES test passes. The OUTPUT text, when present, follows the SET
        // list.
        String strQuery = "MERGE INTO " + SCHEMA_NAME + ".dbo." + TABLE_NAME + " T "
                + "USING (" + DUMMY_TABLE + ") S "
                + "ON (T.id = S.id) "
                + "WHEN NOT MATCHED "
                    + "THEN INSERT " + INSERT_VALUES
                + "WHEN MATCHED AND "
                    + WHERE_VALUES
                + " THEN UPDATE SET "
                + UPDATE_VALUES + HISTORIC_QUERY+";";

        return strQuery;
    }

    private String getDummyTableValues() {
        // For fields a, b, c this yields "SELECT * FROM (VALUES(?, ?, ?)) Dummy(a, b, c)", which
        // gives the placeholders column names the MERGE can read as S.<field>.
        String dummyValues = "SELECT * FROM (VALUES(";

        for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            dummyValues += "?, ";
        }

        dummyValues = dummyValues.substring(0, dummyValues.length() - 2);
        dummyValues += ")) "; // Cierre de ALIAS de tabla anonima
        dummyValues += getDummyTable();

        return dummyValues;
    }

    private String getHistoricQuery() {
        // Built with the same code 13 that getSourceCode returns, and used only for the historic
        // column names.
        HistoricPerformancePropertiesManager historicProperties = new HistoricPerformancePropertiesManager(13);
        // When historic storage is off, the MERGE carries no OUTPUT clause at all.
        if (HistoricPerformancePropertiesManager.historicEnabled()) {
            String historicStr = " OUTPUT ";
            // The new values of each written row, plus its id, are copied into the historic table,
            // for inserted and updated rows alike.
            for (int i = 0; i < HistoricPerformanceModeManager.NUMBER_OF_FIELDS_TO_BE_INSERTED; i++) {
                historicStr += " inserted." + historicProperties.getFieldName(i) + ", ";
            }
            historicStr += " inserted.id ";                                
            historicStr += " INTO " + SCHEMA_NAME + ".dbo." + HISTORIC_TABLE_NAME;
            return historicStr;
        }            
            return "";
       }
    

    private String getUpdateValues() {
        String updateValues = "";

        // The id field is skipped here and in the insert list, so a matched row keeps its stored
        // id.
        for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            if (i != PerformanceModeManager.getIndexFromKey("Id")) {
                updateValues += "T." + properties.getFieldName(i) + " = S." + properties.getFieldName(i) + ", ";
            }
        }
        updateValues = updateValues.substring(0, updateValues.length() - 2);

        return updateValues;
    }

    private String getWhereValues() {
        int i = PerformanceModeManager.getIndexFromKey("Fecha Última Modificación");
        // A matched row is overwritten only if its stored last-modification value is strictly
        // earlier than the incoming one cast to DATETIME; an equal or later stored value stays.
        String whereValues = "(T." + properties.getFieldName(i)
                + " < CAST(S." + properties.getFieldName(i) + " AS DATETIME)) ";

        return whereValues;
    }

    private String getInsertValues() {
        // Gives "(a, c) VALUES (S.a, S.c) " when b is the id field; both loops must skip the same
        // index so that columns and values line up.
        String insertValues = "(";

        for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            if (i != PerformanceModeManager.getIndexFromKey("Id")) {
                insertValues += properties.getFieldName(i) + ", ";
            }
        }
        insertValues = insertValues.substring(0, insertValues.length() - 2);
        insertValues += ") VALUES (";

        for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            if (i != PerformanceModeManager.getIndexFromKey("Id")) {
                insertValues += "S." + properties.getFieldName(i) + ", ";
            }
        }
        insertValues = insertValues.substring(0, insertValues.length() - 2);
        insertValues += ") ";

        return insertValues;
    }

    private String getDummyTable() {
        // Names every placeholder column in field order, including the id. The ON clause uses the
        // literal name id, so S.id resolves only if the id field is named id.
        String dummyParameters = "Dummy(";

        for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            dummyParameters += properties.getFieldName(i) + ", ";
        }

        dummyParameters = dummyParameters.substring(0, dummyParameters.length() - 2);
        dummyParameters += ")";

        return dummyParameters;
    }

    @Override
    public int[] loadData() throws SQLException, RMESMinFieldsException {
        // Reset so that only ids bound in this call count as kept.
        updatedIndexes.clear();

        Set<Map.Entry<String, List<IRMDPerformance>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDPerformance>>> iMachine = entrySet.iterator();

        while (iMachine.hasNext()) {
            List<IRMDPerformance> list = iMachine.next().getValue();

            for (Iterator iPerf = list.listIterator(); iPerf.hasNext(); ) {
                IRMDPerformance performance = (IRMDPerformance) iPerf.next();

                // Validation covers unregistered records too; one failure aborts the call before
                // the batch runs.
                if (!hasMinRMESFields(performance)) {
                    throw new RMESMinFieldsException(Keys.get("Existen_perdidas_de_rendimiento_que_no_poseen_los_campos_minimos"));
                }

                if (performance.isRegistrada()) {
                    if (performance.isAbierta()) {   // Termino nulo si la perdida esta abierta
                        // The null end date is written into the caller's record object itself.
                        performance.setFechaTermino(null);
                    }
                    // Bound by position into the VALUES row, so positions 1 to 15 must match the
                    // field order of getDummyTable.
                    query.setIntQuery(1, performance.isValidada() ? 1 : 0);
                    // Only start and end are converted to server time; position 12 goes through as
                    // given.
                    query.setTimeStampQuery(2, PITimeZoneConverter.convertToServer(performance.getFechaInicio()));
                    query.setTimeStampQuery(3, PITimeZoneConverter.convertToServer(performance.getFechaTermino()));
                    query.setLongQuery(4, performance.getDuracion());
                    query.setStringQuery(5, performance.getCodigoEquipo());
                    query.setStringQuery(6, performance.getModo());
                    query.setStringQuery(7, performance.getCausa());

                    query.setDoubleQuery(8, performance.getRendimiento());
                    query.setDoubleQuery(9, performance.getImpacto());
                    query.setStringQuery(10, performance.getComentario());
                    query.setStringQuery(11, performance.getUsuarioUltimaMod());
                    query.setTimeStampQuery(12, performance.getFechaUltimaMod());
                    query.setStringQuery(13, performance.getCodigoRendimiento());

                    int id = performance.getId();
                    // A real id is bound and remembered as kept; a new record gets SQL NULL, so
                    // T.id = S.id cannot match it and the insert branch runs.
                    if (id != ARMDPerformance.NEW_PERFORMANCE_NOT_INCLUDED_CODE) {
                        query.setIntQuery(14, id);
                        updatedIndexes.add(id);
                    } else {
                        query.setStringQuery(14, null);
                    }

                    query.setIntQuery(15, ((performance.isActiva()) ? 1 : 0));

                    query.addBatch();

                }

            }
        }

        // The batch is committed before the delete, so a failing delete does not undo the merged
        // rows.
        int[] resultadoBatch = query.executeBatch();
        query.commit();
        query.clearBatch();
        int eliminadas = 0;
        if (hasBeenTuplesDeleted()) {
            String DELETE_QUERY = builtDeleteQuery();
            query.initQuery(DELETE_QUERY);
            eliminadas = query.executeUpdate(DELETE_QUERY);
        }

        // These counts come from the merge batch results alone; eliminadas holds the count from
        // the delete.
        int agregadas = query.getAgregadas(resultadoBatch);
        int actualizadas = query.getActualizadas(resultadoBatch);
        return (new int[]{agregadas, actualizadas, eliminadas});
    }

    @Override
    public void setData(Map<String, List<IRMDPerformance>> rDataMap) {
        this.rDataMap = rDataMap;
    }

    @Override
    public int getSourceCode() {
        return 13;
    }

    private boolean hasBeenTuplesDeleted() {
        // True when fewer ids were kept than imported, for example 5 imported and 3 kept.
        return (importedIndexes != null && updatedIndexes.size() < importedIndexes.size());
    }

    private List<Integer> getIndexesToDelete() {
        // Copies the imported ids, then drops every kept one: imported [2, 5, 8] with kept [5]
        // leaves [2, 8].
        List<Integer> deletedIndexes = new ArrayList<>(importedIndexes);
        deletedIndexes.removeAll(updatedIndexes);
        return deletedIndexes;
    }

    private String builtDeleteQuery() {
        List<Integer> deletedIndexes = getIndexesToDelete();
        String DELETE_ID_LIST = getDeleteIdList(deletedIndexes);

        // With the example above this ends in "IN (2, 8)".
        String strQuery = "DELETE FROM " + SCHEMA_NAME + ".dbo." + TABLE_NAME + " WHERE " + FIELD_ID + " IN " + DELETE_ID_LIST;

        return strQuery;
    }

    private String getDeleteIdList(List<Integer> idList) {
        String str = "(";

        Iterator<Integer> it = idList.listIterator();

        while (it.hasNext()) {
            Integer index = it.next();
            str += index.toString() + ", ";
        }

        // Removes the trailing ", " left by the loop before closing the parenthesis.
        str = str.substring(0, str.length() - 2);
        str += ")";

        return str;
    }

    private boolean hasMinRMESFields(IRMDPerformance perform) {
        // Start date and a non-empty equipment code are the minimum; a null code fails before
        // equals is reached.
        return (perform.getFechaInicio() != null && perform.getCodigoEquipo() != null && !perform.getCodigoEquipo().equals(""));

    }

}
