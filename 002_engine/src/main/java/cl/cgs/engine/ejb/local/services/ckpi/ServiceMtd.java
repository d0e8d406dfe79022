/*
 * Report service for the MTD period. create pairs the MTD interval with the MTD indicator
 * parameters from the shared data and hands both to ServiceCkpi. add registers the service unless
 * the process configuration denies it by name.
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
public class ServiceMtd implements IServiceReportCreator {

  private final static LoggerWrapper LOG = new LoggerWrapper( ServiceMtd.class );
  @EJB ServiceCkpi serviceCkpi;

  @Override
  public void create(AutomatedReportsBeanServiceData data) {
    IInterval mtdInt = data.getMtdInt();
    IndicatorsParameters mtd = data.getMtd();
    serviceCkpi.create(data, mtdInt, mtd);
  }

  @Override
  public String getServiceName() {
    // This name is what ConfProc.isDenied is asked about, so a rename of the class moves the
    // service to a different configuration entry.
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
