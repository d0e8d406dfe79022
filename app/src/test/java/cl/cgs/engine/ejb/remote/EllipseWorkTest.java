/*
 * Checks that work requests and work orders seeded into the ellipse store of
 * EngineContainer.server() are read back through the IFCClienteRemote bean. The first test opens
 * the connection with the host and port from the settings that SapNoticesTest loads, then reads
 * one request and one order. The second test shows that an unknown request id comes back as an
 * exception whose message names that id. Every call passes the same three trailing arguments:
 * "ellipse", "clave", "COLL".
 */
package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.dependant.dto.WorkOrderDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadRequestDTO;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/**
 * The RMESData plug-in in server mode reads Ellipse work requests and work orders through
 * FCClienteBean; the engine calls the Ellipse server of the settings (here its stand-in).
 */
public class EllipseWorkTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own bean
     * lookup.
     */
    private final IFCClienteRemote client = EngineContainer.bean(IFCClienteRemote.class);

    /**
     * Builds a request that sets only the request id, which is all that both tests need to select
     * a record.
     */
    private static WorkRequestServiceReadRequestDTO workRequest(String id) {
        WorkRequestServiceReadRequestDTO request = new WorkRequestServiceReadRequestDTO();
        request.setRequestId(id);
        return request;
    }

    @Test
    public void workRequestsAndOrdersAreReadFromEllipse() throws Exception {
        // The keys match the reply getters checked below, which are joined with spaces to give
        // "E5-WR-1 Cambio de correa CT1 20240305".
        Map<String, String> fields = new HashMap<>();
        fields.put("requestId", "E5-WR-1");
        fields.put("requestIdDescription1", "Cambio de correa");
        fields.put("equipmentNo", "CT1");
        fields.put("raisedDate", "20240305");
        EngineContainer.server().ellipse.putWorkRequest(fields);
        // The order is stored under prefix "OT" and number "E5-0001". The request built below sets
        // the same pair and expects the cost back as the string "2500.5".
        EngineContainer.server().ellipse.putWorkOrder("OT", "E5-0001", "2500.5");

        Properties settings = SapNoticesTest.settings();
        // The host and port are read from the shared settings, and the call must return true
        // before the reads run.
        assertTrue(client.initEllipseConnection(settings.getProperty("ellipsesoap.HOST"), settings.getProperty("ellipsesoap.PORT"), "ellipse", "clave", "COLL"));

        WorkRequestServiceReadReplyDTO reply = client.readWorkRequest(workRequest("E5-WR-1"), "ellipse", "clave", "COLL");
        assertEquals("E5-WR-1 Cambio de correa CT1 20240305",
                reply.getRequestId() + " " + reply.getRequestIdDescription1() + " " + reply.getEquipmentNo() + " " + reply.getRaisedDate());

        WorkOrderDTO order = new WorkOrderDTO();
        order.setPrefix("OT");
        order.setNo("E5-0001");
        WorkOrderServiceReadRequestDTO request = new WorkOrderServiceReadRequestDTO();
        request.setWorkOrder(order);
        // The cost is compared as text, so "2500.5" must match character for character.
        assertEquals("2500.5", client.readWorkOrder(request, "ellipse", "clave", "COLL").getActualTotalCost());
    }

    @Test
    public void anUnknownWorkRequestIsAFault() throws Exception {
        // Any exception type is accepted here. Only its message is checked, and that message ends
        // with the requested id.
        try {
            client.readWorkRequest(workRequest("E5-NADA"), "ellipse", "clave", "COLL");
            fail("read a work request that Ellipse does not hold");
        } catch (Exception ex) {
            assertEquals("No existe la solicitud de trabajo E5-NADA", ex.getMessage());
        }
    }
}
