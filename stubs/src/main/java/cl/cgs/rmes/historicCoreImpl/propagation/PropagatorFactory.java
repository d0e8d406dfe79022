// Stand-in for the maker's core library: makes the propagators of the historic core. Written from
// its callers.
package cl.cgs.rmes.historicCoreImpl.propagation;

import cl.cgs.rmes.properties.Configuration;

public class PropagatorFactory {

    private static final ISsPropagator SHARED = new RmesSsPropagator(null);

    /** One propagator shared by every caller: each propagate replaces the data of the last one. */
    public static ISsPropagator getPropagator() {
        return SHARED;
    }

    /** A new propagator of its own. */
    public static ISsPropagator createPropagator() {
        return new RmesSsPropagator(null);
    }

    public static ISsPropagator createPropagator(Configuration configuration) {
        return new RmesSsPropagator(configuration);
    }
}
