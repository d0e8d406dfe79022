package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso;

import cl.cgs.engine.constantes.SAPCredentials;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the SAP service SI_AvisoMantenimiento_Create_Out. Creates a notice. The WSDL ships on the classpath; the
 * port is sent to the SAP server of the settings (SAPCredentials host and port), at the path of
 * the interface.
 */
@WebServiceClient(name = "BS_RMES_SI_AvisoMantenimiento_Create_OutService",
        wsdlLocation = "/wsdl/andina/crear_aviso.wsdl",
        targetNamespace = "urn:rmes:sap:andina:crear_aviso")
public class BSRMESSIAvisoMantenimientoCreateOut extends Service {

    public static final URL WSDL_LOCATION = BSRMESSIAvisoMantenimientoCreateOut.class.getResource("/wsdl/andina/crear_aviso.wsdl");

    public static final QName SERVICE = new QName("urn:rmes:sap:andina:crear_aviso", "BS_RMES_SI_AvisoMantenimiento_Create_OutService");
    public static final QName HTTPPort = new QName("urn:rmes:sap:andina:crear_aviso", "HTTP_Port");
    public static final String PATH = "/BS_RMES/SI_AvisoMantenimiento_Create_Out";

    public BSRMESSIAvisoMantenimientoCreateOut() {
        super(WSDL_LOCATION, SERVICE);
    }

    @WebEndpoint(name = "HTTP_Port")
    public SIAvisoMantenimientoCreateOut getHTTPPort() {
        SIAvisoMantenimientoCreateOut port = super.getPort(HTTPPort, SIAvisoMantenimientoCreateOut.class);
        String host = SAPCredentials.getHost();
        if (host != null) {
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                    "http://" + host + ":" + SAPCredentials.getPort() + PATH);
        }
        return port;
    }
}
