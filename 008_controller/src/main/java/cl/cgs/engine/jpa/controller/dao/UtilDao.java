/*
 * Generic persistence operations for the services (find, persist, remove of any entity) and the
 * call of a stored procedure without parameters, such as rmes_elim_report_general.
 */
package cl.cgs.engine.jpa.controller.dao;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class UtilDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null for an unknown id.
     */
    public <T> T find(Class<T> entityClass, Object id) {
        return em.find(entityClass, id);
    }

    public void persist(Object entity) {
        em.persist(entity);
    }

    /**
     * An entity read in another transaction is merged first, because em.remove accepts only
     * managed instances.
     */
    public void remove(Object entity) {
        em.remove(em.contains(entity) ? entity : em.merge(entity));
    }

    public void executeProcedureNoParameters(String procedureName) {
        em.createStoredProcedureQuery(procedureName).execute();
    }
}
