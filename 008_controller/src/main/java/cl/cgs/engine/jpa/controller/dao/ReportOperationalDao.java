/*
 * Queries and bulk-deletes ReportOperational rows for a given Chains entity. The finder always
 * hands back a list, and the delete flushes and clears the persistence context before issuing a
 * JPQL DELETE.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ReportOperational;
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
public class ReportOperationalDao {
 
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    private static final LoggerWrapper LOG=new LoggerWrapper(ReportOperationalDao.class);
    
    
    public List<ReportOperational> findByIdChain(Chains chainsIdChain){
        List<ReportOperational> list=new ArrayList<>();
        try{
            TypedQuery<ReportOperational> query=em.createQuery("SELECT ro FROM ReportOperational ro WHERE ro.chainsIdChain= :chainsIdChain", ReportOperational.class);
            query.setParameter("chainsIdChain", chainsIdChain);
            // An empty list is returned when the chain has no ReportOperational rows;
            // getResultList does not raise NoResultException.
            list=query.getResultList();
        }catch(NoResultException ex){
            LOG.info("No se encuentran ReportOperational para idChain: "+chainsIdChain.getNickname()+"("+chainsIdChain.getIdChain()+")",ex);
        }
        return list;
    }
    
    public int deleteByIdChain(Chains chainsIdChain){        
        // Pending inserts and updates reach the database before the bulk delete, and clear() then
        // detaches all managed entities so no deleted ReportOperational lingers in em; callers
        // must re-read or merge anything they still hold.
        em.flush();
        em.clear();
        Query query = em.createQuery("DELETE FROM ReportOperational r WHERE r.chainsIdChain=:chainsIdChain");
        query.setParameter("chainsIdChain", chainsIdChain);
        // Count of rows removed; executeUpdate fails without an active transaction.
        int rowsDeleted=query.executeUpdate();
        return rowsDeleted;
    }
    
}
