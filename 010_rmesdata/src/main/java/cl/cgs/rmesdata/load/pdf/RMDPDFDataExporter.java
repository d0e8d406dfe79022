/*
 * Writes a report to a PDF file with iText. It starts with a title block and three safety tables,
 * each with a red or green light. Depending on the report data and the plugin flags it then adds a
 * production table and top-three tables, and it always ends with an annex listing stops and, when
 * enabled, performance losses and novelties. export() drives the whole run and calls the width,
 * header and row helpers for each table; the width and row helpers, and most header helpers,
 * decide each table's columns by asking the report configuration which field indexes are included,
 * in the same index order. The header colors are fields that export() sets before any header is
 * drawn, so the header helpers rely on export() having started.
 */
package cl.cgs.rmesdata.load.pdf;

import cl.cgs.rmes.exported.pdf.PdfExporterTitleElement;
import cl.cgs.rmes.exported.pdf.PdfExporterTitleInput;
import cl.cgs.rmes.exported.pdf.PdfExporterUtils;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfInformeData;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfReportData;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.ChapterAutoNumber;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * This class export the data exported using a report configuration.
 * The PDF is internationalized, then the format change according the translated values
 */

public class RMDPDFDataExporter  {
	
	/**
	 * Shared logger, used in export()'s cleanup and in printTableSecurity, where failures are
	 * logged instead of thrown.
	 */
	private final static PluginLogger LOG = PluginServices.getLogger(RMDPDFDataExporter.class);
	
	/** PDF values of measurement constants */
	private final float semaforoHeight = 30f;
	/**
	 * Traffic-light image size in points. semaforoDimesion passes it as width then height, and
	 * printTableSecurity gives the image cell a minimum height of semaforoHeight plus 3, which is
	 * 33.
	 */
	private final float semaforoWidth = 15f;
	/**
	 * Minimum body-cell heights: cellMinHeight for the stop, performance and novelty rows,
	 * cellMinLowHeight for the denser production-variable rows.
	 */
	private final int cellMinHeight = 15;
	private final int cellMinLowHeight = 10;
	/**
	 * Table kinds passed to isColumnIncluded. Each one selects a different column set of the
	 * report configuration, so a full list and its top-three table can show different columns.
	 */
	private final int TYPE_STOP = 0;
	private final int TYPE_PERF = 1;
	private final int TYPE_NOVEL = 2;
	private final int TYPE_TOPSTOP = 3;
	private final int TYPE_TOPPERF = 4;
	private final int TYPE_TOPNOVEL = 5;
	/**
	 * Width first, height second, giving {15, 30}.
	 */
	private final float[] semaforoDimesion = {semaforoWidth, semaforoHeight};
	/**
	 * Absolute classpath resource paths, read with getClass().getResource in printTableSecurity.
	 */
	private final String semaforoRed = "/cl/cgs/rmesdata/gui/icons/RedLight.png";
	private final String semaforoGreen = "/cl/cgs/rmesdata/gui/icons/GreenLight.png";
	
	/** File to export */
	private final File file;
	
	/** Report configuration */
	private final RMDReportConfiguration rconf;	
	
	/** Data to print */
	private final RMDPdfInformeData idata;	
	
	/** Base Data */
	private final RMDPdfReportData rdata;	
	
	/** Stops widths */
	private float[] widthStops = new float[RMDStop.NUMBER_OF_FIELDS_VISIBLE];
	
	/** Performances widths */
	private float[] widthPerformance = new float[RMDPerformance.NUMBER_OF_FIELDS_VISIBLE];
	
	/** Novelties widths */
	private float[] widthNovelty = new float[RMDNovelty.NUMBER_OF_FIELDS_VISIBLE];	
	
	/** Background color of table headers */
	private BaseColor tableHeaderColor;
	
	/** Border color in cell of  tables */
	private BaseColor tableBorderColor;	
	
	/** Font for table cell that are not title */
	private final Font TABLE_BODY_FONT = FontFactory.getFont(FontFactory.HELVETICA, 5, Font.NORMAL, BaseColor.BLACK);
	
	/** Font for table header */
	private final Font TABLE_HEADER_FONT = FontFactory.getFont(FontFactory.HELVETICA, 6, Font.BOLD, BaseColor.WHITE);
	
	/**
	 * Constructor
	 * @param file
	 * @param rconf
	 * @param rdata
	 * @param idata 
	 */
	public RMDPDFDataExporter(File file, 
			RMDReportConfiguration rconf, RMDPdfReportData rdata, RMDPdfInformeData idata) {
		
		// The constructor only stores its inputs and fills the relative column widths; nothing is
		// written until export() runs.
		this.file = file;
		this.rconf = rconf;
		this.rdata = rdata;
		this.idata = idata;
		// Every relative width is 1 except the last-modification date column of each table, which
		// gets 1.2 to fit its full timestamp. For stops that is index 15, the index
		// printTableStops fills with getFechaUltimaMod.
		for (int field = 0; field < RMDStop.NUMBER_OF_FIELDS_VISIBLE; field++) {
			widthStops[field] = field == 15 ? 1.2f : 1;
		}
		// The performance and novelty loops start at 1, so index 0 keeps the default 0; no width
		// getter reads index 0, so that value never reaches a table. Index 11 here and index 12
		// below are again the last-modification date columns.
		for (int field = 1; field < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; field++) {
			widthPerformance[field] = field == 11 ? 1.2f : 1;
		}
		for (int field = 1; field < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; field++) {
			widthNovelty[field] = field == 12 ? 1.2f : 1;
		}
	}
	
	/**
	 * Builds the whole PDF in one pass and writes it to the file given to the constructor, adding
	 * sections in a fixed order. Chapters are numbered automatically, so later chapter numbers
	 * depend on which optional sections were added. FileNotFoundException and DocumentException
	 * are rethrown wrapped in CsvExporterException with a message from Keys. The finally block
	 * closes whatever was opened, even on failure.
	 */
	public void export() throws CsvExporterException {
		Document document = null;
		FileOutputStream out = null;
		try {
			
			// These must be set before any addTableHeader* call reads them. Header background and
			// border use the same color, so the border cannot be told apart from the header fill.
			tableHeaderColor = PdfExporterUtils.COLOR_TABLE_HEADER_BG_ESCONDIDA;
			tableBorderColor = PdfExporterUtils.COLOR_TABLE_HEADER_BG_ESCONDIDA;
			// Letter or legal size; rotate() turns the page to landscape whenever the
			// configuration is not vertical. Margins are 20 points on every side.
			Rectangle pageSize = rconf.isLetter() ? PageSize.LETTER : PageSize.LEGAL;
			pageSize = rconf.isVertical() ? pageSize : pageSize.rotate();
			document = new Document(pageSize, 20, 20, 20, 20);
			out = new FileOutputStream(this.file);
			// The writer is registered on the document before open(), so it receives every page
			// added afterwards.
			PdfWriter.getInstance(document, out);
			document.open();
			// One-point black rule across the full width, placed slightly below the text (offset
			// -2); it is reused under every chapter heading.
			LineSeparator line = new LineSeparator(1, 100, BaseColor.BLACK, Element.ALIGN_CENTER, -2);
			Font defaultFont = FontFactory.getFont(FontFactory.HELVETICA);
			// ton is the 8-point body font for section labels, notes and completion lines.
			Font ton = new Font(defaultFont.getFamily(), 8, Font.NORMAL);
			Font h2 = new Font(defaultFont.getFamily(), 6, Font.NORMAL);
			Font chapterFont = PdfExporterUtils.FONT_CHAPTER;
			PdfExporterTitleInput titleInput;
			Chapter seguridad;
			Paragraph securityPara;
			PdfPTable sgTable;
			PdfPTable svTable;
			PdfPTable siTable;
			
			// TITLE
			titleInput = new PdfExporterTitleInput(
					rdata.getTitle(), rconf.getName() + " - " + rdata.getNombrePlanta());
			// The subtitle joins the configuration name and plant name with " - ", and the
			// report's date text goes in as the description.
			titleInput.setDescription(rdata.getDates());
			document.add(new PdfExporterTitleElement(titleInput));
			
			// SEGURIDAD
			document.add(new Paragraph(Chunk.NEWLINE));
			securityPara = new Paragraph(Keys.Seguridad, chapterFont);
			seguridad = new ChapterAutoNumber(securityPara);
			// Keeps the chapter on the current page instead of starting a new one, so it follows
			// the title block directly.
			seguridad.setTriggerNewPage(false);
			document.add(seguridad);
			document.add(line);
			document.add(new Paragraph(Chunk.NEWLINE));
			
			// Standards Generales
			document.add(new Paragraph(Utilities.getString("Seguridad_General"), ton));
			// Two columns in the ratio 300 to 50: the safety text on the left, the traffic light
			// on the right. printTableSecurity adds exactly one row.
			sgTable = new PdfPTable(new float[] { 300, 50 });
			printTableSecurity(sgTable, rdata.getSGText(), ton);
			document.add(sgTable);
			document.add(new Paragraph(Chunk.NEWLINE));

			// Standards de Ventilación
			document.add(new Paragraph(Utilities.getString("Seguridad_Ventilacion"), ton));
			svTable = new PdfPTable(new float[] { 300, 50 });
			printTableSecurity(svTable, rdata.getSVText(), ton);
			document.add(svTable);
			document.add(new Paragraph(Chunk.NEWLINE));

			// Standards de Incendios
			document.add(new Paragraph(Utilities.getString("Seguridad_Incendios"), ton));
			siTable = new PdfPTable(new float[] { 300, 50 });
			printTableSecurity(siTable, rdata.getSIText(), ton);
			document.add(siTable);
			document.add(new Paragraph(Chunk.NEWLINE));
			
			// PRODUCCION
			if (rdata.isInformeTurno()) {
				
				// Only shift reports (isInformeTurno) get the production chapter, which then takes
				// number 2.
				Paragraph produccionPara = new Paragraph(Keys.Produccion, chapterFont);
				Chapter produccion = new ChapterAutoNumber(produccionPara);
				produccion.setTriggerNewPage(false);
				document.add(produccion);
				document.add(line);
				document.add(new Paragraph(Chunk.NEWLINE));
				// Outer table with two equal halves: the left cell holds the nested
				// production-variable table and the right cell holds the production notes.
				PdfPTable tableProduction = new PdfPTable(new float[] { 300, 300 });
				// Three columns for variable name, value and type, in the ratio 75:50:50.
				PdfPTable tableProductionVar = new PdfPTable(new float[] { 75, 50, 50 });
				addTableHeaderProductionVars(tableProductionVar, PdfExporterUtils.FONT_TABLE_HEADER);
				// The header cells added just above become the repeated header row if the nested
				// table breaks across pages.
				tableProductionVar.setHeaderRows(1);
				printTableProductionVars(tableProductionVar);
				tableProductionVar.setHorizontalAlignment(Element.ALIGN_LEFT);
				// Default-cell settings apply only to cells added afterwards, so the border is
				// removed before the nested table goes in; the notes cell added next inherits the
				// same setting.
				tableProduction.getDefaultCell().setBorder(Rectangle.NO_BORDER);
				tableProduction.addCell(tableProductionVar);
				tableProduction.getDefaultCell().setBorder(Rectangle.NO_BORDER);
				Phrase productionText = new Phrase(Utilities.getString("Notas_de_produccion"), ton);
				productionText.add(Chunk.NEWLINE);
				// The notes cell holds the label, a line break, then the free text from the report
				// data.
				productionText.add(rdata.getProductionVarText());
				tableProduction.addCell(productionText);
				tableProduction.setHorizontalAlignment(Element.ALIGN_LEFT);
				document.add(tableProduction);
				document.add(new Paragraph(Chunk.NEWLINE));
			}
			
			// TOP 3
			if (rdata.isInformeTurno() && !Utilities.runningAmsa()) {
				// The top-three chapter requires a shift report and is left out when
				// Utilities.runningAmsa() returns true.
				Chapter top3;
				Paragraph top3Para = new Paragraph(Keys.Top_3, chapterFont);
				top3 = new ChapterAutoNumber(top3Para);
				top3.setTriggerNewPage(false);
				document.add(new Paragraph(Chunk.NEWLINE));
				document.add(top3);
				document.add(line);
				document.add(new Paragraph(Chunk.NEWLINE));
				
				// STOPS
				Phrase stopName = new Phrase(Keys.Detencion, ton);
				document.add(stopName);
				// Widths come from the top-stop column set, not the full-list one. The header and
				// rows below use the same set, so each row fills exactly as many cells as there
				// are widths.
				float[] usedtopStopWidth = getWidthsTopStops();
				PdfPTable topStopTable = new PdfPTable(usedtopStopWidth);
				// Relative widths are scaled to the full usable page width; with widths {1, 1,
				// 1.2} the last column gets 1.2/3.2, about 37.5 percent.
				topStopTable.setWidthPercentage(100);
				addTableHeaderTopStop(topStopTable, PdfExporterUtils.FONT_TABLE_HEADER);	
				// The first row, the header just added, repeats on every page the table spans.
				topStopTable.setHeaderRows(1);
				printTableTopStops(topStopTable);
				document.add(topStopTable);
				document.add(new Paragraph(Chunk.NEWLINE));
				
				// Top 3 Rendimiento
				if (PerformancePropertiesManager.hasPerformance()) {
					// Performance and novelty sections appear only when their properties managers
					// report the feature; the same checks guard the annex sections further down.
					Phrase perfName = new Phrase(Keys.get("Perdidas_por_Rendimiento"), ton);
					document.add(perfName);
					float[] usedWidthTopPerf = getWidthsTopPerformance();
					PdfPTable tableTopPerformance = new PdfPTable(usedWidthTopPerf);
					tableTopPerformance.setWidthPercentage(100);
					addTableHeaderTopPerformance(tableTopPerformance, PdfExporterUtils.FONT_TABLE_HEADER);	
					tableTopPerformance.setHeaderRows(1);
					printTableTopPerformances(tableTopPerformance);
					document.add(tableTopPerformance);
					
				}
				document.add(new Paragraph(Chunk.NEWLINE));
				
				// Top 3 Novedades
				if (NoveltyPropertiesManager.hasNovelty()) {
					Phrase perfName = new Phrase(Keys.get("Novedades"), ton);
					document.add(perfName);
					float[] userWidthTopNovs = getWidthsTopNoveltys();
					PdfPTable tableTopNovelty = new PdfPTable(userWidthTopNovs);
					tableTopNovelty.setWidthPercentage(100);
					addTableHeaderTopNovelty(tableTopNovelty, PdfExporterUtils.FONT_TABLE_HEADER);	
					tableTopNovelty.setHeaderRows(1);
					printTableTopNoveltys(tableTopNovelty);
					document.add(tableTopNovelty);					
				}
				
				document.add(new Paragraph(Chunk.NEWLINE));
			}
			
			// ANEXO
			document.newPage();
			// The annex always follows a page break. Its chapter number comes after whichever
			// chapters were added: 2 with safety only, 3 with production, 4 with production and
			// top three.
			Chapter anex  = new ChapterAutoNumber(new Paragraph(Keys.Anexo, chapterFont));
			document.add(anex);
			Paragraph detenciones = new Paragraph(Keys.Detenciones, chapterFont);
			document.add(detenciones);
			document.add(line);
			document.add(new Paragraph(Chunk.NEWLINE));
			// Completion line: the value from RmesNumberFormat.format(2, ...), a percent sign, the
			// translated word, then completed over total in brackets. For example, 30 complete
			// stops out of 40 end in [30/40].
			String percentageString = "" + RmesNumberFormat.format(2, rdata.getStopPorcentajeCompletado()) + "% " + Keys.get("completado") 
					+ " [" + rdata.getDetencionesCompletas() + "/" + rdata.getDetencionesTotales() + "]";
			document.add(new Paragraph(percentageString, ton));
			document.add(new Paragraph(Chunk.NEWLINE));
			
			// DETENCIONES
			Font h3 = new Font(ton.getFamily(), 8, Font.BOLD);
			// The full stop table uses the stop column set, and header, widths and rows all walk
			// the same indexes.
			float[] usedWidth = getWidthsStops();
			PdfPTable table = new PdfPTable(usedWidth);
			table.setWidthPercentage(100);
			addTableHeaderStop(table, PdfExporterUtils.FONT_TABLE_HEADER);
			table.setHeaderRows(1);
			printTableStops(table);
			document.add(table);
			document.add(new Paragraph(Chunk.NEWLINE));
			
			// PERFORMANCES
			if (PerformancePropertiesManager.hasPerformance()) {
				Paragraph rendimiento = new Paragraph(Keys.get("Perdidas_por_Rendimiento"), chapterFont);
				document.add(rendimiento);
				document.add(line);
				document.add(new Paragraph(Chunk.NEWLINE));
				// Same completion line as for stops, built from the performance counters.
				percentageString = "" + RmesNumberFormat.format(2, rdata.getPerfPorcentajeCompletado()) + "% " + Keys.get("completado") 
					+ " [" + rdata.getRendimientoCompletas() + "/" + rdata.getRendimientoTotales() + "]";
				document.add(new Paragraph(percentageString, ton));
				document.add(new Paragraph(Chunk.NEWLINE));
				float[] usedWidthPerf = getWidthsPerformance();
				PdfPTable tablePerformance = new PdfPTable(usedWidthPerf);
				tablePerformance.setWidthPercentage(100);
				addTableHeaderPerformance(tablePerformance, PdfExporterUtils.FONT_TABLE_HEADER);	
				tablePerformance.setHeaderRows(1);
				printTablePerformances(tablePerformance);				
				document.add(tablePerformance);	
				document.add(new Paragraph(Chunk.NEWLINE));
			}
			
			// NOVELTIES
			if (NoveltyPropertiesManager.hasNovelty()) {
				Paragraph novedades = new Paragraph(Keys.get("Novedades"), chapterFont);
				document.add(novedades);			
				document.add(line);
				document.add(new Paragraph(Chunk.NEWLINE));
				percentageString = "" + RmesNumberFormat.format(2, rdata.getNovelPorcentajeCompletado()) + "% " + Keys.get("completado") 
					+ " [" + rdata.getNovedadesCompletas() + "/" + rdata.getNovedadesTotales() + "]";
				document.add(new Paragraph(percentageString, ton));
				document.add(new Paragraph(Chunk.NEWLINE));
				float[] userWidthNovs = getWidthsNoveltys();
				PdfPTable tableNovelty = new PdfPTable(userWidthNovs);
				tableNovelty.setWidthPercentage(100);
				addTableHeaderNovelty(tableNovelty, PdfExporterUtils.FONT_TABLE_HEADER);	
				tableNovelty.setHeaderRows(1);
				printTableNoveltys(tableNovelty);
				document.add(tableNovelty);
				document.add(new Paragraph(Chunk.NEWLINE));				
			}
			
			// CLOSE
			document.close();		
			
		} catch (FileNotFoundException e) {
			// The stack trace goes to standard error and the caller receives a
			// CsvExporterException carrying the "file not found" message from Keys.
			e.printStackTrace();
			throw new CsvExporterException(Keys.get("Archivo_no_encontrado"), e);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new CsvExporterException(Keys.get("Error_al_exportar"), e);
		} finally {
			// On success document.close() has already run and isOpen() is false, so this only
			// closes a document left open by an exception. A RuntimeException thrown during that
			// close is logged so it does not replace the original failure.
			if (document != null && document.isOpen()) {
				try {
					document.close();
				} catch (RuntimeException e) {
					LOG.error(e);
				}
			}
			// The stream is closed in every case and after the document, so the document's last
			// output reaches it first; an IOException here is only logged.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LOG.error(e);
				}
			}
		}
	}	
	
	/**
	 * Create Stops Table
	 * @param table
	 */
	@SuppressWarnings("deprecation")
	private void printTableStops(PdfPTable table) {
		// Adds one row per exportable stop from idata.getFstops(), in list order, with validated
		// stops in bold. Each row asks isColumnIncluded for indexes 1 to 17 in order and adds a
		// cell only for the included ones. A row therefore matches the width array from
		// getWidthsStops only while those indexes are the same ones that method walks.
		boolean bold;
		for (int i = 0; i < idata.getFstops().size(); i++) {
			// there are stop that are not exportable
			IRMDStop stop = idata.getFstops().get(i);
			// A skipped stop adds no cells at all, so the next stop still starts on a fresh row.
			if (!stop.isExportableToPDF()) {
				continue;
			}
			bold = stop.isValidada();
			addTableDateCell     (table, stop.getFechaInicioDetencion(),  isColumnIncluded(TYPE_STOP, 1), bold);
			addTableDateCell     (table, stop.getFechaTerminoDetencion(), isColumnIncluded(TYPE_STOP, 2), bold);
			addTableTextCell     (table, stop.getDuracionHorometro(), 	  isColumnIncluded(TYPE_STOP, 3), bold);
			// The equipment column shows the name resolved from the code, matching the header,
			// which replaces this column's label with Keys.nombreEquipoStr.
			addTableTextCell     (table, rdata.getSsName(stop.getCodigoEquipo()), 
																		  isColumnIncluded(TYPE_STOP, 4), bold);
			addTableTextCell     (table, stop.getDestinoFinal(), 		 	 isColumnIncluded(TYPE_STOP, 5), bold);
			addTableTextCell     (table, stop.getCostoDetencion().toString(), isColumnIncluded(TYPE_STOP, 6), bold);
			// A null stop type becomes an empty string, so the catalogue lookups below always
			// receive a non-null type.
			String tipo = "";
			if (stop.getTipoDetencion() != null) {
				tipo = stop.getTipoDetencion();
			}
			String tipoDesc = RMDCatalogues.getTypeDesc(tipo);
			// A type with no catalogue description prints as an empty cell.
			if (tipoDesc == null) {
				tipoDesc = "";
			}
			String comentario = stop.getComentario();
			// The placeholder text meaning "no comment" prints as an empty cell.
			if (comentario.equals(Keys.SIN_COMENTARIO)) {
				comentario = "";
			}
			addTableTextCell     (table, tipoDesc, 						 	 isColumnIncluded(TYPE_STOP, 7), bold);
			// Symptom, mode and cause are resolved through the catalogue from the equipment code,
			// the stored value and the stop type, in that column order.
			addTableTextCell     (table, RMDCatalogues.getCodigo(
					Keys.Sintoma, stop.getCodigoEquipo(), stop.getSintomaFalla(), tipo), 	
																		 	 isColumnIncluded(TYPE_STOP, 8), bold);
			addTableTextCell     (table, RMDCatalogues.getCodigo(
					Keys.Modo, stop.getCodigoEquipo(), stop.getModoFalla(), tipo),         
					  													     isColumnIncluded(TYPE_STOP, 9), bold);
			addTableTextCell     (table, RMDCatalogues.getCodigo(
					Keys.Causa, stop.getCodigoEquipo(), stop.getCausaFalla(), tipo), 	    
					  													     isColumnIncluded(TYPE_STOP, 10), bold);
			addTableTextCell     (table, stop.getOrden(), 				 	 isColumnIncluded(TYPE_STOP, 11), bold);
			addTableTextCell     (table, stop.getAviso(), 				 	 isColumnIncluded(TYPE_STOP, 12), bold);
			// Booleans print as the translated yes or no words.
			addTableTextCell     (table, booleanToString(stop.getEnviarAviso()), 
				  										     isColumnIncluded(TYPE_STOP, 13), bold);
			addTableTextCell     (table, stop.getUsuarioUltimaMod(), isColumnIncluded(TYPE_STOP, 14), bold);	
			addTableDateCell     (table, stop.getFechaUltimaMod(), 	 isColumnIncluded(TYPE_STOP, 15), bold);
			addTableTextCell     (table, booleanToString(stop.getDetieneSistema()), 
				  														 isColumnIncluded(TYPE_STOP, 16), bold);
			addTableTextCell     (table, comentario, 			 	 		 isColumnIncluded(TYPE_STOP, 17), bold);
		}
	}
	
	/**
	 * Create Top Stops Table
	 * @param table
	 */
	@SuppressWarnings("deprecation")
	private void printTableTopStops(PdfPTable table) {

		// Uses the same columns as printTableStops, checked against the top-stop column set. Every
		// entry of idata.getTopStops() is printed, because there is no isExportableToPDF filter
		// here.
		boolean bold;
		for (int i = 0; i < idata.getTopStops().size(); i++) {
			IRMDStop stop = idata.getTopStops().get(i);
			bold = stop.isValidada();
			addTableDateCell     (table, stop.getFechaInicioDetencion(),  isColumnIncluded(TYPE_TOPSTOP, 1), bold);
			addTableDateCell     (table, stop.getFechaTerminoDetencion(), isColumnIncluded(TYPE_TOPSTOP, 2), bold);
			addTableTextCell     (table, stop.getDuracionHorometro(), 	  isColumnIncluded(TYPE_TOPSTOP, 3), bold);
			addTableTextCell     (table, rdata.getSsName(stop.getCodigoEquipo()), 
																		  isColumnIncluded(TYPE_TOPSTOP, 4), bold);
			addTableTextCell     (table, stop.getDestinoFinal(), 		 	 isColumnIncluded(TYPE_TOPSTOP, 5), bold);
			addTableTextCell     (table, stop.getCostoDetencion().toString(), isColumnIncluded(TYPE_TOPSTOP, 6), bold);
			String tipo = "";
			if (stop.getTipoDetencion() != null) {
				tipo = stop.getTipoDetencion();
			}
			String tipoDesc = RMDCatalogues.getTypeDesc(tipo);
			if (tipoDesc == null) {
				tipoDesc = "";
			}
			String comentario = stop.getComentario();
			if (comentario.equals(Keys.SIN_COMENTARIO)) {
				comentario = "";
			}
			addTableTextCell     (table, tipoDesc, 						 	 isColumnIncluded(TYPE_TOPSTOP, 7), bold);
			addTableTextCell     (table, RMDCatalogues.getCodigo(
					Keys.Sintoma, stop.getCodigoEquipo(), stop.getSintomaFalla(), tipo), 	
																		 	 isColumnIncluded(TYPE_TOPSTOP, 8), bold);
			addTableTextCell     (table, RMDCatalogues.getCodigo(
					Keys.Modo, stop.getCodigoEquipo(), stop.getModoFalla(), tipo),         
					  													     isColumnIncluded(TYPE_TOPSTOP, 9), bold);
			addTableTextCell     (table, RMDCatalogues.getCodigo(
					Keys.Causa, stop.getCodigoEquipo(), stop.getCausaFalla(), tipo), 	    
					  													     isColumnIncluded(TYPE_TOPSTOP, 10), bold);
			addTableTextCell     (table, stop.getOrden(), 				 	 isColumnIncluded(TYPE_TOPSTOP, 11), bold);
			addTableTextCell     (table, stop.getAviso(), 				 	 isColumnIncluded(TYPE_TOPSTOP, 12), bold);
			addTableTextCell     (table, booleanToString(stop.getEnviarAviso()), 
				  										     isColumnIncluded(TYPE_TOPSTOP, 13), bold);
			addTableTextCell     (table, stop.getUsuarioUltimaMod(), isColumnIncluded(TYPE_TOPSTOP, 14), bold);	
			addTableDateCell     (table, stop.getFechaUltimaMod(), 	 isColumnIncluded(TYPE_TOPSTOP, 15), bold);
			addTableTextCell     (table, booleanToString(stop.getDetieneSistema()), 
				  														 isColumnIncluded(TYPE_TOPSTOP, 16), bold);
			addTableTextCell     (table, comentario, 			 	 		 isColumnIncluded(TYPE_TOPSTOP, 17), bold);
		}
	}
	
	/**
	 * Create Performance Table
	 * @param table
	 */
	@SuppressWarnings("deprecation")
	private void printTablePerformances(PdfPTable table) {
		// Adds one row per exportable performance loss, with validated entries in bold. Cells
		// follow indexes 1 to 11 of the performance column set, in order.
		boolean bold;
		for (IRMDPerformance performance: idata.getFperformances()) {
			if (!performance.isExportableToPDF()){
				continue;
			}
	        bold = performance.isValidada();
	        String comentario = performance.getComentario();
			if (comentario.equals(Keys.SIN_COMENTARIO)){
				comentario = "";
			}
			addTableDateCell	 (table, performance.getFechaInicio(), 	 	isColumnIncluded(TYPE_PERF, 1), bold);
			addTableDateCell	 (table, performance.getFechaTermino(), 	isColumnIncluded(TYPE_PERF, 2), bold);
			addTableTextCell	 (table, performance.getDuracionHorometro(), 
	        				                                                isColumnIncluded(TYPE_PERF, 3), bold);
			String nameValue = rdata.getSsName(performance.getCodigoEquipo());
			addTableTextCell	 (table, nameValue, 	isColumnIncluded(TYPE_PERF, 4), bold);
			// Mode and cause are looked up with the fixed type TupleType.PPR, not with a
			// per-record type.
			String modeValue = RMDCatalogues.getCodigo(Keys.Modo, performance.getCodigoEquipo(), 
					performance.getModo(), TupleType.PPR.name());
			addTableTextCell	 (table, modeValue, 
				                                                            isColumnIncluded(TYPE_PERF, 5), bold);
			String causeValue = RMDCatalogues.getCodigo(Keys.Causa, performance.getCodigoEquipo(), 
					performance.getCausa(), TupleType.PPR.name());
			addTableTextCell	 (table, causeValue, 
				                                                            isColumnIncluded(TYPE_PERF, 6), bold);
			// The performance value is formatted with RmesNumberFormat argument 0, and the impact
			// below with argument 4.
			String perfValue = RmesNumberFormat.format(0, performance.getRendimiento());
			addTableTextCell	 (table, perfValue, 
										                                    isColumnIncluded(TYPE_PERF, 7), bold);
			// A missing impact prints as "-", while other missing values in these tables print as
			// empty cells.
			String impacto = "-";
			if (performance.getImpacto() != null) {
				impacto = RmesNumberFormat.format(4, performance.getImpacto().doubleValue());
			}
			
			addTableTextCell	 (table, impacto,	
				  	                                                        isColumnIncluded(TYPE_PERF, 8), bold);
			addTableTextCell	 (table, comentario, 
																			isColumnIncluded(TYPE_PERF, 9), bold);
			addTableTextCell	 (table, performance.getUsuarioUltimaMod(), 
																			isColumnIncluded(TYPE_PERF, 10), bold);
			addTableDateCell	 (table, performance.getFechaUltimaMod(), 
																 isColumnIncluded(TYPE_PERF, 11), bold);
		}
	}	
	
	/**
	 * Counterpart of printTablePerformances for idata.getTopPerformances(), using the
	 * top-performance column set. Like the top stops, it prints every entry without the exportable
	 * filter.
	 */
	@SuppressWarnings("deprecation")
	private void printTableTopPerformances(PdfPTable table) {
		boolean bold;
		for (IRMDPerformance performance: idata.getTopPerformances()) {
	        bold = performance.isValidada();
	        String comentario = performance.getComentario();
			if (comentario.equals(Keys.SIN_COMENTARIO)){
				comentario = "";
			}
			addTableDateCell	 (table, performance.getFechaInicio(), 	 	isColumnIncluded(TYPE_TOPPERF, 1), bold);
			addTableDateCell	 (table, performance.getFechaTermino(), 	isColumnIncluded(TYPE_TOPPERF, 2), bold);
			addTableTextCell	 (table, performance.getDuracionHorometro(), 
	        				                                                isColumnIncluded(TYPE_TOPPERF, 3), bold);
			String nameValue = rdata.getSsName(performance.getCodigoEquipo());
			addTableTextCell	 (table, nameValue, 	isColumnIncluded(TYPE_TOPPERF, 4), bold);
			String modeValue = RMDCatalogues.getCodigo(Keys.Modo, performance.getCodigoEquipo(), 
					performance.getModo(), TupleType.PPR.name());
			addTableTextCell	 (table, modeValue, 
				                                                            isColumnIncluded(TYPE_TOPPERF, 5), bold);
			String causeValue = RMDCatalogues.getCodigo(Keys.Causa, performance.getCodigoEquipo(), 
					performance.getCausa(), TupleType.PPR.name());
			addTableTextCell	 (table, causeValue, 
				                                                            isColumnIncluded(TYPE_TOPPERF, 6), bold);
			String perfValue = RmesNumberFormat.format(0, performance.getRendimiento());
			addTableTextCell	 (table, perfValue, 
										                                    isColumnIncluded(TYPE_TOPPERF, 7), bold);
			String impacto = "-";
			if (performance.getImpacto() != null) {
				impacto = RmesNumberFormat.format(4, performance.getImpacto().doubleValue());
			}
			
			addTableTextCell	 (table, impacto,	
				  	                                                        isColumnIncluded(TYPE_TOPPERF, 8), bold);
			addTableTextCell	 (table, comentario, 
																			isColumnIncluded(TYPE_TOPPERF, 9), bold);
			addTableTextCell	 (table, performance.getUsuarioUltimaMod(), 
																			isColumnIncluded(TYPE_TOPPERF, 10), bold);
			addTableDateCell	 (table, performance.getFechaUltimaMod(), 
																 isColumnIncluded(TYPE_TOPPERF, 11), bold);
		}
	}		
	
	/**
	 * Create Novelty Table
	 * @param table
	 */
	@SuppressWarnings("deprecation")
	private void printTableNoveltys(PdfPTable table) {
		// Adds one row per exportable novelty, covering indexes 1 to 13 of the novelty column set.
		// The catalogue columns come in the order mode, cause, symptom, which differs from the
		// stop table's symptom, mode, cause.
		boolean bold;
		for (IRMDNovelty novelty: idata.getFnoveltys()) {
			if (!novelty.isExportableToPDF()){
				continue;
			}
	        bold = novelty.isValidada();
			addTableDateCell     (table, novelty.getFechaInicio(), 	 	   isColumnIncluded(TYPE_NOVEL, 1), bold);
			String codigoEquipo = rdata.getSsName(novelty.getCodigoEquipo());
			addTableTextCell     (table, codigoEquipo, 			      isColumnIncluded(TYPE_NOVEL, 2), bold);
			// A null type becomes an empty string before the catalogue lookups, as for stops.
			String tipo = "";
			if (novelty.getTipo() != null) {
				tipo = novelty.getTipo();
			}
			String comentario = novelty.getComentario();
			if (comentario.equals(Keys.SIN_COMENTARIO)){
				comentario = "";
			}
			String tipoDesc = RMDCatalogues.getTypeDesc(tipo);
			if (tipoDesc == null) {
				tipoDesc = "";
			}			
			addTableTextCell	 (table, tipoDesc,  		              	   isColumnIncluded(TYPE_NOVEL, 3), bold);
			addTableTextCell     (table, RMDCatalogues.getCodigo(
					Keys.Modo, novelty.getCodigoEquipo(), novelty.getModo(), tipo),
					                                                           isColumnIncluded(TYPE_NOVEL, 4), bold);
			addTableTextCell	 (table, RMDCatalogues.getCodigo(
					Keys.Causa, novelty.getCodigoEquipo(), novelty.getCausa(), tipo), 			      
					                                                           isColumnIncluded(TYPE_NOVEL, 5), bold);
			addTableTextCell	 (table, RMDCatalogues.getCodigo(
					Keys.Sintoma, novelty.getCodigoEquipo(), novelty.getSintoma(), tipo), 			  
					                                                           isColumnIncluded(TYPE_NOVEL, 6), bold);
			addTableTextCell	 (table, booleanToString(novelty.getEnviarAviso()),             
					                                                           isColumnIncluded(TYPE_NOVEL, 7), bold);
			addTableTextCell	 (table, novelty.getAviso(), 		 	 	  isColumnIncluded(TYPE_NOVEL, 8), bold);
			addTableTextCell	 (table, novelty.getOrden(),	    	 	 isColumnIncluded(TYPE_NOVEL, 9), bold);
			// The cost is printed through its own toString().
			addTableTextCell	 (table, novelty.getCosto().toString(),  isColumnIncluded(TYPE_NOVEL, 10), bold);
			addTableTextCell	 (table, novelty.getUsuarioUltimaMod(),  isColumnIncluded(TYPE_NOVEL, 11), bold);
			addTableDateCell	 (table, novelty.getFechaUltimaMod(), 	 isColumnIncluded(TYPE_NOVEL, 12), bold);
			addTableTextCell     (table, comentario, 				  	   isColumnIncluded(TYPE_NOVEL, 13), bold);
		}
	}
	
	/**
	 * Same as printTableNoveltys but for the top list and the top-novelty column set. Unlike the
	 * other two top tables, it keeps the exportable filter.
	 */
	@SuppressWarnings("deprecation")
	private void printTableTopNoveltys(PdfPTable table) {
		boolean bold;
		for (IRMDNovelty novelty: idata.getTopNoveltys()) {
			if (!novelty.isExportableToPDF()){
				continue;
			}
	        bold = novelty.isValidada();
			addTableDateCell    (table, novelty.getFechaInicio(), 	 	    isColumnIncluded(TYPE_TOPNOVEL, 1), bold);
			String codigoEquipo = rdata.getSsName(novelty.getCodigoEquipo());
			addTableTextCell     (table, codigoEquipo, 			  	        isColumnIncluded(TYPE_TOPNOVEL, 2), bold);
			String tipo = "";
			if (novelty.getTipo() != null) {
				tipo = novelty.getTipo();
			}
			String tipoDesc = RMDCatalogues.getTypeDesc(tipo);
			if (tipoDesc == null) {
				tipoDesc = "";
			}
			String comentario = novelty.getComentario();
			if (comentario.equals(Keys.SIN_COMENTARIO)){
				comentario = "";
			}
			addTableTextCell	 (table, tipoDesc,  		              	   isColumnIncluded(TYPE_TOPNOVEL, 3), bold);
			addTableTextCell     (table, RMDCatalogues.getCodigo(
					Keys.Modo, novelty.getCodigoEquipo(), novelty.getModo(), tipo),
					                                                           isColumnIncluded(TYPE_TOPNOVEL, 4), bold);
			addTableTextCell	 (table, RMDCatalogues.getCodigo(
					Keys.Causa, novelty.getCodigoEquipo(), novelty.getCausa(), tipo), 			      
					                                                           isColumnIncluded(TYPE_TOPNOVEL, 5), bold);
			addTableTextCell	 (table, RMDCatalogues.getCodigo(
					Keys.Sintoma, novelty.getCodigoEquipo(), novelty.getSintoma(), tipo), 			  
					                                                           isColumnIncluded(TYPE_TOPNOVEL, 6), bold);
			addTableTextCell	 (table, booleanToString(novelty.getEnviarAviso()),             
					                                                           isColumnIncluded(TYPE_TOPNOVEL, 7), bold);
			addTableTextCell	 (table, novelty.getAviso(), 		 	 	  isColumnIncluded(TYPE_TOPNOVEL, 8), bold);
			addTableTextCell	 (table, novelty.getOrden(),	    	 	 isColumnIncluded(TYPE_TOPNOVEL, 9), bold);
			addTableTextCell	 (table, novelty.getCosto().toString(),  isColumnIncluded(TYPE_TOPNOVEL, 10), bold);
			addTableTextCell	 (table, novelty.getUsuarioUltimaMod(),  isColumnIncluded(TYPE_TOPNOVEL, 11), bold);
			addTableDateCell	 (table, novelty.getFechaUltimaMod(), 	 isColumnIncluded(TYPE_TOPNOVEL, 12), bold);
			addTableTextCell     (table, comentario,                 	   isColumnIncluded(TYPE_TOPNOVEL, 13), bold);	
		}
	}	
	
	/**
	 * Create Production Variables Table
	 * @param table
	 */
	@SuppressWarnings("deprecation")
	private void printTableProductionVars(PdfPTable table) {
		// Adds one row of three cells per exportable production variable. The used flag is always
		// true because this table has fixed columns, and rows are never bold. The value goes
		// through Double.toString, so a production of 1250 prints as "1250.0".
		boolean bold;
		for (RMDProduction prod: idata.getFproduction()) {
			if (!prod.isExportable()){
				continue;
			}
	        bold = false;
			addTableTextLowCell     (table, prod.getNombre(), true, bold);
			addTableTextLowCell	 	(table, Double.toString(prod.getProduccion()), true, bold);
			addTableTextLowCell	 	(table, prod.getTipo(), true, bold);
		}
	}
	/**
	 * Create Security Table: the text and a red or green light
	 * @param table
	 */
	private void printTableSecurity(
			PdfPTable table, String text, com.itextpdf.text.Font ton) {
		// Adds one row: the text cell, then a traffic-light image. Any exception while loading or
		// placing the image, such as a missing resource, is logged and swallowed, so the row may
		// end up with only its text cell.
		try {
			Paragraph paragraph;
			// Border 0 on the default cell applies to both cells added after it.
			table.getDefaultCell().setBorder(0);
			paragraph = new Paragraph(text, ton);
			table.addCell(paragraph);			
			
			BufferedImage bs;
			// The light is green when the text equals the Keys.Sin_Novedades value or is empty,
			// and red for any other text.
			if (text.equals(Keys.Sin_Novedades) || text.equals("")){
				bs = ImageIO.read(this.getClass().getResource(semaforoGreen));
			}
			else{
				bs = ImageIO.read(this.getClass().getResource(semaforoRed));
			}
			Image img = PdfExporterUtils.createPdfImage(bs, semaforoDimesion);
			// The offsets shift the image 15 points horizontally and 33 points vertically, both
			// negative, from where the chunk would sit.
			Chunk chunk = new Chunk(img, -15f,-33);
			Paragraph paraimg = new Paragraph(chunk);
			table.getDefaultCell().setBorder(0);
			// This is set after the text cell was added, so only the image cell gets the 33-point
			// minimum height (30 plus 3).
			table.getDefaultCell().setMinimumHeight(semaforoHeight+3);
			table.addCell(paraimg);
		}
		catch(Exception ex){
			LOG.error(ex);
		}
	}
	
	
	/**
	 * Maps a table kind and a field index to the configuration check for that table's column set,
	 * turning the index into a key with the record class's getKeyFromIndex. Any other kind throws
	 * a RuntimeException, so a new table kind needs its own case here.
	 */
	private boolean isColumnIncluded(int type, int index) {			
		switch (type) {
		case TYPE_STOP       : return rconf.isColumnsStopIncluded(RMDStop.getKeyFromIndex(index));			
		case TYPE_PERF       : return rconf.isColumnsPerformanceIncluded(RMDPerformance.getKeyFromIndex(index));			
		case TYPE_NOVEL      : return rconf.isColumnsNoveltyIncluded(RMDNovelty.getKeyFromIndex(index));
		case TYPE_TOPSTOP       : return rconf.isColumnsTopStopIncluded(RMDStop.getKeyFromIndex(index));			
		case TYPE_TOPPERF       : return rconf.isColumnsTopPerformanceIncluded(RMDPerformance.getKeyFromIndex(index));			
		case TYPE_TOPNOVEL      : return rconf.isColumnsTopNoveltyIncluded(RMDNovelty.getKeyFromIndex(index));
		default              : throw new RuntimeException("Tipo no soportado: " + type);			
		}
	}	
	
	/**
	 * Adds a centered date cell only when the column is included. A null date still adds an empty
	 * cell, so the row keeps its column count. Dates show as day/month/year with a 24-hour time to
	 * the second, and each call builds its own formatter.
	 */
	private void addTableDateCell(PdfPTable table, Date date, boolean used, boolean bold) {
		if (!used) {
			return;
		}
		int type = bold ? Font.BOLD : Font.NORMAL;
		Font font = TABLE_BODY_FONT;
		// The font is derived from TABLE_BODY_FONT (Helvetica 5 point, black) with only the style
		// switched to bold or normal.
		font = FontFactory.getFont(font.getFamilyname(), font.getSize(), type, font.getColor());
		Phrase p1;
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		if (date != null) {
			p1 = new Phrase(format.format(date), font);
		}else {
			p1 = new Phrase("", font);
		}
		PdfPCell c1 = new PdfPCell(p1);
		c1.setMinimumHeight(cellMinHeight);
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(c1);			
	}	
	

	/**
	 * Header for the full stop table. It skips index 0 and excluded columns, so the number of
	 * header cells equals the length of getWidthsStops, which walks the same indexes with the same
	 * check.
	 */
	private void addTableHeaderStop(PdfPTable table,  Font font) {
		for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if (i == 0) {
				continue;
			}
			if (!rconf.isColumnsStopIncluded(RMDStop.getKeyFromIndex(i))) {
				continue;
			}
			String columnName = StopModeManager.getLabelFromIndex(i);
			// the equipment column shows its name
			if (i == RMDStop.INDEX_CODIGO_EQUIPO) {
				columnName = Keys.nombreEquipoStr;
			}
			PdfPCell c1 = new PdfPCell(new Phrase(columnName,font));
			c1.setBackgroundColor(tableHeaderColor);
			c1.setBorderColor(tableBorderColor);
			c1.setHorizontalAlignment (Element.ALIGN_CENTER);
			c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(c1);	
		}
	}
	
	/**
	 * Same header for the top-stop column set. The label is looked up before the inclusion check,
	 * so labels of excluded columns are fetched and then dropped.
	 */
	private void addTableHeaderTopStop(PdfPTable table,  Font font) {
		for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if (i == 0) {
				continue;
			}
			String key = StopModeManager.getLabelFromIndex(i);
			if (i == RMDStop.INDEX_CODIGO_EQUIPO) {
				key = Keys.nombreEquipoStr;
			}			
			if (!rconf.isColumnsTopStopIncluded(RMDStop.getKeyFromIndex(i))) {
				continue;
			}		
			PdfPCell c1 = new PdfPCell(new Phrase(key, font));
			c1.setBackgroundColor(tableHeaderColor);
			c1.setBorderColor(tableBorderColor);
			c1.setHorizontalAlignment (Element.ALIGN_CENTER);
			c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(c1);	
		}
	}		
	
	/**
	 * Walks indexes 1 onward and checks inclusion with the label from PerformanceModeManager,
	 * while getWidthsPerformance checks with RMDPerformance.getKeyFromIndex. The header lines up
	 * with the widths only while both checks agree for every index.
	 */
	private void addTableHeaderPerformance(PdfPTable table,  Font font) {
		for (int i = 1; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
			String keyName = PerformanceModeManager.getLabelFromIndex(i);
			if (!rconf.isColumnsPerformanceIncluded(keyName)) {
				continue;
			}		
			String valueName = keyName;
			// The equipment column's header uses the name label, matching the name values the rows
			// print.
			if (i == RMDPerformance.INDEX_CODIGO_EQUIPO) {
				valueName = Keys.nombreEquipoStr;
			}
			PdfPCell c1 = new PdfPCell(new Phrase(valueName, font));
			c1.setBackgroundColor(tableHeaderColor);
			c1.setBorderColor(tableBorderColor);
			c1.setHorizontalAlignment (Element.ALIGN_CENTER);
			c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(c1);	
		}
	}
	
	/**
	 * Same header for the top-performance column set, again checked by label.
	 */
	private void addTableHeaderTopPerformance(PdfPTable table,  Font font) {
		for (int i = 1; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
			String keyName = PerformanceModeManager.getLabelFromIndex(i);
			if (!rconf.isColumnsTopPerformanceIncluded(keyName)) {
				continue;
			}		
			String valueName = keyName;
			if (i == RMDPerformance.INDEX_CODIGO_EQUIPO) {
				valueName = Keys.nombreEquipoStr;
			}			
			PdfPCell c1 = new PdfPCell(new Phrase(valueName, font));
			c1.setBackgroundColor(tableHeaderColor);
			c1.setBorderColor(tableBorderColor);
			c1.setHorizontalAlignment (Element.ALIGN_CENTER);
			c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(c1);	
		}
	}	
	
	/**
	 * Novelty header, checked by the label from NoveltyModeManager, while getWidthsNoveltys checks
	 * by RMDNovelty.getKeyFromIndex.
	 */
	private void addTableHeaderNovelty(PdfPTable table,  Font font) {
		for (int i = 1; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
			
			String keyName = NoveltyModeManager.getLabelFromIndex(i);
			if (!rconf.isColumnsNoveltyIncluded(keyName)) {
				continue;
			}	
			
			String valueName = keyName;
			if (i == RMDNovelty.INDEX_CODIGO_EQUIPO) {
				valueName = Keys.nombreEquipoStr;
			}
			
			PdfPCell c1 = new PdfPCell(new Phrase(valueName, font));
			c1.setBackgroundColor(tableHeaderColor);
			c1.setBorderColor(tableBorderColor);
			c1.setHorizontalAlignment (Element.ALIGN_CENTER);
			c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(c1);	
		}
	}	
	
	/**
	 * Same header for the top-novelty column set.
	 */
	private void addTableHeaderTopNovelty(PdfPTable table,  Font font) {
		for (int i = 1; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
			String keyName = NoveltyModeManager.getLabelFromIndex(i);
			if (!rconf.isColumnsTopNoveltyIncluded(keyName)) {
				continue;
			}			
			String valueName = keyName;
			if (i == RMDNovelty.INDEX_CODIGO_EQUIPO) {
				valueName = Keys.nombreEquipoStr;
			}			
			PdfPCell c1 = new PdfPCell(new Phrase(valueName, font));
			c1.setBackgroundColor(tableHeaderColor);
			c1.setBorderColor(tableBorderColor);
			c1.setHorizontalAlignment (Element.ALIGN_CENTER);
			c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			table.addCell(c1);	
		}
	}		
	
	/**
	 * Fixed three-cell header for the production-variable table, using translated labels and the
	 * shared header colors; export() marks it as the repeated header row afterwards.
	 */
	private void addTableHeaderProductionVars(PdfPTable table,  Font font) {

		String tagHeader = Utilities.getString("Variable");
		String valueHeader = Utilities.getString("Valor");
		String typeHeader = Utilities.getString("Tipo");
		PdfPCell c1 = new PdfPCell(new Phrase(tagHeader, font));
		PdfPCell c2 = new PdfPCell(new Phrase(valueHeader, font));
		PdfPCell c3 = new PdfPCell(new Phrase(typeHeader, font));
		c1.setBackgroundColor(tableHeaderColor);
		c1.setBorderColor(tableBorderColor);
		c1.setHorizontalAlignment (Element.ALIGN_CENTER);
		c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		
		c2.setBackgroundColor(tableHeaderColor);
		c2.setBorderColor(tableBorderColor);
		c2.setHorizontalAlignment (Element.ALIGN_CENTER);
		c2.setVerticalAlignment(Element.ALIGN_MIDDLE);
		
		c3.setBackgroundColor(tableHeaderColor);
		c3.setBorderColor(tableBorderColor);
		c3.setHorizontalAlignment (Element.ALIGN_CENTER);
		c3.setVerticalAlignment(Element.ALIGN_MIDDLE);
		
		table.addCell(c1);
		table.addCell(c2);
		table.addCell(c3);
	}		
	
	/**
	 * Adds a centered text cell only when the column is included. Null and the "not configured"
	 * marker both print as an empty cell, so the row still has one cell per included column.
	 */
	private void addTableTextCell(PdfPTable table, String text, boolean used,  boolean bold) {
		if (!used) {
			return;
		}
		int type = bold ? Font.BOLD : Font.NORMAL;
		Font font = TABLE_BODY_FONT;
		font = FontFactory.getFont(font.getFamilyname(), font.getSize(), type, font.getColor());		
		Phrase p1;
		if (text == null) {
			p1 = new Phrase("", font);
		}else if (text.equals(Keys.NO_CONFIGURADO)){
			p1 = new Phrase("", font);
		}else {
			p1 = new Phrase(text, font);
		}
		PdfPCell c1 = new PdfPCell(p1);
		c1.setMinimumHeight(cellMinHeight);
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(c1);			
	}	
	
	/**
	 * Same as addTableTextCell but with the 10-point minimum height used by the production table.
	 */
	private void addTableTextLowCell(PdfPTable table, String text, boolean used, boolean bold) {
		if (!used) {
			return;
		}
		int type = bold ? Font.BOLD : Font.NORMAL;
		Font font = TABLE_BODY_FONT;
		font = FontFactory.getFont(font.getFamilyname(), font.getSize(), type, font.getColor());		
		Phrase p1;
		if (text == null) {
			p1 = new Phrase("", font);
		}else if (text.equals(Keys.NO_CONFIGURADO)){
			p1 = new Phrase("", font);
		}else {
			p1 = new Phrase(text, font);
		}
		PdfPCell c1 = new PdfPCell(p1);
		c1.setMinimumHeight(cellMinLowHeight);
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.addCell(c1);			
	}		
	
	/**
	 * Counts the included stop columns, then fills an array of that size with their relative
	 * widths in index order. For example, with only indexes 1, 2 and 15 included the result is {1,
	 * 1, 1.2}. Index 0 is skipped in both passes.
	 */
	private float[] getWidthsStops() {
		int total = 0;
		for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if (i == 0) {
				continue;
			}			
			if(rconf.isColumnsStopIncluded(RMDStop.getKeyFromIndex(i))) {
				total++;
			}
		}		
		
		// Both passes use the same check, so added ends exactly at total.
		float[] usedWidths = new float[total];
		int added = 0;
		for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if (i == 0) {
				continue;
			}			
			if(rconf.isColumnsStopIncluded(RMDStop.getKeyFromIndex(i))) {
				usedWidths[added] = widthStops[i];
				added++;
			}
		}
		return usedWidths;
	}
	
	/**
	 * Same two-pass build for the top-stop column set, reusing the full-table widths.
	 */
	private float[] getWidthsTopStops() {
		int total = 0;
		for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if (i == 0) {
				continue;
			}			
			if(rconf.isColumnsTopStopIncluded(RMDStop.getKeyFromIndex(i))) {
				total++;
			}
		}		
		
		float[] usedWidths = new float[total];
		int added = 0;
		for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if (i == 0) {
				continue;
			}			
			if(rconf.isColumnsTopStopIncluded(RMDStop.getKeyFromIndex(i))) {
				usedWidths[added] = widthStops[i];
				added++;
			}
		}
		return usedWidths;
	}	
	
	/**
	 * Collects the included performance widths in index order in a list, then unboxes them into an
	 * array. With indexes 1, 7 and 11 included it returns {1, 1, 1.2}.
	 */
	private float[] getWidthsPerformance() {
		List<Float> floats = new ArrayList<Float>();
		for (int i = 1; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if(rconf.isColumnsPerformanceIncluded(RMDPerformance.getKeyFromIndex(i))) {
				floats.add(widthPerformance[i]);
			}
		}
		float[] ws = new float[floats.size()];
		for (int i = 0; i < floats.size(); i++) {
			ws[i] = floats.get(i);
		}
		return ws;
	}
	
	/**
	 * Same build for the top-performance column set.
	 */
	private float[] getWidthsTopPerformance() {
		List<Float> floats = new ArrayList<Float>();
		for (int i = 1; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if(rconf.isColumnsTopPerformanceIncluded(RMDPerformance.getKeyFromIndex(i))) {
				floats.add(widthPerformance[i]);
			}
		}
		float[] ws = new float[floats.size()];
		for (int i = 0; i < floats.size(); i++) {
			ws[i] = floats.get(i);
		}
		return ws;
	}	
	/**
	 * Novelty widths in index order; index 12, the last-modification date, contributes 1.2 and
	 * every other index contributes 1.
	 */
	private float[] getWidthsNoveltys() {
		List<Float> floats = new ArrayList<Float>();
		for (int i = 1; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if(rconf.isColumnsNoveltyIncluded(RMDNovelty.getKeyFromIndex(i))) {
				floats.add(widthNovelty[i]);
			}
		}
		float[] ws = new float[floats.size()];
		for (int i = 0; i < floats.size(); i++) {
			ws[i] = floats.get(i);
		}
		return ws;
	}
	
	/**
	 * Same build for the top-novelty column set.
	 */
	private float[] getWidthsTopNoveltys() {
		List<Float> floats = new ArrayList<Float>();
		for (int i = 1; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
			if(rconf.isColumnsTopNoveltyIncluded(RMDNovelty.getKeyFromIndex(i))) {
				floats.add(widthNovelty[i]);
			}
		}
		float[] ws = new float[floats.size()];
		for (int i = 0; i < floats.size(); i++) {
			ws[i] = floats.get(i);
		}
		return ws;
	}	
	
	/**
	 * Returns the translated yes or no word used in boolean cells.
	 */
	private String booleanToString(boolean bool) {
		if (bool) {
			return Keys.get("SI");
		}
		return Keys.get("NO");
	}

}
