/*
 * The test stores an OEE report for plant -7 and user 77 with two indicator rows, CH1 and ML1,
 * each holding a JSON array. It reads the report back through SrvOeePost twice with the same
 * request object, deletes it through SrvOeeDetete, and then checks that the indicators are gone
 * and that a further read fails. The whole flow runs on the single request object, so its plant,
 * user and nick list drive all three service calls.
 */
package cl.cgs.engine.ejb.local.services.oee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.ejb.local.services.oee.data.OeeDataRequest;
import cl.cgs.engine.ejb.local.services.oee.data.OeeDataRequestGetList;
import cl.cgs.engine.ejb.local.services.oee.exceptions.SrvOeePostException;

import java.util.List;

import org.junit.Test;

/**
 * The online OEE of the absent web layer: a user's stored OEE report of a plant given
 * back as one array per node (all, or the nodes asked for), then deleted with its indicators.
 */
public class OnlineOeeTest {

    @Test
    public void aUsersReportIsGivenBackAndDeleted() throws Exception {
        // The value returned by the insert is used as the report's id; each indicator row is
        // linked to the report through it.
        int report = EngineDb.insert("INSERT INTO oee_report_online (id_planta, id_usuario) VALUES (-7, 77)");
        String indicator = "INSERT INTO oee_indicator_online (nick_subsistema, json_data, id_oee_report_online) VALUES (?, ?, ?)";
        EngineDb.update(indicator, "CH1", "[{\"oee\":0.9}]", report);
        EngineDb.update(indicator, "ML1", "[{\"oee\":0.8},{\"oee\":0.7}]", report);
        OeeDataRequestGetList request = new OeeDataRequestGetList();
        request.setIdPlanta(-7);
        request.setIdUsuario(77);
        request.setNicks(List.of("ML1", "FL1"));

        // The cast picks the overload that takes the base request type, which ignores the nick
        // list and gives back the array of every node, in the order the rows were inserted.
        assertEquals("[[{\"oee\":0.9}],[{\"oee\":0.8},{\"oee\":0.7}]]", EngineContainer.bean(SrvOeePost.class).getOeeJson((OeeDataRequest) request).toString());
        // Without the cast, the overload for the list request filters by nicks: FL1 has no
        // indicator, so only ML1's array is returned.
        assertEquals("[[{\"oee\":0.8},{\"oee\":0.7}]]", EngineContainer.bean(SrvOeePost.class).getOeeJson(request).toString());

        EngineContainer.bean(SrvOeeDetete.class).deleteOeeReport(request);
        assertEquals(0, EngineDb.rows("SELECT id FROM oee_indicator_online WHERE id_oee_report_online = ?", report).size());
        try {
            EngineContainer.bean(SrvOeePost.class).getOeeJson((OeeDataRequest) request);
            // This line is reached only if the read succeeds; a deleted report must make the
            // service throw.
            fail("the report was deleted");
        } catch (SrvOeePostException ex) {
            assertEquals("No existe un reporte OEE para la planta -7 y el usuario 77", ex.getMessage());
        }
    }
}
