/*
 * Builds unsaved IndicatorPerformance entities for one performance report from a KPI response,
 * following the same steps as the operational list creator. Every value in a MapResponse becomes
 * an entity tied to the report, indicator type and metric. It is also tied to the subsystem the
 * cache returns for the entry's key. An error response is logged and thrown, and other types or
 * null give an empty list.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.data;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.services.mobile.performance.exceptions.MavailRuntimeException;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.IKpiResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.MapResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.ResponseError;
import cl.cgs.engine.jpa.IndicatorPerformance;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportPerformance;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Esta clase es la encargada de construir una lista de {@link IndicatorPerformance} a partir de un {@link IKpiResponse}.
 * El {@link ReportPerformance}  es el reporte al cual pertenecen los {@link IndicatorPerformance} con una cierta
 * {@link IndicatorsType} y {@link Metricas}
 */

public class IndicatorPerformanceListCreator {

	private final static ILogger LOG = new LoggerWrapper(IndicatorPerformanceListCreator.class);

	public static List<IndicatorPerformance> createList (ReportPerformance reportPerformance , IKpiResponse mRes ,
			IndicatorsType indicatorType , Metricas metricas , CalculatorCache cache) {

		// Always a new list, even when nothing is added.
		List<IndicatorPerformance> indPList = new ArrayList<IndicatorPerformance>();

		if (mRes instanceof MapResponse) {

			MapResponse castMapResponse =  (MapResponse) mRes ;
			Map<String, Double> response = castMapResponse.getResponse();

			for (Map.Entry<String, Double> entry :  response.entrySet()) {
				String key = entry.getKey() ;
				Double value =  entry.getValue() ;

				IndicatorPerformance indP = new IndicatorPerformance();
				// Stored as a string, so 12.0 becomes "12.0".
				indP.setIndicatorValue(String.valueOf(value));
				indP.setIndicatorsTypeIdIndicatorType(indicatorType);
				indP.setMetricasIdMetrica(metricas);
				indP.setReportPerformanceId(reportPerformance);
				// The entry key is the subsystem nick passed to the cache lookup.
				indP.setSubsystemsIdSubsystem(cache.getSubsystemByNick(key));

				indPList.add(indP);
			}

			// Empty data only warns and still returns the empty list.
			if ( indPList.isEmpty() ) {
				LOG.warn("No existen indicadores del tipo IndicatorPerformance a persistir");
			}
		}


		if (mRes instanceof ResponseError) {
			LOG.error( ((ResponseError) mRes).getErrorMesage());
			// Thrown with an empty message; the error text is logged just before.
			throw new MavailRuntimeException("");
		}
		return indPList;
	}
}
