/*
 * Which indicator types are in use (RmsIndicatorUsage), read and uploaded as a list.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.interfaces.IRmsIndicatorUsage;
import cl.cgs.engine.jpa.RmsIndicatorUsage;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.transportadores.EngineIndicatorUsage;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * Stateless bean that exposes RmsIndicatorUsage rows with the indicator type reduced to its id. On
 * upload it turns that id back into the IndicatorsType entity before updating or adding each row.
 */
@Stateless
public class RmsIndicatorUsageBean implements IRmsIndicatorUsage {

    /**
     * Injected by the container; handles every read and write here.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @Override
    public List<EngineIndicatorUsage> getIndicatorsUsage() {
        List<EngineIndicatorUsage> list = new ArrayList<>();
        for (RmsIndicatorUsage usage : fcRmesEngineJpaControllerLocal.getIndicatorsUsage()) {
            EngineIndicatorUsage engineUsage = new EngineIndicatorUsage();
            engineUsage.setId(usage.getId());
            // A usage with no indicator type gives a null id instead of failing.
            engineUsage.setIdIndicatorType(usage.getIdIndicatorType() == null ? null : usage.getIdIndicatorType().getIdIndicatorType());
            engineUsage.setUsado(usage.getUsado());
            list.add(engineUsage);
        }
        return list;
    }

    /**
     * An entry with the id of a stored row updates it; any other entry adds a row.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public boolean uploadIndicatorUsage(List<EngineIndicatorUsage> list) {
        // Entries are handled in order inside one REQUIRED transaction, so a runtime exception on
        // one entry marks the whole upload for rollback.
        for (EngineIndicatorUsage engineUsage : list) {
            // A null id, or an id that matches no row, creates a new row, and the sent id is not
            // copied onto it.
            RmsIndicatorUsage usage = engineUsage.getId() == null ? null
                    : fcRmesEngineJpaControllerLocal.getIndicatorUsageById(engineUsage.getId());
            boolean exists = usage != null;
            if (!exists) {
                usage = new RmsIndicatorUsage();
            }
            // A null type id clears the link. Otherwise the type is fetched by id, and whatever
            // the controller returns, including for an unknown id, is stored.
            usage.setIdIndicatorType(engineUsage.getIdIndicatorType() == null ? null
                    : fcRmesEngineJpaControllerLocal.indicatorsTypeFindByIdIndicatorType(engineUsage.getIdIndicatorType()));
            usage.setUsado(engineUsage.getUsado());
            // Two entries with the same stored id update one row, and the later one wins.
            if (exists) {
                fcRmesEngineJpaControllerLocal.merge(usage);
            } else {
                fcRmesEngineJpaControllerLocal.persist(usage);
            }
        }
        return true;
    }
}
