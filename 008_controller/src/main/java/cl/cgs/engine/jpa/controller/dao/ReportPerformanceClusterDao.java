/*
 * Finds and bulk-deletes ReportPerformanceCluster rows linked to one Chains entity. findByIdChain
 * never returns null. deleteByIdChain flushes and clears the persistence context, then deletes
 * with a single JPQL statement.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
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
public class ReportPerformanceClusterDao {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    private static final LoggerWrapper LOG = new LoggerWrapper(ReportPerformanceClusterDao.class);

    public List<ReportPerformanceCluster> findByIdChain(Chains chainsIdChain) {
        List<ReportPerformanceCluster> list = new ArrayList<>();
        try {
            TypedQuery<ReportPerformanceCluster> query = em.createQuery("SELECT rpc FROM ReportPerformanceCluster rpc WHERE rpc.chainsIdChain= :chainsIdChain", ReportPerformanceCluster.class);
            query.setParameter("chainsIdChain", chainsIdChain);
            // When no row matches, getResultList yields an empty list, which is returned as is.
            list = query.getResultList();
        } catch (NoResultException ex) {
            LOG.info("No se encuentran ReportPerformanceCluster para idChain: " + chainsIdChain.getNickname() + "(" + chainsIdChain.getIdChain() + ")", ex);
        }
        return list;
    }

    public int deleteByIdChain(Chains chainsIdChain) {
        // flush pushes unsaved changes before the delete runs, and clear detaches every managed
        // entity, so stale ReportPerformanceCluster instances are not left cached; entities held
        // by callers become detached and need merge before further changes.
        em.flush();
        em.clear();
        Query query = em.createQuery("DELETE FROM ReportPerformanceCluster r WHERE r.chainsIdChain=:chainsIdChain");
        query.setParameter("chainsIdChain", chainsIdChain);
        // Number of rows deleted, 0 if the chain had no ReportPerformanceCluster rows; a
        // transaction must be active.
        int rowsDeleted = query.executeUpdate();
        return rowsDeleted;
    }

}
