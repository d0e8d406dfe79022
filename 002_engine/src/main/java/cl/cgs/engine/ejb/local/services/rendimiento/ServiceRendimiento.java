/*
 * Computes and stores yield per subsystem for a plant. setReport persists the ReportRendimiento
 * header and writes it and its id back into the shared data object. create reads the plant's yield
 * configuration, loads daily accumulated production for each configured subsystem, sums it by
 * shift date and passes it to IServiceRendimiento.calculateRendimiento, collecting one JSON array
 * per nickname. persist stores one IndicatorRendimiento per nickname. calculateRendimiento here
 * returns, per interval, (1 − humidity) × production ÷ usage time, pairing each day with the
 * production of its own date.
 */
package cl.cgs.engine.ejb.local.services.rendimiento;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ServerConfigTree;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceDataException;
import cl.cgs.engine.ejb.local.services.rendimiento.exceptions.ServiceRendimientoConfException;
import cl.cgs.engine.ejb.local.services.rendimiento.legacy.IServiceRendimiento;
import cl.cgs.engine.jpa.IndicatorRendimiento;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportRendimiento;
import cl.cgs.engine.jpa.RmdProduccionAcumuladaDiaria;
import cl.cgs.engine.jpa.controller.dao.ReportRendimientoDao;
import cl.cgs.engine.jpa.controller.dao.RmdProduccionAcumuladaDiariaDao;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.UsageTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

@Stateless
public class ServiceRendimiento {

	private final ILogger LOG = new LoggerProcessTracker();

	@EJB
	ReportRendimientoDao reportRendimientoDao;

	@EJB
	RmdProduccionAcumuladaDiariaDao rmdProduccionAcumuladaDiariaDao;

	@EJB
	ServerConfigTree sct;

	@EJB
	IUtilitiesLocal utilitiesBean;

	/**
	 * Creates and persists the report header, then records both the entity and its id in d so
	 * later steps can link indicators to it.
	 */
	public void setReport(AutomatedReportsBeanServiceData d) {
		ReportRendimiento reportRendimiento = new ReportRendimiento();
		reportRendimiento.setAutomatico(d.isIsAutomatic());
		reportRendimiento.setDesde(d.getIntv().getFromAsDate());
		reportRendimiento.setGeneratedDate(new Date());
		reportRendimiento.setHasta(d.getIntv().getToAsDate());
		reportRendimiento.setHistoricoConsolidado(false);
		// The fiscal-year check runs on the entity before it is persisted, so whatever it sets is
		// saved with the header.
		utilitiesBean.checkFiscalYearForReports(reportRendimiento, d.getPlanta());
		reportRendimiento.setIdChain(d.getPlanta().getIdChain());

		reportRendimientoDao.persist(reportRendimiento);

		d.setReportRendimiento(reportRendimiento);
		d.setIdReportRendimiento(reportRendimiento.getId());
	}

	public Map<String, JsonArray> create(IServiceRendimiento service, IntervalCutterDefault icdDay, AutomatedReportsBeanServiceData d) throws ServiceRendimientoConfException, ServiceDataException {
		JsonObject rendimientoConf = d.getRendimientoConf();
		Plantas planta = d.getPlanta();

		// A missing yield configuration stops the calculation with ServiceRendimientoConfException
		// instead of returning an empty map.
		if (rendimientoConf == null) {
			throw new ServiceRendimientoConfException("No se puede calcular Rendimiento. No existe configuración de rendimiento para: " + planta.getNickname());
		}

		// An empty interval list makes get(0) throw IndexOutOfBoundsException.
		List<IInterval> intervalList = icdDay.getIntervalList();
		IInterval firstInterval = icdDay.getIntervalList().get(0);
		IInterval lastInterval = icdDay.getIntervalList().get(intervalList.size() - 1);

		// Si la métrica es por día se usa el intervalo completo como primer y último intervalo
		if (icdDay.getTimeMetric() == TimeMetric.DAY) {
			IInterval fullInterval = icdDay.getFullInterval();
			firstInterval = fullInterval;
			lastInterval = fullInterval;
		}

		int idPlanta = planta.getIdPlanta();

		// An empty filter falls back to every subsystem in the data.
		List<Subsystem> ssFiltred = d.getSsFiltred();
		if (ssFiltred.isEmpty()) {
			ssFiltred = d.getSsList();
		}

		ServiceRendimientoConf serviceRendimientoConf = new ServiceRendimientoConf(planta.getNickname(), rendimientoConf);

		double humedadRendimiento = serviceRendimientoConf.getHumedad();

		ISsPropagator propagator = d.getPropagator();
		ISsMetric metric = MetricFactory.getMetric(d.getConfiguration());

		Map<String, JsonArray> rendimientoMap = new HashMap<>();

		for (Subsystem ss : ssFiltred) {
			String nickUsageSrc = serviceRendimientoConf.getNickUsageSrc(ss.getNickname());

			// Subsystems with no usage source in the configuration get no entry, so the result
			// holds only configured nicknames.
			if (nickUsageSrc != null) {
				Subsystem ssUsageSrc = d.ssByNick(nickUsageSrc);
				List<String> productionSrc = serviceRendimientoConf.getProductionSrc(ss.getNickname());
				// Production is queried over the whole span from the first interval's start to the
				// last interval's end, for the source nicknames configured for this subsystem.
				List<RmdProduccionAcumuladaDiaria> production = rmdProduccionAcumuladaDiariaDao.getProduction(idPlanta, productionSrc, firstInterval.getFromAsDate(), lastInterval.getToAsDate());

				Map<Date, Double> buildProdMap = buildProdMap(production);

				// The calculation is delegated to the service passed in, which receives the
				// usage-source subsystem, the date-ordered production map and the full interval
				// list.
				JsonArray rendimiento = service.calculateRendimiento(ss, ssUsageSrc, buildProdMap, intervalList, humedadRendimiento, metric, propagator);
				rendimientoMap.put(ss.getNickname(), rendimiento);
			}
		}

		return rendimientoMap;
	}

	/**
	 * Suma las producciones que comparten la misma fecha de turno en un solo
	 * valor diario.
	 *
	 * @param production producciones acumuladas diarias
	 * @return mapa ordenado por fecha de turno con la producción sumada
	 */
	private Map<Date, Double> buildProdMap(List<RmdProduccionAcumuladaDiaria> production) {
		// A TreeMap keeps shift dates in ascending order. For example, two rows for the same date
		// with 100.0 and 50.0 become a single 150.0 entry.
		Map<Date, Double> prodMap = new TreeMap<>();

		for (RmdProduccionAcumuladaDiaria rmdProduccionAcumuladaDiaria : production) {
			Date dateShift = rmdProduccionAcumuladaDiaria.getDateShift();
			Double value = rmdProduccionAcumuladaDiaria.getValue();
			if (prodMap.containsKey(dateShift)) {
				Double prod = prodMap.get(dateShift);
				prod += value;
				prodMap.put(dateShift, prod);
			} else {
				prodMap.put(dateShift, value);
			}
		}

		return prodMap;
	}

	/**
	 * Writes one row per nickname, with the JSON array stored as its text form, all linked to the
	 * same metric and report header.
	 */
	public void persist(Map<String, JsonArray> rendimiento, Metricas metrica, ReportRendimiento reportRendimiento) {
		Set<Map.Entry<String, JsonArray>> entrySet = rendimiento.entrySet();
		for (Map.Entry<String, JsonArray> entry : entrySet) {
			IndicatorRendimiento indicatorRendimiento = new IndicatorRendimiento();
			String key = entry.getKey();
			JsonArray value = entry.getValue();
			indicatorRendimiento.setIdMetrica(metrica);
			indicatorRendimiento.setIdReportRendimiento(reportRendimiento);
			indicatorRendimiento.setNickname(key);
			indicatorRendimiento.setRendimiento(value.toString());
			rmdProduccionAcumuladaDiariaDao.persist(indicatorRendimiento);
		}
	}

	public JsonArray calculateRendimiento(Subsystem ss, Subsystem ssUsage, Map<Date, Double> prodMap, List<IInterval> intervalList, double humedadRendimiento, ISsMetric metric, ISsPropagator propagator) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		// Production is summed per calendar day, so each day takes the value of its own date.
		Map<String, Double> prodByDay = new HashMap<>();
		for (Map.Entry<Date, Double> prodEntry : prodMap.entrySet()) {
			String day = formatter.format(prodEntry.getKey());
			Double prev = prodByDay.get(day);
			prodByDay.put(day, prev == null ? prodEntry.getValue() : prev + prodEntry.getValue());
		}

		JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();

		for (IInterval interval : intervalList) {
			IntervalCutterDefault icDay = new IntervalCutterDefault(interval, TimeMetric.DAY, 1);
			List<IInterval> intervalListDay = icDay.getIntervalList();

			double usageTime = 0.0;
			double produccion = 0.0;
			// un intervalo representa el reporte por periodo de produccion
			for (IInterval iIntervalDay : intervalListDay) {
				// This compares the total number of production days with the day count of the
				// current interval only. On failure it returns an empty array, discarding rows
				// already built for earlier intervals.
				if (prodMap.size() < intervalListDay.size()) {
					LOG.warn("Para el elemento: " + ss.getNickname() + ", el largo del intervalo en días (" + intervalListDay.size() + ") es mayor que el largo de las producciones diarias (" + prodMap.size() + ")");
					return Json.createArrayBuilder().build();
				}

				// A day without production for its own date makes the whole result an empty array.
				Double prodDay = prodByDay.get(formatter.format(iIntervalDay.getFromAsDate()));
				if (prodDay == null) {
					LOG.warn("Para el elemento: " + ss.getNickname() + ", para el intervalo: " + iIntervalDay.toString() + " no existe producción. No se puede realizar el cálculo");
					return Json.createArrayBuilder().build();
				}

				// Usage time is measured on the usage-source subsystem, one day at a time, and
				// summed across the interval.
				metric.calculate(propagator, ssUsage, iIntervalDay);
				usageTime += metric.get(UsageTime.getInstance());
				produccion += prodDay;
			}

			// For example, humidity 0.05, production 950 and usage time 10 give 0.95 × 95 = 90.25.
			// A usage time of 0 would give an infinite or NaN ratio, which JsonObjectBuilder.add
			// cannot hold, so the yield is then 0.0, as in the legacy variant.
			double rendimiemto = usageTime == 0.0 ? 0.0 : (1.0 - humedadRendimiento) * (produccion / usageTime);

			JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
			// Each element has "f" and "t" dates in dd-MM-yyyy format and the yield under "r".
			objectBuilder.add("f", formatter.format(interval.getFromAsDate()));
			objectBuilder.add("t", formatter.format(interval.getToAsDate()));
			objectBuilder.add("r", rendimiemto);
			arrayBuilder.add(objectBuilder);
		}

		return arrayBuilder.build();
	}
}
