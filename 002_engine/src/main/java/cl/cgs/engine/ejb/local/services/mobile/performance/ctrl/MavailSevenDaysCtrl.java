/*
 * Answers a seven-day availability request for one plant. This stateless bean looks up the plant,
 * loads its chain, and builds a propagator and a metric from the server configuration. It filters
 * the root's subsystems with the SevenDays list and builds the interval from the request end date
 * and the plant's report hour. After propagating over the whole chain, it asks MavailCalculator
 * for one availability per filtered subsystem. The result goes back as a MapResponse, while an
 * unknown plant, a load failure or a propagation failure goes back as a ResponseError.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.ctrl;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.filterlist.FilterListKey;
import cl.cgs.engine.ejb.local.beans.config.filterlist.ServerConfListCtrl;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.services.mobile.MobileUtil;
import cl.cgs.engine.ejb.local.services.mobile.calculator.MavailCalculator;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.IKpiResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.KpiRequest;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.MapResponse;
import cl.cgs.engine.ejb.local.services.mobile.performance.transport.ResponseError;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.ServerConfigController;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class MavailSevenDaysCtrl {

    private final static ILogger LOG = new LoggerWrapper(MavailSevenDaysCtrl.class);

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

        Integer idPlanta = mavailReq.getIdPlanta();

        Plantas planta = fCRmesEngineJpaControllerLocal.plantasFind(idPlanta);

        IKpiResponse response;

        if (planta == null) {
            String msg = "No fue posible encontrar una planta para el id: " + idPlanta;
            response = new ResponseError(msg);

        } else {
            Chain chain;
            try {
                // A loading failure returns an error response at once, since every later step
                // needs the chain.
                chain = repositorioBean.openRmesFileAndLoadTuplas(planta);
            } catch (SutilException ex) {
                LOG.error(ex);
                return new ResponseError(ex.getMessage());
            }
            Configuration configuration = csb.getConfiguration();

            // Both the propagator and the metric are chosen by the configuration. The same pair is
            // used for propagation and for every subsystem's metric.
            ISsPropagator propagator = PropagatorFactory.createPropagator(configuration);
            ISsMetric metric = MetricFactory.getMetric(configuration);

            Subsystem rootSubsystem = chain.getRootSubsystem();

            List<String> filter = confListCtrl.getFilterList(rootSubsystem.getNickname(), FilterListKey.SevenDays);

            // An empty filtered list is only logged. The calculation still runs and returns an
            // empty map, so the client gets an empty MapResponse.
            List<Subsystem> ssList = MobileUtil.getSsFiltredList(rootSubsystem, filter);
            if (ssList.isEmpty()) {
                LOG.error("El resultado de aplicar el filtro de listas resulta en una lista vac\u00eda");
            }

            String dateTo = mavailReq.getDateTo();
            String horaReporte = planta.getHoraReporte();
            // The interval is derived from the request's end date and the plant's report hour.
            IInterval interval = MobileUtil.buidInterval(dateTo, horaReporte);

            try {
                // Propagation covers the whole tree from the root, not only the filtered
                // subsystems. It must run before the calculator reads metrics through this same
                // propagator.
                propagator.propagate(chain.getRootSubsystem(), interval);
                MavailCalculator calculator = new MavailCalculator();
                Map<String, Double> availData = calculator.calculate(propagator,
                        metric,
                        ssList,
                        interval);

                response = new MapResponse(availData);

            } catch (PropagationException ex) {
                LOG.error(ex);
                response = new ResponseError(ex.getMessage());
            }

        }

        return response;
    }
}
