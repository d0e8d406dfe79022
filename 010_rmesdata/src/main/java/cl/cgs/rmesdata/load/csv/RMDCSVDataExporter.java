/*
 * Writes stops, performance records and novelties into one ISO-8859-1 CSV file: a header row
 * followed by one row for each record whose isExportableToCSV() is true. export() opens the file,
 * then calls printHeader and printTuples in that order. printTuples walks the stop list first,
 * then the performance list and the novelty list, each only when its properties manager reports
 * the feature. Each format overload emits 15 fields, as the header does, and ends every field,
 * including the last, with the separator fs. Every value passes through cleanFS, which strips fs
 * so no value can split into extra columns.
 */
package cl.cgs.rmesdata.load.csv;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.logging.Logger;

/**
 * Writes a stops report in CSV format.
 */
public class RMDCSVDataExporter {

    /**
     * logger
     */
    protected static final Logger logger = Logger.getLogger(RMDCSVDataExporter.class.getName());
    
    /**
     * Field separator.
     */
    protected String fs = Configuration.getInstance().getFieldSeparator();

    /**
     * The output file name.
     */
    protected String filename;

    /**
     * The list of data (simoca breakdowns) to export.
     */
    private List<IRMDStop> stopList;

    /**
     * The list of performance to export.
     */
    private List<IRMDPerformance> perfList;

    /**
     * The list of simoca novelties to export.
     */
    private List<IRMDNovelty> novList;

    private final String tiempo1 = "Tiempo Administrativo";
    private final String tiempo2 = "Tiempo de Apoyo Logistico";
    private final String tiempo3 = "Tiempo de Ejecucion";
    /**
     * Pattern "00" pads each duration part to at least two digits but does not cap it, so 125
     * hours prints as "125".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("00");

    /**
     * Its isExportNickDataFill() flag chooses, in both the header and stop rows, between the
     * equipment code and the equipment name for the Equipo column.
     */
    private Chain chain;
    
    /**
     * Constructs the exporter.
     *
     * @param filename the full filename with its path.
     * @param stopList the list of simoca breakdowns.
     * @param perfList the list of performance.
     * @param novList the list of simoca novelties.
     * @param chain the chain.
     */
    public RMDCSVDataExporter(String filename, List<IRMDStop> stopList, List<IRMDPerformance> perfList, List<IRMDNovelty> novList, Chain chain) {
        this.filename = filename;
        this.stopList = stopList;
        this.perfList = perfList;
        this.novList = novList;
        this.chain = chain;
        // The separator from the data manager replaces the configuration default set on the field,
        // so the header, every row and cleanFS all use this value.
        RMDDataManager manager = RMDDataManager.getInstance();
        fs = manager.getData().getCSVSeparator();
    }

    /**
     * Exports the data to a CSV file.
     *
     * @throws CsvExporterException if an error occurs writing the file.
     */
    public void export() throws CsvExporterException
    {
        // A null or empty filename is rejected before any file is opened or truncated.
        if (filename == null || filename.isEmpty())
          throw new CsvExporterException(Keys.get("Sin_detenciones_para_exportar"));
        
        PrintWriter out = null;
        try {
            // FileOutputStream creates the file or truncates an existing one, and the writer
            // encodes every character as ISO-8859-1.
            OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(filename), "ISO-8859-1");
            BufferedWriter bw = new BufferedWriter(fw);
            out = new PrintWriter(bw);

            printHeader(out);
            printTuples(out);

            // PrintWriter never throws IOException from println; it only records a failure.
            // close() flushes the buffer first, so checkError() afterwards also reports errors
            // raised by that final flush.
            out.close();
            if (out.checkError())
                throw new CsvExporterException(Keys.get("Error_al_exportar_archivo"));
        } catch (IOException e) {
            // IOExceptions reach this handler only from opening the stream, such as a missing
            // directory or an unsupported encoding; their message is appended to the localized
            // text.
            throw new CsvExporterException(Keys.get("Error_al_exportar_archivo") + e.getMessage());
        } finally {
            // Releases the file when a runtime exception escapes from a format method; calling
            // close again after the close above has no further effect.
            if (out != null)
                out.close();
        }
    }

    /**
     * Prints the header of the CSV file.
     *
     * @param out the print stream.
     */
    protected void printHeader(PrintWriter out) {
        String toPrint = getCsvHeader();
        out.println(toPrint);
    }

    /**
     * Prints file tuples.
     *
     * @param out the print stream.
     */
    protected void printTuples(PrintWriter out) {
        // A null stop list writes nothing for stops; the performance and novelty sections still
        // run.
        if (stopList != null) {
            for (IRMDStop stop : stopList) {
                if (stop.isExportableToCSV()) {
                    String toPrint = format(stop);
                    out.println(toPrint);
                }
            }
        }
        // Performance rows depend on hasPerformance() as well as on the list, so a filled list is
        // ignored when the feature is off.
        if (PerformancePropertiesManager.hasPerformance() && perfList != null) {
            for (IRMDPerformance perf : perfList) {
                if (perf.isExportableToCSV()) {
                    String toPrint = format(perf);
                    out.println(toPrint);
                }
            }
        }
        // Novelty rows follow the same rule as performance rows, gated on hasNovelty().
        if (NoveltyPropertiesManager.hasNovelty() && novList != null) {
            for (IRMDNovelty nov : novList) {
                if (nov.isExportableToCSV()) {
                    String toPrint = format(nov);
                    out.println(toPrint);
                }
            }
        }
    }

    /**
     * Tells if the data is null.
     *
     * @return true if the data is null, otherwise it returns false.
     */
    protected boolean isDataNull()
    {
        // Only stopList is checked; the performance and novelty lists play no part in this test or
        // in isEmpty.
        return stopList == null;
    }

    /**
     * Tells if the data is empty.
     *
     * @return true if the data is empty, otherwise it returns false.
     */
    protected boolean isEmpty() {
        // Dereferences stopList, so callers must rule out null with isDataNull() first.
        return stopList.isEmpty();
    }

    /**
     * Gets the csv header.
     *
     * @return the CSV header.
     */
    protected String getCsvHeader() {
        // Column titles come from RMDStop keys by index, skipping indexes 5, 13 and 16, to match
        // the 15 fields that each format method writes.
        StringBuilder sb = new StringBuilder();
        sb.append(cleanFS(RMDStop.getKeyFromIndex(0)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(1)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(2)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(3)));
        sb.append(fs);
        // Mirrors the Equipo choice in format(IRMDStop): key 4 when the code is exported, the
        // Equipo label when the name is.
        if (chain.isExportNickDataFill()) {
            sb.append(RMDStop.getKeyFromIndex(4));
        } else {
            sb.append(cleanFS(Keys.Equipo));
        }
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(6)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(7)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(8)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(9)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(10)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(11)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(12)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(14)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(15)));
        sb.append(fs);
        sb.append(cleanFS(RMDStop.getKeyFromIndex(17)));
        // The header ends with a trailing separator, as every data row does.
        sb.append(fs);

        return sb.toString();
    }

    /**
     * Formats a breakdown (stop).
     *
     * @param stop the breakdown (record).
     * @return the formatted string.
     */
    protected String format(IRMDStop stop) {
        // Builds one stop row in the header's column order; each null-or-NO_CONFIGURADO lookup
        // becomes an empty field rather than dropping the column.
        StringBuilder sb = new StringBuilder();

        //Validada
        sb.append(cleanFS(stop.isValidada() ? Keys.Si : Keys.No));
        sb.append(fs);

        //Fecha de inicio
        sb.append(cleanFS(IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion())));
        sb.append(fs);

        //Fecha de término
        sb.append(cleanFS(IRMDStop.dateFormatter.format(stop.getFechaTerminoDetencion())));
        sb.append(fs);

        //Duracion
        sb.append(cleanFS(getDuracionStr(stop.getDuracionDetencion())));
        sb.append(fs);
        
        //Equipo
        String codigoEquipo = stop.getCodigoEquipo();
        String destinoFinal = stop.getDestinoFinal();
        // The final destination replaces the equipment code unless it is NO_CONFIGURADO;
        // destinoFinal must be non-null, since equals is called on it.
        codigoEquipo = (destinoFinal.equals(Keys.NO_CONFIGURADO)) ? codigoEquipo : destinoFinal;
        // The name comes from the chain held by the RMDDataManager singleton rather than from the
        // chain field. The subsystem result is dereferenced at once, so it must resolve for every
        // exported code.
        String nameEquipo = RMDDataManager.getInstance().getChain().getSimocaManager().getSubsystem(codigoEquipo).getName();
        
        if(chain.isExportNickDataFill())
            sb.append(cleanFS(codigoEquipo));
        else
            sb.append(cleanFS(nameEquipo));

        sb.append(fs);

        //Costo
        Double costo = stop.getCostoDetencion();
        // Only a positive cost is printed, with two decimals; null, zero and negative costs give
        // an empty field.
        String costoStr = (costo != null && !(costo <= 0)) ? RmesNumberFormat.format(2, costo) : "";
        sb.append(cleanFS(costoStr));
        sb.append(fs);

        //Tipo
        String tipo = stop.getTipoDetencion();
        // The parsed type supplies the printed full name, and the raw tipo string keys the
        // catalogue lookups below.
        TupleType tt = TupleType.parse(tipo);
        sb.append(cleanFS(tt.getFullName()));
        sb.append(fs);

        //Sintoma
        String sintoma = RMDCatalogues.getCodigo(Keys.Sintoma, codigoEquipo, stop.getSintomaFalla(), tipo);
        // Catalogue lookups use the resolved code, so a stop redirected to a final destination is
        // classified under that destination.
        sintoma = (sintoma != null && !sintoma.equals(Keys.NO_CONFIGURADO))?sintoma:"";
        sb.append(cleanFS(sintoma));
        sb.append(fs);

        //Modo de falla
        String modo = RMDCatalogues.getCodigo(Keys.Modo, codigoEquipo, stop.getModoFalla(), tipo);
        modo = (modo != null && !modo.equals(Keys.NO_CONFIGURADO))?modo:"";
        sb.append(cleanFS(modo));
        sb.append(fs);

        //Causa de la falla
        String causa = RMDCatalogues.getCodigo(Keys.Causa, codigoEquipo, stop.getCausaFalla(), tipo);
        causa = (causa != null && !causa.equals(Keys.NO_CONFIGURADO))?causa:"";
        sb.append(cleanFS(causa));
        sb.append(fs);

        //Orden de trabajo
        String orden = stop.getOrden();
        // Orden and aviso are printed as stored, blanked only when null or NO_CONFIGURADO.
        orden = (orden!= null && !orden.equals(Keys.NO_CONFIGURADO))?orden:"";
        sb.append(cleanFS(orden));
        sb.append(fs);
        
        //Aviso
        String aviso = stop.getAviso();
        aviso = (aviso!= null && !aviso.equals(Keys.NO_CONFIGURADO))?aviso:"";
        sb.append(cleanFS(aviso));
        sb.append(fs);

        //Usuario última modificación
        if(stop.getFechaUltimaMod() != null){
            // With a last-modification date, the user and that date fill two columns; without one,
            // the two placeholders keep the row at 15 fields.
            sb.append(cleanFS(stop.getUsuarioUltimaMod()));
            sb.append(fs);
            //Fecha de la última modificacion
            sb.append(cleanFS(IRMDStop.dateFormatter.format(stop.getFechaUltimaMod())));
            sb.append(fs);
        } else {
            sb.append(cleanFS(Utilities.getString("No_modificada")));
            sb.append(fs);
            sb.append(cleanFS(Utilities.getString("  ----   ")));
            sb.append(fs);
        }
        
        //Comentario
        sb.append(cleanFS(stop.getComentario()));
        // The comment is passed to cleanFS unchecked, so it must be non-null for the row to be
        // built.
        sb.append(fs);

        return sb.toString();
    }

    /**
     * Formats a performance record.
     *
     * @param perf the performance record.
     * @return the formatted string.
     */
    protected String format(IRMDPerformance perf) {
        // Performance rows reuse the stop layout but leave cost, symptom, order and notice empty
        // and always print type PPR.
        StringBuilder sb = new StringBuilder();

        //Validada
        sb.append(cleanFS(perf.isValidada() ? Keys.Si : Keys.No));
        sb.append(fs);

        //Fecha de inicio
        sb.append(cleanFS(IRMDPerformance.dateFormatter.format(perf.getFechaInicio())));
        sb.append(fs);

        //Fecha de termino
        sb.append(cleanFS(IRMDPerformance.dateFormatter.format(perf.getFechaTermino())));
        sb.append(fs);

        //Duracion
        sb.append(cleanFS(getDuracionStr(perf.getDuracion())));
        sb.append(fs);

        String codigoEquipo = perf.getCodigoEquipo();
        //Equipo
        sb.append(cleanFS(codigoEquipo));
        // The raw equipment code is printed, with no destination override or subsystem-name
        // lookup.
        sb.append(fs);

        //Costo
        sb.append("");
        sb.append(fs);

        //Tipo
        TupleType tt = TupleType.PPR;
        sb.append(cleanFS(tt.getFullName()));
        sb.append(fs);

        //Sintoma
        sb.append("");
        sb.append(fs);

        //Modo de falla        
        String modo = RMDCatalogues.getCodigo(Keys.Modo, codigoEquipo, perf.getModo(), TupleType.PPR.getName());
        // Mode and cause are looked up with the PPR type name, since performance records carry no
        // type of their own.
        modo = (modo != null && !modo.equals(Keys.NO_CONFIGURADO))?modo:"";
        sb.append(cleanFS(modo));
        sb.append(fs);

        //Causa de la falla
        String causa = RMDCatalogues.getCodigo(Keys.Causa, codigoEquipo, perf.getCausa(), TupleType.PPR.getName());
        causa = (causa != null && !causa.equals(Keys.NO_CONFIGURADO))?causa:"";
        sb.append(cleanFS(causa));
        sb.append(fs);

        //Orden de trabajo
        sb.append("");
        sb.append(fs);

        //Aviso
        sb.append("");
        sb.append(fs);

        //Usuario última modificación
        if(perf.getFechaUltimaMod() != null){
            // Same two-column rule as stop rows: user and date when modified, placeholders
            // otherwise.
            sb.append(cleanFS(perf.getUsuarioUltimaMod()));
            sb.append(fs);
            //Fecha de la última modificacion
            sb.append(cleanFS(IRMDStop.dateFormatter.format(perf.getFechaUltimaMod())));
            sb.append(fs);
        } else {
            sb.append(cleanFS(Utilities.getString("No_modificada")));
            sb.append(fs);
            sb.append(cleanFS(Utilities.getString("  ----   ")));
            sb.append(fs);
        }

        //Comentario
        sb.append(cleanFS(perf.getComentario()));
        sb.append(fs);

        return sb.toString();
    }

    /**
     * Formats a statement of accounts (novelty).
     *
     * @param novelty the historic record.
     * @return the formatted string.
     */
    protected String format(IRMDNovelty novelty) {
        // Novelty rows follow the stop layout, but the equipment code is used as stored for both
        // the Equipo column and the catalogue lookups.
        StringBuilder sb = new StringBuilder();

        //Validada
        sb.append(cleanFS(novelty.isValidada() ? Keys.Si : Keys.No));
        sb.append(fs);

        //Fecha de inicio
        sb.append(cleanFS(IRMDNovelty.dateFormatter.format(novelty.getFechaInicio())));
        sb.append(fs);

        //Fecha de termino
        sb.append(cleanFS(IRMDNovelty.dateFormatter.format(novelty.getFechaTermino())));
        sb.append(fs);

        //Duracion
        sb.append(cleanFS(getDuracionStr(novelty.getDuracion())));
        sb.append(fs);

        //Equipo
        sb.append(cleanFS(novelty.getCodigoEquipo()));
        sb.append(fs);

        //Costo
        Double costo = novelty.getCosto();
        // Same cost rule as stop rows: only positive values are printed, with two decimals.
        String costoStr = (costo != null && !(costo <= 0)) ? RmesNumberFormat.format(2, costo) : "";
        sb.append(cleanFS(costoStr));
        sb.append(fs);

        //Tipo
        String tipo = novelty.getTipo();
        TupleType tt = TupleType.parse(tipo);
        sb.append(cleanFS(tt.getFullName()));
        sb.append(fs);

        //Sintoma
        String sintoma = RMDCatalogues.getCodigo(Keys.Sintoma, novelty.getCodigoEquipo(), novelty.getSintoma(), tipo);
        sintoma = (sintoma != null && !sintoma.equals(Keys.NO_CONFIGURADO))?sintoma:"";
        sb.append(cleanFS(sintoma));
        sb.append(fs);

        //Modo de falla
        String modo = RMDCatalogues.getCodigo(Keys.Modo, novelty.getCodigoEquipo(), novelty.getModo(), tipo);
        modo = (modo != null && !modo.equals(Keys.NO_CONFIGURADO))?modo:"";
        sb.append(cleanFS(modo));
        sb.append(fs);

        //Causa de la falla
        String causa = RMDCatalogues.getCodigo(Keys.Causa, novelty.getCodigoEquipo(), novelty.getCausa(), tipo);
        causa = (causa != null && !causa.equals(Keys.NO_CONFIGURADO))?causa:"";
        sb.append(cleanFS(causa));
        sb.append(fs);

        //Orden de trabajo
        String orden = novelty.getOrden();
        orden = (orden != null && !orden.equals(Keys.NO_CONFIGURADO))?orden:"";
        sb.append(cleanFS(orden));
        sb.append(fs);
        
        //Aviso
        String aviso = novelty.getAviso();
        aviso = (aviso != null && !aviso.equals(Keys.NO_CONFIGURADO))?aviso:"";
        sb.append(cleanFS(aviso));
        sb.append(fs);

        //Usuario última modificación
        if(novelty.getFechaUltimaMod() != null){
            sb.append(cleanFS(novelty.getUsuarioUltimaMod()));
            sb.append(fs);
            //Fecha de la última modificacion
            sb.append(cleanFS(IRMDStop.dateFormatter.format(novelty.getFechaUltimaMod())));
            sb.append(fs);
        } else {
            // These placeholders are appended without cleanFS, unlike the matching stop and
            // performance branches.
            sb.append(Utilities.getString("No_modificada"));
            sb.append(fs);
            sb.append(Utilities.getString("  ----   "));
            sb.append(fs);
        }
        
        
        //Comentario
        sb.append(cleanFS(novelty.getComentario()));
        sb.append(fs);

        return sb.toString();
    }

    /**
     * Removes every occurrence of the separator, not only the first: with fs ";" the value "A;B;C"
     * becomes "ABC". str must be non-null, since replace is called on it.
     */
    private String cleanFS(String str) {
        return str.replace(fs, "");
    }

    /**
     * Converts a duration in milliseconds to H:MM:SS, dropping leftover milliseconds; a null
     * duration fails on unboxing.
     */
    private String getDuracionStr(Long duracion) {
        String mappedValue = "";
        Long secondsCount = duracion / 1000;
        // Trace for 3,725,500 ms: 3725 seconds, secs = 5, 3720 remaining; 62 minutes, mins = 2, 60
        // remaining; hours = 1, giving "01:02:05".
        int secs = (int) (secondsCount % 60);
        secondsCount -= secs;
        long minutesCount = secondsCount / 60;
        long mins = minutesCount % 60;
        minutesCount -= mins;
        // Hours are never reduced to days: 90,000,000 ms gives 25 hours and prints "25:00:00".
        long hours = minutesCount / 60;
        mappedValue = decimalFormat.format(hours) + ":" + decimalFormat.format(mins) + ":" + decimalFormat.format(secs);
        return mappedValue;
    }
}
