// Stand-in for the maker's core library: the stop-type Pareto of every subsystem of a plant over one
// interval, hours and number of stops per type, from the metric over a propagated plant. Written
// from its callers.
package cl.cgs.rmes.calculators.failuremodes;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.indicator.*;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorSimpleData;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;

import java.util.ArrayList;
import java.util.List;

public class ParetoCalculator {

    /** Stop type, its hours indicator, its count indicator. */
    private static final Object[][] TYPES = {
        {"MC", McTime.getInstance(), McCount.getInstance()},
        {"MP", MpTime.getInstance(), MpCount.getInstance()},
        {"DO", DoTime.getInstance(), DoCount.getInstance()},
        {"DONP", DonpTime.getInstance(), DonpCount.getInstance()},
        {"DAAB", DaabTime.getInstance(), DaabCount.getInstance()},
        {"DAAR", DaarTime.getInstance(), DaarCount.getInstance()},
        {"MPC", MpcTime.getInstance(), MpcCount.getInstance()},
        {"MO", MoTime.getInstance(), MoCount.getInstance()},
        {"EFF", EffTime.getInstance(), EffCount.getInstance()},
        {"DCE", DceTime.getInstance(), DceCount.getInstance()},
        {"MCA", McaTime.getInstance(), McaCount.getInstance()},
        {"DDL", DdlTime.getInstance(), DdlCount.getInstance()},
        {"MPO", MpoTime.getInstance(), MpoCount.getInstance()},
        {"CP", CpTime.getInstance(), CpCount.getInstance()},
        {"ONP", OnpTime.getInstance(), OnpCount.getInstance()},
        {"PPP", PppTime.getInstance(), PppCount.getInstance()},
        {"MCM", McmTime.getInstance(), McmCount.getInstance()},
        {"MCE", MceTime.getInstance(), MceCount.getInstance()},
        {"MCI", MciTime.getInstance(), MciCount.getInstance()},
        {"MCCTRL", McctrlTime.getInstance(), McctrlCount.getInstance()},
        {"MCL", MclTime.getInstance(), MclCount.getInstance()},
        {"MCH", MchTime.getInstance(), MchCount.getInstance()},
        {"MCV", McvTime.getInstance(), McvCount.getInstance()},
        {"MCR", McrTime.getInstance(), McrCount.getInstance()},
        {"MCRF", McrfTime.getInstance(), McrfCount.getInstance()},
        {"MCG", McgTime.getInstance(), McgCount.getInstance()},
    };

    /**
     * For every subsystem under the root (getChildrenAll), two plug-in indicators per stop type,
     * both named by the type: key "TYPE_hours" gives its hours, "TYPE_count" its number of stops.
     */
    public static PluginCalculatorSimpleData calculate(ISsMetric metric, ISsPropagator propagator, Chain chain, IInterval interval) throws VisitException {
        List<PluginIndicator[]> indicators = new ArrayList<>();
        for (Object[] type : TYPES) {
            String name = (String) type[0];
            IIndicator hours = (IIndicator) type[1];
            IIndicator count = (IIndicator) type[2];
            indicators.add(new PluginIndicator[]{
                new PluginIndicator(name, name + "_hours", hours, hours.getIndex()),
                new PluginIndicator(name, name + "_count", count, count.getIndex())});
        }
        PluginCalculatorSimpleData data = new PluginCalculatorSimpleData();
        for (Subsystem ss : chain.getRootSubsystem().getChildrenAll()) {
            metric.calculate(propagator, ss, interval);
            for (PluginIndicator[] pair : indicators) {
                for (PluginIndicator pi : pair) {
                    data.put(ss, pi, metric.get(pi.getIndicator()));
                }
            }
        }
        return data;
    }
}
