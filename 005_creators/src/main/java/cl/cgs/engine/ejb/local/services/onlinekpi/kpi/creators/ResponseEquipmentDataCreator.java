/*
 * Builds one equipment's KPI response for a study interval from the propagation data a chunk
 * processor holds per node. The node's data is evaluated twice: by the period metric over the
 * interval, and by the year-to-date metric from fromYTD to the same end. Downtime categories from
 * the period metric are summed and grouped into response fields. Process downtime comes from the
 * failures of a subsystem named in the impact map, each failure's clipped duration weighted by
 * each unit's impact and credited to the unit's origin node. Each calculate call runs before the
 * matching get calls read its results.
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

/**
 * Holds no instance state, so one instance can serve repeated create calls.
 */
public class ResponseEquipmentDataCreator {
    private static final LoggerWrapper LOG = new LoggerWrapper(ResponseEquipmentDataCreator.class);

    public ResponseEquipmentData create(Chain chain, Map<String, String> mapSSImpact,
        IMesNode node, IMetric metric, RmesPropagationChunkProcessorDefault processor,
        IInterval interval, IMetric metricFYTD, Date fromYTD) {
        // A new formatter per call keeps it unshared, and it renders the interval bounds for
        // inicio and fin.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
        RmesPropagationData pdata = (RmesPropagationData) processor.getMap().get(node);
        metric.calculate(pdata, interval);

        // The year-to-date window ends where the study interval ends, so a fromYTD of 1 July and
        // an interval ending 31 March gives 1 July to 31 March.
        IInterval intervalFYTDByEquipment = IntervalFactory.create(fromYTD,
                interval.getToAsDate());
        metricFYTD.calculate(pdata, intervalFYTDByEquipment);

        // These six categories are the same ones split into se, sp, st, ue and up below, so those
        // fields add up to this total.
        double equipmentDowntime = metric.get(MpTime.getInstance()) +
            metric.get(DoTime.getInstance()) + metric.get(McTime.getInstance()) +
            metric.get(DonpTime.getInstance()) + metric.get(DceTime.getInstance()) +
            metric.get(MiTime.getInstance());

        // Usage is a fraction of calendar hours, so 18 h of usage in a 24 h interval gives 0.75.
        double overallUtilization = (metric.get(UsageTime.getInstance())) / interval.getDurInHours();
        // Stays zero when there is no impact map, no entry for the node, or no failure attributed
        // to the node.
        double processDowntime = 0.0;

        if (mapSSImpact != null) {
            // The map is keyed by equipment nickname, and its value is the nickname of the
            // subsystem whose failures are studied.
            String ssStudyNick = mapSSImpact.get(node.getNickname());

            if (ssStudyNick != null) {
                Subsystem ssStudy = chain.getRootSubsystem().search(new FindByNickCriteria(
                            ssStudyNick));
                // Durations are built for every origin node of the subsystem, but only this node's
                // entry is used.
                Map<IMesNode, Double> map = createMap(processor, ssStudy, interval);

                if (map.containsKey(node)) {
                    processDowntime = map.get(node);
                } else {
                    LOG.warn("Sin datos para " + node.getNickname() + ", en el periodo" +
                        interval);
                }
            } else {
                LOG.warn("Nick" + node.getNickname() +
                    " no presente en mapa de impactos");
            }
        } else {
            LOG.warn("Para la planta: " + chain.getRootSubsystem().getNickname() +
                ", para el equipo:" + node.getNickname() + ", no existe mapa de impacto");
        }

        // Negative values are clamped to zero with a warning rather than passed on.
        if (overallUtilization < 0.0) {
            overallUtilization = 0.0;
            LOG.warn("Para la planta: " + chain.getRootSubsystem().getNickname() +
                ", para el equipo:" + node.getNickname() +
                ", overallUtilization < 0, configurando el valor a 0");
        }

        double productionTime = (metric.get(UsageTime.getInstance()));
        if (productionTime < 0.0) {
            productionTime = 0.0;
            LOG.warn("Para la planta: " + chain.getRootSubsystem().getNickname() +
                ", para el equipo:" + node.getNickname() +
                ", productionTime < 0, configurando el valor a 0");
        }

        // The FYTD production time is taken unclamped from the year-to-date metric, while
        // productionTime uses the clamped period value.
        ResponseEquipmentData response = new ResponseEquipmentData.Builder()
                .availability(metric.get(Avail.getInstance()))
                .availableTime(metric.get(TiempoDisponible.getInstance()))
                .calendarTime(interval.getDurInHours()).codigoRmes(node.getNickname())
                .nombreEquipoRmes(node.getName()).equipmentDowntime(equipmentDowntime)
                .fin(sdf.format(interval.getToAsDate()))
                .inicio(sdf.format(interval.getFromAsDate()))
                .overallUtilization(overallUtilization).processDowntime(processDowntime)
                .productionTime(productionTime)
                .productionTimeFYTD(metricFYTD.get(UsageTime.getInstance()))
                .se(metric.get(MpTime.getInstance())).sp(metric.get(DoTime.getInstance()))
                .st(metric.get(DceTime.getInstance()))
                .ue(metric.get(McTime.getInstance()))
                .up(metric.get(DonpTime.getInstance()) +
                    metric.get(MiTime.getInstance()))
                .utilization(metric.get(EffectiveUsage.getInstance())).build();

        return response;
    }

    /**
     * Totals impact-weighted failure hours per origin node for the subsystem's failures that
     * overlap the study interval.
     */
    private Map<IMesNode, Double> createMap(
        RmesPropagationChunkProcessorDefault processor, Subsystem ssStudy,
        IInterval studyInterval) {
        RmesPropagationData pdata = (RmesPropagationData) processor.getMap().get(ssStudy);
        List<RmesFailureComposite> events = pdata.getFailures();
        Map<IMesNode, Double> map = new HashMap<>();

        for (RmesFailureComposite evento : events) {
            // Clips the failure to the study interval, and null means no overlap, so that failure
            // adds nothing.
            IInterval cut = IntervalUtilities.cut(evento.getFrom(), evento.getTo(),
                    studyInterval.getFrom(), studyInterval.getTo());

            if (cut != null) {
                double dur = cut.getDurInHours();
                List<RmesFailureUnit> units = evento.getUnits();

                for (RmesFailureUnit microevento : units) {
                    // A failure overlapping 2 h with a unit impact of 0.5 credits 1 h to that
                    // unit's origin node.
                    double durEq = dur * microevento.getImpact();
                    IMesNode source = microevento.getNodeOrigin();

                    // Durations for the same origin node accumulate across all units and failures.
                    if (map.containsKey(source)) {
                        Double result = map.get(source) + durEq;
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
