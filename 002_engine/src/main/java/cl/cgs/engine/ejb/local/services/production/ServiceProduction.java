/*
 * Builds a monthly production indicator for a report. create takes its inputs from the shared
 * AutomatedReportsBeanServiceData and collects the month intervals. It adds the month-to-date
 * interval unless the range ends on the last day of the month. It asks
 * RMDMTDServerProductionService for one value array per subsystem nickname and passes the map to
 * execRMDKTPDRSEMonthService, which persists one shared IndicatorsParameters row and then saves
 * one Indicators entity per nickname in a single batch. add puts the service into the run set
 * unless the process configuration denies it by name.
 */
package cl.cgs.engine.ejb.local.services.production;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmesdata.service.RMDMTDServerProductionService;

import java.math.BigInteger;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Servicio del módulo de Reportes Automáticos que calcula la Producción
 * Mensual.
 */
@Stateless
@LocalBean
public class ServiceProduction implements IServiceReportCreator {

	private final ILogger LOG = new LoggerProcessTracker();

	@EJB
	private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

	@Override
	public void create(AutomatedReportsBeanServiceData d) {
		// Any Throwable, including runtime errors from the helper, is logged and swallowed, so a
		// failure here never reaches the caller.
		try {
			LOG.info("********************************************************** INICIANDO ServiceProduction **********************************************************");

			IntervalCutterDefault icdMonth = d.getIcdMonth();
			IInterval intv = d.getIntv();
			Chain chain = d.getChain();
			CalculatorCache calculatorCache = d.getCalculatorCache();
			Reports reports = d.getReports();
			IInterval mtdInt = d.getMtdInt();

			// The intervals are copied into a new list, so appending mtdInt below leaves the
			// cutter's own list unchanged.
			List<IInterval> intervalsForProduction = new ArrayList<>();
			intervalsForProduction.addAll(icdMonth.getIntervalList());

			//validar que el calculo no sea en el ultimo día del mes
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(intv.getToAsDate());
			calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			// For example, a range ending on day 30 of a 30-day month adds nothing, while one
			// ending on day 15 appends mtdInt, giving one more interval than there are months;
			// production values are matched to intervals by this list position.
			if (day != lastDayOfMonth) {
				intervalsForProduction.add(mtdInt);
			}
			LOG.info("***************************** Antes de execRMDKTPDRSEMonthService *****************************");

			RMDMTDServerProductionService productionService = new RMDMTDServerProductionService();
			// Each array in the returned map is read by index against intervalsForProduction, so
			// its order must follow this list.
			Map<String, Double[]> production = productionService.extractProduction(intervalsForProduction, chain);

			// A null map skips the report entirely and only logs warnings; no entity is written.
			if (production != null) {
				execRMDKTPDRSEMonthService(production, intervalsForProduction, calculatorCache, reports);
			} else {
				LOG.warn("No existe producción extraida por el servicio productionService.extractProduction(intervalsForProduction, chain)");
				LOG.warn("No se ejecuta el reporte de producción execRMDKTPDRSEMonthService");
			}

			LOG.info("***************************** Despues de execRMDKTPDRSEMonthService *************************************");
		} catch (Throwable ex) {
			LOG.error(ex);
		}
	}

	@Override
	public String getServiceName() {
		// The simple class name is the key that add checks against ConfProc.isDenied and the text
		// shown in the log messages.
		return this.getClass().getSimpleName();
	}

	private void execRMDKTPDRSEMonthService(Map<String, Double[]> production, List<IInterval> intervals, CalculatorCache calculatorCache, Reports reports) {
		// The indicator type is looked up once and shared by every Indicators entity built below.
		IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeByIndex(103);

		if (production != null) {
			List<Indicators> indicatorEntityList = new ArrayList<>();
			Set<String> nicknames = production.keySet();
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

			// obtener tamaños para validar.
			String nextNick = nicknames.iterator().next();
			Double[] arrayProductionToValidate = production.get(nextNick);

			// For example, 3 month intervals plus the month-to-date interval give 4 intervals; an
			// array of length 3 makes the method log and return before anything is persisted.
			if (arrayProductionToValidate.length != intervals.size()) {
				LOG.error("*********************************************************************************************");
				LOG.error("No es posible realizar el calculo de producción, los tamaños de datos e intervalos no coinciden");
				LOG.error("*********************************************************************************************");
				return;
			}

			// One parameters row is persisted before the loop and referenced by every indicator,
			// so it stays saved even if the batch insert later fails.
			IndicatorsParameters indicatorParameters = new IndicatorsParameters();

			Metricas metricas = fcRmesEngineJpaControllerLocal.metricasFindByCode(Metrica.month.getCode());

			indicatorParameters.setAmount(1);
			indicatorParameters.setIdMetrica(metricas);

			//revisar y solucionar
			BigInteger daysBigInt = BigInteger.valueOf(28);

			indicatorParameters.setDays(daysBigInt);

			fcRmesEngineJpaControllerLocal.persist(indicatorParameters);

			for (String nickname : nicknames) {
				Subsystems subsystemByNick = calculatorCache.getSubsystemByNick(nickname);
				Indicators indicator = new Indicators();
				indicator.setIdIndicatorType(indicatorsType);
				indicator.setIdSubsystem(subsystemByNick);
				indicator.setIdReport(reports);
				indicator.setIdIndicatorParameter(indicatorParameters);
				Double[] dataOfProduction = production.get(nickname);
				int count = 0;
				StringBuilder stringBuilder = new StringBuilder();
				// The running total is kept as a double and appended as the value of the final
				// whole-range segment.
				double acum = 0;
				for (IInterval interval : intervals) {
					Date fromAsDate = interval.getFromAsDate();
					Date toAsDate = interval.getToAsDate();
					String fromDate = formatter.format(fromAsDate);
					String toDate = formatter.format(toAsDate);
					// from | to | value;
					stringBuilder.append(fromDate);
					stringBuilder.append("|");
					stringBuilder.append(toDate);
					stringBuilder.append("|");
					stringBuilder.append(dataOfProduction[count]);
					stringBuilder.append(";");
					acum += dataOfProduction[count];
					count++;
				}
				// The closing segment spans from the first interval's start to the last interval's
				// end and has no trailing separator; values 10.0 and 5.0 give a total of 15.0.
				String fromDate = formatter.format(intervals.get(0).getFromAsDate());
				String toDate = formatter.format(intervals.get(intervals.size() - 1).getToAsDate());
				stringBuilder.append(fromDate);
				stringBuilder.append("|");
				stringBuilder.append(toDate);
				stringBuilder.append("|");
				stringBuilder.append(acum);
				// from1|to1|value1; ... ;fromN|toN|valueN;from1|toN|total
				String builderResult = stringBuilder.toString();
				indicator.setIndicatorValue(builderResult);
				indicatorEntityList.add(indicator);
			}

			try {
				// An SQLException is only logged, so the whole batch of indicators is lost while
				// the parameters row remains.
				fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorEntityList);
			} catch (SQLException ex) {
				LOG.error(ex);
			}
		}
	}

	@Override
	public void add(HashSet<IServiceReportCreator> services, ConfProc confProc) {

		// With no process configuration, the service is always enabled.
		if (confProc == null) {
			String msg = getServiceName() + " calculado por defecto";
			LOG.info(msg);
			services.add(this);
			return;
		}

		if (!confProc.isDenied(getServiceName())) {
			String msg = getServiceName() + " autorizado para calcular";
			LOG.info(msg);
			services.add(this);
		} else {
			String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
			LOG.info(msg);
		}
	}
}
