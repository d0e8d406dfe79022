/*
 * Computes the systemic-impact report from the shared AutomatedReportsBeanServiceData and lets
 * configuration decide whether it runs at all. add() puts this service into the caller's set of
 * report creators unless a ConfProc denies it. create() then reads the configuration, cache, chain
 * and intervals from the data, parses the selected tuple types from stored JSON, builds the list
 * of intervals and passes everything to SistemicImpactreportLocalBean.persistData. Every failure
 * inside create, including errors while reading the data, is caught and logged, so create never
 * reports an error to its caller.
 */
package cl.cgs.engine.ejb.local.services.sistemicimpact;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.SistemicImpactreportLocalBean;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.SirMesTupleTypeConf;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.storage.utils.CGSUtilMesTupleTypeJson;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceSistemicImpact
        implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    SistemicImpactreportLocalBean sistemicImpactreportLocalBean;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            SirMesTupleTypeConf sirMesTupleTypeConf = data.getSirMesTupleTypeConf();
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            boolean isAutomatic = data.isIsAutomatic();
            Chain chain = data.getChain();
            IntervalCutterDefault icdMonth = data.getIcdMonth();
            IInterval mtdInt = data.getMtdInt();
            // A missing configuration is the only early exit. chains is read before this check so
            // that it can appear in the warning.
            if (sirMesTupleTypeConf == null) {
                LOG.warn("sirMesTupleTypeConf no existe para chains " + chains + " en la base de datos, no se calculará el reporte de impacto sistémico");
                return;
            }
            String smttData = sirMesTupleTypeConf.getSmttData();
            // Yields, for each MesTupleType, whether it is selected, taken from the
            // configuration's JSON text.
            Map<MesTupleType, Boolean> mttToSelected = CGSUtilMesTupleTypeJson.parese(smttData);
            try {
                IMesNode rootSubsystem = chain.getRootSubsystem();
                // mtdInt is appended to the list that getIntervalList returns, not to a copy made
                // here.
                List<IInterval> sistemicImpactIntervalList = icdMonth.getIntervalList();
                Calendar calendar = Calendar.getInstance();
                // The day of month is read from the interval's end date in the JVM default time
                // zone, which the timers in this package set from configuration. For example, an
                // end on the 15th adds the month-to-date interval, while an end on the 1st keeps
                // only the month intervals.
                calendar.setTime(intv.getToAsDate());
                // the month-to-date interval is only added when the period does not end on the 1st
                if (calendar.get(Calendar.DAY_OF_MONTH) != 1) {
                    sistemicImpactIntervalList.add(mtdInt);
                }
                sistemicImpactreportLocalBean.persistData(calculatorCache, rootSubsystem, chains, intv, sistemicImpactIntervalList, mttToSelected, isAutomatic, data);
            } catch (RmesPropagationException ex) {
                LOG.error(ex);
            }

        } catch (Throwable tr) {
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        // The simple class name is the key that ConfProc.isDenied checks, so renaming the class
        // changes which configuration entry applies.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // With no ConfProc the service is enabled by default. Otherwise it joins the set only when
        // its name is not denied.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(getServiceName())) {
            String msg = getServiceName() + " autorizado para calcular";
            LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }
}
