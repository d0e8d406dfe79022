// Stand-in for the maker's core library: the register of the indicators the metric computes, by
// name and database index. Written from its callers.
package cl.cgs.rmes.historicCore.indicator.manager;

import cl.cgs.rmes.historicCore.indicator.AIndicator;
import cl.cgs.rmes.historicCore.indicator.Avail;
import cl.cgs.rmes.historicCore.indicator.CpCount;
import cl.cgs.rmes.historicCore.indicator.CpTime;
import cl.cgs.rmes.historicCore.indicator.DaabCount;
import cl.cgs.rmes.historicCore.indicator.DaabTime;
import cl.cgs.rmes.historicCore.indicator.DaarCount;
import cl.cgs.rmes.historicCore.indicator.DaarTime;
import cl.cgs.rmes.historicCore.indicator.DceCount;
import cl.cgs.rmes.historicCore.indicator.DceTime;
import cl.cgs.rmes.historicCore.indicator.DdlCount;
import cl.cgs.rmes.historicCore.indicator.DdlTime;
import cl.cgs.rmes.historicCore.indicator.DoCount;
import cl.cgs.rmes.historicCore.indicator.DoTime;
import cl.cgs.rmes.historicCore.indicator.DonpCount;
import cl.cgs.rmes.historicCore.indicator.DonpTime;
import cl.cgs.rmes.historicCore.indicator.EffCount;
import cl.cgs.rmes.historicCore.indicator.EffTime;
import cl.cgs.rmes.historicCore.indicator.EffectiveUsage;
import cl.cgs.rmes.historicCore.indicator.McCount;
import cl.cgs.rmes.historicCore.indicator.McTime;
import cl.cgs.rmes.historicCore.indicator.McaCount;
import cl.cgs.rmes.historicCore.indicator.McaTime;
import cl.cgs.rmes.historicCore.indicator.McctrlCount;
import cl.cgs.rmes.historicCore.indicator.McctrlTime;
import cl.cgs.rmes.historicCore.indicator.MceCount;
import cl.cgs.rmes.historicCore.indicator.MceTime;
import cl.cgs.rmes.historicCore.indicator.McgCount;
import cl.cgs.rmes.historicCore.indicator.McgTime;
import cl.cgs.rmes.historicCore.indicator.MchCount;
import cl.cgs.rmes.historicCore.indicator.MchTime;
import cl.cgs.rmes.historicCore.indicator.MciCount;
import cl.cgs.rmes.historicCore.indicator.MciTime;
import cl.cgs.rmes.historicCore.indicator.MclCount;
import cl.cgs.rmes.historicCore.indicator.MclTime;
import cl.cgs.rmes.historicCore.indicator.McmCount;
import cl.cgs.rmes.historicCore.indicator.McmTime;
import cl.cgs.rmes.historicCore.indicator.McrCount;
import cl.cgs.rmes.historicCore.indicator.McrTime;
import cl.cgs.rmes.historicCore.indicator.McrfCount;
import cl.cgs.rmes.historicCore.indicator.McrfTime;
import cl.cgs.rmes.historicCore.indicator.McvCount;
import cl.cgs.rmes.historicCore.indicator.McvTime;
import cl.cgs.rmes.historicCore.indicator.MiTime;
import cl.cgs.rmes.historicCore.indicator.MoCount;
import cl.cgs.rmes.historicCore.indicator.MoTime;
import cl.cgs.rmes.historicCore.indicator.MpCount;
import cl.cgs.rmes.historicCore.indicator.MpTime;
import cl.cgs.rmes.historicCore.indicator.MpcCount;
import cl.cgs.rmes.historicCore.indicator.MpcTime;
import cl.cgs.rmes.historicCore.indicator.MpoCount;
import cl.cgs.rmes.historicCore.indicator.MpoTime;
import cl.cgs.rmes.historicCore.indicator.Mtbf;
import cl.cgs.rmes.historicCore.indicator.Mttr;
import cl.cgs.rmes.historicCore.indicator.OnpCount;
import cl.cgs.rmes.historicCore.indicator.OnpTime;
import cl.cgs.rmes.historicCore.indicator.PppCount;
import cl.cgs.rmes.historicCore.indicator.PppTime;
import cl.cgs.rmes.historicCore.indicator.TiempoDisponible;
import cl.cgs.rmes.historicCore.indicator.Usage;
import cl.cgs.rmes.historicCore.indicator.UsageTime;
import cl.cgs.rmes.historicCore.indicator.UtilizacionOperativa;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndicatorsManager {

    public static final IndicatorsManager instance = new IndicatorsManager();

    private final List<AIndicator> indicators;

    private IndicatorsManager() {
        indicators = Arrays.<AIndicator>asList(
                Avail.getInstance(),
                Usage.getInstance(),
                EffectiveUsage.getInstance(),
                TiempoDisponible.getInstance(),
                UsageTime.getInstance(),
                UtilizacionOperativa.getInstance(),
                Mtbf.getInstance(),
                Mttr.getInstance(),
                CpCount.getInstance(),
                CpTime.getInstance(),
                DaabCount.getInstance(),
                DaabTime.getInstance(),
                DaarCount.getInstance(),
                DaarTime.getInstance(),
                DceCount.getInstance(),
                DceTime.getInstance(),
                DdlCount.getInstance(),
                DdlTime.getInstance(),
                DoCount.getInstance(),
                DoTime.getInstance(),
                DonpCount.getInstance(),
                DonpTime.getInstance(),
                EffCount.getInstance(),
                EffTime.getInstance(),
                McCount.getInstance(),
                McTime.getInstance(),
                McaCount.getInstance(),
                McaTime.getInstance(),
                McctrlCount.getInstance(),
                McctrlTime.getInstance(),
                MceCount.getInstance(),
                MceTime.getInstance(),
                McgCount.getInstance(),
                McgTime.getInstance(),
                MchCount.getInstance(),
                MchTime.getInstance(),
                MciCount.getInstance(),
                MciTime.getInstance(),
                MclCount.getInstance(),
                MclTime.getInstance(),
                McmCount.getInstance(),
                McmTime.getInstance(),
                McrCount.getInstance(),
                McrTime.getInstance(),
                McrfCount.getInstance(),
                McrfTime.getInstance(),
                McvCount.getInstance(),
                McvTime.getInstance(),
                MiTime.getInstance(),
                MoCount.getInstance(),
                MoTime.getInstance(),
                MpCount.getInstance(),
                MpTime.getInstance(),
                MpcCount.getInstance(),
                MpcTime.getInstance(),
                MpoCount.getInstance(),
                MpoTime.getInstance(),
                OnpCount.getInstance(),
                OnpTime.getInstance(),
                PppCount.getInstance(),
                PppTime.getInstance());
    }

    /** Name to database index of every indicator, e.g. "Disponibilidad" to 0. */
    public Map<String, Integer> getFieldsIndicators() {
        Map<String, Integer> fields = new LinkedHashMap<String, Integer>();
        for (AIndicator indicator : indicators) {
            fields.put(indicator.getName(), indicator.getIndex());
        }
        return Collections.unmodifiableMap(fields);
    }
}
