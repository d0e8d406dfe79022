/*
 * Shared engine for Rendimiento reports. create validates the plant configuration and trims the
 * cutter's intervals. Then, for each subsystem with a configured usage source, it loads daily
 * production over the report span, sums it per date with buildProdMap and asks the given
 * IServiceRendimiento for a JSON array. persist writes one IndicatorRendimiento per subsystem
 * nickname, attached to a report that must already be on data, for example from setReport.
 * calculateRendimiento here is a multi-day variant that splits each interval into days and sums
 * production and usage time over them.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.legacy;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ServerConfigTree;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceDataException;
import cl.cgs.engine.ejb.local.services.rendimiento.ServiceRendimientoConf;
import cl.cgs.engine.ejb.local.services.rendimiento.exceptions.ServiceRendimientoConfException;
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
import java.util.Calendar;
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

/**
 * This is a stateless session bean used to create the metric Rendimiento with
 * specified interval cuts.
 *
 */
@Stateless
public class ServiceRendimientoLegacy {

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
     * Use the information contained in the AutomatedReportsBeanServiceData
     * to persist a ReportRendimiento instance.
     * @param data the data
     */
    public void setReport(AutomatedReportsBeanServiceData data) {
        ReportRendimiento reportRendimiento = new ReportRendimiento();
        reportRendimiento.setAutomatico(data.isIsAutomatic());
        reportRendimiento.setDesde(data.getIntv().getFromAsDate());
        reportRendimiento.setGeneratedDate(new Date());
        reportRendimiento.setHasta(data.getIntv().getToAsDate());
        reportRendimiento.setHistoricoConsolidado(false);
        
        // Both the fiscal-year check and the chain id are applied before persist, so the stored
        // row carries them.
        utilitiesBean.checkFiscalYearForReports(reportRendimiento, data.getPlanta());
        reportRendimiento.setIdChain(data.getPlanta().getIdChain());        
        reportRendimientoDao.persist(reportRendimiento);

        // Later steps read the report from data, so the entity and its id must be stored here
        // before indicators are persisted against it.
        data.setReportRendimiento(reportRendimiento);
        data.setIdReportRendimiento(reportRendimiento.getId());

    }

    /**
     * Create the Rendimiento metric with the given implementation of the 
     * IServiceRendimiento interface.
     * @param service the service implementation
     * @param intervalCutter the interval cutter
     * @param data the AutomatedReportsBeanServiceData with the data to calculate 
     * the metric
     *
     * @return a Map with the String Nickname as key and the JsonArray with 
     * the data of the generated metric of each subsystem.
     * @throws ServiceRendimientoConfException In case there is no 
     * configuration for the metric
     * @throws cl.cgs.engine.ejb.local.services.exceptions.ServiceDataException
     */
    public Map<String, JsonArray> create(IServiceRendimiento service, IntervalCutterDefault intervalCutter,
            AutomatedReportsBeanServiceData data) throws ServiceRendimientoConfException, ServiceDataException {

        // A missing configuration aborts with an exception, while an empty interval list below
        // returns an empty map instead.
        JsonObject rendimientoConf = data.getRendimientoConf();
        Plantas planta = data.getPlanta();
        if (rendimientoConf == null) {
            throw new ServiceRendimientoConfException("No se puede calcular Rendimiento. "
                    + "No existe configuración de rendimiento para: " + planta.getNickname());
        }

        List<IInterval> intervalList = intervalCutter.getIntervalList();
        Map<String, JsonArray> rendimientoMap = new HashMap<>();
        // With no intervals there are no results; the empty map reaches persist, which then writes
        // nothing.
        if (intervalList.isEmpty()) {
            LOG.warn("No existen intervalos para calcular la métrica: " + intervalCutter.getTimeMetric().getName());
            return rendimientoMap;
        }

        // Trimming depends on the cutter. For single-day DAY cuts with more than one interval, the
        // last interval is dropped, so 8 intervals become 7.
        if (intervalCutter.getTimeMetric() == TimeMetric.DAY
                && intervalCutter.getMetricsByPeriod() == 1
                && intervalList.size() > 1) {
            // subList gives a view backed by the cutter's list that ends before its last element.
            intervalList = intervalCutter.getIntervalList().subList(0, intervalList.size() - 1);
        } else if (intervalCutter.getTimeMetric() != TimeMetric.WEEK) {
            // Remover 1 día del final del último intervalo
            int position = intervalList.size() - 1;
            // Every other cut except WEEK, including a single-interval single-day DAY cut, keeps
            // all intervals but moves the last one's end back one day, so an end on day 10 becomes
            // day 9. The interval object is changed in place and set back at the same index.
            IInterval interval = intervalList.get(position);
            Date toAsDate = interval.getToAsDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(toAsDate);
            calendar.add(Calendar.DATE, -1);
            Date to = calendar.getTime();
            interval.setToAsDate(to);
            intervalList.set(position, interval);
        }

        // By default the production query is bounded by the first and last trimmed intervals;
        // single-day DAY cuts use the cutter's full interval for both bounds instead.
        IInterval firstInterval = intervalList.get(0);
        IInterval lastInterval = intervalList.get(intervalList.size() - 1);
        if (intervalCutter.getTimeMetric() == TimeMetric.DAY
                && intervalCutter.getMetricsByPeriod() == 1) {
            IInterval fullInterval = intervalCutter.getFullInterval();
            firstInterval = fullInterval;
            lastInterval = fullInterval;
        }
        
        int idPlanta = planta.getIdPlanta();
        List<Subsystem> ssFiltred = data.getSsFiltred();

        // Sin filtro se usan todos los Subsystem
        if (ssFiltred.isEmpty()) {
            ssFiltred = data.getSsList();
        }

        // Humidity is read once per plant and applied to every subsystem.
        ServiceRendimientoConf serviceRendimientoConf = new ServiceRendimientoConf(planta.getNickname(), rendimientoConf);
        double humedadRendimiento = serviceRendimientoConf.getHumedad();

        ISsPropagator propagator = data.getPropagator();

        // Métrica según la configuración
        ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());
        //Calcular rendimiento para todos los Subsystem
        for (Subsystem ss : ssFiltred) {
            // Subsystems with no usage-source nickname in the configuration are skipped and do not
            // appear in the returned map.
            String nickUsageSrc = serviceRendimientoConf.getNickUsageSrc(ss.getNickname());
            if (nickUsageSrc == null) {
                continue;
            }
            // The same metric and propagator instances are reused for every subsystem, so each
            // calculate must be followed at once by reading its result.
            Subsystem ssUsageSrc = data.ssByNick(nickUsageSrc);
            List<String> productionSrc = serviceRendimientoConf.getProductionSrc(ss.getNickname());
            // Production rows for all of this subsystem's configured sources are fetched together
            // for the whole span and merged per date next.
            List<RmdProduccionAcumuladaDiaria> production = rmdProduccionAcumuladaDiariaDao.getProduction(idPlanta, productionSrc, firstInterval.getFromAsDate(), lastInterval.getToAsDate());

            Map<Date, Double> prodMap = buildProdMap(production);

            // Calcular rendimiento para solo este Subsystem con los datos del requerimiento
            JsonArray rendimiento = service.calculateRendimiento(ss, ssUsageSrc,
                    prodMap, intervalList, humedadRendimiento,
                    metric, propagator);

            // A later subsystem with the same nickname would replace the earlier entry.
            rendimientoMap.put(ss.getNickname(), rendimiento);
        }

        return rendimientoMap;
    }

    /**
     * Build a map with the production of each day from specified list of
     * RmdProduccionAcumuladaDiaria entities getting the accumulated production
     * of those entities.
     *
     * @param production the list of production metrics
     * @return the Map with the production with the date as a key and the sum of
     * the value of the acummulated production metrics for that date as a value
     */
    private Map<Date, Double> buildProdMap(List<RmdProduccionAcumuladaDiaria> production) {

        // A TreeMap keeps dates in ascending order.
        Map<Date, Double> prodMap = new TreeMap<>();
        for (RmdProduccionAcumuladaDiaria rmdProduccionAcumuladaDiaria : production) {
            Date dateShift = rmdProduccionAcumuladaDiaria.getDateShift();
            Double value = rmdProduccionAcumuladaDiaria.getValue();
            // Rows that share a date, such as rows from two sources, are summed: 10.0 and 5.0 on
            // one day give 15.0.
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
     * Persist the IndicatorRendimiento instance for the specified data
     *
     * @param rendimiento The map with the subsystem nickname as a key and
     * the JsonArray with its rendimiento as value
     * @param metrica the metric
     * @param reportRendimiento the report
     */
    public void persist(Map<String, JsonArray> rendimiento, Metricas metrica,
            ReportRendimiento reportRendimiento) {
        // Writes one IndicatorRendimiento per subsystem, holding the JSON array as text and linked
        // to both the metric and the report; an empty map writes nothing.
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

    /**
     * Create a JsonArray object with the result of the Rendimiento metric
     * calculation. Production and usage time are summed day by day over
     * each interval.
     *
     * Rendimiento = (1 - humedad) * produccion / usageTime
     *
     * @param ss the Subsystem whose Rendimiento will be calculated
     * @param ssUsage the Subsystem to calculate TMP
     * @param prodMap The production for the usage time
     * @param intervalList the List of intervals to calculate Rendimiento
     * @param humedadRendimiento the humidity of the solid to make the
     * correction on rendimiento
     * @param metric the ISsMetric object to calculate the metric
     * @param propagator the ISsPropagator object to calculate the metric
     * @return The JsonArray with the result
     */
    public JsonArray calculateRendimiento(Subsystem ss, Subsystem ssUsage,
            Map<Date, Double> prodMap, List<IInterval> intervalList,
            double humedadRendimiento, ISsMetric metric, ISsPropagator propagator) {

        // The formatter to format date
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        // rendimiento = (1 - humedad) * produccion / usageTime

        // Production is summed per calendar day, so each day takes the value of its own date.
        Map<String, Double> prodByDay = new HashMap<>();
        for (Map.Entry<Date, Double> prodEntry : prodMap.entrySet()) {
            String day = formatter.format(prodEntry.getKey());
            Double prev = prodByDay.get(day);
            prodByDay.put(day, prev == null ? prodEntry.getValue() : prev + prodEntry.getValue());
        }

        JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
        for (IInterval interval : intervalList) {

            // Each interval is split into one-day pieces so that usage time and production can be
            // summed day by day.
            IntervalCutterDefault icDay = new IntervalCutterDefault(interval, TimeMetric.DAY, 1);
            List<IInterval> intervalListDay = icDay.getIntervalList();

            double usageTime = 0.0;
            double produccion = 0.0;
            for (IInterval iIntervalDay : intervalListDay) {
                // Compares the production count with this interval's day count only. If it is
                // smaller, the whole subsystem result becomes an empty array, even for intervals
                // already added.
                if (prodMap.size() < intervalListDay.size()) {
                    LOG.warn("Para el elemento: " + ss.getNickname()
                            + ", el largo del intervalo en días (" + intervalListDay.size()
                            + ") es mayor que el largo de las producciones diarias ("
                            + prodMap.size() + ")");
                    return Json.createArrayBuilder().build();
                }

                // A day without production for its own date also discards everything built so far.
                Double prodDay = prodByDay.get(formatter.format(iIntervalDay.getFromAsDate()));
                if (prodDay == null) {
                    LOG.warn("Para el elemento: " + ss.getNickname()
                            + ", para el intervalo: " + iIntervalDay.toString()
                            + " no existe producción. No se puede realizar el cálculo");
                    return Json.createArrayBuilder().build();
                }

                // calculate must come before get, because UsageTime is read from the metric's
                // state for this day.
                metric.calculate(propagator, ssUsage, iIntervalDay);
                usageTime += metric.get(UsageTime.getInstance());

                produccion += prodDay;

            }

            // Zero production also short-circuits to 0.0, which is what the formula would give
            // anyway when usage time is positive.
            double rendimiento;
            // A zero usage time would give a non-finite value that cannot be written to JSON
            if (produccion == 0.0 || usageTime == 0.0) {
                rendimiento = 0.0;
            } else {
                // Example: humedad 0.1, summed produccion 900 and usageTime 20 give 0.9 * 45 =
                // 40.5.
                rendimiento = (1 - humedadRendimiento) * (produccion / usageTime);
            }

            JsonObjectBuilder objectBuilder = Json.createObjectBuilder();

            // The dates are those of the whole interval, not of its days, so one object is emitted
            // per interval.
            objectBuilder.add("f", formatter.format(interval.getFromAsDate()));
            objectBuilder.add("t", formatter.format(interval.getToAsDate()));
            objectBuilder.add("r", rendimiento);
            arrayBuilder.add(objectBuilder);
        }
        return arrayBuilder.build();

    }

}
