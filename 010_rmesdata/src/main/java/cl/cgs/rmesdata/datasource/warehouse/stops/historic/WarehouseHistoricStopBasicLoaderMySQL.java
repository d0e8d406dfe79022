/*
 * Writes historic stops to a MySQL warehouse table as a batch of positional INSERT statements.
 * buildQuery produces the statement with one placeholder per field. loadData binds each stop in
 * rDataList to it, runs the batch, commits, and returns the added and updated counts reported by
 * the query helper. setData replaces the list that the next loadData writes.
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

public class WarehouseHistoricStopBasicLoaderMySQL extends AHistoricStopBasicLoader {

    private static final PluginLogger log = PluginServices.getLogger(WarehouseHistoricStopBasicLoaderMySQL.class);

    private List<Integer> importedIndexes;
    private List<Integer> updatedIndexes = new ArrayList<>();

    public WarehouseHistoricStopBasicLoaderMySQL(ISource dataSource, List<IRMDHistoricStop> rData, List<Integer> importedIndexes) {
        super(dataSource, rData);
        this.importedIndexes = importedIndexes;
    }

    @Override
    public String buildQuery() {
        String VALUES_LIST = "(";
        for (int i = 0; i < HistoricStopModeManager.NUMBER_OF_FIELDS_REAL; i++)
            VALUES_LIST += "?, ";

        VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length() - 2);
        VALUES_LIST += ")";

        String strQuery = "INSERT INTO " + SCHEMA_NAME + "." + TABLE_NAME + " VALUES " + VALUES_LIST;

        return strQuery;
    }

    @Override
    public int[] loadData() throws SQLException, RMESMinFieldsException {

        List<IRMDHistoricStop> list = rDataList;

        for (Iterator<IRMDHistoricStop> iStop = list.listIterator(); iStop.hasNext(); ) {

            IRMDHistoricStop hStop = iStop.next();

            // The DNC name replaces an unconfigured tipo on the stop object itself, so the
            // caller's list sees the change.
            if (hStop.getTipo().equals(Keys.NO_CONFIGURADO))
                hStop.setTipo(TupleType.DNC.getName());

            // Parameters 1 to 21 must follow the table's column order. Booleans are sent as 1 or
            // 0, and start and end dates go back through convertToServer; the last-modification
            // date at 16 is sent unconverted.
            query.setIntQuery(1, hStop.isValidada() ? 1 : 0);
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
            query.setIntQuery(19, hStop.isActiva() ? 1 : 0);
            query.setIntQuery(20, hStop.getIdStop());

            // A stop carrying NEW_STOP_NOT_INCLUDED_CODE gets a NULL id; any other id is bound as
            // is and recorded in updatedIndexes.
            int id = hStop.getId();
            if (id != ARMDStop.NEW_STOP_NOT_INCLUDED_CODE) {
                query.setIntQuery(21, id);
                updatedIndexes.add(id);
            } else {
                query.setStringQuery(21, null);
            }

            query.addBatch();

        }

        // All rows go in one batch followed by a single commit; clearing the batch afterwards
        // readies the statement for another round.
        int[] resultadoBatch = query.executeBatch();
        query.commit();
        query.clearBatch();

        // Returns {added, updated} as computed by the query helper from the per-statement results.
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
