/*
 * Builds failure-mode indicator reports for the subsystems of a chain and stores them through the
 * JPA controller and DAOs. Each entry point reads an AutomatedReportsBeanServiceData or a
 * ReportDataFailureMode and, where it owns the report, persists a header entity
 * (FailureModeReports or ReportFm) before building the indicator rows that point to it. Some paths
 * hand the work to FailureModeReportCalculator. Others run FailureModesCalculateTask for each
 * subsystem and interval and write the counts and durations into delimited text values. Public
 * entry points catch every Throwable and only log it, so callers never see a failure. add() puts
 * this bean in a creator set unless a ConfProc denies its name.
 */
package cl.cgs.engine.ejb.local.services.failuremode;

import cl.cgs.engine.FailureModeReportCalculator;
import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataBuilder;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataFailureMode;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.UtilServices;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceException;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.FailureModeIndicators;
import cl.cgs.engine.jpa.FailureModeReports;
import cl.cgs.engine.jpa.IndicatorFm;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportFm;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.dao.kpis.IndicatorFmDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.failuremodes.FailureModesCalculateTask;
import cl.cgs.rmes.calculators.pareto.FmParetoData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.DurationUtil;

import java.math.BigInteger;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;

import org.json.simple.JSONValue;

@Stateless
@LocalBean
public class ServiceFailureMode implements IServiceReportCreator {

	/**
	 * Static process-tracker logger shared by all instances and used for progress, timing and
	 * error messages; LOG below is the per-instance wrapper used for service registration and SQL
	 * errors.
	 */
	private static final ILogger LOGTrack = new LoggerProcessTracker();

	@EJB
	FailureModeReportCalculator failureModeBean;

	@EJB
	FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

	@EJB
	IUtilitiesLocal utilitiesBean;

	@EJB
	UtilServices utilServices;

	/**
	 * Day-month-year format used by createStringBuilderIndicator for interval bounds;
	 * failureModeJackKnifeSaveByPeriods declares a local of the same name that hides this field.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

	@EJB
	MetricasDao metricasDao;

	@EJB
	ConfigurationServerBean configurationServerBean;

	@EJB
	IndicatorFmDao indicatorFmDao;
	
	private final LoggerWrapper LOG = new LoggerWrapper(ServiceFailureMode.class);

	/**
	 * The header is persisted before calculateAndSave runs so each FailureModeIndicators row can
	 * reference it. Any Throwable is only logged, so a failure partway leaves the header with only
	 * the subsystem rows already saved.
	 */
	public void calculateAndPersistFailureMode(final ReportDataFailureMode data) {
			LOGTrack.infoMsgSeparator("Inicio calculateAndPersistCKPCloseDate");
			try {
				LOGTrack.info("Cálculo ServiceFailureMode INICIADO");
				final CalculatorCache pcc = data.getCalculatorCache();
				final List<Subsystem> ssList = data.getSsList();

				final ReportsType reportsType = fcRmesEngineJpaControllerLocal
						.reportsTypeFindByName("Pareto");
				final FailureModeReports failureModeReports = new FailureModeReports();
				failureModeReports.setAutomatico(data.isAutomatic());
				failureModeReports.setDesde(data.getInterval().getFromAsDate());
				failureModeReports.setGeneratedDate(new Date());
				failureModeReports.setHasta(data.getInterval().getToAsDate());
				failureModeReports.setIdChain(data.getPlanta().getIdChain());
				failureModeReports.setIdReportType(reportsType);
				fcRmesEngineJpaControllerLocal.persist(failureModeReports);

				IndicatorsParameters indicatorsParameters = data
						.getIndicatorsParameters();

				Chain chain = data.getChain();

				calculateAndSave(ssList, failureModeReports, pcc,
						indicatorsParameters, chain);

				LOGTrack.infoMsgSeparator("Finalizando ServiceFailureMode");
			} catch (final Throwable tr) {
				LOGTrack.error(tr);
			}
	}

	/**
	 * Writes one FailureModeIndicators per subsystem whose tuple list is non-null. Only MC and MP
	 * tuples are written, each as "failureModeId|start|MC or MP|modeName|duration;". A subsystem
	 * with tuples but none of these types still gets a row with an empty value, while a null tuple
	 * list gets no row at all.
	 */
	private void calculateAndSave(final List<Subsystem> ssList,
			final FailureModeReports failureModeReports,
			final CalculatorCache pcc,
			final IndicatorsParameters indicatorsParameters, final Chain chain) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		for (final Subsystem ss : ssList) {
			FailureModeIndicators failureModeIndicators = new FailureModeIndicators();
			List<Tuple> tuples = ss.getTuples();
			if (tuples != null) {

				StringBuilder sb = new StringBuilder();
				for (Tuple tupleData : tuples) {

					if (tupleData.getMesTupleType().isMc()
							|| tupleData.getMesTupleType().isMp()) {
						String failureModeId = tupleData.getFailureModeId();
						Date fromAsDate = tupleData.getFromAsDate();
						// The raw difference of the tuple's int bounds, written unchanged, so its
						// unit is whatever getFrom and getTo use.
						int duration = tupleData.getTo() - tupleData.getFrom();

						sb.append(failureModeId);
						sb.append("|");
						sb.append(formatter.format(fromAsDate));
						sb.append("|");
						if (tupleData.getMesTupleType().isMc()) {
							sb.append("MC");
						} else {
							sb.append("MP");
						}
						sb.append("|");
						// The mode name is resolved through the chain's manager; an id it cannot
						// find is written as "SinModoAsociado" so the record keeps five fields.
						FailureModeRf failureMode = chain.getSimocaManager().getFailureMode(failureModeId);
						sb.append(failureMode == null ? "SinModoAsociado" : failureMode.getName());
						sb.append("|");
						sb.append(duration);
						sb.append(";");
					}
				}
				String value = "";
				// Strips the final ';'. Every record has at least four '|' and a ';', so any
				// non-empty builder passes this check; an empty one leaves value as "".
				if (sb.toString().length() - 1 > 1) {
					value = sb.toString().substring(0, sb.toString().length() - 1);
				}
				failureModeIndicators.setIdIndicatorParameter(indicatorsParameters);
				failureModeIndicators.setIdIndicatorType(pcc
						.getIndicatorsTypeByIndex(100));
				failureModeIndicators.setIdReport(failureModeReports);
				// The persisted subsystem is found by nickname in the cache, so the in-memory
				// Subsystem's nickname must match a cached Subsystems entry.
				failureModeIndicators.setIdSubsystem(pcc.getSubsystemByNick(ss
						.getNickname()));
				failureModeIndicators.setIndicatorValue(value);
				fcRmesEngineJpaControllerLocal.persist(failureModeIndicators);
			}
		}
	}

	/**
	 * Builds year report data only to get the cache, chain and existing Reports. It then wraps the
	 * single service interval in a one-element list and passes the unfiltered subsystem list to
	 * failureModeBean.calculateAndSave. The elapsed time in milliseconds is logged at debug level.
	 */
	public void calculateKPIFailureModeIncludeDates(AutomatedReportsBeanServiceData dataService) {

		try {
			long failureModeStart = System.currentTimeMillis();
			ReportDataFailureMode data = getReportDataFailureMode(dataService);

			LOGTrack.info("Cálculo KPIFailureMode INICIADO");

			final CalculatorCache pcc = data.getCalculatorCache();

			Chain chain = data.getChain();
			final IInterval intv = dataService.getIntv();
			final List<IInterval> intervalList = new ArrayList<IInterval>();
			intervalList.add(intv);

			SimocaManagerNew simocaManager = chain.getSimocaManager();

			final List<Subsystem> ssList = dataService.getSsList();
			Reports reports = data.getReports();
			failureModeBean.calculateAndSave(simocaManager,pcc, ssList , intervalList, reports  );

			long failureModeEnd = System.currentTimeMillis();

			long failureModeTime = failureModeEnd-failureModeStart;
			LOGTrack.debug("failureModeTime: "+failureModeTime);

			LOGTrack.info("Cálculo KPIFailureMode FINALIZADO");
		} catch (final Throwable tr) {
			LOGTrack.error(tr);
		}
	}

	public void calculateKPIFailureMode(AutomatedReportsBeanServiceData dataService) {

	}

	/**
	 * Passes both the plant's persisted chain and the in-memory chain, with the service interval,
	 * to failureModeBean.failureModeJackKnifeSave and logs the elapsed milliseconds. Errors are
	 * only logged.
	 */
	public void calculateKPIFailureModeJackKnife(AutomatedReportsBeanServiceData data) {
		try {
			LOGTrack.info("Cálculo KPIFailureModeJackKnife INICIADO");

			final CalculatorCache pcc = data.getCalculatorCache();

			Chains chains = data.getPlanta().getIdChain();
			final IInterval intv = data.getIntv();
			Chain chain = data.getChain();
			Reports reports = data.getReports();

			long failureJKStart = System.currentTimeMillis();


			failureModeBean.failureModeJackKnifeSave(pcc, chains,chain,intv, reports);

			long failureJKEnd = System.currentTimeMillis();

			long failureJKTime = failureJKEnd-failureJKStart;
			LOGTrack.debug("failureJKTime: "+failureJKTime);

			LOGTrack.info("Cálculo KPIFailureModeJackKnife FINALIZADO");
		} catch (final Throwable tr) {
			LOGTrack.error(tr);
		}
	}

	/**
	 * Takes the periods from the month interval cutter and calls
	 * failureModeJackKnifeSaveByPeriods. The parameters object built here carries the metric found
	 * by Metrica.month's code, an empty name and amount 1.
	 */
	public void failureModeJackKnifeSaveByMonth(AutomatedReportsBeanServiceData data) {
		final IntervalCutterDefault icdMonth = data.getIcdMonth();
		final List<IInterval> intervalList = icdMonth.getIntervalList();
		final Reports reports = data.getReports();
		final CalculatorCache pcc = data.getCalculatorCache();
		final Chain chain = data.getChain();
		final Metricas monthMetric = fcRmesEngineJpaControllerLocal.findMetricaByCode(Metrica.month.getCode());
		// A new parameters object is created on every call rather than looked up, so each run's
		// Indicators rows share their own instance.
		final IndicatorsParameters indp = new IndicatorsParameters();
		indp.setIdMetrica(monthMetric);
		indp.setName("");
		indp.setAmount(1);
		failureModeJackKnifeSaveByPeriods(pcc, chain, intervalList, reports,indp);
	}

	/**
	 * Same as the monthly variant except the periods come from the week interval cutter and the
	 * metric is found by Metrica.week's code.
	 */
	public void failureModeJackKnifeSaveByWeek(AutomatedReportsBeanServiceData data) {
		final IntervalCutterDefault icdWeek = data.getIcdWeek();
		final List<IInterval> intervalList = icdWeek.getIntervalList();
		final Reports reports = data.getReports();
		final CalculatorCache pcc = data.getCalculatorCache();
		final Chain chain = data.getChain();
		final Metricas weekMetric = fcRmesEngineJpaControllerLocal.findMetricaByCode(Metrica.week.getCode());
		final IndicatorsParameters indp = new IndicatorsParameters();
		indp.setIdMetrica(weekMetric);
		indp.setName("");
		indp.setAmount(1);
		failureModeJackKnifeSaveByPeriods(pcc, chain, intervalList, reports,indp);
	}

	/**
	 * For every equipment under the chain root, runs the failure-mode task once per interval over
	 * the MC tuple types. It builds one value of the form
	 * "{from|to|"name":{"n":count,"mttr":hours},...}" and adds an Indicators of cached type index
	 * 104. All rows are sent in one batch at the end, and an SQLException there is only logged.
	 * Example: one interval D1 to D2 with mode A at 3 events and 6 h gives
	 * {D1|D2|"A":{"n":3,"mttr":2.0}}.
	 */
	public void failureModeJackKnifeSaveByPeriods (final CalculatorCache pcc,final Chain chain,final List<IInterval> intervals , final Reports reports,final IndicatorsParameters indp) {
		System.out.println("Generando Indicadores: Jack Knife Failure Mode");
		 SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		final TTSsModel treeModel = new TTSsModel( chain.getRootSubsystem());
		final List<Equipment> eqList = treeModel
				.getAllEquipmentsInTreeFromParentConfiguration(chain.getRootSubsystem());
		final List<Indicators> indicatorsList = new ArrayList<>();
		for (final Equipment e : eqList) {
			// indicator
			IndicatorsType it = pcc.getIndicatorsTypeByIndex(104);
			Subsystems subs = pcc.getSubsystemByNick(e.getNickname());

			List<Subsystem> failureModeList = new ArrayList<>();
			// The task takes a list of subsystems, so each equipment is wrapped in a one-element
			// list to get results for that equipment alone.
			failureModeList.add(e);
			StringBuilder indi=new StringBuilder();
			indi.append("{");
			for (final IInterval interval :intervals){
				Date from = interval.getFromAsDate(); // fecha desde
				Date to = interval.getToAsDate(); // fecha hasta

				final FailureModesCalculateTask calculate = new FailureModesCalculateTask(chain.getSimocaManager(), failureModeList, from,
						to, Utilities.getMcTupleTypes());

				calculate.run();
				List<FmParetoData> fmPareto = calculate.getFmParetoDataList();

				indi.append(dateFormat.format(from));
				indi.append("|");
				indi.append(dateFormat.format(to));
				indi.append("|");

				for (FmParetoData data : fmPareto) {
					double mttr = getMttr(data);
					// Modes with a zero count (infinite MTTR) or a non-positive total duration are
					// left out entirely and do not trigger the NODATA marker.
					if (mttr == Double.POSITIVE_INFINITY) {
						continue;
					} else if (data.getTotalDurInMills() <= 0) {
						continue;
					}
					indi.append("\"");
					indi.append(JSONValue.escape(data.getName()));
					indi.append("\":{\"n\":");
					indi.append(data.getTotalCount());
					indi.append(",\"mttr\":");
					indi.append(mttr);
					indi.append("},");

				}
				// Only a completely empty pareto list writes the "{NODATA}," marker; a list whose
				// entries were all skipped leaves just "from|to|" for that interval.
				if (fmPareto.isEmpty()){
					indi.append("{NODATA},");
				}
			}
			// replace the trailing comma with the closing brace
			if (indi.length() > 1 && indi.charAt(indi.length() - 1) == ',') {
				indi.replace(indi.length() - 1, indi.length(), "}");
			} else {
				indi.append("}");
			}

			Indicators ind = new Indicators();
			ind.setIdIndicatorType(it);
			ind.setIdSubsystem(subs);
			ind.setIndicatorValue(indi.toString());
			ind.setIdIndicatorParameter(indp);
			ind.setIdReport(reports);
			indicatorsList.add(ind);
		}

		try {
			fcRmesEngineJpaControllerLocal
					.persistIndicatorBatch3(indicatorsList);
		} catch (final SQLException ex) {
			LOG.error(ex);
		}
	}

	/**
	 * Mean repair time in hours per event: the total duration is converted with
	 * DurationUtil.getMillsToHours and divided by the count. For example, if the conversion gives
	 * 2 hours and there are 4 events, the result is 0.5. A count of zero returns positive
	 * infinity, and the caller uses that as its skip signal.
	 */
	private double getMttr(final FmParetoData data) {
		final long timeMCinMilis = data.getTotalDurInMills();
		final double countMc = data.getTotalCount();
		if (countMc > 0) {
			final double timeInHours = DurationUtil
					.getMillsToHours(timeMCinMilis);
			return timeInHours / countMc;
		} else {
			return Double.POSITIVE_INFINITY;
		}
	}

	/**
	 * Collects fields from the service data and builds year-style report data, using the interval
	 * end as the reference date and passing the existing Reports through with a true flag.
	 */
	private ReportDataFailureMode getReportDataFailureMode(
			final AutomatedReportsBeanServiceData dataService) {
		final ReportDataBuilder reportDataBuilder = new ReportDataBuilder();
		final Date to = dataService.getIntv().getToAsDate();
		final List<Subsystem> ssList = dataService.getSsList();
		final Plantas planta = dataService.getPlanta();
		final CalculatorCache calculatorCache = dataService.getCalculatorCache();
		final Chain chain = dataService.getChain();
		final Configuration configuration = dataService.getConfiguration();
		final Reports reports = dataService.getReports();
		final ReportDataFailureMode data = reportDataBuilder
				.buildReportDataFMYear(reports, to, ssList, planta,
						calculatorCache, fcRmesEngineJpaControllerLocal, chain,
						configuration,
						true);
		return data;
	}

	/**
	 * Prefers the filtered subsystem list and falls back to the full one when it is empty. It
	 * persists a month-metric ReportFm after the fiscal-year check, then computes and stores the
	 * monthly indicators. Any Throwable, including the ReportRunTimeException from the save step,
	 * is only logged.
	 */
	public void calculateKPIFailureModeMonthly(AutomatedReportsBeanServiceData dataService) {
		try {
			long failureModeStart = System.currentTimeMillis();
			ReportDataFailureMode data = getReportDataFailureModeMonthly(dataService);

			LOGTrack.info("Cálculo KPIFailureMode INICIADO");

			final CalculatorCache pcc = data.getCalculatorCache();
			Chain chain = data.getChain();
			SimocaManagerNew simocaManager = chain.getSimocaManager();
			List<Subsystem> ssList = dataService.getSsFiltred();
			if(ssList.isEmpty()){
				ssList = dataService.getSsList();
			}

			ReportFm reportFm = new ReportFm();
			reportFm.setAutomatico(dataService.isIsAutomatic());
			reportFm.setDesde(dataService.getIntv().getFromAsDate());
			reportFm.setGeneratedDate(new Date());
			reportFm.setHasta(dataService.getIntv().getToAsDate());
			reportFm.setIdChain(dataService.getPlanta().getIdChain());
			reportFm.setIdMetrica(metricasDao.findMetricasByCode(Metrica.month.getCode()));
			utilitiesBean.checkFiscalYearForReports(reportFm, data.getPlanta());
			fcRmesEngineJpaControllerLocal.persist(reportFm);
			// The id of the header just persisted is recorded on the shared service data so later
			// steps can refer to this month report.
			dataService.setIdReportFmMonth(reportFm.getId());
			calculateAndSaveForMonth(data.getPlanta(),dataService.getIntv(), simocaManager, pcc, ssList , reportFm);

			long failureModeEnd = System.currentTimeMillis();

			long failureModeTime = failureModeEnd-failureModeStart;
			LOGTrack.debug("failureModeTime: "+failureModeTime);

			LOGTrack.info("Cálculo KPIFailureMode FINALIZADO");
		} catch (final Throwable tr) {
			LOGTrack.error(tr);
		}
	}

	/**
	 * A null list means no intervals could be built: nothing is persisted and the header saved by
	 * the caller stays without indicators. Every exception, including NoResultException, is
	 * rethrown wrapped in ReportRunTimeException.
	 */
	private void calculateAndSaveForMonth(Plantas planta ,IInterval interval, SimocaManagerNew simocaManager, CalculatorCache pcc, List<Subsystem> ssList, ReportFm reportFm) {
		try {
			List<IndicatorFm> indicatorsList = createIndicatorListForMonth(planta, interval, simocaManager, pcc, ssList, reportFm);
			if (indicatorsList == null) {
				return;
			}
			indicatorFmDao.persist(indicatorsList);
		} catch(NoResultException noResult) {
			throw new ReportRunTimeException(noResult);
		} catch (Exception ex){
			throw new ReportRunTimeException(ex);
		}
	}
	
	/**
	 * Month periods come from utilServices.createMonthIntervals for the given plant. An empty
	 * result returns null, which the caller treats as "nothing to save". Otherwise each subsystem
	 * gets one IndicatorFm whose value joins its per-interval segments.
	 */
	public List<IndicatorFm> createIndicatorListForMonth(Plantas planta, IInterval interval,
			SimocaManagerNew simocaManager, CalculatorCache pcc, List<Subsystem> ssList, ReportFm reportFm){
		
		List<IInterval> intervalList = this.utilServices.createMonthIntervals(interval, planta);		
		if(intervalList.isEmpty()){
			 LOGTrack.error("La lista de intervalos es nula o vacía, no es posible calcular el reporte");
			return null;
		}
		List<IndicatorFm> indicatorsList = new ArrayList<IndicatorFm>();
		Set<TupleType> mcTupleTypes = Utilities.getMcTupleTypes(); 
		for(final Subsystem e : ssList){
			
			StringBuilder sbIndicator = createStringBuilderIndicator(
					intervalList, e, simocaManager, mcTupleTypes);
			// Drops the final ';' that createStringBuilderIndicator always appends; the list is
			// known to be non-empty here, so the builder ends in "};".
			sbIndicator.setLength(sbIndicator.length() - 1);

			Subsystems subs = pcc.getSubsystemByNick(e.getNickname());

			IndicatorFm indicator = new IndicatorFm();
			indicator.setIdSubsystem(subs);
			String toString = sbIndicator.toString();
			indicator.setValue(toString);
			indicator.setIdReportFm(reportFm);
			indicatorsList.add(indicator);
		}
		return indicatorsList;
	}
	
	/**
	 * The ReportFm built here is transient and holds only the automatic flag and month metric, for
	 * buildReportDataFMonthly. It is separate from the header the callers persist, and the weekly
	 * path reuses this method unchanged.
	 */
	public ReportDataFailureMode getReportDataFailureModeMonthly(AutomatedReportsBeanServiceData dataService) {
		final ReportDataBuilder reportDataBuilder = new ReportDataBuilder();
		final Date to = dataService.getIntv().getToAsDate();
		final List<Subsystem> ssList = dataService.getSsList();
		final Plantas planta = dataService.getPlanta();
		final CalculatorCache calculatorCache = dataService.getCalculatorCache();
		final Chain chain = dataService.getChain();
		final Configuration configuration = dataService.getConfiguration();
		ReportFm reportFm = new ReportFm();
		reportFm.setAutomatico(dataService.isIsAutomatic());
		reportFm.setIdMetrica(metricasDao.findMetricasByCode(Metrica.month.getCode()));
		final ReportDataFailureMode data = reportDataBuilder
				.buildReportDataFMonthly(reportFm, to, ssList, planta,
						calculatorCache, fcRmesEngineJpaControllerLocal, chain,
						configuration,true);
		return data;
	}

	/**
	 * For each interval, appends "from|to|{"name":{"h":hours,"q":count},...};" using modes with
	 * positive total duration only. Example: one interval D1 to D2 with mode A at 2.0 h and 3
	 * events gives D1|D2|{"A":{"h":2.0,"q":3}};, and an empty result gives D1|D2|{};.
	 */
	private StringBuilder createStringBuilderIndicator(List<IInterval> intervalList, Subsystem e, 
			SimocaManagerNew simocaManager, Set<TupleType> mcTupleTypes) {
		
		StringBuilder indi = new StringBuilder();
		for(IInterval interval : intervalList){
			
			Date from = interval.getFromAsDate(); // fecha desde
			Date to = interval.getToAsDate(); // fecha hasta
			 
			String fromAsString = dateFormat.format(from);
			String toAsString = dateFormat.format(to);
			
			List<Subsystem> failureModeList = new ArrayList<>();
			failureModeList.add(e);
			FailureModesCalculateTask fmCalculateTask = new FailureModesCalculateTask(simocaManager, failureModeList,
					from, to,mcTupleTypes);
			fmCalculateTask.run();		
			List<FmParetoData> fmPareto = fmCalculateTask.getFmParetoDataList();
			
			indi.append(fromAsString);
			indi.append("|");
			indi.append(toAsString);
			indi.append("|");
			
			indi.append("{"); // start data JSON
			for( FmParetoData data : fmPareto) {
				if(data.getTotalDurInMills() > 0) {
					indi.append('"');
					indi.append(JSONValue.escape(data.getName()));
					indi.append("\":{\"h\":");
					indi.append(DurationUtil.getMillsToHours(data.getTotalDurInMills()));
					indi.append(",\"q\":");
					indi.append(data.getTotalCount());
					indi.append("},");
				}
			}
			// When every mode was filtered out the last character is '{', not ',', so nothing is
			// removed and the segment becomes "{}".
			if (!fmPareto.isEmpty() && indi.charAt(indi.length() - 1) == ',') {
				indi.setLength(indi.length() - 1); // drop the trailing comma
			}
			indi.append("};"); // end data JSON &; separator
		}
		return indi;
	}
	
	/**
	 * Mirrors the monthly path but uses the week metric and stores the id with setIdReportFmWeek.
	 * Periods are cut into weeks anchored on the weekday configured in configurationServerBean.
	 */
	public void calculateKPIFailureModeByWeek(AutomatedReportsBeanServiceData dataService) {
		
		try {
			
			long failureModeStart = System.currentTimeMillis();
			ReportDataFailureMode data = this.getReportDataFailureModeMonthly(dataService);

			LOGTrack.info("Cálculo KPIFailureMode WEEK INICIADO");

			final CalculatorCache pcc = data.getCalculatorCache();
			Chain chain = data.getChain();
			SimocaManagerNew simocaManager = chain.getSimocaManager();
			List<Subsystem> ssList = dataService.getSsFiltred();
			if(ssList.isEmpty()){
				ssList = dataService.getSsList();
			}

			ReportFm reportFm = new ReportFm();
			reportFm.setAutomatico(dataService.isIsAutomatic());
			reportFm.setDesde(dataService.getIntv().getFromAsDate());
			reportFm.setGeneratedDate(new Date());
			reportFm.setHasta(dataService.getIntv().getToAsDate());
			reportFm.setIdChain(dataService.getPlanta().getIdChain());
			reportFm.setIdMetrica(metricasDao.findMetricasByCode(Metrica.week.getCode()));
			utilitiesBean.checkFiscalYearForReports(reportFm, data.getPlanta());
			fcRmesEngineJpaControllerLocal.persist(reportFm);
			dataService.setIdReportFmWeek(reportFm.getId());
			
			// Passed unchanged to utilServices.createWeekIntervals, which decides how the number
			// maps to a weekday.
			int dayOfWeek = this.configurationServerBean.getParetoFailureModeByWeekDayOfWeek();
			calculateAndSaveForWeek(dayOfWeek, dataService.getIntv(), simocaManager, pcc, ssList, reportFm);

			long failureModeEnd = System.currentTimeMillis();

			long failureModeTime = failureModeEnd-failureModeStart;
			LOGTrack.debug("failureModeTime: "+failureModeTime);

			LOGTrack.info("Cálculo KPIFailureMode FINALIZADO");
		} catch (final Throwable tr) {
			LOGTrack.error(tr);
		}
	}
	
	/**
	 * Same contract as the monthly save: a null list skips persistence, and any exception is
	 * rethrown wrapped in ReportRunTimeException.
	 */
	private void calculateAndSaveForWeek(int dayOfWeek, IInterval interval, SimocaManagerNew simocaManager, CalculatorCache pcc, List<Subsystem> ssList, ReportFm reportFm) {
		try {
			List<IndicatorFm> indicatorsList = createIndicatorListForWeek(dayOfWeek, interval, simocaManager, pcc, ssList, reportFm);
			if (indicatorsList == null) {
				return;
			}
			indicatorFmDao.persist(indicatorsList);
		} catch(NoResultException noResult) {
			throw new ReportRunTimeException(noResult);
		} catch (Exception ex){
			throw new ReportRunTimeException(ex);
		}
	}

	
	/**
	 * A ServiceException from building the week periods is logged at info level and, like an empty
	 * period list, returns null. No indicators are then stored for the already persisted header.
	 */
	public List<IndicatorFm> createIndicatorListForWeek(int dayOfWeek, IInterval interval,
			SimocaManagerNew simocaManager, CalculatorCache pcc, List<Subsystem> ssList, ReportFm reportFm){
		
		List<IInterval> intervalList;
		try {
			intervalList = this.utilServices.createWeekIntervals(interval.getFromAsDate(), interval.getToAsDate(), dayOfWeek);
		} catch (ServiceException ex) {
			this.LOG.info(ex.getMessage());
			return null;
		}	
		
		if(intervalList.isEmpty()){
			 LOGTrack.error("La lista de intervalos es nula o vacía, no es posible calcular el reporte");
			return null;
		}
		List<IndicatorFm> indicatorsList = new ArrayList<IndicatorFm>();
		Set<TupleType> mcTupleTypes = Utilities.getMcTupleTypes(); 
		for(final Subsystem e : ssList){
			
			StringBuilder sbIndicator = createStringBuilderIndicator(
					intervalList, e, simocaManager, mcTupleTypes);
			sbIndicator.setLength(sbIndicator.length() - 1);

			Subsystems subs = pcc.getSubsystemByNick(e.getNickname());

			IndicatorFm indicator = new IndicatorFm();
			indicator.setIdSubsystem(subs);
			String toString = sbIndicator.toString();
			indicator.setValue(toString);
			indicator.setIdReportFm(reportFm);
			indicatorsList.add(indicator);
		}
		return indicatorsList;
	}
	
	/**
	 * Entry point used through IServiceReportCreator. It follows
	 * calculateKPIFailureModeIncludeDates, but uses the filtered subsystem list when it is
	 * non-empty and delegates to calculateAndSaveOldFormat.
	 */
	@Override
	public void create(AutomatedReportsBeanServiceData data) {
		try {
			long failureModeStart = System.currentTimeMillis();
			ReportDataFailureMode dataFM = getReportDataFailureMode(data);

			LOGTrack.info("Cálculo KPIFailureMode INICIADO");

			final CalculatorCache pcc = dataFM.getCalculatorCache();

			Chain chain = dataFM.getChain();
			final IInterval intv = data.getIntv();
			final List<IInterval> intervalList = new ArrayList<IInterval>();
			LOGTrack.info("Intervalo para culateKPIFailureModeOldFormat: "+intv);
			LOG.info("--------------------->Intervalo para culateKPIFailureModeOldFormat: "+intv);			
			intervalList.add(intv);

			SimocaManagerNew simocaManager = chain.getSimocaManager();
			
			List<Subsystem> ssList = data.getSsFiltred();
			if(ssList.isEmpty()){
				ssList = data.getSsList();
			}
			Reports reports = dataFM.getReports();

			failureModeBean.calculateAndSaveOldFormat(simocaManager,pcc, ssList , intervalList, reports );

			long failureModeEnd = System.currentTimeMillis();

			long failureModeTime = failureModeEnd-failureModeStart;
			LOGTrack.debug("failureModeTime: "+failureModeTime);

			LOGTrack.info("Cálculo KPIFailureMode FINALIZADO");
		} catch (final Throwable tr) {
			LOGTrack.error(tr);
		}
	}

	@Override
	public String getServiceName() {
		return this.getClass().getSimpleName();
	}

	private BigInteger BigInteger(int i) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
		String msg;
		if(cp == null){
			msg = this.getServiceName() + " calculado por defecto";
			LOG.info(msg);
			hs.add(this);
			return;
		}
			
		if(!cp.isDenied(this.getServiceName())){
			msg = this.getServiceName()+ " autorizado para calcular";
			LOG.info(msg);
			hs.add(this);
		} else {
			msg = "Servicio "+this.getServiceName()+" no habilitado para cálculo";
			LOG.info(msg);
		}
	}

}
