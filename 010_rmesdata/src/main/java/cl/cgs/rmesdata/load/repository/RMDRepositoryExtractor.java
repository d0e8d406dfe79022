/*
 * Collects stop, performance and novelty records from a connected warehouse source into one map of
 * tuple lists keyed by string. run builds the map from stops first, then merges the optional
 * performance and novelty results into it. getTupleMap and getTotalTuples read that result
 * afterwards, so they only hold data once run has completed on a connected warehouse.
 */
package cl.cgs.rmesdata.load.repository;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.novelty.WarehouseNoveltyBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.performance.WarehousePerformanceBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicExtractor;
import cl.cgs.rmesdata.extract.novelty.INoveltyExtractor;
import cl.cgs.rmesdata.extract.novelty.NoveltyExtractorFactory;
import cl.cgs.rmesdata.extract.performance.IPerformanceExtractor;
import cl.cgs.rmesdata.extract.performance.PerformanceExtractorFactory;
import cl.cgs.rmesdata.extract.stops.IStopExtractor;
import cl.cgs.rmesdata.extract.stops.StopExtractorFactory;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Extrae detenciones, rendimientos y novedades desde el warehouse como tuplas agrupadas por clave.
 */
public class RMDRepositoryExtractor extends IndeterminateMesTask {

	/**
	 * Configurations by name; run only reads the entry under "PLANTA", and uses it for all three
	 * extractors.
	 */
	private final Map<String, RMDConfiguration> configurations;

	/**
	 * Sources by label; the entry under labelWarehouse must be a WarehouseSource, otherwise the
	 * cast in run throws ClassCastException.
	 */
	private final Map<String, ISource> mapSource;

	private String labelWarehouse;

	private Map<String, List<Tuple>> tupleMap;

	/**
	 * Not updated by run; getTotalTuples recomputes it from tupleMap on each call.
	 */
	private int totalTuples = 0;

	public RMDRepositoryExtractor(Map<String, RMDConfiguration> configurations, Map<String, ISource> mapSource, String labelWarehouse) {
		this.configurations = configurations;
		this.mapSource = mapSource;
		this.labelWarehouse = labelWarehouse;
	}

	@Override
	public void run() {
		WarehouseSource warehouse = (WarehouseSource) this.mapSource.get(labelWarehouse);
		// When the warehouse is not connected, run does nothing, so tupleMap stays null and
		// getTotalTuples returns 0.
		if (warehouse.isSuccessfullyConnected()) {
			try {
				RMDConfiguration configuration = this.configurations.get("PLANTA");
				IStopExtractor iStopExtractor = StopExtractorFactory.create(warehouse, configuration);
				// The factories return interfaces, but extractDataToTuples is called on the
				// concrete warehouse extractors, so each cast assumes the factory built the
				// warehouse variant for this source.
				WarehouseStopBasicExtractor stopExtractor = (WarehouseStopBasicExtractor) iStopExtractor;
				this.tupleMap = stopExtractor.extractDataToTuples();

				if (PerformancePropertiesManager.hasPerformance()) {
					IPerformanceExtractor ipextractor = PerformanceExtractorFactory.create(warehouse, configuration);
					WarehousePerformanceBasicExtractor pextractor = (WarehousePerformanceBasicExtractor) ipextractor;
					Map<String, List<Tuple>> perfMap = pextractor.extractDataToTuples();
					this.mergeTupleMap(perfMap);
				}

				if (NoveltyPropertiesManager.hasNovelty()) {
					INoveltyExtractor inextractor = NoveltyExtractorFactory.create(warehouse, configuration);
					WarehouseNoveltyBasicExtractor nextractor = (WarehouseNoveltyBasicExtractor) inextractor;
					Map<String, List<Tuple>> novMap = nextractor.extractDataToTuples();
					this.mergeTupleMap(novMap);
				}
			} catch (FieldSourceException | NoMappingException | SQLException e) {
				// Checked extraction failures become an unchecked IllegalStateException. By then
				// tupleMap may already hold the stop tuples and any results merged before the
				// failure.
				throw new IllegalStateException("Error al extraer tuplas desde el warehouse", e);
			}
		}
	}

	/**
	 * Appends each list from otherMap to the list under the same key, or stores that list itself
	 * when the key is new. Example: {eq:[s1]} merged with {eq:[p1], x:[n1]} gives {eq:[s1,p1],
	 * x:[n1]}. tupleMap must be non-null, which run ensures by assigning the stop map before any
	 * merge.
	 */
	private void mergeTupleMap(Map<String, List<Tuple>> otherMap) {
		for (String key : otherMap.keySet()) {
			if (this.tupleMap.containsKey(key)) {
				this.tupleMap.get(key).addAll(otherMap.get(key));
			} else {
				this.tupleMap.put(key, otherMap.get(key));
			}

		}
	}

	public int getTotalTuples() {
		this.totalTuples = 0;
		if (this.tupleMap == null) {
			return this.totalTuples;
		}
		// Null lists are skipped, so {A:[t1,t2], B:null, C:[t3]} counts 3.
		for (String key : this.tupleMap.keySet()) {
			if (this.tupleMap.get(key) != null) {
				this.totalTuples += this.tupleMap.get(key).size();
			}
		}
		return this.totalTuples;
	}

	public Map<String, List<Tuple>> getTupleMap() {
		return tupleMap;
	}
}
