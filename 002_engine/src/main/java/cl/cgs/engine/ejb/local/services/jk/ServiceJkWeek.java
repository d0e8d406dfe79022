/*
 * Weekly jackknife KPI service that the report engine can select through add. create reads a day
 * of week from server configuration and cuts the requested interval into week slices. It then
 * persists a ReportJk header with the week metric and passes the slices to ServiceJk.calculateJk,
 * which folds every week into one IndicatorJk value per subsystem. The indicators are saved only
 * after the header because each one links to it, and the header's id is stored in data's weekly
 * slot.
 */
package cl.cgs.engine.ejb.local.services.jk;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.UtilServices;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceException;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.IndicatorJk;
import cl.cgs.engine.jpa.ReportJk;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorJkDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;

@Stateless
@LocalBean
public class ServiceJkWeek implements IServiceReportCreator {

    /**
     * Process-tracker logger used for caught exceptions in create and for the selection messages
     * in add.
     */
    private final ILogger LOG = new LoggerProcessTracker();
    @EJB
    private IUtilitiesLocal utilitiesBean;
    @EJB
    private UtilServices utilServices;
    @EJB
    private MetricasDao metricasDao;
    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;
    @EJB
    private ServiceJk serviceJk;
    @EJB
    private ConfigurationServerBean configurationServerBean;
    @EJB
    IndicatorJkDao indicatorJkDao;

    /**
     * Always uses data's full subsystem list, not the filtered one. A ServiceException, from an
     * interval too short to hold a week, is logged at info level before any header is stored; a
     * NoResultException, and any other Throwable after logging, is rethrown wrapped in
     * ReportRunTimeException.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            CalculatorCache calculatorCache = data.getCalculatorCache();
            IInterval interval = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            Configuration configuration = data.getConfiguration();

            // This is the same configuration value ServiceJk's weekly method reads, so both pass
            // the same day of week to createWeekIntervals.
            int dayOfWeek = this.configurationServerBean.getParetoFailureModeByWeekDayOfWeek();
            // monthIntervals holds the week slices here; each slice becomes one from|to|{json};
            // segment of the stored values.
            List<IInterval> monthIntervals = utilServices.createWeekIntervals(interval.getFromAsDate(), interval.getToAsDate(), dayOfWeek);
            ReportJk reportJk = new ReportJk();
            reportJk.setAutomatico(data.isIsAutomatic());
            reportJk.setDesde(interval.getFromAsDate());
            reportJk.setGeneratedDate(new Date());
            reportJk.setHasta(interval.getToAsDate());
            reportJk.setIdChain(data.getPlanta().getIdChain());
            reportJk.setIdMetrica(metricasDao.findMetricasByCode(Metrica.week.getCode()));
            // Called before persist, so whatever it changes on reportJk is part of the saved
            // header.
            utilitiesBean.checkFiscalYearForReports(reportJk, data.getPlanta());
            this.fcRmesEngineJpaControllerLocal.persist(reportJk);
            // The id goes into data's weekly slot, kept apart from the monthly one, so both
            // reports can be tracked from the same data.
            data.setIdReportJkWeek(reportJk.getId());
            
            List<Subsystem> ssFiltred = data.getSsList();
            Collection<IndicatorJk> indicatorJkList;
            indicatorJkList = serviceJk.calculateJk(ssFiltred, configuration, propagator,
                    chain, monthIntervals, calculatorCache, reportJk);
            // Saves all indicators in one call; the collection is empty when no week produced any
            // subsystem.
            this.indicatorJkDao.persist(indicatorJkList);

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (ServiceException ex) {
            LOG.info(ex);
        } catch (Throwable tr) {
            LOG.error(tr);
            throw new ReportRunTimeException(tr);
        }
    }

    /**
     * Returns the simple class name, which add checks against ConfProc and writes into its
     * messages.
     */
    @Override
    public String getServiceName() {
        return getClass().getSimpleName();
    }

    /**
     * Joins the set when cp is null or when cp does not deny this name; otherwise the service is
     * only logged and left out.
     */
    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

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
            String msg = "Servicio "+this.getServiceName()+" no habilitado para cálculo";            
            LOG.info(msg);
        }
    }
}
