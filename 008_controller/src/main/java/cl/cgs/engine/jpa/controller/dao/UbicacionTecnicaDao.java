/*
 * Reads every technical location (UbicacionTecnica): the map from an RMES equipment nick to its
 * SAP name.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.UbicacionTecnica;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class UbicacionTecnicaDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public List<UbicacionTecnica> findAll() {
        return em.createQuery("SELECT u FROM UbicacionTecnica u", UbicacionTecnica.class).getResultList();
    }
}
