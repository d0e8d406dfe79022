/*
 * Produces OEE results for a plant over a date range. Only calculateJson does work: it loads the
 * plant's chain, truncates both dates to the start of their day, propagates that interval from the
 * root subsystem, and hands chain, interval and propagator to OeeReportCalculator. The other three
 * operations always throw UnsupportedOperationException.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.OeeReportCalculator;
import cl.cgs.engine.ejb.FCWebServiceBean;
import cl.cgs.engine.ejb.legacy.interfaces.IOeeLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.OeeJson;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.util.ArrayList;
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
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class OeeBean implements IOeeLocal {

    private static final transient ILogger LOG = new LoggerWrapper(OeeBean.class);

    @EJB
    IRepositorioLocal irepositorio;
    @EJB
    OeeReportCalculator oeeBean;
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    @Override
    public List<OeeJson> oee(int idPlanta, Date from, Date to, Boolean save)
            throws EngineRuntimeException {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }

    @Override
    public void calculateAndSave(int idPlanta, Date from, Date to) {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }

    @Override
    public void calculateAndSaveOeeAndFpn(int idPlanta, Date from, Date to,
            Configuration configuration) {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }

    @Override
    public List<OeeJson> calculateJson(int idPlanta, Date from, Date to) {
        // Starts as an empty list, so a SutilException from loading the chain yields an empty
        // result rather than null.
        List<OeeJson> calculateNewJson = new ArrayList<>();
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            // Logged before truncation, so the debug line shows the dates as received.
            LOG.debug(from + " - " + to);
            // Both bounds become midnight of their day, so a to value at 23:59 becomes 00:00 of
            // the same day.
            from = DateUtilities.setHourMinutesSecondsMilisToZero(from);
            to = DateUtilities.setHourMinutesSecondsMilisToZero(to);
            Interval intv = new Interval(from, to);
            ISsPropagator propagator = PropagatorFactory.getPropagator();
            try {
                // Propagation has to run first, because the calculator receives this same
                // propagator after it has processed the interval.
                propagator.propagate(chain.getRootSubsystem(), intv);
            } catch (PropagationException ex) {
                // A propagation failure is written to the java.util.logging logger and the caller
                // gets an empty list back.
                Logger.getLogger(FCWebServiceBean.class.getName()).log(Level.SEVERE, null, ex);
                return calculateNewJson;
            }
            // The calculator's list is returned as is, with no filtering here.
            calculateNewJson = oeeBean.calculateNewJson(idPlanta, chain, intv, propagator);
            return calculateNewJson;
        } catch (SutilException ex) {
            // The chain-loading failure is logged and swallowed, and the caller gets an empty list
            // back.
            LOG.error(ex);
            return calculateNewJson;
        }
    }

}
