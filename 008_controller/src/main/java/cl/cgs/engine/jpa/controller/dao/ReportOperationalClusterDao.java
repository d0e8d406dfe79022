/*
 * Reads and bulk-deletes ReportOperationalCluster rows that belong to one Chains entity.
 * findByIdChain returns a list that is never null. deleteByIdChain first synchronizes and empties
 * the persistence context, then runs its bulk delete.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ReportOperationalCluster;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
public class ReportOperationalClusterDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    private static final LoggerWrapper LOG = new LoggerWrapper(ReportOperationalClusterDao.class);

    public List<ReportOperationalCluster> findByIdChain(Chains chainsIdChain) {
        List<ReportOperationalCluster> list = new ArrayList<>();
        try {
            TypedQuery<ReportOperationalCluster> query = em.createQuery("SELECT roc FROM ReportOperationalCluster roc WHERE roc.chainsIdChain= :chainsIdChain", ReportOperationalCluster.class);
            query.setParameter("chainsIdChain", chainsIdChain);
            // getResultList returns an empty list rather than throwing when no rows match, so a
            // chain without clusters yields an empty list.
            list = query.getResultList();
        } catch (NoResultException ex) {
            LOG.info("No se encuentran ReportOperationalCluster para idChain: " + chainsIdChain.getNickname() + "(" + chainsIdChain.getIdChain() + ")", ex);
        }
        return list;
    }

    public int deleteByIdChain(Chains chainsIdChain) {
        // Flushing writes pending changes so the delete sees them; clearing then detaches every
        // managed entity, so none stays cached after its row is gone, and any entity the caller
        // loaded earlier is detached from this point on.
        em.flush();
        em.clear();
        Query query = em.createQuery("DELETE FROM ReportOperationalCluster r WHERE r.chainsIdChain=:chainsIdChain");
        query.setParameter("chainsIdChain", chainsIdChain);
        // Runs as a bulk statement inside the caller's transaction and returns the number of rows
        // deleted, 0 when the chain had none.
        int rowsDeleted = query.executeUpdate();
        return rowsDeleted;
    }

}
