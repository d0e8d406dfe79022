package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso;

import cl.cgs.engine.constantes.SAPCredentials;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the SAP service SI_AvisoMantenimiento_Update_Out. Changes a notice. The WSDL ships on the classpath; the
 * port is sent to the SAP server of the settings (SAPCredentials host and port), at the path of
 * the interface.
 */
@WebServiceClient(name = "BS_RMES_SI_AvisoMantenimiento_Update_OutService",
        wsdlLocation = "/wsdl/andina/modificar_aviso.wsdl",
        targetNamespace = "urn:rmes:sap:andina:modificar_aviso")
public class BSRMESSIAvisoMantenimientoUpdateOut extends Service {

    public static final URL WSDL_LOCATION = BSRMESSIAvisoMantenimientoUpdateOut.class.getResource("/wsdl/andina/modificar_aviso.wsdl");

    public static final QName SERVICE = new QName("urn:rmes:sap:andina:modificar_aviso", "BS_RMES_SI_AvisoMantenimiento_Update_OutService");
    public static final QName HTTPPort = new QName("urn:rmes:sap:andina:modificar_aviso", "HTTP_Port");
    public static final String PATH = "/BS_RMES/SI_AvisoMantenimiento_Update_Out";

    public BSRMESSIAvisoMantenimientoUpdateOut() {
        super(WSDL_LOCATION, SERVICE);
    }

    @WebEndpoint(name = "HTTP_Port")
    public SIAvisoMantenimientoUpdateOut getHTTPPort() {
        SIAvisoMantenimientoUpdateOut port = super.getPort(HTTPPort, SIAvisoMantenimientoUpdateOut.class);
        String host = SAPCredentials.getHost();
        if (host != null) {
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                    "http://" + host + ":" + SAPCredentials.getPort() + PATH);
        }
        return port;
    }
}
