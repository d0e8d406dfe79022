/*
 * Looks up plants (Plantas) by id and by their deleted flag.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.Plantas;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class PlantasDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null for an unknown id.
     */
    public Plantas findById(int idPlanta) {
        return em.find(Plantas.class, idPlanta);
    }

    public List<Plantas> findByEliminado(boolean eliminado) {
        TypedQuery<Plantas> query = em.createQuery("SELECT p FROM Plantas p WHERE p.eliminado = :eliminado", Plantas.class);
        query.setParameter("eliminado", eliminado);
        return query.getResultList();
    }
}
