/*
 * Serves the Pareto requests of the legacy local interface. Only getHoursCount does any work. It
 * cuts the requested dates to midnight and loads the plant's causal chain from the repository. It
 * then propagates failure times through that chain over the interval with a fresh propagator.
 * Finally it hands the chain, the interval and that same propagator to the report calculator,
 * which produces the FMECA counts. The other two operations always throw
 * UnsupportedOperationException.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.ParetoReportCalculator;
import cl.cgs.engine.ejb.FCWebServiceBean;
import cl.cgs.engine.ejb.legacy.interfaces.IParetoLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.ParetoIndicators;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONArray;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ParetoBean implements IParetoLocal{
        
    private final static transient ILogger LOG = new LoggerWrapper(ParetoBean.class);

    @EJB
    IRepositorioLocal irepositorio; 
    
    /**
     * Calculator that getHoursCount hands the final counting to, once propagation has run.
     */
    @EJB
    ParetoReportCalculator paretoBean; 
    
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    
    @EJB
    IUtilitiesLocal utilities;
    
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    @Override
    public List<ParetoIndicators> paretoJson(int idPlanta, Date from, Date to) {
        // Always throws, so callers get no list and no work is done. pareto below behaves the same
        // way.
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }

    @Override
    public void pareto(int idPlanta, Date from, Date to) {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos"); 
    }

    @Override
    public JSONArray getHoursCount(int idPlanta, Date from, Date to) {
        try {
            
            LOG.info("getHoursCount: Calculando Pareto");

            // Both ends are cut to midnight, so a 'to' of 17:45 on some day becomes 00:00 of that
            // same day. The interval is therefore built only from whole-day boundaries.
            from = DateUtilities.setHourMinutesSecondsMilisToZero(from);
            to = DateUtilities.setHourMinutesSecondsMilisToZero(to);
            Interval intv = new Interval(from, to);

            //Generar el arbol de causalidad y propagar tiempos para las fallas ingresadas.
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            // A new propagator is made on every call. Its propagated state is what getFMECACounts
            // reads, so this same instance must be passed to it below.
            ISsPropagator propagator = PropagatorFactory.createPropagator();
            try {
                propagator.propagate(chain.getRootSubsystem(), intv);
            } catch (PropagationException ex) {
                Logger.getLogger(FCWebServiceBean.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
            
            //Obtener el pareto
            return paretoBean.getFMECACounts(idPlanta, chain, intv, propagator);
            
        } catch (SutilException ex) {
            // A SutilException from loading the chain or computing the counts is logged, and the
            // caller then receives null instead of an array.
            LOG.error(ex);
        }
        
        return null;

    }

}
