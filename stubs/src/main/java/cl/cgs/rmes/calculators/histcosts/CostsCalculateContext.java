// Stand-in for the maker's core library: answers the costs of a subsystem over an interval from a
// costs calculator's matrix. Written from its callers.
package cl.cgs.rmes.calculators.histcosts;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.Collections;
import java.util.Map;

public class CostsCalculateContext {

    private Map<IInterval, Map<Subsystem, CostsData>> data = Collections.emptyMap();

    public CostsCalculateContext() {
    }

    public void setData(Map<IInterval, Map<Subsystem, CostsData>> data) {
        this.data = data;
    }

    /** Empty costs when the subsystem or the interval was not calculated. */
    public CostsData getCostsData(Subsystem ss, IInterval interval) {
        for (Map.Entry<IInterval, Map<Subsystem, CostsData>> e : data.entrySet()) {
            IInterval intv = e.getKey();
            if (intv.getFromAsDate().equals(interval.getFromAsDate()) && intv.getToAsDate().equals(interval.getToAsDate())) {
                CostsData costs = e.getValue().get(ss);
                if (costs != null) {
                    return costs;
                }
            }
        }
        return new CostsData();
    }
}
