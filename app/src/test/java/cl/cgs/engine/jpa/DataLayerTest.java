/*
 * Checks the persistence unit against a named in-memory H2 database: the factory is opened once
 * per class with resource-local JDBC properties, and each test gets a fresh EntityManager with a
 * transaction already begun. The tests check that every mapped entity has a queryable table, that
 * the named queries match seeded rows, that PersistKpiDao's JDBC inserts are readable through JPA,
 * and that two stored procedures delete and sum rows. The KPI test commits its setup so that the
 * DAO's separate connection can see it, and those committed rows stay in the database for the rest
 * of the class.
 */
package cl.cgs.engine.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.jpa.controller.dao.kpis.PersistKpiDao;
import cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments.IndicatorFmStatement;
import cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments.IndicatorJkStatement;
import cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments.IndicatorOeeStatement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.metamodel.EntityType;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The persistence unit lib-engine-jpa-PU on H2 (MSSQLServer mode): the schema Hibernate creates
 * from the entities, the named queries, the JDBC inserts of PersistKpiDao and the stored
 * procedures that no timer test runs. The unit runs here with a local H2 connection instead of its
 * JTA data source.
 */
public class DataLayerTest {

    /**
     * MODE=MSSQLServer makes H2 accept SQL Server syntax, NON_KEYWORDS=VALUE lets a column named
     * value be used unquoted, and DB_CLOSE_DELAY=-1 keeps the named database alive when no
     * connection is open, so the DAO's own data source reaches the same data as the factory.
     */
    private static final String URL = "jdbc:h2:mem:rmes-engine-data;MODE=MSSQLServer;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
    private static EntityManagerFactory emf;
    private EntityManager em;

    @BeforeClass
    public static void startUnit() {
        Map<String, Object> props = new HashMap<>();
        // Resource-local transactions replace the unit's JTA data source, so that
        // em.getTransaction() can be used outside a container.
        props.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        props.put("javax.persistence.jdbc.driver", "org.h2.Driver");
        props.put("javax.persistence.jdbc.url", URL);
        props.put("javax.persistence.jdbc.user", "sa");
        props.put("javax.persistence.jdbc.password", "");
        // Hibernate stops on the first failing schema statement instead of logging it, so a broken
        // table definition fails the factory and every test.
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
        // Every test starts inside a transaction, so flushes and stored procedures see its rows
        // and the @After step can discard them.
        em.getTransaction().begin();
    }

    @After
    public void rollback() {
        // The KPI test commits, which leaves no active transaction, and a rollback on an inactive
        // transaction would throw IllegalStateException.
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        em.close();
    }

    @Test
    public void everyEntityHasItsTable() {
        List<String> names = new ArrayList<>();
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            // A JPQL count on each entity fails if its table or any mapped column is missing, so
            // running the query is itself the check.
            em.createQuery("SELECT COUNT(e) FROM " + type.getName() + " e").getSingleResult();
            names.add(type.getName());
        }
        // This must equal the number of entities in the unit; adding or removing an entity means
        // changing it.
        assertEquals(77, names.size());
    }

    @Test
    public void namedQueriesFindWhatTheControllersAskFor() {
        Grafos grafo = new Grafos();
        em.persist(grafo);
        Plantas planta = plant("P1");
        planta.setNombrePlanta("Planta 1");
        planta.setIdGrafo(grafo);
        // Flushing writes the graph and the plant before the named queries run, and the graph id
        // is then available for the parameter below.
        em.flush();

        assertEquals(planta, em.createNamedQuery("Plantas.findByNombrePlanta").setParameter("nombrePlanta", "Planta 1").getSingleResult());
        assertEquals(planta, em.createNamedQuery("Plantas.findByNickname").setParameter("nickname", "P1").getSingleResult());
        // The idGrafo parameter of this query is given as an int taken from the id, not as the
        // Grafos entity.
        assertEquals(planta, em.createNamedQuery("Plantas.findByNameGrafoNickname").setParameter("nickname", "P1")
                .setParameter("nombrePlanta", "Planta 1").setParameter("idGrafo", grafo.getIdGrafo().intValue()).getSingleResult());
        assertEquals(Arrays.asList(planta), em.createNamedQuery("Plantas.findByIdGrafo").setParameter("idGrafo", grafo).getResultList());

        // the validation of a day is found with any time of that day
        IndicatorValidation validation = new IndicatorValidation();
        validation.setIdPlanta(planta.getIdPlanta());
        // 8 * 3600_000 = 28,800,000 ms and the query below uses 32,400,000 ms, one hour later, so
        // the match can only come from comparing dates rather than exact instants.
        validation.setFechaGeneracion(new Date(8 * 3600_000L));
        em.persist(validation);
        em.flush();
        // Clearing the persistence context makes the query result come from the stored rows rather
        // than from the managed instance.
        em.clear();
        assertEquals(1, em.createNamedQuery("IndicatorValidation.findByFechaGeneracionAndPlant")
                .setParameter("fechaGeneracion", new Date(9 * 3600_000L)).setParameter("idPlanta", planta.getIdPlanta()).getResultList().size());

        // a settings row shipped with the schema
        ServerConfig serverConfig = (ServerConfig) em.createNamedQuery("ServerConfig.findByName").setParameter("name", "serverConfTree").getSingleResult();
        assertEquals("[]", serverConfig.getValue());

        TsdbdUserRegister register = new TsdbdUserRegister();
        em.persist(register);
        em.flush();
        // The co value is assigned when the row is persisted, so it is read back from the entity
        // rather than set by the test.
        assertEquals(register, em.createNamedQuery("TsdbdUserRegister.findByCo").setParameter("co", register.getCo()).getSingleResult());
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
        // The commit makes the reports and the subsystem visible to the DAO's own JDBC connection,
        // which their foreign keys need; these rows are not undone by the @After rollback.
        em.getTransaction().commit();

        IndicatorFm fm = new IndicatorFm();
        fm.setIdReportFm(reportFm);
        fm.setIdSubsystem(ss);
        // The apostrophe checks that the value round-trips unchanged through the DAO's SQL insert.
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
        // The DAO's private datasource field is set by reflection because no container injects it
        // here.
        Field field = PersistKpiDao.class.getDeclaredField("datasource");
        field.setAccessible(true);
        field.set(dao, dataSource);
        dao.persist(new ArrayList<>(Arrays.asList(fm)), new IndicatorFmStatement());
        dao.persist(new ArrayList<>(Arrays.asList(jk)), new IndicatorJkStatement());
        dao.persist(new ArrayList<>(Arrays.asList(oee)), new IndicatorOeeStatement());
        // an empty list writes nothing
        dao.persist(new ArrayList<>(), new IndicatorFmStatement());

        // These JPA reads run after the DAO wrote on another connection, so they only pass if the
        // DAO's inserts were committed.
        IndicatorFm storedFm = (IndicatorFm) em.createQuery("SELECT i FROM IndicatorFm i WHERE i.idReportFm = :r").setParameter("r", reportFm).getSingleResult();
        assertEquals("it's", storedFm.getValue());
        assertEquals(ss.getIdSubsystem(), storedFm.getIdSubsystem().getIdSubsystem());
        assertEquals("jk", ((IndicatorJk) em.createQuery("SELECT i FROM IndicatorJk i WHERE i.idReportJk = :r").setParameter("r", reportJk).getSingleResult()).getValue());
        assertEquals("oee", ((IndicatorOee) em.createQuery("SELECT i FROM IndicatorOee i WHERE i.idReportOee = :r").setParameter("r", reportOee).getSingleResult()).getValue());
    }

    @Test
    public void deleteReportsProcedureDeletesTheReportsWithTheirIndicators() {
        Chains chain = chain();
        Subsystems ss = subsystem(chain, "EQ4");
        // Both an automatic report with no consolidation flag and a manual report flagged
        // consolidated are expected to be removed by the procedure.
        report(chain, ss, true, null);
        report(chain, ss, false, true);

        // The procedure runs in the test's transaction, and report() has already flushed, so it
        // sees both reports and their indicators.
        em.createStoredProcedureQuery("sp_delete_reports").execute();
        assertEquals(0L, em.createQuery("SELECT COUNT(r) FROM Reports r").getSingleResult());
        assertEquals(0L, em.createQuery("SELECT COUNT(i) FROM Indicators i").getSingleResult());
    }

    @Test
    public void perdidasOperacionalesSumsTheStopsInsideTheConfiguredPeriod() {
        // Positional parameters ?1 and ?2 set the name and the JSON value; the configured period
        // is 08:00 to 12:00 on 01-01-2020, written as "dd-MM-yyyy, HH:mm".
        em.createNativeQuery("UPDATE server_config SET value = ?2 WHERE name = ?1").setParameter(1, "serverConf")
                .setParameter(2, "{\"lostOpDates\":{\"isNeeded\":true,\"from\":\"01-01-2020, 08:00\",\"to\":\"01-01-2020, 12:00\"}}")
                .executeUpdate();
        // 07:00-09:00 counts from 08:00, 10:00-10:30 whole, 11:30-13:00 up to 12:00; 09:00-10:00 does not stop the system
        stop("EQ5", "01-01-2020 07:00", "01-01-2020 09:00", true);
        stop("EQ5", "01-01-2020 10:00", "01-01-2020 10:30", true);
        stop("EQ6", "01-01-2020 11:30", "01-01-2020 13:00", true);
        stop("EQ6", "01-01-2020 09:00", "01-01-2020 10:00", false);
        // The stops must be flushed before the procedure runs, because it reads the table and not
        // the persistence context.
        em.flush();

        List<?> rows = em.createStoredProcedureQuery("rmes_perdidas_operacionales").getResultList();
        assertEquals(2, rows.size());
        assertEquals("EQ5", ((Object[]) rows.get(0))[0]);
        // EQ5: 08:00-09:00 is 3600 s and 10:00-10:30 is 1800 s, so 5400 s. EQ6 below: only
        // 11:30-12:00 counts, 1800 s, since its other stop does not stop the system.
        assertEquals(5400L, ((Number) ((Object[]) rows.get(0))[1]).longValue());
        assertEquals(1800L, ((Number) ((Object[]) rows.get(1))[1]).longValue());
        // execute() returns true when the first result is a result set, so the procedure must
        // return rows when it is called this way too.
        assertTrue(em.createStoredProcedureQuery("rmes_perdidas_operacionales").execute());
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

    /**
     * historicoConsolidado is a Boolean so that callers can leave it null; the flush at the end
     * writes the report and its indicator before a stored procedure reads them.
     */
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

    private void stop(String nick, String from, String to, boolean detieneSist) {
        // The pattern has no comma, unlike the dates in the server_config JSON, and parses in the
        // JVM's default time zone.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm");
        TsdtfDetencion stop = new TsdtfDetencion();
        stop.setDsNickNodo(nick);
        try {
            stop.setFeIni(format.parse(from));
            stop.setFeFin(format.parse(to));
        } catch (java.text.ParseException ex) {
            // A parse failure is wrapped as unchecked so that the tests calling this helper need
            // no throws clause.
            throw new IllegalArgumentException(ex);
        }
        stop.setDetieneSist(detieneSist);
        stop.setOpcActv((short) 1);
        em.persist(stop);
    }
}
