/*
 * OEE and FPN of every subsystem over one interval, for the legacy OEE bean: the effectiveness
 * reports of EffectivenessReportGenerator over a chain already propagated over the interval, each
 * exported as JSON text the way the report run stores them (indicator types 93 and 94).
 */
package cl.cgs.engine;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.json.OeeJson;
import cl.cgs.rmes.calculators.oee.EffectivenessReportGenerator;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Stateless bean that returns its results instead of persisting them; only the configuration bean
 * is injected.
 */
@Stateless
@LocalBean
public class OeeReportCalculator {

    @EJB
    ConfigurationServerBean conFigurationServerBean;

    /**
     * Both reports are generated from the same chain, interval, propagator and configuration, then
     * paired per subsystem.
     */
    public List<OeeJson> calculateNewJson(int idPlanta, Chain chain, Interval interval, ISsPropagator propagator) {
        List<OeeJson> list = new ArrayList<>();
        try {
            // The configuration is fetched once and shared by both report generators.
            Configuration conf = conFigurationServerBean.getConfiguration();
            Map<Subsystem, List<EffectivenessDataService>> oeeReport = EffectivenessReportGenerator.getOeeReport(chain, interval, propagator, conf);
            Map<Subsystem, List<EffectivenessDataService>> fpnReport = EffectivenessReportGenerator.getFPNReport(chain, interval, propagator, conf);
            // The OEE report's keys drive the loop and the FPN side is looked up by the same
            // Subsystem key, so the list holds one entry per OEE key, in that map's iteration
            // order.
            for (Map.Entry<Subsystem, List<EffectivenessDataService>> entry : oeeReport.entrySet()) {
                Subsystem ss = entry.getKey();
                OeeJson oeeJson = new OeeJson();
                oeeJson.setName(ss.getName());
                oeeJson.setNickName(ss.getNickname());
                oeeJson.setOee(EffectivenessReportGenerator.effectivnessJsonExport(ss, entry.getValue()));
                oeeJson.setFpn(EffectivenessReportGenerator.effectivnessJsonExport(ss, fpnReport.get(ss)));
                list.add(oeeJson);
            }
        } catch (Exception ex) {
            // Any failure is rethrown as ReportRunTimeException, so callers never receive a
            // partial list.
            throw new ReportRunTimeException(ex);
        }
        return list;
    }
}
