/*
 * Computes indicator series for a plant over a day-aligned interval that IntervalCutterDefault
 * splits into periods, based on a named TimeMetric and an amount per period. Both public methods
 * share the same preparation: load the chain, truncate the dates, build the interval and cutter,
 * and propagate from the root subsystem. They then hand everything, including the propagator, to
 * GenericBean. historicJson always returns the new JSON form. calculateAndSave either persists a
 * report, a parameter record and a single indicator, or only returns the JSON. createReport builds
 * and persists the Reports row that the save path attaches the indicator to.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.GenericBean;
import cl.cgs.engine.ejb.legacy.interfaces.IHistoricLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.HistoricSubsystems;
import cl.cgs.engine.json.SubsystemsJson;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * En este EJB se controla la logica de los calculos de indicadores.
 */
@Stateless
@TransactionManagement(value = TransactionManagementType.CONTAINER)
@Deprecated
public class HistoricBean implements IHistoricLocal {

    private static final transient LoggerWrapper LOG = new LoggerWrapper(HistoricBean.class);

    @EJB
    IRepositorioLocal irepositorio;
    @EJB
    GenericBean genericBean;
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    @Override
    public List<HistoricSubsystems> historicJson(int idPlanta, Date from, Date to,
            String timeMetricString, int metricByPeriod, String reportName,
            String indicatorName) throws EngineRuntimeException {
        // Starts as an empty list, so a SutilException yields an empty result rather than null.
        List<HistoricSubsystems> indicatorsList = new ArrayList<>();
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            LOG.debug(from + " - " + to);
            // Truncating both bounds to midnight makes the interval and every period cut from it
            // start on day boundaries.
            from = DateUtilities.setHourMinutesSecondsMilisToZero(from);
            to = DateUtilities.setHourMinutesSecondsMilisToZero(to);
            Interval intv = new Interval(from, to);
            // The string must match a TimeMetric name exactly; a lookup failure here is not caught
            // by this method.
            TimeMetric timeMetric = TimeMetric.valueOf(timeMetricString);
            // The cutter splits intv into periods of the chosen metric, each covering
            // metricByPeriod units.
            IntervalCutterDefault icd = new IntervalCutterDefault(intv, timeMetric, metricByPeriod);
            ISsPropagator propagator = PropagatorFactory.getPropagator();
            try {
                // Propagation runs before GenericBean gets the same propagator; if it fails, the
                // failure is logged and the calculation does not run.
                propagator.propagate(chain.getRootSubsystem(), intv);
            } catch (PropagationException ex) {
                LOG.error(ex);
                throw new IllegalStateException("Propagation failed", ex);
            }
            // The metric is passed back by its name, together with the fixed value 28 and both
            // name arguments, as given.
            indicatorsList = genericBean.calculateNewJson(idPlanta, from, to, chain,
                    icd, metricByPeriod, timeMetric.name(), 28, reportName, indicatorName, propagator);
            return indicatorsList;
        } catch (SutilException ex) {
            LOG.error(ex);
            return indicatorsList;
        }
    }

    @Override
    public List<SubsystemsJson> calculateAndSave(int idPlanta, Date from,
            Date to, String timeMetricString, int metricByPeriod,
            String reportName, String indicatorName, Boolean save)
            throws EngineRuntimeException {
        List<SubsystemsJson> indicatorsList = new ArrayList<>();
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            // Dates are truncated before logging here, unlike historicJson, so the debug line
            // shows the day-aligned bounds.
            from = DateUtilities.setHourMinutesSecondsMilisToZero(from);
            to = DateUtilities.setHourMinutesSecondsMilisToZero(to);
            LOG.debug(from + " - " + to);
            Interval intv = new Interval(from, to);
            TimeMetric timeMetric = TimeMetric.valueOf(timeMetricString);
            IntervalCutterDefault icd = new IntervalCutterDefault(intv, timeMetric, metricByPeriod);
            ISsPropagator propagator = PropagatorFactory.getPropagator();
            try {
                propagator.propagate(chain.getRootSubsystem(), intv);
            } catch (PropagationException ex) {
                LOG.error(ex);
                throw new IllegalStateException("Propagation failed", ex);
            }
            // The Boolean is auto-unboxed, so a null save argument throws NullPointerException at
            // this point.
            if (save) {
                // The plant id is also used as the key for the Chains row.
                Chains chains = fcRmesEngineJpaControllerLocal.chainsFind(idPlanta);
                // The report type is always looked up by the fixed name "Disponibilidad", whatever
                // reportName holds.
                Reports reports = createReport("Disponibilidad", chains, intv);

                Metricas met = fcRmesEngineJpaControllerLocal.metricasFindByCode(timeMetric.name());
                IndicatorsParameters indp = new IndicatorsParameters();
                indp.setAmount(metricByPeriod);
                indp.setIdMetrica(met);
                // The same literal 28 that the JSON path passes to GenericBean is stored as the
                // days value.
                BigInteger daysBigInt = BigInteger.valueOf(28);
                indp.setDays(daysBigInt);
                // The parameter record is persisted before the indicator calculation, which
                // receives it together with the report.
                fcRmesEngineJpaControllerLocal.persist(indp);

                // The save path leaves indicatorsList empty, so its caller gets an empty list
                // back.
                genericBean.calculateAndSaveNewSingleIndicator(idPlanta, chain, icd,
                        indicatorName, propagator, reports, indp);
            } else {
                // The non-saving path uses calculateJson, not the calculateNewJson that
                // historicJson uses, and the results are returned as SubsystemsJson.
                indicatorsList = genericBean.calculateJson(idPlanta, from, to, chain,
                        icd, metricByPeriod, timeMetric.name(), 28, reportName, indicatorName, propagator);
            }
            return indicatorsList;
        } catch (SutilException ex) {
            LOG.error(ex);
            return indicatorsList;
        }
    }

    /**
     * Crea un nuevo reporte para un cálculo genérico
     */
    public Reports createReport(String reportName, Chains chains, Interval intv) {
        // The report type is found by name, and the new row is stamped with the current time and
        // with the interval bounds as Date values.
        ReportsType reportsType = fcRmesEngineJpaControllerLocal
                .reportsTypeFindByName(reportName);
        Reports reports = new Reports();
        reports.setGeneratedDate(new Date());
        reports.setIdChain(chains);
        reports.setIdReportType(reportsType);
        reports.setDesde(intv.getFromAsDate());
        reports.setHasta(intv.getToAsDate());
        // The row is persisted before it is returned, so a caller can link indicator rows to it.
        fcRmesEngineJpaControllerLocal.persist(reports);
        return reports;
    }

}
