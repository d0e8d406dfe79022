package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.interfaces.IFCSirMesTupleTypeConf;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.storage.PlantFile;
import cl.cgs.rmes.storage.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

import standin.EngineServer;

/**
 * A plant of the report tests: a series line NICK with two equipments NICK-CH and NICK-CT, both in
 * the list of subsystems LOS-NICK, uploaded
 * through FCClienteBean.uploadPlanta with the stops given, configured as the server's administrator
 * configures a plant (its subsystems to store and its yield in the server_config row
 * serverConfTree, its systemic-impact stop types through FCSirMesTupleTypeConf), and read back
 * from the engine's database.
 */
final class ReportPlant {

    final String nick;
    final EngineNode node;
    final int id;
    final int chain;

    /** stops: the plant file's "tuples" object, keyed by nickname. */
    ReportPlant(String nick, String stops) throws Exception {
        this(nick, stops, null);
    }

    /** A plant whose settings the desktop client changed (its plug-ins' data) before the upload. */
    ReportPlant(String nick, String stops, Consumer<Chain> settings) throws Exception {
        this.nick = nick;
        String plant = "{\"created\":\"2024-01-01 00:00:00\",\"workdayTime\":{\"hour\":0,\"min\":0},\"root\":{\"kind\":\"LINEAR\","
                + "\"name\":\"Linea " + nick + "\",\"nickname\":\"" + nick + "\",\"children\":[{\"kind\":\"EQUIPMENT\",\"name\":\"Chancador "
                + nick + "\",\"nickname\":\"" + nick + "-CH\"},{\"kind\":\"EQUIPMENT\",\"name\":\"Correa " + nick + "\",\"nickname\":\""
                + nick + "-CT\"}]},\"repositories\":[{\"alias\":\"Repositorio_RMESdata\",\"used\":true,\"tuples\":" + stops + "}],"
                + "\"lists\":[{\"code\":\"LOS-" + nick + "\",\"name\":\"Lista " + nick + "\",\"nicks\":[\"" + nick + "-CH\",\"" + nick + "-CT\"]}]}";
        if (settings != null) {
            File work = Files.createTempDirectory("report-plant").toFile();
            try {
                File project = new File(work, nick);
                project.mkdirs();
                Files.write(new File(project, PlantFile.NAME).toPath(), plant.getBytes(StandardCharsets.UTF_8));
                StorageManager storage = new StorageManager(work);
                Workspace workspace = storage.createWorkspace(project);
                settings.accept(workspace.getChain());
                storage.saveProject(workspace.getProject());
                plant = new String(Files.readAllBytes(new File(project, PlantFile.NAME).toPath()), StandardCharsets.UTF_8);
            } finally {
                FileUtils.deleteDirectory(work);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(packed)) {
            zip.putNextEntry(new ZipEntry("plant.json"));
            zip.write(plant.getBytes(StandardCharsets.UTF_8));
        }
        node = new EngineNode("Linea " + nick, nick, packed.toByteArray());
        node.setIdParent(1);
        EngineSsNode tree = node("Linea " + nick, nick, 2, node("Chancador " + nick, nick + "-CH", 1), node("Correa " + nick, nick + "-CT", 1));
        id = EngineContainer.bean(IFCClienteRemote.class).uploadPlanta(node, false, tree, null, 1);
        node.setIdNode(id);
        chain = Integer.parseInt(value("SELECT id_chain FROM plantas WHERE id_planta = ?", id));

        String tree0 = value("SELECT value FROM server_config WHERE name = 'serverConfTree'");
        String conf = "{\"rootNickname\":\"" + nick + "\",\"elementsToPersist\":[\"" + nick + "\",\"" + nick + "-CH\",\"" + nick + "-CT\"],"
                + "\"rendimiento\":{\"humedad\":0,\"conf\":[{\"nick\":\"" + nick + "-CH\",\"nickUsageSrc\":\"" + nick + "-CH\",\"productionSrc\":[\""
                + nick + "-CH\"]}]}}";
        EngineData.update("UPDATE server_config SET value = ? WHERE name = 'serverConfTree'",
                tree0.trim().equals("[]") ? "[" + conf + "]" : tree0.trim().replaceFirst("\\]$", "," + conf + "]"));
        EngineContainer.bean(IFCSirMesTupleTypeConf.class).persist(id, "{\"MCM\":true,\"MCE\":false,\"DO\":true}");
    }

    /** A node of the tree the client sends, machine type 1 equipment, 2 linear. */
    private static EngineSsNode node(String name, String nick, int machineType, EngineSsNode... children) {
        EngineSsNode node = SamplePlant.node(nick, machineType, children);
        node.setName(name);
        return node;
    }

    /**
     * Waits until the seven threads of the plant's last report run have finished and its
     * validation is stored; gives that report's id.
     */
    int awaitRun() throws Exception {
        for (int i = 0; i < 300; i++) {
            String report = value("SELECT MAX(id_report) FROM reports WHERE id_chain = ?", chain);
            if (report != null && "7".equals(value("SELECT COUNT(*) FROM control_proceso_nocturno WHERE id_planta = ? AND id_reporte = ?"
                    + " AND id_proceso LIKE 'T_' AND finalizado = TRUE", id, report))
                    && value("SELECT id FROM indicator_validation WHERE id_reporte = ?", report) != null) {
                return Integer.parseInt(report);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the report run of " + nick + " did not finish");
    }

    /** Removes the plant's folders that the upload wrote beside the working folder. */
    void deleteFiles() {
        try {
            SamplePlant.removeFiles(id);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The first column of every row, as text (long texts included). */
    static List<String> values(String sql, Object... params) throws SQLException {
        try (Connection c = DriverManager.getConnection(EngineServer.properties(0).getProperty("rmes-engine.JdbcUrl"), "sa", "");
                PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            List<String> values = new ArrayList<>();
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    values.add(rs.getString(1));
                }
            }
            return values;
        }
    }

    /** The first column of the first row as text, or null. */
    static String value(String sql, Object... params) throws SQLException {
        List<String> values = values(sql, params);
        return values.isEmpty() ? null : values.get(0);
    }
}
