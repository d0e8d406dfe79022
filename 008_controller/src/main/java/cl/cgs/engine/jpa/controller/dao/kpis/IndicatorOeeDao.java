/*
 * Deletes the IndicatorOee rows of one ReportOee and forwards new collections of them to the
 * engine controller bean for batch storage. The delete runs on the injected entity manager, and
 * the insert only delegates.
 */
package cl.cgs.engine.jpa.controller.dao.kpis;

import cl.cgs.engine.jpa.IndicatorOee;
import cl.cgs.engine.jpa.ReportOee;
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
public class IndicatorOeeDao {

  private static final LoggerWrapper LOG = new LoggerWrapper(IndicatorOeeDao.class);

  @PersistenceContext(unitName = "lib-engine-jpa-PU")
  EntityManager em;

  @EJB
          FcRmesEngineJpaControllerLocal rmesEngineJpaControllerLocal;

  @EJB
          PersistKpiDao persistKpiDao;

  /**
   * The bulk delete is keyed on idReportOee and returns the removed row count, 0 when the report
   * has none, leaving managed entities untouched.
   */
  public int deleteByIdReportFm(ReportOee idReportOee) {
    Query query = em.createQuery("DELETE FROM IndicatorOee ijk WHERE ijk.idReportOee= :idReportOee");
    query.setParameter("idReportOee", idReportOee);
    int rowsDeleted = query.executeUpdate(); 	
    return rowsDeleted;
  }


  public void persist(Collection<IndicatorOee> indicatorsList) throws SQLException {
    // The raw cast reaches the shared batch method.
    rmesEngineJpaControllerLocal.persistIndicatorBatch((Collection) indicatorsList);


  }
}
