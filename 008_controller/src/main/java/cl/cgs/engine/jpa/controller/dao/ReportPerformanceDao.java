/*
 * Lists and bulk-deletes ReportPerformance rows for one Chains entity. The list is never null, and
 * the delete empties the persistence context before running its JPQL DELETE so that memory and
 * database agree.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ReportPerformance;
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
public class ReportPerformanceDao {
 
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    private static final LoggerWrapper LOG=new LoggerWrapper(ReportPerformanceDao.class);
    
    
    public List<ReportPerformance> findByIdChain(Chains chainsIdChain){
        List<ReportPerformance> list=new ArrayList<>();
        try{
            TypedQuery<ReportPerformance> query=em.createQuery("SELECT rp FROM ReportPerformance rp WHERE rp.chainsIdChain= :chainsIdChain", ReportPerformance.class);
            query.setParameter("chainsIdChain", chainsIdChain);
            // getResultList returns an empty list when the chain has no ReportPerformance rows.
            list=query.getResultList();
        }catch(NoResultException ex){
            LOG.info("No se encuentran ReportPerformance para idChain: "+chainsIdChain.getNickname()+"("+chainsIdChain.getIdChain()+")",ex);
        }
        return list;
    }
    
    public int deleteByIdChain(Chains chainsIdChain){        
        // The order matters: flush saves pending work first, and clear then detaches all managed
        // entities, which would otherwise remain cached after the bulk delete removes their rows;
        // anything the caller loaded must be re-read afterwards.
        em.flush();
        em.clear();
        Query query = em.createQuery("DELETE FROM ReportPerformance r WHERE r.chainsIdChain=:chainsIdChain");
        query.setParameter("chainsIdChain", chainsIdChain);
        // executeUpdate needs an active transaction and reports how many rows were removed.
        int rowsDeleted=query.executeUpdate();
        return rowsDeleted;
    }

}
