/*
 * Turns each requested KPI name into its calculated result. It asks TPKpiCreatorFactory for a
 * creator per name and runs it on the same ServiceCreatorData.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi.ITPKpiCreator;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi.OnDemandKpiNotFoundException;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi.TPKpiCreatorFactory;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpi;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class TPKpiCreatorList {

    private static final LoggerWrapper LOG = new LoggerWrapper(TPKpiCreatorList.class);

    @EJB
    TPKpiCreatorFactory tpKpiFactory;

    public TPKpiCreatorList() {
    }

    /**
     * @param scd datos para generar el servicio, incluye los KPIs a calcular
     * @return lista de KPIs reconocidos y calculados
     */
    public List<TPKpi> create(ServiceCreatorData scd) {

        List<TPKpi> tpKpiList = new ArrayList<>();

        // Result order follows the iteration order of the given set.
        for (String kpi : scd.getKpiSet()) {

            try {

                ITPKpiCreator tpKpiCreator = this.tpKpiFactory.createKpiCreator(kpi);

                TPKpi create = tpKpiCreator.create(scd);

                tpKpiList.add(create);

            } catch (OnDemandKpiNotFoundException ex) {

                String msg = "KPI: " + kpi + ", no reconocido para indicadores por per\u00edodo, se omite su procesamiento";
                LOG.info(msg);
            }
        }
        return tpKpiList;
    }
}
