/*
 * Deletes the online OEE report held for one plant and user pair. The report is found by the
 * request's plant and user ids and removed through UtilDao. A DAO error becomes
 * SrvOeeDeleteException carrying only the message.
 */
package cl.cgs.engine.ejb.local.services.oee;

import cl.cgs.engine.ejb.local.services.oee.data.OeeDataRequest;
import cl.cgs.engine.ejb.local.services.oee.exceptions.SrvOeeDeleteException;
import cl.cgs.engine.jpa.OeeReportOnline;
import cl.cgs.engine.jpa.controller.dao.ExceptionDao;
import cl.cgs.engine.jpa.controller.dao.OeeIndicatorOnlineDao;
import cl.cgs.engine.jpa.controller.dao.OeeReportOnlineDao;
import cl.cgs.engine.jpa.controller.dao.UtilDao;
import cl.cgs.engine.log.LoggerWrapper;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class SrvOeeDetete {

    /**
     * The logger is created for ServiceOee, so its entries appear under that class rather than
     * this one.
     */
    private final static LoggerWrapper LOG = new LoggerWrapper(ServiceOee.class);

    @EJB
    OeeReportOnlineDao oeeReportOnlineDao;

    @EJB
    OeeIndicatorOnlineDao indicatorOnlineDao;

    @EJB
    private UtilDao utilDao;

    public String test() {
        return "Testing WSOee";
    }

    public void deleteOeeReport(OeeDataRequest data) throws SrvOeeDeleteException {

        try {

            // The plant and user pair identifies the report; the same lookup is used by
            // SrvOeePost.
            OeeReportOnline oeeReportOnline = oeeReportOnlineDao.findByIdPlantaAndIdUsuario(data.getIdPlanta(), data.getIdUsuario());
            utilDao.remove(oeeReportOnline);
            return;

        } catch (ExceptionDao ex) {
            // Only the message is carried over, and the original exception is not passed as a
            // cause.
            throw new SrvOeeDeleteException(ex.getMessage());
        }

    }

}
