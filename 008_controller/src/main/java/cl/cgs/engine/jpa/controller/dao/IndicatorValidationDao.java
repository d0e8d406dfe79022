/*
 * Fetches the single IndicatorValidation for a generation date and plant through the named query
 * IndicatorValidation.findByFechaGeneracionAndPlant. It returns null and logs an info line when
 * none exists. A duplicate match becomes a checked DaoException, so callers can tell missing data
 * from ambiguous data.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.IndicatorValidation;
import cl.cgs.engine.jpa.controller.dao.exeptions.DaoException;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
public class IndicatorValidationDao {

    /**
     * LoggerProcessTracker is assigned to a LoggerWrapper field, so it is a LoggerWrapper subtype.
     */
    private static final LoggerWrapper LOG = new LoggerProcessTracker();

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * buscar registros por fecha de generacion y planta
     * 
     * @param fechaGeneracion fecha de evaluacion
     * @param idPlanta id de planta 
     * @return IndicatorValidation, o null si no existe
     * @throws DaoException si existe más de un registro para la fecha
     */

    public IndicatorValidation findByFechaGeneracionAndPlant(Date fechaGeneracion, Integer idPlanta) throws DaoException {
        // Used only to render the date as day-month-year in the messages; it is created per call,
        // so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        TypedQuery<IndicatorValidation> query = em.createNamedQuery("IndicatorValidation.findByFechaGeneracionAndPlant", IndicatorValidation.class);
        query.setParameter("fechaGeneracion", fechaGeneracion);
        query.setParameter("idPlanta", idPlanta);
        try {
            return query.getSingleResult();
        } catch (NonUniqueResultException exception) {
            // The NonUniqueResultException is kept as the cause of the DaoException.
            throw new DaoException("Existe m\u00e1s de un registro para la fecha: " + formatter.format(fechaGeneracion), exception);
        } catch (NoResultException ex) {
            LOG.info("No existe resultado para la fecha " + formatter.format(fechaGeneracion));
        }
        return null;
    }
}
