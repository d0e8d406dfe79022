// Stand-in for the maker's core library: an interval cut into consecutive periods. Written from its
// callers.
package cl.cgs.rmes.historicCoreImpl.metric.intervalcut;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.List;

public interface IIntervalCutter {

    /** The span of the periods (the interval that was cut when it holds none). */
    IInterval getFullInterval();

    /** The periods in time order, in a new list on each call. */
    List<IInterval> getIntervalList();
}
