/*
 * Computes the KPI row for one equipment over one interval from propagation data already held by
 * the chunk processor. It runs the metric over the interval, and a second metric from the
 * fiscal-year start to the interval end. It then sums the downtime categories. When an impact map
 * names a study subsystem, it attributes that subsystem's failure hours back to the equipment that
 * caused them. createMap does that attribution, and create assembles everything into a
 * ResponseEquipmentData.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.creators;

import cl.cgs.engine.ejb.local.services.onlinekpi.transporter.ResponseEquipmentData;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.indicator.Avail;
import cl.cgs.rmes.historicCore.indicator.DceTime;
import cl.cgs.rmes.historicCore.indicator.DoTime;
import cl.cgs.rmes.historicCore.indicator.DonpTime;
import cl.cgs.rmes.historicCore.indicator.EffectiveUsage;
import cl.cgs.rmes.historicCore.indicator.McTime;
import cl.cgs.rmes.historicCore.indicator.MpTime;
import cl.cgs.rmes.historicCore.indicator.TiempoDisponible;
import cl.cgs.rmes.historicCore.indicator.UsageTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.metricRf.IMetric;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesFailureUnit;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.utilities.IntervalUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseEquipmentDataCreator {

	private static final LoggerWrapper LOG = new LoggerWrapper(ResponseEquipmentDataCreator.class);

	public ResponseEquipmentData create(Chain chain, Map<String, String> mapSSImpact, IMesNode node, IMetric metric,
			RmesPropagationChunkProcessorDefault processor, IInterval interval, IMetric metricFYTD, Date fromYTD) {

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");

		// The node's data and the study subsystem's data come from the same propagation run, so
		// both are looked up in this one processor map.
		RmesPropagationData pdata = processor.getMap().get(node);

		// calculate must run before any get on the same metric, because the metric objects are
		// shared across nodes and intervals.
		metric.calculate(pdata, interval);
		// The FYTD window always ends where the current interval ends. Over successive daily
		// intervals the window therefore grows, and each FYTD figure covers more time than the one
		// before.
		IInterval intervalFYTDByEquipment = IntervalFactory.create(fromYTD, interval.getToAsDate());
		metricFYTD.calculate(pdata, intervalFYTDByEquipment);

		// Downtime is the sum of the five categories MpTime, DoTime, McTime, DonpTime and DceTime.
		// The builder below also reports them separately as se, sp, ue, up and st.
		double equipmentDowntime = metric.get(MpTime.getInstance()) + metric.get(DoTime.getInstance())
				+ metric.get(McTime.getInstance()) + metric.get(DonpTime.getInstance())
				+ metric.get(DceTime.getInstance());
		// Gives the fraction of calendar time spent in production. For example, 12 usage hours
		// over a 24-hour interval gives 0.5.
		double overallUtilization = metric.get(UsageTime.getInstance()) / interval.getDurInHours();
		// Stays zero in three cases: there is no impact map, there is no study subsystem for this
		// nickname, or no failure is attributed to this node in the interval. Each case is logged
		// as a warning.
		double processDowntime = 0d;
		if (mapSSImpact != null) {
			String ssStudyNick = mapSSImpact.get(node.getNickname());
			if (ssStudyNick != null) {
				Subsystem ssStudy = chain.getRootSubsystem()
						.search(new FindByNickCriteria(ssStudyNick));
				Map<IMesNode, Double> map = createMap(processor, ssStudy, interval);
				if (map.containsKey(node)) {
					processDowntime = map.get(node);
				} else {
					LOG.warn("Sin datos para " + node.getNickname() + ", en el periodo" + interval);
				}
			} else {
				LOG.warn("Nick" + node.getNickname() + " no presente en mapa de impactos");
			}
		} else {
			LOG.warn("Para la planta: " + chain.getRootSubsystem().getNickname()
					+ ", para el equipo:" + node.getNickname() + ", no existe mapa de impacto");
		}
		ResponseEquipmentData response = new ResponseEquipmentData.Builder().availability(metric.get(Avail.getInstance()))
				.availableTime(metric.get(TiempoDisponible.getInstance())).calendarTime(interval.getDurInHours())
				.codigoRmes(node.getNickname()).nombreEquipoRmes(node.getName())
				// tiempo de caido del equipo, Downtime
				// (UE, SP, UP, SE, ST)
				.equipmentDowntime(equipmentDowntime).fin(sdf.format(interval.getToAsDate()))
				.inicio(sdf.format(interval.getFromAsDate())).overallUtilization(overallUtilization)
				// tiempo de caida del proceso atribuido al equipo segun el mapa de impactos
				.processDowntime(processDowntime).productionTime(metric.get(UsageTime.getInstance()))
				.productionTimeFYTD(metricFYTD.get(UsageTime.getInstance())).se(metric.get(MpTime.getInstance()))
				.sp(metric.get(DoTime.getInstance())).st(metric.get(DceTime.getInstance())).ue(metric.get(McTime.getInstance()))
				.up(metric.get(DonpTime.getInstance())).utilization(metric.get(EffectiveUsage.getInstance())).build();
		return response;
	}

	/**
	 * Sums, per origin node, the hours of the study subsystem's failures that fall inside the
	 * interval, each weighted by that unit's impact.
	 */
	private Map<IMesNode, Double> createMap(RmesPropagationChunkProcessorDefault processor, Subsystem ssStudy,
			IInterval studyInterval) {
		RmesPropagationData pdata = processor.getMap().get(ssStudy);
		List<RmesFailureComposite> events = pdata.getFailures();
		Map<IMesNode, Double> map = new HashMap<IMesNode, Double>();

		for (RmesFailureComposite evento : events) {

			// Only the part of each failure inside the study interval counts. A failure wholly
			// outside yields null and is skipped.
			IInterval cut = IntervalUtilities.cut(evento.getFrom(), evento.getTo(), studyInterval.getFrom(), studyInterval.getTo());
			if (cut == null) {
				continue;
			}
			double dur = cut.getDurInHours();
			List<RmesFailureUnit> units = evento.getUnits();

			for (RmesFailureUnit microevento : units) {

				// For example, a failure from 10:00 to 14:00, cut to a study interval starting at
				// 12:00, lasts 2 hours; a unit with impact 0.5 then adds 1.0 hour to its origin
				// node.
				double durEq = dur * microevento.getImpact();
				IMesNode source = microevento.getNodeOrigin();

				// Several units or failures with the same origin add up to one total.
				if (map.containsKey(source)) {
					Double result = map.get(source) + durEq;
					map.put(source, result);
				} else {
					map.put(source, durEq);
				}
			}
		}
		return map;
	}
}
