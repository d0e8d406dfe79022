/*
 * Builds a KPI response for a subsystem tree. A propagator and a metric are created from the
 * configuration, and the subsystems under the root are narrowed by the filter. A calculation
 * interval is built from the report date, hour and weekday. The propagator runs over the root
 * before the calculator computes one value per subsystem, and the result is wrapped in a
 * MapResponse. A PropagationException becomes a ResponseError carrying its message, which the list
 * creators turn into a MavailRuntimeException.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.data;

import cl.cgs.engine.ejb.local.services.mobile.MobileUtil;
import cl.cgs.engine.ejb.local.services.mobile.calculator.IMobileCalculator;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.IKpiResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.MapResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.ResponseError;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;
import java.util.Map;

/**
 * Esta clase es la encargada de construir la respuesta de KPI. El resultado
 * depende del MobileCalculator utilizado
 */
public class PerformanceResponseCreator {

	private final static ILogger LOG = new LoggerWrapper(PerformanceResponseCreator.class);
	
	/**
	 * 
	 * @param calculator  calculator para obtener una respuesta
	 * 
	 * @param rootSubsystem  root subsystem.
	 * @param configuration   configuración para crear el propagador y la métrica
	 * @param dateTo fecha del reporte
	 * @param filter  filtro
	 * @param horaReporte hora de reporte solicitada
	 * @param dayOfWeek día de reporte solicitado
	 * @return un {@link MapResponse} con los datos calculados, o un {@link ResponseError} si falla la propagación
	 */
	public static IKpiResponse createResponse(final IMobileCalculator calculator ,final Subsystem rootSubsystem ,
			 final Configuration configuration ,final String dateTo ,final List<String> filter ,final String horaReporte , final int dayOfWeek  ){
		
		// Propagator and metric are both derived from the configuration and handed together to the
		// calculator.
		ISsPropagator propagator =  PropagatorFactory.createPropagator(configuration);
		ISsMetric metric =  MetricFactory.getMetric(configuration);
		
		//Filtrar lista de trabajo.
		List<Subsystem> ssList =MobileUtil.getSsFiltredList(rootSubsystem, filter);
		
		// An empty filtered list is only logged; the calculation still runs with it.
		if(ssList.isEmpty()){
			LOG.error("El resultado de aplicar el filtro de listas resulta en una lista vacía");
		}
		
		// Construir interval de cálculo.
		IInterval interval =  MobileUtil.buidIntervalLQ(dateTo,horaReporte,dayOfWeek);
		LOG.debug("Intervalo de cálculo :" + interval);
		
		IKpiResponse response ;
		
		try {
			// Propagation covers the whole root tree, not just the filtered list, and runs before
			// calculate receives the same propagator and interval.
			propagator.propagate(rootSubsystem, interval);
			Map<String,Double> availData =  calculator.calculate(propagator, metric, ssList, interval);

			response = new MapResponse(availData);

		} catch (PropagationException ex) {
			LOG.error(ex);
			response =  new ResponseError(ex.getMessage());
		}
		
		return response ;
	}
	
}
