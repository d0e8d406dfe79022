/*
 * Local contract of the period adjustments (RmsAjustePeriodos): per metric and period type.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.transportadores.EngineAjustePeriodos;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IRmsAjustePeriodos {

    List<EngineAjustePeriodos> getAjustePeriodos();

    boolean uploadAjustePeriodos(List<EngineAjustePeriodos> listEngineAjustePeriodos);
}
