/*
 * Starts a second JVM with the test's own class path to run Client. It passes the loopback address
 * and the container's ejbd port. The child looks up FCClienteBean through the naming client and
 * prints the result of testLogin. The parent reads the child's output and expects exactly "true"
 * and exit code 0.
 */
package cl.cgs.engine;

import static org.junit.Assert.assertEquals;

import cl.cgs.engine.interfaces.IFCClienteRemote;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The RMESData plug-in reaches FCClienteBean from its own JVM through the JBoss naming client,
 * with the properties and the name its BeanCliente gives.
 */
public class RemoteClientTest {

    /** The second JVM: BeanCliente's context and lookup, then the login probe. */
    public static class Client {
        public static void main(String[] args) throws Exception {
            Properties prop = new Properties();
            prop.put("java.naming.factory.initial", "org.jboss.naming.remote.client.InitialContextFactory");
            // The provider URL takes the container's ejbd port under the http-remoting scheme.
            prop.put("java.naming.provider.url", "http-remoting://" + args[0] + ":" + args[1]);
            prop.put("java.naming.security.principal", "rmesdata");
            prop.put("java.naming.security.credentials", "rmesdata");
            prop.put("jboss.naming.client.ejb.context", true);
            IFCClienteRemote clienteRemote = (IFCClienteRemote) new InitialContext(prop)
                    .lookup("ear-rmes-server-suite/ejb-rmes-server-engine/FCClienteBean!" + IFCClienteRemote.class.getName());
            // print, not println, so the parent's output equals "true" with no line end.
            System.out.print(clienteRemote.testLogin());
        }
    }

    @Test
    public void thePluginReachesFCClienteBeanFromAnotherJvm() throws Exception {
        Process client = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), Client.class.getName(), "127.0.0.1",
                String.valueOf(EngineContainer.ejbdPort())).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Reads until the child closes its output; errors go to the test's own stderr.
        String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The result of the wait is not checked; exitValue below throws if the child is still
        // running.
        client.waitFor(60, TimeUnit.SECONDS);
        assertEquals("true", out);
        assertEquals(0, client.exitValue());
    }
}
