/*
 * Reads a semicolon-separated code file into rows of 13 strings each. getCodesFromCSV resets the
 * shared list and the fin flag, then feeds each line through preprocessLine and parseLine until
 * the first empty line, the end of the file or an error. Errors are logged and shown to the user
 * as a localized message, and the rows read so far are still returned.
 */
package cl.cgs.rmesdata.transform.persistence;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase para leer/importar archivos con mapeo de codigos
 */

public class RMDMapCodeReader {

    private transient PluginLogger logger = PluginServices.getLogger(RMDMapCodeReader.class.getName());
    private List<String[]> mapCodeSetter;
    private Window parent;
    /**
     * Stop flag shared by the read loop and parseLine, which sets it to end reading after a bad
     * line.
     */
    private boolean fin = false;

    /**
     * Métodos constructor
     *
     * @param parent marco padre
     */
    public RMDMapCodeReader(Window parent) {
        this.parent = parent;
    }


    /**
     * Métodos para leer CSV
     *
     * @param file Archivo a leer
     * @return Lista con codigos
     */
    public List<String[]> getCodesFromCSV(File file) {
        mapCodeSetter = new ArrayList<>();
        fin = false;
        String line = "";
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            while (!fin) {
                line = br.readLine();
                // Checked before preprocessing, so a blank line ends the file and later rows are
                // ignored, while a line of only spaces or quotes is kept as a row of empty
                // strings.
                if (line == null || line.isEmpty()) {
                    fin = true;
                    break;
                }
                line = preprocessLine(line);
                parseLine(line);
            }
        } catch (ParseException ex) {
            fin = true;
            logger.error("Error de parseo: " + line, ex);
            String message = Keys.get("Archivo_con_formato_invalido");
            Utilities.showError(parent, message);
        } catch (FileNotFoundException ex) {
            fin = true;
            logger.error("Archivo no encontrado: " + file, ex);
            String message = Keys.get("Archivo_no_encontrado");
            Utilities.showError(parent, message);
        } catch (IOException ex) {
            fin = true;
            logger.error("Error de lectura: " + file, ex);
            String message = Keys.get("Error_de_lectura");
            Utilities.showError(parent, message);
        } catch (NullPointerException ex) {
            fin = true;
            logger.error("NullPointerException " + file, ex);
            String message = Keys.get("Error_de_lectura");
            Utilities.showError(parent, message);
        }
        return mapCodeSetter;
    }


    /**
     * Métodos para parsear linea
     *
     * @param line linea con delimitador
     * @throws ParseException Si se trata de leer un archivo invalido
     */
    private void parseLine(String line) throws ParseException {
        try {
            // Every row has 13 cells, padded with empty strings, so A;B becomes A, B and eleven
            // empty cells. A line with more than 13 fields overflows the array; this is caught
            // below and stops the read without adding that row.
            String[] strArray = new String[13];
            for (int i = 0; i < 13; i++)
                strArray[i] = "";
            // split drops trailing empty fields, so a;b;; gives two cells before padding.
            String[] splitArray = line.split(";");
            for (int i = 0; i < splitArray.length; i++) strArray[i] = splitArray[i];
            mapCodeSetter.add(strArray);
        } catch (Exception ex) {
            logger.error("Error de parseo: " + line, ex);
            fin = true;
            String message = Keys.get("Archivo_con_formato_invalido");
            Utilities.showError(parent, message);
        }
    }

    /**
     * Métodos para eliminar caracteres no requeridos
     *
     * @param line linea donde remover caracteres
     * @return linea
     */
    private String preprocessLine(String line) {
        line = line.replace('"', ' ');
        line = line.replace('/', '-');
        line = line.trim();

        return line;
    }
}
