/*
 * Two end-to-end checks of exporting the plant's validated stops: one to the RMES repository and
 * server, one to a CSV file. Both tests start from validatedStops, which writes a two-row CSV,
 * opens a host on the crusher's 08:00–20:00 interval of 14/05/2024, imports the file and validates
 * the plant. The host is kept in a field so that the @After method closes it even when an
 * assertion fails. The repository test points the RMES server port property at the embedded
 * container and reads the result back three ways: the workspace tuples, the server's plant
 * structure and the engine's stored rows. Its finally block restores the port and deletes the
 * plant's server folders.
 */
package cl.cgs.rmesdata.gui;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The validated stops of the grid (imported from a CSV file) exported to the plant's repository,
 * the plant then uploaded to the RMES server (the engine, through the host's plant exporter), and
 * exported to a CSV file chosen in the file chooser.
 */
public class ExportGridTest {

    /**
     * Each test gets a fresh folder, deleted afterwards; the input CSV and the exported file both
     * live there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by validatedStops, so closeThePlugin can close whichever host the test opened.
     */
    private RmdHost host;

    @After
    public void closeThePlugin() throws Exception {
        // The host is null when the test failed before a host was opened.
        if (host != null) {
            host.close();
        }
    }

    private RmdHost validatedStops() throws Exception {
        // The SQL Server warehouse connection is opened and closed at once, before any host
        // exists; the connection itself is not used.
        RmdHost.warehouse(RmdHost.SQLSERVER).close();
        File csv = folder.newFile("stops.csv");
        // Going by the fields (date; time; hours; type; ...), 1,5 hours from 09:00 ends at 10:30
        // and 0,5 from 14:00 ends at 14:30; both fall inside the interval given below.
        Files.write(csv.toPath(), Arrays.asList(
                "14/05/2024;09:00:00;1,5;MCM;D;120;CSV-CH1;-1;-1;-1;1;1;false",
                "14/05/2024;14:00:00;0,5;MP;D;30;CSV-CH1;-1;-1;-1;1;1;false"));
        host = RmdHost.open(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, "2024-05-14 08:00:00", "2024-05-14 20:00:00"));
        host.importCsv(csv);
        // Both tests need the stops validated before any export button is clicked.
        host.click("Validar datos de la planta");
        return host;
    }

    @Test
    public void exportsTheValidatedStopsToThePlantRepositoryAndUploadsThePlant() throws Exception {
        // The server bean is taken before the port changes and is used afterwards to read the
        // uploaded plant.
        IFCClienteRemote server = EngineContainer.bean(IFCClienteRemote.class);
        // The original port is kept so the finally block can put the shared properties back for
        // later tests.
        String port = RMDProperties.getProperties().getProperty("rmes.DEFAULT_PORT_RMESSERVER");
        RMDProperties.getProperties().setProperty("rmes.DEFAULT_PORT_RMESSERVER", String.valueOf(EngineContainer.ejbdPort()));
        // -1 means no plant id was obtained, so the finally block leaves the server folders alone.
        int id = -1;
        try {
            host = validatedStops();

            // asked whether to go on with the active repository, then whether to update the RMES server: yes
            host.click("Exportar como repositorio RMES");

            List<String> tuples = new ArrayList<String>();
            // The three March tuples come before the two imported ones; each imported end is its
            // start plus the hours field, e.g. 14:00 + 0,5 h = 14:30.
            for (Tuple tuple : host.form.getContext().getActiveWorkspace().getChain().getRootSubsystem()
                    .search(new FindByNickCriteria("CH1")).getTuples()) {
                tuples.add(tuple.toString());
            }
            assertEquals(Arrays.asList("Tuple[CH1, MCM, 04/03/2024 10:00:00 - 04/03/2024 12:00:00]",
                    "Tuple[CH1, DO, 05/03/2024 14:00:00 - 05/03/2024 15:30:00]",
                    "Tuple[CH1, MP, 06/03/2024 08:00:00 - 06/03/2024 12:00:00]",
                    "Tuple[CH1, MCM, 14/05/2024 09:00:00 - 14/05/2024 10:30:00]",
                    "Tuple[CH1, MP, 14/05/2024 14:00:00 - 14/05/2024 14:30:00]"), tuples);

            // The id returned here drives both the structure query and the stored-row query below.
            id = server.existPlant(1, "rmesdata-sample");
            List<String> nodes = new ArrayList<String>();
            for (EngineSsNode node : server.getEstructuraPlanta(id)) {
                nodes.add(node.getNick() + " " + node.getMachineType());
            }
            assertEquals(Arrays.asList("PLANTA 2", "CH1 1", "MOL 3", "ML1 1", "ML2 1", "CT1 1", "FL1 1"), nodes);
            List<String> stored = new ArrayList<String>();
            // Tuples are tied to the plant through id_chain, and the plant id is bound to the ?
            // parameter.
            for (Object[] row : EngineData.rows("SELECT t.tipo, t.fecha_hora, t.duracion FROM tuplas t JOIN plantas p"
                    + " ON p.id_chain = t.id_chain WHERE p.id_planta = ? AND t.nickname = 'CH1' ORDER BY t.fecha_hora", id)) {
                // The duration is read in milliseconds: 1.5 h = 5,400,000, 0.5 h = 1,800,000 and 2
                // h = 7,200,000.
                stored.add(row[0] + " " + row[1] + " " + ((Number) row[2]).longValue());
            }
            assertEquals(Arrays.asList("MCM 2024-03-04 10:00:00.0 7200000", "DO 2024-03-05 14:00:00.0 5400000",
                    "MP 2024-03-06 08:00:00.0 14400000", "MCM 2024-05-14 09:00:00.0 5400000",
                    "MP 2024-05-14 14:00:00.0 1800000"), stored);
        } finally {
            // This runs even after a failed assertion, so the next test reads the original port.
            RMDProperties.getProperties().setProperty("rmes.DEFAULT_PORT_RMESSERVER", port);
            if (id >= 0) {
                // The folders are named by plant id and resolved against the working directory;
                // File.delete removes the two parent folders only if they are empty.
                FileUtils.deleteDirectory(new File("../../server/" + id));
                FileUtils.deleteDirectory(new File("../../server/bkps/" + id));
                new File("../../server/bkps").delete();
                new File("../../server").delete();
            }
        }
    }

    @Test
    public void exportsTheValidatedStopsToACsvFile() throws Exception {
        host = validatedStops();
        File exported = new File(folder.getRoot(), "exported.csv");

        // clickLater does not wait for the export, so this thread can answer the file chooser that
        // the export opens.
        host.clickLater("Exportar como CSV");
        RmdHost.chooseFile(exported);

        // The file is read only after the success message appears, so the export has finished
        // writing.
        RmdHost.waitFor(() -> host.messages.contains("Archivo exportado correctamente"));
        List<String> lines = Files.readAllLines(exported.toPath(), StandardCharsets.ISO_8859_1);
        assertEquals(3, lines.size());
        // startsWith leaves the columns after the type unchecked; the assertion message shows the
        // actual line. The 1.5 h duration appears as 01:30:00.
        assertTrue(lines.get(1), lines.get(1).startsWith("Si;14-05-2024 09:00:00;14-05-2024 10:30:00;01:30:00;Chancador Primario;;MCM;"));
        assertTrue(lines.get(2), lines.get(2).startsWith("Si;14-05-2024 14:00:00;14-05-2024 14:30:00;00:30:00;Chancador Primario;;MP;"));
    }
}
