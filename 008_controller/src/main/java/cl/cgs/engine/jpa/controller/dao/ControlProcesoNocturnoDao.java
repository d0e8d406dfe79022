/*
 * Stores and reads the ControlProcesoNocturno rows that track each step of the nightly run of a
 * plant and report. A failed query becomes a ControlProcesoNocturnoDaoException.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.ControlProcesoNocturno;
import cl.cgs.engine.jpa.controller.dao.exeptions.ControlProcesoNocturnoDaoException;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class ControlProcesoNocturnoDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    public void persist(ControlProcesoNocturno controlProcesoNocturno) {
        em.persist(controlProcesoNocturno);
    }

    public void merge(ControlProcesoNocturno controlProcesoNocturno) {
        em.merge(controlProcesoNocturno);
    }

    public List<ControlProcesoNocturno> findByIdPlantaAndIdReport(Integer idPlanta, Integer idReporte) throws ControlProcesoNocturnoDaoException {
        TypedQuery<ControlProcesoNocturno> query = em.createQuery("SELECT c FROM ControlProcesoNocturno c"
                + " WHERE c.idPlanta = :idPlanta AND c.idReporte = :idReporte", ControlProcesoNocturno.class);
        query.setParameter("idPlanta", idPlanta);
        query.setParameter("idReporte", idReporte);
        try {
            return query.getResultList();
        } catch (PersistenceException ex) {
            throw new ControlProcesoNocturnoDaoException("No es posible leer el control del proceso nocturno de la planta " + idPlanta, ex);
        }
    }

    /**
     * True once the run has recorded steps and none of them is still unfinished. Each thread of
     * the run keeps its own row open until its last step ends.
     */
    public boolean isFinished(Integer idPlanta, Integer idReporte) throws ControlProcesoNocturnoDaoException {
        TypedQuery<Boolean> query = em.createQuery("SELECT c.finalizado FROM ControlProcesoNocturno c"
                + " WHERE c.idPlanta = :idPlanta AND c.idReporte = :idReporte", Boolean.class);
        query.setParameter("idPlanta", idPlanta);
        query.setParameter("idReporte", idReporte);
        try {
            List<Boolean> finalizados = query.getResultList();
            return !finalizados.isEmpty() && finalizados.stream().allMatch(Boolean.TRUE::equals);
        } catch (PersistenceException ex) {
            throw new ControlProcesoNocturnoDaoException("No es posible leer el control del proceso nocturno de la planta " + idPlanta, ex);
        }
    }
}
