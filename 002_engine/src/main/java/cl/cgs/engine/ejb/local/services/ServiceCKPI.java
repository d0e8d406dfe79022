/*
 * Computes CKPI indicators for a filtered set of subsystems over one interval and stores them as
 * CkpisiIndicators rows. calculateAndPersistCKPCloseDate unpacks a ReportDataCkpi bundle and hands
 * every piece to calculateAndSaveKpi. That method first validates the nick filter and the
 * interval. It then runs CkpiCalculator and maps each Subsystem-to-value result onto a new entity
 * linked to the report, parameter and plant. The rows are sent in a single batch to the injected
 * JPA controller. Calculator failures are logged and swallowed, so callers always return normally
 * and only see missing rows.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataCkpi;
import cl.cgs.engine.jpa.CkpisiIndicators;
import cl.cgs.engine.jpa.CkpisiReports;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.ckpicustom.CkpiCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.FCCalculatorException;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceCKPI {

    /**
     * Per-instance process-tracker logger for start and finish markers, kept apart from the static
     * class logger used for detail and timings.
     */
    private final ILogger LOGTrack = new LoggerProcessTracker();
    private static final ILogger LOG = new LoggerWrapper(ServiceCKPI.class);

    /**
     * Container-injected controller; it is used only for the final batch persist.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    public void test() {
        LOG.debug("ServiceCKPI -> test");
    }

    /**
     * Entry point; the elapsed time logged at the end covers validation, calculation and
     * persistence together.
     */
    public void calculateAndPersistCKPCloseDate(ReportDataCkpi data) {
        LOGTrack.info("Iniciando calculateAndPersistCKPCloseDate: " + data.getMetric());
        long start = System.currentTimeMillis();
        CalculatorCache calculatorCache = data.getCalculatorCache();
        Chain chain = data.getChain();
        CkpisiReports ckpisiReports = data.getCkpisiReports();
        Configuration configuration = data.getConfiguration();
        IInterval interval = data.getInterval();
        ISsPropagator propagator = data.getPropagator();
        IndicatorsParameters closedMonthIndp = data.getIndicatorsParameters();
        // The nick list restricts which subsystems the calculator evaluates; when it is null or
        // empty, nothing is computed and only a warning is logged.
        List<String> subsystemsList = data.getNicksFilter();
        Plantas planta = data.getPlanta();

        LOG.info("AutomatedReportsBeanService -> calculateAndPersistCKPCloseDate:"
                + "\n\n\tIntervallo de cálculo" + interval.toString() + "\n\n");
        calculateAndSaveKpi(propagator,
                subsystemsList,
                calculatorCache,
                planta,
                chain,
                interval,
                ckpisiReports,
                closedMonthIndp,
                configuration);

        long end = System.currentTimeMillis();
        long time = end - start;
        LOG.info("ServiceCKPI -> calculateAndPersistCKPCloseDate: total time:" + time);
        LOGTrack.info("Finalizando calculateAndPersistCKPCloseDate");
    }

    private void calculateAndSaveKpi(ISsPropagator propagator,
            List<String> nicksFilter,
            CalculatorCache calculatorCache,
            Plantas planta,
            Chain chain,
            IInterval interval,
            CkpisiReports cKPISIReports,
            IndicatorsParameters indp,
            Configuration configuration) {

        if (nicksFilter != null && !nicksFilter.isEmpty()) {
            // An interval whose end is not after its start, for example from == to, is rejected
            // before any calculator is built, so no rows are written for it.
            if (interval.getTo() <= interval.getFrom()) {
                LOG.warn("ServiceCKPI -> calculateAndSaveKpi: El cálculo de Ckpi no se puede realizar para las fechas: "
                        + interval.getFromAsDate() + " " + interval.getToAsDate());
                return;
            }
            CkpiCalculator calculator = new CkpiCalculator(chain, propagator, configuration);
            long startCalculate = System.currentTimeMillis();
            try {
                // The result maps each calculated subsystem to its indicator value as a string.
                // VisitException and FCCalculatorException are caught below, which leaves the
                // batch unpersisted.
                Map<Subsystem, String> data = calculator.calculateKpisFilterByNicks(configuration, interval, nicksFilter);

                long endCalculate = System.currentTimeMillis();
                long timeCalculate = endCalculate - startCalculate;
                LOG.debug("\tServiceCKPI -> calculateAndSaveKpi: timeCalculate " + timeCalculate);
                // A null map stops here with nothing persisted. An empty map instead falls through
                // and passes an empty list to the batch call.
                if (data == null) {
                    LOG.warn("*******************************************************************************************");
                    LOG.warn("La data obtenida desde calculator.calculateAllKpis() es nula, no se calculará el indicador");
                    LOG.warn("*******************************************************************************************");
                    return;
                }
                Set<Map.Entry<Subsystem, String>> indicators = data.entrySet();
                // The indicator type is looked up once from the cache and shared by every row
                // built in the loop.
                IndicatorsType it = calculatorCache.getIndicatorsTypeFindByName("CKPI");
                List<CkpisiIndicators> indicatorsList = new ArrayList<CkpisiIndicators>();
                long startTopersist = System.currentTimeMillis();
                for (Map.Entry<Subsystem, String> indicator : indicators) {
                    Subsystem ss = indicator.getKey();
                    // The calculator's Subsystem is matched to its JPA entity through the cache by
                    // nickname, and that entity is set on the row as returned.
                    Subsystems subs = calculatorCache.getSubsystemByNick(ss.getNickname());
                    String indi = indicator.getValue();

                    CkpisiIndicators ind = new CkpisiIndicators();
                    ind.setIdIndicatorType(it);
                    ind.setIdSubsystem(subs);
                    ind.setIndicatorValue(indi);
                    ind.setIdIndicatorParameter(indp);
                    ind.setIdCkpisiReport(cKPISIReports);
                    // The plant id is stored as its decimal string, so plant 7 gives "7".
                    ind.setDesde(Integer.toString(planta.getIdPlanta()));
                    indicatorsList.add(ind);
                }
                // This span measures only building the entity list; the batch persist that follows
                // is outside it.
                long endTopersist = System.currentTimeMillis();
                long timeToPersist = endTopersist - startTopersist;
                LOG.debug("ServiceCKPI -> calculateAndSaveKpi: timeToPersist: " + timeToPersist);

                // All rows are written in one call, reached only after every entry has been
                // mapped.
                fcRmesEngineJpaControllerLocal.persistCkpiSiIndicatorsBatch(indicatorsList);
            } catch (VisitException ex) {
                LOG.error("ServiceCKPI -> calculateAndSaveKpi: Error de visita: " + ex.getMessage());
            } catch (FCCalculatorException ex) {
                LOG.error("ServiceCKPI -> calculateAndSaveKpi: Error de calculadora: " + ex.getMessage());
            }
        } else {
            LOG.warn("ServiceCKPI -> calculateAndSaveKpi: La listas de subsistemas es vacía o nula, no se puede realizar el cálculo");
        }
    }
}
