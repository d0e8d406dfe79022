/*
 * Stateless bean that returns the full server version and offers a call that only writes a log
 * line, so a client can confirm the remote interface answers.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.interfaces.IFCServerInfo;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.main.core.BasicsFeatures;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Bean encargado de los servicios que indican información de la versión del servidor
 */
@Stateless
@LocalBean
public class FCServerInfoBean implements IFCServerInfo {

    /**
     * Shared by all pooled instances. Marking a static field transient has no effect on
     * serialization.
     */
    private static final transient ILogger LOG = new LoggerWrapper(FCServerInfoBean.class);

    /**
     * Se encarga de entregar versión del servidor
     * @return la versión completa del servidor
     */
    @Override
    public String getRmesServerVersion() {
        return BasicsFeatures.getFullVersion();
    }

    /**
     * Es un método de test de comunicación con el servidor
     */
    @Override
    public void test(){
        // Logs the runtime class name, so the log shows which bean class handled the test call.
        LOG.info("Testeando comunicaci\u00f3n con "+this.getClass().getName());
    }

}
