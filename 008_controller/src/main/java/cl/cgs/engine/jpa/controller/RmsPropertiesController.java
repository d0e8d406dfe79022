/*
 * Reads the server's stored settings (RmsProperties): the most recent row, or null when none is
 * stored, in which case the caller keeps its default configuration.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.RmsProperties;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class RmsPropertiesController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public RmsProperties findSettings() {
        List<RmsProperties> list = em.createQuery("SELECT p FROM RmsProperties p ORDER BY p.id DESC", RmsProperties.class).getResultList();
        return list.isEmpty() ? null : list.get(0);
    }
}
