/*
 * Turns the reliability curves of a plant's chain into JSON-ready objects. calculateJson gets,
 * from ConfiabilidadCalculator, a map from each subsystem to hour-to-reliability values. It then
 * converts each entry into a Confiabilidad holding the subsystem's nick, name and a list of
 * ReliabilityIndicators.
 */
package cl.cgs.engine.ejb.sprisk.ejb;

import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.Confiabilidad;
import cl.cgs.engine.json.ReliabilityIndicators;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.confiabilidad.ConfiabilidadCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.propagationRf.Interval;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class SpRiskReportData {
    
    private static final ILogger LOG = new LoggerWrapper(SpRiskReportData.class);
    
    /**
     * The container injects the JPA controller and the EntityManager of persistence unit
     * lib-engine-jpa-PU.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;
    
    /**
     * Only echoes the argument after "hola ", with no use of the injected resources.
     */
    public String getHelloWorld(String test) {
        
        return "hola " + test;
    }
    
    /**
     * The result depends only on chain; idPlanta and interval do not enter the calculation.
     */
    public List<Confiabilidad> calculateJson(int idPlanta, Chain chain, Interval interval) {
		List<Confiabilidad> confiabilidadList = new ArrayList<>();
		
		// One entry per subsystem the calculator reports, and one inner entry per hour; the output
		// follows these maps' iteration order.
		Map<Subsystem, Map<Integer, Double>> calculatop = ConfiabilidadCalculator.calculate(chain);
        
        Set<Entry<Subsystem, Map<Integer, Double>>> entrySet = calculatop.entrySet();
        
        for (Entry<Subsystem, Map<java.lang.Integer, java.lang.Double>> e: entrySet) {
        	// Each key becomes one Confiabilidad, identified by the subsystem's nick and name.
        	Subsystem ss = e.getKey();
        	
        	Confiabilidad confiabilidad = new Confiabilidad();
        	Map<Integer, Double> value = e.getValue();
        	Set<Entry<Integer, Double>> indicators = value.entrySet();
        	List<ReliabilityIndicators> indicatorsList = new ArrayList<>();
        	LOG.debug("subsystem: " + ss.getName());
        	// Each hour-to-reliability pair becomes one ReliabilityIndicators; an empty inner map
        	// gives an empty list, not a skipped subsystem.
        	for (Entry<Integer, Double> ind : indicators) {
        		ReliabilityIndicators reliabilityIndicators = new ReliabilityIndicators();
        		LOG.debug("hout: " + ind.getKey() + " reliability: " + ind.getValue());
				reliabilityIndicators.setHour(ind.getKey());
				reliabilityIndicators.setReliability(ind.getValue());
        		indicatorsList.add(reliabilityIndicators);
        	}
        	
        	confiabilidad.setNickName(ss.getNickname());
        	confiabilidad.setName(ss.getName());
        	confiabilidad.setIndicators(indicatorsList);
        	confiabilidadList.add(confiabilidad);
        }
        
		return confiabilidadList;
	}
    
}
