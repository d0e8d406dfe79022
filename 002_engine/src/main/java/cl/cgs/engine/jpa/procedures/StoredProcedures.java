package cl.cgs.engine.jpa.procedures;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * Procedimientos almacenados de la base del motor. Se registran en H2 como alias (ver
 * META-INF/rmes-engine-schema.sql) al crear el esquema de la unidad de persistencia.
 */
public class StoredProcedures {

    private StoredProcedures() {
    }

    /**
     * sp_update_list_indicators: deja los indicadores por lista de subsistemas al dia con las
     * listas, quitando los de codigos que ya no tienen una lista vigente.
     *
     * @return filas eliminadas
     */
    public static int updateListIndicators(Connection conn) throws SQLException {
        String live = " NOT EXISTS (SELECT 1 FROM list_of_subsystems l WHERE l.deleted = FALSE AND l.code = ";
        return update(conn,
                "DELETE FROM cluster_report_indicator i WHERE" + live + "i.code_list_of_subsystems)",
                "DELETE FROM cluster_extended_indicator i WHERE" + live + "i.code_list_of_subsystems)",
                "DELETE FROM indicator_operational_cluster i WHERE" + live + "i.list_of_subsystems_code)",
                "DELETE FROM indicator_performance_cluster i WHERE" + live + "i.list_of_subsystems_code)");
    }

    /**
     * sp_delete_reports: elimina los reportes historicos y sus indicadores.
     *
     * @return filas eliminadas
     */
    public static int deleteReports(Connection conn) throws SQLException {
        return update(conn, "DELETE FROM indicators", "DELETE FROM reports");
    }

    /**
     * rmes_elim_report_general: elimina los reportes generados a pedido (no automaticos) que no
     * son historico consolidado, con sus indicadores.
     *
     * @return filas eliminadas
     */
    public static int elimReportGeneral(Connection conn) throws SQLException {
        String general = "SELECT id_report FROM reports WHERE automatico = FALSE"
                + " AND COALESCE(historico_consolidado, FALSE) = FALSE";
        return update(conn, "DELETE FROM indicators WHERE id_report IN (" + general + ")",
                "DELETE FROM reports WHERE id_report IN (" + general + ")");
    }

    /**
     * rmes_perdidas_operacionales: tiempo perdido, en segundos, por equipo, por las detenciones
     * activas que detienen el sistema dentro del periodo lostOpDates de la configuracion
     * serverConf. Sin periodo configurado no hay filas.
     */
    public static ResultSet perdidasOperacionales(Connection conn) throws SQLException, ParseException {
        Timestamp from = null;
        Timestamp to = null;
        try (PreparedStatement ps = conn.prepareStatement("SELECT value FROM server_config WHERE name = ?")) {
            ps.setString(1, "serverConf");
            try (ResultSet rs = ps.executeQuery()) {
                JSONObject serverConf = rs.next() ? new JSONObject(rs.getString(1)) : new JSONObject();
                if (serverConf.has("lostOpDates")) {
                    JSONObject lostOpDates = serverConf.getJSONObject("lostOpDates");
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
                    from = new Timestamp(format.parse(lostOpDates.getString("from")).getTime());
                    to = new Timestamp(format.parse(lostOpDates.getString("to")).getTime());
                }
            }
        }
        PreparedStatement ps = conn.prepareStatement("SELECT ds_nick_nodo AS nickname,"
                + " SUM(DATEDIFF('SECOND', GREATEST(fe_ini, ?), LEAST(fe_fin, ?))) AS segundos"
                + " FROM tsdtf_detencion WHERE opc_actv = 1 AND detiene_sist = TRUE AND fe_ini < ? AND fe_fin > ?"
                + " GROUP BY ds_nick_nodo ORDER BY ds_nick_nodo");
        try {
            ps.closeOnCompletion();
            ps.setTimestamp(1, from);
            ps.setTimestamp(2, to);
            ps.setTimestamp(3, to);
            ps.setTimestamp(4, from);
            return ps.executeQuery();
        } catch (SQLException | RuntimeException e) {
            ps.close();
            throw e;
        }
    }

    private static int update(Connection conn, String... sqls) throws SQLException {
        int rows = 0;
        try (Statement st = conn.createStatement()) {
            for (String sql : sqls) {
                rows += st.executeUpdate(sql);
            }
        }
        return rows;
    }
}
