/*
 * Builds the weekly amount mix map by taking the overall interval and the week interval list from
 * the shared report data, then returning whatever the calculator built by the factory for AMOUNT
 * produces from calculateMix with the week metric.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.cluster.mapcreator;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.services.clusterextended.ClusterConfigurator;
import cl.cgs.engine.ejb.local.services.mixmtto.cluster.calculator.MixMttoCalculatorFactory;
import cl.cgs.engine.ejb.local.services.mixmtto.cluster.calculator.MixMttoClusterCalculatorAbstract;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;

import java.util.List;
import java.util.Map;

public class MixMttoClusterWeekAmountMapCreator {
    private static final ILogger LOG = new LoggerProcessTracker();

    public static Map<String, String> createMap(final AutomatedReportsBeanServiceData data,
            final ClusterConfigurator clusterConfigurator) {
        final IInterval interval = data.getIntv();
        final IntervalCutterDefault icdWeek = data.getIcdWeek();
        final List<IInterval> intervalList = icdWeek.getIntervalList();
        // The metric must match the cutter the interval list came from; the month creators pair
        // getIcdMonth with Metrica.month.
        final Metrica metrica = Metrica.week;
        // AMOUNT is shared with the month amount creator, while both hour creators pass HOURS, so
        // this constant alone decides which calculator, and thus which kind of map, comes back.
        final MixMttoClusterCalculatorAbstract mixMttoCalculatorAmount =
                MixMttoCalculatorFactory.createMixMttoCalculator(MixMttoCalculatorFactory.AMOUNT);
        final Map<String, String> mixMttoAmountMap = mixMttoCalculatorAmount.calculateMix(data, interval, intervalList,
                metrica, clusterConfigurator);
        return mixMttoAmountMap;
    }
}
