/*
 * Builds a consolidated shift report as a PDF from a list of per-plant reports. The report has a
 * title, safety tables with a green or red light per plant, production variables beside production
 * notes, top-3 tables of stops, performance losses and novelties, and annex tables of records.
 * export drives the whole flow in a fixed order, calling table helpers that append header or body
 * cells to an iText PdfPTable it passes in. Column visibility comes from the shared report
 * configuration, which the width builders, header builders and row printers all consult by field
 * position. Because iText places cells left to right, a row lines up with its header only when
 * these three agree. Performance and novelty parts appear only when their properties managers
 * report them as enabled.
 */
package cl.cgs.rmesdata.load.pdf;

import cl.cgs.rmes.common.Subsystem;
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
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.RMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.historic.RMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.report.RMDReportProduction;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.data.stops.historic.RMDHistoricStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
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
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Holds one export job: the target file, configuration and reports are fixed at construction, and
 * each call to export opens the file with FileOutputStream, which truncates it, and rewrites the
 * whole document.
 */
public class RMDInformeConsolidadoExporter {

    /**
     * Logger for failures that are recorded rather than thrown: errors while filling a safety
     * table and errors while closing the output stream.
     */
    private static final PluginLogger LOG =
            PluginServices.getLogger(RMDInformeConsolidadoExporter.class);

    /**
     * Reports in the order every section lists its plants; the first one also supplies the
     * subtitle of the title block.
     */
    private final List<RMDReport> reports;
    private final File file;
    /**
     * Configuration consulted for page size and orientation, which columns of each record kind are
     * included, which tuple types are included and which durations are allowed.
     */
    private final RMDReportConfiguration rconf;
    private HashMap<String, Subsystem> mapSs;
    //Indices -- subsystema
    private final int TYPE_SG = 0;
    /**
     * Selectors passed to printTableSecurity. Being final with constant initializers makes them
     * constant variables, which the case labels of the switch there require; dropping final would
     * stop that switch from compiling.
     */
    private final int TYPE_SV = 1;
    private final int TYPE_SI = 2;

    //Indices -- TIPO para TABLA DE ANEXOS
    private final int TYPE_STOP = 0;
    /**
     * Table kinds passed to isColumnIncluded. Each annex kind and its top-3 counterpart resolve to
     * the same configuration check, so both tables of one record kind show the same columns.
     */
    private final int TYPE_PERF = 1;
    private final int TYPE_NOVEL = 2;
    // Indices para TABLAS de TOP3
    private final int TYPE_TOPSTOP = 3;
    /**
     * Kept distinct from the annex values 0 to 2 because isColumnIncluded lists all six as case
     * labels, and duplicate labels in one switch would not compile.
     */
    private final int TYPE_TOPPERF = 4;
    private final int TYPE_TOPNOVEL = 5;
    //size semaforos
    private final float semaforoHeight = 30f;
    /**
     * Traffic-light image size in points, width 15 by height 30, packed into semaforoDimesion for
     * createPdfImage.
     */
    private final float semaforoWidth = 15f;

    //Tama\u00f1o de celdas
    private final int cellMinHeight = 15;
    /**
     * Minimum cell heights: 15 for record rows, 10 for the compact production-variable rows
     * written by addTableTextLowCell.
     */
    private final int cellMinLowHeight = 10;
    //anchos relativos de las columnas de los anexos.
    private float[] widthStops = new float[RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE];
    /**
     * Relative column widths indexed by field position, filled in the constructor. The getWidths
     * methods copy out only the entries of included columns, and they never read index 0.
     */
    private float[] widthPerformance = new float[RMDHistoricPerformance.NUMBER_OF_FIELDS_VISIBLE];
    private float[] widthNovelty = new float[RMDHistoricNovelty.NUMBER_OF_FIELDS_VISIBLE];
    /**
     * Header background and header border use one color, so header cells show no border line
     * distinct from their fill.
     */
    private final BaseColor tableHeaderColor = PdfExporterUtils.COLOR_TABLE_HEADER_BG_ESCONDIDA;
    private final BaseColor tableBorderColor = PdfExporterUtils.COLOR_TABLE_HEADER_BG_ESCONDIDA;
    /**
     * Base body font; the cell helpers reuse its family, 5pt size and color and switch only
     * between normal and bold.
     */
    private final Font TABLE_BODY_FONT =
            FontFactory.getFont("Helvetica", 5, Font.NORMAL, BaseColor.BLACK);
    private final Font TABLE_HEADER_FONT =
            FontFactory.getFont("Helvetica", 6, Font.BOLD, BaseColor.WHITE);

    // Image sizes
    private final float[] semaforoDimesion = new float[]{semaforoWidth, semaforoHeight};
    /**
     * Classpath resources for the lights, loaded through getClass().getResource. They must be
     * packaged at these absolute paths or the image read in printTableSecurity fails and is
     * logged.
     */
    private final String semaforoRed = "/cl/cgs/rmesdata/gui/icons/RedLight.png";
    private final String semaforoGreen = "/cl/cgs/rmesdata/gui/icons/GreenLight.png";

    private List<IRMDHistoricStop> AuxStopList;
    private List<IRMDHistoricPerformance> AuxPerfList;
    private List<IRMDHistoricNovelty> AuxNovelList;

    /**
     * Stores the inputs as given and fills the three relative width arrays used later by the
     * getWidths methods.
     */
    public RMDInformeConsolidadoExporter(File file, RMDReportConfiguration rconf,
                                         List<RMDReport> reports, HashMap<String,Subsystem> mapSs) {

        this.file = file;
        this.rconf = rconf;
        this.reports = reports;
        this.mapSs = mapSs;

        int i;
        // Index 15 is weighted 1.2 and all other positions 1. In the stop row printers position 15
        // holds the last-modification date, so the wider column leaves room for the date and time
        // text.
        for (i = 0; i < RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
            widthStops[i] = (i == 15) ? 1.2f : 1f;
        }
        // These two loops start at 1, leaving index 0 at the array default of 0. The getWidths
        // methods also start at 1, so that slot never reaches a table. Index 11 for performance
        // and 12 for novelty are the last-modification date positions in their printers, weighted
        // 1.2.
        for (i = 1; i < RMDHistoricPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
            widthPerformance[i] = (i == 11) ? 1.2f : 1f;
        }
        for (i = 1; i < RMDHistoricNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
            widthNovelty[i] = (i == 12) ? 1.2f : 1f;
        }
    }
    
	/**
	 * Writes the whole PDF to file. An empty report list returns before the file is opened, so no
	 * file is created or changed. DocumentException and FileNotFoundException are wrapped in
	 * CsvExporterException with a localized message. The output stream is closed in finally on
	 * success and on failure.
	 */
	public void export() throws CsvExporterException {

		if (reports.isEmpty()) {
			return;
		}

		FileOutputStream out = null;
		try {
			// Letter or legal size first, then rotated to landscape when the configuration is not
			// vertical; rotate returns a rectangle with width and height swapped, and that result
			// is reassigned.
			Rectangle pageSize = rconf.isLetter() ? PageSize.LETTER : PageSize.LEGAL;
			pageSize = rconf.isVertical() ? pageSize : pageSize.rotate();

			// All four margins are 20 points. The left margin comes first, then right, top and
			// bottom.
			Document document = new Document(pageSize,
                                             20, // float marginLeft,
                                             20, // float marginRight,
                                             20, // float marginTop,
                                             20); // float marginBottom

			// The stream is opened before the writer is attached. If the path cannot be opened,
			// FileNotFoundException is thrown here and out stays null, so finally has nothing to
			// close.
			out = new FileOutputStream(file);
			PdfWriter.getInstance(document, out);
			// Content can be added only after open; every add below depends on this call coming
			// first.
			document.open();

			// One horizontal rule, 1pt thick, spanning 100 percent of the width and offset 2 below
			// the baseline. It is reused under each chapter heading.
			LineSeparator line = new LineSeparator(1f, 100f, BaseColor.BLACK, Element.ALIGN_CENTER, -2);
			Font defaultFont = FontFactory.getFont("Helvetica");
			// Font for section captions, plant names in the top-3 blocks and the production notes:
			// the Helvetica family at 8pt, normal weight.
			Font tableFont = new Font(defaultFont.getFamily(), 8, Font.NORMAL);

			Font chapterFont = PdfExporterUtils.FONT_CHAPTER;

			//
			// INITIAL TITLE SECTION
			//
			String subtitle = reports.get(0).getTurno();
			
			// The subtitle is the shift of the first report. The early return guarantees reports
			// is not empty here, so get(0) cannot fail.
			PdfExporterTitleInput titleInput = new PdfExporterTitleInput(
					Utilities.getString("Informe_Consolidado_Turno"), subtitle);
			// Title block built from the localized report name and the subtitle, added before any
			// chapter.
			document.add(new PdfExporterTitleElement(titleInput));

			document.add(new Paragraph(Chunk.NEWLINE));

			// //////////////////////////////////////////////////
			Paragraph seg = new Paragraph(Keys.Seguridad, chapterFont);
			// ChapterAutoNumber numbers chapters as they are added to the document: safety, then
			// production, the top-3 section and the annex. setTriggerNewPage(false) keeps this
			// chapter on the page that already holds the title.
			Chapter seguridad = new ChapterAutoNumber(seg);
			seguridad.setTriggerNewPage(false);

			// The chapter carries only its heading. The safety tables that follow are added to the
			// document, not to the chapter, and are placed after the rule.
			document.add(seguridad);
			document.add(line);
			document.add(new Paragraph(Chunk.NEWLINE));

			// ///////SEGURIDAD GENERAL ///////////////////////////
			document.add(new Paragraph(Utilities.getString("Seguridad_General"),tableFont));

			// Three columns per safety table, plant name, safety text and traffic light, in
			// relative widths 75:300:50. The ventilation and fire tables below use the same
			// proportions.
			float[] sgColumnWidths = new float[] { 75f, 300f, 50f };
			PdfPTable sgTable = new PdfPTable(sgColumnWidths);

			// Adds one row per report and picks the text field by TYPE_SG. The same call with
			// TYPE_SV and TYPE_SI fills the next two tables.
			printTableSecurity(sgTable, tableFont, TYPE_SG);
			document.add(sgTable);
			document.add(new Paragraph(Chunk.NEWLINE));
			// ///////SEGURIDAD VENTILACION ///////////////////////////

			document.add(new Paragraph(Utilities.getString("Seguridad_Ventilacion"),tableFont));

			float[] svColumnWidths = new float[] { 75f, 300f, 50f };
			PdfPTable svTable = new PdfPTable(svColumnWidths);

			printTableSecurity(svTable, tableFont, TYPE_SV);
			document.add(svTable);
			document.add(new Paragraph(Chunk.NEWLINE));
			// ///////SEGURIDAD INCENDIOS ///////////////////////////

			document.add(new Paragraph(Utilities.getString("Seguridad_Incendios"), tableFont));

			float[] siColumnWidths = new float[] { 75f, 300f, 50f };
			PdfPTable siTable = new PdfPTable(siColumnWidths);

			printTableSecurity(siTable, tableFont, TYPE_SI);
			document.add(siTable);
			document.add(new Paragraph(Chunk.NEWLINE));
			// ///////////PRODUCCION///////////////////

			Paragraph pro = new Paragraph(Keys.Produccion, chapterFont);
			Chapter produccion = new ChapterAutoNumber(pro);
			produccion.setTriggerNewPage(false);

			// Second auto-numbered chapter, also kept on the current page.
			document.add(produccion);

			document.add(line);
			document.add(new Paragraph(Chunk.NEWLINE));

			// Outer borderless layout table with two equal columns (300:300): the production
			// variables table on the left and the plant notes on the right.
			float[] columnsProduction = new float[] { 300f, 300f };
			PdfPTable tableProduction = new PdfPTable(columnsProduction);

			// Inner table with four columns, plant, variable, value and type, in relative widths
			// 75:75:50:50.
			float[] columnVariables = new float[] { 75f, 75f, 50f, 50f };
			PdfPTable tableProductionVar = new PdfPTable(columnVariables);

			// Header cells go in before any body row; with setHeaderRows(1) that first row repeats
			// at the top of each page the table spans.
			addTableHeaderProductionVars(tableProductionVar, PdfExporterUtils.FONT_TABLE_HEADER);
			tableProductionVar.setHeaderRows(1);
			printTableProductionVars(tableProductionVar);

			tableProductionVar.setHorizontalAlignment(Element.ALIGN_LEFT);
			// Border 0 on the default cell applies to cells later added from a table or a phrase,
			// which take the default cell's settings, so neither half of the layout shows a frame.
			tableProduction.getDefaultCell().setBorder(0);
			tableProduction.addCell(tableProductionVar);

			tableProduction.getDefaultCell().setBorder(0);

			// The notes start with a localized caption and get one line per report: the plant name
			// in bold Helvetica 8, a colon, then that report's notes.
			Phrase productionText = new Phrase(Utilities.getString("Notas_de_produccion"), tableFont);
            
			for (RMDReport report : reports) {
				productionText.add(Chunk.NEWLINE);
				Phrase pname = new Phrase(report.getPlanta(),
                        FontFactory.getFont("Helvetica", 8, Font.BOLD));
				productionText.add(pname);
				productionText.add(": ");
				productionText.add(report.getNotasProduccion());
			}
            
			// This phrase fills the right-hand cell and so completes the single row of the outer
			// table.
			tableProduction.addCell(productionText);
			tableProduction.setHorizontalAlignment(Element.ALIGN_LEFT);
			document.add(tableProduction);
			document.add(new Paragraph(Chunk.NEWLINE));

			// ///////////////INICIO SECCIÓN TOP 3
			// DETENCIONES////////////////////////////////////////////////////

			Paragraph top3 = new Paragraph(Keys.Top_3, chapterFont);
			Chapter ch = new ChapterAutoNumber(top3);
			ch.setTriggerNewPage(false);
			document.add(new Paragraph(Chunk.NEWLINE));

			document.add(ch);

			document.add(line);
			document.add(new Paragraph(Chunk.NEWLINE));

			Phrase stopName = new Phrase(Keys.Detenciones, chapterFont);
			// Caption for the stop tables. It is printed even when no report has any top stops.
			document.add(stopName);
			document.add(new Paragraph(Chunk.NEWLINE));

			// Top-3 tables are emitted only for plants with a non-empty list. A plant with no top
			// stops gets neither a caption nor a table.
			PdfPTable topStopTable;
			for (RMDReport report : reports) {

				if (!report.getTop3Stop().isEmpty()) {
					Phrase plantaName = new Phrase(report.getPlanta(), tableFont);
					document.add(plantaName);
					// Widths come from the stop column configuration. The header builder and the
					// row printer add cells for the included columns by position.
					float[] usedtopStopWidth = getWidthsTopStops();
					topStopTable = new PdfPTable(usedtopStopWidth);
					topStopTable.setWidthPercentage(100);

					addTableHeaderTopStop(topStopTable, PdfExporterUtils.FONT_TABLE_HEADER);
					topStopTable.setHeaderRows(1);

					// Body rows come from printTableTopStops, which writes every entry of the list
					// it receives.
					printTableTopStops(topStopTable, report.getTop3Stop());
					document.add(topStopTable);
					document.add(new Paragraph(Chunk.NEWLINE));
				}
			}

			// ==========================TABLA RENDIMIENTO (perdidas por no
			// uso)=======================
			if(PerformancePropertiesManager.hasPerformance()){
				// The whole performance block, caption included, is skipped when
				// PerformancePropertiesManager reports no performance data.
				Phrase perfName = new Phrase(Keys.get("Perdidas_por_Rendimiento"), chapterFont);
				document.add(perfName);
				document.add(new Paragraph(Chunk.NEWLINE));
	
				PdfPTable tableTopPerformance;
				for (RMDReport report : reports) {
	
					if (!report.getTop3Perf().isEmpty()) {
						Phrase pPlantaName = new Phrase(report.getPlanta(), tableFont);
						document.add(pPlantaName);
						float[] usedWidthTopPerf = getWidthsTopPerformance();
						tableTopPerformance = new PdfPTable(usedWidthTopPerf);
						tableTopPerformance.setWidthPercentage(100);
	
						// Header labels use the same included performance columns as the widths
						// from getWidthsTopPerformance.
						addTableHeaderTopPerformance(tableTopPerformance, PdfExporterUtils.FONT_TABLE_HEADER);
						tableTopPerformance.setHeaderRows(1);
	
						printTableTopPerformances(tableTopPerformance, report.getTop3Perf());
						document.add(tableTopPerformance);
						document.add(new Paragraph(Chunk.NEWLINE));
					}
				}
			}
			// ==========================TABLA RENDIMIENTO (perdidas por no uso)=======================
			
			// ==========================TABLA NOVEDADES===============================================
			if (NoveltyPropertiesManager.hasNovelty()) {

				// The novelty block, caption included, appears only when NoveltyPropertiesManager
				// reports novelties. Within it, plants with an empty top-3 list are skipped.
				Phrase NovelName = new Phrase(Keys.get("Novedades"), chapterFont);
				document.add(NovelName);
				document.add(new Paragraph(Chunk.NEWLINE));

				PdfPTable tableTopNovelty;
				for (RMDReport report : reports) {

					if (!report.getTop3Nov().isEmpty()) {
						Phrase nPlantaName = new Phrase(report.getPlanta(), tableFont);
						document.add(nPlantaName);
						float[] userWidthTopNovs = getWidthsTopNoveltys();
						tableTopNovelty = new PdfPTable(userWidthTopNovs);
						tableTopNovelty.setWidthPercentage(100);

						addTableHeaderTopNovelty(tableTopNovelty, PdfExporterUtils.FONT_TABLE_HEADER);
						tableTopNovelty.setHeaderRows(1);

						// printTableTopNoveltys filters entries with toBeIncluded but does not
						// check the export flag.
						printTableTopNoveltys(tableTopNovelty, report.getTop3Nov());
						document.add(tableTopNovelty);
					}
				}
			}
			// ==========================tabla NOVEDADES===============================================
			
			// //////////////FIN SECCIÓN TOP 3
			// DETENCIONES//////////////////////////////////////////////////////
			document.add(new Paragraph(Chunk.NEWLINE));
			// /////////////ANEXO////////////////////
			document.newPage();

			// The annex starts after document.newPage. This chapter keeps the default new-page
			// trigger, unlike the three chapters above.
			Chapter anex = new ChapterAutoNumber(new Paragraph(Keys.Anexo, chapterFont));
			document.add(anex);

			Paragraph detenciones = new Paragraph(Keys.Detenciones, chapterFont);
			document.add(detenciones);

			document.add(line);
			document.add(new Paragraph(Chunk.NEWLINE));

			PdfPTable table;

			// Annex tables are written for every report, even when its list is empty. In that case
			// only the plant name and the header row appear.
			for (RMDReport report : reports) {

				Paragraph planta = new Paragraph(report.getPlanta(), chapterFont);
				document.add(planta);
				document.add(Chunk.NEWLINE);

				Font columnNameFont = new Font(tableFont.getFamily(), 8, Font.BOLD);
				// Annex stop columns come from the same configuration as the top-3 stop columns,
				// so both tables have the same widths.
				float[] usedWidth = getWidthsStops();
				table = new PdfPTable(usedWidth);
				table.setWidthPercentage(100);

				addTableHeaderStop(table, PdfExporterUtils.FONT_TABLE_HEADER);
				table.setHeaderRows(1);

				// printTableStops keeps only stops that pass toBeIncluded and are marked
				// exportable to PDF.
				printTableStops(table, report.getAnexStops());
				document.add(table);
				document.add(Chunk.NEWLINE);
				document.add(new Paragraph(Chunk.NEWLINE));
			}
			
			// ==========================ANEXOS RENDIMIENTO ===============================================
			if (PerformancePropertiesManager.hasPerformance()) {
				// Performance annex, shown only when performance data is enabled. It lists every
				// plant in report order.
				Paragraph rendimiento = new Paragraph(Keys.get("Perdidas_por_Rendimiento"), chapterFont);
				document.add(rendimiento);

				document.add(line);
				document.add(new Paragraph(Chunk.NEWLINE));

				PdfPTable tablePerformance;
				for (RMDReport report : reports) {
					Paragraph planta = new Paragraph(report.getPlanta(), chapterFont);
					document.add(planta);
					document.add(Chunk.NEWLINE);
					float[] usedWidthPerf = getWidthsPerformance();

					tablePerformance = new PdfPTable(usedWidthPerf);

					tablePerformance.setWidthPercentage(100);

					addTableHeaderPerformance(tablePerformance, PdfExporterUtils.FONT_TABLE_HEADER);
					tablePerformance.setHeaderRows(1);

					// printTablePerformances filters by allowed duration and the export flag.
					printTablePerformances(tablePerformance, report.getAnexPerformance());
					document.add(tablePerformance);
					document.add(Chunk.NEWLINE);
					document.add(new Paragraph(Chunk.NEWLINE));
				}
			}
			// ==========================ANEXOS RENDIMIENTO ===========================================
			
			// ==========================ANEXOS NOVEDADES ===============================================
			if(NoveltyPropertiesManager.hasNovelty()) {
				// Novelty annex, shown only when novelties are enabled. Like the other annex
				// sections, it prints a heading and table for every plant.
				Paragraph novedades = new Paragraph(Keys.get("Novedades"), chapterFont);
				document.add(novedades);
				document.add(line);
				document.add(new Paragraph(Chunk.NEWLINE));

				PdfPTable tableNovelty;
				for (RMDReport report : reports) {
					Paragraph planta = new Paragraph(report.getPlanta(), chapterFont);
					document.add(planta);
					document.add(Chunk.NEWLINE);
					float[] userWidthNovs = getWidthsNoveltys();

					tableNovelty = new PdfPTable(userWidthNovs);

					tableNovelty.setWidthPercentage(100);

					addTableHeaderNovelty(tableNovelty, PdfExporterUtils.FONT_TABLE_HEADER);
					tableNovelty.setHeaderRows(1);

					// printTableNoveltys filters by tuple type and the export flag.
					printTableNoveltys(tableNovelty, report.getAnexNovelty());
					document.add(tableNovelty);
					document.add(Chunk.NEWLINE);
					document.add(new Paragraph(Chunk.NEWLINE));
				}
			}
			// ==========================ANEXOS NOVEDADES ===============================================

			document.close();

		} catch (DocumentException e) {
			// Any iText failure is printed to standard error and rethrown as CsvExporterException
			// carrying the Error_al_exportar message and the cause.
			e.printStackTrace();
			throw new CsvExporterException(Keys.get("Error_al_exportar"), e);

		} catch (FileNotFoundException e) {
			// In this try block only the FileOutputStream constructor throws
			// FileNotFoundException, when the path cannot be opened for writing.
			e.printStackTrace();
			throw new CsvExporterException(Keys.get("Archivo_no_encontrado"), e);
		} finally {
			// A failure on close is only logged, so it cannot replace an exception already
			// propagating from the try block.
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
	 * Appends a three-cell row per report: plant, selected safety text and a light image. Any
	 * exception, such as a missing icon resource or an image read failure, is logged and ends the
	 * loop. Rows written before the failure remain, and export still adds the table.
	 */
	private void printTableSecurity(PdfPTable table, Font font, 
            int type) {
    	
    	try {	
    	
				// The default cell, with no border, is used by every addCell call below that
				// passes a paragraph.
				table.getDefaultCell().setBorder(0);
			
				Image img;
				Paragraph paraimg;
		
				for (RMDReport report : reports) {
			
		
					Paragraph planta = new Paragraph(report.getPlanta(), font);
					table.addCell(planta);
		
					String text = "";
		
		
					// type picks the report field. An unknown value leaves text empty, which then
					// shows a green light.
					switch (type) {
					case TYPE_SG:
						text = report.getSeguridadGeneral();
						break;
					case TYPE_SV:
						text = report.getSeguridadVentilacion();
						break;
					case TYPE_SI:
						text = report.getSeguridadIncendios();
						break;
					default:
						break;
					}
		
					Paragraph paragraph = new Paragraph(text, font);
					table.addCell(paragraph);
		
					BufferedImage bs;
					
					// semaforo verde si no hay novedades, rojo en caso contrario
					if(text.equals(Keys.Sin_Novedades) || text.equals("")){
						// Green when the text equals Keys.Sin_Novedades or is empty; any other
						// text, even whitespace only, shows red. The icon is read from the
						// classpath again for every report row.
						bs = ImageIO.read(
				                getClass().getResource(semaforoGreen));
					}
					else {
						bs = ImageIO.read(
				                getClass().getResource(semaforoRed));
					}
					// The image is scaled to the 15 by 30 semaforoDimesion before being wrapped in
					// a chunk.
					img = PdfExporterUtils.createPdfImage(bs, semaforoDimesion);
					// Offsets -15 and -33 shift the image left and down from its place in the
					// paragraph. The 33pt minimum height set below gives the cell room for the
					// 30pt-tall light.
					Chunk chunk = new Chunk(img, -15f, -33f);
					paraimg = new Paragraph(chunk);
					
					// These default-cell settings persist on the table. From the second row on,
					// the plant and text cells added through the default cell are also at least
					// 33pt tall.
					table.getDefaultCell().setBorder(0);
					table.getDefaultCell().setMinimumHeight(33);
					table.addCell(paraimg);
				}	
    	
    	} catch(Exception ex) {
    		
    		LOG.error(ex);
    	}
        
    }

    /**
     * header tabla 'variables de producci\u00f3n'
     */
    private void addTableHeaderProductionVars(PdfPTable table, Font font){
    	
    	// Four localized header labels in column order plant, variable, value, type. The count
    	// must equal the four columns of the table built in export.
    	String tagPlanta = Utilities.getString("Planta");
    	String tagHeader = Utilities.getString("Variable");
    	String valueHeader = Utilities.getString("Valor");
    	String typeHeader = Utilities.getString("Tipo");
    	
    	// Each header cell gets the shared header color, a matching border and centered text
    	// before it is added.
    	PdfPCell c0 = new PdfPCell(new Phrase(tagPlanta, font));
        PdfPCell c1 = new PdfPCell(new Phrase(tagHeader, font));
        PdfPCell c2 = new PdfPCell(new Phrase(valueHeader, font));
        PdfPCell c3 = new PdfPCell(new Phrase(typeHeader, font));
        
        //Estilo Columna Planta
        c0.setBackgroundColor(tableHeaderColor);
        c0.setBorderColor(tableBorderColor);
        c0.setHorizontalAlignment(Element.ALIGN_CENTER);
        c0.setVerticalAlignment(Element.ALIGN_MIDDLE);
        
        //Estilo Columna variable
        c1.setBackgroundColor(tableHeaderColor);
        c1.setBorderColor(tableBorderColor);
        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        
        //Estilo columna valor
        c2.setBackgroundColor(tableHeaderColor);
        c2.setBorderColor(tableBorderColor);
        c2.setHorizontalAlignment(Element.ALIGN_CENTER);
        c2.setVerticalAlignment(Element.ALIGN_MIDDLE);

        //Estilo columna type
        c3.setBackgroundColor(tableHeaderColor);
        c3.setBorderColor(tableBorderColor);
        c3.setHorizontalAlignment(Element.ALIGN_CENTER);
        c3.setVerticalAlignment(Element.ALIGN_MIDDLE);

        //Agregando a la tabla
        table.addCell(c0);
        table.addCell(c1);
        table.addCell(c2);
        table.addCell(c3);
      
    }

    /**
     * Writes one row of four compact cells per production variable, grouped by report in list
     * order and always in normal weight. The plant name repeats on every row of that plant.
     */
    private void printTableProductionVars(PdfPTable table){

        boolean bold = false;

        for (RMDReport report : reports) {

            // A report with no production variables adds no rows.
            for(RMDReportProduction prod : report.getVariablesProduccion() ){

                addTableTextLowCell(table, report.getPlanta(), true, bold);

                addTableTextLowCell(table, prod.getName(), true, bold);

                // A null value prints as "0". Otherwise the value is printed with Double.toString,
                // so 12.5 gives "12.5" and 3 gives "3.0".
                String valueStr = "0";
                if (prod.getValue() != null){
                    valueStr = Double.toString(prod.getValue().doubleValue());
                }

                addTableTextLowCell(table, valueStr, true, bold);
                // A null type or one equal to Keys.NO_CONFIGURADO becomes an empty cell in
                // addTableTextLowCell; the cell is still added, so the row stays four wide.
                addTableTextLowCell(table, prod.getType(), true, bold);
            }
            
        }

        //A\u00f1adiendo celdas vac\u00edas al final
        PdfPCell c0 = new PdfPCell( new Phrase("") );
        // One borderless empty cell added four times fills one blank row across all four columns.
        // With no variables at all, this is the only body row.
        c0.setBorder(0);
        table.addCell(c0);
        table.addCell(c0);
        table.addCell(c0);
        table.addCell(c0);
    }
    
    
    /**
     * Two passes over the stop field positions from 1: the first counts included columns to size
     * the array, the second copies their widths in order. Example: with only positions 1, 2 and 15
     * included, the result is {1, 1, 1.2}, so the date column gets 1.2/3.2 = 37.5 percent of the
     * width.
     */
    private float [] getWidthsTopStops(){
    	
        int total = 0;
        
    	for(int i = 0; i < RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		if(i == 0){
    			continue;
    		}
    		
    		// The key for position i comes from getKeyFromIndex; this must be the same test the
    		// row printers make through isColumnIncluded for that position.
    		if(rconf.isColumnsStopIncluded(RMDHistoricStop.getKeyFromIndex(i))){
    			total++;
    		}
    		
    	}
    	
        float[] usedWidths = new float[total];
        
        int added = 0;
        
        for(int i = 0; i < RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		if(i == 0){
    			continue;
    		}
    		
    		if(rconf.isColumnsStopIncluded(RMDHistoricStop.getKeyFromIndex(i))){
    			// added advances only on included positions, so after the loop it equals total and
    			// every slot is filled.
    			usedWidths[added] = widthStops[i];
    			added++;
    		}
    		
    	}
    	
    	return usedWidths;
    }
    
    /**
     * Same computation as getWidthsTopStops, used for the annex. Both read the same configuration,
     * so annex and top-3 stop tables have the same widths.
     */
    private float [] getWidthsStops(){
    	
    	int total = 0;
        
    	for(int i = 0; i < RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		if(i == 0){
    			continue;
    		}
    		
    		if(rconf.isColumnsStopIncluded(RMDHistoricStop.getKeyFromIndex(i))){
    			total++;
    		}
    		
    	}
    	
        float[] usedWidths = new float[total];
        
        int added = 0;
        
        for(int i = 0; i < RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		if(i == 0){
    			continue;
    		}
    		
    		if(rconf.isColumnsStopIncluded(RMDHistoricStop.getKeyFromIndex(i))){
    			usedWidths[added] = widthStops[i];
    			added++;
    		}
    		
    	}
    	
    	return usedWidths;
    }
    
    /**
     * Collects included widths in a list and unboxes them into an array, so no counting pass is
     * needed. Example: with positions 1, 4 and 11 included, the result is {1, 1, 1.2}.
     */
    private float [] getWidthsTopPerformance(){
    	
    	List<Float> floats = new ArrayList<Float>();
    	
        for (int i = 1; i < RMDHistoricPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
        	
        	if(rconf.isColumnsPerformanceIncluded(RMDHistoricPerformance.getKeyFromIndex(i))){
        		floats.add(widthPerformance[i]);
        	}
            
        }
        
        // The array length equals the number of included columns that PdfPTable will expect per
        // row.
        float [] ws = new float [floats.size()];
        
        for(int i = 0; i < floats.size(); i++){
        	ws[i] = floats.get(i);
        }
        
    	return ws;
    }
    
    /**
     * Same computation as getWidthsTopPerformance, for the performance annex table.
     */
    private float [] getWidthsPerformance(){
    	
    	List<Float> floats = new ArrayList<Float>();
    	
        for (int i = 1; i < RMDHistoricPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
        	
        	if(rconf.isColumnsPerformanceIncluded(RMDHistoricPerformance.getKeyFromIndex(i))){
        		floats.add(widthPerformance[i]);
        	}
            
        }
        
        float [] ws = new float [floats.size()];
        
        for(int i = 0; i < floats.size(); i++){
        	ws[i] = floats.get(i);
        }
        
    	return ws;
    }
    
    /**
     * Example: with positions 1 to 3 and 12 included, the result is {1, 1, 1, 1.2}, the last being
     * the date column.
     */
    private float [] getWidthsTopNoveltys(){
    	
    	List<Float> floats = new ArrayList<Float>();
    	
        for (int i = 1; i < RMDHistoricNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
        	
        	if(rconf.isColumnsNoveltyIncluded(RMDHistoricNovelty.getKeyFromIndex(i))){
        		floats.add(widthNovelty[i]);
        	}
            
        }
        
        float [] ws = new float [floats.size()];
        
        for(int i = 0; i < floats.size(); i++){
        	ws[i] = floats.get(i);
        }
        
    	return ws;
    }
    
    /**
     * Same computation as getWidthsTopNoveltys, for the novelty annex table.
     */
    private float [] getWidthsNoveltys(){
    	
    	List<Float> floats = new ArrayList<Float>();
    	
        for (int i = 1; i < RMDHistoricNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
        	
        	if(rconf.isColumnsNoveltyIncluded(RMDHistoricNovelty.getKeyFromIndex(i))){
        		floats.add(widthNovelty[i]);
        	}
            
        }
        
        float [] ws = new float [floats.size()];
        
        for(int i = 0; i < floats.size(); i++){
        	ws[i] = floats.get(i);
        }
        
    	return ws;
    }
    
    /**
     * header tabla 'Anexo'
     */
    private void addTableHeaderStop(PdfPTable table, Font font) {
    	
    	// Header cells go in field order from position 1. Position 4 uses Keys.nombreEquipoStr
    	// both as its label and as the key passed to isColumnsStopIncluded; every other position
    	// uses getKeyFromIndex. A cell is added only when that key is included.
    	for(int i = 0; i < RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		if(i == 0){
    			continue;
    		}
    		
    		String key;
    		
    		if(i == 4){
    			key = Keys.nombreEquipoStr;
    		}else {
    			key = RMDHistoricStop.getKeyFromIndex(i);
    		}
    		
    		if(rconf.isColumnsStopIncluded(key)){
    			PdfPCell c1 = new PdfPCell(new Phrase(key, font));
    			 c1.setBackgroundColor(tableHeaderColor);
    		        c1.setBorderColor(tableBorderColor);
    		        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
    		        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);

    		        table.addCell(c1);
    		}
    		
    	}
    }

    /**
     * header tabla 'Anexo'
     */
    private void addTableHeaderPerformance(PdfPTable table, Font font) {
    	
    	// Performance headers from position 1. Position 4 is tested with its key from
    	// getKeyFromIndex, and only its label is replaced by Keys.nombreEquipoStr.
    	for(int i = 1; i < RMDHistoricPerformance.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		String keyName =  RMDHistoricPerformance.getKeyFromIndex(i);
    		
    		if(!rconf.isColumnsPerformanceIncluded(keyName)){
    			continue;
    		}
    		
    		String valueName;
    		
    		if(i == 4){
    			valueName = Keys.nombreEquipoStr;
    		}else {
    			valueName = keyName;
    		}
    		
    		
    		PdfPCell c1 = new PdfPCell(new Phrase(valueName, font));
    		c1.setBackgroundColor(tableHeaderColor);
	        c1.setBorderColor(tableBorderColor);
	        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
	
	        table.addCell(c1);
    		
    	}
    }
    
    /**
     * header tabla 'Anexo' novedades
     */
    private void addTableHeaderNovelty(PdfPTable table, Font font) {
    	
    	// Novelty headers from position 1. Position 2, the equipment code column in the novelty
    	// rows, is tested by its own key and labelled Keys.nombreEquipoStr.
    	for(int i = 1; i < RMDHistoricNovelty.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		String keyName =  RMDHistoricNovelty.getKeyFromIndex(i);
    		
    		if(!rconf.isColumnsNoveltyIncluded(keyName)){
    			continue;
    		}
    		
    		String valueName;
    		
    		if(i == 2){
    			valueName = Keys.nombreEquipoStr;
    		}else {
    			valueName = keyName;
    		}
    		
    		
    		PdfPCell c1 = new PdfPCell(new Phrase(valueName, font));
    		c1.setBackgroundColor(tableHeaderColor);
	        c1.setBorderColor(tableBorderColor);
	        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
	
	        table.addCell(c1);
    		
    	}
    }
    
    /**
     * Writes one row per stop that passes toBeIncluded and is marked exportable to PDF; validated
     * stops print in bold. Each call passes the field position, and a cell is added only when that
     * column is included, so omitted columns leave no gap.
     */
    private void printTableStops( PdfPTable table, List<IRMDHistoricStop> sList ) {
    	
        for (int j = 0; j < sList.size(); j++) {

        	IRMDHistoricStop st = sList.get(j);
        	
        	if (toBeIncluded(st) && st.isExportableToPDF()) {
        	
	            boolean bold = st.isValidada();
	
	            // Positions 1 to 17 follow the header's field order. Passing a value with a
	            // different position would place it under another header.
	            addTableDateCell(table, st.getFechaInicio(),isColumnIncluded(TYPE_STOP,1), bold);
	            addTableDateCell(table, st.getFechaTermino(),isColumnIncluded(TYPE_STOP,2), bold);
	            addTableTextCell(table, st.getDuracionHorometro(),isColumnIncluded(TYPE_STOP,3), bold);
	            addTableTextCell(table, st.getCodigoEquipo(),isColumnIncluded(TYPE_STOP,4), bold);
	            addTableTextCell(table, st.getDestinoFinal(), isColumnIncluded(TYPE_STOP,5), bold);
	            String tipo = "";
		        
		        // A null type becomes the empty string before the catalogue lookups, and a null
		        // description from getTypeDesc becomes empty as well.
		        if(st.getTipo()!=null){
		        	tipo=st.getTipo();
		        }
	            String tipoDesc = RMDCatalogues.getTypeDesc(tipo);
	        	if(tipoDesc==null)
	        		tipoDesc = "";
	        	String comentario = st.getComentario();
	        	// A comment equal to Keys.SIN_COMENTARIO prints as an empty cell.
	        	if(comentario.equals(Keys.SIN_COMENTARIO)){
		        	comentario = "";
		        }
	            // Cost is printed with Double.toString, so a cost of 1500 appears as "1500.0".
	            addTableTextCell(table, Double.toString(st.getCosto()),isColumnIncluded(TYPE_STOP,6), bold);
	            addTableTextCell(table, tipoDesc, isColumnIncluded(TYPE_STOP,7), bold);
	            // Symptom, mode and cause are looked up in the catalogue using the equipment code
	            // and the record's type; each cell shows what getCodigo returns.
	            addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Sintoma, st.getCodigoEquipo(), st.getSintoma(), tipo), isColumnIncluded(TYPE_STOP,8), bold);
	            addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Modo, st.getCodigoEquipo(), st.getModo(), tipo), isColumnIncluded(TYPE_STOP,9), bold);
	            addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Causa, st.getCodigoEquipo(), st.getCausa(), tipo), isColumnIncluded(TYPE_STOP,10), bold);
	            addTableTextCell(table, st.getOrden(), isColumnIncluded(TYPE_STOP,11), bold);
	            addTableTextCell(table, st.getAviso(), isColumnIncluded(TYPE_STOP,12), bold);
	            // Boolean flags print as the localized yes or no text from booleanToString.
	            addTableTextCell(table, booleanToString(st.getEnviarAviso()), isColumnIncluded(TYPE_STOP,13), bold);
	            addTableTextCell(table, st.getUsuarioUltimaMod(), isColumnIncluded(TYPE_STOP,14), bold);
	            addTableDateCell(table, st.getFechaUltimaMod(), isColumnIncluded(TYPE_STOP,15), bold);
	            addTableTextCell(table, booleanToString(st.getDetieneSistema()), isColumnIncluded(TYPE_STOP,16), bold);
	            addTableTextCell(table, comentario, isColumnIncluded(TYPE_STOP,17), bold);
	            
        	}
        }

    }

    /**
     * header tabla 'Top 3 Detenciones'
     */
    private void addTableHeaderTopStop(PdfPTable table, Font font) {
    	
    	for(int i = 0; i < RMDHistoricStop.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		if(i == 0){
    			continue;
    		}
    		
    		String key;
    		
    		if(i == 4){
    			key = Keys.nombreEquipoStr;
    		}else {
    			key = RMDHistoricStop.getKeyFromIndex(i);
    		}
    		
    		if(rconf.isColumnsStopIncluded(key)){
    			PdfPCell c1 = new PdfPCell(new Phrase(key, font));
    			 c1.setBackgroundColor(tableHeaderColor);
    		        c1.setBorderColor(tableBorderColor);
    		        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
    		        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);

    		        table.addCell(c1);
    		}
    		
    	}
    }

    /**
     * header tabla 'Top 3 Rendimiento'
     */
    private void addTableHeaderTopPerformance(PdfPTable table, Font font) {
    	
    	for(int i = 1; i < RMDHistoricPerformance.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		String keyName =  RMDHistoricPerformance.getKeyFromIndex(i);
    		
    		if(!rconf.isColumnsPerformanceIncluded(keyName)){
    			continue;
    		}
    		
    		String valueName;
    		
    		if(i == 4){
    			valueName = Keys.nombreEquipoStr;
    		}else {
    			valueName = keyName;
    		}
    		
    		
    		PdfPCell c1 = new PdfPCell(new Phrase(valueName, font));
    		c1.setBackgroundColor(tableHeaderColor);
	        c1.setBorderColor(tableBorderColor);
	        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
	
	        table.addCell(c1);
    		
    	}
    }
    
    /**
     * header tabla 'Top 3 Novedades'
     */
    private void addTableHeaderTopNovelty(PdfPTable table, Font font) {
    	
    	for(int i = 1; i < RMDHistoricNovelty.NUMBER_OF_FIELDS_VISIBLE; i++){
    		
    		String keyName =  RMDHistoricNovelty.getKeyFromIndex(i);
    		
    		if(!rconf.isColumnsNoveltyIncluded(keyName)){
    			continue;
    		}
    		
    		String valueName;
    		
    		if(i == 2){
    			valueName = Keys.nombreEquipoStr;
    		}else {
    			valueName = keyName;
    		}
    		
    		
    		PdfPCell c1 = new PdfPCell(new Phrase(valueName, font));
    		c1.setBackgroundColor(tableHeaderColor);
	        c1.setBorderColor(tableBorderColor);
	        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
	
	        table.addCell(c1);
    		
    	}
    }
    
    /**
     * Novelty rows: filtered by toBeIncluded and the export flag, with 13 positions and bold text
     * when validated. The cost is printed with its toString.
     */
    private void printTableNoveltys( PdfPTable table, List<IRMDHistoricNovelty> list ) {

        for (IRMDHistoricNovelty novelty : list) {
            if(toBeIncluded(novelty) && novelty.isExportableToPDF()){
	            boolean bold = novelty.isValidada();
	            
	          		addTableDateCell(table, novelty.getFechaInicio(),isColumnIncluded(TYPE_NOVEL,1), bold);
	                String codigoEquipo = novelty.getCodigoEquipo();
	                // The equipment code sits at position 2, the column whose header is labelled
	                // Keys.nombreEquipoStr.
	                addTableTextCell(table, codigoEquipo,isColumnIncluded(TYPE_NOVEL,2), bold);
	            String tipo = "";
		        if(novelty.getTipo()!=null){
		        		tipo=novelty.getTipo();
		        }
	                String comentario = novelty.getComentario();
		    if(comentario.equals(Keys.SIN_COMENTARIO)) {
   		        	comentario = "";
   		        }
		        	
		        	String tipoDesc = RMDCatalogues.getTypeDesc(tipo);
		        	if(tipoDesc==null)
		        		tipoDesc = "";
		        	addTableTextCell(table, tipoDesc, isColumnIncluded(TYPE_NOVEL,3), bold);
	                // Here the order is mode, cause, symptom at positions 4, 5 and 6, while stop
	                // rows put symptom first. The position argument decides which header each
	                // value lands under.
	                addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Modo, novelty.getCodigoEquipo(),novelty.getModo(), tipo), isColumnIncluded(TYPE_NOVEL,4), bold);
	                addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Causa, novelty.getCodigoEquipo(),novelty.getCausa(), tipo), isColumnIncluded(TYPE_NOVEL,5), bold);
	                addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Sintoma, novelty.getCodigoEquipo(),novelty.getSintoma(), tipo), isColumnIncluded(TYPE_NOVEL,6), bold);
	                addTableTextCell(table, booleanToString(novelty.getEnviarAviso()), isColumnIncluded(TYPE_NOVEL,7), bold);
	                addTableTextCell(table, novelty.getAviso(), isColumnIncluded(TYPE_NOVEL,8), bold);
	                addTableTextCell(table, novelty.getOrden(), isColumnIncluded(TYPE_NOVEL,9), bold);
	                addTableTextCell(table, novelty.getCosto().toString(), isColumnIncluded(TYPE_NOVEL,10), bold);
	                addTableTextCell(table, novelty.getUsuarioUltimaMod(), isColumnIncluded(TYPE_NOVEL,11), bold);
	                addTableDateCell(table, novelty.getFechaUltimaMod(), isColumnIncluded(TYPE_NOVEL,12), bold);
	                addTableTextCell(table, comentario, isColumnIncluded(TYPE_NOVEL,13), bold);
	             
            }
        }
    }
    
    /**
     * Performance rows are filtered by duration and the export flag only. The mode and cause
     * lookups always pass the name of TupleType.PPR as the type rather than a per-record type.
     */
    private void printTablePerformances( PdfPTable table, List<IRMDHistoricPerformance> pList ) {

        for (IRMDHistoricPerformance perf : pList) {


        	if (toBeIncluded(perf) && perf.isExportableToPDF()) {

            boolean bold = perf.isValidada();

        		// A comment equal to Keys.SIN_COMENTARIO is blanked before any cell is written.
        		String comentario = perf.getComentario();
		    	   if(comentario.equals(Keys.SIN_COMENTARIO)){
	       		comentario = "";
	       	}
		    	   
		    	addTableDateCell(table, perf.getFechaInicio(),isColumnIncluded(TYPE_PERF,1), bold);
		    	addTableDateCell(table, perf.getFechaTermino(),isColumnIncluded(TYPE_PERF,2), bold);
		    	addTableTextCell(table, perf.getDuracionHorometro(),isColumnIncluded(TYPE_PERF,3), bold);
		    	
		    	String nameValue = perf.getCodigoEquipo();
	   			
		    	addTableTextCell(table, nameValue,isColumnIncluded(TYPE_PERF,4), bold);
		    	
		    	String modeValue = RMDCatalogues.getCodigo(Keys.Modo, perf.getCodigoEquipo(),perf.getModo(), TupleType.PPR.name());
		    	addTableTextCell(table, modeValue, isColumnIncluded(TYPE_PERF,5), bold);
		    	
		    	String causeValue = RMDCatalogues.getCodigo(Keys.Causa, perf.getCodigoEquipo(),perf.getCausa(), TupleType.PPR.name());
		    	
		    	addTableTextCell(table, causeValue, isColumnIncluded(TYPE_PERF,6), bold);
		    	// Performance is formatted with RmesNumberFormat using 0 as the first argument;
		    	// impact uses 4, and a null impact shows "-".
		    	String perfValue = RmesNumberFormat.format(0,perf.getRendimiento());
		    	addTableTextCell(table, perfValue, isColumnIncluded(TYPE_PERF,7), bold);
		    	
		    	String impacto = "-";
	                if (perf.getImpacto() != null){
	                    impacto = RmesNumberFormat.format(4,perf.getImpacto().doubleValue());
	                }
		    	addTableTextCell(table, impacto, isColumnIncluded(TYPE_PERF,8), bold);
	            addTableTextCell(table, comentario, isColumnIncluded(TYPE_PERF,9), bold);
	            addTableTextCell(table, perf.getUsuarioUltimaMod(), isColumnIncluded(TYPE_PERF,10), bold);
	            addTableDateCell(table, perf.getFechaUltimaMod(), isColumnIncluded(TYPE_PERF,11), bold);
            

        	}
        }

    }

    /**
     * Writes every stop in the list, with no toBeIncluded or export check. The cell order matches
     * printTableStops, so the same header layout fits.
     */
    private void printTableTopStops(PdfPTable table, List<IRMDHistoricStop> stoplist) {

        for (int j = 0; j < stoplist.size(); j++) {
            IRMDHistoricStop st = stoplist.get(j);
            
            boolean bold = st.isValidada();
            addTableDateCell(table, st.getFechaInicio(),isColumnIncluded(TYPE_TOPSTOP,1), bold);
            addTableDateCell(table, st.getFechaTermino(),isColumnIncluded(TYPE_TOPSTOP,2), bold);
            addTableTextCell(table, st.getDuracionHorometro(),isColumnIncluded(TYPE_TOPSTOP,3), bold);
            addTableTextCell(table, st.getCodigoEquipo(),isColumnIncluded(TYPE_TOPSTOP,4), bold);
            addTableTextCell(table, st.getDestinoFinal(), isColumnIncluded(TYPE_TOPSTOP,5), bold);
            
            String tipo = "";
	        
	        if(st.getTipo()!=null){
	        	tipo=st.getTipo();
	        }
            String tipoDesc = RMDCatalogues.getTypeDesc(tipo);
        	if(tipoDesc==null)
        		tipoDesc = "";
        	String comentario = st.getComentario();
	        // As in the annex, a comment equal to Keys.SIN_COMENTARIO prints as an empty cell.
	        if(comentario.equals(Keys.SIN_COMENTARIO)){
	        	comentario = "";
	        }
            addTableTextCell(table, Double.toString(st.getCosto()),isColumnIncluded(TYPE_TOPSTOP,6), bold);
            addTableTextCell(table, tipoDesc, isColumnIncluded(TYPE_TOPSTOP,7), bold);
            addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Sintoma, st.getCodigoEquipo(), st.getSintoma(), tipo), isColumnIncluded(TYPE_TOPSTOP,8), bold);
            addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Modo, st.getCodigoEquipo(), st.getModo(), tipo), isColumnIncluded(TYPE_TOPSTOP,9), bold);
            addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Causa, st.getCodigoEquipo(), st.getCausa(), tipo), isColumnIncluded(TYPE_TOPSTOP,10), bold);
            addTableTextCell(table, st.getOrden(), isColumnIncluded(TYPE_TOPSTOP,11), bold);
            addTableTextCell(table, st.getAviso(), isColumnIncluded(TYPE_TOPSTOP,12), bold);
            addTableTextCell(table, booleanToString(st.getEnviarAviso()), isColumnIncluded(TYPE_TOPSTOP,13), bold);
            addTableTextCell(table, st.getUsuarioUltimaMod(), isColumnIncluded(TYPE_TOPSTOP,14), bold);
            addTableDateCell(table, st.getFechaUltimaMod(), isColumnIncluded(TYPE_TOPSTOP,15), bold);
            addTableTextCell(table, booleanToString(st.getDetieneSistema()), isColumnIncluded(TYPE_TOPSTOP,16), bold);
            addTableTextCell(table, comentario, isColumnIncluded(TYPE_TOPSTOP,17), bold);
        }

    }

    /**
     * Writes every performance entry in the list, with no duration or export check, in the same
     * column order as printTablePerformances.
     */
    private void printTableTopPerformances(PdfPTable table, List<IRMDHistoricPerformance> pList) {

        for (IRMDHistoricPerformance perf : pList) {
        	boolean bold = perf.isValidada();
        	String comentario = perf.getComentario();
        	if(comentario.equals(Keys.SIN_COMENTARIO)){
        		comentario = "";
        	}
        	
        		addTableDateCell(table, perf.getFechaInicio(),isColumnIncluded(TYPE_TOPPERF,1), bold);
	            addTableDateCell(table, perf.getFechaTermino(),isColumnIncluded(TYPE_TOPPERF,2), bold);
	            addTableTextCell(table, perf.getDuracionHorometro(),isColumnIncluded(TYPE_TOPPERF,3), bold);
	            
	            String nameValue = perf.getCodigoEquipo();
	   			
	            addTableTextCell(table, nameValue,isColumnIncluded(TYPE_TOPPERF,4), bold);
	            
	            String modeValue = RMDCatalogues.getCodigo(Keys.Modo, perf.getCodigoEquipo(),perf.getModo(), TupleType.PPR.name());
	            addTableTextCell(table, modeValue, isColumnIncluded(TYPE_TOPPERF,5), bold);
	            
	            String causeValue = RMDCatalogues.getCodigo(Keys.Causa, perf.getCodigoEquipo(),perf.getCausa(), TupleType.PPR.name());
		    	 addTableTextCell(table, causeValue, isColumnIncluded(TYPE_TOPPERF,6), bold);
	            // The same number formatting as the annex: 0 as the first argument for
	            // performance, 4 for impact, and "-" when impact is null.
	            String perfValue = RmesNumberFormat.format(0,perf.getRendimiento());
	            addTableTextCell(table, perfValue, isColumnIncluded(TYPE_TOPPERF,7), bold);
	            String impacto = "-";
	                if (perf.getImpacto() != null){
	                    impacto = RmesNumberFormat.format(4,perf.getImpacto().doubleValue());
	                }
	            addTableTextCell(table, impacto, isColumnIncluded(TYPE_TOPPERF,8), bold);
	            addTableTextCell(table, comentario, isColumnIncluded(TYPE_TOPPERF,9), bold);
	            addTableTextCell(table, perf.getUsuarioUltimaMod(), isColumnIncluded(TYPE_TOPPERF,10), bold);
	            addTableDateCell(table, perf.getFechaUltimaMod(), isColumnIncluded(TYPE_TOPPERF,11), bold);
        }

    }
    
    /**
     * Top-3 novelties are filtered by toBeIncluded only; the export flag is not consulted. The
     * cell layout matches printTableNoveltys.
     */
    private void printTableTopNoveltys( PdfPTable table, List<IRMDHistoricNovelty> nList ) {

        for (IRMDHistoricNovelty novelty : nList) {
        	if (toBeIncluded(novelty)) {
	            boolean bold = novelty.isValidada();
	            
	          		addTableDateCell(table, novelty.getFechaInicio(),isColumnIncluded(TYPE_TOPNOVEL,1), bold);
	                String codigoEquipo = novelty.getCodigoEquipo();
	                addTableTextCell(table, codigoEquipo,isColumnIncluded(TYPE_TOPNOVEL,2), bold);
	                
	                String tipo = "";
			        
			        if(novelty.getTipo()!=null){
			        	tipo=novelty.getTipo();
			        }
			        
			        String tipoDesc = RMDCatalogues.getTypeDesc(tipo);
			        if(tipoDesc==null)
			        	tipoDesc = "";
		        	String comentario = novelty.getComentario();
		    	if(comentario.equals(Keys.SIN_COMENTARIO)){
   		        	comentario = "";
   		        }
			        addTableTextCell(table, tipoDesc, isColumnIncluded(TYPE_TOPNOVEL,3), bold);
	                addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Modo, novelty.getCodigoEquipo(),novelty.getModo(), tipo), isColumnIncluded(TYPE_TOPNOVEL,4), bold);
	                addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Causa, novelty.getCodigoEquipo(),novelty.getCausa(), tipo), isColumnIncluded(TYPE_TOPNOVEL,5), bold);
	                addTableTextCell(table, RMDCatalogues.getCodigo(Keys.Sintoma, novelty.getCodigoEquipo(),novelty.getSintoma(), tipo), isColumnIncluded(TYPE_TOPNOVEL,6), bold);
	                addTableTextCell(table, booleanToString(novelty.getEnviarAviso()), isColumnIncluded(TYPE_TOPNOVEL,7), bold);
	                addTableTextCell(table, novelty.getAviso(), isColumnIncluded(TYPE_TOPNOVEL,8), bold);
	                addTableTextCell(table, novelty.getOrden(), isColumnIncluded(TYPE_TOPNOVEL,9), bold);
	                addTableTextCell(table, novelty.getCosto().toString(), isColumnIncluded(TYPE_TOPNOVEL,10), bold);
	                addTableTextCell(table, novelty.getUsuarioUltimaMod(), isColumnIncluded(TYPE_TOPNOVEL,11), bold);
	                addTableDateCell(table, novelty.getFechaUltimaMod(), isColumnIncluded(TYPE_TOPNOVEL,12), bold);
	                addTableTextCell(table, comentario, isColumnIncluded(TYPE_TOPNOVEL,13), bold);
	             
            }
        }
    }
    
    /**
     * @param type : tipo de tabla (TYPE_STOP ... TYPE_TOPNOVEL)
     * @param index : posicion del campo que se esta leyendo
     * @return boolean : verdadero si se debe imprimir el campo "index" , falso en caso contrario
     */
    private boolean isColumnIncluded(int type,int index){
    	
    	// The annex and top-3 kinds of one record share a branch, so a column shown in one table
    	// is shown in the other. Any other type throws RuntimeException, which export does not
    	// catch.
    	String key;
    	
    	switch(type){
    	case TYPE_STOP:
    	case TYPE_TOPSTOP:
    		key = RMDHistoricStop.getKeyFromIndex(index);
    		return rconf.isColumnsStopIncluded(key);
    	case TYPE_PERF:
    	case TYPE_TOPPERF:
    		key = RMDHistoricPerformance.getKeyFromIndex(index);
    		return rconf.isColumnsPerformanceIncluded(key);
    	case TYPE_NOVEL:
    	case TYPE_TOPNOVEL:
    		key = RMDHistoricNovelty.getKeyFromIndex(index);
    		return rconf.isColumnsNoveltyIncluded(key);
    	default:
    		throw new RuntimeException("Tipo no soportado: "+type);
    	}
    }

    /**
     * Like addTableTextCell, but with a 10pt minimum height. When used is false no cell is added
     * at all, matching a table whose column for that field was omitted.
     */
    private void addTableTextLowCell(PdfPTable table, String text, boolean used, boolean bold) {

        if (used) {
            int type = bold ? Font.BOLD : Font.NORMAL;
            Font bodyFont = TABLE_BODY_FONT;
            // A fresh font per cell copies the base body font and changes only the style to bold
            // or normal.
            Font font = FontFactory.getFont(bodyFont.getFamilyname(), bodyFont.getSize(), type, bodyFont.getColor());
            Phrase p1;
            // Null and Keys.NO_CONFIGURADO both become an empty cell; a cell is still added so
            // later values stay in their columns.
            if (text == null) {
                p1 = new Phrase("", font);
            } else if (text.equals(Keys.NO_CONFIGURADO)) {
                p1 = new Phrase("", font );
            } else {
                p1 = new Phrase(text, font);
            }
            PdfPCell c1 = new PdfPCell(p1);
            c1.setMinimumHeight(cellMinLowHeight);
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(c1);

        }
    }

    /**
     * Body cell for record rows with a 15pt minimum height, centered both ways. It adds nothing
     * when used is false.
     */
    private void addTableTextCell(PdfPTable table, String text, boolean used, boolean bold) {

        if (used) {
           int type = bold ? Font.BOLD : Font.NORMAL;
            Font bodyFont = TABLE_BODY_FONT;
            Font font =  FontFactory.getFont(bodyFont.getFamilyname(),
                                             bodyFont.getSize(),
                                             type,
                                             bodyFont.getColor());

            Phrase p1;
            // Null and Keys.NO_CONFIGURADO both print empty, while the cell is still added to keep
            // the following columns aligned.
            if (text == null) {
                p1 = new Phrase("", font);
            } else if (text.equals(Keys.NO_CONFIGURADO)) {
                p1 = new Phrase("", font );
            } else {
                p1 = new Phrase(text,font);
            }

            PdfPCell c1 = new PdfPCell(p1);
            c1.setMinimumHeight(cellMinHeight);
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(c1);

        }
    }

    private void addTableDateCell(PdfPTable table, Date date, boolean used, boolean bold){

        if(used){
            int type = bold ? Font.BOLD : Font.NORMAL;
            Font bodyFont = TABLE_BODY_FONT;
            Font font =  FontFactory.getFont(bodyFont.getFamilyname(),
                                             bodyFont.getSize(),
                                             type,
                                             bodyFont.getColor());

            // A new formatter on each call, with the pattern day/month/year and 24-hour time with
            // seconds. It stays local, so no formatter state is shared between calls.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            Phrase p1;

            // A null date yields an empty cell rather than no cell, so the row width is preserved.
            if(date != null){
                p1 = new Phrase( format.format(date), font);
            }else{
                p1 = new Phrase( "", font);
            }

            PdfPCell c1 = new PdfPCell(p1);
            c1.setMinimumHeight(cellMinHeight);
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(c1);
        }

    }

    /**
     * Maps a flag to the localized texts under the keys SI and NO.
     */
    private String booleanToString(boolean bool) {
        if (bool) {
            return Keys.get("SI");
        } else {
            return Keys.get("NO");
        }
    }

    /**
     * A stop is kept when its catalogue tuple type is included (null is passed as the second
     * argument) and its duration is allowed. The duration is divided by 3,600,000 (1000 × 3600),
     * converting milliseconds to hours; for example, 7,200,000 becomes 2.
     */
    private boolean toBeIncluded( IRMDHistoricStop stop ) {
        boolean isIncluded =
                rconf.isTupleTypeIncluded(RMDCatalogues.getTupleType(stop.getTipo()), null) &&
                        rconf.isDurationAllowed(stop.getDuracion() / (1000L * 3600L));

        return isIncluded;
    }

    /**
     * Only the duration check applies to performance entries, using the same division by
     * 3,600,000; their tuple type is not tested.
     */
    private boolean toBeIncluded( IRMDHistoricPerformance perf ) {

        boolean isIncluded = rconf.isDurationAllowed(perf.getDuracion() / (1000L * 3600L));

        return isIncluded;
    }

    /**
     * Only the tuple type check applies to novelties; their duration is not tested.
     */
    private boolean toBeIncluded( IRMDHistoricNovelty novelty ) {
        boolean isIncluded =
                rconf.isTupleTypeIncluded(RMDCatalogues.getTupleType(novelty.getTipo()), null);

        return isIncluded;
    }

    }
