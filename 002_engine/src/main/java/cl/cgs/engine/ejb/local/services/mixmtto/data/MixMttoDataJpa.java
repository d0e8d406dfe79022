/*
 * Turns the per-subsystem JSON arrays built by MixMttoDataJson into IndicatorMixMtto entities, one
 * list for the hours data and one for the count data. Each entity is tagged with an indicator type
 * looked up by name in the calculator cache, the caller's metric, the report given at construction
 * and the entry's subsystem. The entity objects are only created here; nothing in this class saves
 * them.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.data;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.IndicatorMixMtto;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportMixMtto;
import cl.cgs.engine.jpa.Subsystems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.json.JsonArray;

public class MixMttoDataJpa {
    private final CalculatorCache calculatorCache;
    private final ReportMixMtto reportMixMtto;

    public MixMttoDataJpa(final CalculatorCache calculatorCache, final ReportMixMtto reportMixMtto) {
        this.calculatorCache = calculatorCache;
        this.reportMixMtto = reportMixMtto;
    }

    public List<IndicatorMixMtto> createIndicatorMixMttoHorasList(final MixMttoDataJson mixMttoDataJson,
            final Metricas metricas) {
        final IndicatorsType itHoras = calculatorCache.getIndicatorsTypeFindByName("MIXMAINTHORAS");
        final Map<Subsystems, JsonArray> dataMap = mixMttoDataJson.getMixMttoHorasDataJsonMap();
        return createMixMttoList(dataMap, itHoras, metricas);
    }

    public List<IndicatorMixMtto> createIndicatorMixMttoCantidadList(final MixMttoDataJson mixMttoDataJson,
            final Metricas metricas) {
        // Same path as the hours list, but with a different indicator type name and the count map,
        // so the two lists differ only in type and data.
        final IndicatorsType itCantidad = calculatorCache.getIndicatorsTypeFindByName("MIXMAINTCANTIDAD");
        final Map<Subsystems, JsonArray> dataMap = mixMttoDataJson.getMixMttoCantidadDataJsonMap();
        return createMixMttoList(dataMap, itCantidad, metricas);
    }

    /**
     * Makes one entity per map entry, so a map with three subsystems gives three entities and an
     * empty map gives an empty list. The array is stored as its JSON text. The order follows the
     * map's iteration order, which is unspecified for the HashMap that MixMttoDataJson supplies.
     */
    private List<IndicatorMixMtto> createMixMttoList(final Map<Subsystems, JsonArray> dataMap,
            final IndicatorsType indicatorType, final Metricas metricas) {
        final List<IndicatorMixMtto> list = new ArrayList<>();
        for (Map.Entry<Subsystems, JsonArray> entry : dataMap.entrySet()) {
            final Subsystems ss = entry.getKey();
            final JsonArray val = entry.getValue();
            final IndicatorMixMtto ind = new IndicatorMixMtto();
            ind.setIndicatorMixValue(val.toString());
            ind.setIndicatorsTypeIdIndicatorType(indicatorType);
            ind.setMetricasIdMetrica(metricas);
            ind.setReportMixMttoId(reportMixMtto);
            ind.setSubsystemsIdSubsystem(ss);
            list.add(ind);
        }
        return list;
    }
}
