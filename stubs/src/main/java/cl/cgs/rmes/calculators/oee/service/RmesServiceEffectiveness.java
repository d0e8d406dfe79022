// Stand-in for the maker's core library: the effectiveness (OEE) service over a whole plant and one
// interval. Written from its callers.
package cl.cgs.rmes.calculators.oee.service;

import cl.cgs.rmes.calculators.oee.EffectivenessReportGenerator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;

public class RmesServiceEffectiveness {

    public RmesServiceEffectiveness() {
    }

    /** Propagates the plant over interval and computes the OEE of every subsystem. */
    public RmesServiceEffectivenessResponse serveOee(Chain chain, IInterval interval, Configuration conf) throws RmesServiceEffectivenessException {
        try {
            ISsPropagator propagator = PropagatorFactory.createPropagator(conf);
            propagator.propagate(chain.getRootSubsystem(), interval);
            return new RmesServiceEffectivenessResponse(chain, interval,
                    EffectivenessReportGenerator.getOeeReport(chain, interval, propagator, conf));
        } catch (Exception ex) {
            throw new RmesServiceEffectivenessException("No se pudo calcular OEE: " + ex.getMessage(), ex);
        }
    }
}
