/*
 * Lists the plants a user sees: those under the graphs of the user's root.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Usuarios;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class UsuariosDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Deleted plants are included, since the caller shows their flag. The list is mutable (the
     * caller sorts it).
     */
    public List<Plantas> findPlantas(Usuarios usuario) {
        TypedQuery<Plantas> query = em.createQuery("SELECT p FROM Plantas p WHERE p.idGrafo.idRoot = :idRoot", Plantas.class);
        query.setParameter("idRoot", usuario.getIdRoot());
        return query.getResultList();
    }
}
