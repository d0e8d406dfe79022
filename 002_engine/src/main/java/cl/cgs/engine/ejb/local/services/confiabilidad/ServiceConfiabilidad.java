/*
 * Runs the confiabilidad report as one pluggable report service. add decides from the process
 * configuration whether this bean joins the set of services to run. create then takes the cache,
 * the planta's chain record, the interval, the chain and the report out of the shared service data
 * and passes them to ConfiabilidadReportCalculator.calculateAndSaveNew.
 */
package cl.cgs.engine.ejb.local.services.confiabilidad;

import cl.cgs.engine.ConfiabilidadReportCalculator;
import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.HashSet;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceConfiabilidad implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();
    @EJB
    ConfiabilidadReportCalculator confiabilidadBean;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        try {

            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            Reports reports = data.getReports();

            confiabilidadBean.calculateAndSaveNew(calculatorCache, chains, chain, intv, reports);
        } catch (Throwable tr) {
            // Catching Throwable means every failure is only logged and never reaches the caller,
            // including errors and a null planta.
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        // The simple class name is the key checked by ConfProc.isDenied, so renaming the class
        // changes which configuration entry applies.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // A null configuration means default behaviour, and the service is always included.
        if (cp == null) {
            String msg = this.getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(this.getServiceName())) {
            String msg = this.getServiceName() + " autorizado para calcular";
            LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }

}
