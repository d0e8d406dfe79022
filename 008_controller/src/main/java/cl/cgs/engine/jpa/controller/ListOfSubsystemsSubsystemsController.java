/*
 * Deletes the subsystem links of one list of subsystems.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.ListOfSubsystems;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
@LocalBean
public class ListOfSubsystemsSubsystemsController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Bulk JPQL delete; returns the number of rows removed.
     */
    public int deleteByIdListOfSubsystems(ListOfSubsystems idListOfSubsystems) {
        Query query = em.createQuery("DELETE FROM ListOfSubsystemsSubsystems x WHERE x.idListOfSubsystems = :idListOfSubsystems");
        query.setParameter("idListOfSubsystems", idListOfSubsystems);
        return query.executeUpdate();
    }
}
