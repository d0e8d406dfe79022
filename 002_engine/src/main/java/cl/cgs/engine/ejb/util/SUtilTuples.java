/*
 * Turns delimited text into Tuple objects. It splits the text into rows, places them under a fixed
 * semicolon header and feeds the result to a SimpleTupleReader. A separate static check logs every
 * tuple whose start is later than the server's current time and reports whether any were found.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.log.ILogger;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.SimpleTupleReader;
import cl.cgs.rmes.imported.tupleIO.TupleReaderException;

import java.io.StringReader;
import java.util.Date;
import java.util.List;

/**
 * Implementación de los metodos de chequeo de las tuplas
 *
 *
 */
public class SUtilTuples {

    /**
     * Parsea una lista de tuplas en texto separadas por un delimitador a una lista entendible por el sistema
     *
     * @param rawTuples
     * @param delimiter
     *
     * @return
     *
     * @throws TupleReaderException
     *
     */
    public List<Tuple> parseTuples(String rawTuples, String delimiter) throws TupleReaderException {
        // String.split treats the delimiter as a regular expression, so characters such as "|" or
        // "." must be escaped. Trailing empty rows are dropped.
        String[] rawTuple = rawTuples.split(delimiter);

        SimpleTupleReader reader = new SimpleTupleReader();

        StringBuilder sb = new StringBuilder();

        // Each raw row is placed under this fixed header, so rows are expected to follow this
        // column order.
        String header = "Fecha;Hora;Duracion;Tipo;GPlan;Costo;Equipo;Sintoma;Modo de Falla;Causa;Orden;Impacto;Det. Sistema;Comentario";

        sb.append(header).append("\n");

        for (String tuple : rawTuple) {

            // The builder is never reset, so each pass reads the header plus every row so far.
            // Three rows lead to three reads, of one, two and three rows.
            sb.append(tuple).append("\n");

            StringReader sr = new StringReader(sb.toString());

            reader.read(sr);

        }
        // Returns whatever the reader holds after the last read.
        return reader.getTuples();
    }

    /**
     * Verifica que las fechas de las tuplas no esten en el futuro a la fecha del servidor
     *
     * @param LOG
     * @param tuplesList
     * @param origenCheck
     *
     * @return
     *
     */
    public static boolean chechkTodayTupleList(ILogger LOG, List<Tuple> tuplesList, String origenCheck) {
        // Validar fecha de carga
        LOG.info("-------------------------------- INIT chechkTodayTupleList -------------------------------------------------------");
        // Set to true if at least one tuple starts after now. The loop does not stop at the first
        // one, so every offender is logged. An empty list returns false.
        boolean error = false;
        // Captured once as the exact instant of the call, not midnight. Only each tuple's start
        // date is compared against it.
        Date today = new Date();
        for (Tuple t : tuplesList) {
            if (t.getFromAsDate().after(today)) {
                error = true;
                LOG.error("Tupla con fecha posterior: " + t);
            }
        }
        LOG.info("-------------- Origen de chequeo: " + origenCheck + ", Cantidad de tuplas chequeadas" + tuplesList.size() + ", Error: " + error + " ------------------");
        LOG.info("-------------------------------- END chechkTodayTupleListPlog -------------------------------------------------------");
        return error;
    }

}
