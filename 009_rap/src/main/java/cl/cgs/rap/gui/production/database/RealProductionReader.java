/*
 * Loads daily production values keyed by date, either from a CSV file or from pasted text, with
 * lines of the form date;value. For a file, each line is normalized in preprocessLine and parsed
 * in parseLine into the shared realProduction2 map. preprocessLine also records in formatList
 * whether the line looks exponential and in listLetters whether it holds other letters. Errors are
 * logged and shown to the user in dialogs on the parent window. Both flag lists belong to the
 * instance and only grow across reads.
 */
package cl.cgs.rap.gui.production.database;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class RealProductionReader {

    private transient PluginLogger logger = PluginServices.getLogger(RealProductionReader.class.getName());

    /**
     * Result map shared by the public readers and parseLine; each read starts a new map, and null
     * marks a rejected file.
     */
    private Map<Date, Double> realProduction2;

    private Window parent;

    /**
     * One entry per line read from any CSV file by this instance, true when the line contains e or
     * E.
     */
    private List<Boolean> formatList = new ArrayList<>();

    /**
     * Gets a true entry for each line rejected for letters; getRealProductionFromCSV treats any
     * entry as a rejected file.
     */
    private List<Boolean> listLetters = new ArrayList<>();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    public RealProductionReader(final Window parent) {
        this.parent = parent;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Reading stops at the first empty line or at end of file, so later lines are ignored. The
     * result is null after a parse error or once any line is flagged for letters. After a missing
     * file or a read error, it is the map read so far, which may be empty.
     */
    public Map<Date, Double> getRealProductionFromCSV(final String filename) {
        realProduction2 = new HashMap<>();
        String line = "";
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
            while (true) {
                line = br.readLine();
                if (line == null || line.isEmpty()) {
                    break;
                }
                line = preprocessLine(line);
                // listLetters is not cleared in this class, so once any line is flagged, every
                // later line leaves the result null instead of being parsed.
                if (listLetters.size() < 1) {
                    parseLine(line);
                } else {
                    realProduction2 = null;

                }
            }
        } catch (ParseException | NoSuchElementException | NumberFormatException ex) {
            logger.error("Error de parseo: " + line, ex);
            realProduction2 = null;
            final String message = Utilities.getString("Archivo_con_formato_invalido");
            Utilities.showError(parent, message);
        } catch (FileNotFoundException ex) {
            logger.error("Archivo no encontrado: " + filename, ex);
            final String message = Utilities.getString("Archivo_no_encontrado");
            Utilities.showError(parent, message);
        } catch (IOException ex) {
            logger.error("Error de lectura: " + filename, ex);
            final String message = Utilities.getString("Error_de_lectura");
            Utilities.showError(parent, message);
        }

        // Runs after every outcome, including errors, and looks at every line this instance has
        // read, since formatList is only ever added to.
        if (getFormatList().contains(true)) {
            Utilities.showWarn(parent, Utilities.getString("El_archivo_seleccionado_posee_un_formato_exponencial") + " \n"
                + Utilities.getString("Los_valores_del_archivo_importado_se_normalizaran_en_la_importacion"));
        }
        
        return realProduction2;
    }

    /**
     * Each line must be non-empty and must split on ';' into exactly two parts, otherwise a
     * ParseException is thrown; a later line with the same date replaces the earlier value. Text
     * that ends in a newline is accepted because String.split drops trailing empty strings.
     */
    public Map<Date, Double> getRealProductionFromText(final String text) throws ParseException {
        realProduction2 = new HashMap<>();
        final String[] lines = text.split("\n");
        String[] split;
        for (final String line : lines) {
            if (line == null || line.isEmpty()) {
                throw new ParseException(Keys.Error_de_parseo, 0);
            }
            split = line.split(";");
            if (split.length != 2) {
                throw new ParseException(Keys.Error_de_parseo, 0);
            }
            Date date = dateFormat.parse(split[0]);
            double production = RmesNumberFormat.parse(2, split[1]);
            realProduction2.put(date, production);
        }
        return realProduction2;
    }

    /**
     * Needs at least two ';' tokens, otherwise nextToken throws NoSuchElementException, which
     * getRealProductionFromCSV catches; extra tokens are ignored. Spaces left around ';' still
     * parse, because SimpleDateFormat.parse stops after the date and the Double constructor trims
     * whitespace.
     */
    private void parseLine(final String line) throws ParseException {
        StringTokenizer stk = new StringTokenizer(line, ";");
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = formatter.parse(stk.nextToken());
        Double production = new Double(stk.nextToken());
        realProduction2.put(date, production);
    }

    /**
     * True for a line with e or E anywhere, not only inside the number: "1.5E3" matches, and so
     * does a line holding any word with an e.
     */
    public boolean checkExponentialNotation(final String s) {
        return s.contains("e") || s.contains("E");
    }

    /**
     * Example: a value written "1,5" in quotes becomes 1.5, with the quotes turned into spaces and
     * any at the ends trimmed, and slashes in the date become dashes. A line with e or E skips the
     * letter check; a line with any other letter comes back empty and is flagged.
     */
    private String preprocessLine(final String l) {
        String line = l.replace('"', ' ');
        line = line.replace(',', '.');
        line = line.replace('/', '-');
        line = line.trim();

        getFormatList().add(checkExponentialNotation(line));

        // Se comprueba la existencia de letras 
        // (solo se permiten numeros en el formato de la columna produccion)
        if (!checkExponentialNotation(line) && line.matches(".*[A-Za-z].*")) {
            getListLetters().add(true);
            line = "";
        }

        return line;
    }

    /**
     * Para validar si existe algun archivo con formato exponencial
     *
     * @return
     */
    public List<Boolean> getFormatList() {
        return formatList;
    }

    public List<Boolean> getListLetters() {
        return listLetters;
    }

}
