/*
 * Reaches a remote EJB through JNDI and forwards login checks, connection tests, and work request
 * and work order reads to it. The constructor sets the server address, lookup name and default
 * credentials. initContext builds a fresh naming context from those fields and looks up the remote
 * interface. Every public call wraps its work in a PCRBeanCliente task and runs it through
 * PluginContextCLRunner with the class loader of SimocaManagerNew. It then reads the result back
 * from fields the task set, since run() returns nothing. Failures inside a task are caught and
 * stored instead of thrown, so callers see false or null and must call getException.
 */
package cl.cgs.rmesdata.datasource.ellipse_soap.server;

import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadRequestDTO;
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

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.soap.SOAPException;

public class BeanCliente {
    private static PluginLogger LOG=PluginServices.getLogger(BeanCliente.class.getName());
    /**
     * This field is static and public, so each BeanCliente constructor overwrites it for all
     * instances, and the lookup name follows the instance built most recently.
     */
    public static String lookupClienteRemote = "ear-rmes-server-suite/ejb-rmes-server-engine/FCClienteBean!cl.cgs.engine.interfaces.IFCClienteRemote";
    
    //asignar la url del servidor CGS RmES
    private String login = new String();
    private String password = new String();
    private String serverHost = new String();
    IFCClienteRemote clienteRemote;
    private Context jndiContext;
    
    /**
     * Holds the last failure recorded by initContext or a task. Nothing resets it, so a non-null
     * value may come from an earlier call.
     */
    Exception exception;
    
    public BeanCliente(){
        String host;
        String port;
        
        // In suite mode, or when only rmesdata runs, host and port come from ConfigServer.
        // Otherwise they come from the RMDPropertiesManager defaults and a different lookup name
        // is used.
        if(RMDDataManager.isSuite() || MainConfig.getInstance().isOnlyRmesdata()){
            // rquerimiento para obtener la rmes-server desde la suite
            host = ConfigServer.getServerURL().getHost();
            port = ConfigServer.getServerURL().getPort();
            lookupClienteRemote = "ear-rmes-server-suite/ejb-rmes-server-engine/FCClienteBean!cl.cgs.engine.interfaces.IFCClienteRemote";
        }else{
            // requerimiento para obtener la rmes-server en caso que el usuario no este ocupando la suite
            host = RMDPropertiesManager.getValue(0, "DEFAULT_HOST_RMESSERVER");
            port = RMDPropertiesManager.getValue(0, "DEFAULT_PORT_RMESSERVER");
            lookupClienteRemote = "rest-service-ear/ejb-rmes-engine/FCClienteBean!cl.cgs.engine.interfaces.IFCClienteRemote";
        }
        serverHost = "http-remoting://" + host + ":" + port;
        this.login = RMDPropertiesManager.getValue(0, "DEFAULT_USER_RMESSERVER");
        this.password = RMDPropertiesManager.getValue(0, "DEFAULT_PASS_RMESSERVER");
    }
    
    private void initContext(){
        // Any earlier context is closed and dropped first, so each call works with a context built
        // from the current login, password and serverHost.
        if (jndiContext != null) {
            try {
                jndiContext.close();
            } catch (Exception ex) {
                LOG.error(ex.getMessage());
            }
            jndiContext = null;
            clienteRemote = null;
        }
        try {
            Properties prop = new Properties();
            prop.put("java.naming.factory.initial","org.jboss.naming.remote.client.InitialContextFactory");
            prop.put("java.naming.provider.url", this.serverHost);
            prop.put("java.naming.security.principal", this.login);
            prop.put("java.naming.security.credentials", this.password);
            // The jboss.naming.client.ejb.context flag asks the JBoss remote naming client to set
            // up EJB invocation, which the lookup of the remote bean below depends on.
            prop.put("jboss.naming.client.ejb.context", true);
            jndiContext = new InitialContext(prop);
            clienteRemote = (IFCClienteRemote) jndiContext.lookup(lookupClienteRemote);
        } catch (Exception ex) {
            clienteRemote = null;
            exception = ex;
        }
    }
    
    public boolean checkLogin(final String login,final String password) throws Exception{
         ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
         PCRBeanCliente pcrBeanCliente = new PCRBeanCliente(){
             @Override
             public void run() {
                // The old credentials are saved so that a rejected login can be undone, while a
                // successful one stays in the fields for later calls.
                String previousLogin = getLogin();
                String previousPassword = getPassword();
                setLogin(login);
                setPassword(password);
                initContext();    
                // If the lookup failed, loginIsValid keeps its default false and the old
                // credentials are restored.
                if(clienteRemote != null){
                    this.loginIsValid = clienteRemote.testLogin();
                }
                if(!this.loginIsValid){
                    // The context still carries the rejected credentials after this. Every other
                    // method runs initContext again, so the restored credentials take effect on
                    // the next call.
                    setLogin(previousLogin);
                    setPassword(previousPassword);
                }  
             }
         };
         PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader );
         return pcrBeanCliente.loginIsValid;
    }
    
    public WorkRequestServiceReadReplyDTO readWorkRequest(final WorkRequestServiceReadRequestDTO dtoWorkRequest,final String userEllipse,final String passEllipse,final String districtEllipse) throws Exception, SOAPException{
        ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente(){
            @Override
            public void run() {
                try {                   
                   initContext();
                   this.readWorkRequest = dtoWorkRequest;       
                   // The connection settings come from properties group 8, and the reply below is
                   // requested whatever this call returns.
                   this.loginIsValid = clienteRemote.initEllipseConnection(RMDPropertiesManager.getValue(8, "HOST"), RMDPropertiesManager.getValue(8, "PORT"), "ellipseuser", "", "COLL");
                   this.readWorkRequestReply = clienteRemote.readWorkRequest(readWorkRequest,userEllipse,passEllipse,districtEllipse);
                } catch (Exception ex) {
                    exception = ex;
                    LOG.error(ex.getMessage());
                }
            }
        };
        PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        // This is null when the lookup or the remote call failed, and the cause is then in
        // getException.
        return pcrBeanCliente.readWorkRequestReply;
    }
   
    public WorkOrderServiceReadReplyDTO readWorkOrder(final WorkOrderServiceReadRequestDTO dtoWorkOrder,final String userEllipse,final String passEllipse,final String districtEllipse) throws Exception, SOAPException{
        ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente(){
            @Override
            public void run() {
                try {                   
                   initContext();
                   this.readWorkOrder = dtoWorkOrder;       
                   this.readWorkOrderReply = clienteRemote.readWorkOrder(readWorkOrder, userEllipse, passEllipse,districtEllipse);

                } catch (Exception ex) {
                    // Unlike readWorkRequest, this stores the failure but does not log it.
                    exception = ex;
                }
            }
        };
        PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        return pcrBeanCliente.readWorkOrderReply;
    }
    
    public boolean initConnection(final String host,final String port) throws PluginException{
        ClassLoader classLoader = SimocaManagerNew.class.getClassLoader();
        PCRBeanCliente pcrBeanCliente = new PCRBeanCliente(){
            @Override
            public void run() {
                try {
                    LOG.debug("login: " + login);                    
                    
                    initContext();
                    LOG.debug("host: " + host + ":" + port + "desde rmes-server: " + serverHost);
                   
                    // isAvailable keeps its default false when the lookup or the remote call
                    // fails.
                    boolean initConnection=clienteRemote.initConnection(host, port);
                    this.isAvailable = initConnection;
                }catch (Exception ex) {
                    exception = ex;
                }
            }
        };
        PluginContextCLRunner.runWithContextCL(pcrBeanCliente, classLoader);
        return pcrBeanCliente.isAvailable;
    }
    
    public Exception getException() {
        return exception;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setLogin(String login) {
        this.login=login;
    }

    public void setPassword(String password) {
        this.password=password;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost=serverHost;
    }
    
    /**
     * Carries each call's inputs and results between the caller and the overridden run(). The
     * flags start false and the reply fields start null, which is what callers receive on failure.
     */
    private class PCRBeanCliente implements PluginContextCLRunnable {
        PluginException error;

        public void run() {
        }
        boolean loginIsValid=false;
        boolean uploadIsValid=false;
        boolean isAvailable=false;
        
        
        //requerimos en la clase interna para usarlos dentro del metodo sobre escrito
        WorkOrderServiceReadReplyDTO readWorkOrderReply;
        WorkOrderServiceReadRequestDTO readWorkOrder;
        WorkRequestServiceReadReplyDTO readWorkRequestReply;
        WorkRequestServiceReadRequestDTO readWorkRequest;
        
        public PluginException getErrorOnJoin() {
            return error;
        }
    }
}
