/*
 * Remote contract for building cluster report indicators for one plant over one interval;
 * propagation and calculation failures reach callers as checked exceptions.
 */
package cl.cgs.engine.ejb.test;

import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import javax.ejb.Remote;

@Remote
public interface FCClusterReportLocalBean  {

    public void createClusterReportIndicators(int idPlanta, IInterval fullInterval) throws PropagationException, CalculateException;
    
    
    
}
