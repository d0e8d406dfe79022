/*
 * Writes historic stops to a SQL Server warehouse table with one MERGE statement, run once per
 * stop in a batch. The source row S is built from one placeholder per field and takes the
 * configured field names as column names. A row whose id matches a stored row is updated only when
 * the stored last-modification date is not newer; an unmatched row is inserted without its id
 * column. loadData binds each stop, runs the batch, commits and returns the added and updated
 * counts.
 */
package cl.cgs.rmesdata.datasource.warehouse.stops.historic;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.load.warehouse.stops.historic.AHistoricStopBasicLoader;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopModeManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WarehouseHistoricStopBasicLoaderSQLServer extends AHistoricStopBasicLoader {

    private static final PluginLogger log = PluginServices.getLogger(WarehouseHistoricStopBasicLoaderSQLServer.class);

    private List<Integer> importedIndexes;
    private List<Integer> updatedIndexes = new ArrayList<>();

    public WarehouseHistoricStopBasicLoaderSQLServer(ISource dataSource, List<IRMDHistoricStop> rData, List<Integer> importedIndexes) {
        super(dataSource, rData);
        this.importedIndexes = importedIndexes;
    }

    /**
     * The MERGE joins on id, and NULL never equals a value in SQL, so a new stop bound with a NULL
     * id always takes the NOT MATCHED branch. For a matched row stored at 10:00 and an incoming
     * row dated 09:00, the condition fails and the row is left unchanged.
     */
    @Override
    public String buildQuery() {
        // DECLARE QUERY ARGUMENTS
        String DUMMY_TABLE = getDummyTableValues();
        String INSERT_VALUES = getInsertValues();
        String UPDATE_VALUES = getUpdateValues();
        String WHERE_VALUES = getWhereValues();

        // BUILD MERGE QUERY
        String strQuery = "MERGE INTO " + SCHEMA_NAME + ".dbo." + TABLE_NAME + " T USING (" + DUMMY_TABLE + ") S ON (T.id = S.id) WHEN NOT MATCHED THEN INSERT " +
                INSERT_VALUES + "WHEN MATCHED AND " + WHERE_VALUES + " THEN UPDATE SET " + UPDATE_VALUES + ";";

        return strQuery;
    }

    /**
     * Builds SELECT * FROM (VALUES(?, ?, ...)) Dummy(col1, col2, ...), so placeholder k carries
     * the value of field index k - 1.
     */
    private String getDummyTableValues() {

        String dummyValues = "SELECT * FROM (VALUES(";
        for (int i = 0; i < HistoricStopModeManager.NUMBER_OF_FIELDS_REAL; i++)
            dummyValues += "?, ";

        dummyValues = dummyValues.substring(0, dummyValues.length() - 2);
        dummyValues += ")) ";
        dummyValues += getDummyTable();

        return dummyValues;
    }

    /**
     * Column aliases for the VALUES row in properties field order; this order decides which
     * parameter number feeds which column.
     */
    private String getDummyTable() {

        String dummyParameters = "Dummy(";
        for (int i = 0; i < HistoricStopModeManager.NUMBER_OF_FIELDS_REAL; i++)
            dummyParameters += properties.getFieldName(i) + ", ";

        dummyParameters = dummyParameters.substring(0, dummyParameters.length() - 2);
        dummyParameters += ")";

        return dummyParameters;
    }

    private String getInsertValues() {
        // Column list and source values for every column except id
        String insertValues = "(";
        // The id column is skipped, so the inserted row never receives S.id.
        for (int i = 0; i < HistoricStopModeManager.NUMBER_OF_FIELDS_REAL; i++)
            if (i != HistoricStopModeManager.getIndexFromKey(Keys.Id))
                insertValues += properties.getFieldName(i) + ", ";

        // Removes the trailing separator; for fields id, a and b the result is (a, b) VALUES (S.a,
        // S.b).
        insertValues = insertValues.substring(0, insertValues.length() - 2);
        insertValues += ") VALUES (";
        for (int i = 0; i < HistoricStopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            if (i != HistoricStopModeManager.getIndexFromKey(Keys.Id))
                insertValues += "S." + properties.getFieldName(i) + ", ";
        }

        insertValues = insertValues.substring(0, insertValues.length() - 2);
        insertValues += ") ";

        return insertValues;
    }

    private String getUpdateValues() {
        // T.column = S.column for every column except id
        String updateValues = "";
        // For fields id, a and b this gives T.a = S.a, T.b = S.b; id is never overwritten.
        for (int i = 0; i < HistoricStopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            if (i != HistoricStopModeManager.getIndexFromKey(Keys.Id))
                updateValues += "T." + properties.getFieldName(i) + " = S." + properties.getFieldName(i) + ", ";
        }

        updateValues = updateValues.substring(0, updateValues.length() - 2);

        return updateValues;
    }

    private String getWhereValues() {
        // Only update when the stored last-modification date is not newer than the incoming one
        int i = HistoricStopModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion);
        // The incoming value is cast to DATETIME before the comparison. Equal dates still pass, so
        // resending an unchanged stop rewrites it.
        String whereValues = "(T." + properties.getFieldName(i) + " <= CAST(S." + properties.getFieldName(i) + " AS DATETIME)) ";

        return whereValues;
    }

    @Override
    public int[] loadData() throws SQLException, RMESMinFieldsException {

        List<IRMDHistoricStop> list = rDataList;

        for (Iterator<IRMDHistoricStop> iStop = list.listIterator(); iStop.hasNext(); ) {

            IRMDHistoricStop hStop = iStop.next();

            // Changes the stop in the caller's list: an unconfigured tipo becomes the DNC tuple
            // name before it is bound.
            if (hStop.getTipo().equals(Keys.NO_CONFIGURADO))
                hStop.setTipo(TupleType.DNC.getName());

            // Parameter k feeds Dummy column k - 1, so these numbers must follow the properties
            // field order. The order of the set calls does not matter, because each call names its
            // own parameter number; 20 is set before 19 below.
            query.setIntQuery(1, hStop.isValidada() ? 1 : 0);
            // Start and end dates are shifted back with convertToServer; the last-modification
            // date at 16 is sent unconverted, matching how the extractor reads it.
            query.setTimeStampQuery(2, PITimeZoneConverter.convertToServer(hStop.getFechaInicio()));
            query.setTimeStampQuery(3, PITimeZoneConverter.convertToServer(hStop.getFechaTermino()));
            query.setLongQuery(4, hStop.getDuracion());
            query.setStringQuery(5, hStop.getCodigoEquipo());
            query.setStringQuery(6, hStop.getDestinoFinal());
            query.setDoubleQuery(7, hStop.getCosto());
            query.setStringQuery(8, hStop.getTipo());
            query.setStringQuery(9, hStop.getSintoma());
            query.setStringQuery(10, hStop.getModo());
            query.setStringQuery(11, hStop.getCausa());
            query.setStringQuery(12, hStop.getOrden());
            query.setStringQuery(13, hStop.getAviso());
            query.setIntQuery(14, hStop.getEnviarAviso() ? 1 : 0);
            query.setStringQuery(15, hStop.getUsuarioUltimaMod());
            query.setTimeStampQuery(16, hStop.getFechaUltimaMod());
            query.setIntQuery(17, hStop.getDetieneSistema() ? 1 : 0);
            query.setStringQuery(18, hStop.getComentario());

            query.setIntQuery(20, hStop.getIdStop());
            query.setIntQuery(19, hStop.isActiva() ? 1 : 0);

            // NEW_STOP_NOT_INCLUDED_CODE binds id as NULL, so the merge inserts; any other id is
            // bound and recorded in updatedIndexes.
            int id = hStop.getId();
            if (id != ARMDStop.NEW_STOP_NOT_INCLUDED_CODE) {
                query.setIntQuery(21, id);
                updatedIndexes.add(id);
            } else {
                query.setStringQuery(21, null);
            }

            query.addBatch();

        }

        // One batch execution and one commit cover all stops; clearing the batch afterwards
        // readies the statement for another setData and loadData round.
        int[] resultadoBatch = query.executeBatch();
        query.commit();
        query.clearBatch();

        // The helper derives both counts from the per-statement results, and they are returned as
        // {added, updated}.
        int agregadas = query.getAgregadas(resultadoBatch);
        int actualizadas = query.getActualizadas(resultadoBatch);

        return new int[]{agregadas, actualizadas};
    }

    @Override
    public void setData(List<IRMDHistoricStop> rData) {
        this.rDataList = rData;
    }

    @Override
    public int getSourceCode() {
        return 13;
    }
}
