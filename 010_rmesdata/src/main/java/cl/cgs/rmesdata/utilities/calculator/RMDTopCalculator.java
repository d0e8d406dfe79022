package cl.cgs.rmesdata.utilities.calculator;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDetention;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Calculador Top X. Se abstrae de un frame u otra entidad del sistema, para, desde "fuera", se pueda solicitar un cálculo.
 *
 */
public class RMDTopCalculator {

	/** The conf. */
	private Configuration conf;
	
	/**
	 * Instantiates a new RMDTopCalculator.
	 */
	public RMDTopCalculator() {
		conf = Configuration.getInstance();
	}
	
	
	/**
	 * Instantiates a new RMDTopCalculator with specific configuration.
	 *
	 * @param conf the conf
	 */
	public RMDTopCalculator(Configuration conf) {
		this.conf = conf;
	}
	
	
	/**
	 * Calcula el Top X de detenciones con mayor duración equivalente, propagadas desde un ssRoot cualquiera.
	 *
	 * @param interval Intervalo (ventana) para calcular
	 * @param ssRoot Raíz de subsistema
	 * @param topX numero de top
	 * @return lista de casos RMDCalculatorCase, o null si ocurre un error
	 */
	public List<RMDCalculatorCase> calculate(IInterval interval, Subsystem ssRoot, int topX) {
		try {
			RmesPropagationChunkProcessorDetention pdetention = new RmesPropagationChunkProcessorDetention(ssRoot);

			RmesPropagation propagation = new RmesPropagation(conf);
			propagation.propagate(ssRoot, interval, new RmesPropagationChunkProcessor[] {pdetention});
			Map<Tuple, Double> mapDurEq = pdetention.getMapDurEq();
			List<Tuple> sortedDetentions = new ArrayList<Tuple>(mapDurEq.keySet());
			
			// orden descendente por duración equivalente
			Collections.sort(sortedDetentions, new Comparator<Tuple>() {
				@Override
				public int compare(Tuple o1, Tuple o2) {
					Double durEq1 = mapDurEq.get(o1);
					Double durEq2 = mapDurEq.get(o2);
					return -Double.compare(durEq1, durEq2);
				}
			});
			Map<Tuple, IMesNode> mapOwner = pdetention.getMapOwner();
			List<RMDCalculatorCase> caseList = new ArrayList<RMDCalculatorCase>();

			int maxList = (sortedDetentions.size() > topX) ? topX : sortedDetentions.size();
			
			for (int i = 0; i < maxList; i++) {
				Tuple mesdata = sortedDetentions.get(i);
				Subsystem owner = (Subsystem) mapOwner.get(mesdata);
				Double durEq = mapDurEq.get(mesdata);
				Tuple tuple = mesdata;
				RMDCalculatorCase cCase = new RMDCalculatorCase(owner, durEq, tuple);
				caseList.add(cCase);
			}
			return caseList;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
}
