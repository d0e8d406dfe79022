package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestCreateConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosRequest;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.MaintenanceRequestChangeConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso.Transporter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * The RMESData plug-in in server mode creates, reads, changes and lists SAP notices
 * through FCClienteBean; the engine calls the SAP server of the settings (here its stand-in).
 */
public class SapNoticesTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test looks up the bean again.
     */
    private final IFCClienteRemote client = EngineContainer.bean(IFCClienteRemote.class);

    /**
     * Reads conf/rmesdata.properties relative to the working directory and fails if the file is
     * absent; the first test takes sap.HOST and sap.PORT from it.
     */
    static Properties settings() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("conf/rmesdata.properties")) {
            settings.load(in);
        }
        return settings;
    }

    /**
     * Reads back the notice with the given number; both the read after creation and the read after
     * the change use it.
     */
    private DtReadAvisoRes read(String number) throws Exception {
        DtReadAviso request = new DtReadAviso();
        request.setNumeroAviso(number);
        return client.readAdviceResponse(request, "rmes", "rmes");
    }

    @Test
    public void aNoticeIsCreatedReadChangedAndListedWithItsOrder() throws Exception {
        Properties settings = settings();
        // initConnection must answer true for the host and port in the settings before the notice
        // calls that follow.
        assertTrue(client.initConnection(settings.getProperty("sap.HOST"), settings.getProperty("sap.PORT")));

        DtCrearAviso notice = new DtCrearAviso();
        notice.setEquipo("CH1");
        notice.setUbicacionTecnica("PLANTA-CH1");
        notice.setDescripcionCorto("E4 Falla motor");
        notice.setFechaAviso("2024-03-04");
        notice.setHoraAviso("10:30:00");
        DtCrearAviso.Item item = new DtCrearAviso.Item();
        item.setNumeroClasificacionPosicion("1");
        item.setCodigoParteObj("P12");
        DtCrearAviso.Item.Causa cause = new DtCrearAviso.Item.Causa();
        cause.setNumeroClasificacionCausa(BigInteger.ONE);
        cause.setTextoCausa("rodamiento");
        item.causa = new ArrayList<>();
        item.causa.add(cause);
        notice.getItem().add(item);
        MaintenanceRequestCreateConfirmationMessageSync created = client.createAdvice(notice, "rmes", "rmes");
        // The number is assigned by the SAP side, and every later step is keyed on it.
        String number = created.getMaintenanceRequest().getID().getValue();
        assertEquals("Aviso " + number + " grabado", created.getLog().getItem().get(0).getNote());

        DtReadAvisoRes stored = read(number);
        assertEquals("CH1", stored.getEquipo());
        assertEquals("E4 Falla motor", stored.getDescripcionCorto());
        // The date and hour sent as separate fields come back as one XML date-time, "2024-03-04"
        // plus "10:30:00" giving "2024-03-04T10:30:00".
        assertEquals("2024-03-04T10:30:00", stored.getFechahoraInicioAviso().toXMLFormat());
        assertEquals("P12", stored.getItem().get(0).getCodigoParteObj());
        assertEquals("rodamiento", stored.getItem().get(0).getCausa().get(0).getTextoCausa());

        Transporter change = new Transporter();
        change.setNumeroAviso(number);
        change.setDescripcionCorto("E4 Rodamiento cambiado");
        change.setNumeroClasificacionPosicion("2");
        change.setCodigoParteObj("P13");
        change.setNumeroClasificacionCausa("1");
        change.setGrupoCausaAveria("MEC");
        change.setCodigoCausaAveria("C07");
        // The change carries position "2", so it adds a second item and the item count goes from 1
        // to 2, while the equipment "CH1" set at creation is kept.
        MaintenanceRequestChangeConfirmationMessageSync changed = client.updateAdvice(change, "rmes", "rmes");
        assertEquals(number, changed.getMaintenanceRequest().getID().getValue());
        DtReadAvisoRes after = read(number);
        assertEquals("E4 Rodamiento cambiado", after.getDescripcionCorto());
        assertEquals("CH1", after.getEquipo());
        assertEquals(2, after.getItem().size());
        // a cause without text goes with "." as its text
        assertEquals("C07 .", after.getItem().get(1).getCausa().get(0).getCodigoCausaAveria() + " " + after.getItem().get(1).getCausa().get(0).getTextoCausa());

        EngineContainer.server().sap.assignOrder(number, "E4-OT-1", "1500");
        DTListarAvisosRequest list = new DTListarAvisosRequest();
        list.setNROAVISO(number);
        list.setCHECKCOSTO("X");
        List<DTListarAvisosResponse.TNOTIFLIST.AVISO> listed = client.listAdviceResponse(list, "rmes", "rmes").getTNOTIFLIST().getAVISO();
        assertEquals(1, listed.size());
        assertEquals("E4-OT-1 1500", listed.get(0).getNROORDEN() + " " + listed.get(0).getCOSTOREAL());
    }

    @Test
    public void noChangeToAnUnknownNoticeAndNoConnectionWithoutServer() throws Exception {
        Transporter change = new Transporter();
        change.setNumeroAviso("E4-999");
        change.setDescripcionCorto("nada");
        // An unknown number gives a confirmation with no maintenance request and a log note, not
        // an exception.
        MaintenanceRequestChangeConfirmationMessageSync refused = client.updateAdvice(change, "rmes", "rmes");
        assertNull(refused.getMaintenanceRequest());
        assertEquals("Aviso E4-999 no existe", refused.getLog().getItem().get(0).getNote());

        int closed;
        // Binding port 0 takes a free port, and closing the socket when the try ends leaves that
        // port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        try {
            // A ConnectException is the expected outcome; a normal return reaches fail, and any
            // other exception fails the test by propagating.
            client.initConnection("127.0.0.1", String.valueOf(closed));
            fail("connected to no server");
        } catch (java.net.ConnectException ex) {
            // nothing answers on that port
        }
    }
}
