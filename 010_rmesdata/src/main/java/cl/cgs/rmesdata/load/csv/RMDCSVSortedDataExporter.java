/*
 * Writes a list of stop and performance records to an ISO-8859-1 CSV file: first a header row,
 * then one row per record in list order. export() opens the file, printHeader() writes the column
 * names, and printTuples() sends each record to the format overload that matches its abstract
 * class. Each row has fifteen fields in the same order as the header, and every field is followed
 * by the configured separator, so each line ends with a trailing separator. Symptom, mode and
 * cause codes come from RMDCatalogues and are left blank when they are missing or equal
 * Keys.NO_CONFIGURADO. Novelty records are skipped, although a formatter for them exists.
 */
package cl.cgs.rmesdata.load.csv;

import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.ISortingCase;
import cl.cgs.rmesdata.transform.core.data.novelty.ARMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.ARMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.logging.Logger;

public class RMDCSVSortedDataExporter {

	protected final static Logger logger = Logger.getLogger(RMDCSVDataExporter.class.getName());
	protected String fieldSeparator = Configuration.getInstance().getFieldSeparator();
	protected String filename;
	private List<ISortingCase> sortedCases;

	private final String tiempo1 = "Tiempo Administrativo";
	private final String tiempo2 = "Tiempo de Apoyo Logistico";
	private final String tiempo3 = "Tiempo de Ejecucion";
	
	/**
	 * The "00" pattern pads to at least two digits but does not cut longer values, so 123 hours
	 * prints as "123".
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("00");
	
	
	/**
	 * The list is stored as given, and its order becomes the row order. A null list produces a
	 * file with only the header.
	 */
	public RMDCSVSortedDataExporter( String fileName, List<ISortingCase> sortingCases) {
		this.filename = fileName;
		this.sortedCases = sortingCases;
	}
	
	
	public void export() throws CsvExporterException {
		// A null or empty name fails here, before any file is created or truncated.
		if ((filename == null)||(filename.isEmpty())) {
			throw new CsvExporterException(Keys.get("Sin_detenciones_para_exportar"));
		}
		OutputStreamWriter fw;
		PrintWriter out = null;
		try {
			// FileOutputStream creates the file or truncates an existing one. Characters outside
			// Latin-1 cannot be encoded and are replaced in the output.
			fw = new OutputStreamWriter(new FileOutputStream(filename), "ISO-8859-1");
			
			BufferedWriter bw = new BufferedWriter(fw);
			out = new PrintWriter(bw);
			
			printHeader(out);
			printTuples(out);
			
			// PrintWriter swallows write errors. Closing first flushes the buffered data, and
			// checkError() then reports any failure from the writes or the flush.
			out.close();
			if (out.checkError()) {
				throw new CsvExporterException(Keys.get("Error_al_exportar_archivo"));
			}
		} catch (IOException e) {
			// Only opening the file or choosing the encoding can throw here. The exception text is
			// added right after the localized message, with no space between them.
			throw new CsvExporterException(Keys.get("Error_al_exportar_archivo") + e.getMessage());
		} finally {
			// This runs again after the normal close, or on its own when an exception escapes.
			// Closing a PrintWriter twice has no further effect.
			if (out != null) {
				out.close();
			}
		}
	}
	
	protected void printTuples( final PrintWriter out) {
		if (sortedCases == null) return;
		for (ISortingCase iSort : sortedCases ) {
			// Records are matched by abstract class and then cast to their interface. Elements of
			// any other type are passed over without output.
			if (iSort instanceof ARMDStop) {
				IRMDStop stop = (IRMDStop)iSort;
				String toPrint = format(stop);
				out.println(toPrint);
			} else if (iSort instanceof ARMDPerformance) {
				IRMDPerformance perf = (IRMDPerformance)iSort;
				String toPrint = format(perf);
				out.println(toPrint);
			} else if (iSort instanceof ARMDNovelty) {
				// no exportar Novedades
			}
		}
	}
		

	protected void printHeader( final PrintWriter out) {
		String toPrint = getCsvHeader();
		out.println(toPrint);
	}
	
	/**
	 * Column names come from RMDStop keys even though performance rows share them. Indices 5, 13
	 * and 16 are skipped so the header stays aligned with the fifteen fields each format method
	 * writes.
	 */
	protected String getCsvHeader() {
		String fs = Configuration.getInstance().getFieldSeparator();
		
		StringBuilder sb = new StringBuilder();
		sb.append(RMDStop.getKeyFromIndex(0));			// Validada
		sb.append(fs);
		
		sb.append(RMDStop.getKeyFromIndex(1));	// Fecha Inicio Detenci√≥n
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(2));	// Fecha Final
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(3));	// Duracion
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(4));		// Equipo
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(6));	// Costo Financiero
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(7));	// Tipo
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(8));	// Sintoma
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(9)); // Modo
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(10));	// Causa
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(11));		// Orden
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(12));		// Aviso
		sb.append(fs);
		// Usuario
		sb.append(RMDStop.getKeyFromIndex(14));
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(15));	// fecha Sistema
		sb.append(fs);
		sb.append(RMDStop.getKeyFromIndex(17));	// Comentario
		sb.append(fs);
		
		return sb.toString();
	}
	
	protected String format(final IRMDStop stop) {
		String fs = Configuration.getInstance().getFieldSeparator();
		StringBuilder sb = new StringBuilder();
		// Validation is written as 1 or 0.
		sb.append((stop.isValidada() ? Integer.toString(1) : Integer.toString(0)));	// Validada
		sb.append(fs);
		sb.append(IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion()));	// Fecha Inicio
		sb.append(fs);
		sb.append(IRMDStop.dateFormatter.format(stop.getFechaTerminoDetencion()));	// Fecha Final
		sb.append(fs);
		sb.append(getDuracionStr(stop.getDuracionDetencion()));	// Duracion
		sb.append(fs);
		String equipo = stop.getCodigoEquipo();
		String destinoFinal = stop.getDestinoFinal();
		// The destination replaces the equipment code unless it equals NO_CONFIGURADO. For
		// example, destinoFinal "X" puts "X" in this column. destinoFinal must not be null,
		// because equals is called on it.
		equipo = (destinoFinal.equals(Keys.NO_CONFIGURADO))? equipo : destinoFinal;
		sb.append(equipo);
		sb.append(fs);
		Double costo = stop.getCostoDetencion();
		// A null, zero or negative cost gives an empty field. Any other cost is formatted with two
		// decimals.
		String costoStr = (((costo == null)||(costo <= 0.)) ? "" : RmesNumberFormat.format(2, costo));
		sb.append(costoStr);
		sb.append(fs);
		String tipo = stop.getTipoDetencion();
		// The parsed type's full name fills the Tipo column, while the raw tipo string is what the
		// catalogue lookups below receive.
		TupleType tt = TupleType.parse(tipo);
		sb.append(tt.getFullName());
		sb.append(fs);
		// Every lookup is keyed by catalogue kind, the stop's own equipment code (not the
		// destination chosen above), the stop's value and its type.
		String sintoma = RMDCatalogues.getCodigo(Keys.Sintoma, stop.getCodigoEquipo(), stop.getSintomaFalla(), tipo);
		sintoma = (((sintoma == null)||(sintoma.equals(Keys.NO_CONFIGURADO))) ? "" : sintoma);
		sb.append(sintoma);
		sb.append(fs);
		String modo = RMDCatalogues.getCodigo(Keys.Modo, stop.getCodigoEquipo(), stop.getModoFalla(), tipo);
		modo = (((modo == null)||(modo.equals(Keys.NO_CONFIGURADO))) ? "" : modo);
		sb.append(modo);
		sb.append(fs);
		String causa = RMDCatalogues.getCodigo(Keys.Causa, stop.getCodigoEquipo(), stop.getCausaFalla(), tipo);
		causa = (((causa == null)||(causa.equals(Keys.NO_CONFIGURADO))) ? "" : causa);
		sb.append(causa);
		sb.append(fs);
		String orden = stop.getOrden();
		orden = (((orden == null)||(orden.equals(Keys.NO_CONFIGURADO))) ? "" : orden);
		sb.append(orden);
		sb.append(fs);
		String aviso = stop.getAviso();
		aviso = (((aviso == null)||(aviso.equals(Keys.NO_CONFIGURADO))) ? "" : aviso);
		sb.append(aviso);
		sb.append(fs);
		// The user and comment are appended as they are, so a null value prints as the text
		// "null".
		sb.append(stop.getUsuarioUltimaMod());
		sb.append(fs);
		sb.append(IRMDStop.dateFormatter.format(stop.getFechaUltimaMod()));	// Fecha Sist.
		sb.append(fs);
		sb.append(stop.getComentario());		// Comentario
		sb.append(fs);
		return sb.toString();
	}
	

	/**
	 * Performance rows always use type PPR. Cost, symptom, order and notice are written as empty
	 * fields, and mode and cause are looked up under the PPR name.
	 */
	protected String format(final IRMDPerformance perf) {
		String fs = Configuration.getInstance().getFieldSeparator();
		StringBuilder sb = new StringBuilder();
		sb.append((perf.isValidada() ? Integer.toString(1) : Integer.toString(0)));	// Validada
		sb.append(fs);
		sb.append(IRMDPerformance.dateFormatter.format(perf.getFechaInicio()));	// Fecha Inicio
		sb.append(fs);
		sb.append(IRMDPerformance.dateFormatter.format(perf.getFechaTermino()));	// Fecha Final
		sb.append(fs);
		sb.append(getDuracionStr(perf.getDuracion()));	// Duracion
		sb.append(fs);
		sb.append(perf.getCodigoEquipo());		// Equipo
		sb.append(fs);
		// Empty placeholders keep the performance row in the same column positions as a stop row.
		sb.append("");		// Costo
		sb.append(fs);
		TupleType tt = TupleType.PPR;
		sb.append(tt.getFullName());
		sb.append(fs);
		sb.append("");		// Sintoma
		sb.append(fs);
		String modo = RMDCatalogues.getCodigo(Keys.Modo, perf.getCodigoEquipo(), perf.getModo(), TupleType.PPR.getName());
		modo = (((modo == null)||(modo.equals(Keys.NO_CONFIGURADO))) ? "" : modo);
		sb.append(modo);
		sb.append(fs);
		String causa = RMDCatalogues.getCodigo(Keys.Causa, perf.getCodigoEquipo(), perf.getCausa(), TupleType.PPR.getName());
		causa = (((causa == null)||(causa.equals(Keys.NO_CONFIGURADO))) ? "" : causa);
		sb.append(causa);
		sb.append(fs);
		sb.append("");			// Orden
		sb.append(fs);
		sb.append("");			// Aviso
		sb.append(fs);
		sb.append(perf.getUsuarioUltimaMod());
		sb.append(fs);
		sb.append(RMDPerformance.dateFormatter.format(perf.getFechaUltimaMod()));	// Fecha Sist.
		sb.append(fs);
		sb.append(perf.getComentario());		// Comentario
		sb.append(fs);
		return sb.toString();
	}
		
	/**
	 * Builds the same fifteen columns as the stop formatter from a novelty's own getters.
	 */
	protected String format(final IRMDNovelty novelty) {
		String fs = Configuration.getInstance().getFieldSeparator();	
		StringBuilder sb = new StringBuilder();
		sb.append((novelty.isValidada() ? Integer.toString(1) : Integer.toString(0)));	// Validada
		sb.append(fs);
		sb.append(IRMDNovelty.dateFormatter.format(novelty.getFechaInicio()));	// Fecha Inicio
		sb.append(fs);
		sb.append(IRMDNovelty.dateFormatter.format(novelty.getFechaTermino()));	// Fecha Final
		sb.append(fs);
		sb.append(getDuracionStr(novelty.getDuracion()));	// Duracion
		sb.append(fs);
		sb.append(novelty.getCodigoEquipo());		// Equipo
		sb.append(fs);
		Double costo = novelty.getCosto();
		String costoStr = (((costo == null)||(costo <= 0.)) ? "" : RmesNumberFormat.format(2, costo));
		sb.append(costoStr);
		sb.append(fs);
		String tipo = novelty.getTipo();
		TupleType tt = TupleType.parse(tipo);
		sb.append(tt.getFullName());
		sb.append(fs);
		String sintoma = RMDCatalogues.getCodigo(Keys.Sintoma, novelty.getCodigoEquipo(), novelty.getSintoma(), tipo);
		sintoma = (((sintoma == null)||(sintoma.equals(Keys.NO_CONFIGURADO))) ? "" : sintoma);
		sb.append(sintoma);
		sb.append(fs);
		String modo = RMDCatalogues.getCodigo(Keys.Modo, novelty.getCodigoEquipo(), novelty.getModo(), tipo);
		modo = (((modo == null)||(modo.equals(Keys.NO_CONFIGURADO))) ? "" : modo);
		sb.append(modo);
		sb.append(fs);
		String causa = RMDCatalogues.getCodigo(Keys.Causa, novelty.getCodigoEquipo(), novelty.getCausa(), tipo);
		causa = (((causa == null)||(causa.equals(Keys.NO_CONFIGURADO))) ? "" : causa);
		sb.append(causa);
		sb.append(fs);
		String orden = novelty.getOrden();
		orden = (((orden == null)||(orden.equals(Keys.NO_CONFIGURADO))) ? "" : orden);
		sb.append(orden);
		sb.append(fs);
		String aviso = novelty.getAviso();
		aviso = (((aviso == null)||(aviso.equals(Keys.NO_CONFIGURADO))) ? "" : aviso);
		sb.append(aviso);
		sb.append(fs);
		// A null modification date is checked before formatting. When it is null, a localized "not
		// modified" text and a dash placeholder fill the user and date columns instead.
		if (novelty.getFechaUltimaMod() != null) {
			sb.append(novelty.getUsuarioUltimaMod());
			sb.append(fs);
			sb.append(IRMDStop.dateFormatter.format(novelty.getFechaUltimaMod()));	// Fecha Sist.
			sb.append(fs);
		} else {
			// The stop and performance formatters have no such check and format their modification
			// dates directly.
			sb.append(Utilities.getString("No_modificada"));	
			sb.append(fs);
			sb.append(Utilities.getString("  ----   "));	
			sb.append(fs);
		}
		sb.append(novelty.getComentario());		// Comentario
		sb.append(fs);
		return sb.toString();
	}
		
	
	// Formats a duration in milliseconds as hh:mm:ss
	private String getDuracionStr( final Long duracion ) {
		String mappedValue = "";

		// A null duration throws NullPointerException during unboxing. Milliseconds are truncated
		// to whole seconds, so 999 ms shows as 00:00:00.
		long duracionLong = Long.valueOf(duracion);
		
		Long secondsCount = duracionLong/1000L;
		
		// Example: 3,725,500 ms gives 3725 s, with secs 5 and 3720 s left over. That is 62
		// minutes, which gives mins 2 and hours 1, printed as "01:02:05". For negative input,
		// Java's remainder keeps the sign, so -1500 ms prints as "00:00:-01".
		int secs = (int)(secondsCount % 60);
		// Subtracting the remainder makes the next division exact. Integer division alone would
		// give the same quotient.
		secondsCount -= secs;
		long minutesCount = secondsCount/60;
		
		long mins = minutesCount  % 60;
		minutesCount -= mins;
		
		long hours = minutesCount / 60;
		
		mappedValue = decimalFormat.format(hours) + ":" + decimalFormat.format(mins) + ":" + decimalFormat.format(secs);
				
		return mappedValue;
	}	
}
