/*
 * Groups daily accumulated production records into a per-subsystem map from yyyyMMdd date keys to
 * values, resolving each record's nickname under a root subsystem. The result has the shape that
 * the interval data builder reads when it looks up production by subsystem and interval start
 * date.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.builder;

import cl.cgs.engine.ejb.util.SUtilDateNeo;
import cl.cgs.engine.jpa.RmdProduccionAcumuladaDiaria;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BuilderDailyAccumProductionMap {

    private final static ILogger LOG = new LoggerProcessTracker();

    private BuilderDailyAccumProductionMap() {
    }

    public static Map<Subsystem, Map<String, Double>> build(Subsystem ssRoot, List<RmdProduccionAcumuladaDiaria> productions) {
        Map<Subsystem, Map<String, Double>> dailyAccumProduction = new HashMap<>();

        // An empty list returns an empty HashMap after a warning, so callers get no subsystem
        // entries rather than null.
        if (productions.size() == 0) {
            String msg = "No existen producciones acumuladas diarias para es sistema: " + ssRoot.getNickname();
            LOG.warn(msg);
            return dailyAccumProduction;
        }
        SUtilDateNeo utilDateNeo = new SUtilDateNeo();

        for (RmdProduccionAcumuladaDiaria production : productions) {

            // 1. Realizo un match exacto para obtener el subsistema
            String nickname = production.getNickname();
            Subsystem ss = ssRoot.search(new FindByNickCriteria(nickname));

            // 2. Obtengo o creo el map interno
            Map<String, Double> innerMap = dailyAccumProduction.get(ss);
            if (innerMap == null) {
                // A TreeMap keeps the date keys ascending, because yyyyMMdd strings sort in the
                // same order as the dates they encode.
                innerMap = new TreeMap<>();
                dailyAccumProduction.put(ss, innerMap);
            }

            // 3. Persistir en el map interno la producción
            String dateAsString = utilDateNeo.getKeyDateAsStringYYYYMMDD(production.getDateShift());
            // If two records share a subsystem and day, the later one in the list overwrites the
            // earlier value instead of being added to it.
            innerMap.put(dateAsString, production.getValue());
        }
        return dailyAccumProduction;
    }

}
