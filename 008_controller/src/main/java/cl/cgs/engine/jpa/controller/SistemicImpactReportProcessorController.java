/*
 * Looks up a systemic impact report processor by id.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.SistemicImpactReportProcessor;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class SistemicImpactReportProcessorController {

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Returns null for an unknown id.
     */
    public SistemicImpactReportProcessor findSistemicImpactReportProcessorById(int id) {
        return em.find(SistemicImpactReportProcessor.class, id);
    }
}
