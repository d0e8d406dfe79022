/*
 * The SAP notice web services called for the RMESData plug-in in server mode: the same calls the
 * plug-in makes on its own in stand-alone mode (create, list, read and change a notice), with the
 * SAP account it sends. The SAP server's address comes from the settings the client types read.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.constantes.SAPCredentials;
import cl.cgs.engine.ejb.local.interfaces.IRmesDataSapLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.BSRMESSIAvisoMantenimientoCreateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestCreateConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.SIAvisoMantenimientoCreateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.BSRMESSIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.SIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.BSRMESSIListarAvisos;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosRequest;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.SIListarAvisos;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.BSRMESSIAvisoMantenimientoUpdateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.DtUpdateAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.MaintenanceRequestChangeConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.SIAvisoMantenimientoUpdateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.Transporter;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.Stateless;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.BindingProvider;

import org.json.JSONObject;

/**
 * Stateless bean wrapping the generated SAP port types. Each call builds a fresh port from its
 * service class, sets the caller's account on it with account, and then invokes the operation, so
 * no port or account is shared between calls. initConnection and testConnection only check that
 * the server answers HTTP. updateAdvice and the String overload of readAdviceResponse translate
 * between the plug-in's objects and the SAP DTOs.
 */
@Stateless
public class RmesDataSapBean implements IRmesDataSapLocal {

    /**
     * One logger shared by every instance of the bean.
     */
    private static final ILogger LOG = new LoggerWrapper(RmesDataSapBean.class);

    /**
     * True when the SAP server at host:port answers HTTP 200 within ten seconds.
     */
    @Override
    public boolean initConnection(String host, String port) throws Exception {
        // The address is always plain http built from host and port, with no path, and the check
        // is a GET of the server root.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + ":" + port).openConnection();
        // Asks the server to close the socket after answering, so the check leaves no kept-alive
        // connection behind.
        connection.setRequestProperty("Connection", "close");
        // Both connect and read are bounded. A server that does not answer makes the call throw a
        // timeout exception rather than return false.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            connection.connect();
            // Any status other than 200, such as a redirect or 401, counts as unavailable.
            boolean available = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            LOG.info("Conexion SAP [" + host + ":" + port + "]: " + available);
            return available;
        } finally {
            // disconnect runs even when connect or getResponseCode throws.
            connection.disconnect();
        }
    }

    /**
     * initConnection against the SAP server of the settings; any failure means false.
     */
    @Override
    public boolean testConnection() {
        // Host and port come from SAPCredentials rather than from the caller.
        try {
            return initConnection(SAPCredentials.getHost(), SAPCredentials.getPort());
        } catch (Exception ex) {
            LOG.error(ex);
            return false;
        }
    }

    /**
     * Passes the caller's request through unchanged. SAP faults and transport errors reach the
     * caller as exceptions.
     */
    @Override
    public MaintenanceRequestCreateConfirmationMessageSync createAdvice(DtCrearAviso crearAviso, String user, String password) throws Exception {
        // The port is new for each call, so the credentials set by account apply to this call
        // only.
        SIAvisoMantenimientoCreateOut port = new BSRMESSIAvisoMantenimientoCreateOut().getHTTPPort();
        account(port, user, password);
        return port.siAvisoMantenimientoCreateOut(crearAviso);
    }

    /**
     * Same pattern as createAdvice: a fresh port, the caller's account, then the call.
     */
    @Override
    public DTListarAvisosResponse listAdviceResponse(DTListarAvisosRequest listarAvisoRequest, String user, String password) throws Exception {
        SIListarAvisos port = new BSRMESSIListarAvisos().getHTTPPort();
        account(port, user, password);
        return port.siListarAvisos(listarAvisoRequest);
    }

    /**
     * Same pattern. The String overload below builds its request and delegates here.
     */
    @Override
    public DtReadAvisoRes readAdviceResponse(DtReadAviso readAvisoRequest, String user, String password) throws Exception {
        SIAvisoMantenimientoReadOut port = new BSRMESSIAvisoMantenimientoReadOut().getHTTPPort();
        account(port, user, password);
        return port.siAvisoMantenimientoReadOut(readAvisoRequest);
    }

    /**
     * The notice's header as JSON text, or null when SAP answers nothing.
     */
    @Override
    public String readAdviceResponse(String user, String password, String advice) throws Exception {
        // Only the notice number is set on the request before reusing the DTO overload.
        DtReadAviso request = new DtReadAviso();
        request.setNumeroAviso(advice);
        DtReadAvisoRes response = readAdviceResponse(request, user, password);
        if (response == null) {
            return null;
        }
        // Six header fields are copied. org.json drops a key whose value is null, so a field SAP
        // leaves empty is missing from the text rather than written as null.
        JSONObject json = new JSONObject();
        json.put("numeroAviso", response.getNumeroAviso());
        json.put("descripcionCorto", response.getDescripcionCorto());
        json.put("descripcionLargo", response.getDescripcionLargo());
        json.put("ubicacionTecnica", response.getUbicacionTecnica());
        json.put("equipo", response.getEquipo());
        json.put("autorAviso", response.getAutorAviso());
        return json.toString();
    }

    /**
     * Turns the plug-in's Transporter into the SAP change request, as the plug-in does in
     * stand-alone mode: the header, and one item with one cause when they are given, all with
     * action code 01.
     */
    @Override
    public MaintenanceRequestChangeConfirmationMessageSync updateAdvice(Transporter t, String user, String password) throws Exception {
        // The same code 01 is set on both the item and the cause.
        String actionCode = "01";
        DtUpdateAviso request = new DtUpdateAviso();
        request.setNumeroAviso(t.getNumeroAviso());
        request.setDescripcionCorto(t.getDescripcionCorto());
        request.setDescripcionLargo(t.getDescripcionLargo());
        request.setUbicacionTecnica(t.getUbicacionTecnica());
        request.setEquipo(t.getEquipo());
        request.setConjunto(t.getConjunto());
        request.setGrupoPlanificador(t.getGrupoPlanificador());
        request.setCentroPlanificacion(t.getCentroPlanificador());
        request.setPuestoTrabajo(t.getPuestoTrabajo());
        request.setCentroPuestoTrabajo(t.getCentroPuestoTrabajo());
        request.setResponsable(t.getResponsable());
        request.setAutorAviso(t.getAutorAviso());
        request.setIndicadorParada(t.getIndicadorParada());
        // The dates go through xml, so a null date leaves the matching field null.
        request.setFechahoraInicioAviso(xml(t.getFechaAviso()));
        request.setFechahoraInicioAveria(xml(t.getFechaInicioAveria()));
        request.setFechahoraTerminoAveria(xml(t.getFechaTerminoAveria()));
        // The item is built only when a position classification number is given. Without one, the
        // request carries only the header, and any cause data in t is not sent.
        if (t.getNumeroClasificacionPosicion() != null) {
            DtUpdateAviso.Item item = new DtUpdateAviso.Item();
            item.setNumeroClasificacionPosicion(t.getNumeroClasificacionPosicion());
            item.setGrupoCodigoParteObj(t.getGrupoCodigoParteObj());
            item.setCodigoParteObj(t.getCodigoParteObj());
            item.setGrupoSintomaAveria(t.getGrupoSintomaAveria());
            item.setCodigoSintomaAveria(t.getCodigoSintomaAveria());
            item.setTextoSintoma(t.getTextoSintoma());
            item.setTextoLargoSintoma(t.getTextoLargoSintoma());
            item.setActionCode(actionCode);
            // The item and the cause are both sent with an empty ID.
            item.setID("");
            // A cause is added only when its classification number and a non-empty cause group are
            // both present. The cause code may still be null.
            if (t.getNumeroClasificacionCausa() != null && t.getGrupoCausaAveria() != null && !t.getGrupoCausaAveria().isEmpty()) {
                DtUpdateAviso.Item.Causa causa = new DtUpdateAviso.Item.Causa();
                // The cause number text is parsed as a BigInteger. A non-numeric value such as
                // "A1" throws NumberFormatException before SAP is called.
                causa.setNumeroClasificacionCausa(new BigInteger(t.getNumeroClasificacionCausa()));
                causa.setGrupoCausaAveria(t.getGrupoCausaAveria());
                causa.setCodigoCausaAveria(t.getCodigoCausaAveria());
                // A missing or empty short cause text is replaced by a single dot, so that field
                // is never sent empty.
                causa.setTextoCausa(t.getTextoCausa() == null || t.getTextoCausa().isEmpty() ? "." : t.getTextoCausa());
                causa.setTextoLargoCausa(t.getTextoLargoCausa());
                causa.setActionCode(actionCode);
                causa.setID("");
                List<DtUpdateAviso.Item.Causa> causas = new ArrayList<>();
                causas.add(causa);
                // Assigned straight to the public list field, holding at most one cause.
                item.causa = causas;
            }
            List<DtUpdateAviso.Item> items = new ArrayList<>();
            items.add(item);
            // Likewise at most one item per request.
            request.item = items;
        }
        SIAvisoMantenimientoUpdateOut port = new BSRMESSIAvisoMantenimientoUpdateOut().getHTTPPort();
        account(port, user, password);
        return port.siAvisoMantenimientoUpdateOut(request);
    }

    @Override
    public void updateAvisoWS() throws Exception {
        throw new UnsupportedOperationException("Esta operación no está soportada, al momento de deprecarla no se encontraron usos");
    }

    /**
     * Basic HTTP authentication through the standard JAX-WS username and password keys of this
     * port's request context.
     */
    private static void account(Object port, String user, String password) {
        BindingProvider provider = (BindingProvider) port;
        provider.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, user);
        provider.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, password);
    }

    /**
     * A null date gives null. Otherwise the conversion uses the server's default time zone,
     * because a no-argument GregorianCalendar takes it, and the XML value carries that zone's
     * offset.
     */
    private static XMLGregorianCalendar xml(Date date) throws Exception {
        if (date == null) {
            return null;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // A new DatatypeFactory is created on each conversion.
        return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
    }
}
