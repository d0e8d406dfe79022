/*
 * Turns a map of subsystems to JSON array builders into IndicatorRendimiento entities, one per
 * entry, each tagged with the given metric, report and the subsystem's nickname, and passes each
 * to the injected DAO to persist.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.persistence;

import cl.cgs.engine.jpa.IndicatorRendimiento;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportRendimiento;
import cl.cgs.engine.jpa.controller.dao.RmdProduccionAcumuladaDiariaDao;
import cl.cgs.rmes.common.Subsystem;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;

@Stateless
public class PersistenceServiceRendimiento {

    @EJB
    RmdProduccionAcumuladaDiariaDao produccionAcumuladaDiariaDao;

    /**
     * An empty map persists nothing, and entries are stored in the map's iteration order.
     */
    public void persist(Map<Subsystem, JsonArrayBuilder> rendimiento, Metricas metrica, ReportRendimiento reportRendimiento) {
        Set<Entry<Subsystem, JsonArrayBuilder>> entrySet = rendimiento.entrySet();
        for (Entry<Subsystem, JsonArrayBuilder> entry : entrySet) {
            IndicatorRendimiento indicatorRendimiento = new IndicatorRendimiento();
            Subsystem key = entry.getKey();
            // Each builder is built once here, and the resulting array is stored as its JSON text.
            JsonArray value = entry.getValue().build();
            indicatorRendimiento.setIdMetrica(metrica);
            indicatorRendimiento.setIdReportRendimiento(reportRendimiento);
            indicatorRendimiento.setNickname(key.getNickname());
            indicatorRendimiento.setRendimiento(value.toString());
            produccionAcumuladaDiariaDao.persist(indicatorRendimiento);
        }

    }

}
