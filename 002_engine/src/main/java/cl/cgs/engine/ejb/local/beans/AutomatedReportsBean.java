/*
 * Entry points for report runs. Each public method asks AutomatedReportsBeanService to build an
 * AutomatedReportsBeanServiceData for its kind of request: historical, historical with clusters,
 * automatic, or forced for a given Calendar. It then passes that data to calculateKPIs.
 * calculateKPIs prepares the data, reads exceptionDeep from configuration and starts seven task
 * threads on the one shared data object. After that it persists the master report and calls
 * ServiceValidation to persist and then validate.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.manager.ManagerMasterReport;
import cl.cgs.engine.ejb.local.interfaces.IAutomatedReportsLocal;
import cl.cgs.engine.ejb.local.services.ServiceThreadBuilder;
import cl.cgs.engine.ejb.local.services.ServiceThreadMultipleTaskBuilder;
import cl.cgs.engine.ejb.local.services.validation.ServiceValidation;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.controller.dao.exeptions.ControlProcesoNocturnoDaoException;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.common.Chain;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class AutomatedReportsBean implements IAutomatedReportsLocal {
 

	private final LoggerWrapper LOG = new LoggerWrapper(AutomatedReportsBean.class);
	private final ILogger LOGTrack = new LoggerProcessTracker();

	/**
	 * Reloaded from ConfigurationServerBean on every calculateKPIs call, so a configuration change
	 * takes effect on the next run.
	 */
	private int exceptionDeep;

	/**
	 * Builds the data object for each entry point and prepares it at the start of calculateKPIs.
	 */
	@EJB
	AutomatedReportsBeanService service;
	
	@EJB
	ConfigurationServerBean conFigurationServerBean;
	
	@EJB
	ServiceThreadBuilder stb;

	/**
	 * Supplies the seven task threads, each built from the shared data object and exceptionDeep.
	 */
	@EJB
	ServiceThreadMultipleTaskBuilder stmtb;
	
	@EJB
	ManagerMasterReport masterReportManager;
	
	@EJB
	ServiceValidation serviceValidation;

	/**
	 * Exceptions from the service's init step reach the caller; failures later inside
	 * calculateKPIs are only logged.
	 */
	@Override
	public void historicalReports(Chain chain, int idPlanta, String from, String to, int level) throws EngineRuntimeException {
	
		AutomatedReportsBeanServiceData data = service.historicalReportsInit(idPlanta, from, to, level);
		calculateKPIs(chain, data);
		
	}

	@Override
	public void historicalReportsPlusCluster(Chain chain, int idPlanta, String from, String to, int level, List<String> clusterLists, KpiClusterMetricType clusterMetricType, KpiClusterUnitType clusterUnitType) throws EngineRuntimeException {
	
		AutomatedReportsBeanServiceData data = service.historicalReportsInitCluster(idPlanta, from, to, level, clusterLists, clusterMetricType, clusterUnitType);
		calculateKPIs(chain, data);

	}

	@Override
	public void automaticReports(Chain chain, int idPlanta, int level, boolean isAutomatic) throws EngineRuntimeException {

		AutomatedReportsBeanServiceData data = service.automaticReportsInit(idPlanta, level, isAutomatic);
		calculateKPIs(chain, data);
		
	}

	@Override
	public void automaticReportsForce(Chain chain, int idPlanta, int level, Calendar calendar) throws EngineRuntimeException {
		
		AutomatedReportsBeanServiceData data = service.automaticReportsInitForce(idPlanta, level, calendar);
		calculateKPIs(chain, data);
	}

	private void calculateKPIs(Chain chain, AutomatedReportsBeanServiceData data) {
		// Runs before any task is built, so whatever it sets on data is in place when the threads
		// start.
		service.calculateKPISInit(chain, data);

		exceptionDeep = conFigurationServerBean.exceptionDeep();

		try {
		
			long inicio = System.currentTimeMillis();
			// Start the KPI calculation tasks; they are not joined
			Thread t1 = stmtb.getT1(data, exceptionDeep);
			// All seven threads get the same data instance and the same exceptionDeep, and they
			// run at the same time as each other and as the steps below.
			t1.start();
			
			Thread t2 = stmtb.getT2(data, exceptionDeep);
			t2.start();

			Thread t3 = stmtb.getT3(data, exceptionDeep);
			t3.start();
			Thread t4 = stmtb.getT4(data, exceptionDeep);
			t4.start();
			Thread t5 = stmtb.getT5(data, exceptionDeep);
			t5.start();
			Thread t6 = stmtb.getT6(data, exceptionDeep);
			t6.start();

			Thread t7 = stmtb.getT7(data, exceptionDeep);
			t7.start();

			// totaltime is in milliseconds and covers only starting the threads, not their work.
			long fin = System.currentTimeMillis();
			long totaltime = fin - inicio;
			LOG.debug("Minutos" + totaltime / 60000);
			LOG.debug("segundos" + totaltime / 1000);
			// Runs right after the last thread starts and waits for none of them, so it may run
			// while tasks are still filling data.
			masterReportManager.persistMasterReport(data);
			serviceValidation.persist(data);
			serviceValidation.validate(data);
			LOG.info("Despues de persistor master report");
		} catch (ControlProcesoNocturnoDaoException | InterruptedException ex) {
			LOG.error(ex);
		}

	}

}
