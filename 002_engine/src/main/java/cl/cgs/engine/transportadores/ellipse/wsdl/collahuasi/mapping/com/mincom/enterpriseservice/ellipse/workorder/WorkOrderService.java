/*
 * JAX-WS client that loads its service description from the classpath and creates WorkOrder ports.
 * getWorkOrderServiceHttpPort overrides the endpoint only when the host setting exists. Without
 * that setting, the port keeps the address declared in the description.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder;

import cl.cgs.engine.constantes.RmesDataSettings;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the Ellipse WorkOrderService. The WSDL ships on the classpath; the port is sent to the
 * Ellipse server of the settings (ellipsesoap.HOST, a URL such as http://host, and
 * ellipsesoap.PORT, which may be empty), at /ews/services/WorkOrderService.
 */
@WebServiceClient(name = "WorkOrderService",
        wsdlLocation = "/wsdl/collahuasi/WorkOrderService.wsdl",
        targetNamespace = "http://workorder.ellipse.enterpriseservice.mincom.com")
public class WorkOrderService extends Service {

    /**
     * Resolved once, when the class loads; it is null if the resource is absent from the
     * classpath.
     */
    public static final URL WSDL_LOCATION = WorkOrderService.class.getResource("/wsdl/collahuasi/WorkOrderService.wsdl");

    public static final QName SERVICE = new QName("http://workorder.ellipse.enterpriseservice.mincom.com", "WorkOrderService");
    public static final QName WorkOrderServiceHttpPort = new QName("http://workorder.ellipse.enterpriseservice.mincom.com", "WorkOrderServiceHttpPort");
    public static final String PATH = "/ews/services/WorkOrderService";

    public WorkOrderService() {
        super(WSDL_LOCATION, SERVICE);
    }

    @WebEndpoint(name = "WorkOrderServiceHttpPort")
    public WorkOrder getWorkOrderServiceHttpPort() {
        WorkOrder port = super.getPort(WorkOrderServiceHttpPort, WorkOrder.class);
        String host = RmesDataSettings.get("ellipsesoap.HOST");
        if (host != null) {
            String serverPort = RmesDataSettings.get("ellipsesoap.PORT");
            // The port setting is trimmed, and a null or blank value is dropped. Host H with port
            // " 8080 " gives H:8080 followed by PATH, while an empty port gives H followed
            // directly by PATH. The host is used as given, so a host ending in a slash produces a
            // double slash.
            String address = host + (serverPort == null || serverPort.trim().isEmpty() ? "" : ":" + serverPort.trim()) + PATH;
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address);
        }
        return port;
    }
}
