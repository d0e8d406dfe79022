/*
 * Turns an OnlineKpiCalculatorData request into the full KPI response. It parses the period and
 * the fiscal-year start together with the report time, and splits the period into one-day
 * intervals. It propagates every chain from the earlier of the period start and the fiscal-year
 * start up to the period end. It then builds an equipment entry for each leaf node that has
 * failures. The same two metric instances serve every node: one for daily figures and one for
 * fiscal-year-to-date figures.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.creators;

import cl.cgs.engine.ejb.local.services.onlinekpi.OnlineKpiException;
import cl.cgs.engine.ejb.local.services.onlinekpi.transporter.ResponseEquipment;
import cl.cgs.engine.ejb.local.services.onlinekpi.transporter.ResponseOnlineKpiCalculate;
import cl.cgs.engine.ejb.util.SUtilDateNeo;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.metricRf.IMetric;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ResponseOnlineKpiCalculateCreator {

    private static final LoggerWrapper LOG = new LoggerWrapper(ResponseOnlineKpiCalculateCreator.class);

    public ResponseOnlineKpiCalculate create(OnlineKpiCalculatorData okcd) throws OnlineKpiException {
        Configuration configuration = okcd.getConfiguration();
        String finPeriodo = okcd.getFinPeriodo();
        String inicioPeriodo = okcd.getInicioPeriodo();
        String horaReporte = okcd.getHoraReoporte();

        List<ResponseEquipment> equipmentsList = new ArrayList<ResponseEquipment>();
        ResponseEquipmentCreator rec = new ResponseEquipmentCreator();

        SUtilDateNeo utilDateNeo = new SUtilDateNeo();
        Date initDate = utilDateNeo.getDate(okcd.getInicioPeriodo(), horaReporte);
        Date endDate = utilDateNeo.getDate(okcd.getFinPeriodo(), horaReporte);
        IInterval interval = IntervalFactory.create(initDate, endDate);

        // Cuts the period into consecutive one-day intervals, and each interval becomes one data
        // row per equipment.
        IIntervalCutter cutter = new IntervalCutterDefault(interval, TimeMetric.DAY, 1);
        // Two separate metric instances keep the daily and FYTD results apart, since both are
        // calculated on the same data before being read.
        ISsMetric metric = MetricFactory.getMetric(configuration);
        ISsMetric metric1 = MetricFactory.getMetric(configuration);

        List<IInterval> intervalList = cutter.getIntervalList();
        //from YTD
        Date fromFYTD = utilDateNeo.getDate(okcd.getInicioPeriodoFYTD(), horaReporte);
        LOG.info("*****------ Comparando intervalo: " + interval + " con fromFYTD: " + fromFYTD + " ------*****");
        // A period reported to contain the fiscal-year start ends the request with
        // OnlineKpiException before any propagation runs.
        if (interval.containsDoNotIncludeLeftBorder(fromFYTD)) {
            String msg = "Intervalo ingresado por el usuario: " + interval
                    + " se intersecta con fecha de año fiscal"
                    + fromFYTD + ". Seleccionar rango de fecha que no contenga al año fiscal o que no termine en el año fiscal";
            throw new OnlineKpiException(msg);
        }
        // la propagacion parte en el inicio del año fiscal o en el inicio del intervalo, el que sea anterior
        Date initDateYTD = utilDateNeo.getDate(okcd.getInicioPeriodoFYTD(), horaReporte);
        // When the period starts before the fiscal-year start, the period belongs to the previous
        // fiscal year. For example, if the period starts one month before the fiscal-year start,
        // propagation begins at the fiscal-year start one year earlier, and FYTD values are counted
        // from that date.
        if (interval.getFromAsDate().before(fromFYTD)) {
            initDateYTD = interval.getFromAsDate();
            Calendar calendar = Calendar.getInstance();

            LOG.info("Se solicitan datos de año fiscal " + fromFYTD + " con fecha de usuario "
                    + interval.getFromAsDate() + ". Se debe trabajar con el año fiscal anterior");
            calendar.setTime(fromFYTD);
            calendar.add(Calendar.YEAR, -1);
            fromFYTD = calendar.getTime();
            if (fromFYTD.before(initDateYTD)) {
                initDateYTD = fromFYTD;
            }
            LOG.info("Usando fromYTD corregido:" + fromFYTD);
        }

        // This window covers both the daily intervals and every FYTD window, so one propagation
        // per chain serves all metrics.
        IInterval intervalPropagationData = IntervalFactory.create(initDateYTD, endDate);
        for (ChainPropagationData data : getChainPropagationData(okcd.getChainList(), okcd.getConfiguration(), intervalPropagationData)) {
            Chain chain = data.getChain();
            for (IMesNode node : data.getNodes()) {
                // ChainPropagationData already keeps only leaves, so a non-leaf here stops the
                // whole request with a RuntimeException.
                if (!node.isLeaf()) {
                    throw new RuntimeException("El nodo no corresponde a un equipo: " + node.getNickname());
                }
                // The equipment name comes from the dictionary by nickname and is null when there
                // is no entry.
                String sapName = okcd.getDiccionario().get(node.getNickname());
                LOG.debug(node.getNickname() + "->" + sapName);
                // The impact map is chosen per chain by its root subsystem nickname. A missing
                // entry gives null, which the data creator logs and treats as zero process
                // downtime.
                Map<String, String> mapSsImpact = okcd.getMapChainSsImpact().get(data.getChain().getRootSubsystem().getNickname());
                // Equipment with no failures in the propagation window is left out of the
                // response.
                if (!data.getProcessor().getMap().get(node).getFailures().isEmpty()) {
                    equipmentsList.add(rec.create(chain, mapSsImpact, sapName, node, (IMetric) metric, data.getProcessor(),
                            intervalList, (IMetric) metric1, fromFYTD));
                }
            }
        }

        // An empty result is treated as an error instead of being returned.
        if (equipmentsList.isEmpty()) {
            String msg = "Plantas sin datos para periodo de analisis: " + interval;
            throw new OnlineKpiException(msg);
        }

        ResponseOnlineKpiCalculate rokc = new ResponseOnlineKpiCalculate();
        rokc.setEquipments(equipmentsList);
        rokc.setFinPeriodo(finPeriodo);
        rokc.setInicioPeriodo(inicioPeriodo);
        return rokc;

    }

    private Iterable<ChainPropagationData> getChainPropagationData(List<Chain> chainList, Configuration conf, IInterval interval) {
        List<ChainPropagationData> list = new ArrayList<ChainPropagationData>();
        for (Chain chain : chainList) {
            list.add(new ChainPropagationData(chain, conf, interval));
        }
        return list;
    }
}
