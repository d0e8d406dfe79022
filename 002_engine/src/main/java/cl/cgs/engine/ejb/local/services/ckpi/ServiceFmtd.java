/*
 * Report service for the FMTD period. create takes the FMTD interval and FMTD indicator parameters
 * from the shared data and delegates the calculation to ServiceCkpi. add decides whether this
 * service joins the set of services to run.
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
public class ServiceFmtd implements IServiceReportCreator {

  private final static LoggerWrapper LOG = new LoggerWrapper( ServiceFmtd.class );
  @EJB ServiceCkpi serviceCkpi;

  @Override
  public void create(AutomatedReportsBeanServiceData data) {
    IInterval fmtdInt= data.getFmtdInt();
    IndicatorsParameters fmtd = data.getFmtd();
    serviceCkpi.create(data, fmtdInt, fmtd);
  }

  @Override
  public String getServiceName() {
    // The simple class name is the key checked by ConfProc.isDenied, so renaming the class changes
    // which configuration entry applies.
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
