/*
 * Generic persistence operations for the facade FcRmesEngineJpaControllerLocal (persist, merge,
 * remove of any entity) and the call of a stored procedure that takes no parameters, such as
 * sp_update_list_indicators.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

@Stateless
@LocalBean
public class AuxController {

    private static final LoggerWrapper LOG = new LoggerWrapper(AuxController.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public void persist(Object entity) {
        em.persist(entity);
    }

    public void merge(Object entity) {
        em.merge(entity);
    }

    /**
     * An entity handed in from another transaction is merged first, because em.remove accepts
     * only managed instances.
     */
    public void remove(Object entity) {
        em.remove(em.contains(entity) ? entity : em.merge(entity));
    }

    /**
     * Runs the procedure and returns true, or logs the failure and returns false.
     */
    public boolean executeProcedureNoParameters(String procedureName) {
        try {
            em.createStoredProcedureQuery(procedureName).execute();
            return true;
        } catch (PersistenceException ex) {
            LOG.error("No es posible ejecutar el procedimiento almacenado " + procedureName, ex);
            return false;
        }
    }
}
