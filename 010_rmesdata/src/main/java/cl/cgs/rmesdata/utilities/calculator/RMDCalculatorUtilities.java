package cl.cgs.rmesdata.utilities.calculator;

import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.List;
import java.util.Map;

/**
 * Utilidades para el cálculo de Top X, como buscadores de eventos.
 *
 */
public class RMDCalculatorUtilities {

	/**
	 * Obtiene el evento IRMDStop correspondiente al evento de detención que contiene un caso del cálculo de Top X. El cálculo es sobre detenciones, con lo que se puede llegar al evento original (IRMDStop).
	 *
	 * @param cCase the case
	 * @param mapStop the map stop
	 * @return the i RMD stop
	 */
	public static IRMDStop findCaseStopOrigin(RMDCalculatorCase cCase, Map<String, List<IRMDStop>> mapStop) {
		for (IRMDStop stop : mapStop.get(cCase.owner.getNickname())) {
			if (cCase.isContained(stop.getFechaInicioDetencion(), stop.getFechaTerminoDetencion())) {
				return stop;
			}
		}
		return null;
	}
	
	
	/**
	 * Obtiene el evento IRMDPerformance correspondiente al evento de rendimiento que contiene un caso del cálculo de Top X.
	 *
	 * @param cCase the case
	 * @param mapPerf the map perf
	 * @return the i RMD performance
	 */
	public static IRMDPerformance findCasePerformanceOrigin(RMDCalculatorCase cCase, Map<String, List<IRMDPerformance>> mapPerf) {
		for (IRMDPerformance perf : mapPerf.get(cCase.owner.getNickname())) {
			if (cCase.isContained(perf.getFechaInicio(), perf.getFechaTermino())) {
				return perf;
			}
		}
		return null;
	}

}
