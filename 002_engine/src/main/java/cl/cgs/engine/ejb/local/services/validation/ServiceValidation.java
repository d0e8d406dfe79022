/*
 * Stores a plant's usage and MTBF indicators as a JSON snapshot and later checks that snapshot
 * against a fresh calculation. persist computes the indicators for the request's interval and
 * writes them, with the period and report hour, into the IndicatorValidation record for the plant
 * and the current generation date. validate, run on a later day, loads the previous day's record,
 * rebuilds the same period from its stored dates and report hour, and recomputes the indicators.
 * It then marks the record true or false by comparing the two JSON texts. Both public methods are
 * asynchronous, so callers get no result or exception back.
 */
package cl.cgs.engine.ejb.local.services.validation;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.jpa.IndicatorValidation;
import cl.cgs.engine.jpa.controller.dao.IndicatorValidationDao;
import cl.cgs.engine.jpa.controller.dao.exeptions.DaoException;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.indicator.Mtbf;
import cl.cgs.rmes.historicCore.indicator.Usage;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;

@Stateless
public class ServiceValidation {

    private static final LoggerWrapper LOG = new LoggerProcessTracker();

    @EJB
    private IndicatorValidationDao indicatorValidationDao;
    
    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;    

    @Asynchronous
    public void validate(AutomatedReportsBeanServiceData data) {

        try {
            // Now minus one calendar day with the current time of day kept; the DAO receives this
            // instant together with the plant id.
            Calendar calendar = createYesterdayCalendar();
            Date time = calendar.getTime();
            IndicatorValidation iv = indicatorValidationDao.findByFechaGeneracionAndPlant(time, data.getPlanta().getIdPlanta());
            if (iv == null) {
                LOG.warn("Sin datos del día anterior para validar");
                return;
            }
            
            Date fechaInicio = iv.getFechaInicio();
            Date fechaTermino = iv.getFechaTermino();
            String horaReporte = iv.getHoraReporte();
            
            String datos = iv.getDatos();
            // A datos value that is not a JSON object makes readObject throw an unchecked
            // exception, which the DaoException catch does not handle.
            JsonReader reader = Json.createReader(new StringReader(datos));
            JsonObject jObj = reader.readObject();
            
            fechaInicio = DateUtilities.setHour(fechaInicio, horaReporte);
            fechaTermino = DateUtilities.setHour(fechaTermino, horaReporte);
            
            // Recompute the indicators for the stored period and compare with the persisted ones
            JsonObject expected = buildJsonObject(data, IntervalFactory.create(fechaInicio, fechaTermino));
            
            // The comparison is on the serialized text, so it passes only when key order and
            // number formatting match exactly, e.g. {"usage":0.5,"mtbf":12.0} against the same two
            // values in the same order; a change in any digit marks the record false.
            if(expected.toString().equals(jObj.toString())){
                iv.setEstado(Boolean.TRUE);
            }else{
                LOG.warn("Valor obtenido en calculo actual: " + expected.toString() + " , Valor obtenido desde base de datos: " + jObj.toString());
                iv.setEstado(Boolean.FALSE);
            }
            // The record is written back in both branches, so estado holds the outcome of the
            // latest validation run.
            fcRmesEngineJpaControllerLocal.merge(iv);
        } catch (DaoException ex) {
            LOG.error(ex);
        }
    }

    @Asynchronous
    public void persist(AutomatedReportsBeanServiceData data) {

        // The interval comes from the request itself, unlike validate, which rebuilds it from the
        // stored record.
        IInterval interval = data.getIntv();

        JsonObject jObject = buildJsonObject(data, interval);
        persist(data, jObject, interval);

    }

    private void persist(AutomatedReportsBeanServiceData data, JsonObject jObject, IInterval interval) {

        IndicatorValidation iv = null;
        try {
            // Looks up the record for this plant and the current instant; when one is found, all
            // its fields below are overwritten rather than a second record being added.
            iv = indicatorValidationDao.findByFechaGeneracionAndPlant(new Date(), data.getPlanta().getIdPlanta());
        } catch (DaoException ex) {
            LOG.error(ex);
            return;
        }

        // If the lookup found no record for this plant and instant, a new record is created.
        if (iv == null) {
            iv = new IndicatorValidation();
        }

        iv.setDatos(jObject.toString());
        // Every fresh snapshot starts as valid; only a later validate can set it to false.
        iv.setEstado(Boolean.TRUE);
        iv.setFechaGeneracion(new Date());
        iv.setFechaInicio(interval.getFromAsDate());
        iv.setFechaTermino(interval.getToAsDate());
        iv.setHoraReporte(data.getPlanta().getHoraReporte());
        iv.setIdPlanta(data.getPlanta().getIdPlanta());
        iv.setIdReporte(data.getReports().getIdReport());
        
        fcRmesEngineJpaControllerLocal.merge(iv);
    }

    /**
     * The metric chosen by the request's configuration is calculated over the chain's root
     * subsystem for the given interval, and only usage and MTBF are read back. The builder's
     * add(String, double) rejects NaN and infinite values with NumberFormatException, so such a
     * metric result ends the asynchronous call with an exception.
     */
    private JsonObject buildJsonObject(AutomatedReportsBeanServiceData data, IInterval interval) {
        ISsPropagator propagator = data.getPropagator();

        ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());
        Chain chain = data.getChain();

        Subsystem rootSubsystem = chain.getRootSubsystem();
        metric.calculate(propagator, rootSubsystem, interval);

        double usage = metric.get(Usage.getInstance());
        double mtbf = metric.get(Mtbf.getInstance());

        JsonObjectBuilder ob = Json.createObjectBuilder();
        ob.add("usage", usage);
        ob.add("mtbf", mtbf);
        
        JsonObject jObject = ob.build();

        return jObject;
    }

    /**
     * Keeps the time of day and crosses month and year boundaries: on the 1st of March at 10:15 it
     * gives the last day of February at 10:15.
     */
    private Calendar createYesterdayCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -1);
        return calendar;
    }
}
