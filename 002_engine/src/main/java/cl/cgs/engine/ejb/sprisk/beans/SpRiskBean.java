/*
 * Exposes KPI, reliability and failure-cost calculations for a production chain, each returned as
 * a JSON string. calculateAndSaveKpi runs a propagator over an interval and serializes each
 * subsystem's KPI text. getOnDemandReliability propagates through a chunk processor and fits a
 * Weibull model to each requested subsystem's times between failures. getOnDemandFailureCost runs
 * one cost calculation for the chain and reads each subsystem's global failure cost.
 * getOnDemandReliabilityAndFailureCost calls the two on-demand methods and merges their arrays
 * into one object. Subsystem database ids are resolved through the injected JPA controller, keyed
 * by the root subsystem's nickname.
 */
package cl.cgs.engine.ejb.sprisk.beans;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.sprisk.ejb.SpRiskReportData;
import cl.cgs.engine.ejb.sprisk.interfaces.ISpRisk;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.ckpicustom.CkpiCalculator;
import cl.cgs.rmes.calculators.histcosts.CostsCalculateContext;
import cl.cgs.rmes.calculators.histcosts.CostsCalculator;
import cl.cgs.rmes.calculators.histcosts.CostsData;
import cl.cgs.rmes.calculators.histcosts.CostsOptions;
import cl.cgs.rmes.calculators.reliability.HRProcessPropagationChunkProcessor;
import cl.cgs.rmes.calculators.reliability.HRTuple;
import cl.cgs.rmes.calculators.reliability.HRTupleTbfProcessor;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.estimation.RmesTbfEstimatorWeibullHazardPlotting;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.FCCalculatorException;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.imported.fitter.TbfData;
import cl.cgs.rmes.properties.Configuration;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SpRiskBean implements ISpRisk {

    /**
     * Used by getOnDemandReliability; calculateAndSaveKpi logs through java.util.logging instead.
     */
    private final static transient ILogger LOG;

    static {
        LOG = new LoggerWrapper(SpRiskBean.class);
    }

    @EJB
    IRepositorioLocal irepositorio;

    @EJB
    SpRiskReportData confiabilidadBean;

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * Supplies the Configuration that calculateAndSaveKpi uses to build its propagator; the
     * on-demand methods receive theirs as a parameter.
     */
    @EJB
    ConfigurationServerBean conFigurationServerBean;

    @Override
    public String getHello(String test) {
        return confiabilidadBean.getHelloWorld(test);
    }

    @Override
    public String calculateAndSaveKpi(int idPlanta, Chain chain, Interval interval) {
        StringBuilder ind = new StringBuilder();
        try {
            Configuration configuration = conFigurationServerBean.getConfiguration();
            // The propagator runs over the root subsystem first, and CkpiCalculator is then handed
            // this already propagated instance together with the same interval.
            ISsPropagator propagator = PropagatorFactory.createPropagator(configuration);
            propagator.propagate(chain.getRootSubsystem(), interval);
            CkpiCalculator calculator = new CkpiCalculator(chain, propagator, configuration);

            Map<Subsystem, String> data = calculator.calculateAllKpis(interval);
            Set<Map.Entry<Subsystem, String>> indicators = data.entrySet();
            // The JSON array is built by hand. Each entry becomes
            // {"subsystem":"<nickname>","data":<value>} with the value appended raw, so each KPI
            // string must already be valid JSON.
            ind.append("[");

            for (Map.Entry<Subsystem, String> indicator : indicators) {
                ind.append("{\"");

                //Agregar key y value
                ind.append("subsystem\":\"").append(indicator.getKey().getNickname());
                ind.append("\",");

                ind.append("\"data");
                ind.append("\":");

                String indi = indicator.getValue();

                ind.append(indi);
                ind.append("}");
                ind.append(",");
            }

            //remover ultimo caracter coma de la ultima entrada
            if (ind.charAt(ind.length() - 1) == ',') {
                ind.deleteCharAt(ind.length() - 1);
            }
            ind.append("]");

            return ind.toString();
        } catch (PropagationException | VisitException | FCCalculatorException ex) {
            Logger.getLogger(SpRiskBean.class.getName()).log(Level.SEVERE, null, ex);
            return "";
        }
    }

    @Override
    public String getOnDemandReliability(Configuration conf,
                                         Subsystem ssRoot, IInterval interval,
                                         List<Subsystem> ssList) throws RmesPropagationException {

        JSONArray jsonArray = new JSONArray();
        RmesTbfEstimatorWeibullHazardPlotting estimator = new RmesTbfEstimatorWeibullHazardPlotting();
        double durInHours = 0d;
        int tupleCount = 0;

        String nickname;
        double alpha;
        double beta;

        // After propagation, the processor's map is read back with each subsystem of ssList as the
        // key.
        HRProcessPropagationChunkProcessor propagationChunkProcessor = new HRProcessPropagationChunkProcessor(
                ssList, 0d);
        RmesPropagation propagation = new RmesPropagation(conf);

        // Propagation must complete here because the loop below reads the map that the processor
        // fills during this call.
        propagation.propagate(ssRoot, interval, new RmesPropagationChunkProcessor[]{propagationChunkProcessor});

        // The Chains row is found by the root subsystem's nickname and is used below to resolve
        // each subsystem's database id.
        Chains chains = fcRmesEngineJpaControllerLocal.chainsFindByNickName(ssRoot.getNickname());

        double hours;
        for (Subsystem ss : ssList) {
            durInHours = 0d;
            tupleCount = 0;

            List<HRTuple> hrTuples = (List<HRTuple>) propagationChunkProcessor.getMap().get(
                    ss);

            for (HRTuple tuple : hrTuples) {
                hours = tuple.getDurInHours();
                durInHours = durInHours + hours;
                tupleCount = tupleCount + 1;
            }
            if (tupleCount > 0) {
                durInHours = durInHours / tupleCount;
            }

            // The tuples are converted to time-between-failure data, which is sorted and fitted.
            // alpha and beta are then read from the fitted estimator.
            List<TbfData> data = HRTupleTbfProcessor.getTbfList(hrTuples,
                    conf);

            // A null or empty TBF list, or any exception thrown by sorting or fitting, gives alpha
            // and beta of 0. A value of 0 therefore marks a subsystem with no fit rather than a
            // fitted parameter.
            if (data != null && !data.isEmpty()) {
                try {
                    Collections.sort(data);
                    estimator.fit(data);

                    alpha = estimator.getAlpha();
                    beta = estimator.getBeta();

                } catch (Exception e) {
                    LOG.error("Error al llamar estimator.fit(data): " + data + " Para el ss: " + ss.getNickname() + " Error: " + e.getLocalizedMessage());
                    alpha = 0d;
                    beta = 0d;
                }
            } else {
                LOG.warn("Los datos son: " + data + " Para el ss: " + ss.getNickname());
                alpha = 0d;
                beta = 0d;
            }

            JSONObject jsonObject = new JSONObject();
            nickname = ss.getNickname();
            // The subsystem must exist in this chain under the same nickname, because its id is
            // read from the lookup result without a check.
            Subsystems subsystemsFindByNickAndChain = fcRmesEngineJpaControllerLocal.subsystemsFindByNickAndChain(chains, nickname);
            jsonObject.put("idSubsystem", subsystemsFindByNickAndChain.getIdSubsystem());
            jsonObject.put("nick", nickname);
            jsonObject.put("alpha", alpha);
            jsonObject.put("beta", beta);
            jsonObject.put("durInHours", durInHours);
            jsonObject.put("tupleCount", tupleCount);
            jsonArray.add(jsonObject);
        }

        // Each element holds idSubsystem, nick, alpha, beta, durInHours and tupleCount, in the
        // order of ssList.
        return jsonArray.toJSONString();
    }

    @Override
    public String getOnDemandFailureCost(Chain chain, IInterval interval,
                                         List<Subsystem> ssList) throws FCCalculatorException {
        JSONArray jsonArray = new JSONArray();

        // Default options are used because the on-demand call takes none.
        CostsOptions opts = new CostsOptions();
        double failureCostGlobal;
        String nickname;
        // Costs are calculated once for the whole chain and interval, then read per subsystem.
        CostsCalculateContext failureCost = getFailureCost(chain, opts,
                interval);

        // Uses the same chain and subsystem lookups as the reliability method, keyed by the root
        // nickname.
        Chains chains = fcRmesEngineJpaControllerLocal.chainsFindByNickName(chain.getRootSubsystem().getNickname());
        for (Subsystem ss : ssList) {

            CostsData costsData = failureCost.getCostsData(ss, interval);
            // Only the global figure of each subsystem's failure-cost data is reported.
            failureCostGlobal = costsData.getFailCostData().getGlobal();

            JSONObject jsonObject = new JSONObject();
            nickname = ss.getNickname();
            Subsystems subsystemsFindByNickAndChain = fcRmesEngineJpaControllerLocal.subsystemsFindByNickAndChain(chains, nickname);
            jsonObject.put("idSubsystem", subsystemsFindByNickAndChain.getIdSubsystem());
            jsonObject.put("nick", nickname);
            jsonObject.put("failureCostGlobal", failureCostGlobal);
            jsonArray.add(jsonObject);

        }
        return jsonArray.toJSONString();
    }

    /**
     * Runs a CostsCalculator over the interval with the given options and wraps its result matrix
     * in a new context, which getOnDemandFailureCost then queries per subsystem.
     */
    private CostsCalculateContext getFailureCost(Chain chain,
                                                 CostsOptions opts, IInterval intv) throws FCCalculatorException {

        CostsCalculator calculator = new CostsCalculator(chain, opts);
        calculator.calculate(intv);

        CostsCalculateContext ccontext = new CostsCalculateContext();
        ccontext.setData(calculator.getMatrix());

        return ccontext;
    }

    @Override
    public String getOnDemandReliabilityAndFailureCost(Configuration conf,
                                                       Chain chain, IInterval interval, List<Subsystem> list) throws RmesPropagationException, FCCalculatorException {
        Subsystem rootSubsystem = chain.getRootSubsystem();
        // Both inner results are complete JSON array strings for the same subsystem list.
        String onDemandReliability = getOnDemandReliability(conf, rootSubsystem, interval, list);
        String onDemandFailureCost = getOnDemandFailureCost(chain, interval, list);

        JSONObject jsonObject = new JSONObject();
        // Because the arrays are stored as strings, toJSONString quotes them and escapes their
        // inner quotes; the three replacements below undo that.
        jsonObject.put("reliabilityData", onDemandReliability);
        jsonObject.put("failureCostData", onDemandFailureCost);

        String toJSONString = jsonObject.toJSONString();

        // For example, {"reliabilityData":"[{\"nick\":\"A\"}]"} first loses the backslashes before
        // the quotes. Then the quote after ] and the quote before [ are removed, giving
        // {"reliabilityData":[{"nick":"A"}]}.
        String replace = toJSONString.replace("\\\"", "\"");
        String replace1 = replace.replace("]\"", "]");
        String replace2 = replace1.replace("\"[", "[");

        return replace2;
    }

}
