/*
 * Runs controller, facade and DAO queries against their own named in-memory H2 database of the
 * same persistence unit, through the engine's bean classes instead of direct JPQL. bean() builds
 * each requested bean and its @EJB dependencies on demand, giving every @PersistenceContext field
 * the test's single EntityManager, so all beans share one persistence context and one transaction.
 * Each test seeds entities through small helpers, or through insert() for rows written by native
 * SQL, flushes them, then calls the bean under test. The transaction begun before each test is
 * always rolled back afterwards, so only the reference data shipped with the schema carries over
 * between tests.
 */
package cl.cgs.engine.jpa.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.util.SUtilEnumSirp;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.CkpisiIndicators;
import cl.cgs.engine.jpa.CkpisiReports;
import cl.cgs.engine.jpa.ClusterExtendedIndicator;
import cl.cgs.engine.jpa.ClusterExtendedReport;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.ClusterReportConfig;
import cl.cgs.engine.jpa.ClusterReportIndicator;
import cl.cgs.engine.jpa.ClusterReportLos;
import cl.cgs.engine.jpa.ControlProcesoNocturno;
import cl.cgs.engine.jpa.FailureModeIndicators;
import cl.cgs.engine.jpa.FailureModeReports;
import cl.cgs.engine.jpa.IndicatorFm;
import cl.cgs.engine.jpa.IndicatorJk;
import cl.cgs.engine.jpa.IndicatorOee;
import cl.cgs.engine.jpa.IndicatorOperational;
import cl.cgs.engine.jpa.IndicatorOperationalCluster;
import cl.cgs.engine.jpa.IndicatorPerformance;
import cl.cgs.engine.jpa.IndicatorPerformanceCluster;
import cl.cgs.engine.jpa.IndicatorRendimiento;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.ListOfSubsystems;
import cl.cgs.engine.jpa.ListOfSubsystemsSubsystems;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.RawIndicator;
import cl.cgs.engine.jpa.RawReports;
import cl.cgs.engine.jpa.ReportFm;
import cl.cgs.engine.jpa.ReportJk;
import cl.cgs.engine.jpa.ReportOee;
import cl.cgs.engine.jpa.ReportOperational;
import cl.cgs.engine.jpa.ReportOperationalCluster;
import cl.cgs.engine.jpa.ReportPerformance;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.jpa.ReportRendimiento;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.ReportsType;
import cl.cgs.engine.jpa.SistemicImpactReport;
import cl.cgs.engine.jpa.SistemicImpactReportData;
import cl.cgs.engine.jpa.SistemicImpactReportType;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.TsdtfDetencion;
import cl.cgs.engine.jpa.Tuplas;
import cl.cgs.engine.jpa.controller.dao.ControlProcesoNocturnoDao;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.jpa.controller.dao.TsdtfDetencionDao;
import cl.cgs.engine.jpa.controller.dao.TsrmesCatgoMdfDao;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.transportadores.SpenceDetentionDtoDb;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterKpis;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.indicator.manager.IndicatorsManager;
import cl.cgs.rmes.properties.Configuration;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContext;
import javax.persistence.metamodel.EntityType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The queries of the JPA controllers and DAOs run against the schema of lib-engine-jpa-PU (H2,
 * MSSQLServer mode), reached through the engine's own callers: PlantasController.deletePlanta, the
 * facade FcRmesEngineJpaControllerLocal and the DAOs. The beans are wired as the container would
 * wire them: one shared EntityManager, and an instance of each @EJB type.
 */
public class ControllerQueriesTest {

    /**
     * Its database name differs from DataLayerTest's, so rows that test commits never show up in
     * the counts taken here.
     */
    private static final String URL = "jdbc:h2:mem:rmes-engine-controllers;MODE=MSSQLServer;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
    private static EntityManagerFactory emf;
    private EntityManager em;
    /**
     * Caches the bean built for each requested type; JUnit 4 creates a new test instance per test
     * method, so each test starts with an empty cache and beans bound to its own EntityManager.
     */
    private final Map<Class<?>, Object> beans = new HashMap<>();

    @BeforeClass
    public static void startUnit() {
        Map<String, Object> props = new HashMap<>();
        props.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        props.put("javax.persistence.jdbc.driver", "org.h2.Driver");
        props.put("javax.persistence.jdbc.url", URL);
        props.put("javax.persistence.jdbc.user", "sa");
        props.put("javax.persistence.jdbc.password", "");
        emf = Persistence.createEntityManagerFactory("lib-engine-jpa-PU", props);
    }

    @AfterClass
    public static void stopUnit() {
        emf.close();
    }

    @Before
    public void begin() {
        em = emf.createEntityManager();
        em.getTransaction().begin();
    }

    @After
    public void rollback() {
        // Every test's writes are discarded, including native inserts and whatever the beans
        // wrote, since all of it went through this transaction.
        em.getTransaction().rollback();
        em.close();
    }

    /**
     * Every report family of the chain, with its indicator, data and type rows, goes with the
     * plant (FcHistoricReporsController), and so do its lists, subsystems, tuples, cluster
     * configuration and tuple-type configuration; the rows of another plant stay.
     */
    @Test
    public void deletePlantaRemovesEveryRowOfThatPlantAndNoneOfAnother() {
        // Counts taken before seeding are the shipped reference rows, which deletion must leave in
        // place.
        Map<String, Long> shipped = rowCounts();
        Plantas deleted = seedPlant("P1");
        seedPlant("P2");
        em.flush();
        Map<String, Long> before = rowCounts();
        // Each seeded plant persists one SistemicImpactReportData, so 2 here also shows that the
        // schema ships none.
        assertEquals(Long.valueOf(2), before.get("SistemicImpactReportData"));

        // The controller gets the test's EntityManager, so the deletion runs inside the test's
        // transaction and sees the flushed seed rows.
        bean(PlantasController.class).deletePlanta(deleted.getIdPlanta());

        Map<String, Long> after = rowCounts();
        for (Map.Entry<String, Long> entry : before.entrySet()) {
            long base = shipped.get(entry.getKey());
            // Both plants seed the same rows, so deleting one must leave the shipped count plus
            // half the seeded ones; for example, shipped 3 and before 5 gives 3 + 2 / 2 = 4, and
            // tables neither plant touches keep their count.
            assertEquals(entry.getKey(), base + (entry.getValue() - base) / 2, after.get(entry.getKey()).longValue());
        }
    }

    @Test
    public void portalQueriesKeepToTheChainTypeAndPeriodAsked() {
        FcRmesEngineJpaControllerLocal facade = bean(FcRmesEngineJpaControllerLocal.class);
        Chains chainA = chain("A");
        Chains chainB = chain("B");
        Subsystems ssA = subsystem(chainA, "EQ");
        Subsystems ssB = subsystem(chainB, "EQ");
        ReportsType historic = new ReportsType();
        ReportsType pareto = new ReportsType();
        IndicatorsType availability = new IndicatorsType();
        IndicatorsParameters parameter = new IndicatorsParameters();
        persist(historic, pareto, availability, parameter);
        // day(1) to day(31) is the asked period; the same chain's later report, its other-typed
        // report and chain B's report each differ from it in one respect.
        Reports january = report(chainA, historic, day(1), day(31));
        report(chainA, historic, day(32), day(59));
        report(chainA, pareto, day(1), day(31));
        Reports otherChain = report(chainB, historic, day(1), day(31));
        Indicators wanted = indicator(january, ssA, availability, parameter);
        // A second indicator on the same report and subsystem, but with a fresh type, must not
        // match the availability query.
        indicator(january, ssA, new IndicatorsType(), parameter);
        indicator(otherChain, ssB, availability, parameter);
        em.flush();

        assertEquals(chainA, facade.chainsFindByName("A"));
        assertEquals(ssB, facade.subsystemsFindByNickAndChain(chainB, "EQ"));
        // Only the January report matches; the February one is outside day(0)..day(31), the pareto
        // one has another type and chain B's is another chain.
        assertEquals(Arrays.asList(january), facade.reportsFindByDesdeHastaIdChainIdReportType(chainA, historic, day(0), day(31)));
        assertEquals(Arrays.asList(wanted), facade.indicatorsFindBySsIdReportFromTo(ssA, day(0), day(31), availability, january));
        // The same report asked with the February window returns nothing, so the period is checked
        // as well as the report.
        assertEquals(Collections.emptyList(), facade.indicatorsFindBySsIdReportFromTo(ssA, day(32), day(59), availability, january));
        // removing a stored report: its parameter sets once each, then its indicators only
        assertEquals(Arrays.asList(parameter), facade.findIndicatorsParametersByReport(january));
        // The two indicators of the January report are deleted and counted; chain B's indicator is
        // the one left.
        assertEquals(2, facade.deleteIndicators(january));
        assertEquals(1L, em.createQuery("SELECT COUNT(i) FROM Indicators i").getSingleResult());
        // All three of chain A's reports remain whatever their type or period, including January
        // after its indicators were removed.
        assertEquals(3, facade.findReportsByIdChain(chainA.getIdChain()).size());
    }

    /** A close-date CKPI row without a parameter is stored with none. */
    @Test
    public void ckpisiIndicatorWithoutParameterIsStoredWithNone() {
        Chains chain = chain("K");
        CkpisiReports report = new CkpisiReports();
        report.setIdChain(chain);
        IndicatorsType type = new IndicatorsType();
        persist(report, type);
        CkpisiIndicators indicator = new CkpisiIndicators();
        indicator.setIdCkpisiReport(report);
        indicator.setIdIndicatorType(type);
        indicator.setIdSubsystem(subsystem(chain, "EQ"));
        indicator.setIndicatorValue("{}");
        // The report, type and subsystem are flushed so that the batch persist can reference their
        // ids.
        em.flush();

        // The batch returns how many rows it stored, here the single indicator.
        assertEquals(1, bean(FcRmesEngineJpaControllerLocal.class).persistCkpiSiIndicatorsBatch(Arrays.asList(indicator)));
        assertEquals(1L, em.createQuery("SELECT COUNT(i) FROM CkpisiIndicators i WHERE i.idCkpisiReport = :r AND i.idIndicatorParameter IS NULL")
                .setParameter("r", report).getSingleResult());
    }

    /**
     * The automatic cluster report covers the plant's lists marked automatic and not deleted.
     */
    @Test
    public void clusterListsAreTheLiveAutomaticListsOfThePlant() {
        FcRmesEngineJpaControllerLocal facade = bean(FcRmesEngineJpaControllerLocal.class);
        Plantas planta = plant("P3", chain("C3"));
        Plantas other = plant("P4", chain("C4"));
        // L1 is automatic and live, L2 manual, L3 automatic but deleted, and L4 automatic but on
        // another plant, so only L1 qualifies.
        ListOfSubsystems automatic = list(planta, "L1", true, false);
        ListOfSubsystems manual = list(planta, "L2", false, false);
        list(planta, "L3", true, true);
        list(other, "L4", true, false);
        em.flush();

        assertEquals(Arrays.asList("L1"), facade.findAutimaticListOfSubsystemsNames(planta));
        // Non-deleted lists of the plant come back whether automatic or not, in the order they
        // were created.
        assertEquals(Arrays.asList(automatic, manual), facade.findNonDeletedListOfSubsystemsByPlant(planta));
        assertEquals(manual, facade.findListOfSubsystemsByCode("L2"));
    }

    /**
     * The engine's configuration comes from the properties stored last, and from the shipped
     * defaults before any is stored.
     */
    @Test
    public void settingsAreTheLastStoredProperties() {
        FcRmesEngineJpaControllerLocal facade = bean(FcRmesEngineJpaControllerLocal.class);
        assertNotNull(bean(ConfigurationServerBean.class).getConfiguration());
        // Before any row is inserted, the shipped properties row holds "{}".
        assertEquals("{}", facade.getProperties().getValue());
        insert("INSERT INTO rms_properties (value) VALUES (?1)", "first");
        insert("INSERT INTO rms_properties (value) VALUES (?1)", "second");
        // Of the two rows inserted, the later one is returned.
        assertEquals("second", facade.getProperties().getValue());
    }

    /**
     * The reference data shipped with the schema holds every row the jobs look up: an indicator
     * type for each index of the core library's indicators and cluster KPIs and for each index and
     * name the engine asks for (one row where a name and an index name the same report), the
     * report types, the metric codes in either case, the systemic-impact processors, the profiles
     * compared with, the top of the enterprise tree and the server settings rows.
     */
    @Test
    public void referenceDataHoldsEveryRowTheJobsLookUp() {
        FcRmesEngineJpaControllerLocal facade = bean(FcRmesEngineJpaControllerLocal.class);
        // The cache resolves indicator types through the facade for the given chain, so every
        // lookup below reads the shipped reference rows.
        CalculatorCache cache = new CalculatorCache(chain("R"), facade);
        for (IIndicator kpi : new KpiClusterKpis(new Configuration()).getAllKpis()) {
            // Each cluster KPI's index must resolve to a type; the KPI's name is the failure
            // message.
            assertNotNull(kpi.getName(), cache.getIndicatorsTypeByIndex(kpi.getIndex()));
        }
        for (Map.Entry<String, Integer> indicator : IndicatorsManager.instance.getFieldsIndicators().entrySet()) {
            // The core library's field indicators map a name to an index, and the shipped type at
            // that index must carry the same name.
            assertEquals(indicator.getKey(), cache.getIndicatorsTypeByIndex(indicator.getValue()).getName());
        }
        for (int index : new int[]{0, 14, 23, 31, 93, 94, 95, 100, 103, 153}) {
            assertNotNull("index " + index, cache.getIndicatorsTypeByIndex(index));
        }
        // Each pair is a type name and its expected index; null means the type exists but has no
        // index.
        Object[][] named = {{"CKPI", 105}, {"Pareto", 99}, {"MIXMAINTHORAS", 96}, {"MIXMAINTCANTIDAD", 113},
            {"CriticalAnalysis", 97}, {"FailureModeJackKnife", 104}, {"Confiabilidad", null}, {"Distribution", null}};
        for (Object[] type : named) {
            // The first argument is the failure message, the second the expected index and the
            // third the index actually stored.
            assertEquals((String) type[0], type[1], cache.getIndicatorsTypeFindByName((String) type[0]).getIndexIndicator());
        }
        for (String name : new String[]{"Historico", "AcumuladoDiario", "Pareto", "Disponibilidad"}) {
            assertEquals(name, facade.reportsTypeFindByName(name).getName());
        }
        for (Metrica metrica : Metrica.values()) {
            // Looking up the upper-case form of each Metrica code must return the stored code,
            // which equals the enum's own code.
            assertEquals(metrica.getCode(), facade.metricasFindByCode(metrica.getCode().toUpperCase()).getCode());
        }
        assertEquals("fmtd", facade.metricasFindByCode("fmtd").getCode());
        // The DAO's own lookup is checked too, with a lower-case code.
        assertEquals("my", bean(MetricasDao.class).findMetricasByCode("my").getCode());
        assertNotNull(facade.findSistemicImpactReportProcessorById(SUtilEnumSirp.DT.getId()));
        assertNotNull(facade.findSistemicImpactReportProcessorById(SUtilEnumSirp.FM.getId()));
        // Profiles with ids 4 and 5 must both carry the upload-plant permission.
        assertTrue(facade.perfilesFind(4).getUploadPlantAuth() && facade.perfilesFind(5).getUploadPlantAuth());
        // Graph 1 is the top of the enterprise tree: its parent id is 0 and its root is not marked
        // as production.
        assertEquals(Integer.valueOf(0), facade.grafosFind(1).getIdPadre());
        assertFalse(facade.grafosFind(1).getIdRoot().getProduccion());
        for (String name : new String[]{"serverConfProc", "serverConfTree", "ServerConfOnlineKpi"}) {
            assertNotNull(name, bean(ServerConfigController.class).findByName(name));
        }
        ConfigurationServerBean settings = bean(ConfigurationServerBean.class);
        // These two flags come from the server settings shipped with the schema, since this
        // database's serverConf row is never changed.
        assertTrue(settings.isActiveSpElimReportGenral());
        assertFalse(settings.isNeddedLostOpDates());
    }

    /**
     * The master report waits until the nightly run of the plant and report has recorded steps and
     * every one of them is finished.
     */
    @Test
    public void nightlyRunIsFinishedOnlyWhenEveryRecordedStepIs() throws Exception {
        ControlProcesoNocturnoDao dao = bean(ControlProcesoNocturnoDao.class);
        // With no steps recorded, the run is not finished.
        assertFalse(dao.isFinished(7, 70));
        ControlProcesoNocturno thread = step(7, 70, false);
        step(7, 70, true);
        step(7, 71, false);
        // The steps for plant 7 with report 71, and for plant 8 with report 70, must be ignored
        // for the pair (7, 70).
        step(8, 70, false);
        em.flush();
        assertFalse(dao.isFinished(7, 70));
        // The first step is still managed, so changing its flag and flushing updates its row; both
        // steps of (7, 70) are then finished.
        thread.setFinalizado(true);
        em.flush();
        assertTrue(dao.isFinished(7, 70));
        // Only the two steps of plant 7 and report 70 are returned.
        assertEquals(2, dao.findByIdPlantaAndIdReport(7, 70).size());
    }

    /**
     * The detentions report reads the active stops of the chains asked for that overlap the
     * window, each cut to the window, with the technical location of its equipment, and the
     * failure-mode catalog as a map.
     */
    @Test
    public void detentionsOfTheChainsAreCutToTheWindow() {
        Chains chain = chain("D");
        subsystem(chain, "EQ3");
        subsystem(chain("E"), "EQ4");
        // Only EQ3 gets a technical location, which must come back with its stop.
        insert("INSERT INTO ubicacion_tecnica (nick_equipo_rmes, nombre_sap) VALUES (?1, ?2)", "EQ3", "UT-EQ3");
        // The stop runs 01:00-02:00 after the epoch, 3,600,000 to 7,200,000 ms.
        detention("EQ3", 3600_000L, 7200_000L);
        // An open stop, from the epoch with no end.
        detention("EQ3", 0L, null);
        // EQ4 belongs to chain E, which is not in the chains asked for.
        detention("EQ4", 3600_000L, 7200_000L);
        insert("INSERT INTO tsrmes_catgo_mdf (co, nb) VALUES (?1, ?2)", "M1", "TUM - modo");
        em.flush();

        // The window runs from 0 to 5,400,000 ms (01:30), and the chain list holds chain D's id
        // and -1.
        List<SpenceDetentionDtoDb> rows = bean(TsdtfDetencionDao.class).findSpenceNativeOrder(new Date(0), new Date(5400_000L),
                Arrays.asList(chain.getIdChain(), -1));
        assertEquals(1, rows.size());
        // Only the 01:00 stop returns: cut at 01:30, it lasts 5,400,000 - 3,600,000 = 1,800,000
        // ms, the 1800 s asserted next.
        assertEquals(3600_000L, rows.get(0).getFechaHoraInicio().getTime());
        assertEquals(1800, rows.get(0).getDurInSecs());
        assertEquals("UT-EQ3", rows.get(0).getUbicTecnica());
        // The failure-mode catalog comes back as a map from code to name.
        assertEquals(Collections.singletonMap("M1", "TUM - modo"), bean(TsrmesCatgoMdfDao.class).findAllAsMap());
    }

    /** One row of every table that deleting the plant touches, all tied to the plant or chain. */
    private Plantas seedPlant(String nick) {
        Chains chain = chain(nick);
        Plantas planta = plant(nick, chain);
        Subsystems ss = subsystem(chain, "EQ");
        ListOfSubsystems los = list(planta, nick + "-L", false, false);
        ListOfSubsystemsSubsystems link = new ListOfSubsystemsSubsystems();
        link.setIdListOfSubsystems(los);
        link.setIdSubsystems(ss);
        ClusterReportConfig config = new ClusterReportConfig();
        config.setIdPlanta(planta);
        Tuplas tupla = new Tuplas();
        tupla.setIdChain(chain);
        persist(link, config, tupla);
        // The tuple-type configuration row is written by native SQL and tied to the chain by its
        // id.
        insert("INSERT INTO sir_mes_tuple_type_conf (id_chain) VALUES (?1)", chain.getIdChain());

        // A report with no type or dates, and one indicator, is enough for the generic report
        // family.
        Reports report = report(chain, null, null, null);
        indicator(report, ss, null, null);
        CkpisiReports ckpisiReport = new CkpisiReports();
        ckpisiReport.setIdChain(chain);
        CkpisiIndicators ckpisiIndicator = new CkpisiIndicators();
        ckpisiIndicator.setIdCkpisiReport(ckpisiReport);
        FailureModeReports fmReport = new FailureModeReports();
        fmReport.setIdChain(chain);
        FailureModeIndicators fmIndicator = new FailureModeIndicators();
        fmIndicator.setIdReport(fmReport);
        RawReports rawReport = new RawReports();
        rawReport.setIdChain(chain);
        RawIndicator rawIndicator = new RawIndicator();
        rawIndicator.setIdRawReport(rawReport);
        persist(ckpisiReport, ckpisiIndicator, fmReport, fmIndicator, rawReport, rawIndicator);

        ClusterReport clusterReport = new ClusterReport();
        clusterReport.setIdChain(chain);
        ClusterReportIndicator clusterIndicator = new ClusterReportIndicator();
        clusterIndicator.setIdClusterReport(clusterReport);
        ClusterReportLos clusterLos = new ClusterReportLos();
        clusterLos.setIdClusterReport(clusterReport);
        clusterLos.setIdListOfSubsystems(los);
        ClusterExtendedReport extendedReport = new ClusterExtendedReport();
        extendedReport.setIdChain(chain);
        ClusterExtendedIndicator extendedIndicator = new ClusterExtendedIndicator();
        extendedIndicator.setIdClusterExtendedReport(extendedReport);
        persist(clusterReport, clusterIndicator, clusterLos, extendedReport, extendedIndicator);

        ReportFm reportFm = new ReportFm();
        reportFm.setIdChain(chain);
        IndicatorFm indicatorFm = new IndicatorFm();
        indicatorFm.setIdReportFm(reportFm);
        ReportJk reportJk = new ReportJk();
        reportJk.setIdChain(chain);
        IndicatorJk indicatorJk = new IndicatorJk();
        indicatorJk.setIdReportJk(reportJk);
        ReportOee reportOee = new ReportOee();
        reportOee.setIdChain(chain);
        IndicatorOee indicatorOee = new IndicatorOee();
        indicatorOee.setIdReportOee(reportOee);
        ReportRendimiento reportRendimiento = new ReportRendimiento();
        reportRendimiento.setIdChain(chain);
        IndicatorRendimiento indicatorRendimiento = new IndicatorRendimiento();
        indicatorRendimiento.setIdReportRendimiento(reportRendimiento);
        persist(reportFm, indicatorFm, reportJk, indicatorJk, reportOee, indicatorOee, reportRendimiento, indicatorRendimiento);

        ReportPerformance reportPerformance = new ReportPerformance();
        reportPerformance.setChainsIdChain(chain);
        IndicatorPerformance indicatorPerformance = new IndicatorPerformance();
        indicatorPerformance.setReportPerformanceId(reportPerformance);
        ReportPerformanceCluster reportPerformanceCluster = new ReportPerformanceCluster();
        reportPerformanceCluster.setChainsIdChain(chain);
        IndicatorPerformanceCluster indicatorPerformanceCluster = new IndicatorPerformanceCluster();
        indicatorPerformanceCluster.setReportPerformanceClusterId(reportPerformanceCluster);
        ReportOperational reportOperational = new ReportOperational();
        reportOperational.setChainsIdChain(chain);
        IndicatorOperational indicatorOperational = new IndicatorOperational();
        indicatorOperational.setReportOperationalId(reportOperational);
        ReportOperationalCluster reportOperationalCluster = new ReportOperationalCluster();
        reportOperationalCluster.setChainsIdChain(chain);
        IndicatorOperationalCluster indicatorOperationalCluster = new IndicatorOperationalCluster();
        indicatorOperationalCluster.setReportOperationalClusterId(reportOperationalCluster);
        persist(reportPerformance, indicatorPerformance, reportPerformanceCluster, indicatorPerformanceCluster,
                reportOperational, indicatorOperational, reportOperationalCluster, indicatorOperationalCluster);

        // Four systemic-impact types: two for the JPA report and data, and two for the ckpisi rows
        // inserted below.
        SistemicImpactReportType[] types = new SistemicImpactReportType[4];
        for (int i = 0; i < types.length; i++) {
            types[i] = new SistemicImpactReportType();
            persist(types[i]);
        }
        SistemicImpactReport sir = new SistemicImpactReport();
        sir.setSirIdChain(chain);
        sir.setSirSirtIdFm(types[0]);
        sir.setSirSirtIdType(types[1]);
        SistemicImpactReportData sirData = new SistemicImpactReportData();
        sirData.setSirdSirtId(types[0]);
        persist(sir, sirData);
        // Flushing writes the chain and the types before the native inserts refer to their ids.
        em.flush();
        insert("INSERT INTO ckpisi_sistemic_impact_report (sir_id_chain, sir_sirt_id_fm, sir_sirt_id_type) VALUES (?1, ?2, ?3)",
                chain.getIdChain(), types[2].getSirtId(), types[3].getSirtId());
        insert("INSERT INTO ckpisi_sistemic_impact_report_data (sird_sirt_id) VALUES (?1)", types[3].getSirtId());
        return planta;
    }

    /**
     * Counts rows per entity name with a JPQL count, covering every entity the unit maps.
     */
    private Map<String, Long> rowCounts() {
        Map<String, Long> counts = new HashMap<>();
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            counts.put(type.getName(), em.createQuery("SELECT COUNT(e) FROM " + type.getName() + " e", Long.class).getSingleResult());
        }
        return counts;
    }

    private Chains chain(String name) {
        Chains chain = new Chains();
        chain.setName(name);
        chain.setNickname(name);
        persist(chain);
        return chain;
    }

    private Plantas plant(String nick, Chains chain) {
        Plantas planta = new Plantas();
        planta.setNickname(nick);
        planta.setIdChain(chain);
        persist(planta);
        return planta;
    }

    private Subsystems subsystem(Chains chain, String nick) {
        Subsystems ss = new Subsystems();
        ss.setNickname(nick);
        ss.setIdChain(chain);
        persist(ss);
        return ss;
    }

    private ListOfSubsystems list(Plantas planta, String code, boolean automatic, boolean deleted) {
        ListOfSubsystems list = new ListOfSubsystems();
        list.setIdPlanta(planta);
        list.setCode(code);
        list.setName(code);
        list.setAutomatic(automatic);
        list.setDeleted(deleted);
        persist(list);
        return list;
    }

    private Reports report(Chains chain, ReportsType type, Date desde, Date hasta) {
        Reports report = new Reports();
        report.setIdChain(chain);
        report.setIdReportType(type);
        report.setDesde(desde);
        report.setHasta(hasta);
        persist(report);
        return report;
    }

    private Indicators indicator(Reports report, Subsystems ss, IndicatorsType type, IndicatorsParameters parameter) {
        // A type passed in without an id, such as a fresh one created inline, is persisted here;
        // one already persisted is not persisted again.
        if (type != null && type.getIdIndicatorType() == null) {
            persist(type);
        }
        Indicators indicator = new Indicators();
        indicator.setIdReport(report);
        indicator.setIdSubsystem(ss);
        indicator.setIdIndicatorType(type);
        indicator.setIdIndicatorParameter(parameter);
        persist(indicator);
        return indicator;
    }

    private ControlProcesoNocturno step(int idPlanta, int idReporte, boolean finalizado) {
        ControlProcesoNocturno step = new ControlProcesoNocturno();
        step.setIdPlanta(idPlanta);
        step.setIdReporte(idReporte);
        step.setFinalizado(finalizado);
        persist(step);
        return step;
    }

    private void detention(String nick, long from, Long to) {
        TsdtfDetencion stop = new TsdtfDetencion();
        stop.setDsNickNodo(nick);
        stop.setFeIni(new Date(from));
        // A null end leaves the stop open.
        stop.setFeFin(to == null ? null : new Date(to));
        // Each stop is registered now and marked validated.
        stop.setFeReg(new Date());
        stop.setValidado(true);
        stop.setOpcActv((short) 1);
        persist(stop);
    }

    private static Date day(int day) {
        // The long literal keeps the product from overflowing an int: day(31) is 2,678,400,000 ms,
        // above the int limit.
        return new Date(day * 86_400_000L);
    }

    private void persist(Object... entities) {
        for (Object entity : entities) {
            em.persist(entity);
        }
    }

    private void insert(String sql, Object... parameters) {
        javax.persistence.Query query = em.createNativeQuery(sql);
        for (int i = 0; i < parameters.length; i++) {
            // JPA positional parameters are numbered from 1, so the first argument binds to ?1.
            query.setParameter(i + 1, parameters[i]);
        }
        query.executeUpdate();
    }

    /** The bean of that class, its @PersistenceContext and @EJB fields set as the container sets them. */
    @SuppressWarnings("unchecked")
    private <T> T bean(Class<T> type) {
        Object bean = beans.get(type);
        if (bean == null) {
            try {
                bean = type.getDeclaredConstructor().newInstance();
                // The bean is cached before its fields are set, so an @EJB dependency that leads
                // back to this type gets this same instance instead of recursing without end.
                beans.put(type, bean);
                for (Field field : type.getDeclaredFields()) {
                    Object value = field.isAnnotationPresent(PersistenceContext.class) ? em
                            : field.isAnnotationPresent(EJB.class) ? bean(field.getType()) : null;
                    if (value != null) {
                        field.setAccessible(true);
                        field.set(bean, value);
                    }
                }
            } catch (ReflectiveOperationException ex) {
                // A missing or inaccessible no-argument constructor, or a field that cannot be
                // set, fails the test as an IllegalStateException.
                throw new IllegalStateException(ex);
            }
        }
        return (T) bean;
    }
}
