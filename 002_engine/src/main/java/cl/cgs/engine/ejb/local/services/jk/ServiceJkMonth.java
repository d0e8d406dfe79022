/*
 * Monthly jackknife KPI service that the report engine can select through add. create persists a
 * ReportJk header with the month metric and splits the requested interval into month slices for
 * the plant. It hands those slices to ServiceJk.calculateJk, which returns one IndicatorJk per
 * subsystem with every month folded into its value. The header is saved before the indicators
 * because each indicator links to it, and its id is stored back in data.
 */
package cl.cgs.engine.ejb.local.services.jk;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.UtilServices;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.IndicatorJk;
import cl.cgs.engine.jpa.ReportJk;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorFmDao;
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

/**
 * Servicio de cálculo KPI Jackknife.
 */
@Stateless
@LocalBean
public class ServiceJkMonth implements IServiceReportCreator {

    /**
     * Process-tracker logger used both for errors caught in create and for the selection messages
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
    IndicatorFmDao indicatorFmDao;
    @EJB
    IndicatorJkDao indicatorJkDao;

    /**
     * Unlike ServiceJk's own monthly method, this always calculates data's full subsystem list and
     * ignores any filtered list. NoResultException is rethrown wrapped in ReportRunTimeException,
     * and every other Throwable is logged and then rethrown wrapped in ReportRunTimeException.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        try {

            CalculatorCache calculatorCache = data.getCalculatorCache();
            IInterval interval = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();

            Configuration configuration = data.getConfiguration();
            List<IInterval> monthIntervals;
            monthIntervals = utilServices.createMonthIntervals(interval, data.getPlanta());

            ReportJk reportJk = new ReportJk();
            reportJk.setAutomatico(data.isIsAutomatic());
            reportJk.setDesde(interval.getFromAsDate());
            reportJk.setGeneratedDate(new Date());
            reportJk.setHasta(interval.getToAsDate());
            reportJk.setIdChain(data.getPlanta().getIdChain());
            reportJk.setIdMetrica(metricasDao.findMetricasByCode(Metrica.month.getCode()));
            // Called before persist, so any change it makes to reportJk is saved with the header.
            utilitiesBean.checkFiscalYearForReports(reportJk, data.getPlanta());
            // Persisting first lets each IndicatorJk reference a stored report; the id is then
            // written to data's monthly slot.
            this.fcRmesEngineJpaControllerLocal.persist(reportJk);
            data.setIdReportJkMonth(reportJk.getId());
            
            List<Subsystem> ssFiltred = data.getSsList();
            Collection<IndicatorJk> indicatorJkList;
            indicatorJkList = serviceJk.calculateJk(ssFiltred, configuration, propagator,
                    chain, monthIntervals, calculatorCache, reportJk);
            // All indicators are saved in one call, and nothing is added when calculateJk returns
            // an empty collection.
            indicatorJkDao.persist(indicatorJkList);

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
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
     * Joins the set when cp is null or when cp does not deny this name; a denied service is only
     * logged and left out.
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
