/*
 * Turns a KPI response into unsaved IndicatorOperational entities for one operational report. Each
 * MapResponse entry is keyed by subsystem nick and becomes one entity that shares the given
 * report, indicator type and metric. The entity's subsystem is looked up in the cache. A
 * ResponseError is logged and rethrown as MavailRuntimeException, and any other response type, or
 * null, gives an empty list.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.data;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.services.mobile.performance.exceptions.MavailRuntimeException;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.IKpiResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.MapResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.ResponseError;
import cl.cgs.engine.jpa.IndicatorOperational;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportOperational;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Esta clase es la encargada de construir una lista de {@link IndicatorOperational} a partir de un {@link IKpiResponse}. El {@link ReportOperational} 
 * es el reporte al cual pertenecen los {@link IndicatorOperational} con una cierta {@link IndicatorsType} y {@link Metricas}.
 * 
 */
public class IndicatorOperationalListCreator {

	private final static ILogger LOG = new LoggerWrapper(IndicatorOperationalListCreator.class);
	
	/**
	 * Returns a new list whose order follows the map's iteration order.
	 */
	public static List<IndicatorOperational> createList(ReportOperational reportOperational , IKpiResponse response ,
			IndicatorsType indicatorType , Metricas metricas , CalculatorCache cache){

		List<IndicatorOperational> indOperationalList =  new ArrayList<IndicatorOperational>();

		if(response instanceof MapResponse ){
			MapResponse mapResponseCasted =  (MapResponse) response ;

			Map<String, Double> mapResponse =  mapResponseCasted.getResponse();

			for(Map.Entry<String, Double> entry :  mapResponse.entrySet()){
				String key =  entry.getKey();
				Double value =  entry.getValue();

				IndicatorOperational indOperational =  new IndicatorOperational();
				// The Double is stored as text, so 99.5 becomes "99.5" and a null value becomes
				// "null".
				indOperational.setIndicatorValue(String.valueOf(value));
				indOperational.setIndicatorsTypeIdIndicatorType(indicatorType);
				indOperational.setMetricasIdMetrica(metricas);
				indOperational.setReportOperationalId(reportOperational);
				// Only the nick comes from the response; the subsystem entity is resolved by the
				// cache.
				indOperational.setSubsystemsIdSubsystem(cache.getSubsystemByNick(key));

				indOperationalList.add(indOperational);
			}

			// An empty map is not an error: it only logs a warning.
			if( indOperationalList.isEmpty() ){
				LOG.warn("No existen indicadores del tipo IndicatorPerformance a persistir");
			}
		}

		if(response instanceof ResponseError){
			LOG.error( ((ResponseError) response).getErrorMesage());
			// The caller never gets a list for an error response, and the error text is only in
			// the log.
			throw new MavailRuntimeException("");
		}

		return indOperationalList;
	}
}
