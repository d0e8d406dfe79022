/*
 * Looks up a subsystem type (SubsystemsType) by id.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.SubsystemsType;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class SubsystemsTypeController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null for an unknown id.
     */
    public SubsystemsType find(int id) {
        return em.find(SubsystemsType.class, id);
    }
}
