/*
 * The tuple-type selection of a chain's systemic impact report (SirMesTupleTypeConf): the JSON
 * text that CGSUtilMesTupleTypeJson reads, one row per chain.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.SirMesTupleTypeConf;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * No-interface local bean, so callers inject the class itself. Reads go through its own JPQL query
 * on the injected EntityManager, while writes go through the shared controller's persist and
 * merge.
 */
@Stateless
@LocalBean
public class SirMesTupleTypeConfBean {

    private static final ILogger LOG = new LoggerWrapper(SirMesTupleTypeConfBean.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * Used only by find; writes do not go through it.
     */
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Only writes a debug line and touches no data.
     */
    public void test() {
        LOG.debug("SirMesTupleTypeConfBean -> test");
    }

    /**
     * The chain's text, or null when it has none.
     */
    public String getData(Chains chains) {
        // A chain with a row whose text is null also gives null.
        SirMesTupleTypeConf conf = find(chains);
        return conf == null ? null : conf.getSmttData();
    }

    /**
     * Replaces the chain's text, or stores the first one.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persist(Chains chains, String data) {
        // Looks the chain up first, so saving the same chain again changes its row instead of
        // adding one.
        SirMesTupleTypeConf conf = find(chains);
        if (conf == null) {
            conf = new SirMesTupleTypeConf();
            conf.setIdChain(chains);
            conf.setSmttData(data);
            fcRmesEngineJpaControllerLocal.persist(conf);
        } else {
            conf.setSmttData(data);
            fcRmesEngineJpaControllerLocal.merge(conf);
        }
    }

    private SirMesTupleTypeConf find(Chains chains) {
        // The query compares the idChain relation with the Chains entity itself. With several rows
        // for one chain, the first returned is used, and the query has no ORDER BY.
        List<SirMesTupleTypeConf> list = em.createQuery("SELECT s FROM SirMesTupleTypeConf s WHERE s.idChain = :idChain", SirMesTupleTypeConf.class)
                .setParameter("idChain", chains)
                .getResultList();
        // An empty result becomes null, which getData and persist both read as no text stored yet.
        return list.isEmpty() ? null : list.get(0);
    }
}
