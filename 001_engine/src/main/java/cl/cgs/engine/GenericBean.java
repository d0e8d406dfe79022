/*
 * Stateless session bean that turns plant chain data into reliability indicator results. Each
 * calculation entry point takes a Chain, an IIntervalCutter and an ISsPropagator. It asks
 * CalculatorFactory for a calculator by name, runs it once to get a PluginCalculatorPeriodData,
 * then walks every subsystem against the ordered indicators and intervals to read one value per
 * interval. The JSON methods copy those values, with interval dates, into response objects. The
 * historic methods build Indicators entities and store them through the JPA controller, either as
 * a new batch or by appending to stored comma-separated value strings.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.AUUERAC;
import cl.cgs.engine.json.DisponibilidadSistemica;
import cl.cgs.engine.json.HistoricJson;
import cl.cgs.engine.json.HistoricSubsystems;
import cl.cgs.engine.json.IndicatorsJson;
import cl.cgs.engine.json.IndicatorsMeanTimes;
import cl.cgs.engine.json.MTListRAC;
import cl.cgs.engine.json.MeanTimesRAC;
import cl.cgs.engine.json.SubsystemsJson;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.interfaces.CalculatorFactory;
import cl.cgs.rmes.calculators.interfaces.ICalculatorInterface;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.indicator.CpCount;
import cl.cgs.rmes.historicCore.indicator.CpTime;
import cl.cgs.rmes.historicCore.indicator.DaabCount;
import cl.cgs.rmes.historicCore.indicator.DaabTime;
import cl.cgs.rmes.historicCore.indicator.DaarCount;
import cl.cgs.rmes.historicCore.indicator.DaarTime;
import cl.cgs.rmes.historicCore.indicator.DceCount;
import cl.cgs.rmes.historicCore.indicator.DceTime;
import cl.cgs.rmes.historicCore.indicator.DdlCount;
import cl.cgs.rmes.historicCore.indicator.DdlTime;
import cl.cgs.rmes.historicCore.indicator.DoCount;
import cl.cgs.rmes.historicCore.indicator.DoTime;
import cl.cgs.rmes.historicCore.indicator.DonpCount;
import cl.cgs.rmes.historicCore.indicator.DonpTime;
import cl.cgs.rmes.historicCore.indicator.EffCount;
import cl.cgs.rmes.historicCore.indicator.EffTime;
import cl.cgs.rmes.historicCore.indicator.McCount;
import cl.cgs.rmes.historicCore.indicator.McTime;
import cl.cgs.rmes.historicCore.indicator.McaCount;
import cl.cgs.rmes.historicCore.indicator.McaTime;
import cl.cgs.rmes.historicCore.indicator.McctrlCount;
import cl.cgs.rmes.historicCore.indicator.McctrlTime;
import cl.cgs.rmes.historicCore.indicator.MceCount;
import cl.cgs.rmes.historicCore.indicator.MceTime;
import cl.cgs.rmes.historicCore.indicator.McgCount;
import cl.cgs.rmes.historicCore.indicator.McgTime;
import cl.cgs.rmes.historicCore.indicator.MchCount;
import cl.cgs.rmes.historicCore.indicator.MchTime;
import cl.cgs.rmes.historicCore.indicator.MciCount;
import cl.cgs.rmes.historicCore.indicator.MciTime;
import cl.cgs.rmes.historicCore.indicator.MclCount;
import cl.cgs.rmes.historicCore.indicator.MclTime;
import cl.cgs.rmes.historicCore.indicator.McmCount;
import cl.cgs.rmes.historicCore.indicator.McmTime;
import cl.cgs.rmes.historicCore.indicator.McrCount;
import cl.cgs.rmes.historicCore.indicator.McrTime;
import cl.cgs.rmes.historicCore.indicator.McrfCount;
import cl.cgs.rmes.historicCore.indicator.McrfTime;
import cl.cgs.rmes.historicCore.indicator.McvCount;
import cl.cgs.rmes.historicCore.indicator.McvTime;
import cl.cgs.rmes.historicCore.indicator.MoCount;
import cl.cgs.rmes.historicCore.indicator.MoTime;
import cl.cgs.rmes.historicCore.indicator.MpCount;
import cl.cgs.rmes.historicCore.indicator.MpTime;
import cl.cgs.rmes.historicCore.indicator.MpcCount;
import cl.cgs.rmes.historicCore.indicator.MpcTime;
import cl.cgs.rmes.historicCore.indicator.MpoCount;
import cl.cgs.rmes.historicCore.indicator.MpoTime;
import cl.cgs.rmes.historicCore.indicator.OnpCount;
import cl.cgs.rmes.historicCore.indicator.OnpTime;
import cl.cgs.rmes.historicCore.indicator.PppCount;
import cl.cgs.rmes.historicCore.indicator.PppTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodManager;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.server.GenericBeanHistoricCalculator;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

/**
 * Session Bean implementation class GenericBean
 */
@Stateless
@LocalBean
public class GenericBean
{

    /**
     * Class-wide logger shared by every bean instance; used for the indicator-name tracing and for
     * progress messages in the historic methods.
     */
    private final static transient ILogger LOG = new LoggerWrapper(GenericBean.class);

    private SessionContext context;

    /**
     * Builds the Indicators entities for the historic path; the container injects the bean named
     * here, and setGenericBeanIndicatorsCreator can replace it from the same package.
     */
    @EJB(beanName = "GenericBeanIndicatorsCreatorD4D")
    private IGenericBeanIndicatorsCreator genericBeanIndicatorsCreator;

    /**
     * JPA controller that does all the writing: persistIndicatorBatch3 for new historic batches
     * and merge for appended values.
     */
    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    private EntityManager em;

    /**
     * Default constructor.
     */
    public GenericBean() {
    }


    /**
     * Computes one indicator for every subsystem of the chain and returns, per subsystem, its
     * name, nickname and a single string holding one value per interval. idPlanta, desde, hasta,
     * metricsByPeriod, metric, days and reportName are not read; only the chain, cutter,
     * propagator and name drive the calculation. indicatorName must not be null, because it is
     * upper-cased before the try block and that exception is therefore not wrapped.
     */
    public List<HistoricSubsystems> calculateNewJson(int idPlanta, Date desde, Date hasta, Chain chain, IIntervalCutter icutter, int metricsByPeriod, String metric, Integer days, String reportName, String indicatorName, ISsPropagator propagator) {


        LOG.debug(indicatorName);
        // Upper-casing makes the three known names case-insensitive: "disponibilidad" becomes
        // "DISPONIBILIDAD" and then "Disponibilidad". Any other name, such as "mtbf", stays
        // upper-cased as "MTBF" and reaches the factory in that form.
        indicatorName = indicatorName.toUpperCase();
        LOG.debug(indicatorName);


        if ("UTILIZACION".equals(indicatorName)) {
            indicatorName = "Utilizacion";
            LOG.debug("es utilizacion");
        } else if ("UTILIZACIONEFECTIVA".equals(indicatorName)) {
            LOG.debug("es ue");
            // This accented, spaced form serves both as the factory key and as the name matched
            // against the plugin indicators below, so it needs no later rename.
            indicatorName = "Utilización Efectiva";
        } else if ("DISPONIBILIDAD".equals(indicatorName)) {
            indicatorName = "Disponibilidad";
        }

            // Only subsystems for which the calculator produced an indicator with the requested
            // name are added, so the result can be shorter than the subsystem map, or empty.
            List<HistoricSubsystems> subsystemsList = new ArrayList<HistoricSubsystems>();

        try {

            // Looks the calculator up by the normalized name; any exception from the lookup or
            // from the calculation is caught by the blocks at the end.
            ICalculatorInterface calculator = CalculatorFactory.getCalculator(indicatorName);


            // Runs the whole calculation once; afterwards every value is read back from pluginData
            // by subsystem, indicator and interval, without recalculating.
            PluginCalculatorPeriodData pluginData = calculator.calculate(propagator, chain, icutter);

            List<PluginIndicator> indList = pluginData.getOrdererIndicators();
            // The interval order of this list decides the order of the values in each subsystem's
            // string.
            List<IInterval> intvList = pluginData.getOrdererIntervals();

            // Utilization is requested from the factory as "Utilizacion" but matched against
            // plugin indicator names as "Utilización", so this rename must come after
            // getCalculator and before the loop.
            if (indicatorName.equals("Utilizacion")) {
            indicatorName = "Utilización";
            }
            Map<Subsystem, PluginCalculatorPeriodManager> data = pluginData.getSubsystemToDataMap();
            Set<Map.Entry<Subsystem, PluginCalculatorPeriodManager>> entrySet = data.entrySet();


            // One HistoricSubsystems per subsystem key; the map's own iteration order sets the
            // order of the returned list.
            for (Map.Entry<Subsystem, PluginCalculatorPeriodManager> e : entrySet) {
                Subsystem ss = e.getKey();
                HistoricSubsystems subsJson = new HistoricSubsystems();

                List<Double> indicatorsList = new ArrayList<Double>();
                //testing
                String test = "";

                subsJson.setName(ss.getName());
                subsJson.setnickName(ss.getNickname());



                // Scans for the first indicator whose name equals the normalized name; the break
                // after it means a second indicator with the same name is never read.
                for (int i = 0; i < indList.size(); i++) {
                    PluginIndicator pluginIndicator = indList.get(i);

                    if (pluginIndicator.getName().equals(indicatorName)) {
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                            // Reads the precomputed value for this subsystem, indicator and
                            // interval.
                            double value = pluginData.getValue(ss, pluginIndicator, intv);

                            String.valueOf(value);
                            HistoricJson indicator = new HistoricJson();
                            indicator.setIndicatorValue(value);
                            //testing
                            test = test + value + ",";

                            indicatorsList.add(value);

                        }
                             // The joined string keeps a trailing comma: values 0.5 and 0.75 over
                             // two intervals give "0.5,0.75,", and no intervals give an empty
                             // string.
                             subsJson.setValuesString(test);

                        subsystemsList.add(subsJson);
                        break;
                    }


                }
            }


            return subsystemsList;
        } catch (NoResultException noResult) {
            // The stack trace is printed before wrapping; this catch and the general one below
            // both rethrow as ReportRunTimeException, so callers see a single exception type.
            noResult.printStackTrace();
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }

    }


    /**
     * Metodo para calcular la disponibilidad de los sistemas y equipos.
     *
     * @param idPlanta, id de la planta
     * @param chain, cadena de procesamiento
     * @param icutter, intervalos para generar los indicadores
     * @param metricsByPeriod, segmentación del reporte
     * @param metric, unidad de medida del reporte
     * @param list, lista de sistemas
     * @param listCritical, sistemas que quieren medirse
     * @param propagator, lectura de variables raw para calcular los indicadores
     * @return DisponibilidadSistemica, modelo de objeto para retornar a la API
     */
    public DisponibilidadSistemica calculateAUUEJsonRAC(int idPlanta, Chain chain, IIntervalCutter icutter, int metricsByPeriod, String metric, List<Subsystem> list, List<Equipment> listCritical, ISsPropagator propagator) {

        // Result holder. Its avail list is set only when at least one subsystem from list is
        // found, and its TOP3 list only when one from listCritical is found; with no matches those
        // fields keep whatever DisponibilidadSistemica starts with.
        DisponibilidadSistemica AUUE = new DisponibilidadSistemica();

       // Collects one AUUERAC per subsystem in list; the same list object is handed to AUUE on
       // every match, so later additions also show in the result.
       List<AUUERAC> disponibilidadConf = new ArrayList<AUUERAC>();

       // Collects one AUUERAC per subsystem in listCritical; a subsystem present in both lists
       // gets an entry in each.
       List<AUUERAC> top3Disponibilidad = new ArrayList<AUUERAC>();

        try {


            // The loops below look for both "Disponibilidad" and "Utilización Efectiva" in this
            // calculator's output; a name that is absent leaves the matching list unset on the
            // entry.
            ICalculatorInterface calculator = CalculatorFactory.getCalculator("Disponibilidad");

            PluginCalculatorPeriodData pluginData = calculator.calculate(propagator, chain, icutter);

            List<PluginIndicator> indList = pluginData.getOrdererIndicators();
            List<IInterval> intvList = pluginData.getOrdererIntervals();



            Map<Subsystem, PluginCalculatorPeriodManager> data = pluginData.getSubsystemToDataMap();
            Set<Map.Entry<Subsystem, PluginCalculatorPeriodManager>> entrySet = data.entrySet();


            for (Map.Entry<Subsystem, PluginCalculatorPeriodManager> e : entrySet) {
                Subsystem ss = e.getKey();

                // Membership uses List.contains, so it depends on Subsystem equality between the
                // calculator's map keys and the caller's objects.
                if(list.contains(ss)){
               AUUERAC sysAvail = new AUUERAC();
                List<IndicatorsJson> availList = new ArrayList<IndicatorsJson>();
                List<IndicatorsJson> UEList = new ArrayList<IndicatorsJson>();
                 sysAvail.setName(ss.getName());
                sysAvail.setNickName(ss.getNickname());


                // Unlike the single-indicator methods there is no break here: every indicator is
                // checked, and both branches can fire for the same subsystem.
                for (int i = 0; i < indList.size(); i++) {
                    PluginIndicator pluginIndicator = indList.get(i);

                    if (pluginIndicator.getName().equals("Disponibilidad")) {
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                            double value = pluginData.getValue(ss, pluginIndicator, intv);

                            //format to json the common values for availability-ue, time and interval
                                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                // Interval bounds become day-precision strings in the dd/MM/yyyy
                                // pattern, two-digit day and month then four-digit year; the time
                                // of day is dropped. A new formatter is made locally, so no
                                // SimpleDateFormat instance is shared between calls.
                                String reportDateFrom = df.format(intv.getFromAsDate());
                                String reportDateTo = df.format(intv.getToAsDate());

                                IndicatorsJson indicator = new IndicatorsJson();
                                indicator.setDesde(reportDateFrom);
                                indicator.setHasta(reportDateTo);

                                indicator.setIndicatorValue(value);

                                availList.add(indicator);


                        }
                            //agrego todos los valores en un sistema
                            sysAvail.setAvailList(availList);



                    } else if (pluginIndicator.getName().equals("Utilización Efectiva")) {
                        // Same per-interval conversion as the availability branch, but the entries
                        // go to the effective-utilization list.
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                            double value = pluginData.getValue(ss, pluginIndicator, intv);
                            //format to json the common values for availability-ue, time and interval
                            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                String reportDateFrom = df.format(intv.getFromAsDate());
                                String reportDateTo = df.format(intv.getToAsDate());

                                IndicatorsJson indicator = new IndicatorsJson();
                                indicator.setDesde(reportDateFrom);
                                indicator.setHasta(reportDateTo);

                                indicator.setIndicatorValue(value);

                                UEList.add(indicator);


                        }
                            //agrego todos los valores en un sistema
                            sysAvail.setUEList(UEList);
                    }

                }

                //agrego todos los sistemas con todos sus valores en un vector chain

                disponibilidadConf.add(sysAvail);
                // Re-set on each matching subsystem; it always stores the same disponibilidadConf
                // reference.
                AUUE.setAvail(disponibilidadConf);
                }

        // Second pass for critical equipment. contains compares this subsystem key with each
        // Equipment through equals, so whether a match happens depends on how those objects
        // compare.
        if(listCritical.contains(ss)){
                // Built the same way as the avail entry above, so a subsystem listed in both lists
                // is converted twice, once into each result list.
                AUUERAC top3Avail = new AUUERAC();
                List<IndicatorsJson> availListTOP3 = new ArrayList<IndicatorsJson>();
                List<IndicatorsJson> UEListTOP3 = new ArrayList<IndicatorsJson>();
                top3Avail.setName(ss.getName());
                top3Avail.setNickName(ss.getNickname());

                for (int i = 0; i < indList.size(); i++) {
                    PluginIndicator pluginIndicator = indList.get(i);

                    if (pluginIndicator.getName().equals("Disponibilidad")) {
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                            double value = pluginData.getValue(ss, pluginIndicator, intv);

                                //format to json the common values for availability-ue, time and interval
                                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                String reportDateFrom = df.format(intv.getFromAsDate());
                                String reportDateTo = df.format(intv.getToAsDate());

                                IndicatorsJson indicator = new IndicatorsJson();
                                indicator.setDesde(reportDateFrom);
                                indicator.setHasta(reportDateTo);

                                indicator.setIndicatorValue(value);

                                availListTOP3.add(indicator);


                        }
                            //agrego todos los valores en un sistema
                            top3Avail.setAvailList(availListTOP3);


                    } else if (pluginIndicator.getName().equals("Utilización Efectiva")) {
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                            double value = pluginData.getValue(ss, pluginIndicator, intv);
                                //format to json the common values for availability-ue, time and interval
                                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                String reportDateFrom = df.format(intv.getFromAsDate());
                                String reportDateTo = df.format(intv.getToAsDate());

                                IndicatorsJson indicator = new IndicatorsJson();
                                indicator.setDesde(reportDateFrom);
                                indicator.setHasta(reportDateTo);

                                indicator.setIndicatorValue(value);

                                UEListTOP3.add(indicator);



                        }
                            //agrego todos los valores en un sistema
                            top3Avail.setUEList(UEListTOP3);
                    }

                }

            // Added for every critical subsystem, including one whose indicators matched neither
            // name, in which case its lists stay unset.
            top3Disponibilidad.add(top3Avail);
            AUUE.setAvailUETOP3(top3Disponibilidad);

            }
            }

            // Returned inside the try; a failure partway discards the partly filled result and
            // surfaces only as ReportRunTimeException.
            return AUUE;
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }


    }


    /**
     * Builds mean-time series for the critical equipment only. indicators names the one or two
     * plugin indicators to report: indicators[0] fills firstIndicator and indicators[1], if
     * present, fills secondIndicator. An empty array fails with ArrayIndexOutOfBoundsException
     * once a critical subsystem's indicators are scanned, and the general catch wraps it in
     * ReportRunTimeException. Parameters idPlanta, metricsByPeriod and metric are not read.
     */
    public MeanTimesRAC  meanTimesRAC(int idPlanta, Chain chain, IIntervalCutter icutter, int metricsByPeriod, String metric, List<Equipment> listCritical, String[] indicators, ISsPropagator propagator){

        MeanTimesRAC meanTimes = new MeanTimesRAC();

       // Result list, set on meanTimes only after the try completes, so every normal return
       // carries it, possibly empty.
       List<MTListRAC> top3MeanTimes = new ArrayList<MTListRAC>();

        try {


            // The calculator is always the one registered as "MTBF"; which of its indicators are
            // reported is chosen by the indicators argument.
            ICalculatorInterface calculator = CalculatorFactory.getCalculator("MTBF");

            PluginCalculatorPeriodData pluginData = calculator.calculate(propagator,chain, icutter);


            List<PluginIndicator> indList = pluginData.getOrdererIndicators();
            List<IInterval> intvList = pluginData.getOrdererIntervals();



            Map<Subsystem, PluginCalculatorPeriodManager> data = pluginData.getSubsystemToDataMap();
            Set<Map.Entry<Subsystem, PluginCalculatorPeriodManager>> entrySet = data.entrySet();


            for (Map.Entry<Subsystem, PluginCalculatorPeriodManager> e : entrySet) {
                Subsystem ss = e.getKey();

               // Only critical equipment is reported; the other subsystems the calculator computed
               // are skipped.
               if(listCritical.contains(ss)){
                MTListRAC top3MT = new MTListRAC();
                List<IndicatorsMeanTimes> availListTOP3 = new ArrayList<IndicatorsMeanTimes>();
                List<IndicatorsMeanTimes> UEListTOP3 = new ArrayList<IndicatorsMeanTimes>();
                top3MT.setName(ss.getName());
                top3MT.setNickName(ss.getNickname());

                for (int i = 0; i < indList.size(); i++) {
                    PluginIndicator pluginIndicator = indList.get(i);

                    // An indicator matching indicators[0] never reaches the second check, so if
                    // both entries name the same indicator only firstIndicator is filled.
                    if (pluginIndicator.getName().equals(indicators[0])) {
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                            // newIndicatorMeanTime reads the value, formats the interval bounds
                            // and tags the entry with the indicator's name.
                            IndicatorsMeanTimes indicator = newIndicatorMeanTime(ss, intv, pluginData, pluginIndicator);

                            availListTOP3.add(indicator);


                        }
                            //agrego todos los valores en un sistema
                            top3MT.setFirstIndicator(availListTOP3);


                    } else if (indicators.length>1 && pluginIndicator.getName().equals(indicators[1])) {
                        // The length guard on the else branch lets callers pass a single name
                        // without indicators[1] ever being read.
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                                IndicatorsMeanTimes indicator = newIndicatorMeanTime(ss, intv, pluginData, pluginIndicator);
                                UEListTOP3.add(indicator);
                        }
                            top3MT.setSecondIndicator(UEListTOP3);
                    }

                }

                // Every critical subsystem gets an entry, even when neither requested name
                // matched.
                top3MeanTimes.add(top3MT);

            }
            }
            

        } catch (NoResultException noResult) {
            noResult.printStackTrace();
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }

        meanTimes.setMeanTimesTOP3(top3MeanTimes);
        return meanTimes;

    }


    /**
     * Reads one value from pluginData and wraps it with the interval's from and to dates in the
     * dd/MM/yyyy pattern; it does the same job as the inline blocks in calculateAUUEJsonRAC.
     */
    public IndicatorsJson newIndicator(Subsystem ss, IInterval intv, PluginCalculatorPeriodData pluginData,PluginIndicator pluginIndicator){

        double value = pluginData.getValue(ss, pluginIndicator, intv);
        //format to json the common values for availability-ue, time and interval
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        IndicatorsJson indicator = new IndicatorsJson();
        indicator.setDesde(df.format(intv.getFromAsDate()));
        indicator.setHasta(df.format(intv.getToAsDate()));

        indicator.setIndicatorValue(value);
        return indicator;

    }


    /**
     * Same conversion as newIndicator but into IndicatorsMeanTimes, which also records the plugin
     * indicator's name as its id, so the first and second series in meanTimesRAC can be told
     * apart.
     */
    public IndicatorsMeanTimes newIndicatorMeanTime(Subsystem ss, IInterval intv, PluginCalculatorPeriodData pluginData, PluginIndicator pluginIndicator){

        double value = pluginData.getValue(ss, pluginIndicator, intv);
        //format to json the common values for availability-ue, time and interval
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        IndicatorsMeanTimes indicator = new IndicatorsMeanTimes();
        indicator.setDesde(df.format(intv.getFromAsDate()));
        indicator.setHasta(df.format(intv.getToAsDate()));
        indicator.setIndicatorValue(value);
        indicator.setIdIndicator(pluginIndicator.getName());
        return indicator;

    }

    
    /**
     * Historic entry point: computes the "MTBF" and "Disponibilidad" plugin indicators over every
     * interval of the cutter for the chain's subsystems and persists them as Indicators entities
     * tied to reports and indp. elementsToPersist restricts the work to subsystems with those
     * nicknames; an empty list means every subsystem, root included. The list must not be null,
     * since isEmpty is called on it directly.
     */
    public void calculateAndSaveHistoric(List<String> elementsToPersist,
            CalculatorCache calculatorCache, Chains chains, Chain chain, IIntervalCutter icutter, ISsPropagator propagator, Reports reports,
            IndicatorsParameters indp, Configuration configuration) {


        // Logs the bounds of the cutter's full interval before any calculation starts.
        LOG.info("GenericBean->calculateAndSaveHistoric: desde: "
                + icutter.getFullInterval().getFromAsDate() + " hasta: "
                + icutter.getFullInterval().getToAsDate());


        // This list decides which values the historic calculator produces; it is also passed on
        // unchanged to the creator, so both work with the same indicators in the same order.
        List<PluginIndicator> indicatorList = GenericBeanHistoricCalculator.getList(new String[]{"MTBF", "Disponibilidad"});

        // The cutter's own interval list is used here, not the ordered list from a
        // PluginCalculatorPeriodData as in the JSON methods.
        List<IInterval> intervalList = icutter.getIntervalList();


        // Built once and shared by every subsystem processed below.
        GenericBeanHistoricCalculator calc = new GenericBeanHistoricCalculator(propagator, indicatorList, intervalList, configuration);

        List<Subsystem> ssList = chain.getRootSubsystem().getChildrenAll();

        Subsystem rootSubsystem = chain.getRootSubsystem();
        // The root is appended after its descendants so it is persisted as well; with an empty
        // filter it comes last in processing order.
        ssList.add(rootSubsystem);

        List<Subsystem> ssListFiltred = new ArrayList<Subsystem>();

        // Example: with elementsToPersist ["A"], only subsystems whose nickname equals "A" are
        // kept; a nickname matching nothing leaves ssListFiltred empty, and process is then called
        // with no subsystems.
        if (elementsToPersist.isEmpty()) {
            ssListFiltred = ssList;
        } else {
            for (Subsystem ss : ssList) {
                if (elementsToPersist.contains(ss.getNickname())) {
                    ssListFiltred.add(ss);
                }
            }
        }
        //Reasignamos la lista a procesar sin distinción del padre si es equipo o sistema

        process(ssListFiltred, calc, calculatorCache, indicatorList, indp, reports, intervalList);
    }

    /**
     * Two steps in fixed order: build all Indicators entities in memory, then write them in one
     * batch, so nothing is written if building fails.
     */
    private void process(List<Subsystem> ssList, GenericBeanHistoricCalculator calc,
            CalculatorCache calculatorCache, List<PluginIndicator> indicatorList, IndicatorsParameters indp, Reports reports,
            List<IInterval> intervalList) {

        List<Indicators> indicatorEntityList = getIndicatorsList(ssList, calc, calculatorCache, indicatorList, indp, reports, intervalList);

        LOG.info("Reporte a persistir");
        LOG.info(reports);
        persistIndicator(indicatorEntityList);


    }

    /**
     * Writes the entities through persistIndicatorBatch3 and logs how many were passed. A
     * SQLException is logged and rethrown as ReportRunTimeException, so a failed batch ends
     * calculateAndSaveHistoric as other failures do.
     */
    private void persistIndicator(List<Indicators> indicatorEntityListAux) {
        try {
            LOG.info("persistIndicator(List<Indicators> indicatorEntityListAux)");
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorEntityListAux);
            LOG.info("Total de indicadores persistidos: " + indicatorEntityListAux.size());
        } catch (SQLException ex) {
            LOG.error(ex);
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * Delegates to the injected creator, which fills the new list passed to it; the subsystem list
     * arrives already filtered by calculateAndSaveHistoric.
     */
    private List<Indicators> getIndicatorsList(List<Subsystem> ssList, GenericBeanHistoricCalculator calc,
            CalculatorCache calculatorCache, List<PluginIndicator> pluginIndicatorList,
            IndicatorsParameters indp, Reports reports, List<IInterval> intervalList) {

        List<Indicators> indicatorEntityList = new ArrayList<Indicators>();
        genericBeanIndicatorsCreator.createIndicatorsList(ssList, indicatorEntityList, calc, calculatorCache, reports, pluginIndicatorList, indp, intervalList);

        return indicatorEntityList;
    }

    /**
     * Chain-based variant: gives the creator only the root subsystem, so any walk over the tree is
     * left to the creator. It is reached only through testGetIndicatorsList.
     */
    private List<Indicators> getIndicatorsList(Chain chain, GenericBeanHistoricCalculator calc,
            CalculatorCache calculatorCache, List<PluginIndicator> pluginIndicatorList,
            IndicatorsParameters indp, Reports reports, List<IInterval> intervalList) {

        List<Indicators> indicatorEntityList = new ArrayList<Indicators>();
        Subsystem root = chain.getRootSubsystem();

        genericBeanIndicatorsCreator.createIndicatorsList(root, indicatorEntityList, calc, calculatorCache, reports, pluginIndicatorList, indp, intervalList);
        return indicatorEntityList;
    }

    /**
     * Returns a new list of raw count and time indicators. Each one comes from its class's
     * getInstance and is wrapped in a PluginIndicator named by its getName, together with a fixed
     * integer. Entries come in Count then Time pairs per indicator family, and callers that index
     * results by list position depend on this order.
     */
    public List<PluginIndicator> getRawPluginIndicatorList() {
        final List<PluginIndicator> list = new ArrayList<PluginIndicator>();

        McCount mcCount = McCount.getInstance();
        PluginIndicator mcCountPi = new PluginIndicator(mcCount.getName(), mcCount, 13);
        list.add(mcCountPi);

        McTime mcTime = McTime.getInstance();
        PluginIndicator mcTimePi = new PluginIndicator(mcTime.getName(), mcTime, 14);
        list.add(mcTimePi);

        MpCount mpCount = MpCount.getInstance();
        PluginIndicator mpCountPi = new PluginIndicator(mpCount.getName(), mpCount, 21);
        list.add(mpCountPi);

        MpTime mpTime = MpTime.getInstance();
        PluginIndicator mpTimePi = new PluginIndicator(mpTime.getName(), mpTime, 22);
        list.add(mpTimePi);

        DoCount doCount = DoCount.getInstance();
        PluginIndicator doCountPi = new PluginIndicator(doCount.getName(), doCount, 6);
        list.add(doCountPi);

        DoTime doTime = DoTime.getInstance();
        PluginIndicator doTimePi = new PluginIndicator(doTime.getName(), doTime, 7);
        list.add(doTimePi);

        DonpCount donpCount = DonpCount.getInstance();
        PluginIndicator donpCountPi = new PluginIndicator(donpCount.getName(), donpCount, 8);
        list.add(donpCountPi);

        DonpTime donpTime = DonpTime.getInstance();
        PluginIndicator donpTimePi = new PluginIndicator(donpTime.getName(), donpTime, 9);
        list.add(donpTimePi);

        DaabCount daabCount = DaabCount.getInstance();
        PluginIndicator daabCountPi = new PluginIndicator(daabCount.getName(), daabCount, 135);
        list.add(daabCountPi);

        DaabTime daabTime = DaabTime.getInstance();
        PluginIndicator daabTimePi = new PluginIndicator(daabTime.getName(), daabTime, 128);
        list.add(daabTimePi);

        DaarCount daarCount = DaarCount.getInstance();
        PluginIndicator daarCountPi = new PluginIndicator(daarCount.getName(), daarCount, 136);
        list.add(daarCountPi);

        DaarTime daarTime = DaarTime.getInstance();
        PluginIndicator daarTimePi = new PluginIndicator(daarTime.getName(), daarTime, 129);
        list.add(daarTimePi);

        MpcCount mpcCount = MpcCount.getInstance();
        PluginIndicator mpcCountPi = new PluginIndicator(mpcCount.getName(), mpcCount, 80);
        list.add(mpcCountPi);

        MpcTime mpcTime = MpcTime.getInstance();
        PluginIndicator mpcTimePi = new PluginIndicator(mpcTime.getName(), mpcTime, 81);
        list.add(mpcTimePi);

        MoCount moCount = MoCount.getInstance();
        PluginIndicator moCountPi = new PluginIndicator(moCount.getName(), moCount, 82);
        list.add(moCountPi);

        MoTime moTime = MoTime.getInstance();
        PluginIndicator moTimePi = new PluginIndicator(moTime.getName(), moTime, 83);
        list.add(moTimePi);

        EffCount effCount = EffCount.getInstance();
        PluginIndicator effCountPi = new PluginIndicator(effCount.getName(), effCount, 140);
        list.add(effCountPi);

        EffTime effTime = EffTime.getInstance();
        PluginIndicator effTimePi = new PluginIndicator(effTime.getName(), effTime, 133);
        list.add(effTimePi);

        DceCount dceCount = DceCount.getInstance();
        PluginIndicator dceCountPi = new PluginIndicator(dceCount.getName(), dceCount, 2);
        list.add(dceCountPi);

        DceTime dceTime = DceTime.getInstance();
        PluginIndicator dceTimePi = new PluginIndicator(dceTime.getName(), dceTime, 3);
        list.add(dceTimePi);

        McaCount mcaCount = McaCount.getInstance();
        PluginIndicator mcaCountPi = new PluginIndicator(mcaCount.getName(), mcaCount, 86);
        list.add(mcaCountPi);

        McaTime mcaTime = McaTime.getInstance();
        PluginIndicator mcaTimePi = new PluginIndicator(mcaTime.getName(), mcaTime, 87);
        list.add(mcaTimePi);

        DdlCount ddlCount = DdlCount.getInstance();
        PluginIndicator ddlCountPi = new PluginIndicator(ddlCount.getName(), ddlCount, 4);
        list.add(ddlCountPi);

        DdlTime ddlTime = DdlTime.getInstance();
        PluginIndicator ddlTimePi = new PluginIndicator(ddlTime.getName(), ddlTime, 5);
        list.add(ddlTimePi);

        MpoCount mpoCount = MpoCount.getInstance();
        PluginIndicator mpoCountPi = new PluginIndicator(mpoCount.getName(), mpoCount, 51);
        list.add(mpoCountPi);

        MpoTime mpoTime = MpoTime.getInstance();
        PluginIndicator mpoTimePi = new PluginIndicator(mpoTime.getName(), mpoTime, 50);
        list.add(mpoTimePi);

        CpCount cpCount = CpCount.getInstance();
        PluginIndicator cpCountPi = new PluginIndicator(cpCount.getName(), cpCount, 58);
        list.add(cpCountPi);

        CpTime cpTime = CpTime.getInstance();
        PluginIndicator cpTimePi = new PluginIndicator(cpTime.getName(), cpTime, 57);
        list.add(cpTimePi);

        OnpCount onpCount = OnpCount.getInstance();
        PluginIndicator onpCountPi = new PluginIndicator(onpCount.getName(), onpCount, 141);
        list.add(onpCountPi);

        OnpTime onpTime = OnpTime.getInstance();
        PluginIndicator onpTimePi = new PluginIndicator(onpTime.getName(), onpTime, 134);
        list.add(onpTimePi);

        PppCount pppCount = PppCount.getInstance();
        PluginIndicator pppCountPi = new PluginIndicator(pppCount.getName(), pppCount, 49);
        list.add(pppCountPi);

        PppTime pppTime = PppTime.getInstance();
        PluginIndicator pppTimePi = new PluginIndicator(pppTime.getName(), pppTime, 48);
        list.add(pppTimePi);

        McmCount mcmCount = McmCount.getInstance();
        PluginIndicator mcmCountPi = new PluginIndicator(mcmCount.getName(), mcmCount, 19);
        list.add(mcmCountPi);

        McmTime mcmTime = McmTime.getInstance();
        PluginIndicator mcmTimePi = new PluginIndicator(mcmTime.getName(), mcmTime, 20);
        list.add(mcmTimePi);

        MceCount mceCount = MceCount.getInstance();
        PluginIndicator mceCountPi = new PluginIndicator(mceCount.getName(), mceCount, 15);
        list.add(mceCountPi);

        MceTime mceTime = MceTime.getInstance();
        PluginIndicator mceTimePi = new PluginIndicator(mceTime.getName(), mceTime, 16);
        list.add(mceTimePi);

        MciCount mciCount = MciCount.getInstance();
        PluginIndicator mciCountPi = new PluginIndicator(mciCount.getName(), mciCount, 17);
        list.add(mciCountPi);

        MciTime mciTime = MciTime.getInstance();
        PluginIndicator mciTimePi = new PluginIndicator(mciTime.getName(), mciTime, 18);
        list.add(mciTimePi);

        McctrlCount mcctrlCount = McctrlCount.getInstance();
        PluginIndicator mcctrlCountPi = new PluginIndicator(mcctrlCount.getName(), mcctrlCount, 34);
        list.add(mcctrlCountPi);

        McctrlTime mcctrlTime = McctrlTime.getInstance();
        PluginIndicator mcctrlTimePi = new PluginIndicator(mcctrlTime.getName(), mcctrlTime, 35);
        list.add(mcctrlTimePi);

        MclCount mclCount = MclCount.getInstance();
        PluginIndicator mclCountPi = new PluginIndicator(mclCount.getName(), mclCount, 36);
        list.add(mclCountPi);

        MclTime mclTime = MclTime.getInstance();
        PluginIndicator mclTimePi = new PluginIndicator(mclTime.getName(), mclTime, 37);
        list.add(mclTimePi);

        MchCount mchCount = MchCount.getInstance();
        PluginIndicator mchCountPi = new PluginIndicator(mchCount.getName(), mchCount, 38);
        list.add(mchCountPi);

        MchTime mchTime = MchTime.getInstance();
        PluginIndicator mchTimePi = new PluginIndicator(mchTime.getName(), mchTime, 39);
        list.add(mchTimePi);

        McvCount mcvCount = McvCount.getInstance();
        PluginIndicator mcvCountPi = new PluginIndicator(mcvCount.getName(), mcvCount, 40);
        list.add(mcvCountPi);

        McvTime mcvTime = McvTime.getInstance();
        PluginIndicator mcvTimePi = new PluginIndicator(mcvTime.getName(), mcvTime, 41);
        list.add(mcvTimePi);

        McrCount mcrCount = McrCount.getInstance();
        PluginIndicator mcrCountPi = new PluginIndicator(mcrCount.getName(), mcrCount, 42);
        list.add(mcrCountPi);

        McrTime mcrTime = McrTime.getInstance();
        PluginIndicator mcrTimePi = new PluginIndicator(mcrTime.getName(), mcrTime, 43);
        list.add(mcrTimePi);

        McrfCount mcrfCount = McrfCount.getInstance();
        PluginIndicator mcrfCountPi = new PluginIndicator(mcrfCount.getName(), mcrfCount, 44);
        list.add(mcrfCountPi);

        McrfTime mcrfTime = McrfTime.getInstance();
        PluginIndicator mcrfTimePi = new PluginIndicator(mcrfTime.getName(), mcrfTime, 45);
        list.add(mcrfTimePi);

        McgCount mcgCount = McgCount.getInstance();
        PluginIndicator mcgCountPi = new PluginIndicator(mcgCount.getName(), mcgCount, 46);
        list.add(mcgCountPi);

        McgTime mcgTime = McgTime.getInstance();
        PluginIndicator mcgTimePi = new PluginIndicator(mcgTime.getName(), mcgTime, 47);
        list.add(mcgTimePi);

        return list;
    }

    /**
     * Builds the entities here instead of in the creator: it visits the chain's subsystems in
     * pre-order and makes one Indicators entity per subsystem and per plugin indicator whose index
     * maps to an IndicatorsType in the cache. Reached through testGetIndicatorsListOld.
     */
    private List<Indicators> getIndicatorsListOld(Chain chain, final GenericBeanHistoricCalculator calc,
            final CalculatorCache calculatorCache, final List<PluginIndicator> pluginIndicatorList,
            final IndicatorsParameters indp, final Reports reports, final List<IInterval> intervalList) {
        final List<Indicators> indicatorEntityList = new ArrayList<Indicators>();

        // preOrden calls visit for each subsystem, so the entity list fills in traversal order;
        // the anonymous visitor works on the final parameters it captures.
        chain.getRootSubsystem().preOrden(new ISubsystemVisitor() {

            @Override
            public void visit(Subsystem ss) {
                // data is indexed [interval][indicator]: row j belongs to intervalList entry j and
                // column i to pluginIndicatorList entry i, so calc must have been built with the
                // same two lists in the same order.
                double[][] data = calc.calculate(ss);
                // The entity's subsystem is looked up in the cache by nickname, so the chain's
                // nicknames must match the cached Subsystems.
                Subsystems subs = calculatorCache.getSubsystemByNick(ss.getNickname());
                for (int i = 0; i < pluginIndicatorList.size(); i++) {
                    final PluginIndicator pluginIndicator = pluginIndicatorList.get(i);
                    // Indicators with no IndicatorsType for their index are skipped and produce no
                    // entity.
                    IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(pluginIndicator.getIndex());
                    if (it != null) {

                        // Each entity links its type, subsystem, parameters and report; its value
                        // string is set only after all intervals are joined.
                        Indicators ind = new Indicators();
                        ind.setIdIndicatorType(it);
                        ind.setIdSubsystem(subs);
                        ind.setIdIndicatorParameter(indp);
                        ind.setIdReport(reports);
                        StringBuilder indicators = new StringBuilder();
                        for (int j = 0; j < intervalList.size(); j++) {

                            double value = data[j][i];
                            indicators.append(value);
                            indicators.append(",");
                        }
                        // Values are joined with commas and the trailing comma is then removed:
                        // 0.5 and 0.75 give "0.5,0.75". With no intervals the builder stays empty,
                        // and the length check keeps replace from running with a negative start.
                        int length = indicators.length();
                        if (length > 0) {
                            indicators.replace(length - 1, length, "");
                        }
                        ind.setIndicatorValue(indicators.toString());
                        indicatorEntityList.add(ind);

                    }
                }
            }
        });


        return indicatorEntityList;
    }

    /**
     * Package-private pass-through to the private chain-based getIndicatorsList, so same-package
     * code can call it directly.
     */
    List<Indicators> testGetIndicatorsList(Chain chain, GenericBeanHistoricCalculator calc,
            CalculatorCache calculatorCache, List<PluginIndicator> indicatorList,
            IndicatorsParameters indp, Reports reports, List<IInterval> intervalList) {

        List<Indicators> indicatorsList = getIndicatorsList(chain, calc, calculatorCache, indicatorList, indp, reports, intervalList);
        return indicatorsList;
    }

    /**
     * Package-private pass-through to getIndicatorsListOld, taking the same arguments as
     * testGetIndicatorsList, so the two builders can be called side by side.
     */
    List<Indicators> testGetIndicatorsListOld(Chain chain, GenericBeanHistoricCalculator calc,
            CalculatorCache calculatorCache, List<PluginIndicator> indicatorList,
            IndicatorsParameters indp, Reports reports, List<IInterval> intervalList) {

        List<Indicators> indicatorsList = getIndicatorsListOld(chain, calc, calculatorCache, indicatorList, indp, reports, intervalList);
        return indicatorsList;
    }

    /**
     * Replaces the indicators creator.
     *
     * @param iGenericBeanVisitor
     */
    void setGenericBeanIndicatorsCreator(IGenericBeanIndicatorsCreator iGenericBeanVisitor) {
        this.genericBeanIndicatorsCreator = iGenericBeanVisitor;
    }

    /**
     * Truncates toward negative infinity at five decimals: 0.1234567 times 100000 is 12345.67,
     * floor gives 12345, divided back 0.12345; for -0.1234567 the floor is -12346, giving
     * -0.12346. The result is only as exact as the double product d * 100000.
     */
    public static double roundDown5(double d) {
        return Math.floor(d * 100000) / 100000;
    }

    /**
     * Appends the newly calculated values of the indicator to the stored indicators.
     *
     * @param idPlanta
     * @param chain
     * @param icutter
     * @param indicatorName
     * @param propagator
     * @param indicatorsToUpdate indicators to update, by subsystem nickname
     */
    public void calculateAndSaveNewAcumulativeSingleIndicator(int idPlanta, Chain chain,
            IIntervalCutter icutter, String indicatorName, ISsPropagator propagator, Map<String, Indicators> indicatorsToUpdate) {

        // Extends stored series in place: for each subsystem it computes the new interval values
        // of the named indicator and appends them to the Indicators entry found under the
        // subsystem's nickname, then merges that entity. idPlanta is not read.
        LOG.info("Actualizando los indicadores de: " + indicatorName);


        try {


            LOG.debug(indicatorName);
            // Same name normalization as calculateNewJson. It runs inside the try here, but a null
            // name still escapes unwrapped, since only NoResultException and VisitException are
            // caught.
            indicatorName = indicatorName.toUpperCase();
            LOG.debug(indicatorName);
            if ("UTILIZACION".equals(indicatorName)) {
                indicatorName = "Utilizacion";
                LOG.debug("es utilizacion");
            } else if ("UTILIZACIONEFECTIVA".equals(indicatorName)) {
                LOG.debug("es ue");
                indicatorName = "Utilización Efectiva";
            } else if ("DISPONIBILIDAD".equals(indicatorName)) {
                indicatorName = "Disponibilidad";
            }


            ICalculatorInterface calculator = CalculatorFactory.getCalculator(indicatorName);


            PluginCalculatorPeriodData pluginData = calculator.calculate(propagator, chain, icutter);

            List<PluginIndicator> indList = pluginData.getOrdererIndicators();
            List<IInterval> intvList = pluginData.getOrdererIntervals();


            // As in calculateNewJson, utilization gets its accent only after the factory lookup,
            // to match the plugin indicator names.
            if (indicatorName.equals("Utilizacion")) {
                indicatorName = "Utilización";
            }



            Map<Subsystem, PluginCalculatorPeriodManager> data = pluginData.getSubsystemToDataMap();
            Set<Map.Entry<Subsystem, PluginCalculatorPeriodManager>> entrySet = data.entrySet();


            for (Map.Entry<Subsystem, PluginCalculatorPeriodManager> e : entrySet) {
                Subsystem ss = e.getKey();


                for (int i = 0; i < indList.size(); i++) {
                    PluginIndicator pluginIndicator = indList.get(i);

                    if (pluginIndicator.getName().equals(indicatorName)) {
                        // One comma-joined string per subsystem, with the trailing comma removed
                        // the same way as in getIndicatorsListOld.
                        StringBuilder indicators = new StringBuilder();
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                            double value = pluginData.getValue(ss, pluginIndicator, intv);

                            indicators.append(value);
                            indicators.append(",");
                        }
                        int length = indicators.length();
                        if (length > 0) {
                            indicators.replace(length - 1, length, "");
                        }

                        // indicatorsToUpdate must hold an entry for every subsystem that has the
                        // indicator, keyed by nickname; the result of this lookup is used
                        // directly.
                        Indicators get = indicatorsToUpdate.get(ss.getNickname());
                        // Appends with a separating comma: stored "0.9,0.8" plus new values 0.7
                        // and 0.6 becomes "0.9,0.8,0.7,0.6".
                        get.setIndicatorValue(get.getIndicatorValue() + "," + indicators.toString());
                        // Writes the changed value back through the JPA controller, one merge per
                        // subsystem.
                        fcRmesEngineJpaControllerLocal.merge(get);
                        break;
                    }
                }

            }


        } catch (NoResultException noResult) {
            // Only these two exception types are wrapped; anything else thrown by the factory or
            // the calculator propagates unchanged.
            throw new ReportRunTimeException(noResult);
        } catch (VisitException ex) {
            throw new ReportRunTimeException(ex);
        }






    }

    /**
     * @deprecated
     */
    public List<cl.cgs.engine.json.SubsystemsJson> calculateAndSave(int idPlanta, Date desde, Date hasta,
            Chain chain, IIntervalCutter icutter
            , int metricsByPeriod, String metric, Integer days, String reportName, String indicatorName, ISsPropagator propagator, Reports reports) {

        // Always throws; none of the parameters are read.
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");


    }

    /**
     * Like calculateNewJson, but each subsystem gets a list of IndicatorsJson entries carrying the
     * value with its interval's from and to dates. The dates use yyyy/MM/dd here rather than the
     * dd/MM/yyyy of the RAC methods. Only NoResultException and VisitException are wrapped; other
     * exceptions propagate as they are.
     */
    public List<SubsystemsJson> calculateJson(int idPlanta, Date desde, Date hasta, Chain chain, IIntervalCutter icutter, int metricsByPeriod, String metric, Integer days, String reportName, String indicatorName, ISsPropagator propagator) {
        LOG.debug(indicatorName);
        indicatorName = indicatorName.toUpperCase();
        LOG.debug(indicatorName);


        if ("UTILIZACION".equals(indicatorName)) {
            indicatorName = "Utilizacion";
            LOG.debug("es utilizacion");
        } else if ("UTILIZACIONEFECTIVA".equals(indicatorName)) {
            LOG.debug("es ue");
            indicatorName = "Utilización Efectiva";
        } else if ("DISPONIBILIDAD".equals(indicatorName)) {
            indicatorName = "Disponibilidad";
        }

        List<SubsystemsJson> subsystemsList = new ArrayList<SubsystemsJson>();

        try {

            ICalculatorInterface calculator = CalculatorFactory.getCalculator(indicatorName);


            PluginCalculatorPeriodData pluginData = calculator.calculate(propagator, chain, icutter);

            List<PluginIndicator> indList = pluginData.getOrdererIndicators();

            List<IInterval> intvList = pluginData.getOrdererIntervals();

            // Rename after the lookup for the same reason as in calculateNewJson: the factory key
            // is unaccented, the indicator name is accented.
            if (indicatorName.equals("Utilizacion")) {
                indicatorName = "Utilización";
            }
            Map<Subsystem, PluginCalculatorPeriodManager> data = pluginData.getSubsystemToDataMap();
            Set<Map.Entry<Subsystem, PluginCalculatorPeriodManager>> entrySet = data.entrySet();


            for (Map.Entry<Subsystem, PluginCalculatorPeriodManager> e : entrySet) {
                Subsystem ss = e.getKey();
                SubsystemsJson subsJson = new SubsystemsJson();

                List<IndicatorsJson> indicatorsList = new ArrayList<IndicatorsJson>();

                subsJson.setName(ss.getName());
                subsJson.setnickName(ss.getNickname());



                for (int i = 0; i < indList.size(); i++) {
                    PluginIndicator pluginIndicator = indList.get(i);

                    if (pluginIndicator.getName().equals(indicatorName)) {
                        for (int j = 0; j < intvList.size(); j++) {
                            IInterval intv = intvList.get(j);

                            double value = pluginData.getValue(ss, pluginIndicator, intv);
                            // Year-first pattern, so these strings sort in date order; a local
                            // formatter is made per value, so no instance is shared.
                            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                            String reportDateFrom = df.format(intv.getFromAsDate());

                            String reportDateTo = df.format(intv.getToAsDate());

                            IndicatorsJson indicator = new IndicatorsJson();
                            indicator.setDesde(reportDateFrom);
                            indicator.setHasta(reportDateTo);

                            indicator.setIndicatorValue(value);
                            indicatorsList.add(indicator);

                        }
                        subsJson.setIndicatorsList(indicatorsList);
                        subsystemsList.add(subsJson);
                        // Stops at the first indicator with the requested name; subsystems without
                        // it are left out of the result.
                        break;
                    }


                }
            }


            return subsystemsList;
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (VisitException ex) {
            throw new ReportRunTimeException(ex);
        }



    }

    /**
     * @deprecated
     */
    public void calculateAndSaveNewSingleIndicator(int idPlanta, Chain chain, IIntervalCutter icutter, String indicatorName, ISsPropagator propagator, Reports reports, IndicatorsParameters indp) {

        // Always throws UnsupportedOperationException; nothing is calculated or saved.
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");

    }
}
