/*
 * Deletes the IndicatorFm rows of one ReportFm and hands new lists of them to the engine
 * controller bean for batch storage. Deletion is a JPQL bulk delete on the injected entity
 * manager, while insertion is delegated to FcRmesEngineJpaControllerLocal.
 */
package cl.cgs.engine.jpa.controller.dao.kpis;

import cl.cgs.engine.jpa.IndicatorFm;
import cl.cgs.engine.jpa.ReportFm;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.LoggerWrapper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class IndicatorFmDao {

    private final static LoggerWrapper LOG = new LoggerWrapper(IndicatorFmDao.class);
    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    private EntityManager em;

    @EJB
    FcRmesEngineJpaControllerLocal rmesEngineJpaControllerLocal;

    @EJB
    private PersistKpiDao persistKpiDao;

    /**
     * The bulk delete bypasses the persistence context, so IndicatorFm entities already loaded
     * there keep their state; it returns the row count from executeUpdate, which is 0 when the
     * report has none.
     */
    public int deleteByIdReportFm(ReportFm idReportFm) {
        Query query = em.createQuery("DELETE FROM IndicatorFm ifm WHERE ifm.idReportFm= :idReportFm");
        query.setParameter("idReportFm", idReportFm);
        int rowsDeleted = query.executeUpdate();
        return rowsDeleted;
    }

    // TODO: no hace un comprobacion de insercion satisfactoria

    /**
     * Persist list of IndicatorFm object into de database
     *
     * @param indicatorsList
     * @throws SQLException
     */
    public void persist( List<IndicatorFm> indicatorsList) throws SQLException {

        // The raw cast lets the typed list reach the shared batch method.
        rmesEngineJpaControllerLocal.persistIndicatorBatch((Collection) indicatorsList);

    }

}
