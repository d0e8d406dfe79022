/*
 * Local contract of the indicator usage settings (RmsIndicatorUsage).
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.transportadores.EngineIndicatorUsage;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IRmsIndicatorUsage {

    List<EngineIndicatorUsage> getIndicatorsUsage();

    boolean uploadIndicatorUsage(List<EngineIndicatorUsage> list);
}
