// Stand-in for the application server that ran the engine (JBoss/WildFly): boots the engine's
// beans in the embedded OpenEJB container with the engine's database, remote EJB access (ejbd) on
// this machine and the mail API beside the engine; the SAP and Ellipse stand-ins answer at the
// addresses of conf/rmesdata.properties when those name this machine.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

/**
 * The database is H2 in memory in SQL Server mode, the data source "rmes-engine" that the
 * persistence unit and the engine's JBoss data source name resolve to. A remote client finds a
 * bean's remote view at ejbd://127.0.0.1:port under "BeanRemote" (FCClienteBeanRemote). The
 * engine finds the mail API at the server's address, the system properties jboss.bind.address and
 * jboss.http.port.
 */
public final class EngineServer {

    public final EJBContainer container;
    /** The SAP stand-in, or null when the settings name no SAP server on this machine. */
    public final SapServer sap;
    /** The Ellipse stand-in, or null when the settings name no Ellipse server on this machine. */
    public final EllipseServer ellipse;

    private EngineServer(EJBContainer container, SapServer sap, EllipseServer ellipse) {
        this.container = container;
        this.sap = sap;
        this.ellipse = ellipse;
    }

    /** The container's settings. */
    public static Properties properties(int ejbdPort) {
        Properties p = new Properties();
        p.put("rmes-engine", "new://Resource?type=DataSource");
        p.put("rmes-engine.JdbcDriver", "org.h2.Driver");
        p.put("rmes-engine.JdbcUrl", "jdbc:h2:mem:rmes-engine;MODE=MSSQLServer;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1");
        p.put("rmes-engine.UserName", "sa");
        p.put("rmes-engine.Password", "");
        p.put("rmes-engine.JtaManaged", "true");
        // On SQL Server a statement that meets a row another transaction has written but not yet
        // committed waits for that commit; H2 does not wait and fails (a report run's threads write
        // rows under the report its caller has not committed yet): reading uncommitted rows comes
        // closest
        p.put("rmes-engine.DefaultTransactionIsolation", "READ_UNCOMMITTED");
        // each report run keeps a connection in the transaction of the step that waits for its threads (it checks
        // once a minute) while its seven threads take theirs: the pool serves several plants' runs at a time
        p.put("rmes-engine.MaxTotal", "100");
        // Hibernate 5.6 gets no CDI bean manager from the container
        p.put("tomee.jpa.cdi", "false");
        // conf/ of the working folder holds the engine's settings: the container keeps its own folder
        File home = new File(System.getProperty("java.io.tmpdir"), "rmes-engine-server");
        home.mkdirs();
        p.put("openejb.home", home.getPath());
        p.put("openejb.base", home.getPath());
        // OpenEJB's spec checks, which the original server does not run, refuse an asynchronous
        // void method that declares checked exceptions (ManagerMasterReport.persistMasterReport)
        p.put("openejb.validation.skip", "true");
        // a report run's master report waits in an asynchronous call until every step of the run
        // has finished: more threads than OpenEJB's default five, as the original server has
        p.put("AsynchronousPool.Size", "20");
        p.put("openejb.embedded.remotable", "true");
        p.put("ejbd.bind", Loopback.HOST);
        p.put("ejbd.port", String.valueOf(ejbdPort));
        p.put("ejbds.disabled", "true");
        p.put("admin.disabled", "true");
        return p;
    }

    /** Boots the engine; any deployment error fails the start. */
    public static EngineServer start(int ejbdPort, int httpPort) throws IOException {
        EJBContainer container = EJBContainer.createEJBContainer(properties(ejbdPort));
        System.setProperty("jboss.bind.address", Loopback.HOST);
        System.setProperty("jboss.http.port", String.valueOf(httpPort));
        MailApi.publish(httpPort);
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("conf/rmesdata.properties")) {
            settings.load(in);
        } catch (IOException ex) {
            // without the plug-in's settings no SAP or Ellipse server is named
        }
        SapServer sap = null;
        if (Loopback.isThisMachine(settings.getProperty("sap.HOST", "").trim())) {
            sap = SapServer.publish(Integer.parseInt(settings.getProperty("sap.PORT").trim()));
        }
        EllipseServer ellipse = null;
        String ellipseHost = settings.getProperty("ellipsesoap.HOST");
        if (ellipseHost != null && Loopback.isThisMachine(URI.create(ellipseHost.trim()).getHost())) {
            String port = settings.getProperty("ellipsesoap.PORT", "").trim();
            ellipse = EllipseServer.publish(port.isEmpty() ? 80 : Integer.parseInt(port));
        }
        return new EngineServer(container, sap, ellipse);
    }

    /** Starts the engine (ports: system properties ejbd.port, 4201, and jboss.http.port, 8080) and waits. */
    public static void main(String[] args) throws Exception {
        int ejbdPort = Integer.getInteger("ejbd.port", 4201);
        int httpPort = Integer.getInteger("jboss.http.port", 8080);
        EngineServer server = start(ejbdPort, httpPort);
        System.out.println("RMES engine up: remote EJB at ejbd://" + Loopback.HOST + ":" + ejbdPort
                + " (FCClienteBeanRemote), api-email at http://" + Loopback.HOST + ":" + httpPort
                + (server.sap != null ? ", SAP stand-in" : "") + (server.ellipse != null ? ", Ellipse stand-in" : ""));
        Thread.currentThread().join();
    }
}
