package cl.cgs.engine;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.EngineServer;

/**
 * The engine's database as the tests see it, beside the beans: rows the server's administrator
 * keeps (users and profiles), and what the jobs stored. The server's database holds no user: the
 * caller of the beans, whom the engine's own lookups find (UtilitiesBean.getUsuario), is the
 * container's unauthenticated "guest" (the sign-in is not rebuilt), an administrator only while a
 * test grants it profile 4.
 */
public final class EngineData {

    private EngineData() {
    }

    private static Connection connection() throws SQLException {
        EngineContainer.server();
        return DriverManager.getConnection(EngineServer.properties(0).getProperty("rmes-engine.JdbcUrl"), "sa", "");
    }

    public static int update(String sql, Object... params) throws SQLException {
        try (Connection connection = connection(); PreparedStatement statement = prepare(connection, sql, params)) {
            return statement.executeUpdate();
        }
    }

    /** The rows of a query, each as an array of its columns. */
    public static List<Object[]> rows(String sql, Object... params) throws SQLException {
        try (Connection connection = connection(); PreparedStatement statement = prepare(connection, sql, params);
                ResultSet result = statement.executeQuery()) {
            List<Object[]> rows = new ArrayList<>();
            while (result.next()) {
                Object[] row = new Object[result.getMetaData().getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = result.getObject(i + 1);
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** The first column of the first row, or null. */
    public static Object value(String sql, Object... params) throws SQLException {
        List<Object[]> rows = rows(sql, params);
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    /** The id of the user of that name in the root of the enterprise tree, registered if absent. */
    public static int user(String usuario, String nombre, int idPerfil) throws SQLException {
        Object id = value("SELECT id_usuario FROM usuarios WHERE usuario = ?", usuario);
        if (id == null) {
            update("INSERT INTO usuarios (usuario, nombre_usuario, id_perfil, id_root) VALUES (?, ?, ?, 1)", usuario, nombre, idPerfil);
            id = value("SELECT id_usuario FROM usuarios WHERE usuario = ?", usuario);
        }
        return ((Number) id).intValue();
    }

    /** A user of the engine, "user", whom the tests list among the users. */
    public static int engineUser() throws SQLException {
        return user("user", "Usuario RMES", 5);
    }

    /** Makes the caller an administrator (profile 4 on graph 1) or takes that away. */
    public static void callerIsAdmin(boolean admin) throws SQLException {
        int guest = user("guest", "Invitado", 5);
        update("DELETE FROM usuarios_perfiles_nodos WHERE id_usuario = ? AND id_perfil = 4", guest);
        if (admin) {
            update("INSERT INTO usuarios_perfiles_nodos (id_usuario, id_perfil, id_nodo, tipo) VALUES (?, 4, 1, 'Grafo')", guest);
        }
    }
}
