// Stand-in for the maker's core library: writes tuples to a tuple CSV file. Written from its callers.
package cl.cgs.rmes.imported.tupleIO;

import cl.cgs.rmes.imported.Tuple;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SingleCsvExporter {

    private final String fileName;
    private final List<Tuple> tuples;
    private final String nickName;

    /** With a nickName every row gets it as equipment code; with null each tuple keeps its own. */
    public SingleCsvExporter(String fileName, List<Tuple> tuples, String nickName) {
        this.fileName = fileName;
        this.tuples = tuples;
        this.nickName = nickName;
    }

    public void export() throws CsvExporterException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
            CsvTypeManagerFactory.get(CsvType.DEFAULT).write(writer, tuples, nickName);
        } catch (IOException ex) {
            throw new CsvExporterException("The tuples cannot be written to " + fileName, ex);
        }
    }
}
