// Stand-in for the maker's core library: a period calculator that the engine asks for by name.
// Written from its callers.
package cl.cgs.rmes.calculators.interfaces;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData;

public interface ICalculatorInterface {

    /**
     * One value per subsystem of the chain x indicator x interval of the cutter, read from the
     * already propagated propagator, plus the value over the cutter's full interval.
     */
    PluginCalculatorPeriodData calculate(ISsPropagator propagator, Chain chain, IIntervalCutter cutter) throws VisitException;
}
