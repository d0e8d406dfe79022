package cl.cgs.engine;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.openejb.BeanContext;
import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;

import standin.EngineServer;

/**
 * The engine for the tests: booted once per test run, as the README's start does, by the
 * application server's stand-in on free ports of this machine. The SAP and Ellipse stand-ins run
 * where conf/rmesdata.properties puts them; the mail API on the server's HTTP port.
 */
public final class EngineContainer {

    private static EngineServer server;
    private static int ejbdPort;

    private EngineContainer() {
    }

    /** The running engine (booted on first use; a deployment error fails the boot). */
    public static synchronized EngineServer server() {
        if (server == null) {
            try {
                ejbdPort = freePort();
                server = EngineServer.start(ejbdPort, freePort());
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return server;
    }

    /** The container's naming context (java:global names). */
    public static Context context() {
        return server().container.getContext();
    }

    /** The port of remote EJB access (ejbd://127.0.0.1:port). */
    public static int ejbdPort() {
        server();
        return ejbdPort;
    }

    /** Every deployed bean. */
    public static List<BeanContext> deployments() {
        server();
        return Arrays.asList(SystemInstance.get().getComponent(ContainerSystem.class).deployments());
    }

    /**
     * The bean's view of that type: its remote or local business interface, or its class for
     * the no-interface view.
     */
    public static <T> T bean(Class<T> type) {
        for (BeanContext bean : deployments()) {
            if (bean.getBusinessRemoteInterfaces().contains(type) || bean.getBusinessLocalInterfaces().contains(type)
                    || bean.isLocalbean() && bean.getBeanClass() == type) {
                try {
                    return type.cast(context().lookup("java:global/" + bean.getModuleName() + "/" + bean.getEjbName() + "!" + type.getName()));
                } catch (NamingException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        throw new IllegalArgumentException("No bean deployed for " + type.getName());
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
