/*
 * Holds the whole state of one report run as a bag of mutable fields. These cover the requested
 * range and level, the plant, interval cutters, indicator parameters, report entities and the ids
 * of rows created for them. AutomatedReportsBean gets one instance from the service's init methods
 * and prepares it through calculateKPISInit. It then hands that same instance to every task thread
 * and to the persist and validate steps, so all of them read and write this one object. Setters
 * only assign the reference they get and getters return it; nothing is copied or synchronized.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceDataException;
import cl.cgs.engine.jpa.CkpisiReports;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.ReportMain;
import cl.cgs.engine.jpa.ReportOperational;
import cl.cgs.engine.jpa.ReportOperationalCluster;
import cl.cgs.engine.jpa.ReportPerformance;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.jpa.ReportRendimiento;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.SirMesTupleTypeConf;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.Date;
import java.util.List;

import javax.json.JsonObject;

public class AutomatedReportsBeanServiceData {

    private static final LoggerWrapper LOG = new LoggerWrapper(
	    AutomatedReportsBeanServiceData.class);

    /**
     * The range bounds are kept as strings exactly as set; nothing here parses or checks them, so
     * their format is whatever the code that sets and reads them agrees on.
     */
    private String from;
    private String to;
    private int level;
    private String reportType;
    /**
     * Defaults to false; it is read through isIsAutomatic and written through setIsAutomatic.
     */
    private boolean isAutomatic=false;
    
    /**
     * The three cluster options stay null until their setters run, so code that reads them must
     * cope with a run that never set them.
     */
    private KpiClusterMetricType clusterMetricType;
    private KpiClusterUnitType clusterUnitType;
    private List<String> automaticClusterLists;

    
    /**
     * The main interval of the run, separate from the ytdInt, mtdInt, myInt and fmtdInt intervals
     * below; each is set on its own.
     */
    private IInterval intv;
    private Plantas planta;
    private int ultimoDia;
    /**
     * java.util.Date is mutable and is stored by reference, so changing the object after
     * setFiscalDate also changes what getFiscalDate returns.
     */
    private Date fiscalDate;
    private Chain chain;
    /**
     * The configuration, cache and propagator objects are shared references, so every thread given
     * this data works on the same instances.
     */
    private SirMesTupleTypeConf sirMesTupleTypeConf;
    private Configuration configuration;
    private CalculatorCache calculatorCache;
    private Reports reports;
    private ISsPropagator propagator;
    /**
     * One interval cutter per granularity (day, week, month); each is held separately and stays
     * null if never set.
     */
    private IntervalCutterDefault icdDay;
    private IntervalCutterDefault icdWeek;
    private IntervalCutterDefault icdMonth;
    /**
     * Each IndicatorsParameters field pairs by name with an IInterval field below: ytd with
     * ytdInt, mtd with mtdInt, my with myInt, fmtd with fmtdInt. The pairs are set independently,
     * so keeping them matched is left to the code that fills them.
     */
    private IndicatorsParameters ytd;
    private IndicatorsParameters mtd;
    private IndicatorsParameters my;
    private IndicatorsParameters fmtd;
    private IInterval ytdInt;
    private IInterval mtdInt;
    private IInterval myInt;
    private IInterval fmtdInt;
    private int metricByPeriod;
    /**
     * False by default; it changes only through setNeedCluster.
     */
    private boolean needCluster = false;
    private CkpisiReports ckpisiReports;
    private Metricas closedMonthMetric;
    private IndicatorsParameters closedMonthIndp;
    /**
     * The full subsystem list that ssByNick searches; it must be set before that call, since the
     * loop reads it without a null check.
     */
    private List<Subsystem> ssList;
    /**
     * Every id field from here down starts at -1 and keeps that value until its setter runs. For
     * example, getIdReportOeeWeek returns -1 on a fresh instance and 42 after
     * setIdReportOeeWeek(42).
     */
    private int idClusterDay = -1;
    private int idClusterMonth = -1;
    private int idClusterMtd = -1;
    private int idClusterWeek = -1;
    private int idClusterYtd = -1;
    private int idReportFmWeek = -1;
    private int idReportFmMonth = -1;
    private int idReportJkMonth = -1;
    private int idReportJkWeek = -1;
    private int idReportOeeMonth = -1;
    private int idReportOeeWeek = -1;
    private int idSir = -1;
    private int idReportRendimiento = -1;
    
    /**
     * The rendimiento report entity and its JSON configuration, held next to idReportRendimiento;
     * the three are set separately.
     */
    private ReportRendimiento reportRendimiento;
    private JsonObject rendimientoConf;
    
    /**
     * Report entities shared by all task threads of a run; the setters swap the reference with no
     * synchronization.
     */
    private ReportMain reportMain;
    private ReportPerformance reportPerformance;
    private ReportOperational reportOperational;
    
    /**
     * Cluster counterparts of the two report entities above, null until set.
     */
    private ReportPerformanceCluster reportPerformanceCluster;
    private ReportOperationalCluster reportOperationalCluster;
    
    private ConfProc confProc;
    /**
     * Package-private and deprecated, yet still readable and writable from anywhere through its
     * public deprecated accessors.
     */
    @Deprecated
    List<String> elementsToPersist;
    /**
     * Kept apart from ssList; ssByNick never looks in this list.
     */
    private List<Subsystem> ssFiltred;

    public ConfProc getConfProc() {
        return confProc;
    }

    public void setConfProc(ConfProc confProc) {
        this.confProc = confProc;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * The getter carries a doubled Is prefix; callers must use the name exactly as written.
     */
    public boolean isIsAutomatic() {
        return isAutomatic;
    }

    public void setIsAutomatic(boolean isAutomatic) {
        this.isAutomatic = isAutomatic;
    }

    public KpiClusterMetricType getClusterMetricType() {
        return clusterMetricType;
    }

    public void setClusterMetricType(KpiClusterMetricType clusterMetricType) {
        this.clusterMetricType = clusterMetricType;
    }

    public KpiClusterUnitType getClusterUnitType() {
        return clusterUnitType;
    }

    public void setClusterUnitType(KpiClusterUnitType clusterUnitType) {
        this.clusterUnitType = clusterUnitType;
    }

    public List<String> getAutomaticClusterLists() {
        return automaticClusterLists;
    }

    public void setAutomaticClusterLists(List<String> automaticClusterLists) {
        this.automaticClusterLists = automaticClusterLists;
    }

    public IInterval getIntv() {
        return intv;
    }

    public void setIntv(IInterval intv) {
        this.intv = intv;
    }

    public Plantas getPlanta() {
        return planta;
    }

    public void setPlanta(Plantas planta) {
        this.planta = planta;
    }

    public int getUltimoDia() {
        return ultimoDia;
    }

    public void setUltimoDia(int ultimoDia) {
        this.ultimoDia = ultimoDia;
    }

    public Date getFiscalDate() {
        return fiscalDate;
    }

    public void setFiscalDate(Date fiscalDate) {
        this.fiscalDate = fiscalDate;
    }

    public Chain getChain() {
        return chain;
    }

    public void setChain(Chain chain) {
        this.chain = chain;
    }

    public SirMesTupleTypeConf getSirMesTupleTypeConf() {
        return sirMesTupleTypeConf;
    }

    public void setSirMesTupleTypeConf(SirMesTupleTypeConf sirMesTupleTypeConf) {
        this.sirMesTupleTypeConf = sirMesTupleTypeConf;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public CalculatorCache getCalculatorCache() {
        return calculatorCache;
    }

    public void setCalculatorCache(CalculatorCache calculatorCache) {
        this.calculatorCache = calculatorCache;
    }

    public Reports getReports() {
        return reports;
    }

    public void setReports(Reports reports) {
        this.reports = reports;
    }

    public ISsPropagator getPropagator() {
        return propagator;
    }

    public void setPropagator(ISsPropagator propagator) {
        this.propagator = propagator;
    }

    public IntervalCutterDefault getIcdDay() {
        return icdDay;
    }

    public void setIcdDay(IntervalCutterDefault icdDay) {
        this.icdDay = icdDay;
    }

    public IntervalCutterDefault getIcdWeek() {
        return icdWeek;
    }

    public void setIcdWeek(IntervalCutterDefault icdWeek) {
        this.icdWeek = icdWeek;
    }

    public IntervalCutterDefault getIcdMonth() {
        return icdMonth;
    }

    public void setIcdMonth(IntervalCutterDefault icdMonth) {
        this.icdMonth = icdMonth;
    }

    public IndicatorsParameters getYtd() {
        return ytd;
    }

    public void setYtd(IndicatorsParameters ytd) {
        this.ytd = ytd;
    }

    public IndicatorsParameters getMtd() {
        return mtd;
    }

    public void setMtd(IndicatorsParameters mtd) {
        this.mtd = mtd;
    }

    public IndicatorsParameters getMy() {
        return my;
    }

    public void setMy(IndicatorsParameters my) {
        this.my = my;
    }

    public IndicatorsParameters getFmtd() {
        return fmtd;
    }

    public void setFmtd(IndicatorsParameters fmtd) {
        this.fmtd = fmtd;
    }

    public IInterval getYtdInt() {
        return ytdInt;
    }

    public void setYtdInt(IInterval ytdInt) {
        this.ytdInt = ytdInt;
    }

    public IInterval getMtdInt() {
        return mtdInt;
    }

    public void setMtdInt(IInterval mtdInt) {
        this.mtdInt = mtdInt;
    }

    public IInterval getMyInt() {
        return myInt;
    }

    public void setMyInt(IInterval myInt) {
        this.myInt = myInt;
    }

    public IInterval getFmtdInt() {
        return fmtdInt;
    }

    public void setFmtdInt(IInterval fmtdInt) {
        this.fmtdInt = fmtdInt;
    }

    public int getMetricByPeriod() {
        return metricByPeriod;
    }

    public void setMetricByPeriod(int metricByPeriod) {
        this.metricByPeriod = metricByPeriod;
    }

    public boolean isNeedCluster() {
        return needCluster;
    }

    public void setNeedCluster(boolean needCluster) {
        this.needCluster = needCluster;
    }

    public CkpisiReports getCkpisiReports() {
        return ckpisiReports;
    }

    public void setCkpisiReports(CkpisiReports cKPISIReports) {
        this.ckpisiReports = cKPISIReports;
    }

    /**
     * Package-private, unlike most setters here, so only classes in cl.cgs.engine.ejb.local.beans
     * can set the closed-month metric; the same holds for setClosedMonthIndp below.
     */
    void setClosedMonthMetric(Metricas closedMonthtMetric) {
        this.closedMonthMetric = closedMonthtMetric;
    }

    public Metricas getClosedMonthMetric() {
        return closedMonthMetric;
    }

    void setClosedMonthIndp(IndicatorsParameters indps) {
        this.closedMonthIndp = indps;
    }

    public IndicatorsParameters getClosedMonthIndp() {
        return closedMonthIndp;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it affect ssByNick.
     */
    public List<Subsystem> getSsList() {
        return ssList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen by ssByNick.
     */
    public void setSsList(List<Subsystem> ssList) {
        this.ssList = ssList;
    }

    public int getIdClusterDay() {
        return idClusterDay;
    }

    public void setIdClusterDay(int idClusterDay) {
        this.idClusterDay = idClusterDay;
    }

    public int getIdClusterMonth() {
        return idClusterMonth;
    }

    public void setIdClusterMonth(int idClusterMonth) {
        this.idClusterMonth = idClusterMonth;
    }

    public int getIdClusterMtd() {
        return idClusterMtd;
    }

    public void setIdClusterMtd(int idClusterMtd) {
        this.idClusterMtd = idClusterMtd;
    }

    public int getIdClusterWeek() {
        return idClusterWeek;
    }

    public void setIdClusterWeek(int idClusterWeek) {
        this.idClusterWeek = idClusterWeek;
    }

    public int getIdClusterYtd() {
        return idClusterYtd;
    }

    public void setIdClusterYtd(int idClusterYtd) {
        this.idClusterYtd = idClusterYtd;
    }


    public int getIdReportFmWeek() {
        return idReportFmWeek;
    }

    public void setIdReportFmWeek(int idReportFmWeek) {
        this.idReportFmWeek = idReportFmWeek;
    }

    public int getIdReportFmMonth() {
        return idReportFmMonth;
    }

    public void setIdReportFmMonth(int idReportFmMonth) {
        this.idReportFmMonth = idReportFmMonth;
    }

    public int getIdReportJkMonth() {
        return idReportJkMonth;
    }

    public void setIdReportJkMonth(int idReportJkMonth) {
        this.idReportJkMonth = idReportJkMonth;
    }

    public int getIdReportJkWeek() {
        return idReportJkWeek;
    }

    public void setIdReportJkWeek(int idReportJkWeek) {
        this.idReportJkWeek = idReportJkWeek;
    }

    public int getIdReportOeeMonth() {
        return idReportOeeMonth;
    }

    public void setIdReportOeeMonth(int idReportOeeMonth) {
        this.idReportOeeMonth = idReportOeeMonth;
    }

    public int getIdReportOeeWeek() {
        return idReportOeeWeek;
    }

    public void setIdReportOeeWeek(int idReportOeeWeek) {
        this.idReportOeeWeek = idReportOeeWeek;
    }

    public int getIdSir() {
        return idSir;
    }

    public void setIdSir(int idSir) {
        this.idSir = idSir;
    }

    /**
     * The deprecated pair still hands out and replaces the raw list reference without copying.
     */
    @Deprecated
    public List<String> getElementsToPersist() {
        return elementsToPersist;
    }

    @Deprecated
    public void setElementsToPersist(List<String> elementsToPersist) {
        this.elementsToPersist = elementsToPersist;
    }

    public List<Subsystem> getSsFiltred() {
        return ssFiltred;
    }

    public void setSsFiltred(List<Subsystem> ssFiltred) {
        this.ssFiltred = ssFiltred;
    }

    public int getIdReportRendimiento() {
        return idReportRendimiento;
    }

    public void setIdReportRendimiento(int idReportRendimiento) {
        this.idReportRendimiento = idReportRendimiento;
    }

    public ReportRendimiento getReportRendimiento() {
        return reportRendimiento;
    }

    public void setReportRendimiento(ReportRendimiento reportRendimiento) {
        this.reportRendimiento = reportRendimiento;
    }

    /**
     * Scans ssList in order and returns the first subsystem whose getNickname() equals nick; with
     * nicknames A, B, B and nick B it returns the first B. If nothing matches, including on an
     * empty list, it throws ServiceDataException. A null ssList, or a null nickname on an element
     * it reaches, throws NullPointerException instead, and a null nick simply never matches.
     */
    public Subsystem ssByNick(String nick) throws ServiceDataException {

        for (Subsystem ss : ssList) {
            if (ss.getNickname().equals(nick)) {
                return ss;
            }
        }
        throw new ServiceDataException(
                "Ne se puede encontrar el subsystem con nick" + nick);

    }

    /**
     * Stores the JsonObject reference as given; this class never reads the rendimiento
     * configuration itself.
     */
    public void setRendimientoConf(JsonObject rendimientoConf) {
        this.rendimientoConf = rendimientoConf;
    }
    public JsonObject getRendimientoConf() {
        return rendimientoConf;
    }

    public ReportMain getReportMain() {
        return reportMain;
    }

    public void setReportMain(ReportMain reportMain) {
        this.reportMain = reportMain;
    }

    public ReportPerformance getReportPerformance() {
        return reportPerformance;
    }

    public void setReportPerformance(ReportPerformance reportPerformance) {
        this.reportPerformance = reportPerformance;
    }

    public void setReportOperational(ReportOperational reportOperational) {
        this.reportOperational = reportOperational;
    }

    public ReportOperational getReportOperational() {
        return reportOperational;
    }

    public ReportPerformanceCluster getReportPerformanceCluster() {
        return reportPerformanceCluster;
    }

    public void setReportPerformanceCluster(ReportPerformanceCluster reportPerformanceCluster) {
        this.reportPerformanceCluster = reportPerformanceCluster;
    }

    public ReportOperationalCluster getReportOperationalCluster() {
        return reportOperationalCluster;
    }

    /**
     * Like every setter in the class, it accepts null and replaces the entity without any check.
     */
    public void setReportOperationalCluster(ReportOperationalCluster reportOperationalCluster) {
        this.reportOperationalCluster = reportOperationalCluster;
    }

    
}
