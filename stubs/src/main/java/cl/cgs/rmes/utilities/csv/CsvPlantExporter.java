// Stand-in for the maker's core library: writes a plant's structure to a CSV file. Written from its callers.
package cl.cgs.rmes.utilities.csv;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.utilities.CsvNumberFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** One node a row, in pre-order, fields separated by ';' under the header HEADER. */
public class CsvPlantExporter {

    public static final String HEADER = "Nick;Nombre;Tipo;Padre;Impacto;MinToWork;Capacidad;Alias";

    public CsvPlantExporter() {
    }

    public void export(File file, Chain chain) throws IOException {
        Subsystem root = chain.getRootSubsystem();
        List<Subsystem> nodes = root.getChildrenAll();
        nodes.add(0, root);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(HEADER);
            writer.write("\n");
            for (Subsystem node : nodes) {
                writer.write(String.join(";", node.getNickname(), node.getName(), node.getMesNodeType().name(),
                        node.getParent() == null ? "" : node.getParent().getNickname(),
                        CsvNumberFormat.format(node.getImpact()), String.valueOf(node.getMinToWork()),
                        CsvNumberFormat.format(node.getCapacidadProductiva()), String.join(",", node.getAlias())));
                writer.write("\n");
            }
        }
    }
}
