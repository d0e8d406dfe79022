package cl.cgs.engine;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.EngineServer;

/**
 * Plain SQL on the test engine's database (the in-memory H2 of the container's data source), for
 * what the absent web portal or an administrator writes and for reading what a job wrote.
 */
public final class EngineDb {

    private EngineDb() {
    }

    /** Runs an insert, update or delete; gives the rows it touched. */
    public static int update(String sql, Object... values) {
        try (Connection c = connection(); PreparedStatement ps = prepare(c, sql, values)) {
            return ps.executeUpdate();
        } catch (SQLException ex) {
            throw new IllegalStateException(sql, ex);
        }
    }

    /** Runs an insert; gives the generated key. */
    public static int insert(String sql, Object... values) {
        try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(sql, ex);
        }
    }

    /**
     * A new top of the enterprise tree (root, in production or not) with one graph under it, as
     * the portal's administrator makes them; gives the graph's id, under which plants are uploaded.
     */
    public static int newGraph(String name, boolean production) {
        int root = insert("INSERT INTO root (name, produccion) VALUES (?, ?)", name, production);
        return insert("INSERT INTO grafos (nombre_grafo, id_padre, eliminado, container_deleted, id_root) VALUES (?, 0, false, false, ?)", name, root);
    }

    /** The id of the plant's chain. */
    public static int chainOf(int idPlanta) {
        return (Integer) value("SELECT id_chain FROM plantas WHERE id_planta = ?", idPlanta);
    }

    /**
     * Waits until the seven threads of the plant's last report run have recorded their end, so
     * that no thread of the run goes on into the next test.
     */
    public static void awaitReportRun(int idPlanta) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Object report = value("SELECT MAX(id_report) FROM reports WHERE id_chain = ?", chainOf(idPlanta));
            if (report != null && ((Number) value("SELECT COUNT(*) FROM control_proceso_nocturno WHERE id_planta = ? AND id_reporte = ?"
                    + " AND id_proceso LIKE 'T_' AND finalizado = TRUE", idPlanta, report)).intValue() == 7) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the report run of plant " + idPlanta + " did not finish");
    }

    /** The rows of a query, each as its columns' values. */
    public static List<Object[]> rows(String sql, Object... values) {
        try (Connection c = connection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
            List<Object[]> rows = new ArrayList<>();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) {
                    Object value = rs.getObject(i + 1);
                    row[i] = value instanceof Clob ? ((Clob) value).getSubString(1, (int) ((Clob) value).length()) : value;
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException ex) {
            throw new IllegalStateException(sql, ex);
        }
    }

    /** The first column of the first row of a query, or null when it gives no row. */
    public static Object value(String sql, Object... values) {
        List<Object[]> rows = rows(sql, values);
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    private static Connection connection() throws SQLException {
        EngineContainer.server();
        return DriverManager.getConnection(EngineServer.properties(0).getProperty("rmes-engine.JdbcUrl"), "sa", "");
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... values) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
        }
        return ps;
    }
}
