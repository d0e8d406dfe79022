// Stand-in for the maker's core library: the tuple CSV format. Written for the callers of the tuple CSV
// readers and writers.
package cl.cgs.rmes.imported.tupleIO;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.CsvNumberFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One tuple a row, fields separated by ';', under the header line HEADER: start date (dd/MM/yyyy),
 * start time (HH:mm:ss), duration in hours (read to the second), type, planning group (not kept), cost,
 * equipment code, symptom, failure mode, cause, work order, impact, system detention (true/false), comment.
 * Decimals take a point (a comma is read too); empty fields are unset.
 */
public class CsvTypeManager {

    public static final String HEADER = "Fecha;Hora;Duracion;Tipo;GPlan;Costo;Equipo;Sintoma;Modo de Falla;Causa;Orden;Impacto;Det. Sistema;Comentario";
    private static final String SEPARATOR = ";";
    private static final int FIELDS = 14;

    /** Writes the header and one row a tuple; a non-null code replaces each tuple's equipment code. */
    public void write(Writer writer, List<Tuple> tuples, String code) throws IOException {
        writer.write(HEADER);
        writer.write("\n");
        writeRows(writer, tuples, code);
    }

    public void writeRows(Writer writer, List<Tuple> tuples, String code) throws IOException {
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        for (Tuple tuple : tuples) {
            String[] fields = {
                date.format(tuple.getFromAsDate()),
                time.format(tuple.getFromAsDate()),
                CsvNumberFormat.format(tuple.getDurInHours()),
                tuple.getTupleType() == null ? "" : tuple.getTupleType().getName(),
                "",
                CsvNumberFormat.format(tuple.getCost()),
                code != null ? code : text(tuple.getNickTuple()),
                text(tuple.getSymptomId()),
                text(tuple.getFailureModeId()),
                text(tuple.getCauseId()),
                text(tuple.getOrder()),
                CsvNumberFormat.format(tuple.getImpact()),
                String.valueOf(tuple.isSystemDetention()),
                text(tuple.getComment())
            };
            writer.write(String.join(SEPARATOR, fields));
            writer.write("\n");
        }
    }

    /** The tuples of the rows under the header line; a row that cannot be read is an error. */
    public List<Tuple> read(Reader reader) throws TupleReaderException {
        List<Tuple> tuples = new ArrayList<Tuple>();
        for (String[] row : rows(reader)) {
            tuples.add(toTuple(row));
        }
        return tuples;
    }

    /** The fields of each row under the header line. */
    public List<String[]> rows(Reader reader) throws TupleReaderException {
        List<String[]> rows = new ArrayList<String[]>();
        try {
            BufferedReader lines = new BufferedReader(reader);
            String header = lines.readLine();
            if (header == null || !header.trim().equals(HEADER)) {
                throw new TupleReaderException("The tuple file does not begin with the header " + HEADER);
            }
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                if (!line.trim().isEmpty()) {
                    rows.add(line.split(SEPARATOR, -1));
                }
            }
        } catch (IOException ex) {
            throw new TupleReaderException("The tuple file cannot be read: " + ex.getMessage());
        }
        return rows;
    }

    public Tuple toTuple(String[] row) throws TupleReaderException {
        if (row.length < FIELDS) {
            throw new TupleReaderException("A tuple row has " + row.length + " fields, not " + FIELDS + ": " + String.join(SEPARATOR, row));
        }
        try {
            Date from = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(row[0].trim() + " " + row[1].trim());
            Tuple tuple = new Tuple(from, 1000 * Math.round(number(row[2], 0D) * 3600));
            if (!row[3].trim().isEmpty()) {
                TupleType type = TupleType.parse(row[3]);
                if (type == null) {
                    throw new TupleReaderException("A tuple row is of no known type: " + row[3]);
                }
                tuple.setTupleType(type);
            }
            tuple.setCost(number(row[5], 0D));
            tuple.setNickTuple(field(row[6]));
            tuple.setSymptomId(field(row[7]));
            tuple.setFailureModeId(field(row[8]));
            tuple.setCauseId(field(row[9]));
            tuple.setOrder(field(row[10]));
            tuple.setImpact(number(row[11], 1D));
            tuple.setSystemDetention(Boolean.parseBoolean(row[12].trim()));
            tuple.setComment(field(row[13]));
            return tuple;
        } catch (ParseException | NumberFormatException ex) {
            throw new TupleReaderException("A tuple row cannot be read (" + ex.getMessage() + "): " + String.join(SEPARATOR, row));
        }
    }

    private static String text(String value) {
        return value == null ? "" : value.replace(SEPARATOR, ",").replace('\n', ' ').replace('\r', ' ');
    }

    private static String field(String value) {
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    private static double number(String value, double unset) {
        String trimmed = value.trim();
        return trimmed.isEmpty() ? unset : Double.parseDouble(trimmed.replace(',', '.'));
    }
}
