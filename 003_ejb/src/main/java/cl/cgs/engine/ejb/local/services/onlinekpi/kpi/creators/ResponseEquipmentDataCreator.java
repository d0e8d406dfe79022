/*
 * Builds the KPI response for one equipment node from results already held by a propagation
 * processor. create runs one metric over the requested interval and a second metric from a
 * fiscal-year start up to the same end. It sums the equipment's own downtime categories and gets
 * utilization from usage time over calendar hours. Process downtime comes from an impact map that
 * links the equipment nick to a studied subsystem. createMap spreads that subsystem's failures,
 * clipped to the interval, over the nodes that caused them, weighted by impact.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.kpi.creators;

import cl.cgs.engine.ejb.local.services.onlinekpi.kpi.transporter.ResponseEquipmentData;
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
import cl.cgs.rmes.historicCore.indicator.MiTime;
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

	/**
	 * metric and metricFYTD are recalculated in place on each call, so their values after the call
	 * belong to this node.
	 */
	public ResponseEquipmentData create(Chain chain, Map<String, String> mapSSImpact, IMesNode node, IMetric metric,
			RmesPropagationChunkProcessorDefault processor, IInterval interval, IMetric metricFYTD, Date fromYTD) {

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");

		// The processor must already hold propagation data for this node; the lookup is by node
		// identity in its map.
		RmesPropagationData pdata = (RmesPropagationData) processor.getMap().get(node);
		metric.calculate(pdata, interval);
		// The year-to-date window starts at fromYTD and ends where the requested interval ends, so
		// both metrics share an end date.
		IInterval intervalFYTDByEquipment = IntervalFactory.create(fromYTD, interval.getToAsDate());
		metricFYTD.calculate(pdata, intervalFYTDByEquipment);
		
		// Six downtime categories make up equipment downtime; the builder below also reports them
		// separately, with DonpTime and MiTime joined as "up".
		double equipmentDowntime = metric.get(MpTime.getInstance())
					+ metric.get(DoTime.getInstance())
					+ metric.get(McTime.getInstance())
					+ metric.get(DonpTime.getInstance())
					+ metric.get(DceTime.getInstance())
					+ metric.get(MiTime.getInstance());
		
		// Production hours over calendar hours, e.g. 600 usage hours in a 720-hour interval gives
		// about 0.833.
		double overallUtilization = metric.get(UsageTime.getInstance()) / interval.getDurInHours();

		// Stays 0 when there is no impact map, the nick is not mapped, or the studied subsystem
		// has no failure caused by this node; each case only logs a warning.
		double processDowntime = 0;

		if (mapSSImpact != null) {
			String ssStudyNick = mapSSImpact.get(node.getNickname());
			if (ssStudyNick != null) {
				// The mapped nick is searched from the root, so any subsystem in the chain can be
				// the studied one.
				Subsystem ssStudy = chain.getRootSubsystem().search(new FindByNickCriteria(ssStudyNick));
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
			LOG.warn("Para la planta: " + chain.getRootSubsystem().getNickname() + ", para el equipo:"
					+ node.getNickname() + ", no existe mapa de impacto");
		}

		ResponseEquipmentData response = new ResponseEquipmentData.Builder()
				.availability(metric.get(Avail.getInstance()))
				.availableTime(metric.get(TiempoDisponible.getInstance()))
				.calendarTime(interval.getDurInHours())
				.codigoRmes(node.getNickname())
				.nombreEquipoRmes(node.getName()).equipmentDowntime(equipmentDowntime)
				.fin(sdf.format(interval.getToAsDate())).inicio(sdf.format(interval.getFromAsDate()))
				.overallUtilization(overallUtilization).processDowntime(processDowntime)
				.productionTime(metric.get(UsageTime.getInstance()))
				.productionTimeFYTD(metricFYTD.get(UsageTime.getInstance()))
				.se(metric.get(MpTime.getInstance()))
				.sp(metric.get(DoTime.getInstance()))
				.st(metric.get(DceTime.getInstance()))
				.ue(metric.get(McTime.getInstance()))
				.up(metric.get(DonpTime.getInstance()) + metric.get(MiTime.getInstance()))
				.utilization(metric.get(EffectiveUsage.getInstance())).build();
		
		return response;
	}

	/**
	 * Returns hours of the studied subsystem's downtime charged to each origin node. An event
	 * whose overlap with the interval is 3 h, with a unit of impact 0.5, adds 1.5 h to that unit's
	 * origin.
	 */
	private Map<IMesNode, Double> createMap(RmesPropagationChunkProcessorDefault processor, Subsystem ssStudy,
			IInterval studyInterval) {
		RmesPropagationData pdata = (RmesPropagationData) processor.getMap().get(ssStudy);
		
		List<RmesFailureComposite> events = pdata.getFailures();

		Map<IMesNode, Double> map = new HashMap<IMesNode, Double>();

		for (RmesFailureComposite evento : events) {
			// The failure is clipped to the study interval; only the overlapping part counts, and
			// a null result means no overlap, so the event is skipped.
			IInterval cut = IntervalUtilities.cut(evento.getFrom(), evento.getTo(), studyInterval.getFrom(),
					studyInterval.getTo());
			if (cut != null) {
				double dur = cut.getDurInHours();

				List<RmesFailureUnit> units = evento.getUnits();

				for (RmesFailureUnit microevento : units) {
					double durEq = dur * microevento.getImpact();

					IMesNode source = microevento.getNodeOrigin();
					
					// Several failures, or several units of one failure, can share an origin, so
					// their weighted hours are added up.
					if (map.containsKey(source)) {
						Double result = map.get(source).doubleValue() + durEq;
						map.put(source, result);
					} else {
						map.put(source, durEq);
					}
				}

			}
		}
		return map;
	}
}
