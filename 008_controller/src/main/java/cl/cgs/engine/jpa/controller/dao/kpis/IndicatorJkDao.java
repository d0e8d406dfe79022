/*
 * Deletes the IndicatorJk rows of one ReportJk and forwards new collections of them to the engine
 * controller bean for batch storage. The delete runs on the injected entity manager, and the
 * insert only delegates.
 */
package cl.cgs.engine.jpa.controller.dao.kpis;

import cl.cgs.engine.jpa.IndicatorJk;
import cl.cgs.engine.jpa.ReportJk;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.LoggerWrapper;

import java.sql.SQLException;
import java.util.Collection;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class IndicatorJkDao {

    private static final LoggerWrapper LOG = new LoggerWrapper(IndicatorJkDao.class);

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    @EJB
            FcRmesEngineJpaControllerLocal rmesEngineJpaControllerLocal;

    @EJB
            PersistKpiDao persistKpiDao;

    /**
     * Rows are matched on idReportJk, and the method returns how many rows the bulk delete
     * removed; entities already managed are not refreshed.
     */
    public int deleteByIdReportFm(ReportJk idReportJk) {
        Query query = em.createQuery("DELETE FROM IndicatorJk ijk WHERE ijk.idReportJk= :idReportJk");
        query.setParameter("idReportJk", idReportJk);
        int rowsDeleted = query.executeUpdate();
        return rowsDeleted;
    }

    public void persist(Collection<IndicatorJk> indicatorsList) throws SQLException {
        // The raw cast passes the typed collection to the shared batch method.
        rmesEngineJpaControllerLocal.persistIndicatorBatch((Collection) indicatorsList);


    }

}
