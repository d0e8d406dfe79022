/*
 * Runs the stored procedure rmes_perdidas_operacionales through the container-injected entity
 * manager, with no parameters and no result read back, so the database does all the work.
 */
package cl.cgs.engine.ejb.services;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.StoredProcedureQuery;

@Stateless
public class ServicesSpPerdidasOperacionales {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public void callPerdidasOperacionales() {
        StoredProcedureQuery procedure = em.createStoredProcedureQuery("rmes_perdidas_operacionales");

        procedure.execute();

    }

}
