/*
 * Turns the per-subsystem daily production map into one DataIntervalRendimiento per interval,
 * holding each listed subsystem's production on the interval's start day. The output keeps the
 * order of intervalList, and BuilderRendimientoDiarioMap later reads it both for its subsystem key
 * set and to sum production per interval.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.builder;

import cl.cgs.engine.ejb.local.services.rendimiento.data.DataIntervalRendimiento;
import cl.cgs.engine.ejb.util.SUtilDateNeo;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuilderDataIntervalRendimientoList {

    private final static ILogger LOG = new LoggerProcessTracker();

    private BuilderDataIntervalRendimientoList() {
    }

    public static List<DataIntervalRendimiento> build(List<Subsystem> ssList, List<IInterval> intervalList, Map<Subsystem, Map<String, Double>> prodMap) {
        List<DataIntervalRendimiento> rSsDataList = new ArrayList<>();
        for (IInterval interval : intervalList) {
            DataIntervalRendimiento ssData = new DataIntervalRendimiento();
            Map<Subsystem, Double> ssProdMap = ssData.getData();
            SUtilDateNeo utilDateNeo = new SUtilDateNeo();
            
            for (Subsystem ss : ssList) {
                ssData.setInterval(interval);
                Map<String, Double> innerMap = prodMap.get(ss);
                // Only the interval's start date is used as the key, so a three-day interval takes
                // just the production keyed by its first day.
                String dateAsString = utilDateNeo.getKeyDateAsStringYYYYMMDD(interval.getFromAsDate());
                // A subsystem missing from prodMap is left out of this interval's data entirely,
                // not recorded as zero.
                if (innerMap == null) {
                    LOG.warn("No existe configuración en serverConfTree para: " + ss.getNickname());
                    continue;
                }
                Double production = innerMap.get(dateAsString);
                // A subsystem that has entries but no record for this day gets 0.
                ssProdMap.put(ss, production != null ? production : 0 );
            }
            rSsDataList.add(ssData);
        }

        return rSsDataList;

    }

}
