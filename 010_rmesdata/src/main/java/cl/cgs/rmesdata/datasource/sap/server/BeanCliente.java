/*
 * Calls remote maintenance-notice operations (create, read, list, update), login checks and
 * connection tests on an EJB reached through JBoss remote JNDI. The constructor fixes the server
 * URL, the JNDI name and the default credentials. Each public operation then runs an anonymous
 * PCRBeanCliente through PluginContextCLRunner with the SimocaManagerNew class loader, and that
 * runnable opens a fresh context with initContext before calling the remote bean. Results travel
 * back in the runnable's fields. Failures inside run are not thrown but stored in the shared
 * exception field, so callers get a null or false result and then read getException for the cause.
 */
package cl.cgs.rmesdata.datasource.sap.server;

import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestCreateConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosRequest;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.MaintenanceRequestChangeConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.Transporter;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.PluginContextCLRunnable;
import cl.cgs.rmes.plugins.PluginContextCLRunner;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.server.ConfigServer;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

public class BeanCliente {
    
    private static transient PluginLogger LOG = PluginServices.getLogger(BeanCliente.class.getName());
    
    /**
     * Static, so every constructor call rewrites it for all instances; the value set here only
     * holds until the first BeanCliente is built, and the last constructed instance decides which
     * deployment every instance looks up.
     */
    public static String lookupClienteRemote = "ear-rmes-server-suite/"
            + "ejb-rmes-server-engine/FCClienteBean!"+ IFCClienteRemote.class.getName();

    private String login = new String();
    private String password = new String();
    private String serverHost = new String();
    
    /**
     * Remote proxy replaced by each successful lookup in initContext; it keeps its previous value,
     * or stays null, when the lookup fails.
     */
    IFCClienteRemote clienteRemote;
    private InitialContext jndiContext;
    /**
     * Most recent failure recorded by initContext or by any operation; it is only assigned and
     * never cleared here, so it can describe an earlier call.
     */
    Exception exception;
    
    public BeanCliente(){
        String host = null;
        String port = null;
        // In suite or rmesdata-only mode the engine is reached at the configured server's address
        // and under the suite EAR name; otherwise host, port and a different EAR name come from
        // the properties under index 0.
        if(RMDDataManager.isSuite() || MainConfig.getInstance().isOnlyRmesdata()){
            host = ConfigServer.getServerURL().getHost();
            port = ConfigServer.getServerURL().getPort();
            lookupClienteRemote = "ear-rmes-server-suite/ejb-rmes-server-engine/FCClienteBean!"+ IFCClienteRemote.class.getName();
        } else {
            host = RMDPropertiesManager.getValue(0, "DEFAULT_HOST_RMESSERVER");
            port = RMDPropertiesManager.getValue(0, "DEFAULT_PORT_RMESSERVER");
            lookupClienteRemote = "rest-service-ear/"
            + "ejb-rmes-engine/FCClienteBean!"+ IFCClienteRemote.class.getName();
        }               
        serverHost = "http-remoting://" + host + ":" + port;        
        // Default credentials from the properties; checkLogin may replace them with
        // caller-supplied ones.
        login = RMDPropertiesManager.getValue(0, "DEFAULT_USER_RMESSERVER");
        password = RMDPropertiesManager.getValue(0, "DEFAULT_PASS_RMESSERVER");        
    }


    /**
     * Closes any earlier context before building a new one, so each call works on a fresh
     * connection; a failed close is only logged. Connection or lookup failures are kept in
     * exception instead of being thrown, which leaves clienteRemote unchanged.
     */
    private void initContext() {
        if (jndiContext != null) {
            try {
                jndiContext.close();
            } catch (Exception ex) {
                LOG.error(ex.getMessage());
            }
        }
        try {
            final Properties prop = new Properties();
            prop.put("java.naming.factory.initial", "org.jboss.naming.remote.client.InitialContextFactory");
            prop.put("java.naming.provider.url", serverHost);
            prop.put("java.naming.security.principal", login);
            prop.put("java.naming.security.credentials", password);
            // Lets the remote naming context hand out EJB proxies, which the lookup below needs.
            prop.put("jboss.naming.client.ejb.context", true);
            jndiContext = new InitialContext(prop);
            clienteRemote = (IFCClienteRemote) jndiContext.lookup(lookupClienteRemote);
        } catch (Exception ex) {
            exception = ex;
        }
    }
    
    /**
     * Tries the given credentials by reconnecting with them and calling testLogin. Success needs
     * initContext to have stored no new exception (compared by reference) and testLogin to return
     * true; the && skips testLogin when connecting failed. On failure the previous login and
     * password are restored, so the instance keeps working with its old credentials; on success
     * the new ones stay. The parameters shadow the fields, hence BeanCliente.this.
     */
    public boolean checkLogin(final String login, final String password) throws Exception {
        final ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente() {
            @Override
            public void run() {
                final String previousLogin = BeanCliente.this.login;
                final String previousPassword = BeanCliente.this.password;
                final Exception previousException = exception;
                BeanCliente.this.login = login;
                BeanCliente.this.password = password;
                initContext();
                loginIsValid = exception == previousException && clienteRemote.testLogin();                
                if(!loginIsValid){
                    BeanCliente.this.login = previousLogin;
                    BeanCliente.this.password = previousPassword;
                }
            }
        };
        // Runs run() with the SimocaManagerNew class loader as the thread context class loader;
        // the result is read from the runnable's field once it returns.
        PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        return pcrBeanCliente.loginIsValid;
    }
    
    /**
     * Returns null when connecting or the remote call fails, with the cause left in getException;
     * a PluginException from the runner itself propagates to the caller.
     */
    public MaintenanceRequestCreateConfirmationMessageSync createAdvice(final DtCrearAviso dtca, final String userSap, final String passSap) throws PluginException {
        final ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente() {
            @Override
            public void run() {
                initContext();
                crearAviso = dtca;
                try {
                    createAdvice = clienteRemote.createAdvice(crearAviso, userSap, passSap);
                } catch (Exception ex) {
                    exception = ex;
                                                                
                }
            }
        };
        PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        return pcrBeanCliente.createAdvice;
    }

    /**
     * Same pattern as createAdvice: returns the server's read result, or null with the cause in
     * getException. userSap and passSap go to the remote bean and are separate from the login used
     * for the JNDI connection.
     */
    public DtReadAvisoRes readAdvice(final DtReadAviso readAvisoRequestData,final String userSap, final String passSap) throws PluginException{
        final ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente() {
            @Override
            public void run() {
                try {
                    initContext();
                    readAvisoRequest = readAvisoRequestData;
                    DtReadAvisoRes readAdviceResponseServer = clienteRemote.readAdviceResponse(readAvisoRequest, userSap, passSap);
                    readAdviceResponse = readAdviceResponseServer;
                } catch (Exception ex) {
                    exception = ex;                    
                }                
            }
        };
        PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        return pcrBeanCliente.readAdviceResponse;
    }  
    
    
    /**
     * Returns the remote list result, or null when connecting or the call fails.
     */
    public DTListarAvisosResponse listAdvice(final DTListarAvisosRequest dtListAvisos, final String userSap, final String passSap) throws PluginException {
        final ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente() {
            @Override
            public void run() {
                try {
                    initContext();                    
                    listAdviceResponse =  clienteRemote.listAdviceResponse(dtListAvisos, userSap, passSap);
                } catch (Exception ex) {
                    exception = ex;
                }
            }
        };
        PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        return pcrBeanCliente.listAdviceResponse;        
    }
        
    /**
     * Unlike the other operations, a PluginException from the runner is logged and stored in
     * exception rather than thrown, so a null result with getException set is the only failure
     * signal.
     */
    public MaintenanceRequestChangeConfirmationMessageSync  updateAdvice(final Transporter dtupdAviso, final  String userSap, final String passSap) {
        final ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente() {
            @Override
            public void run() {
                try {
                    initContext();
                    dtUpdateAviso = dtupdAviso;
                    updateAdvice =clienteRemote.updateAdvice(dtUpdateAviso, userSap, passSap);
                } catch (Exception ex) {
                    exception = ex;                                        
                }                
            }
        };
        try {
            PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        } catch (PluginException ex) {
            Logger.getLogger(BeanCliente.class.getName()).log(Level.SEVERE, null, ex);
            exception = ex;
        }
        return pcrBeanCliente.updateAdvice;
    }

    /**
     * Asks the remote engine to open its own connection to host and port. Returns false when the
     * engine reports it unavailable, and also when connecting or the call fails; in that second
     * case the cause is left in getException.
     */
    public boolean initConnection(final String host, final String port)throws PluginException{
        final ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente() {
            @Override
            public void run() {
                try {
                    LOG.debug("login: " + login);
                    initContext();
                    LOG.debug("host: " + host + ":" + port + "desde rmes-server: " + serverHost);
                    boolean initConnection = clienteRemote.initConnection(host, port);
                    isAvailable = initConnection;
                } catch (Exception ex) {
                    exception = ex;
                                                                 
                }
            }
        };
        PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        return pcrBeanCliente.isAvailable;        
    }

    
    /**
     * @return the exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * @return the login
     */
    public String getLogin() {
        return login;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param login the login to set
     */
    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
        
    /**
     * @return the serverHost
     */
    public String getServerHost() {
        return serverHost;
    }

    /**
     * @param serverHost the serverHost to set
     */
    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }


    /**
     * Carries inputs and results between the anonymous run() bodies and their callers; each
     * operation overrides run() and reads back only the field it fills. Unset object fields stay
     * null and flags stay false, and those defaults are what the operations return on failure.
     */
    private class PCRBeanCliente implements PluginContextCLRunnable {
        PluginException error;
        MaintenanceRequestCreateConfirmationMessageSync createAdvice;
        boolean loginIsValid = false;
        boolean uploadIsValid = false;
        boolean isAvailable = false;
        DtCrearAviso crearAviso;
        DtReadAvisoRes  readAdviceResponse;
        Transporter dtUpdateAviso;
        DTListarAvisosResponse listAdviceResponse;
        DtReadAviso readAvisoRequest;
        MaintenanceRequestChangeConfirmationMessageSync updateAdvice;

        @Override
        public void run() {
        }

        @Override
        public PluginException getErrorOnJoin() {
            return error;
        }
    }    
}
