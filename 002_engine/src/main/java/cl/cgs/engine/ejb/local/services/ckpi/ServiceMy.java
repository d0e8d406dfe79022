/*
 * Report service for the MY period. create reads the MY interval and MY indicator parameters from
 * the shared data and delegates to ServiceCkpi. add controls whether the service is included in
 * the set to run, based on the process configuration.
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
public class ServiceMy implements IServiceReportCreator {

  private final static LoggerWrapper LOG = new LoggerWrapper( ServiceMy.class );
  @EJB ServiceCkpi serviceCkpi;

  @Override
  public void create(AutomatedReportsBeanServiceData data) {
    IInterval myInt = data.getMyInt();
    IndicatorsParameters my = data.getMy();
    serviceCkpi.create(data, myInt, my);
  }

  @Override
  public String getServiceName() {
    // The returned simple class name is the key that ConfProc.isDenied checks, so renaming the
    // class changes which configuration entry governs it.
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
