/*
 * Serves failure-mode results for a plant by loading the plant's chain from the repository,
 * building an Interval from the given dates and handing both to FailureModeReportCalculator.
 * failureModeJson truncates both dates to the start of their day before building the interval, and
 * returns the calculator's result or null. jackKnifeFailureMode first propagates the interval over
 * the chain's root subsystem, then runs the calculator's jack-knife routine and returns nothing.
 * The other two operations always throw UnsupportedOperationException.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.FailureModeReportCalculator;
import cl.cgs.engine.ejb.FCWebServiceBean;
import cl.cgs.engine.ejb.legacy.interfaces.IFailureModeLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.FailureModeRAC;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class FailureModeBean implements IFailureModeLocal {

    private static final ILogger LOG = new LoggerWrapper(FailureModeBean.class);
    @EJB
    IRepositorioLocal irepositorio;
    @EJB
    FailureModeReportCalculator failureModeBean;
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    @Override
    public void failureMode(int idPlanta, Date from, Date to) throws EngineRuntimeException {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }

    @Override
    public FailureModeRAC failureModeJson(int idPlanta, Date from, Date to) throws EngineRuntimeException {
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            // Both bounds are replaced by truncated copies, so a from value at 15:30 becomes 00:00
            // of the same day before the interval is built.
            from = DateUtilities.setHourMinutesSecondsMilisToZero(from);
            to = DateUtilities.setHourMinutesSecondsMilisToZero(to);
            LOG.debug(from + " - " + to);
            Interval intv = new Interval(from, to);
            // The calculator gets the chain and the day-aligned interval, and its result is
            // returned as is.
            FailureModeRAC failureModeJson = failureModeBean.failureModeJsonTest(chain, intv);
            return failureModeJson;
        } catch (SutilException ex) {
            LOG.error(ex);
            // On a SutilException the caller gets null rather than an empty result, so callers
            // must check for null; other runtime exceptions propagate.
            return null;
        }
    }

    @Override
    public void jackKnifeFailureMode(int idPlanta, Date from, Date to) throws EngineRuntimeException {
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            LOG.debug(from + " - " + to);
            // The interval is built from the dates exactly as they were passed in.
            Interval intv = new Interval(from, to);
            DateUtilities.setHourMinutesSecondsMilisToZero(from);
            DateUtilities.setHourMinutesSecondsMilisToZero(to);
            LOG.info("Buscando 3 bloques críticos");
            ISsPropagator propagator = PropagatorFactory.getPropagator();
            try {
                // Propagation over the root subsystem runs before the jack-knife calculation,
                // which works on the same chain afterwards.
                propagator.propagate(chain.getRootSubsystem(), intv);
            } catch (PropagationException ex) {
                // A propagation failure is logged and reported to the caller, and the jack-knife
                // calculation does not run.
                Logger.getLogger(FCWebServiceBean.class.getName()).log(Level.SEVERE, null, ex);
                throw new IllegalStateException("Propagation failed for the requested interval", ex);
            }
            failureModeBean.failureModeJackKnife(idPlanta, chain, intv, null);
        } catch (SutilException ex) {
            // A SutilException from loading the chain or from the calculation is logged and
            // swallowed, so the method returns normally.
            LOG.error(ex);
        }
    }

    @Override
    public void jackKnifeFailureModeSave(int idPlanta, Date from, Date to) throws EngineRuntimeException {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }

}
