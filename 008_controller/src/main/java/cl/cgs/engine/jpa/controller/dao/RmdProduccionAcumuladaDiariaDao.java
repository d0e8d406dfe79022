/*
 * Reads daily accumulated production rows for a plant within a date range, optionally narrowed to
 * a list of nicknames, and persists IndicatorRendimiento entities. The nickname variant builds its
 * JPQL at run time with one named parameter per nickname, then binds the parameters in the same
 * order.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.IndicatorRendimiento;
import cl.cgs.engine.jpa.RmdProduccionAcumuladaDiaria;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

@Stateless
public class RmdProduccionAcumuladaDiariaDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    private static final LoggerWrapper LOG = new LoggerWrapper(RmdProduccionAcumuladaDiariaDao.class);

    public List<RmdProduccionAcumuladaDiaria> getProduction(int idPlanta, Date fromAsDate, Date toAsDate) {
        // BETWEEN includes both ends, so rows whose dateShift equals fromAsDate or toAsDate are
        // returned.
        String queryStr = "SELECT prod FROM RmdProduccionAcumuladaDiaria prod WHERE prod.idPlanta= :idPlanta AND  prod.dateShift BETWEEN :fromAsDate AND :toAsDate";
        TypedQuery<RmdProduccionAcumuladaDiaria> query = em.createQuery(queryStr, RmdProduccionAcumuladaDiaria.class);
        query.setParameter("idPlanta", idPlanta);
        query.setParameter("fromAsDate", fromAsDate);
        query.setParameter("toAsDate", toAsDate);
        List<RmdProduccionAcumuladaDiaria> list = query.getResultList();
        return list;
    }

    public List<RmdProduccionAcumuladaDiaria> getProduction(int idPlanta, List<String> nicknameList, Date fromAsDate, Date toAsDate) {
        // un parametro por nickname, unidos con OR
        String nicks = "";
        for (int i = 0; i < nicknameList.size(); i++) {
            // With two nicknames this builds "nickname= :nick0 OR nickname= :nick1 OR "; the next
            // step cuts the last four characters, the trailing " OR ".
            nicks = nicks + "nickname= :nick" + i + " OR ";
        }
        int length = nicks.length();
        // An empty nicknameList leaves length 0, and substring(0, -4) throws
        // StringIndexOutOfBoundsException, so at least one nickname is required.
        nicks = nicks.substring(0, (length - 4));
        LOG.infoSeparator();
        LOG.debug(nicks);
        LOG.infoSeparator();
        String queryStr = "SELECT prod FROM RmdProduccionAcumuladaDiaria prod WHERE prod.idPlanta= :idPlanta AND (" + nicks + ") AND prod.dateShift BETWEEN :fromAsDate AND :toAsDate";
        TypedQuery<RmdProduccionAcumuladaDiaria> query = em.createQuery(queryStr, RmdProduccionAcumuladaDiaria.class);
        query.setParameter("idPlanta", idPlanta);
        for (int i = 0; i < nicknameList.size(); i++) {
            // Each value is bound to the :nickN placeholder with the same index built above, so
            // the order of nicknameList decides the binding.
            query.setParameter("nick" + i, nicknameList.get(i));
        }
        query.setParameter("fromAsDate", fromAsDate);
        query.setParameter("toAsDate", toAsDate);
        List<RmdProduccionAcumuladaDiaria> list = query.getResultList();
        return list;
    }

    public void persist(IndicatorRendimiento indicatorRendimiento) {
        // The entity becomes managed and is inserted when em flushes or the transaction commits.
        em.persist(indicatorRendimiento);
    }
}
