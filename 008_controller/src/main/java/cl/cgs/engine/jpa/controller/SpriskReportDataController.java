/*
 * Looks up the SPRISK data row of one plant, subsystem nick and frequency (months), which the
 * daily SPRISK run overwrites or creates.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.SpriskReportData;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class SpriskReportDataController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null when the row does not exist yet.
     */
    public SpriskReportData findByIdPlantaAndIdSubsystem(int idPlanta, String nick, int frecuency) {
        TypedQuery<SpriskReportData> query = em.createQuery("SELECT d FROM SpriskReportData d WHERE d.idPlanta = :idPlanta"
                + " AND d.nick = :nick AND d.frecuency = :frecuency", SpriskReportData.class);
        query.setParameter("idPlanta", idPlanta);
        query.setParameter("nick", nick);
        query.setParameter("frecuency", frecuency);
        try {
            return query.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }
}
