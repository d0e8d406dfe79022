/*
 * Looks up a user profile (Perfiles) by id.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Perfiles;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class PerfilesController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null for an unknown id.
     */
    public Perfiles find(int id) {
        return em.find(Perfiles.class, id);
    }
}
