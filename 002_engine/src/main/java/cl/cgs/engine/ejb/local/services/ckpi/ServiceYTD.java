/*
 * Report service for the YTD period. create takes the year-to-date interval and YTD indicator
 * parameters from the shared data and runs them through ServiceCkpi. add includes the service in
 * the run set unless the configuration denies it.
 */
package cl.cgs.engine.ejb.local.services.ckpi;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.HashSet;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceYTD implements IServiceReportCreator {

  private final static LoggerWrapper LOG = new LoggerWrapper( ServiceYTD.class );
  @EJB ServiceCkpi serviceCkpi;

  @Override
  public void create(AutomatedReportsBeanServiceData data) {
    IInterval ytdInt = data.getYtdInt();
    IndicatorsParameters ytd = data.getYtd();
    serviceCkpi.create(data, ytdInt, ytd);
  }

  @Override
  public String getServiceName() {
    // ConfProc.isDenied matches against this simple class name, so the class name must stay in
    // step with the configuration entries.
    return this.getClass().getSimpleName();
  }

  @Override
  public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
    /** Si está vacío lo habilito para que calcule **/
    if (cp == null) {
      String msg = getServiceName() + " calculado por defecto";
      LOG.info(msg);
      hs.add(this);
      return;
    }

    if (!cp.isDenied(getServiceName())) {
      String msg = getServiceName() + " autorizado para calcular";
      LOG.info(msg);
      hs.add(this);
    }
    else {
      String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
      LOG.info(msg);
    }
  }
}
