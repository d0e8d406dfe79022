/*
 * Computes the performance KPI for one reporting period and stores one JSON array per subsystem.
 * The public create method reads the report entity, propagator, configuration, plant, root
 * subsystem and JSON configuration from the shared service data. createMap then works out from
 * that JSON which subsystems to compute, and createProdMap loads the plant's daily accumulated
 * production for the whole interval in a single query. BuilderRendimientoDiarioMap turns all of
 * this into a map from subsystem to JSON array builder, and PersistenceServiceRendimiento stores
 * it under the Metricas row looked up by the metric code. The period services below differ only in
 * the intervals and metric code they pass in.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.ctrl;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.services.rendimiento.ServiceRendimientoConf;
import cl.cgs.engine.ejb.local.services.rendimiento.builder.BuilderDailyAccumProductionMap;
import cl.cgs.engine.ejb.local.services.rendimiento.builder.BuilderDataIntervalRendimientoList;
import cl.cgs.engine.ejb.local.services.rendimiento.builder.BuilderRendimientoDiarioMap;
import cl.cgs.engine.ejb.local.services.rendimiento.data.DataIntervalRendimiento;
import cl.cgs.engine.ejb.local.services.rendimiento.data.DataRendimiento;
import cl.cgs.engine.ejb.local.services.rendimiento.exceptions.ServiceRendimientoConfException;
import cl.cgs.engine.ejb.local.services.rendimiento.persistence.PersistenceServiceRendimiento;
import cl.cgs.engine.ejb.util.SutilSubsystem;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportRendimiento;
import cl.cgs.engine.jpa.RmdProduccionAcumuladaDiaria;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.dao.RmdProduccionAcumuladaDiariaDao;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;

/**
 * Stateless bean: apart from the injected DAOs and the logger it keeps no state between calls, so
 * everything a run needs arrives through the arguments of create.
 */
@Stateless
public class CtrlServiceRendimiento {

    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Injected by the container and used only by getProduction to read the daily accumulated
     * production rows.
     */
    @EJB RmdProduccionAcumuladaDiariaDao produccionAcumuladaDiariaDao; 
    /**
     * Used once, at the end of create, to store the finished map.
     */
    @EJB PersistenceServiceRendimiento persistenceServiceRendimiento; 
    /**
     * Used only to resolve the caller's metric code into its Metricas row.
     */
    @EJB MetricasDao metricasDao ;

    /**
     *
     * @param intervalListForGetProduction lista de intervalos calculados para
     * producción
     * @param interval intervalo por el cual se hará el cálculo
     * @param intervalList lista de intervalos
     * @param data datos compartidos por todos los servicios
     * @param metricCode código para la métrica de duración del intervalo
     * @throws ServiceRendimientoConfException si hay inconsultencias en el
     * json de configuración
     * @throws SutilException si ocurre un error al crear la lista de
     * subsistemas
     */
    public void create(
            List<IInterval> intervalListForGetProduction,IInterval interval
            , List<IInterval> intervalList, AutomatedReportsBeanServiceData 
            data, String metricCode
    ) throws ServiceRendimientoConfException, SutilException {

        LOG.info("Creando KPI rendimiento: " + metricCode);

        // Without a ReportRendimiento entity the results have nothing to attach to. The method
        // returns here, before any query or computation, and the caller gets no exception.
        ReportRendimiento reportRendimiento = data.getReportRendimiento();
        if (reportRendimiento == null) {
            LOG.error("No existe una entidad ReportRendimiento asociada. No se "
                    + "puede generar el reporte");
            return;
        }

        ISsPropagator propagator = data.getPropagator();
        
        Configuration configuration = data.getConfiguration(); 
        
        Subsystem ssRoot = data.getChain().getRootSubsystem(); 

        Plantas planta = data.getPlanta();
        
        int idPlanta = planta.getIdPlanta();

        JsonObject rendimientoConf = data.getRendimientoConf();
        
        // metricCode is the code of one of the Metrica constants chosen by the calling service;
        // for example, the daily service passes Metrica.day's code. The row is fetched here but is
        // used only when persisting.
        Metricas metrica = metricasDao.findMetricasByCode(metricCode);
        
        // ServiceRendimientoConfException (bad JSON configuration or no subsystems to compute) and
        // SutilException from createMap propagate to the caller, so nothing is persisted in those
        // cases.
        Map<Subsystem, JsonArrayBuilder> rendMap = createMap(
                propagator, configuration, interval, intervalList, ssRoot, 
                idPlanta, rendimientoConf, intervalListForGetProduction);

        // An empty map means no subsystem produced a result. This case only logs a warning and
        // returns normally, instead of persisting an empty report.
        if (rendMap.size() == 0) {
            String msg = "No existe rendimeinto a persistir";
            LOG.warn(msg);
            return;
        }
        
        persistenceServiceRendimiento.persist(rendMap, metrica, reportRendimiento); 

        LOG.info("Rendimiento creado exitosamente");
    }

    /**
     * Crea el map de rendimiento por subsistema a partir del {@code ssRoot}
     * @param configuration la configuración para instanciar la métrica
     * adecuada
     * @param interval el intervalo por el cual se calculará el rendimiento
     * @param intervalList lista de intervalos
     * @param ssRoot el subsistema raíz
     * @param idPlanta id de la planta de la cual se obtendrán las producciones 
     * acumuladas diarias
     * @param intervalListForGetProduction lista de intervalos calculados para
     * producción
     * @param rendimientoConf JsonObject de configuración
     *
     * @return map con el rendimiento de cada subsistema
     * @throws ServiceRendimientoConfException si existen inconsultencia en el
     * JsonObject de configuración o la lista de subsistemas es vacía
     * @throws cl.cgs.engine.ejb.util.exception.SutilException excepcion al
     * crear la lista de subsistemas
     */
    protected Map<Subsystem, JsonArrayBuilder> createMap(
            ISsPropagator propagator, Configuration configuration , 
            IInterval interval, List<IInterval> intervalList, Subsystem ssRoot
            , int idPlanta, JsonObject rendimientoConf
            , List<IInterval> intervalListForGetProduction
    ) throws ServiceRendimientoConfException, SutilException {

        // Parses the JSON configuration in the context of the root subsystem's nickname; any
        // inconsistency in it surfaces here as ServiceRendimientoConfException.
        ServiceRendimientoConf srvRendConf = new ServiceRendimientoConf(
                ssRoot.getNickname(), rendimientoConf);

        SutilSubsystem sutilSubsystem = new SutilSubsystem();

        // The subsystems to compute are those reachable from ssRoot whose nicknames are keys of
        // getNickUsageSrc in the parsed configuration.
        List<Subsystem> ssList = sutilSubsystem.createSsList(ssRoot, 
                srvRendConf.getRendimientoConf().getNickUsageSrc().keySet());

        // Here an empty subsystem list is treated as a configuration error and thrown. By
        // contrast, create only warns when the result map is empty.
        if (ssList.isEmpty()) {

            LOG.warn("La lista de elementos/subsistemas para calcular es "
                    + "vacía, no se puede realizar el cálculo");
            
            throw new ServiceRendimientoConfException(
                    "La lista de elementos/subsistemas para calcular es "
                    + "vacía, no se puede realizar el cálculo");
        }

        DataRendimiento dataRendimiento = createDataRendimiento(
                propagator, configuration, intervalListForGetProduction, 
                srvRendConf, interval
                , idPlanta, ssRoot, ssList, intervalList); 

        Map<Subsystem, JsonArrayBuilder> rendMap
                = BuilderRendimientoDiarioMap.build(dataRendimiento);
        
        return rendMap;
    }

    /**
     * Crea el objeto con toda la data para el KPI de rendimiento
     * @return data para el KPI de rendiemiento
     */
    private DataRendimiento createDataRendimiento(
            ISsPropagator propagator, Configuration configuration
            , List<IInterval> intervalListForGetProduction
            , ServiceRendimientoConf srvRendConf, IInterval interval
            , int idPlanta
            , Subsystem ssRoot
            , List<Subsystem> ssList, List<IInterval> intervalList
    ) throws ServiceRendimientoConfException {

        // Production is queried once for the whole interval and grouped by subsystem. Slicing it
        // into sub-intervals happens afterwards, in BuilderDataIntervalRendimientoList, using
        // intervalListForGetProduction.
        Map<Subsystem, Map<String, Double>> prodMap
                = createProdMap(interval, idPlanta, ssRoot); 

        List<DataIntervalRendimiento> dataIntervalRendimientosList
                = BuilderDataIntervalRendimientoList.build(
                        ssList, intervalListForGetProduction, prodMap);
        
        // The metric implementation is chosen by MetricFactory from the configuration, not from
        // the metric code passed to create.
        ISsMetric metric = MetricFactory.getMetric(configuration) ;

        // The builder receives two interval lists: the production slices, already folded into
        // dataIntervalRendimientosList, and intervalList, the intervals the report is built over.
        return new DataRendimiento.DataRendimientoBuilder(
                metric,propagator, dataIntervalRendimientosList, 
                intervalList, ssList, srvRendConf, ssRoot)
                .build();
    }

    /**
     * Crea un map con la producción acumulada diaria de cada subsistema
     * @return Map con la producción acumulada diaria de cada subsistema
     */
    private Map<Subsystem, Map<String, Double>> createProdMap(
            IInterval interval, int idPlanta, Subsystem ssRoot
    ) {

        // Both bounds come from the full interval, so a single database call covers the whole
        // reporting period.
        Date fromAsDate = interval.getFromAsDate(); 
        
        Date toAsDate = interval.getToAsDate();
        
        List<RmdProduccionAcumuladaDiaria> productions = getProduction(
                idPlanta
                , fromAsDate, toAsDate); 
        
        // Groups the rows by subsystem under ssRoot, giving each subsystem its own map of String
        // keys to Double values.
        Map<Subsystem, Map<String, Double>> prodMap = BuilderDailyAccumProductionMap
                .build(ssRoot, productions);
        
        return prodMap;
    }

    /**
     * Obtiene la producción diaria para el intervalo  {@code fromDateTime},
     * {@code toDateTime}
     *
     * @param idPlanta id de la planta asociada
     * @param fromDateTime fecha inicio para buscar las producción diaria
     * @param toDateTime fecha fin para buscar las producción diaria
     * @return producción diaria para el intervalo {@code fromDateTime},
     * {@code toDateTime}
     */
    protected List<RmdProduccionAcumuladaDiaria> getProduction(
            int idPlanta, Date fromDateTime
            , Date toDateTime) {

        List<RmdProduccionAcumuladaDiaria> productions
                = produccionAcumuladaDiariaDao.getProduction(idPlanta, 
                        fromDateTime, toDateTime);

        // No production is not an error. The warning records the plant and period, and the empty
        // list is still returned, so the builders run with no production data.
        if (productions.size() == 0) {
            String msg = "No existen producciones acumuladas diarias para la "
                    + "planta con id: " + idPlanta + " para el período: "
                    + fromDateTime + " - " + toDateTime;
            LOG.warn(msg);
        }
        return productions;
    }
}
