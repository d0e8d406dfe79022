/*
 * Groups report-creator beans into seven fixed sets and hands each set to a shared thread builder,
 * so one caller can get up to seven threads for one plant run. Each public getTn method creates a
 * fresh HashSet, lets each chosen bean add itself through add(hashSet, ConfProc), then passes the
 * set, a name from "T1" to "T7", the run data and exceptionDeep to stb.buildThread. Run data and
 * server configuration decide which beans are offered: the level, the cluster flag, the
 * cluster-extended switch and per-plant production authorization. No per-call state is kept in
 * fields, and every set lives only within one call.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.ckpi.ServiceFmtd;
import cl.cgs.engine.ejb.local.services.ckpi.ServiceMtd;
import cl.cgs.engine.ejb.local.services.ckpi.ServiceMy;
import cl.cgs.engine.ejb.local.services.ckpi.ServiceYTD;
import cl.cgs.engine.ejb.local.services.cluster.ServiceClusterDay;
import cl.cgs.engine.ejb.local.services.cluster.ServiceClusterMonth;
import cl.cgs.engine.ejb.local.services.cluster.ServiceClusterMtd;
import cl.cgs.engine.ejb.local.services.cluster.ServiceClusterWeek;
import cl.cgs.engine.ejb.local.services.cluster.ServiceClusterYtd;
import cl.cgs.engine.ejb.local.services.cluster.oee.ServiceClusterOeeDay;
import cl.cgs.engine.ejb.local.services.clusterextended.SrvClusterExtendedIndicator;
import cl.cgs.engine.ejb.local.services.confiabilidad.ServiceConfiabilidad;
import cl.cgs.engine.ejb.local.services.criticalanalysis.ServiceCriticalAnalysis;
import cl.cgs.engine.ejb.local.services.distribution.ServiceDistribution;
import cl.cgs.engine.ejb.local.services.failuremode.ServiceFailureMode;
import cl.cgs.engine.ejb.local.services.failuremode.ServiceFailureModeJK;
import cl.cgs.engine.ejb.local.services.failuremode.ServiceFailureModeJKMonth;
import cl.cgs.engine.ejb.local.services.failuremode.ServiceFailureModeJKWeek;
import cl.cgs.engine.ejb.local.services.failuremode.ServiceFailureModeMonth;
import cl.cgs.engine.ejb.local.services.failuremode.ServiceFailureModeWeek;
import cl.cgs.engine.ejb.local.services.historic.ServiceHistoricDay;
import cl.cgs.engine.ejb.local.services.historic.ServiceHistoricMonth;
import cl.cgs.engine.ejb.local.services.historic.ServiceHistoricWeek;
import cl.cgs.engine.ejb.local.services.jk.ServiceJk;
import cl.cgs.engine.ejb.local.services.jk.ServiceJkMonth;
import cl.cgs.engine.ejb.local.services.jk.ServiceJkWeek;
import cl.cgs.engine.ejb.local.services.mixmtto.MixMttoService;
import cl.cgs.engine.ejb.local.services.mixmtto.cluster.MixMttoClusterService;
import cl.cgs.engine.ejb.local.services.mobile.ReportLastQuarterService;
import cl.cgs.engine.ejb.local.services.oee.ServiceOee;
import cl.cgs.engine.ejb.local.services.oee.ServiceOeeDay;
import cl.cgs.engine.ejb.local.services.oee.ServiceOeeMTD;
import cl.cgs.engine.ejb.local.services.oee.ServiceOeeMonth;
import cl.cgs.engine.ejb.local.services.oee.ServiceOeeWeek;
import cl.cgs.engine.ejb.local.services.oee.pareto.ServiceParetoOee;
import cl.cgs.engine.ejb.local.services.pareto.ServicePareto;
import cl.cgs.engine.ejb.local.services.pareto.ServiceParetoMonth;
import cl.cgs.engine.ejb.local.services.pareto.ServiceParetoWeek;
import cl.cgs.engine.ejb.local.services.production.ServiceProduction;
import cl.cgs.engine.ejb.local.services.rendimiento.ctrl.CtrlServiceRendimientoDiario;
import cl.cgs.engine.ejb.local.services.rendimiento.ctrl.CtrlServiceRendimientoMensual;
import cl.cgs.engine.ejb.local.services.rendimiento.ctrl.CtrlServiceRendimientoMtd;
import cl.cgs.engine.ejb.local.services.rendimiento.ctrl.CtrlServiceRendimientoSemanal;
import cl.cgs.engine.ejb.local.services.rendimiento.ctrl.CtrlServiceRendimientoYtd;
import cl.cgs.engine.ejb.local.services.rendimiento.ctrl.CtrlServiceReportRendimiento;
import cl.cgs.engine.ejb.local.services.sistemicimpact.ServiceSistemicImpact;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import java.util.HashSet;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceThreadMultipleTaskBuilder {

    /**
     * Tracker logger that records the optional services left out of a set.
     */
    private final ILogger LOGTrack = new LoggerProcessTracker();

    @EJB
    private ServiceHistoricDay shd;
    @EJB
    private ServiceHistoricMonth shm;
    @EJB
    private ServiceHistoricWeek shw;
    @EJB
    private MixMttoService mixMttoService;
    /**
     * Turns a finished set into a Thread. Every getTn ends with this call, and only the name
     * passed to it differs.
     */
    @EJB
    private ServiceThreadBuilder stb;
    /**
     * Server-wide switches consulted for the cluster-extended and production sets. It adds nothing
     * to a set itself.
     */
    @EJB
    private ConfigurationServerBean configurationServerBean;
    @EJB
    private ServiceFmtd fmtd;
    @EJB
    private ServiceMtd mtd;
    @EJB
    private ServiceMy my;
    @EJB
    private ServiceYTD ytd;
    @EJB
    private SrvClusterExtendedIndicator clusterExtendedIndicator;
    @EJB
    private ServiceClusterDay clusterDay;
    @EJB
    private ServiceClusterMtd clusterMtd;
    @EJB
    private ServiceClusterMonth clusterMonth;
    @EJB
    private ServiceClusterWeek clusterWeek;
    @EJB
    private ServiceClusterYtd clusterYtd;
    @EJB
    private ServiceSistemicImpact sistemicImpact;
    @EJB
    private ServiceOeeMonth serviceOeeMonth;
    @EJB
    private ServiceOeeWeek serviceOeeWeek;
    @EJB
    private ServiceJkMonth serviceJkMonth;
    @EJB
    private ServiceJkWeek serviceJkWeek;
    @EJB
    private ServiceFailureModeMonth serviceFailureModeMonth;
    @EJB
    private ServiceFailureModeWeek serviceFailureModeWeek;
    @EJB
    private ServiceJk serviceJk;
    @EJB
    private ServicePareto servicePareto;
    @EJB
    private ServiceParetoMonth serviceParetoMonth;
    @EJB
    private ServiceParetoWeek serviceParetoWeek;
    @EJB
    private ServiceCriticalAnalysis serviceCriticalAnalysis;
    @EJB
    private ServiceFailureMode serviceFailureMode;
    @EJB
    private ServiceFailureModeJK serviceFailureModeJK;
    @EJB
    private ServiceFailureModeJKMonth serviceFailureModeJKMonth;
    @EJB
    private ServiceFailureModeJKWeek serviceFailureModeJKWeek;
    @EJB
    private ServiceConfiabilidad serviceConfiabilidad;
    @EJB
    private ServiceDistribution serviceDistribution;
    @EJB
    private ServiceOee serviceOee;
    @EJB
    private ServiceProduction serviceProduction;
    @EJB
    private CtrlServiceRendimientoDiario serviceRendimientoDiario;
    @EJB
    private CtrlServiceRendimientoMensual serviceRendimientoMonth;
    @EJB
    private CtrlServiceRendimientoMtd serviceRendimientoMtd;
    @EJB
    private CtrlServiceRendimientoSemanal serviceRendimientoWeek;
    @EJB
    private CtrlServiceRendimientoYtd serviceRendimientoYtd;
    /**
     * Never added to any set. addRendimiento calls configureReportRendimiento on it with the run
     * data before the rendimiento beans add themselves.
     */
    @EJB
    private CtrlServiceReportRendimiento serviceReportRendimiento;
    @EJB
    private ReportLastQuarterService reportLastQuarterService;
    @EJB
    private ServiceParetoOee serviceParetoOee;
    @EJB
    private MixMttoClusterService mixMttoClusterService;
    @EJB
    private ServiceOeeMTD serviceOeeMTD;
    @EJB
    private ServiceClusterOeeDay serviceClusterOeeDay;
    @EJB
    private ServiceOeeDay serviceOeeDay;

    private void test(HashSet<IServiceReportCreator> hashSet) {
        hashSet.add(shw);
    }

    /**
     * Builds thread "T1" from the historic beans chosen by level plus the fmtd, mtd, my and ytd
     * beans, which are always offered. Offering a bean twice leaves it in the set once, following
     * the HashSet's equals and hashCode rules.
     */
    public Thread getT1(AutomatedReportsBeanServiceData data, int exceptionDeep) {
        HashSet<IServiceReportCreator> hashSet = new HashSet<IServiceReportCreator>();
        addHistoricKpi(data, hashSet);
        ConfProc cp = data.getConfProc();
        fmtd.add(hashSet, cp);
        mtd.add(hashSet, cp);
        my.add(hashSet, cp);
        ytd.add(hashSet, cp);
        // The Thread comes straight from stb and is returned as is. No method here starts or joins
        // it.
        Thread t1 = stb.buildThread("T1", hashSet, data, exceptionDeep);
        return t1;
    }

    /**
     * The level gates the finer periods. Level 3 or more offers day, week and month, level 2
     * offers week and month, and level 1 or less offers month only. For example, data.getLevel()
     * == 2 fails > 2 and passes > 1, so shd is skipped while shw and shm are offered.
     */
    private void addHistoricKpi(AutomatedReportsBeanServiceData data, HashSet<IServiceReportCreator> hashSet) {
        ConfProc cp = data.getConfProc();
        if (data.getLevel() > 2) {
            this.shd.add(hashSet, cp);
        }
        if (data.getLevel() > 1) {
            this.shw.add(hashSet, cp);
        }
        this.shm.add(hashSet, cp);
    }

    /**
     * Thread "T2" holds at most the cluster-extended indicator bean. When the server switch is
     * off, the set passed to buildThread is empty.
     */
    public Thread getT2(AutomatedReportsBeanServiceData data, int exceptionDeep) {
        HashSet<IServiceReportCreator> hashSet = new HashSet<IServiceReportCreator>();
        addSrvClusterExtendedIndicator(hashSet, data);
        Thread t2 = stb.buildThread("T2", hashSet, data, exceptionDeep);
        return t2;
    }

    private void addSrvClusterExtendedIndicator(HashSet<IServiceReportCreator> hashSet, AutomatedReportsBeanServiceData data) {
        ConfProc cp = data.getConfProc();
        // The switch is read with no plant argument, so it applies the same way to every plant
        // run. When it is off, only a log line records the skip.
        if (configurationServerBean.isNeddedClusterExtended()) {
            clusterExtendedIndicator.add(hashSet, cp);
        } else {
            LOGTrack.info(clusterExtendedIndicator.getServiceName() + " no habilitado para calculo");
        }
    }

    /**
     * Thread "T3" mixes the systemic impact bean, the five rendimiento beans, and the OEE MTD and
     * day beans. addRendimiento configures serviceReportRendimiento with this run's data here,
     * before the thread is built.
     */
    public Thread getT3(AutomatedReportsBeanServiceData data, int exceptionDeep) {
        ConfProc cp = data.getConfProc();
        HashSet<IServiceReportCreator> hashSet = new HashSet<IServiceReportCreator>();
        sistemicImpact.add(hashSet, cp);
        addRendimiento(data, hashSet);
        this.serviceOeeMTD.add(hashSet, cp);
        this.serviceOeeDay.add(hashSet, cp);

        Thread t3 = stb.buildThread("T3", hashSet, data, exceptionDeep);
        return t3;
    }

    /**
     * Thread "T4" is either all five cluster period beans or, when data.isNeedCluster() is false,
     * an empty set.
     */
    public Thread getT4(AutomatedReportsBeanServiceData data, int exceptionDeep) {
        HashSet<IServiceReportCreator> hashSet = new HashSet<IServiceReportCreator>();
        addCluster(data, hashSet);
        Thread t4 = stb.buildThread("T4", hashSet, data, exceptionDeep);
        return t4;
    }

    private void addCluster(AutomatedReportsBeanServiceData data, HashSet<IServiceReportCreator> hashSet) {
        ConfProc cp = data.getConfProc();
        if (data.isNeedCluster()) {
            clusterDay.add(hashSet, cp);
            clusterMtd.add(hashSet, cp);
            clusterMonth.add(hashSet, cp);
            clusterWeek.add(hashSet, cp);
            clusterYtd.add(hashSet, cp);
        } else {
            LOGTrack.info("Cluster no habilitado para calculo");
        }
    }

    /**
     * Thread "T5" collects the month and week OEE, jackknife and failure-mode beans plus the
     * last-quarter report bean. The local cp is used only for that last bean, because each helper
     * reads ConfProc again from data.
     */
    public Thread getT5(AutomatedReportsBeanServiceData data, int exceptionDeep) {
        HashSet<IServiceReportCreator> hashSet = new HashSet<IServiceReportCreator>();
        ConfProc cp = data.getConfProc();
        addOee(data, hashSet);
        addJackKnife(data, hashSet);
        addParetoFailureMode(data, hashSet);
        this.reportLastQuarterService.add(hashSet, cp);
        Thread t5 = stb.buildThread("T5", hashSet, data, exceptionDeep);
        return t5;
    }

    /**
     * addOee, addJackKnife and addParetoFailureMode each offer a month bean and then a week bean,
     * with no condition applied.
     */
    private void addOee(AutomatedReportsBeanServiceData data, HashSet<IServiceReportCreator> hashSet) {
        ConfProc cp = data.getConfProc();
        this.serviceOeeMonth.add(hashSet, cp);
        this.serviceOeeWeek.add(hashSet, cp);
    }

    private void addJackKnife(AutomatedReportsBeanServiceData data, HashSet<IServiceReportCreator> hashSet) {
        ConfProc cp = data.getConfProc();
        this.serviceJkMonth.add(hashSet, cp);
        this.serviceJkWeek.add(hashSet, cp);
    }

    private void addParetoFailureMode(AutomatedReportsBeanServiceData data, HashSet<IServiceReportCreator> hashSet) {
        ConfProc cp = data.getConfProc();
        this.serviceFailureModeMonth.add(hashSet, cp);
        this.serviceFailureModeWeek.add(hashSet, cp);
    }

    /**
     * Thread "T6" holds the largest set: thirteen beans that are always offered, plus the
     * production bean when the plant is authorized.
     */
    public Thread getT6(AutomatedReportsBeanServiceData data, int exceptionDeep) {
        ConfProc cp = data.getConfProc();
        HashSet<IServiceReportCreator> hashSet = new HashSet<IServiceReportCreator>();
        this.serviceJk.add(hashSet, cp);
        this.mixMttoService.add(hashSet, cp);
        this.serviceCriticalAnalysis.add(hashSet, cp);
        this.servicePareto.add(hashSet, cp);
        this.serviceParetoMonth.add(hashSet, cp);
        this.serviceParetoWeek.add(hashSet, cp);
        this.serviceFailureMode.add(hashSet, cp);
        this.serviceFailureModeJK.add(hashSet, cp);
        this.serviceFailureModeJKMonth.add(hashSet, cp);
        this.serviceFailureModeJKWeek.add(hashSet, cp);
        this.serviceConfiabilidad.add(hashSet, cp);
        this.serviceDistribution.add(hashSet, cp);
        this.serviceOee.add(hashSet, cp);
        addProduction(data, hashSet);
        Thread t6 = stb.buildThread("T6", hashSet, data, exceptionDeep);
        return t6;
    }

    /**
     * Thread "T7" holds the OEE pareto and cluster OEE day beans, with no condition.
     */
    public Thread getT7(AutomatedReportsBeanServiceData data, int exceptionDeep) {
        ConfProc cp = data.getConfProc();
        HashSet<IServiceReportCreator> hashSet = new HashSet<IServiceReportCreator>();
        this.serviceParetoOee.add(hashSet, cp);
        this.serviceClusterOeeDay.add(hashSet, cp);

        Thread t7 = stb.buildThread("T7", hashSet, data, exceptionDeep);
        return t7;
    }

    /**
     * Unlike the cluster-extended switch, production authorization is checked per plant id, so
     * production can be enabled for some plants only. data.getPlanta() must be non-null here, both
     * for the check and for the skip message, which logs the nickname and id.
     */
    private void addProduction(AutomatedReportsBeanServiceData data, HashSet<IServiceReportCreator> hashSet) {
        ConfProc cp = data.getConfProc();
        if (configurationServerBean.isKpiProducctionAuthorizedForCalculate(data.getPlanta().getIdPlanta())) {
            serviceProduction.add(hashSet, cp);
        } else {
            LOGTrack.info("Cálculo de producción deshabilitado para la planta" + data.getPlanta().getNickname() + " (" + data.getPlanta().getIdPlanta() + ")");
        }
    }

    /**
     * Configures serviceReportRendimiento with the whole run data first, then offers the daily,
     * weekly, monthly, MTD and YTD rendimiento beans. The order of the add calls does not carry
     * into the HashSet, whose iteration order is unspecified.
     */
    private void addRendimiento(AutomatedReportsBeanServiceData data, HashSet<IServiceReportCreator> hashSet) {
        serviceReportRendimiento.configureReportRendimiento(data);
        ConfProc cp = data.getConfProc();
        this.serviceRendimientoDiario.add(hashSet, cp);
        this.serviceRendimientoWeek.add(hashSet, cp);
        this.serviceRendimientoMonth.add(hashSet, cp);
        this.serviceRendimientoMtd.add(hashSet, cp);
        this.serviceRendimientoYtd.add(hashSet, cp);
    }
}
