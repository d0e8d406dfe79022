/*
 * Looks up the online OEE report held for one plant and user.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.OeeReportOnline;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class OeeReportOnlineDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * @throws ExceptionDao when the plant and user have no report, or more than one
     */
    public OeeReportOnline findByIdPlantaAndIdUsuario(Integer idPlanta, Integer idUsuario) throws ExceptionDao {
        TypedQuery<OeeReportOnline> query = em.createQuery("SELECT o FROM OeeReportOnline o WHERE o.idPlanta = :idPlanta"
                + " AND o.idUsuario = :idUsuario", OeeReportOnline.class);
        query.setParameter("idPlanta", idPlanta);
        query.setParameter("idUsuario", idUsuario);
        try {
            return query.getSingleResult();
        } catch (NoResultException | NonUniqueResultException ex) {
            throw new ExceptionDao("No existe un reporte OEE para la planta " + idPlanta + " y el usuario " + idUsuario, ex);
        }
    }
}
