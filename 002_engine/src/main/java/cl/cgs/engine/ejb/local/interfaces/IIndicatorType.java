/*
 * Local contract of the indicator type catalog (IndicatorsType).
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.transportadores.EngineIndicatorType;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IIndicatorType {

    List<EngineIndicatorType> getAllIndicatorTypes();
}
