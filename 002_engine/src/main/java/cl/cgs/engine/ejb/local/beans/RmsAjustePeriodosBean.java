/*
 * The period adjustments (RmsAjustePeriodos): a value per metric and period type, both named.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.interfaces.IRmsAjustePeriodos;
import cl.cgs.engine.jpa.RmsAjustePeriodos;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.transportadores.EngineAjustePeriodos;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Stateless bean that flattens RmsAjustePeriodos rows for clients, giving the metric and period
 * type by name. On upload it resolves those names back to entities through the controller before
 * updating or adding each row.
 */
@Stateless
public class RmsAjustePeriodosBean implements IRmsAjustePeriodos {

    /**
     * Injected by the container; handles every read and write here.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @Override
    public List<EngineAjustePeriodos> getAjustePeriodos() {
        List<EngineAjustePeriodos> list = new ArrayList<>();
        // One transport object per row, in the controller's order.
        for (RmsAjustePeriodos ajuste : fcRmesEngineJpaControllerLocal.getAllAjustePeriodos()) {
            EngineAjustePeriodos engineAjuste = new EngineAjustePeriodos();
            engineAjuste.setId(ajuste.getId());
            // A row with no metric or no period type gives a null name instead of failing.
            engineAjuste.setMetrica(ajuste.getIdMetrica() == null ? null : ajuste.getIdMetrica().getName());
            engineAjuste.setTipoPeriodo(ajuste.getIdTipoPeriodo() == null ? null : ajuste.getIdTipoPeriodo().getName());
            engineAjuste.setValor(ajuste.getValor());
            list.add(engineAjuste);
        }
        return list;
    }

    /**
     * An entry with the id of a stored row updates it; any other entry adds a row. Metric and
     * period type are found by name.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public boolean uploadAjustePeriodos(List<EngineAjustePeriodos> listEngineAjustePeriodos) {
        // Entries are handled in list order inside one REQUIRED transaction. A runtime exception
        // on any entry marks the whole transaction for rollback.
        for (EngineAjustePeriodos engineAjuste : listEngineAjustePeriodos) {
            // A null id skips the lookup. A null id, or an id that matches no row, creates a new
            // row, and the sent id is not copied onto it.
            RmsAjustePeriodos ajuste = engineAjuste.getId() == null ? null
                    : fcRmesEngineJpaControllerLocal.getAjustePeriodoById(engineAjuste.getId());
            boolean exists = ajuste != null;
            if (!exists) {
                ajuste = new RmsAjustePeriodos();
            }
            // Names are resolved on every entry. Whatever the controller returns for a name,
            // including for an unknown one, is stored as the link.
            ajuste.setIdMetrica(fcRmesEngineJpaControllerLocal.findMetricaByName(engineAjuste.getMetrica()));
            ajuste.setIdTipoPeriodo(fcRmesEngineJpaControllerLocal.findTipoPeriodoByName(engineAjuste.getTipoPeriodo()));
            ajuste.setValor(engineAjuste.getValor());
            // Two entries with the same stored id update the same row in turn, so the later
            // entry's values remain.
            if (exists) {
                fcRmesEngineJpaControllerLocal.merge(ajuste);
            } else {
                fcRmesEngineJpaControllerLocal.persist(ajuste);
            }
        }
        return true;
    }
}
