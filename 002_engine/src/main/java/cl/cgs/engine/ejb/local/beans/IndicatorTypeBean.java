/*
 * The catalog of indicator types (IndicatorsType) as the clients see it.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.interfaces.IIndicatorType;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.transportadores.EngineIndicatorType;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Stateless bean that copies each IndicatorsType row the controller returns into an
 * EngineIndicatorType, so clients get the id, name and index without the JPA entity.
 */
@Stateless
public class IndicatorTypeBean implements IIndicatorType {

    /**
     * Injected by the container; the only source of the catalog rows.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @Override
    public List<EngineIndicatorType> getAllIndicatorTypes() {
        // The list keeps the controller's order, and an empty catalog gives an empty list.
        List<EngineIndicatorType> list = new ArrayList<>();
        for (IndicatorsType type : fcRmesEngineJpaControllerLocal.findAllIndicatorsTypes()) {
            EngineIndicatorType engineType = new EngineIndicatorType();
            engineType.setId(type.getIdIndicatorType());
            engineType.setName(type.getName());
            engineType.setIndex(type.getIndexIndicator());
            list.add(engineType);
        }
        return list;
    }
}
