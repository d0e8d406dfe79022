/*
 * Writes performance-loss records to a MySQL table as one batched upsert, then removes rows whose
 * ids were imported earlier but were not sent again. buildQuery produces an INSERT ... ON
 * DUPLICATE KEY UPDATE statement with one placeholder per field. loadData fills those placeholders
 * in field order for each registered record, runs the batch, commits, and, if needed, issues a
 * DELETE built from the two id lists. importedIndexes is fixed at construction, while
 * updatedIndexes is rebuilt on every loadData call and read by the delete helpers afterwards.
 * loadData returns the added, updated and deleted counts in that order.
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
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WarehousePerformanceBasicLoaderMySQL extends APerformanceBasicLoader {

    private static final PluginLogger log = PluginServices.getLogger(WarehousePerformanceBasicLoaderMySQL.class);

    /**
     * Ids given by the caller at construction; when null, the delete step never runs.
     */
    private List<Integer> importedIndexes;
    /**
     * Existing ids bound during the current loadData call, compared against importedIndexes to
     * find the ids to delete.
     */
    private List<Integer> updatedIndexes = new ArrayList<>();

    public WarehousePerformanceBasicLoaderMySQL(ISource dataSource, Map<String, List<IRMDPerformance>> rDataMap, List<Integer> importedIndexes) {
        super(dataSource, rDataMap);
        this.importedIndexes = importedIndexes;
    }

    @Override
    public String buildQuery() {
        String VALUES_LIST = "(";

        // One "?" per field, so with three fields the text becomes "(?, ?, ?, " and the trim below
        // turns it into "(?, ?, ?)".
        for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            VALUES_LIST += "?, ";
        }

        VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length() - 2);
        VALUES_LIST += ")";

        String UPDATE_VALUES_LIST = getUpDateValueList();

        // On a key clash MySQL takes the UPDATE branch, which overwrites every field with the
        // value sent in the same row.
        String strQuery = "INSERT INTO " + SCHEMA_NAME + "." + TABLE_NAME + " VALUES " + VALUES_LIST
                + " ON DUPLICATE KEY UPDATE " + UPDATE_VALUES_LIST;

        return strQuery;
    }

    /**
     * @details Devuelve una string con los campos que se actualizarán en el update. 
     * Todos los campos del update tienen la forma "campo_modo = VALUES(campo_modo)"
     */
    private String getUpDateValueList() {
        String UPDATE_VALUES_LIST = "";

        // For fields a and b this yields "a =  VALUES(a), b =  VALUES(b)" once the trailing
        // separator is cut.
        for (int i = 0; i < PerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            UPDATE_VALUES_LIST += properties.getFieldName(i) + " =  VALUES(" + properties.getFieldName(i) + "), ";
        }

        UPDATE_VALUES_LIST = UPDATE_VALUES_LIST.substring(0, UPDATE_VALUES_LIST.length() - 2);

        return UPDATE_VALUES_LIST;
    }

    /**
     * @details Toma en cuenta el caso en el caso fecha término ya sea nula.
     */
    private String getIfClause(int field) {
        // Compares the stored last-modification value with the incoming one; for the stop end-date
        // field the test becomes less-or-equal, so an equal timestamp also passes.
        int i = PerformanceModeManager.getIndexFromKey("Fecha Última Modificación");

        String whereValues = "IF(" + properties.getFieldName(i) + " < VALUES(" + properties.getFieldName(i) + ")";

        if (field == PerformanceModeManager.getIndexFromKey("Fecha Término Parada")) {
            whereValues = "IF(" + properties.getFieldName(i) + " <= VALUES(" + properties.getFieldName(i) + ")";
        }

        return whereValues;
    }

    @Override
    public int[] loadData() throws SQLException, RMESMinFieldsException {
        // Cleared first so that ids from an earlier call do not count as kept in this one.
        updatedIndexes.clear();

        Set<Map.Entry<String, List<IRMDPerformance>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDPerformance>>> iMachine = entrySet.iterator();

        while (iMachine.hasNext()) {
            List<IRMDPerformance> list = iMachine.next().getValue();

            for (Iterator iPerformance = list.listIterator(); iPerformance.hasNext(); ) {
                IRMDPerformance performance = (IRMDPerformance) iPerformance.next();

                // Checked for every record, registered or not; one failure throws before
                // executeBatch, so nothing from this call is written.
                if (!hasMinRMESFields(performance)) {
                    throw new RMESMinFieldsException(Keys.get("Existen_perdidas_de_rendimiento_que_no_poseen_los_campos_minimos"));
                }

                if (performance.isRegistrada()) {
                    if (performance.isAbierta()) {   // Termino nulo si la perdida esta abierta
                        // This changes the record object held in the caller's map.
                        performance.setFechaTermino(null);
                    }

                    // Positions 1 to 15 are filled purely by position, so they must follow the
                    // same field order that buildQuery uses.
                    query.setIntQuery(1, performance.isValidada() ? 1 : 0);
                    // Start and end are shifted to the server time zone; the last-modified
                    // timestamp at position 12 is bound unchanged.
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
                    // A record with a real id is tracked as kept; a new record binds SQL NULL in
                    // the id slot instead.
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

        // The whole batch runs and is committed before any delete is attempted.
        int[] resultadoBatch = query.executeBatch();
        query.commit();
        query.clearBatch();
        int eliminadas = 0;

        if (hasBeenPerformancesDeleted()) {
            String DELETE_QUERY = builtDeleteQuery();
            query.initQuery(DELETE_QUERY);
            eliminadas = query.executeUpdate(DELETE_QUERY);
        }

        // Added and updated counts come from the per-row batch results through the query helper,
        // not from the delete.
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

    private boolean hasBeenPerformancesDeleted() {
        // True when fewer ids were kept than were imported, for example 3 imported and 2 kept.
        return (importedIndexes != null && updatedIndexes.size() < importedIndexes.size());
    }

    private List<Integer> getIndexesToDelete() {
        // Imported ids minus kept ids: imported [4, 7, 9] with kept [4, 9] leaves [7].
        List<Integer> deletedIndexes = new ArrayList<>(importedIndexes);
        deletedIndexes.removeAll(updatedIndexes);
        return deletedIndexes;
    }

    private String builtDeleteQuery() {
        List<Integer> deletedIndexes = getIndexesToDelete();
        String DELETE_ID_LIST = getDeleteIdList(deletedIndexes);

        String strQuery = "DELETE FROM " + SCHEMA_NAME + "." + TABLE_NAME + " WHERE " + FIELD_ID + " IN " + DELETE_ID_LIST;

        return strQuery;
    }

    private String getDeleteIdList(List<Integer> idList) {
        String str = "(";

        Iterator<Integer> it = idList.listIterator();

        while (it.hasNext()) {
            Integer index = it.next();
            str += index.toString() + ", ";
        }

        // Cuts the final ", ", so [7, 12] becomes "(7, 12)".
        str = str.substring(0, str.length() - 2);
        str += ")";

        return str;
    }

    private boolean hasMinRMESFields(IRMDPerformance perform) {
        // A record needs a start date and an equipment code that is neither null nor empty.
        return (perform.getFechaInicio() != null && perform.getCodigoEquipo() != null && !perform.getCodigoEquipo().equals(""));

    }

}
