package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos;

import cl.cgs.engine.constantes.SAPCredentials;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the SAP service SI_ListarAvisos. Lists the orders and real costs of a notice. The WSDL ships on the classpath; the
 * port is sent to the SAP server of the settings (SAPCredentials host and port), at the path of
 * the interface.
 */
@WebServiceClient(name = "BS_RMES_SI_ListarAvisosService",
        wsdlLocation = "/wsdl/andina/listar_avisos.wsdl",
        targetNamespace = "urn:rmes:sap:andina:listar_avisos")
public class BSRMESSIListarAvisos extends Service {

    public static final URL WSDL_LOCATION = BSRMESSIListarAvisos.class.getResource("/wsdl/andina/listar_avisos.wsdl");

    public static final QName SERVICE = new QName("urn:rmes:sap:andina:listar_avisos", "BS_RMES_SI_ListarAvisosService");
    public static final QName HTTPPort = new QName("urn:rmes:sap:andina:listar_avisos", "HTTP_Port");
    public static final String PATH = "/BS_RMES/SI_ListarAvisos";

    public BSRMESSIListarAvisos() {
        super(WSDL_LOCATION, SERVICE);
    }

    @WebEndpoint(name = "HTTP_Port")
    public SIListarAvisos getHTTPPort() {
        SIListarAvisos port = super.getPort(HTTPPort, SIListarAvisos.class);
        String host = SAPCredentials.getHost();
        if (host != null) {
            ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                    "http://" + host + ":" + SAPCredentials.getPort() + PATH);
        }
        return port;
    }
}
