/*
 * Local contract of the SPRISK calculations: the custom KPIs of a plant, and the on-demand Weibull
 * reliability and failure cost of chosen subsystems, each answered as JSON text.
 */
package cl.cgs.engine.ejb.sprisk.interfaces;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.FCCalculatorException;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;

import javax.ejb.Local;

@Local
public interface ISpRisk {

    String getHello(String test);

    String calculateAndSaveKpi(int idPlanta, Chain chain, Interval interval);

    String getOnDemandReliability(Configuration conf, Subsystem ssRoot, IInterval interval, List<Subsystem> ssList) throws RmesPropagationException;

    String getOnDemandFailureCost(Chain chain, IInterval interval, List<Subsystem> ssList) throws FCCalculatorException;

    String getOnDemandReliabilityAndFailureCost(Configuration conf, Chain chain, IInterval interval, List<Subsystem> list) throws RmesPropagationException, FCCalculatorException;
}
