// Stand-in for the maker's core library: mechanical availability, the share of the interval not
// lost to maintenance stops, (T - MC hours - MP hours) / T. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCore.indicator.AIndicator;
import cl.cgs.rmes.historicCore.indicator.McTime;
import cl.cgs.rmes.historicCore.indicator.MpTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;

public class AvailTimeMecaIndicator extends AIndicator {

    private static final AvailTimeMecaIndicator INSTANCE = new AvailTimeMecaIndicator();

    public static AvailTimeMecaIndicator getInstance() {
        return INSTANCE;
    }

    /** The value for the subsystem the metric was last calculated for, over interval. */
    public double calculate(ISsMetric metric, IInterval interval) {
        double hours = interval.getDurInHours();
        if (hours <= 0) {
            return 0d;
        }
        double lost = metric.get(McTime.getInstance()) + metric.get(MpTime.getInstance());
        return Math.max(0d, (hours - lost) / hours);
    }

    public Integer getIndex() {
        return 60;
    }

    public String getName() {
        return "AvailTimeMeca";
    }

    public String getSymbol() {
        return "AM";
    }

    public String getFullName() {
        return "Disponibilidad Mecánica";
    }

    public boolean isPercentual() {
        return true;
    }
}
