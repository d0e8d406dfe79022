/*
 * Drives the client, portal and user-service beans against user rows created through EngineData.
 * One test follows a user through a password change and sign-in, profile assignment on a node, the
 * right to upload plants and a recorded app session. The other sends an unknown user, an
 * assignment without admin rights, an invalid profile, a session that does not exist and two
 * licence requests, and checks that each one is refused. Admin rights for the caller are switched
 * on with EngineData.callerIsAdmin and switched off again in finally blocks.
 */
package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.interfaces.IFCPortalRemote;
import cl.cgs.engine.interfaces.IFCServiceUser;
import cl.cgs.engine.transportadores.EngineUser;
import cl.cgs.engine.transportadores.ServerResponseObject;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Users. The client signs a user in and changes the password; the portal lists the users
 * and gives them profiles on nodes; the suite asks whether a user may upload plants and records
 * the user's sessions. The server holds no licence, and serves none.
 */
public class UsersTest {

    private final IFCClienteRemote client = EngineContainer.bean(IFCClienteRemote.class);
    private final IFCPortalRemote portal = EngineContainer.bean(IFCPortalRemote.class);
    private final IFCServiceUser service = EngineContainer.bean(IFCServiceUser.class);

    /** A user whose profile (3) holds no right to upload plants. */
    private static int operator() throws Exception {
        // Profile 3 is created only when absent, so both tests and repeated runs can call this
        // helper without inserting a duplicate key.
        if (EngineData.value("SELECT id_perfil FROM perfiles WHERE id_perfil = 3") == null) {
            EngineData.update("INSERT INTO perfiles (id_perfil, upload_plant_auth) VALUES (3, false)");
        }
        return EngineData.user("e3.operador", "Operador E3", 3);
    }

    @Test
    public void usersSignInGetProfilesAndHaveTheirSessionsRecorded() throws Exception {
        EngineData.engineUser();
        int operator = operator();

        // Setting the password first makes the sign-in with "clave" work whatever password the
        // user had before.
        assertTrue(client.changePassword("e3.operador", "clave"));
        ServerResponseObject login = client.loginRmes("e3.operador", "clave");
        assertTrue(login.isOk());
        EngineUser signedIn = (EngineUser) login.getObject();
        assertEquals(operator, (int) signedIn.getIdUsuario());
        assertEquals("Operador E3", signedIn.getNombreUsuario());
        assertEquals(3, (int) signedIn.getIdPerfil());
        assertTrue(client.changePassword("e3.operador", "nueva"));
        // The password column must now hold "nueva" exactly as sent, and the old password is
        // refused with a message naming the user.
        assertEquals("nueva", EngineData.value("SELECT password FROM usuarios WHERE id_usuario = ?", operator));
        login = client.loginRmes("e3.operador", "clave");
        assertFalse(login.isOk());
        assertEquals("Clave incorrecta: e3.operador", login.getMessage());

        // the caller's own record: the container's unauthenticated guest
        int caller = EngineData.user("guest", "Invitado", 5);
        // The caller is the guest user created just before with profile 5, so the portal's real
        // name must match that row's nombre_usuario.
        assertEquals(EngineData.value("SELECT nombre_usuario FROM usuarios WHERE id_usuario = ?", caller), portal.getUserRealName());
        List<String> names = new ArrayList<>();
        for (EngineUser each : portal.getUsuarios()) {
            names.add(each.getUsuario());
        }
        // The list is passed as the assertion message, so a failure shows every user name the
        // portal returned.
        assertTrue(names.toString(), names.contains("user") && names.contains("e3.operador"));

        EngineData.callerIsAdmin(true);
        try {
            assertTrue(portal.asignarPerfil(77, "Planta", operator, 4));
            // A second assignment for the same user, node and type replaces the profile: one row
            // remains, and it holds profile 5.
            assertTrue(portal.asignarPerfil(77, "Planta", operator, 5));
        } finally {
            EngineData.callerIsAdmin(false);
        }
        assertEquals(1, EngineData.rows("SELECT id_perfil FROM usuarios_perfiles_nodos WHERE id_usuario = ? AND id_nodo = 77 AND tipo = 'Planta'", operator).size());
        assertEquals(5, ((Number) EngineData.value("SELECT id_perfil FROM usuarios_perfiles_nodos WHERE id_usuario = ? AND id_nodo = 77", operator)).intValue());

        // The test expects a new user with profile 5 to be allowed to upload plants, and the
        // operator, whose profile 3 has upload_plant_auth false, to be refused.
        assertTrue(service.isAuthorizedToUploadPlant(EngineData.user("e3.administrador", "Administrador E3", 5)));
        assertFalse(service.isAuthorizedToUploadPlant(operator));

        // The returned number is the co key of the session row. The suite's JSON is stored under
        // SuiteInfo, beside a ServerInfo object holding the server's JRE version.
        int session = service.registerLoginFromApp("e3.operador", "{\"suite\":\"2.1\"}");
        Object[] row = EngineData.rows("SELECT usr, nb, co_usr, info, fe_ingreso, fe_egreso FROM tsdbd_user_register WHERE co = ?", session).get(0);
        assertEquals("e3.operador", row[0]);
        assertEquals("Operador E3", row[1]);
        assertEquals(operator, ((Number) row[2]).intValue());
        JSONObject info = new JSONObject((String) row[3]);
        assertEquals("2.1", info.getJSONObject("SuiteInfo").getString("suite"));
        assertEquals(System.getProperty("java.version"), info.getJSONObject("ServerInfo").getString("JREversion"));
        assertNotNull(row[4]);
        // The logout time stays null until registerLogoutFromApp fills it.
        assertNull(row[5]);
        service.registerLogoutFromApp(session);
        assertNotNull(EngineData.value("SELECT fe_egreso FROM tsdbd_user_register WHERE co = ?", session));
    }

    @Test
    public void unknownUsersSessionsAndLicencesAreRefused() throws Exception {
        EngineData.engineUser();
        int operator = operator();
        ServerResponseObject login = client.loginRmes("e3.nadie", "clave");
        assertFalse(login.isOk());
        assertEquals("Usuario no registrado: e3.nadie", login.getMessage());
        assertFalse(client.changePassword("e3.nadie", "clave"));

        EngineData.callerIsAdmin(false);
        // Without admin rights the assignment is refused with a permissions message.
        EnterpriseTreeTest.refused(() -> portal.asignarPerfil(77, "Planta", operator, 4), "no tiene permisos suficientes");
        EngineData.callerIsAdmin(true);
        try {
            // With admin rights an invalid profile id gives false instead of an exception.
            assertFalse(portal.asignarPerfil(77, "Planta", operator, -1));
        } finally {
            EngineData.callerIsAdmin(false);
        }

        try {
            // No session has number -1, so the logout must raise an EJBException.
            service.registerLogoutFromApp(-1);
            fail("the logout of no session");
        } catch (EJBException ex) {
            // no session has that number
        }

        // the server holds no licence: none is served, by its name or by a path out of its folder
        EnterpriseTreeTest.refused(() -> client.getLicenseFile("rmes.lic"), "Licencia no encontrada: rmes.lic");
        // A path that leaves the licence folder gets the same not-found refusal as a plain licence
        // name.
        EnterpriseTreeTest.refused(() -> client.getLicenseFile("../conf.xml"), "Licencia no encontrada: ../conf.xml");
    }
}
