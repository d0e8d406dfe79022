// Stand-in for the maker's core library: writes the tuples of many subsystems to one tuple CSV file.
// Written from its callers.
package cl.cgs.rmes.imported.tupleIO;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.Tuple;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class MultipleCsvExporter {

    private final Map<Subsystem, List<Tuple>> tuplesBySubsystem;

    /** The name callers give is not part of the file written. */
    public MultipleCsvExporter(String name, Map<Subsystem, List<Tuple>> tuplesBySubsystem) {
        this.tuplesBySubsystem = tuplesBySubsystem;
    }

    /** One header, then the tuples of each subsystem (none for a null list) under its nickname. */
    public void export(CsvTypeManager format, File file) throws CsvExporterException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(CsvTypeManager.HEADER);
            writer.write("\n");
            for (Map.Entry<Subsystem, List<Tuple>> entry : tuplesBySubsystem.entrySet()) {
                if (entry.getValue() != null) {
                    format.writeRows(writer, entry.getValue(), entry.getKey().getNickname());
                }
            }
        } catch (IOException ex) {
            throw new CsvExporterException("The tuples cannot be written to " + file, ex);
        }
    }
}
