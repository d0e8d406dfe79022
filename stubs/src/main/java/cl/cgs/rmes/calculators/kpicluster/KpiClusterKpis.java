// Stand-in for the maker's core library: the KPIs a cluster report gives, each under a fixed KPI
// index. Indexes 0-36 are the hours per stop type and 37-73 the number of stops of the same types
// (type slot + 37); 74 and up are the derived KPIs. The callers read some indexes directly (MC
// hours 9, MP hours 20, MC count 46, MP count 57, availability 83, MTBF 94). Written from its
// callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCore.indicator.*;
import cl.cgs.rmes.historicCore.metricRf.MeanTimesCategory;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class KpiClusterKpis {

    static final int COUNT_OFFSET = 37;
    static final int DERIVED_FROM = 74;
    private static final int USAGE_TIME = 74;
    private static final int TIEMPO_DISPONIBLE = 75;
    private static final int TIEMPO_OPERATIVO = 76;
    private static final int USAGE = 77;
    private static final int EFFECTIVE_USAGE = 78;
    private static final int UTILIZACION_OPERATIVA = 79;
    private static final int AVAIL_MECA = 80;
    private static final int AVAIL = 83;
    private static final int MTTR = 93;
    private static final int MTBF = 94;
    private static final int MC_SLOT = 9;

    private final Map<Integer, IIndicator> byIndex = new TreeMap<>();

    public KpiClusterKpis(Configuration configuration) {
        IIndicator[][] types = {
            {DoTime.getInstance(), DoCount.getInstance()},
            {DonpTime.getInstance(), DonpCount.getInstance()},
            {DceTime.getInstance(), DceCount.getInstance()},
            {DdlTime.getInstance(), DdlCount.getInstance()},
            {DaabTime.getInstance(), DaabCount.getInstance()},
            {DaarTime.getInstance(), DaarCount.getInstance()},
            {EffTime.getInstance(), EffCount.getInstance()},
            {OnpTime.getInstance(), OnpCount.getInstance()},
            {PppTime.getInstance(), PppCount.getInstance()},
            {McTime.getInstance(), McCount.getInstance()},
            {McmTime.getInstance(), McmCount.getInstance()},
            {McaTime.getInstance(), McaCount.getInstance()},
            {MceTime.getInstance(), MceCount.getInstance()},
            {McgTime.getInstance(), McgCount.getInstance()},
            {MciTime.getInstance(), MciCount.getInstance()},
            {McctrlTime.getInstance(), McctrlCount.getInstance()},
            {MchTime.getInstance(), MchCount.getInstance()},
            {MclTime.getInstance(), MclCount.getInstance()},
            {McrTime.getInstance(), McrCount.getInstance()},
            {McrfTime.getInstance(), McrfCount.getInstance()},
            {MpTime.getInstance(), MpCount.getInstance()},
            {MpcTime.getInstance(), MpcCount.getInstance()},
            {MpoTime.getInstance(), MpoCount.getInstance()},
            {McvTime.getInstance(), McvCount.getInstance()},
            {MoTime.getInstance(), MoCount.getInstance()},
            {CpTime.getInstance(), CpCount.getInstance()},
            {(IIndicator) MiTime.getInstance(), null},
        };
        for (int slot = 0; slot < types.length; slot++) {
            byIndex.put(slot, types[slot][0]);
            if (types[slot][1] != null) {
                byIndex.put(slot + COUNT_OFFSET, types[slot][1]);
            }
        }
        byIndex.put(USAGE_TIME, (IIndicator) UsageTime.getInstance());
        byIndex.put(TIEMPO_DISPONIBLE, (IIndicator) TiempoDisponible.getInstance());
        byIndex.put(TIEMPO_OPERATIVO, TiempoOperativoIndicator.getInstance());
        byIndex.put(USAGE, Usage.getInstance());
        byIndex.put(EFFECTIVE_USAGE, (IIndicator) EffectiveUsage.getInstance());
        byIndex.put(UTILIZACION_OPERATIVA, (IIndicator) UtilizacionOperativa.getInstance());
        byIndex.put(AVAIL_MECA, AvailTimeMecaIndicator.getInstance());
        byIndex.put(AVAIL, Avail.getInstance());
        byIndex.put(MTTR, Mttr.getInstance());
        byIndex.put(MTBF, Mtbf.getInstance());
    }

    /** Every KPI, by KPI index. */
    public List<IIndicator> getAllKpis() {
        return new ArrayList<>(byIndex.values());
    }

    public List<IIndicator> getDefaultKpis() {
        return Arrays.asList(Avail.getInstance(), Usage.getInstance(), (IIndicator) EffectiveUsage.getInstance(),
                Mtbf.getInstance(), Mttr.getInstance());
    }

    /** The KPI index of a KPI, -1 if it is not a cluster KPI. */
    public int getIndex(IIndicator kpi) {
        for (Map.Entry<Integer, IIndicator> e : byIndex.entrySet()) {
            if (e.getValue() == kpi || e.getValue().equals(kpi)) {
                return e.getKey();
            }
        }
        return -1;
    }

    public List<Integer> getIndexes() {
        return new ArrayList<>(byIndex.keySet());
    }

    /** Hours (or counts) that add up over the units of a cluster. */
    boolean isAdditive(int index) {
        return index <= TIEMPO_OPERATIVO;
    }

    /** A value in hours. */
    boolean isTime(int index) {
        return index < COUNT_OFFSET || index == USAGE_TIME || index == TIEMPO_DISPONIBLE || index == TIEMPO_OPERATIVO
                || index == MTTR || index == MTBF;
    }

    public int getAvailIndex() {
        return AVAIL;
    }

    public int getAvailMecaIndex() {
        return AVAIL_MECA;
    }

    public int getUsageIndex() {
        return USAGE;
    }

    public int getUtilizacionOperativaIndex() {
        return UTILIZACION_OPERATIVA;
    }

    public int getTiempoOperativoIndex() {
        return TIEMPO_OPERATIVO;
    }

    public int getFtTimeMcIndex() {
        return MC_SLOT;
    }

    public int getFtCountMcIndex() {
        return MC_SLOT + COUNT_OFFSET;
    }

    /** Mean time between events of the category (failures: MTBF). */
    public int getCategoryMtbIndex(MeanTimesCategory category) {
        return MTBF;
    }

    /** Mean time to repair events of the category (failures: MTTR). */
    public int getCategoryMttIndex(MeanTimesCategory category) {
        return MTTR;
    }
}
