/*
 * Computes failure-mode statistics for equipment and subsystems over time intervals and either
 * persists them as report indicators or returns them as JSON-ready objects. Every public method
 * follows the same path: it builds a one-element (or, for RAP, multi-element) subsystem list, runs
 * a FailureModesCalculateTask synchronously with run(), and reads its FmParetoData list. Only
 * entries with a positive total duration are kept. The save methods serialize each entity's data
 * into a hand-built string and hand the resulting Indicators to the JPA controller. Every
 * exception is rethrown as ReportRunTimeException.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.json.FailureModeIndicator;
import cl.cgs.engine.json.FailureModeJson;
import cl.cgs.engine.json.FailureModeRAC;
import cl.cgs.engine.json.JackKnifeFailureModeIndicator;
import cl.cgs.engine.json.JackKnifeFailureModeJson;
import cl.cgs.engine.json.JackKnifeFailureModeRAC;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.failuremodes.FailureModesCalculateTask;
import cl.cgs.rmes.calculators.pareto.FmParetoData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.DurationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;

import org.json.simple.JSONValue;

/**
 * Stateless local EJB, so the container injects the JPA controller and entity manager and assigns
 * each instance to one call at a time.
 */
@Stateless
@LocalBean
public class FailureModeReportCalculator {

    private final ILogger LOG = new LoggerWrapper(FailureModeReportCalculator.class);

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    private EntityManager em;

    /**
     * Used only by createStringBuilderIndicator to print interval bounds, giving the
     * day-month-year, hour:minute:second text that precedes each interval block.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss");

    /**
     * Same flow as calculateAndSave, but each interval block carries no from/to prefix. Readers of
     * the stored value must therefore match blocks to intervals by position.
     */
    public void calculateAndSaveOldFormat(SimocaManagerNew simocaManager, CalculatorCache calculatorCache, List<Subsystem> ssList, List<IInterval> intervalList, Reports reports) {
        try {
            List<Indicators> indicatorsList = createIndicatorListOldFormat(simocaManager, calculatorCache, ssList, intervalList, reports);
            // Null means the interval list was empty. The error is already logged and nothing is
            // persisted, whereas an empty subsystem list still reaches the persist call with an
            // empty batch.
            if (indicatorsList == null) {
                return;
            }
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * Builds one indicator per subsystem with a dated block for every interval, then persists the
     * whole batch in one controller call. Nothing is saved if any subsystem fails first.
     */
    public void calculateAndSave(SimocaManagerNew simocaManager, CalculatorCache calculatorCache, List<Subsystem> ssList, List<IInterval> intervalList, Reports reports) {
        try {
            List<Indicators> indicatorsList = createIndicatorList(simocaManager, calculatorCache, ssList, intervalList, reports);
            if (indicatorsList == null) {
                return;
            }
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * Returns null when there are no intervals. Otherwise it returns one Indicators row per
     * subsystem, each tied to indicator type index 100 and to the given report.
     */
    private List<Indicators> createIndicatorList(SimocaManagerNew simocaManager, CalculatorCache calculatorCache, List<Subsystem> ssList, List<IInterval> intervalList, Reports reports) {
        if (intervalList.isEmpty()) {
            LOG.error("La lista de intervalos es vacía, no es posible calcular el reporte");
            return null;
        }
        List<Indicators> indicatorsList = new ArrayList<>();
        Set<TupleType> mcTupleTypes = Utilities.getMcTupleTypes();

        for (Subsystem e : ssList) {
            StringBuilder indi = createStringBuilderIndicator(intervalList, e, simocaManager, mcTupleTypes);
            // Every interval block ends with ';', and the list is known to be non-empty here, so
            // this always strips the last block's separator. For example, two intervals become
            // "f1|t1|{...};f2|t2|{...}".
            indi.setLength(indi.length() - 1);
            IndicatorsType it;
            Subsystems subs;
            // Index 100 selects the indicator type under which failure-mode pareto strings are
            // stored. The same index is used by the old-format builder, so both formats share one
            // type.
            it = calculatorCache.getIndicatorsTypeByIndex(100);
            // The cache maps the domain subsystem to its persisted entity by nickname. The
            // indicator is linked to whatever entity this lookup returns.
            subs = calculatorCache.getSubsystemByNick(e.getNickname());
            Indicators ind = new Indicators();
            ind.setIdIndicatorType(it);
            ind.setIdSubsystem(subs);
            String toString = indi.toString();
            ind.setIndicatorValue(toString);
            // No indicator parameter applies to this type; the row is keyed only by type,
            // subsystem and report.
            ind.setIdIndicatorParameter(null);
            ind.setIdReport(reports);
            indicatorsList.add(ind);
        }
        return indicatorsList;
    }

    /**
     * Mirror of createIndicatorList using the undated block format. It has the same null return on
     * empty intervals and the same type index 100.
     */
    private List<Indicators> createIndicatorListOldFormat(SimocaManagerNew simocaManager, CalculatorCache calculatorCache, List<Subsystem> ssList, List<IInterval> intervalList, Reports reports) {
        if (intervalList.isEmpty()) {
            LOG.error("La lista de intervalos es vacía, no es posible calcular el reporte");
            return null;
        }
        List<Indicators> indicatorsList = new ArrayList<>();
        Set<TupleType> mcTupleTypes = Utilities.getMcTupleTypes();

        for (Subsystem e : ssList) {
            StringBuilder indi = createStringBuilderIndicatorOldFormat(intervalList, e, simocaManager, mcTupleTypes);
            // Strips the final ';' exactly as the dated variant does, leaving blocks like
            // "{...};{...}".
            indi.setLength(indi.length() - 1);
            IndicatorsType it;
            Subsystems subs;
            it = calculatorCache.getIndicatorsTypeByIndex(100);
            subs = calculatorCache.getSubsystemByNick(e.getNickname());
            Indicators ind = new Indicators();
            ind.setIdIndicatorType(it);
            ind.setIdSubsystem(subs);
            String toString = indi.toString();
            ind.setIndicatorValue(toString);
            ind.setIdIndicatorParameter(null);
            ind.setIdReport(reports);
            indicatorsList.add(ind);
        }
        return indicatorsList;
    }

    /**
     * Produces, per interval, "from|to|{" followed by name-keyed entries and "};". A fresh
     * calculation task runs for each interval, so cost grows with subsystems times intervals.
     */
    private StringBuilder createStringBuilderIndicator(List<IInterval> intervalList, Subsystem e, SimocaManagerNew simocaManager, Set<TupleType> mcTupleTypes) {
        StringBuilder indi = new StringBuilder();
        for (IInterval interval : intervalList) {
            Date from = interval.getFromAsDate();
            Date to = interval.getToAsDate();
            String fromAsString = dateFormat.format(from);
            String toAsString = dateFormat.format(to);
            // The task takes a list of subsystems. Wrapping the single subsystem keeps each
            // interval's pareto data limited to that one entity.
            List<Subsystem> failureModeList = new ArrayList<>();
            failureModeList.add(e);
            FailureModesCalculateTask fmCalculateTask = new FailureModesCalculateTask(simocaManager, failureModeList, from, to, mcTupleTypes);
            fmCalculateTask.run();
            List<FmParetoData> fmPareto = fmCalculateTask.getFmParetoDataList();
            indi.append(fromAsString);
            indi.append("|");
            indi.append(toAsString);
            indi.append("|");
            indi.append("{");
            for (FmParetoData data : fmPareto) {
                // Failure modes with zero recorded duration are skipped entirely rather than
                // written with h of 0.
                if (data.getTotalDurInMills() > 0) {
                    indi.append('\"');
                    indi.append(JSONValue.escape(data.getName()));
                    // Each kept entry looks like "Name":{"h":hours,"q":count}, with hours from
                    // DurationUtil.getMillsToHours and q the event count. Names are escaped
                    // as JSON string content, so quotes and backslashes keep the object valid.
                    indi.append("\":{\"h\":");
                    indi.append(DurationUtil.getMillsToHours(data.getTotalDurInMills()));
                    indi.append(",\"q\":");
                    indi.append(data.getTotalCount());
                    indi.append("},");
                }

            }
            // drop the trailing comma, if any entry was written
            if (!fmPareto.isEmpty() && indi.charAt(indi.length() - 1) == ',') {
                indi.setLength(indi.length() - 1);
            }
            indi.append("};");
        }

        return indi;
    }

    /**
     * Same per-interval loop as the dated builder, but each block is just "{...};" with no date
     * prefix.
     */
    private StringBuilder createStringBuilderIndicatorOldFormat(List<IInterval> intervalList, Subsystem e, SimocaManagerNew simocaManager, Set<TupleType> mcTupleTypes) {
        StringBuilder indi = new StringBuilder();
        for (IInterval interval : intervalList) {
            Date from = interval.getFromAsDate();
            Date to = interval.getToAsDate();
            List<Subsystem> failureModeList = new ArrayList<>();
            failureModeList.add(e);
            FailureModesCalculateTask fmCalculateTask = new FailureModesCalculateTask(simocaManager, failureModeList, from, to, mcTupleTypes);
            fmCalculateTask.run();
            List<FmParetoData> fmPareto = fmCalculateTask.getFmParetoDataList();
            indi.append("{");
            for (FmParetoData data : fmPareto) {
                if (data.getTotalDurInMills() > 0) {
                    indi.append('\"');
                    indi.append(JSONValue.escape(data.getName()));
                    indi.append("\":{\"h\":");
                    indi.append(DurationUtil.getMillsToHours(data.getTotalDurInMills()));
                    indi.append(",\"q\":");
                    indi.append(data.getTotalCount());
                    indi.append("},");
                }

            }
            // drop the trailing comma, if any entry was written
            if (!fmPareto.isEmpty() && indi.charAt(indi.length() - 1) == ',') {
                indi.setLength(indi.length() - 1);
            }
            indi.append("};");
        }

        return indi;
    }

    /**
     * Expands the chain's root subsystem into every equipment in its tree and computes one
     * interval's failure modes for each. The result is a FailureModeRAC holding one entry per
     * equipment, with no limit on count.
     */
    public FailureModeRAC failureModeJsonTest(Chain chain, IInterval interval) {
        FailureModeRAC failureModeRAC = new FailureModeRAC();
        List<FailureModeJson> failureModeJsonList = new ArrayList<>();
        TTSsModel treeModel = new TTSsModel(chain.getRootSubsystem());
        List<Equipment> equipments = treeModel.getAllEquipmentsInTreeFromParentConfiguration(chain.getRootSubsystem());

        try {
            Date from = interval.getFromAsDate();
            Date to = interval.getToAsDate();

            for (Equipment e : equipments) {
                List<Subsystem> failureModeList = new ArrayList<>();
                failureModeList.add(e);
                // Uses the maintenance-related tuple types from Utilities, the same set the
                // persisted report uses, so these numbers match the stored indicators.
                FailureModesCalculateTask calculate = new FailureModesCalculateTask(chain.getSimocaManager(), failureModeList, from, to, Utilities.getMcTupleTypes());
                calculate.run();
                List<FmParetoData> fmPareto = calculate.getFmParetoDataList();
                FailureModeJson failureModeJson = new FailureModeJson();
                failureModeJson.setName(e.getName());
                failureModeJson.setNickName(e.getNickname());

                List<FailureModeIndicator> fmList = new ArrayList<>();

                for (FmParetoData data : fmPareto) {
                    if (data.getTotalDurInMills() > 0) {
                        // Each indicator carries the mode's name, code and total hours. Modes with
                        // zero duration are dropped, so an equipment may end up with an empty
                        // list.
                        FailureModeIndicator fmIndicator = new FailureModeIndicator(data.getName(), data.getCode(), DurationUtil.getMillsToHours(data.getTotalDurInMills()));
                        fmList.add(fmIndicator);
                    }
                }
                failureModeJson.setFailureModeList(fmList);
                failureModeJsonList.add(failureModeJson);
            }
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
        // All equipment entries are stored under the TOP3 setter as-is; no sorting or truncation
        // happens in this method.
        failureModeRAC.setFailureModeTOP3(failureModeJsonList);
        return failureModeRAC;

    }

    /**
     * Same computation as failureModeJsonTest, but over the caller's equipment list instead of the
     * whole chain tree. The caller decides which blocks are included and in what order.
     */
    public FailureModeRAC failureModeJson(int idPlanta, Chain chain, IInterval interval, List<Equipment> riskBlockList) {
        FailureModeRAC failureModeRAC = new FailureModeRAC();
        List<FailureModeJson> failureModeJsonList = new ArrayList<>();

        try {
            Date from = interval.getFromAsDate();
            Date to = interval.getToAsDate();

            for (Equipment e : riskBlockList) {

                List<Subsystem> failureModeList = new ArrayList<>();
                failureModeList.add(e);
                FailureModesCalculateTask calculate = new FailureModesCalculateTask(chain.getSimocaManager(), failureModeList, from, to, Utilities.getMcTupleTypes());
                calculate.run();
                List<FmParetoData> fmPareto = calculate.getFmParetoDataList();
                FailureModeJson failureModeJson = new FailureModeJson();
                failureModeJson.setName(e.getName());
                failureModeJson.setNickName(e.getNickname());
                List<FailureModeIndicator> fmList = new ArrayList<>();
                for (FmParetoData data : fmPareto) {
                    if (data.getTotalDurInMills() > 0) {
                        FailureModeIndicator fmIndicator = new FailureModeIndicator(data.getName(), data.getCode(), DurationUtil.getMillsToHours(data.getTotalDurInMills()));
                        fmList.add(fmIndicator);
                    }
                }
                failureModeJson.setFailureModeList(fmList);
                failureModeJsonList.add(failureModeJson);

            }
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
        failureModeRAC.setFailureModeTOP3(failureModeJsonList);
        return failureModeRAC;
    }

    /**
     * Builds jack-knife data per equipment, meaning the repair count and the mean hours per repair
     * for each failure mode.
     */
    public JackKnifeFailureModeRAC failureModeJackKnife(int idPlanta, Chain chain, IInterval interval, List<Equipment> riskBlockList) {
        JackKnifeFailureModeRAC failureModeRAC = new JackKnifeFailureModeRAC();
        List<JackKnifeFailureModeJson> failureModeJsonList = new ArrayList<>();
        try {
            Date from = interval.getFromAsDate();
            Date to = interval.getToAsDate();
            for (Equipment e : riskBlockList) {

                List<Subsystem> failureModeList = new ArrayList<>();
                failureModeList.add(e);
                FailureModesCalculateTask calculate = new FailureModesCalculateTask(chain.getSimocaManager(), failureModeList, from, to, Utilities.getMcTupleTypes());
                calculate.run();
                List<FmParetoData> fmPareto = calculate.getFmParetoDataList();
                JackKnifeFailureModeJson failureModeJson = new JackKnifeFailureModeJson();
                failureModeJson.setNickName(e.getNickname());
                failureModeJson.setName(e.getName());
                Map<String, Map<Double, Double>> indicatorsHours = new HashMap<>();
                List<JackKnifeFailureModeIndicator> jkfmList = new ArrayList<>();
                for (FmParetoData data : fmPareto) {
                    // An MTTR of positive infinity marks a mode with no events; the test below
                    // uses it to exclude such modes.
                    double mttr = getMttr(data);
                    Map<Double, Double> indicatorsCount = new HashMap<>();

                    // Both conditions must hold. A mode with events but zero duration gives an
                    // MTTR of 0 and is still excluded by the duration check.
                    if (mttr != Double.POSITIVE_INFINITY && data.getTotalDurInMills() > 0) {
                        indicatorsCount.put(getNumberOfCorrectiveMaintenance(data), mttr);
                        indicatorsHours.put(data.getName(), indicatorsCount);
                        JackKnifeFailureModeIndicator jKFM = new JackKnifeFailureModeIndicator();
                        jKFM.setId(data.getCode());
                        jKFM.setName(data.getName());
                        // The raw count and raw MTTR are passed to setLogN and setLogMTTR; no
                        // logarithm is taken in this class.
                        jKFM.setLogN(getNumberOfCorrectiveMaintenance(data));
                        jKFM.setLogMTTR(mttr);
                        jkfmList.add(jKFM);
                    }
                }
                JSONValue.toJSONString(indicatorsHours);
                failureModeJson.setFailureModeJackKnife(jkfmList);
                failureModeJsonList.add(failureModeJson);

            }
        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
        failureModeRAC.setFailureModeTOP3(failureModeJsonList);
        return failureModeRAC;
    }

    /**
     * Persists one jack-knife indicator per equipment in the chain tree, using indicator type
     * index 104, and stores all of them in a single batch after the loop.
     */
    public void failureModeJackKnifeSave(CalculatorCache calculatorCache, Chains chains, Chain chain, IInterval interval, Reports reports) {
        LOG.info("Generando Indicadores: Jack Knife Failure Mode");
        try {
            Date from = interval.getFromAsDate();
            Date to = interval.getToAsDate();
            TTSsModel treeModel = new TTSsModel(chain.getRootSubsystem());
            List<Equipment> eqList = treeModel.getAllEquipmentsInTreeFromParentConfiguration(chain.getRootSubsystem());
            List<Indicators> indicatorsList = new ArrayList<Indicators>();
            for (Equipment e : eqList) {
                // Looked up on every iteration with the same index. Index 104 is the type under
                // which jack-knife strings are saved.
                IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(104);
                Subsystems subs = calculatorCache.getSubsystemByNick(e.getNickname());
                List<Subsystem> failureModeList = new ArrayList<>();
                failureModeList.add(e);
                FailureModesCalculateTask calculate = new FailureModesCalculateTask(chain.getSimocaManager(), failureModeList, from, to, Utilities.getMcTupleTypes());
                calculate.run();
                List<FmParetoData> fmPareto = calculate.getFmParetoDataList();
                StringBuilder indi = new StringBuilder();
                indi.append("{");
                for (FmParetoData data : fmPareto) {
                    double mttr = getMttr(data);
                    if (mttr != Double.POSITIVE_INFINITY && data.getTotalDurInMills() > 0) {
                        indi.append("\"");
                        indi.append(JSONValue.escape(data.getName()));
                        // Each entry is "Name":{"n":count,"mttr":hours}. For example, 3 events
                        // totalling 6 hours give "n":3.0,"mttr":2.0, since the count is appended
                        // as a double.
                        indi.append("\":{\"n\":");
                        indi.append(getNumberOfCorrectiveMaintenance(data));
                        indi.append(",\"mttr\":");
                        indi.append(mttr);
                        indi.append("},");
                    }
                }
                // Length greater than 1 means at least one entry ended with a comma, which is
                // replaced by the closing brace. Otherwise only "{" is present and appending gives
                // "{}".
                if (indi.length() > 1) {
                    indi.replace(indi.length() - 1, indi.length(), "}");
                } else {
                    indi.append("}");
                }

                Indicators ind = new Indicators();
                ind.setIdIndicatorType(it);
                ind.setIdSubsystem(subs);
                ind.setIndicatorValue(indi.toString());
                ind.setIdIndicatorParameter(null);
                ind.setIdReport(reports);
                indicatorsList.add(ind);

            }
            // Persisting happens only after every equipment has been computed. An exception on any
            // equipment therefore saves none of this call's indicators.
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }

    }

    /**
     * Recomputes jack-knife values and overwrites existing indicators in place instead of creating
     * new rows. The map must hold an Indicators entry for every equipment nickname in the chain
     * tree.
     */
    public void failureModeJackKnifeSaveAcumulative(CalculatorCache calculatorCache, Chains chains, Chain chain, IInterval interval, Reports reports, Map<String, Indicators> indicatorsJackKnifeFailureMode) {
        LOG.info("Actualizando Indicadores: Jack Knife Failure Mode");
        try {
            boolean[] array = new boolean[13];
            Arrays.fill(array, true);
            Date from = interval.getFromAsDate();
            Date to = interval.getToAsDate();
            TTSsModel treeModel = new TTSsModel(chain.getRootSubsystem());
            List<Equipment> eqList = treeModel.getAllEquipmentsInTreeFromParentConfiguration(chain.getRootSubsystem());
            for (Equipment e : eqList) {
                calculatorCache.getIndicatorsTypeFindByName("FailureModeJackKnife");
                Subsystems subs = calculatorCache.getSubsystemByNick(e.getNickname());
                // The key is the cached entity's nickname. If the map has no entry for it, the
                // later setIndicatorValue call fails and the whole update aborts through the
                // wrapping catch.
                Indicators get = indicatorsJackKnifeFailureMode.get(subs.getNickname());
                List<Subsystem> failureModeList = new ArrayList<>();
                failureModeList.add(e);
                FailureModesCalculateTask calculate = new FailureModesCalculateTask(chain.getSimocaManager(), failureModeList, from, to, Utilities.getMcTupleTypes());
                calculate.run();
                List<FmParetoData> fmPareto = calculate.getFmParetoDataList();
                StringBuilder indi = new StringBuilder();
                indi.append("{");
                Map<Integer, Double> id_mttr = new HashMap<Integer, Double>();
                for (FmParetoData data : fmPareto) {
                    double mttr = getMttr(data);
                    if (mttr != Double.POSITIVE_INFINITY && data.getTotalDurInMills() > 0) {
                        indi.append("\"");
                        indi.append(JSONValue.escape(data.getName()));
                        indi.append("\":{\"n\":");
                        indi.append(getNumberOfCorrectiveMaintenance(data));
                        indi.append(",\"mttr\":");
                        indi.append(mttr);
                        indi.append("},");
                    }
                }
                // Same closing logic as failureModeJackKnifeSave, so equipment with no qualifying
                // modes is overwritten with "{}".
                if (indi.length() > 1) {
                    indi.replace(indi.length() - 1, indi.length(), "}");
                } else {
                    indi.append("}");
                }

                get.setIndicatorValue(indi.toString());
                // Each indicator is merged on its own inside the loop. Equipment processed before
                // a failure has therefore already been sent to the controller.
                fcRmesEngineJpaControllerLocal.merge(get);

            }

        } catch (NoResultException noResult) {
            throw new ReportRunTimeException(noResult);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }

    }

    /**
     * Mean time to repair in hours, computed as total hours divided by event count; for example, 6
     * hours over 3 events gives 2.0. A count of zero returns positive infinity instead of
     * dividing, and callers treat that as "skip this mode".
     */
    private double getMttr(FmParetoData data) {
        long timeMCinMilis = data.getTotalDurInMills();
        double countMc = data.getTotalCount();
        if (countMc > 0) {
            double timeInHours = DurationUtil.getMillsToHours(timeMCinMilis);
            return timeInHours / countMc;
        } else {
            return Double.POSITIVE_INFINITY;
        }
    }

    /**
     * Returns the pareto event count widened to double, so it can serve as a map key and be
     * printed next to the MTTR.
     */
    private double getNumberOfCorrectiveMaintenance(FmParetoData data) {
        return data.getTotalCount();
    }

    /**
     * Unlike the per-equipment methods, this one runs a single task over the whole subsystem list
     * with the caller's tuple types. It then keeps positive-duration modes, sorts them with the
     * AGE comparator and returns at most limitFm entries.
     */
    public List<FailureModeIndicator> failureModeJsonRAP(List<Subsystem> eqList, Chain chain, IInterval interval, Set<TupleType> allTupleTypes, int limitFm) {
        List<FailureModeIndicator> fmList = new ArrayList<>();
        try {
            Date from = interval.getFromAsDate();
            Date to = interval.getToAsDate();
            FailureModesCalculateTask calculate = new FailureModesCalculateTask(chain.getSimocaManager(), eqList, from, to, allTupleTypes);
            calculate.run();
            List<FmParetoData> fmPareto = calculate.getFmParetoDataList();
            for (FmParetoData data : fmPareto) {
                if (data.getTotalDurInMills() > 0) {
                    FailureModeIndicator fmIndicator = new FailureModeIndicator(data.getName(), data.getCode(), DurationUtil.getMillsToHours(data.getTotalDurInMills()));
                    fmList.add(fmIndicator);
                }
            }
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
        // Sorting and truncation sit outside the try, so failures here are not wrapped in
        // ReportRunTimeException.
        Collections.sort(fmList, FailureModeIndicator.Comparators.AGE);
        // Caps the limit at the list size so subList stays in range; for example, a limit of 5
        // with 2 modes returns both. A negative limit is not clamped, and subList rejects it.
        if (limitFm > fmList.size()) {
            limitFm = fmList.size();
        }
        // The returned subList is a view backed by fmList, not a separate copy.
        return fmList.subList(0, limitFm);
    }

}
