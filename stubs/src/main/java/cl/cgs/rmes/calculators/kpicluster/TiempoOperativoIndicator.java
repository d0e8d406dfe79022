// Stand-in for the maker's core library: operating time, the hours of the interval not lost to
// equipment stops (MP, DO, MC, DONP, DCE and MI). Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCore.indicator.AIndicator;
import cl.cgs.rmes.historicCore.indicator.DceTime;
import cl.cgs.rmes.historicCore.indicator.DoTime;
import cl.cgs.rmes.historicCore.indicator.DonpTime;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.indicator.McTime;
import cl.cgs.rmes.historicCore.indicator.MiTime;
import cl.cgs.rmes.historicCore.indicator.MpTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;

public class TiempoOperativoIndicator extends AIndicator {

    private static final TiempoOperativoIndicator INSTANCE = new TiempoOperativoIndicator();

    public static TiempoOperativoIndicator getInstance() {
        return INSTANCE;
    }

    /** The value for the subsystem the metric was last calculated for, over interval. */
    public double calculate(ISsMetric metric, IInterval interval) {
        double lost = metric.get(MpTime.getInstance()) + metric.get(DoTime.getInstance()) + metric.get(McTime.getInstance())
                + metric.get(DonpTime.getInstance()) + metric.get(DceTime.getInstance()) + metric.get((IIndicator) MiTime.getInstance());
        return Math.max(0d, interval.getDurInHours() - lost);
    }

    public Integer getIndex() {
        return 75;
    }

    public String getName() {
        return "TiempoOperativo";
    }

    public String getSymbol() {
        return "TO";
    }

    public String getFullName() {
        return "Tiempo Operativo";
    }

    public boolean isPercentual() {
        return false;
    }
}
