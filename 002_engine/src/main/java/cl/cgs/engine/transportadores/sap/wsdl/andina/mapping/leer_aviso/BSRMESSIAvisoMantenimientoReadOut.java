package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso;

import cl.cgs.engine.constantes.SAPCredentials;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the SAP service SI_AvisoMantenimiento_Read_Out. Reads a notice. The WSDL ships on the classpath; the
 * port is sent to the SAP server of the settings (SAPCredentials host and port), at the path of
 * the interface.
 */
@WebServiceClient(name = "BS_RMES_SI_AvisoMantenimiento_Read_OutService",
        wsdlLocation = "/wsdl/andina/leer_aviso.wsdl",
        targetNamespace = "urn:rmes:sap:andina:leer_aviso")
public class BSRMESSIAvisoMantenimientoReadOut extends Service {

    public static final URL WSDL_LOCATION = BSRMESSIAvisoMantenimientoReadOut.class.getResource("/wsdl/andina/leer_aviso.wsdl");

    public static final QName SERVICE = new QName("urn:rmes:sap:andina:leer_aviso", "BS_RMES_SI_AvisoMantenimiento_Read_OutService");
    public static final QName HTTPPort = new QName("urn:rmes:sap:andina:leer_aviso", "HTTP_Port");
    public static final String PATH = "/BS_RMES/SI_AvisoMantenimiento_Read_Out";

    public BSRMESSIAvisoMantenimientoReadOut() {
        super(WSDL_LOCATION, SERVICE);
    }

    @WebEndpoint(name = "HTTP_Port")
    public SIAvisoMantenimientoReadOut getHTTPPort() {
        SIAvisoMantenimientoReadOut port = super.getPort(HTTPPort, SIAvisoMantenimientoReadOut.class);
        String host = SAPCredentials.getHost();
        if (host != null) {
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                    "http://" + host + ":" + SAPCredentials.getPort() + PATH);
        }
        return port;
    }
}
