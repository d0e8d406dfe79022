package cl.cgs.engine.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.jpa.controller.dao.kpis.PersistKpiDao;
import cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments.IndicatorFmStatement;
import cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments.IndicatorJkStatement;
import cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments.IndicatorOeeStatement;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.metamodel.EntityType;

import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.Session;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The persistence unit lib-engine-jpa-PU on H2 (MSSQLServer mode): the schema Hibernate creates
 * from the entities, the named queries, the native SQL of the controllers and the stored
 * procedures. The unit runs here with a local H2 connection instead of its JTA data source.
 */
public class DataLayerTest {

    private static final String URL = "jdbc:h2:mem:rmes-engine-data;MODE=MSSQLServer;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
    private static EntityManagerFactory emf;
    private EntityManager em;

    @BeforeClass
    public static void startUnit() {
        Map<String, Object> props = new HashMap<>();
        props.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        props.put("javax.persistence.jdbc.driver", "org.h2.Driver");
        props.put("javax.persistence.jdbc.url", URL);
        props.put("javax.persistence.jdbc.user", "sa");
        props.put("javax.persistence.jdbc.password", "");
        props.put("hibernate.hbm2ddl.halt_on_error", "true");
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
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        em.close();
    }

    @Test
    public void everyEntityHasItsTable() {
        List<String> names = new ArrayList<>();
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            em.createQuery("SELECT COUNT(e) FROM " + type.getName() + " e").getSingleResult();
            names.add(type.getName());
        }
        assertEquals(77, names.size());
    }

    @Test
    public void namedQueriesFindWhatTheControllersAskFor() {
        Grafos grafo = new Grafos();
        em.persist(grafo);
        Plantas planta = plant("P1");
        planta.setNombrePlanta("Planta 1");
        planta.setIdGrafo(grafo);
        em.flush();

        assertEquals(planta, em.createNamedQuery("Plantas.findByNombrePlanta").setParameter("nombrePlanta", "Planta 1").getSingleResult());
        assertEquals(planta, em.createNamedQuery("Plantas.findByNickname").setParameter("nickname", "P1").getSingleResult());
        assertEquals(planta, em.createNamedQuery("Plantas.findByNameGrafoNickname").setParameter("nickname", "P1")
                .setParameter("nombrePlanta", "Planta 1").setParameter("idGrafo", grafo.getIdGrafo().intValue()).getSingleResult());
        assertEquals(Arrays.asList(planta), em.createNamedQuery("Plantas.findByIdGrafo").setParameter("idGrafo", grafo).getResultList());

        // the validation of a day is found with any time of that day
        IndicatorValidation validation = new IndicatorValidation();
        validation.setIdPlanta(planta.getIdPlanta());
        validation.setFechaGeneracion(new Date(8 * 3600_000L));
        em.persist(validation);
        em.flush();
        em.clear();
        assertEquals(1, em.createNamedQuery("IndicatorValidation.findByFechaGeneracionAndPlant")
                .setParameter("fechaGeneracion", new Date(9 * 3600_000L)).setParameter("idPlanta", planta.getIdPlanta()).getResultList().size());

        // a settings row shipped with the schema
        ServerConfig serverConfig = (ServerConfig) em.createNamedQuery("ServerConfig.findByName").setParameter("name", "serverConfTree").getSingleResult();
        assertEquals("[]", serverConfig.getValue());

        TsdbdUserRegister register = new TsdbdUserRegister();
        em.persist(register);
        em.flush();
        assertEquals(register, em.createNamedQuery("TsdbdUserRegister.findByCo").setParameter("co", register.getCo()).getSingleResult());
    }

    /**
     * The multi-row inserts of FcRmesEngineJpaControllerLocal, built as its createXSql methods
     * build them: ?N placeholders bound as strings through a native query, and the plain JDBC
     * form of persistIndicatorBatch4.
     */
    @Test
    public void nativeInsertsOfTheJpaControllerFillTheirTables() {
        Chains chain = chain();
        Subsystems ss = subsystem(chain, "EQ1");
        IndicatorsType type = new IndicatorsType();
        em.persist(type);
        Metricas metrica = new Metricas();
        em.persist(metrica);
        IndicatorsParameters parameter = new IndicatorsParameters();
        em.persist(parameter);
        Reports report = new Reports();
        em.persist(report);
        CkpisiReports ckpisiReport = new CkpisiReports();
        em.persist(ckpisiReport);
        ClusterReport clusterReport = new ClusterReport();
        em.persist(clusterReport);
        SistemicImpactReportType sirt = new SistemicImpactReportType();
        em.persist(sirt);
        em.flush();
        String p = String.valueOf(parameter.getIdIndicatorParameter());
        String t = String.valueOf(type.getIdIndicatorType());
        String s = String.valueOf(ss.getIdSubsystem());

        insert("INSERT INTO indicators (desde, hasta, indicator_value,id_indicator_parameter, id_indicator_type,id_report,id_subsystem) VALUES (?1,?2,?3,?4,?5,?6,?7),(?8,?9,?10,?11,?12,?13,?14)",
                "0", "0", "1.5", p, t, String.valueOf(report.getIdReport()), s, "0", "0", "{\"a\":1}", p, t, String.valueOf(report.getIdReport()), s);
        insert("INSERT INTO ckpisi_indicators (desde, hasta, indicator_value,id_indicator_parameter, id_indicator_type,id_ckpisi_report,id_subsystem) VALUES (?1,?2,?3,?4,?5,?6,?7)",
                "0", "0", "2.5", p, t, String.valueOf(ckpisiReport.getIdCkpisiReport()), s);
        insert("INSERT INTO cluster_report_indicator  (id_cluster_report,id_metrica,id_indicator_type,cluster_indicator,code_list_of_subsystems) VALUES (?1,?2,?3,?4,?5)",
                String.valueOf(clusterReport.getId()), String.valueOf(metrica.getIdMetrica()), t, "3.5", "L1");
        insert("INSERT INTO sistemic_impact_report_data (sird_subsystems_subsystem_id, sird_sirt_id, sird_key, sird_value, sird_month_data) VALUES (?1,?2,?3,?4,?5)",
                s, String.valueOf(sirt.getSirtId()), "k", String.valueOf(12.5), "m");
        insert("INSERT INTO ckpisi_sistemic_impact_report_data (sird_key,sird_value,sird_sirt_id, sird_subsystems_subsystem_id,sird_impacto_correctivo) VALUES (?1,?2,?3,?4,?5)",
                "k", String.valueOf(1.0E7), String.valueOf(sirt.getSirtId()), s, String.valueOf(0.5));
        em.unwrap(Session.class).doWork(connection -> {
            try (PreparedStatement statement = connection.prepareStatement(
                    "INSERT INTO indicators (desde, hasta, indicator_value,id_indicator_parameter, id_indicator_type,id_report,id_subsystem) VALUES (?,?,?,?,?,?,?)")) {
                Object[] values = {"0", "0", "4.5", null, t, String.valueOf(report.getIdReport()), s};
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == null) {
                        statement.setNull(i + 1, Types.INTEGER);
                    } else {
                        statement.setObject(i + 1, values[i]);
                    }
                }
                statement.executeUpdate();
            }
        });
        em.clear();

        List<?> indicators = em.createQuery("SELECT i FROM Indicators i WHERE i.idReport.idReport = :id ORDER BY i.idIndicator")
                .setParameter("id", report.getIdReport()).getResultList();
        assertEquals(3, indicators.size());
        Indicators first = (Indicators) indicators.get(0);
        assertEquals("0", first.getDesde());
        assertEquals("1.5", first.getIndicatorValue());
        assertEquals(ss.getIdSubsystem(), first.getIdSubsystem().getIdSubsystem());
        assertNull(((Indicators) indicators.get(2)).getIdIndicatorParameter());
        CkpisiIndicators ckpisi = (CkpisiIndicators) em.createQuery("SELECT c FROM CkpisiIndicators c").getSingleResult();
        assertEquals(ckpisiReport.getIdCkpisiReport(), ckpisi.getIdCkpisiReport().getIdCkpisiReport());
        ClusterReportIndicator cluster = (ClusterReportIndicator) em.createQuery("SELECT c FROM ClusterReportIndicator c").getSingleResult();
        assertEquals("L1", cluster.getCodeListOfSubsystems());
        SistemicImpactReportData sird = (SistemicImpactReportData) em.createQuery("SELECT d FROM SistemicImpactReportData d").getSingleResult();
        assertEquals(12.5, sird.getSirdValue(), 0.0);
        CkpisiSistemicImpactReportData ckpisiSird = (CkpisiSistemicImpactReportData) em.createQuery("SELECT d FROM CkpisiSistemicImpactReportData d").getSingleResult();
        assertEquals(1.0E7, ckpisiSird.getSirdValue(), 0.0);
        assertEquals(sirt.getSirtId(), ckpisiSird.getSirdSirtId().getSirtId());
    }

    @Test
    public void persistKpiDaoWritesTheFmJkAndOeeIndicators() throws Exception {
        Chains chain = chain();
        Subsystems ss = subsystem(chain, "EQ2");
        ReportFm reportFm = new ReportFm();
        ReportJk reportJk = new ReportJk();
        ReportOee reportOee = new ReportOee();
        em.persist(reportFm);
        em.persist(reportJk);
        em.persist(reportOee);
        em.getTransaction().commit();

        IndicatorFm fm = new IndicatorFm();
        fm.setIdReportFm(reportFm);
        fm.setIdSubsystem(ss);
        fm.setValue("it's");
        IndicatorJk jk = new IndicatorJk();
        jk.setIdReportJk(reportJk);
        jk.setIdSubsystem(ss);
        jk.setValue("jk");
        IndicatorOee oee = new IndicatorOee();
        oee.setIdReportOee(reportOee);
        oee.setIdSubsystem(ss);
        oee.setValue("oee");
        PersistKpiDao dao = new PersistKpiDao();
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL(URL);
        dataSource.setUser("sa");
        Field field = PersistKpiDao.class.getDeclaredField("datasource");
        field.setAccessible(true);
        field.set(dao, dataSource);
        dao.persist(new ArrayList<>(Arrays.asList(fm)), new IndicatorFmStatement());
        dao.persist(new ArrayList<>(Arrays.asList(jk)), new IndicatorJkStatement());
        dao.persist(new ArrayList<>(Arrays.asList(oee)), new IndicatorOeeStatement());

        IndicatorFm storedFm = (IndicatorFm) em.createQuery("SELECT i FROM IndicatorFm i WHERE i.idReportFm = :r").setParameter("r", reportFm).getSingleResult();
        assertEquals("it's", storedFm.getValue());
        assertEquals(ss.getIdSubsystem(), storedFm.getIdSubsystem().getIdSubsystem());
        assertEquals("jk", ((IndicatorJk) em.createQuery("SELECT i FROM IndicatorJk i WHERE i.idReportJk = :r").setParameter("r", reportJk).getSingleResult()).getValue());
        assertEquals("oee", ((IndicatorOee) em.createQuery("SELECT i FROM IndicatorOee i WHERE i.idReportOee = :r").setParameter("r", reportOee).getSingleResult()).getValue());
    }

    /**
     * The queries of TsdtfDetencionDao: the native select of findSpenceNativeOrder (with the
     * collection parameter and the Date and the text bounds), and the JPQL of find and countByTag;
     * and the failure-mode catalog of TsrmesCatgoMdfDao.
     */
    @Test
    public void detentionQueriesOfTheDaoRun() {
        Chains chain = chain();
        subsystem(chain, "EQ3");
        em.createNativeQuery("INSERT INTO ubicacion_tecnica (nick_equipo_rmes, nombre_sap) VALUES (?1, ?2)")
                .setParameter(1, "EQ3").setParameter(2, "UT-EQ3").executeUpdate();
        TsdtfDetencion stop = new TsdtfDetencion();
        stop.setDsNickNodo("EQ3");
        stop.setFeIni(new Date(3600_000L));
        stop.setFeFin(new Date(7200_000L));
        stop.setFeReg(new Date());
        stop.setDsCoTipo("MC");
        stop.setDsCoCatgoMdf("");
        stop.setComent("tag");
        stop.setValidado(true);
        stop.setOpcActv((short) 1);
        em.persist(stop);
        em.flush();

        String spence = "SELECT   d.validado, d.co, d.fe_ini, d.fe_fin, d.ds_nick_nodo, d.ds_co_tipo,   "
                + "d.ds_co_catgo_mdf, d.coment, ut.nombre_sap, d.fe_reg FROM   tsdtf_detencion d "
                + "LEFT JOIN ubicacion_tecnica ut on d.ds_nick_nodo = ut.nick_equipo_rmes   "
                + "JOIN subsystems s ON (s.nickname = d.ds_nick_nodo AND s.id_chain IN (:ids)) "
                + "WHERE ( "
                + " (d.fe_ini < :from AND (d.fe_fin > :from OR d.fe_fin IS NULL)) OR  "
                + " ((d.fe_ini >= :from AND d.fe_ini < :to) AND (d.fe_fin > d.fe_ini OR d.fe_fin > :to)))"
                + "AND d.opc_actv = 1 ORDER BY d.fe_ini ASC";
        List<Integer> ids = Arrays.asList(chain.getIdChain(), -1);
        List<?> rows = em.createNativeQuery(spence).setParameter("ids", ids)
                .setParameter("from", new Date(0)).setParameter("to", new Date(5400_000L)).getResultList();
        assertEquals(1, rows.size());
        Object[] row = (Object[]) rows.get(0);
        assertEquals(Boolean.TRUE, (Boolean) row[0]);
        assertTrue(row[1] instanceof Integer);
        assertEquals(3600_000L, ((Timestamp) row[2]).getTime());
        assertEquals("UT-EQ3", (String) row[8]);
        assertNotNull((Timestamp) row[9]);
        DateTimeFormatter text = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Query byText = em.createNativeQuery(spence).setParameter("ids", ids)
                .setParameter("from", new Timestamp(0).toLocalDateTime().format(text))
                .setParameter("to", new Timestamp(5400_000L).toLocalDateTime().format(text));
        assertEquals(1, byText.getResultList().size());

        assertEquals(1, em.createQuery("SELECT d FROM TsdtfDetencion d WHERE d.feIni >= :fechaInicio AND d.feFin <= :fechaFin AND d.opcActv = 1")
                .setParameter("fechaInicio", new Date(0)).setParameter("fechaFin", new Date(7200_000L)).getResultList().size());
        assertEquals(1L, em.createQuery("SELECT COUNT(d) FROM TsdtfDetencion d WHERE d.coment = :tag", Long.class)
                .setParameter("tag", "tag").getSingleResult().longValue());
        // the failure-mode catalog that the detentions report reads with native SQL
        em.createNativeQuery("INSERT INTO tsrmes_catgo_mdf (co, nb) VALUES (?1, ?2)").setParameter(1, "M1").setParameter(2, "TUM - modo").executeUpdate();
        assertEquals(1, em.createNativeQuery("SELECT co, nb FROM tsrmes_catgo_mdf").getResultList().size());
    }

    @Test
    public void reportProceduresDeleteTheirReportsWithTheIndicators() {
        Chains chain = chain();
        Subsystems ss = subsystem(chain, "EQ4");
        Reports automatic = report(chain, ss, true, null);
        Reports onDemand = report(chain, ss, false, null);
        Reports consolidated = report(chain, ss, false, true);

        em.createStoredProcedureQuery("rmes_elim_report_general").execute();
        em.clear();
        assertNotNull(em.find(Reports.class, automatic.getIdReport()));
        assertNotNull(em.find(Reports.class, consolidated.getIdReport()));
        assertNull(em.find(Reports.class, onDemand.getIdReport()));
        assertEquals(2L, em.createQuery("SELECT COUNT(i) FROM Indicators i").getSingleResult());

        em.createStoredProcedureQuery("sp_delete_reports").execute();
        assertEquals(0L, em.createQuery("SELECT COUNT(r) FROM Reports r").getSingleResult());
        assertEquals(0L, em.createQuery("SELECT COUNT(i) FROM Indicators i").getSingleResult());
    }

    @Test
    public void updateListIndicatorsDropsTheIndicatorsOfDeletedLists() {
        Chains chain = chain();
        Plantas planta = plant("P5");
        planta.setIdChain(chain);
        ListOfSubsystems live = list(planta, "L5", false);
        list(planta, "L6", true);
        ClusterReport clusterReport = new ClusterReport();
        clusterReport.setIdChain(chain);
        em.persist(clusterReport);
        for (String code : new String[]{"L5", "L6"}) {
            ClusterReportIndicator indicator = new ClusterReportIndicator();
            indicator.setIdClusterReport(clusterReport);
            indicator.setCodeListOfSubsystems(code);
            em.persist(indicator);
            IndicatorPerformanceCluster performance = new IndicatorPerformanceCluster();
            performance.setListOfSubsystemsCode(code);
            em.persist(performance);
        }
        em.flush();

        em.createStoredProcedureQuery("sp_update_list_indicators").execute();
        em.clear();
        List<?> codes = em.createQuery("SELECT c.codeListOfSubsystems FROM ClusterReportIndicator c").getResultList();
        assertEquals(Arrays.asList(live.getCode()), codes);
        assertEquals(1L, em.createQuery("SELECT COUNT(i) FROM IndicatorPerformanceCluster i").getSingleResult());
    }

    @Test
    public void perdidasOperacionalesSumsTheStopsInsideTheConfiguredPeriod() {
        em.createNativeQuery("UPDATE server_config SET value = ?2 WHERE name = ?1").setParameter(1, "serverConf")
                .setParameter(2, "{\"lostOpDates\":{\"isNeeded\":true,\"from\":\"01-01-2020, 08:00\",\"to\":\"01-01-2020, 12:00\"}}")
                .executeUpdate();
        // 07:00-09:00 counts from 08:00, 10:00-10:30 whole, 11:30-13:00 up to 12:00; 09:00-10:00 does not stop the system
        stop("EQ5", "01-01-2020 07:00", "01-01-2020 09:00", true);
        stop("EQ5", "01-01-2020 10:00", "01-01-2020 10:30", true);
        stop("EQ6", "01-01-2020 11:30", "01-01-2020 13:00", true);
        stop("EQ6", "01-01-2020 09:00", "01-01-2020 10:00", false);
        em.flush();

        List<?> rows = em.createStoredProcedureQuery("rmes_perdidas_operacionales").getResultList();
        assertEquals(2, rows.size());
        assertEquals("EQ5", ((Object[]) rows.get(0))[0]);
        assertEquals(5400L, ((Number) ((Object[]) rows.get(0))[1]).longValue());
        assertEquals(1800L, ((Number) ((Object[]) rows.get(1))[1]).longValue());
        assertTrue(em.createStoredProcedureQuery("rmes_perdidas_operacionales").execute());
    }

    private void insert(String sql, String... parameters) {
        Query query = em.createNativeQuery(sql);
        for (int i = 0; i < parameters.length; i++) {
            query.setParameter(i + 1, parameters[i]);
        }
        assertEquals(sql.split("\\),\\(").length, query.executeUpdate());
    }

    private Chains chain() {
        Chains chain = new Chains();
        em.persist(chain);
        return chain;
    }

    private Plantas plant(String nickname) {
        Plantas planta = new Plantas();
        planta.setNickname(nickname);
        em.persist(planta);
        return planta;
    }

    private Subsystems subsystem(Chains chain, String nickname) {
        Subsystems ss = new Subsystems();
        ss.setNickname(nickname);
        ss.setIdChain(chain);
        em.persist(ss);
        return ss;
    }

    private Reports report(Chains chain, Subsystems ss, boolean automatico, Boolean historicoConsolidado) {
        Reports report = new Reports();
        report.setIdChain(chain);
        report.setAutomatico(automatico);
        report.setHistoricoConsolidado(historicoConsolidado);
        em.persist(report);
        Indicators indicator = new Indicators();
        indicator.setIdReport(report);
        indicator.setIdSubsystem(ss);
        em.persist(indicator);
        em.flush();
        return report;
    }

    private ListOfSubsystems list(Plantas planta, String code, boolean deleted) {
        ListOfSubsystems list = new ListOfSubsystems();
        list.setIdPlanta(planta);
        list.setCode(code);
        list.setDeleted(deleted);
        em.persist(list);
        return list;
    }

    private void stop(String nick, String from, String to, boolean detieneSist) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm");
        TsdtfDetencion stop = new TsdtfDetencion();
        stop.setDsNickNodo(nick);
        try {
            stop.setFeIni(format.parse(from));
            stop.setFeFin(format.parse(to));
        } catch (java.text.ParseException ex) {
            throw new IllegalArgumentException(ex);
        }
        stop.setDetieneSist(detieneSist);
        stop.setOpcActv((short) 1);
        em.persist(stop);
    }
}
