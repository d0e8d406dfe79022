package cl.cgs.engine.transportadores;

import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequest;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestService;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity.OperationContext;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.BSRMESSIAvisoMantenimientoCreateOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.LogItem;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestCreateConfirmationMessageSync;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.MaintenanceRequestID;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.SIAvisoMantenimientoCreateOut;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Endpoint;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The SAP and Ellipse client types go through JAX-WS both ways: a throwaway endpoint on this
 * machine answers from what it received, and the client service classes read the answer.
 */
public class SoapClientRoundTripTest {

    @WebService(endpointInterface = "cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.SIAvisoMantenimientoCreateOut",
            targetNamespace = "urn:rmes:sap:andina:crear_aviso",
            serviceName = "BS_RMES_SI_AvisoMantenimiento_Create_OutService", portName = "HTTP_Port")
    public static class CreateNotice implements SIAvisoMantenimientoCreateOut {
        @Override
        public MaintenanceRequestCreateConfirmationMessageSync siAvisoMantenimientoCreateOut(DtCrearAviso request) {
            DtCrearAviso.Item item = request.getItem().get(0);
            DtCrearAviso.Item.Causa causa = item.getCausa().get(0);
            MaintenanceRequestID id = new MaintenanceRequestID();
            id.setValue(request.getEquipo() + "/" + item.getCodigoParteObj() + "/" + causa.getNumeroClasificacionCausa().add(BigInteger.ONE));
            MaintenanceRequestCreateConfirmationMessageSync.MaintenanceRequest notice = new MaintenanceRequestCreateConfirmationMessageSync.MaintenanceRequest();
            notice.setID(id);
            LogItem logItem = new LogItem();
            logItem.setNote(causa.getTextoCausa() + " " + request.getFechaAviso());
            MaintenanceRequestCreateConfirmationMessageSync answer = new MaintenanceRequestCreateConfirmationMessageSync();
            answer.setMaintenanceRequest(notice);
            answer.setLog(new cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.Log());
            answer.getLog().getItem().add(logItem);
            return answer;
        }
    }

    @WebService(endpointInterface = "cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequest",
            targetNamespace = "http://workrequest.ellipse.enterpriseservice.mincom.com",
            serviceName = "WorkRequestService", portName = "WorkRequestServiceHttpPort")
    public static class ReadWorkRequest implements WorkRequest {
        @Override
        public WorkRequestServiceReadReplyDTO read(OperationContext context, WorkRequestServiceReadRequestDTO requestParameters) {
            WorkRequestServiceReadReplyDTO reply = new WorkRequestServiceReadReplyDTO();
            reply.setRequestId(requestParameters.getRequestId());
            reply.setWorkGroupDescription("district " + context.getDistrict());
            return reply;
        }
    }

    private static String freeAddress(String path) throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + path;
        }
    }

    private static <T> T at(T port, String address) {
        ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address);
        return port;
    }

    @Test
    public void sapNoticeCreationRoundTrips() throws Exception {
        String address = freeAddress(BSRMESSIAvisoMantenimientoCreateOut.PATH);
        Endpoint endpoint = Endpoint.publish(address, new CreateNotice());
        try {
            DtCrearAviso request = new DtCrearAviso();
            request.setEquipo("EQ-7");
            request.setFechaAviso("2024-03-01");
            DtCrearAviso.Item item = new DtCrearAviso.Item();
            item.setCodigoParteObj("P12");
            DtCrearAviso.Item.Causa causa = new DtCrearAviso.Item.Causa();
            causa.setNumeroClasificacionCausa(new BigInteger("41"));
            causa.setTextoCausa("motor");
            List<DtCrearAviso.Item.Causa> causas = new ArrayList<>();
            causas.add(causa);
            item.causa = causas;
            List<DtCrearAviso.Item> items = new ArrayList<>();
            items.add(item);
            request.item = items;

            SIAvisoMantenimientoCreateOut port = at(new BSRMESSIAvisoMantenimientoCreateOut().getHTTPPort(), address);
            MaintenanceRequestCreateConfirmationMessageSync answer = port.siAvisoMantenimientoCreateOut(request);

            assertEquals("EQ-7/P12/42", answer.getMaintenanceRequest().getID().getValue());
            assertEquals("motor 2024-03-01", answer.getLog().getItem().get(0).getNote());
        } finally {
            endpoint.stop();
        }
    }

    @Test
    public void ellipseWorkRequestReadRoundTrips() throws Exception {
        String address = freeAddress(WorkRequestService.PATH);
        Endpoint endpoint = Endpoint.publish(address, new ReadWorkRequest());
        try {
            OperationContext context = new OperationContext();
            context.setDistrict("COLL");
            WorkRequestServiceReadRequestDTO request = new WorkRequestServiceReadRequestDTO();
            request.setRequestId("WR-100");

            WorkRequest port = at(new WorkRequestService().getWorkRequestServiceHttpPort(), address);
            WorkRequestServiceReadReplyDTO reply = port.read(context, request);

            assertEquals("WR-100", reply.getRequestId());
            assertEquals("district COLL", reply.getWorkGroupDescription());
        } finally {
            endpoint.stop();
        }
    }
}
