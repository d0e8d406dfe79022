/*
 * Systemic impact report at a close date (week or year up to the date), the "ckpisi" companion of
 * the CKPI close-date indicators. Like the automatic systemic impact report, it charges the lost
 * hours of the plant's root to the events behind them, by tuple type (DT) and by failure mode
 * (FM), over the period and month by month, but stores them in the ckpisi tables: one
 * CkpisiSistemicImpactReport pointing at its DT and FM SistemicImpactReportType, and one
 * ckpisi_sistemic_impact_report_data row per subsystem and key. A row's corrective impact is its
 * value when the key is a corrective cause (a failure mode, or an MC tuple type), else 0. When a
 * nick filter is given only those subsystems get rows. Every failure is logged, never thrown.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataSi;
import cl.cgs.engine.ejb.util.SUtilEnumSirp;
import cl.cgs.engine.jpa.CkpisiSistemicImpactReport;
import cl.cgs.engine.jpa.CkpisiSistemicImpactReportData;
import cl.cgs.engine.jpa.SirMesTupleTypeConf;
import cl.cgs.engine.jpa.SistemicImpactReportType;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.main.hidden.impactreportpropagation.ImpactReportData;
import cl.cgs.rmes.main.hidden.impactreportpropagation.ImpactReportPropagateAndProcess;
import cl.cgs.rmes.storage.utils.CGSUtilMesTupleTypeJson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceSi {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    ConfigurationServerBean csb;

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    public void calculateSistemicImpactreportCloseDate(ReportDataSi data) {
        try {
            SirMesTupleTypeConf sirMesTupleTypeConf = data.getSirMesTupleTypeConf();
            if (sirMesTupleTypeConf == null) {
                LOG.warn("sirMesTupleTypeConf no existe para chains " + data.getChains() + " en la base de datos, no se calculará el reporte de impacto sistémico");
                return;
            }
            Map<MesTupleType, Boolean> mttToSelected = CGSUtilMesTupleTypeJson.parese(sirMesTupleTypeConf.getSmttData());
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chain chain = data.getChain();
            IInterval interval = data.getInterval();
            List<IInterval> monthList = new IntervalCutterDefault(interval, TimeMetric.MONTH, 1).getIntervalList();

            ImpactReportPropagateAndProcess process = new ImpactReportPropagateAndProcess();
            process.propagateProcessors(csb.getConfiguration(), chain.getRootSubsystem(), interval, monthList, mttToSelected);

            SistemicImpactReportType typeDt = createType(SUtilEnumSirp.DT);
            SistemicImpactReportType typeFm = createType(SUtilEnumSirp.FM);
            List<CkpisiSistemicImpactReportData> rows = new ArrayList<>();
            addRows(rows, calculatorCache, typeDt, process.getProcessorTypesData(), data.getNicksFilter(), false);
            addRows(rows, calculatorCache, typeFm, process.getProcessorFmData(), data.getNicksFilter(), true);
            fcRmesEngineJpaControllerLocal.persistCkpisiSistemicImpactReportDataBatch(rows);

            CkpisiSistemicImpactReport report = new CkpisiSistemicImpactReport();
            report.setSirIdChain(data.getChains());
            report.setSirSirtIdType(typeDt);
            report.setSirSirtIdFm(typeFm);
            report.setSirFrom(interval.getFromAsDate());
            report.setSirTo(interval.getToAsDate());
            report.setSirIdSubsystem(calculatorCache.getSubsystemByNick(chain.getRootSubsystem().getNickname()));
            fcRmesEngineJpaControllerLocal.persist(report);
        } catch (Throwable tr) {
            LOG.error(tr);
        }
    }

    private SistemicImpactReportType createType(SUtilEnumSirp processor) {
        SistemicImpactReportType type = new SistemicImpactReportType();
        type.setSirtCreationDate(new Date());
        type.setSirtSirpId(fcRmesEngineJpaControllerLocal.findSistemicImpactReportProcessorById(processor.getId()));
        fcRmesEngineJpaControllerLocal.persist(type);
        return type;
    }

    private void addRows(List<CkpisiSistemicImpactReportData> rows, CalculatorCache calculatorCache, SistemicImpactReportType type,
            Map<IMesNode, ImpactReportData> processorData, List<String> nicksFilter, boolean failureModes) {
        for (ImpactReportData nodeData : processorData.values()) {
            String nick = nodeData.getNode().getNickname();
            Subsystems subsystem = calculatorCache.getSubsystemByNick(nick);
            if (subsystem == null || (nicksFilter != null && !nicksFilter.isEmpty() && !nicksFilter.contains(nick))) {
                continue;
            }
            for (Map.Entry<String, Double> entry : nodeData.getMap().entrySet()) {
                CkpisiSistemicImpactReportData row = new CkpisiSistemicImpactReportData();
                row.setSirdKey(entry.getKey());
                row.setSirdValue(entry.getValue());
                row.setSirdSirtId(type);
                row.setSirdSubsystemsSubsystemId(subsystem);
                row.setSirdImpactoCorrectivo(failureModes || isCorrective(entry.getKey()) ? entry.getValue() : 0d);
                rows.add(row);
            }
        }
    }

    private static boolean isCorrective(String tupleTypeName) {
        for (MesTupleType type : MesTupleType.values()) {
            if (type.getShortName().equals(tupleTypeName)) {
                return type.isMc();
            }
        }
        return false;
    }
}
