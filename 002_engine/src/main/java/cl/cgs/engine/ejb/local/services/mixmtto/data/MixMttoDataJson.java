/*
 * Serialises each subsystem's list of per-interval totals into two JSON arrays, one of count
 * objects and one of hours objects. Both arrays are keyed by the Subsystems entity that the cache
 * returns for the subsystem's nickname. All the work happens in the constructor, so the cache must
 * be ready and the list complete before it runs. The getters then return the two finished maps,
 * which MixMttoDataJpa turns into entities.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.data;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

public class MixMttoDataJson {
    private final List<MixMttoDataSs> mixMttoDataSsList;
    private final CalculatorCache calculatorCache;
    private final Map<Subsystems, JsonArray> mixMttoHorasDataJsonMap;
    private final Map<Subsystems, JsonArray> mixMttoCantidadDataJsonMap;

    public MixMttoDataJson(final List<MixMttoDataSs> mixMttoDataSsList, final CalculatorCache calculatorCache) {
        this.mixMttoDataSsList = mixMttoDataSsList;
        this.calculatorCache = calculatorCache;
        mixMttoHorasDataJsonMap = new HashMap<>();
        mixMttoCantidadDataJsonMap = new HashMap<>();
        createDataMap();
    }

    public Map<Subsystems, JsonArray> getMixMttoHorasDataJsonMap() {
        return mixMttoHorasDataJsonMap;
    }

    public Map<Subsystems, JsonArray> getMixMttoCantidadDataJsonMap() {
        return mixMttoCantidadDataJsonMap;
    }

    /**
     * Both arrays for a subsystem are filled in the same loop, so they always have the same length
     * and order, with one object per MixMttoData. For example, two intervals give two count
     * objects and two hours objects.
     */
    private void createDataMap() {
        // The formatter is created on each call, so no instance is shared between threads, and
        // both ends of every interval are written with this same pattern.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        for (MixMttoDataSs dataSs : mixMttoDataSsList) {
            final Subsystems subsystemByNick = calculatorCache.getSubsystemByNick(dataSs.getSs().getNickname());
            final JsonArrayBuilder mixMttoCountDataJsonArray = Json.createArrayBuilder();
            final JsonArrayBuilder mixMttoHoursDataJsonArray = Json.createArrayBuilder();
            final List<MixMttoData> mixMttoDataList = dataSs.getMixMttoDataList();
            for (MixMttoData data : mixMttoDataList) {
                final IInterval interval = data.getInterval();
                final double totalCantidadMC = data.getTotalCountMC();
                final double totalCantidadMP = data.getTotalCountMP();
                final double totalHorasMC = data.getTotalHoursMC();
                final double totalHorasMP = data.getTotalHoursMP();
                final JsonObjectBuilder mixMttoCantidadDataJson = Json.createObjectBuilder();
                final JsonObjectBuilder mixMttoHorasDataJson = Json.createObjectBuilder();
                // The count and hours objects get identical desde and hasta strings from the same
                // interval. A count object then holds, say, totalCountMC 3.0 and totalCountMP 2.0
                // beside those dates.
                mixMttoCantidadDataJson.add("desde", formatter.format(interval.getFromAsDate()));
                mixMttoCantidadDataJson.add("hasta", formatter.format(interval.getToAsDate()));
                mixMttoHorasDataJson.add("desde", formatter.format(interval.getFromAsDate()));
                mixMttoHorasDataJson.add("hasta", formatter.format(interval.getToAsDate()));
                mixMttoCantidadDataJson.add("totalCountMC", totalCantidadMC);
                mixMttoCantidadDataJson.add("totalCountMP", totalCantidadMP);
                mixMttoHorasDataJson.add("totalHoursMC", totalHorasMC);
                mixMttoHorasDataJson.add("totalHoursMP", totalHorasMP);
                mixMttoCountDataJsonArray.add(mixMttoCantidadDataJson);
                mixMttoHoursDataJsonArray.add(mixMttoHorasDataJson);
            }
            // The maps are keyed by the cached entity, so if two subsystems resolve to the same
            // entity, the later one replaces the earlier arrays in both maps. A subsystem with an
            // empty data list still stores an empty array.
            mixMttoHorasDataJsonMap.put(subsystemByNick, mixMttoHoursDataJsonArray.build());
            mixMttoCantidadDataJsonMap.put(subsystemByNick, mixMttoCountDataJsonArray.build());
        }
    }
}
