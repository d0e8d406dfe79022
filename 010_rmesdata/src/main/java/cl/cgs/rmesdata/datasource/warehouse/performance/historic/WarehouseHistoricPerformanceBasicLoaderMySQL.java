/*
 * Writes historic performance objects into the warehouse table through a positional INSERT with
 * one placeholder per real field. loadData binds 15 values per object in table column order, adds
 * each to a batch, then executes, commits and clears the batch once. It returns the added and
 * updated counts that the query object derives from the batch result. Objects that already carry
 * an id have that id recorded in updatedIndexes. setData swaps the list that the next loadData
 * call writes.
 */
package cl.cgs.rmesdata.datasource.warehouse.performance.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.load.warehouse.performance.historic.AHistoricPerformanceBasicLoader;
import cl.cgs.rmesdata.transform.core.data.performance.ARMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformanceModeManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Estrategia para cargar los datos del historial de rendimiento
 * en el almacén de datos.
 */
public class WarehouseHistoricPerformanceBasicLoaderMySQL
    extends AHistoricPerformanceBasicLoader {

	private static final PluginLogger log =
			PluginServices.getLogger(WarehouseHistoricPerformanceBasicLoaderMySQL.class);
	
    private List<Integer> importedIndexes;
    /**
     * Collects ids across every loadData call; nothing in this class clears it.
     */
    private List<Integer> updatedIndexes = new ArrayList<>();

	/**
	 * Constructor de la clase
	 *
	 * @param dataSource Fuente de datos relacionada al objeto que cargará los datos
	 * @param rData Lista de datos que deben ser cargados al Almacen de Datos.
     * @param importedIndexes Lista de índices de los datos cargados
	 */

	public WarehouseHistoricPerformanceBasicLoaderMySQL(ISource dataSource,
                                                   List<IRMDHistoricPerformance> rData,
                                                   List<Integer> importedIndexes) {
		super(dataSource, rData);
		this.importedIndexes = importedIndexes;
	}

	/**
	 * Builds one "?" per real field with no column list, so the values fill table columns in their
	 * declared order; three fields would give "(?, ?, ?)". Unlike the extractor, the table name
	 * gets no dbo prefix. loadData binds positions 1 to 15 against these placeholders.
	 */
	@Override
	public String buildQuery() {
        String VALUES_LIST = "(";

        for (int i = 0; i < HistoricPerformanceModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            VALUES_LIST += "?, ";
        }
        VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length() -2);
        VALUES_LIST += ")";


		final String strQuery = "INSERT INTO "       + SCHEMA_NAME + "." +
                                      TABLE_NAME      +
                                " VALUES "            + VALUES_LIST;

		return strQuery;
	}

	@Override
	public int[] loadData() throws SQLException, RMESMinFieldsException {
        final List<IRMDHistoricPerformance> list = this.rDataList;
        final Iterator iperf = list.listIterator();

        while (iperf.hasNext()) {
            IRMDHistoricPerformance hPerf = (IRMDHistoricPerformance) iperf.next();
            // Booleans are stored as 1 or 0. Start and end times pass through
            // PITimeZoneConverter.convertToServer, while the last-modification time at position 12
            // is bound unconverted.
            query.setIntQuery(1, hPerf.isValidada() ? 1 : 0);
            query.setTimeStampQuery(2, PITimeZoneConverter.convertToServer(hPerf.getFechaInicio()));
            query.setTimeStampQuery(3, PITimeZoneConverter.convertToServer(hPerf.getFechaTermino()));
           query.setLongQuery(4, hPerf.getDuracion());
            query.setStringQuery(5, hPerf.getCodigoEquipo());
            query.setStringQuery(6, hPerf.getModo());
            query.setStringQuery(7, hPerf.getCausa());
            query.setDoubleQuery(8, hPerf.getRendimiento());
            query.setDoubleQuery(9, hPerf.getImpacto());
            query.setStringQuery(10, hPerf.getComentario());
            query.setStringQuery(11, hPerf.getUsuarioUltimaMod());
            query.setTimeStampQuery(12, hPerf.getFechaUltimaMod());

            query.setIntQuery(13, hPerf.isActiva() ? 1 : 0);
            query.setIntQuery(14, hPerf.getIdPerformance());

            // An object whose id differs from NEW_PERFORMANCE_NOT_INCLUDED_CODE binds that id at
            // position 15 and is recorded in updatedIndexes. A new object binds SQL null there
            // instead.
            int id = hPerf.getId();
            if (id != ARMDPerformance.NEW_PERFORMANCE_NOT_INCLUDED_CODE) {
                query.setIntQuery(15, id);
                updatedIndexes.add(id);
            } else {
                query.setStringQuery(15, null);
            }
            query.addBatch();

        }

        // All rows go in a single batch that is committed once. The batch is cleared afterwards,
        // so a later call starts empty.
        final int [] resultadoBatch = query.executeBatch();

        query.commit();
        query.clearBatch();
        final int agregadas    = query.getAgregadas(resultadoBatch);
        final int actualizadas = query.getActualizadas(resultadoBatch);

        return new int [] {agregadas, actualizadas};
	}

    /**
     * Devuelve un identificador de la fuente de donde fueron cargados los
     * datos que fueron cargados en el almacén de datos.
     *
     * @return Código de la fuente de los datos originales
     */
    @Override
    public int getSourceCode() {
        // Returns the same source code 13 as the warehouse extractor.
        return 13;
    }


    @Override
    public void setData(List<IRMDHistoricPerformance> perfList) {
        // Replaces the list reference without copying it, so the next loadData call writes
        // whatever the caller's list holds at that time.
        rDataList = perfList;
    }

}
