/*
 * Answers a last-quarter availability request for one plant. This stateless bean looks the plant
 * up, loads its chain from the repository, and fetches the LastQuarter filter list for the root
 * subsystem. It then hands everything to PerformanceResponseCreator with a MavailCalculator, and
 * that class builds the response. An unknown plant or a SutilException becomes a ResponseError
 * instead of an exception.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.ctrl;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListCtrl;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.mobile.calculator.IMobileCalculator;
import cl.cgs.engine.ejb.local.services.mobile.calculator.MavailCalculator;
import cl.cgs.engine.ejb.local.services.mobile.performance.data.PerformanceResponseCreator;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.IKpiResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.KpiRequest;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.ResponseError;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.ServerConfigController;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class MavailLQCtrl {

    private final static ILogger LOG = new LoggerWrapper(MavailLQCtrl.class);

    @EJB
    ServerConfigController scc;

    @EJB
    ConfigurationServerBean csb;

    @EJB
    IRepositorioLocal repositorioBean;

    @EJB
    private FcRmesEngineJpaControllerLocal fCRmesEngineJpaControllerLocal;

    @EJB
    ServerConfListCtrl confListCtrl;

    public IKpiResponse buildResponse(KpiRequest mavailReq) {

        // The plant id drives the lookup, and through the plant it also supplies the report hour
        // used later.
        Integer idPlanta = mavailReq.getIdPlanta();

        // Validar id planta antes de instanciar objetos
        Plantas planta = fCRmesEngineJpaControllerLocal.plantasFind(idPlanta);

        IKpiResponse response;

        // An unknown id is answered with an error response naming the id, and nothing is loaded.
        if (planta == null) {
            String msg = "No fue posible encontrar una planta para el id: " + idPlanta;
            response = new ResponseError(msg);

        } else {
            try {
                
                // Loading the chain can throw SutilException, which is caught below. The root
                // subsystem and its nickname come from this chain.
                Chain chain = repositorioBean.openRmesFileAndLoadTuplas(planta);
                
                Configuration configuration = csb.getConfiguration();

                Subsystem rootSubsystem = chain.getRootSubsystem();

                // The filter list is looked up by the root's nickname under the LastQuarter key,
                // so each root nickname has its own list.
                List<String> filter = confListCtrl.getFilterList(rootSubsystem.getNickname(), FilterListKey.LastQuarter);
                String horaReporte = planta.getHoraReporte();

                IMobileCalculator calculator = new MavailCalculator();

                int firstDayOfWeek = csb.getFirstDayOfWeek();

                // This bean only gathers inputs. The response is built by
                // PerformanceResponseCreator from the calculator, root subsystem, configuration,
                // end date, filter, report hour and first day of week.
                IKpiResponse kpiResponse = PerformanceResponseCreator.createResponse(calculator,
                        rootSubsystem,
                        configuration,
                        mavailReq.getDateTo(),
                        filter,
                        horaReporte,
                        firstDayOfWeek);

                response = kpiResponse;

            } catch (SutilException ex) {
                // The failure is logged, and its message is returned as an error response.
                LOG.error(ex);
                response = new ResponseError(ex.getMessage());

            }
        }
        return response;
    }

}
