/*
 * Builds JAX-WS ports for the Ellipse work request service from the WSDL on the classpath. It then
 * points each port at the server named in the settings. The port getter reads the host and port
 * settings on every call and sets the address only on the port it returns.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest;

import cl.cgs.engine.constantes.RmesDataSettings;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the Ellipse WorkRequestService. The WSDL ships on the classpath; the port is sent to the
 * Ellipse server of the settings (ellipsesoap.HOST, a URL such as http://host, and
 * ellipsesoap.PORT, which may be empty), at /ews/services/WorkRequestService.
 */
@WebServiceClient(name = "WorkRequestService",
        wsdlLocation = "/wsdl/collahuasi/WorkRequestService.wsdl",
        targetNamespace = "http://workrequest.ellipse.enterpriseservice.mincom.com")
public class WorkRequestService extends Service {

    /**
     * Resolved once, when the class loads, relative to this class on the classpath.
     */
    public static final URL WSDL_LOCATION = WorkRequestService.class.getResource("/wsdl/collahuasi/WorkRequestService.wsdl");

    public static final QName SERVICE = new QName("http://workrequest.ellipse.enterpriseservice.mincom.com", "WorkRequestService");
    public static final QName WorkRequestServiceHttpPort = new QName("http://workrequest.ellipse.enterpriseservice.mincom.com", "WorkRequestServiceHttpPort");
    public static final String PATH = "/ews/services/WorkRequestService";

    public WorkRequestService() {
        super(WSDL_LOCATION, SERVICE);
    }

    @WebEndpoint(name = "WorkRequestServiceHttpPort")
    public WorkRequest getWorkRequestServiceHttpPort() {
        WorkRequest port = super.getPort(WorkRequestServiceHttpPort, WorkRequest.class);
        String host = RmesDataSettings.get("ellipsesoap.HOST");
        // Without a host setting, the port keeps the endpoint address declared in the WSDL.
        if (host != null) {
            String serverPort = RmesDataSettings.get("ellipsesoap.PORT");
            String address = host + (serverPort == null || serverPort.trim().isEmpty() ? "" : ":" + serverPort.trim()) + PATH;
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address);
        }
        return port;
    }
}
