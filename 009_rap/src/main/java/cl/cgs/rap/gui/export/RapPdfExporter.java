/*
 * Builds a PDF report with iText from the charts and tables of a RapReportPanel. makePdf sets the
 * page size, margins and a flavor-specific page event, opens the document, picks fonts and colors
 * for the current flavor and writes a header. It then hands off to createDataVert or
 * createDataHor. Those two walk the includes flags and append section titles, chart images
 * rendered to BufferedImages, and PDF tables converted from Swing JTables by createTableBlack,
 * createColorTable or createCKPITable. Cell text is taken from the JTable renderers, so the PDF
 * shows the same formatted text as the screen; formatCell2 colors KPI columns through getColor,
 * using the 20-color spectrum kept in the colors field.
 */
package cl.cgs.rap.gui.export;

import cl.cgs.rap.ui.RapReportPanel;
import cl.cgs.rmes.exported.pdf.PdfExporter;
import cl.cgs.rmes.exported.pdf.PdfExporterLayoutEvent;
import cl.cgs.rmes.exported.pdf.PdfExporterTemplatePageEventAndina;
import cl.cgs.rmes.exported.pdf.PdfExporterTemplatePageEventCentinela;
import cl.cgs.rmes.exported.pdf.PdfExporterTemplatePageEventCollahuasi;
import cl.cgs.rmes.exported.pdf.PdfExporterTemplatePageEventColoso;
import cl.cgs.rmes.exported.pdf.PdfExporterUtils;
import cl.cgs.rmes.exported.reportsexporter.exporters.ExporterException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.ide.chartThemes.chart.MesChartPanel;
import cl.cgs.rmes.ide.chartThemes.color.ColorSpectrumFactory;
import cl.cgs.rmes.main.core.Flavor;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.table.DefaultTableCellRenderer;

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

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Holds per-export state, so one instance serves one makePdf call. The table helpers read the font
 * and color fields, and those fields are only assigned inside makePdf, so the helpers must run
 * after makePdf has set them.
 */
public class RapPdfExporter extends PdfExporter {

    /**
     * Kept so createDataHor can pass it to PdfExporterUtils.addCollahuasiTitles, which receives
     * the writer rather than the document.
     */
    private PdfWriter writer;
    private RapReportPanel panel;
    /**
     * Target width and height in points for each chart image, handed to createPdfImage; makePdf
     * assigns them by orientation and createDataHor may replace dimOee.
     */
    private float[] dimProduction;
    private float[] dimOee;
    private float[] dimPareto;
    /**
     * Overwritten with the renderer's JLabel for each cell that formatCell or formatCell2
     * processes, so it only ever holds the last cell seen.
     */
    private JLabel label;
    /**
     * Passed as createColorTable's paintCompliance; when true, formatCell prints column 4 values
     * below 1.0 in red.
     */
    boolean paintCompliance = true;
    /**
     * This is the value both report builders pass as ckpiColors, so the production table does not
     * copy the renderer's foreground color.
     */
    boolean noCKpiColors = false;
    boolean cKpiColors = true;
    /*Fonts*/
    private Font chapterFont;
    private Font subtitleFont;
    private Font parragraphFont;
    /*Colors*/
    private BaseColor titleColor;
    private BaseColor subtitleColor;
    private BaseColor descriptionColor;
    private BaseColor intervalColor;
    private BaseColor boxColor;
	
    private BaseColor tableHeaderColor;
    private BaseColor tableBorderColor;
	
    private Font tableTitleFont;
	
    /**
     * 20-color spectrum rebuilt by formatCell and formatCell2 for every cell and indexed 0..19 by
     * getColor, so getColor needs one of those methods to have run first.
     */
    private Color[] colors;
	
    private static double[] numbers = new double[20];
    /**
     * Per-column switches that formatCell2 checks before coloring the availability, usage, MTBF
     * and MTTR columns; each is also passed to getColor as its paint argument.
     */
    private boolean paintAvail = true;
    private boolean paintUsage = true;
    private boolean paintMTBF = true;
    private boolean paintMTTR = true;
    /* Configuraciones booleanas */
    private boolean vertical = true;
    /**
     * Both flags are passed negated to the template page events and also decide header logos and
     * the Centinela left margin.
     */
    private boolean hasLogos;
    private boolean hasBottomImg;
    // tamaño de las hojas
    private Rectangle pageSizeHor = PageSize.LETTER.rotate();
    private Rectangle pageSizeVert = PageSize.LETTER;
    private String intervalo;
    /**
     * Read once when the exporter is constructed; every flavor branch below tests this instance.
     */
    private Flavor currentFlavor = MainConfig.getInstance().getActualFlavor();
    /**
     * Section switches from the dialog, by index as used here: 0 production chart, accumulated
     * table and production table; 1 OEE; 2 pareto by detention type; 3 pareto by detention mode; 4
     * pareto by failure mode; 5 WTD/MTD/YTD tables; 6 summary; 7 comment. The array needs at least
     * 8 entries.
     */
    private boolean[] includes;
    /**
     * The whole array goes to the Coloso header and page event, and headers[0] becomes the Coloso
     * page-event title, so Coloso in landscape needs a non-empty array.
     */
    private String[] headers;

    /**
     * Written by createTableBlack on each call and holding only the last converted table's size.
     */
    int columnCount;
    int rowCount;

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null for any of them
     * throws NullPointerException. The includes flags are read from the dialog here, once, not at
     * export time.
     */
    public RapPdfExporter(RapReportPanel dialog,
            Boolean Orientacion,
            Boolean hasLogo,
            Boolean hasVertImg,
            String[] headers) {
		
        this.panel = dialog;
        this.includes = dialog.getIncludes();
        this.vertical = Orientacion;
        this.hasLogos = hasLogo;
        this.hasBottomImg = hasVertImg;
        this.headers = headers;
    }


    /**
     * Order matters: page size, margins and page event are set before document.open() so the first
     * page already uses them, and fonts and colors are set before the data methods build tables
     * that read them.
     */
    @Override
    public void makePdf(PdfWriter writer, Document document) throws DocumentException, ExporterException {

        // Stored first because createDataHor needs it later for the Collahuasi titles.
        this.writer = writer;
        // The panel's full cutter interval is turned into the text used by headers and titles; the
        // raw interval is also handed to the Collahuasi and Coloso page events.
        IInterval interval = panel.getUiData().getCutter().getFullInterval();
        this.intervalo = PdfExporterUtils.setDefaultInterval(interval);

        //------------- Orientacion de la pagina --------------
		
        if (this.vertical) {
			
			
            // The portrait branch installs no page event, so headers come only from
            // createHeaderNormal below.
            document.setPageSize(this.pageSizeVert);

            PdfExporterUtils.setVerticalMargin(document);
			
        } else {
			
            document.setPageSize(this.pageSizeHor);
            PdfExporterUtils.setHorizontalMargin(document);
            // Only the first matching flavor installs a page event. Centinela also resets the
            // margins as left, right, top, bottom, e.g. a left margin of 80 with a bottom image
            // and 15 without.
            if (currentFlavor.isCentinela() || currentFlavor.isCentinelaMuelle()) {
				
                writer.setPageEvent(new PdfExporterTemplatePageEventCentinela(Utilities.getString("Reporte_Automatico_de_Produccion") + ":" + panel.getTitle(), !hasLogos, !hasBottomImg));

                document.setMargins(hasBottomImg ? 80 : 15, 15, 15, 15);

            } else if (currentFlavor.isAndina()) {
				
                writer.setPageEvent(new PdfExporterTemplatePageEventAndina(Utilities.getString("Reporte_Automatico_de_Produccion") + ":" + panel.getTitle(), !hasLogos, !hasBottomImg));
			
            } else if (!this.vertical && currentFlavor.isCollahuasi()) {

                // Collahuasi builds its title from Keys.get, while Centinela and Andina use
                // Utilities.getString, and it also gets the interval.
                PdfExporterTemplatePageEventCollahuasi pageEvent = new PdfExporterTemplatePageEventCollahuasi(Keys.get("Reporte_Automatico_de_Produccion") + ":" + panel.getTitle(), !hasLogos, !hasBottomImg);
                pageEvent.setInterval(interval);
                writer.setPageEvent(pageEvent);
				
            } else if (!this.vertical && currentFlavor.isColoso()) {
				
                // Coloso takes its title from headers[0] and receives the full header array plus
                // the interval.
                PdfExporterTemplatePageEventColoso pageEvent = new PdfExporterTemplatePageEventColoso(headers[0], !hasLogos, !hasBottomImg);
                pageEvent.setInterval(interval);
                pageEvent.setHeaders(headers);
                writer.setPageEvent(pageEvent);
            }
        }

        /* Creamos la nueva pagina del pdf del tamaño seleccionado */
        document.newPage();
        // Opening after the size and margins are set makes the first page take the chosen
        // orientation.
        document.open();
        /* Configuramos las fuentes y los colores a usar, utilizando
         * diferentes constantes definidas en la clase PdfExporterUtils */
		
        /*Fonts*/
        this.chapterFont = PdfExporterUtils.FONT_CHAPTER;
        // The Escondida flavor has its own font and color constants; all other flavors share the
        // defaults in the non-Escondida branches.
        this.subtitleFont = currentFlavor.isEscondida() ? PdfExporterUtils.FONT_TEXTESCONDIDA : PdfExporterUtils.FONT_TEXT;
        this.parragraphFont = currentFlavor.isEscondida() ? PdfExporterUtils.FONT_TITLESCONDIDA : PdfExporterUtils.FONT_TEXT;
        this.tableTitleFont = PdfExporterUtils.FONT_TITLE;
		
        /*Colors*/
        this.titleColor = currentFlavor.isEscondida() ? PdfExporterUtils.COLOR_TITLE_ESCONDIDA : PdfExporterUtils.COLOR_TITLE_MAIN;
        this.subtitleColor = currentFlavor.isEscondida() ? PdfExporterUtils.COLOR_SUBTITLE_ESCONDIDA : BaseColor.BLACK;
        this.descriptionColor = currentFlavor.isEscondida() ? PdfExporterUtils.COLOR_DESCRIPTION_ESCONDIDA : BaseColor.BLACK;
        this.intervalColor = currentFlavor.isEscondida() ? PdfExporterUtils.COLOR_INTERVAL_ESCONDIDA : BaseColor.GRAY;
        this.boxColor = BaseColor.WHITE;
		
        // Header and border colors get the same value in both branches; createTableBlack also
        // paints its header cells with the border color.
        this.tableHeaderColor = currentFlavor.isEscondida() ? PdfExporterUtils.COLOR_TABLE_HEADER_BG_ESCONDIDA : BaseColor.BLACK;
        this.tableBorderColor = currentFlavor.isEscondida() ? PdfExporterUtils.COLOR_TABLE_HEADER_BG_ESCONDIDA : BaseColor.BLACK;


        /* Configuraciones para las imagenes de los graficos */
		
        dimProduction = vertical ? new float[]{490, 210} : new float[]{705, 316};
        dimOee = vertical ? new float[]{510f, 270f} : new float[]{642f, 306f};
        dimPareto = vertical ? new float[]{510f, 270f} : new float[]{765f, 405f};
		
        // Portrait always writes a body header; Coloso uses the headers array, Toquepala a
        // maintenance-engineering title and the rest the production-report title.
        if (this.vertical) {
			
            if (currentFlavor.isColoso()) {
				
                PdfExporterUtils.createHeaderNormal(document, headers, intervalo, hasLogos);
				
            } else if (currentFlavor.isToquepala()) {
				
                PdfExporterUtils.createHeaderNormal(document, Keys.get("Ingenieria_de_Mantenimiento_y_Planeamiento"), panel.getTitle(), intervalo, hasLogos);
				
            } else {
				
                PdfExporterUtils.createHeaderNormal(document, Keys.get("Reporte_Automatico_de_Produccion"), panel.getTitle(), intervalo, hasLogos);
            }
			
            createDataVert(document);
			
        } else if (!this.vertical) {
			
            // In landscape, Andina, Centinela, Centinela Muelle and Coloso skip the body header
            // and go straight to the data; every other flavor, Collahuasi included, gets
            // createHeaderNormal first.
            if (!currentFlavor.isAndina() && !currentFlavor.isCentinela() && !currentFlavor.isCentinelaMuelle() && !currentFlavor.isColoso()) {
				
                if (currentFlavor.isToquepala()) {
					
                    PdfExporterUtils.createHeaderNormal(document, Keys.get("Ingenieria_de_Mantenimiento_y_Planeamiento"), panel.getTitle(), intervalo, hasLogos);
					
                } else {
					
                    PdfExporterUtils.createHeaderNormal(document, Keys.get("Reporte_Automatico_de_Produccion"), panel.getTitle(), intervalo, hasLogos);
                }
                createDataHor(document);
            } else {
				
                createDataHor(document);
            }
        }
    }

    /**
     * Sections are written in a fixed order, each guarded by its includes flag. ChapterAutoNumber
     * numbers chapters by how many were added, so a skipped section shifts the numbers of later
     * ones. includes[0] is tested twice: the chart and accumulated table come first, and the full
     * production table comes last.
     */
    private void createDataVert(Document document) throws DocumentException, ExporterException {
	
        BufferedImage image = null;
        JTable table = null;
		
        // One 1pt black separator spanning 100% width, centered and offset 2 below the text,
        // reused after every chapter title.
        LineSeparator line = new LineSeparator(1f, 100f, BaseColor.BLACK, 1, -2);
		


        /* Resumen comentario */
        if (includes[7] && this.panel.getTxtCommentArea().getText().length() > 0) {
			
            // The chars are appended to a String, so this produces "title - subtitle" rather than
            // adding char codes.
            Paragraph paragraph = new Paragraph(Keys.get("Resumen_Ejecutivo_KPI's") + ' ' + '-' + ' ' + Keys.get("Perdidas_de_Produccion"), chapterFont);
            paragraph.setSpacingBefore(10f);
            Chapter chapter = new ChapterAutoNumber(paragraph);
            // Keeps the chapter on the current page; chapters added without this call use iText's
            // Chapter default, which starts a new page.
            chapter.setTriggerNewPage(false);
            document.add(chapter);
            document.add(line);

            // The comment body always uses FONT_TEXT, not the flavor-specific paragraph font.
            Font paragrap = PdfExporterUtils.FONT_TEXT;

            Paragraph parametro3 = new Paragraph(this.panel.getTxtCommentArea().getText(), paragrap);
            parametro3.setIndentationLeft(30);
            parametro3.setSpacingBefore(10f);
            parametro3.setSpacingAfter(10f);
            document.add(parametro3);
			
        }
		


        /* Produccion */
        if (includes[0]) {
			
            Paragraph paragraph = new Paragraph(Keys.Produccion, chapterFont);
            Chapter chapter = new ChapterAutoNumber(paragraph);
            chapter.setTriggerNewPage(false);
            document.add(chapter);
            document.add(line);

            // The chart is rendered at a fixed pixel size and then fitted into dimProduction
            // points.
            BufferedImage imgProduccion = this.panel.getProductionChart().getChart().createBufferedImage(1029, 441);
            Image imaProd = PdfExporterUtils.createPdfImage(imgProduccion, dimProduction);
            imaProd.setSpacingBefore(10f);
            imaProd.setSpacingAfter(10f);
            document.add(imaProd);
			
            /*Tablas de produccion acumuladas*/
            paragraph = new Paragraph(Utilities.getString("Tabla_Produccion_Acumulada"), chapterFont);
            chapter = new ChapterAutoNumber(paragraph);
            chapter.setTriggerNewPage(false);
            document.add(chapter);
            document.add(line);
			
            // The production table is checked for null here, unlike the OEE table below.
            table = this.panel.getProductionTable();
			
            if (table != null) {
				
                // The accumulated table is a new JTable built from the first data row. Its
                // renderer wraps an AcumTableLayer, and createTableBlack reads text through the
                // renderer, so that renderer determines how the values print.
                JTable acumTable = getAcumTable(table);
                AcumTableLayer acumLayer = new AcumTableLayer();
                acumTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer(acumLayer));
                PdfPTable tableBlack = createTableBlack(acumTable);
                tableBlack.setSpacingBefore(10f);
                tableBlack.setSpacingAfter(10f);
                document.add(tableBlack);
                Paragraph Phint = new Paragraph("* " + Utilities.getString("Para_detalles_ver_Tabla_de_Produccion"), FontFactory.getFont(FontFactory.HELVETICA, 7f, Font.NORMAL));
                document.add(Phint);
                // The page break after this section happens only when a production table exists.
                document.newPage();
            }
        }
        /*OEE/FP*/
        if (includes[1]) {
			
            Paragraph paragraph = new Paragraph(Keys.get("Analisis_OEE/FPN"), chapterFont);
            Chapter chapter = new ChapterAutoNumber(paragraph);
            document.add(chapter);
            document.add(line);
            // Renders at 816x432, the same ratio as the portrait dimOee of 510x270.
            BufferedImage imageOee = this.panel.getOeeChart().getChart().createBufferedImage(816, 432);

            document.add(PdfExporterUtils.createPdfImage(imageOee, dimOee));

            // Passed to createTableBlack without a null check, so the panel must have an OEE table
            // whenever includes[1] is set.
            table = this.panel.getOeeTable();

            PdfPTable tablePdfBlack = createTableBlack(table);
            tablePdfBlack.setSpacingBefore(15f);
            tablePdfBlack.setSpacingAfter(20f);
            document.add(tablePdfBlack);

            document.newPage();
        }
		
		
        /* Pareto Tipo de Detencion: */
        if (includes[2]) {

            Paragraph paragraph = new Paragraph(Utilities.getString("Pareto_Tipo_Detencion"), chapterFont);
            Chapter chapter = new ChapterAutoNumber(paragraph);
            chapter.setTriggerNewPage(false);
            document.add(chapter);
            document.add(line);
			
            image = this.panel.getParetoDetentionChart().getChart().createBufferedImage(816, 432);
			
            document.add(PdfExporterUtils.createPdfImage(image, dimPareto));

            document.newPage();
        }
		

        /* Pareto Modo de Detencion */
        if (includes[3]) {
			
            Paragraph paragraph = new Paragraph(Utilities.getString("Pareto_Modo_Detencion"), chapterFont);
            Chapter chapter = new ChapterAutoNumber(paragraph);
            document.add(chapter);
            document.add(line);
            // The mode pareto is taken from the first MesChartPanel in the list; an empty list
            // makes get(0) throw IndexOutOfBoundsException.
            image = ((MesChartPanel) this.panel.getParetoFmDoChart().getMesChartPanelList().get(0)).getChartPanel().getChart().createBufferedImage(816, 432);

            Image imaParetoDO = PdfExporterUtils.createPdfImage(image, dimPareto);
            imaParetoDO.setSpacingBefore(15f);
            imaParetoDO.setSpacingAfter(15f);
            document.add(imaParetoDO);

        }
		

        /* Pareto Modo de Falla */
        if (includes[4]) {

            Paragraph paragraph = new Paragraph(Utilities.getString("Pareto_Modo_Falla"), chapterFont);
            Chapter chapter = new ChapterAutoNumber(paragraph);
            chapter.setTriggerNewPage(false);
            document.add(chapter);
            document.add(line);
			
            image = ((MesChartPanel) this.panel.getParetoFmMcChart().getMesChartPanelList().get(0)).getChartPanel().getChart().createBufferedImage(816, 432);
			
            Image imaParetoMC = PdfExporterUtils.createPdfImage(image, dimPareto);
            imaParetoMC.setSpacingBefore(15f);
            imaParetoMC.setSpacingAfter(15f);
            document.add(imaParetoMC);
			
            document.newPage();

        }


        /* KPI's semanales, mensuales y anuales */
        if (includes[5] && this.panel.getReportWeeklyTable() != null) {

            Paragraph paragraph = new Paragraph(Utilities.getString("WTD_MTD_YTD"), chapterFont);
            Chapter chapter = new ChapterAutoNumber(paragraph);
            document.add(chapter);
            document.add(line);
			
            /*Weekly KPI's*/
            document.add(new Phrase(this.panel.getReportWeeklyTitle().getTitle(), tableTitleFont));

            // createCKPITable sets its own spacing and keeps each table on one page when it fits.
            PdfPTable tableKPIweek = createCKPITable(this.panel.getReportWeeklyTable());
            document.add(tableKPIweek);
			
            /*Monthly KPI's*/
            document.add(new Phrase(this.panel.getReportMonthlyTitle().getTitle(), tableTitleFont));
            PdfPTable tableKPIMonth = createCKPITable(this.panel.getReportMonthlyTable());
            document.add(tableKPIMonth);
			
            /*Anual KPI's*/
            document.add(new Phrase(this.panel.getReportAnnualTitle().getTitle(), tableTitleFont));
                        
            PdfPTable tableKPIYear = createCKPITable(this.panel.getReportAnnualTable());
            document.add(tableKPIYear);
        }


        /* Resumen Equipos */

        if (includes[6]) {
			
            Paragraph paragraph = new Paragraph(Utilities.getString("Resumen"), chapterFont);
            Chapter chapter = new ChapterAutoNumber(paragraph);
            document.add(chapter);
            document.add(line);

            // Titles and tables are paired by index, so getSummaryEquipTitles must be at least as
            // long as getSummaryTables; null tables are skipped together with their titles.
            for (int i = 0; i < this.panel.getSummaryTables().length; i++) {
				
                String stitle = this.panel.getSummaryEquipTitles()[i];
                JTable sTable = this.panel.getSummaryTables()[i];
                if (sTable != null) {
                    document.add(Chunk.NEWLINE);
                    document.add(new Phrase(stitle, tableTitleFont));
                    PdfPTable sPDFTable = createTableBlack(sTable);
                    document.add(sPDFTable);
                }
            }
        }
		
		
        /* Tabla Produccion */
        if (includes[0]) {
		
            Paragraph paragraph = new Paragraph(Utilities.getString("Tabla_Produccion"), chapterFont);
            Chapter chapter= new ChapterAutoNumber(paragraph);
            document.add(chapter);
            document.add(line);
            table= this.panel.getProductionTable();

            if( table!= null) {

                document.add(Chunk.NEWLINE);
                // Row 0 feeds the accumulated table; this copy holds rows 1 onward, so a one-row
                // model gives a table with headers only.
                JTable productionTable = getIntervalProductionTable(table);
                ProductionTableLayer prodLayer = new ProductionTableLayer();
                

                productionTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer(prodLayer));

                // Uses paintCompliance true and ckpiColors false, so only column 4 values below
                // 1.0 change color (to red).
                document.add(createColorTable(productionTable,paintCompliance,noCKpiColors));
                document.add(Chunk.NEWLINE);

            }
        }
    }
	
    //------------------------------------------
    // REPORTE HORIZONTAL
    //------------------------------------------
	
    private void createDataHor(Document document) throws DocumentException, ExporterException {
		
        // The landscape method starts here. Collahuasi gets a taller OEE image, 642x340 instead of
        // 642x306; other flavors keep the sizes from makePdf.
        dimOee = currentFlavor.isCollahuasi() ? new float[] {642f, 340f} : dimOee;
		
        BufferedImage image = null;
        JTable table = null;
		
        new LineSeparator(1f, 100f, BaseColor.BLACK, 1, -2);
		
        // Fixed fonts for the landscape comment text and for the interval date on cover pages.
        Font kpiResumen = FontFactory.getFont(FontFactory.HELVETICA, 16f, Font.NORMAL);
        Font fontDate = FontFactory.getFont(FontFactory.HELVETICA, 13f, Font.NORMAL, intervalColor);
		
        // Some flavors finish a cover page before the data. Centinela prints the interval
        // right-aligned and Andina centered 420pt down, each then breaking the page; Collahuasi
        // and Coloso add only a blank line and a break. Other flavors continue on the header page.
        if (currentFlavor.isCentinela() || currentFlavor.isCentinelaMuelle()) {			
			
            Paragraph fecha = new Paragraph(intervalo, fontDate);
            fecha.setAlignment(Element.ALIGN_RIGHT);
            document.add(fecha);
			
            document.newPage();
			
        } else if (currentFlavor.isAndina()) {
			
            Paragraph fecha = new Paragraph(intervalo, fontDate);
            fecha.setAlignment(Element.ALIGN_CENTER);
            fecha.setSpacingBefore(420);
            document.add(fecha);
			
            document.newPage();
			
        } else if (currentFlavor.isCollahuasi() || currentFlavor.isColoso()) {
			
            document.add(Chunk.NEWLINE);
            document.newPage();
        }

        // Resumen Comentario
        if (includes[7] && this.panel.getTxtCommentArea().getText().length() > 0) {
			
            // Collahuasi titles go through the writer, not the flowing document text, so they take
            // no space in the text flow; the other flavors add a title and a blank line to the
            // flow.
            if (currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addCollahuasiTitles(writer, Keys.get("Resumen_Ejecutivo_KPI's"), Keys.get("Perdidas_de_Produccion"));
				
            } else {

                PdfExporterUtils.addDefaultTitle(document, Keys.get("Resumen_Ejecutivo_KPI's") + ' ' + '-' + ' ' + Keys.get("Perdidas_de_Produccion"), vertical);
                document.add(Chunk.NEWLINE);
            }
			
            Paragraph parametro3 = new Paragraph(this.panel.getTxtCommentArea().getText(), kpiResumen);
            parametro3.setIndentationLeft(30);
            document.add(parametro3);
			
            // The comment always ends its page, so production starts on a fresh one.
            document.newPage();
        }
		
        // KPI Produccion
        if (includes[0]) {
		
            if (currentFlavor.isCollahuasi()) {
				
                // For Collahuasi the interval text takes the place of the second title line.
                PdfExporterUtils.addCollahuasiTitles(writer, Keys.Produccion, intervalo);
                
            } else {
                
                PdfExporterUtils.addDefaultTitle(document, Keys.Produccion, vertical);
            }

            // Renders at 980x500, about 1.96 wide to high, while the landscape dimProduction is
            // 705x316, about 2.23.
            BufferedImage imgProduccion = panel.getProductionChart().getChart().createBufferedImage(980, 500);
            Image imaProd = PdfExporterUtils.createPdfImage(imgProduccion, dimProduction);
            imaProd.setSpacingBefore(10f);
            imaProd.setSpacingAfter(10f);
            document.add(imaProd);

            // Collahuasi gets no separate title for the accumulated table; it follows the chart
            // directly.
            if (!currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addDefaultTitle(document, Utilities.getString("Tabla_Produccion_Acumulada"), vertical);
            }
			
            table = panel.getProductionTable();
            if (table != null) {
				
                JTable acumTable = getAcumTable(table);
                AcumTableLayer acumLayer = new AcumTableLayer();
                acumTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer(acumLayer));
                PdfPTable tableBlack = createTableBlack(acumTable);
                tableBlack.setSpacingBefore(10f);
                document.add(tableBlack);
                Paragraph Phint = new Paragraph("* " + Utilities.getString("Para_detalles_ver_Tabla_de_Produccion"), FontFactory.getFont(FontFactory.HELVETICA, 7f, Font.NORMAL));
                document.add(Phint);
            }
        }
		
		
        /*OEE/FP*/
        if (includes[1]) {
			
            // From here on every landscape section opens a new page before its title.
            document.newPage();
			
            if (currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addCollahuasiTitles(writer, Keys.get("Analisis_OEE/FPN"), intervalo);
				
            } else {
				
                PdfExporterUtils.addDefaultTitle(document, Keys.get("Analisis_OEE/FPN"), vertical);
            }
			
            BufferedImage imageOee = this.panel.getOeeChart().getChart().createBufferedImage(898, 428);
            document.add(PdfExporterUtils.createPdfImage(imageOee, dimOee));
			
            // Called for every flavor, between the OEE image and its table.
            PdfExporterUtils.checkCollahuasiPage(document);
            
            table = panel.getOeeTable();

            // As in portrait, the OEE table is not null-checked.
            document.add(this.createTableBlack(table));

        }

        // Pareto Tipo de Detencion
        if (includes[2]) {
            document.newPage();
			
            if (currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addCollahuasiTitles(writer, Keys.get("Pareto_Tipo_Detencion"), intervalo);
				
            } else {
				
                PdfExporterUtils.addDefaultTitle(document, Utilities.getString("Pareto_Tipo_Detencion"), vertical);
            }

            // Renders at 1071x567 (about 1.89), the same ratio as the landscape dimPareto of
            // 765x405.
            image = panel.getParetoDetentionChart().getChart().createBufferedImage(1071, 567);
            Image imaParetoDet = PdfExporterUtils.createPdfImage(image, dimPareto);
            imaParetoDet.setSpacingBefore(20f);
            document.add(imaParetoDet);
        }
		
        // Pareto Modo de Detencion
        if (includes[3]) {
            document.newPage();
			
            if (currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addCollahuasiTitles(writer, Utilities.getString("Pareto_Modo_Detencion"), intervalo);
				
            } else {
				
                PdfExporterUtils.addDefaultTitle(document, Utilities.getString("Pareto_Modo_Detencion"), vertical);
            }

            // Same first-chart lookup as in portrait; the list must not be empty.
            image = ((MesChartPanel) panel.getParetoFmDoChart().getMesChartPanelList().get(0)).getChartPanel().getChart().createBufferedImage(1071, 567);
            Image imaParetoDO = PdfExporterUtils.createPdfImage(image, dimPareto);
            imaParetoDO.setSpacingBefore(20f);
            document.add(imaParetoDO);
        }
		
        // Pareto Modo Falla
        if (includes[4]) {
            document.newPage();
			
            if (currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addCollahuasiTitles(writer, Utilities.getString("Pareto_Modo_Falla"), intervalo);
				
            } else {
				
                PdfExporterUtils.addDefaultTitle(document, Utilities.getString("Pareto_Modo_Falla"), vertical);
            }

            image = ((MesChartPanel)panel.getParetoFmMcChart().getMesChartPanelList().get(0)).getChartPanel().getChart().createBufferedImage(1071, 567);
            Image paretoImg = PdfExporterUtils.createPdfImage(image, dimPareto);
            paretoImg.setSpacingBefore(8f);
            document.add(paretoImg);

        }

        // Tablas KPI's
        if (includes[5] && this.panel.getReportWeeklyTable() != null) {
           	             
            // Same rule as portrait: the weekly table decides the section, and the monthly and
            // annual tables are assumed present.
            document.newPage();
  
            if (currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addCollahuasiTitles(writer, Utilities.getString("WTD_MTD_YTD"), intervalo);
				
            } else {
				
                PdfExporterUtils.addDefaultTitle(document, Utilities.getString("WTD_MTD_YTD"), vertical);
            }

            document.add(new Phrase(this.panel.getReportWeeklyTitle().getTitle(), tableTitleFont));

            PdfPTable tableKPIweek = createCKPITable(this.panel.getReportWeeklyTable());
            tableKPIweek.setSpacingBefore(8f);
            tableKPIweek.setSpacingAfter(10f);
            document.add(tableKPIweek);

            document.add(new Phrase(this.panel.getReportMonthlyTitle().getTitle(), tableTitleFont));
            PdfPTable tableKPIMonth = createCKPITable(this.panel.getReportMonthlyTable());
            tableKPIMonth.setSpacingBefore(8f);
            tableKPIMonth.setSpacingAfter(10f);
            document.add(tableKPIMonth);

            document.add(new Phrase(this.panel.getReportAnnualTitle().getTitle(), tableTitleFont));
            
            
            PdfPTable tableKPIYear = createCKPITable(this.panel.getReportAnnualTable());
            tableKPIYear.setSpacingBefore(8f);
            tableKPIYear.setSpacingAfter(10f);
            document.add(tableKPIYear);
        }

        // Resumen Equipo
        if (includes[6]) {
            document.newPage();
			
            if (currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addCollahuasiTitles(writer, Utilities.getString("Resumen"), intervalo);
				
            } else {
				
                PdfExporterUtils.addDefaultTitle(document, Utilities.getString("Resumen"), vertical);
            }

            // Same index pairing as portrait; in landscape each summary table is kept together on
            // one page when it fits.
            for (int i = 0; i < panel.getSummaryTables().length; i++) {
				
                String stitle = panel.getSummaryEquipTitles()[i];
                JTable sTable = panel.getSummaryTables()[i];
                if (sTable != null) {
                    Paragraph tableTitle = new Paragraph(stitle, tableTitleFont);
                    tableTitle.setSpacingBefore(15f);
                    tableTitle.setSpacingAfter(8f);
                    document.add(tableTitle);
					
                    PdfPTable sPDFTable = createTableBlack(sTable);
                    sPDFTable.setKeepTogether(true);
                    
                    document.add(sPDFTable);
                }
            }
        }
		
        // Tabla Produccion: 
        if (includes[0]) {

            document.newPage();
			
            if (currentFlavor.isCollahuasi()) {
				
                PdfExporterUtils.addCollahuasiTitles(writer, Utilities.getString("Tabla_Produccion"), intervalo);
				
            } else {
				
                PdfExporterUtils.addDefaultTitle(document, Utilities.getString("Tabla_Produccion"), vertical);
            }

            table = this.panel.getProductionTable();
			
            // A null production table leaves this page with only its title.
            if (table != null) {

                JTable productionTable = getIntervalProductionTable(table);
                ProductionTableLayer prodLayer = new ProductionTableLayer();


                productionTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer(prodLayer));

                PdfPTable pdfProdTable = createColorTable(productionTable, paintCompliance, noCKpiColors);

                pdfProdTable.setSpacingBefore(20f);
                pdfProdTable.setSpacingAfter(10f);
                document.add(pdfProdTable);
            }
        }
    }

    /* Creo la tabla */
    private PdfPTable createColorTable(JTable table, boolean paintCompliance, boolean ckpiColors) {

        // Sizes come from the model, so the PDF has one column per model column, and formatCell is
        // given model indexes as the renderer's column.
        TableModel tableModel = table.getModel();
        int columnCountColors = tableModel.getColumnCount();
        PdfPTable pdfTable = new PdfPTable(columnCountColors);

        pdfTable.setWidthPercentage(100f);

        /* Crear el encabezado de la tabla */
		
        for (int j = 0; j < columnCountColors; j++) {
			
            String columnName = tableModel.getColumnName(j);
            Phrase phrase = new Phrase(columnName, PdfExporterUtils.FONT_TABLE_HEADER);
			
            PdfPCell cell = new PdfPCell(phrase);
			
            // Header cells use the flavor header color and centered FONT_TABLE_HEADER text.
            cell.setBackgroundColor(tableHeaderColor);
            cell.setBorderColor(tableBorderColor);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			
            pdfTable.addCell(cell);
        }

        // Crear las filas de la tabla

        int rowCountColors = tableModel.getRowCount();
		
        for (int i = 0; i < rowCountColors; i++) {
			
            for (int j = 0; j < columnCountColors; j++) {
				
                PdfPCell cell = new PdfPCell();
				
                Object obj = tableModel.getValueAt(i, j);
                // formatCell sets the text, font color and background from the JTable's Object
                // renderer.
                formatCell(cell, obj, table, i, j, PdfExporterUtils.FONT_TABLE_BODY, paintCompliance, ckpiColors);
               
                // The helper gets the cell position and the table dimensions along with the border
                // color.
                PdfExporterUtils.bordertBodyCell(cell,i,j,tableBorderColor,rowCountColors, columnCountColors);
                pdfTable.addCell(cell);
            }
        }

        // Mandar encabezado a proxima pagina si se acaba el espacio en esta
        pdfTable.setHeaderRows(1);
		
        return pdfTable;
    }

    /* Formateo la celda */
    private void formatCell(PdfPCell cell, Object obj, JTable table, int i, int j, Font bodyFont, boolean paintCompliance, boolean ckpiColors) {
		
        // ckpi is never set true in this method, so only the compliance branch or the plain body
        // font applies.
        String str = "";
        Color bgColor = null;
        boolean compliance = false;
        boolean ckpi = false;
		
        // Rebuilds the 20-color spectrum from a fixed gold base on every cell; formatCell itself
        // does not read it.
        Color baseColor = new Color(209, 181, 0);
        colors = ColorSpectrumFactory.createColors(baseColor, 20);
        Color colorToFont = new Color(0, 0, 0);

        if (obj != null) {
			
            TableCellRenderer tcr = table.getDefaultRenderer(Object.class);
            // The renderer is called as if the cell were unselected and unfocused, so no selection
            // highlight reaches the PDF.
            Component c = tcr.getTableCellRendererComponent(table, obj, false, false, i, j);
			
            if (c instanceof JLabel) {
				
                label = (JLabel) c;
                str = label.getText();
                bgColor = label.getBackground();
				
                if (paintCompliance) {
					
                    // Column 4 values are cast to Double, so non-Double data there throws
                    // ClassCastException. Example: 0.95 prints red, while 1.0 keeps the body font.
                    compliance = j == 4 && (((Double) obj) < 1.0);
                }
				
                // When ckpiColors is true the renderer's foreground is read, but only the ckpi
                // branch below would use it.
                if (ckpiColors) {
					
                    colorToFont = label.getForeground();
                }
            } else {
				
                // For non-JLabel renderers only toString is used and no background is copied.
                str = obj.toString();
            }
        }
		
        // Red text takes precedence; the compliance font is fixed 7pt Helvetica rather than the
        // passed bodyFont.
        if (compliance) {
			
            Font newFont;
            newFont = FontFactory.getFont(FontFactory.HELVETICA, 7f, Font.NORMAL, BaseColor.RED);
            cell.setPhrase(new Phrase(str, newFont));
			
        } else if (ckpi) {
			
            Font newFont;
            newFont = FontFactory.getFont(FontFactory.HELVETICA, 7f, Font.NORMAL, new BaseColor(colorToFont.getRed(), colorToFont.getGreen(), colorToFont.getBlue()));
            cell.setPhrase(new Phrase(str, newFont));
			
        } else {
			
            cell.setPhrase(new Phrase(str, bodyFont));
        }
		
        if (bgColor != null) {
			
            // Only RGB is copied, so any transparency in the Swing background is dropped.
            cell.setBackgroundColor(new BaseColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
        }
		
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    }
	
    //+++++++++++++++++++++++++++++
    // TABLAS
    //+++++++++++++++++++++++++++++
	
    /**
     * Crea Tabla Acumulada de Produccion
     */
    private JTable getAcumTable(JTable table) {
		
        // Reads row 0, columns 1 through 6, giving exactly six Doubles. The model must be an
        // AbstractTableModel with Double values in those cells, or a ClassCastException is thrown.
        JTable outTable = new JTable();
        List<Double> valueList = new ArrayList<>();

        AbstractTableModel modelAbs = (AbstractTableModel) table.getModel();

        for (int row = 0; row < 1; ++row) {
			
            for (int col = 1; col < 7; ++col) {
				
                Double val = (Double) modelAbs.getValueAt(row, col);
                valueList.add(val);
            }
        }
        AcumModel acumModel = new AcumModel(valueList);

        outTable.setModel(acumModel);
		
        return outTable;
    }

    /**
     * Crea la tabla de produccion por intervalo a partir de las filas
     * siguientes a la primera.
     */
    private JTable getIntervalProductionTable(JTable table) {

        // Splits rows 1 onward into per-column lists: columns 0, 7 and 8 as strings and 1 to 6 as
        // Doubles. Every row appends one entry to each list for every column the model has.
        JTable outTable = new JTable();

        List<String> col0 = new ArrayList<String>();
        List<Double> col1 = new ArrayList<Double>();
        List<Double> col2 = new ArrayList<Double>();
        List<Double> col3 = new ArrayList<Double>();
        List<Double> col4 = new ArrayList<Double>();
        List<Double> col5 = new ArrayList<Double>();
        List<Double> col6 = new ArrayList<Double>();
        List<String> col7 = new ArrayList<String>();
        List<String> col8 = new ArrayList<String>();

        // Requires an AbstractTableModel; any other model type throws ClassCastException.
        AbstractTableModel modelInterval = (AbstractTableModel) table.getModel();
        // Starts at row 1 because row 0 is the one getAcumTable reads.
        for (int row = 1; row < modelInterval.getRowCount(); ++row) {
            for (int col = 0; col < modelInterval.getColumnCount(); ++col) {

                Object value = modelInterval.getValueAt(row, col);

                switch (col) {
                    case 0: {
						
                        // A null in column 0 throws NullPointerException here, while nulls in
                        // columns 7 and 8 become "0.0".
                        col0.add(value.toString());
                    }
                    break;
					
                    case 1: {
						
                        col1.add((Double) value);
                    }
                    break;
					
                    case 2: {
						
                        col2.add((Double) value);
                    }
                    break;
					
                    case 3: {
						
                        col3.add((Double) value);
                    }
                    break;
					
                    case 4: {
						
                        col4.add((Double) value);
                    }
                    break;
					
                    case 5: {
						
                        col5.add((Double) value);
                    }
                    break;
					
                    case 6: {
						
                        col6.add((Double) value);
                    }
                    break;
					
                    case 7: {
						
                        if (value != null) {
							
                            col7.add(value.toString());
						
                        } else {
							
                            col7.add("0.0");
                        }
                    }
                    break;
					
                    case 8: {
						
                        if (value != null) {
							
                            col8.add(value.toString());
						
                        } else {
							
                            col8.add("0.0");
                        }
                    }
                    break;
                    
					// A model with a tenth column reaches this branch and makes the whole method
					// return null.
					default: {
						
                        return null;
					}
                }
            }
        }

        // The model's column count is passed along, so a model with fewer than nine columns leaves
        // the trailing lists empty.
        TableProductionData tpd = new TableProductionData(col0, col1, col2, col3, col4, col5, col6, col7, col8, modelInterval.getColumnCount());

        ProductionModel acumModel = new ProductionModel(tpd);
		
        outTable.setModel(acumModel);

        return outTable;
    }

    /**
     * Crea tabla negra para incorporar en el pdf
     */
    private PdfPTable createTableBlack(JTable table) {
	
        // The column count comes from the JTable view while values are read from the model by the
        // same index, so this assumes view and model columns line up. Both counts are stored in
        // the shared fields.
        TableModel tableModel = table.getModel();

        columnCount = table.getColumnCount();
        PdfPTable pdfTable = new PdfPTable(columnCount);
        pdfTable.setWidthPercentage(100f);

        /* Encabezados de tabla */
        for (int col = 0; col < columnCount; col++) {
			
            String columnName = tableModel.getColumnName(col);

            Phrase phrase = new Phrase(columnName, PdfExporterUtils.FONT_TABLE_HEADER);
			
            PdfPCell cell = new PdfPCell(phrase);
			
            // Header cells are filled with the border color, which makePdf sets to the same value
            // as the header color.
            cell.setBackgroundColor(tableBorderColor);
			
            cell.setBorderColor(tableBorderColor);
            
            PdfExporterUtils.borderHeaderCell(cell,tableBorderColor);
            pdfTable.addCell(cell);
        }

        rowCount = tableModel.getRowCount();

        for (int row = 0; row < rowCount; row++) {
			
            for (int col = 0; col < columnCount; col++) {

                Object obj = tableModel.getValueAt(row, col);
                // formatBlack gives the renderer's display text, "" for null, or toString.
                String objStr = formatBlack(obj, table, row, col);
                PdfPCell cell = new PdfPCell();
                cell.setPhrase(new Phrase(objStr, PdfExporterUtils.FONT_TABLE_BODY));

                // Body cells get the fixed body colors first, then the helper applies borders by
                // position.
                cell.setBackgroundColor(PdfExporterUtils.COLOR_TABLE_BODY_BG);
                cell.setBorderColor(PdfExporterUtils.COLOR_TABLE_BODY_BORDER);
                
                PdfExporterUtils.bordertBodyCell(cell,row,col,tableBorderColor,rowCount,columnCount);

                pdfTable.addCell(cell);
            }
        }

        // Repeats the header row on each page, and the layout event draws with the border color.
        pdfTable.setHeaderRows(1);
        pdfTable.setTableEvent(new PdfExporterLayoutEvent(tableBorderColor));

        return pdfTable;
    }

    /**
     * Looks up the renderer for the value's class. If it is a plain Swing
     * DefaultTableCellRenderer, written fully qualified to tell it apart from the imported cl.cgs
     * class, the Object renderer is used instead, so a layer renderer installed for Object also
     * formats Double and other typed cells.
     */
    private String formatBlack(Object obj, JTable table, int row, int column) {

        if (obj != null) {

            TableCellRenderer tcr = table.getDefaultRenderer(obj.getClass());
            if (tcr instanceof javax.swing.table.DefaultTableCellRenderer) {
                tcr = table.getDefaultRenderer(Object.class);
            }            

            // An unselected, unfocused render gives the same text the table shows for that cell.
            Component c = tcr.getTableCellRendererComponent(table, obj, false,
                    false, row, column);
            if (c instanceof JLabel) {
                JLabel labelBlack = (JLabel) c;
                return labelBlack.getText();
            }
            return obj.toString();
        } else {
            return "";
        }
    }

	
    /**
     * Same structure as createColorTable, but cells go through formatCell2 for KPI coloring, and
     * the table adds its own spacing and keep-together setting.
     */
    private PdfPTable createCKPITable(JTable table) {
		
        TableModel tableModel = table.getModel();

        int columnCountColors = tableModel.getColumnCount();
        PdfPTable pdfTable = new PdfPTable(columnCountColors);

        pdfTable.setWidthPercentage(100f);

        /* Crear el encabezado de la tabla */
        for (int j = 0; j < columnCountColors; j++) {
            String columnName = tableModel.getColumnName(j);
            Phrase phrase = new Phrase(columnName, PdfExporterUtils.FONT_TABLE_HEADER);
            PdfPCell cell = new PdfPCell(phrase);
            cell.setBackgroundColor(tableHeaderColor);
            cell.setBorderColor(tableBorderColor);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfTable.addCell(cell);
        }
        
        int rowCountColors = tableModel.getRowCount();
        for (int i = 0; i < rowCountColors; i++) {
            for (int j = 0; j < columnCountColors; j++) {
                PdfPCell cell = new PdfPCell();
                Object obj = tableModel.getValueAt(i, j);
                this.formatCell2(cell, obj, table, i, j, PdfExporterUtils.FONT_TABLE_BODY);
                
                PdfExporterUtils.bordertBodyCell(cell,i,j,tableBorderColor,rowCountColors, columnCountColors);
                pdfTable.addCell(cell);
            }
        }

        // Keep-together moves a table that does not fit on the rest of the page to the next page
        // when it fits there.
        pdfTable.setHeaderRows(1);
        pdfTable.setSpacingBefore(10f);
        pdfTable.setSpacingAfter(15f);
        pdfTable.setKeepTogether(true);

        return pdfTable;
    }

    /* Formateo la celda */
    private void formatCell2(PdfPCell cell, Object obj, JTable table, int i, int column, Font bodyFont) {
		
        // Fixed model column indexes of the KPI tables. Availability and usage values are used
        // directly as fractions; MTBF and MTTR are divided by their column maximum first. Example:
        // MTBF 30 with a column max of 120 gives 0.25, which maps to colors[5].
        final int colAvail = 1;
        final int colUsage = 2;
        final int colMTBF = 3;
        final int colMTTR = 4;
		
        TableModel model = table.getModel();
        String str = "";
        Color bgColor = null;
		
        Color baseColor = new Color(209, 181, 0);
        // The spectrum must be built before getColor is called below.
        colors = ColorSpectrumFactory.createColors(baseColor, 20);
		
        Color colorToFont = new Color(0, 0, 0);
        new Color(0, 0, 0);

        if (obj != null) {
			
            TableCellRenderer tcr = table.getDefaultRenderer(Object.class);
            Component c = tcr.getTableCellRendererComponent(table, obj, false, false, i, column);
			
            if (c instanceof JLabel) {
				
                label = (JLabel) c;
                str = label.getText();
                bgColor = label.getBackground();
				
                // The column == colX guards repeat the case label. If a case's guard fails (flag
                // off or a non-Double value), the phrase stays null and the fallback after the
                // switch applies the body font.
                switch (column) {
                    case colAvail:
						
                        if (paintAvail && column == colAvail && obj instanceof Double) {
							
                            // Casting an Object to double unboxes through Double, which the
                            // instanceof check above allows.
                            double dValue = (double) obj;
                            colorToFont = getColor(paintAvail, dValue, true);
                            Font newFont;
							
                            newFont = FontFactory.getFont(FontFactory.HELVETICA, 7f, Font.NORMAL, new BaseColor(colorToFont.getRed(), colorToFont.getGreen(), colorToFont.getBlue()));
                            cell.setPhrase(new Phrase(str, newFont));
                        }
						
                        break;
						
                    case colUsage:
						
                        if (paintUsage && column == colUsage && obj instanceof Double) {
							
                            double dValue = (double) obj;
                            colorToFont = getColor(paintUsage, dValue, true);
                            Font newFont;
							
                            newFont = FontFactory.getFont(FontFactory.HELVETICA, 7f, Font.NORMAL, new BaseColor(colorToFont.getRed(), colorToFont.getGreen(), colorToFont.getBlue()));
							
                            cell.setPhrase(new Phrase(str, newFont));
                        }
						
                        break;

                    case colMTBF:
						
                        if (paintMTBF && column == colMTBF && obj instanceof Double) {
							
                            double dValue = (double) obj;
                            // If the column max is 0, a 0 value gives 0/0 = NaN, which getColor
                            // treats as 0, and a positive value gives Infinity, which lands in the
                            // top bucket.
                            colorToFont = getColor(paintMTBF, (dValue / getMaxForCol(model, colMTBF)), true);
                            Font newFont;
							
                            newFont = FontFactory.getFont(FontFactory.HELVETICA, 7f, Font.NORMAL, new BaseColor(colorToFont.getRed(), colorToFont.getGreen(), colorToFont.getBlue()));
                            cell.setPhrase(new Phrase(str, newFont));
                        }
						
                        break;

                    case colMTTR:
						
                        if (paintMTTR && column == colMTTR && obj instanceof Double) {
							
                            double dValue = (double) obj;
                            // invertColors false mirrors the index, so a high MTTR ratio gets a
                            // low spectrum color. Example: 0.25 maps to colors[14], not colors[5].
                            colorToFont = getColor(paintMTTR, (dValue / getMaxForCol(model, colMTTR)), false);
                            Font newFont;
							
                            newFont = FontFactory.getFont(FontFactory.HELVETICA, 7f, Font.NORMAL, new BaseColor(colorToFont.getRed(), colorToFont.getGreen(), colorToFont.getBlue()));
                            cell.setPhrase(new Phrase(str, newFont));
							
                        }
						
                        break;
                        
                    default:
                        cell.setPhrase(new Phrase(str, bodyFont));
						
                        break;
                }
            } else {
				
                str = obj.toString();
            }
        }
		
        // Covers non-JLabel renderers, null values and KPI cells whose color was skipped, so every
        // cell gets a phrase.
        if (cell.getPhrase() == null) {
            cell.setPhrase(new Phrase(str, bodyFont));
        }
        // The renderer background is kept for every column, colored or not.
        if (bgColor != null) {
            cell.setBackgroundColor(new BaseColor(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
        }
		
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    }

    /**
     * Obtiene el color del espectro que corresponde a un valor entre 0 y 1,
     * en orden inverso si invertColors es falso.
     */
    public Color getColor(boolean paint, double dValue, boolean invertColors) {

        // Maps a value to one of 20 buckets 0.05 wide: index = floor(value / 0.05), clamped to
        // 0..19. invertColors true returns colors[index], false returns colors[19 - index].
        // Example: 0.62 is in 0.6..0.65, index 12, giving colors[12] or colors[7]. Negative values
        // use index 0 and values of 0.95 or more, including above 1, use index 19. When paint is
        // false the method returns null; formatCell2 only calls it after checking the same flag is
        // true.
        if (Double.isNaN(dValue)) {

            dValue = 0.0;
        }

        Color localColor = null;

        if (paint) {

            // Lower bounds are inclusive, so exactly 0.05 falls in the second bucket.
            if (dValue < 0.05) {

                localColor = invertColors ? colors[0] : colors[19];
            } else if (dValue >= 0.05 && dValue < 0.1) {

                localColor = invertColors ? colors[1] : colors[18];

            } else if (dValue >= 0.1 && dValue < 0.15) {

                localColor = invertColors ? colors[2] : colors[17];

            } else if (dValue >= 0.15 && dValue < 0.2) {

                localColor = invertColors ? colors[3] : colors[16];

            } else if (dValue >= 0.2 && dValue < 0.25) {

                localColor = invertColors ? colors[4] : colors[15];
            } else if (dValue >= 0.25 && dValue < 0.3) {

                localColor = invertColors ? colors[5] : colors[14];

            } else if (dValue >= 0.3 && dValue < 0.35) {

                localColor = invertColors ? colors[6] : colors[13];

            } else if (dValue >= 0.35 && dValue < 0.4) {

                localColor = invertColors ? colors[7] : colors[12];

            } else if (dValue >= 0.4 && dValue < 0.45) {

                localColor = invertColors ? colors[8] : colors[11];

            } else if (dValue >= 0.45 && dValue < 0.5) {

                localColor = invertColors ? colors[9] : colors[10];

            } else if (dValue >= 0.5 && dValue < 0.55) {

                localColor = invertColors ? colors[10] : colors[9];

            } else if (dValue >= 0.55 && dValue < 0.6) {

                localColor = invertColors ? colors[11] : colors[8];

            } else if (dValue >= 0.6 && dValue < 0.65) {

                localColor = invertColors ? colors[12] : colors[7];

            } else if (dValue >= 0.65 && dValue < 0.7) {

                localColor = invertColors ? colors[13] : colors[6];

            } else if (dValue >= 0.7 && dValue < 0.75) {

                localColor = invertColors ? colors[14] : colors[5];

            } else if (dValue >= 0.75 && dValue < 0.8) {

                localColor = invertColors ? colors[15] : colors[4];

            } else if (dValue >= 0.8 && dValue < 0.85) {

                localColor = invertColors ? colors[16] : colors[3];

            } else if (dValue >= 0.85 && dValue < 0.9) {

                localColor = invertColors ? colors[17] : colors[2];

            } else if (dValue >= 0.9 && dValue < 0.95) {

                localColor = invertColors ? colors[18] : colors[1];

            } else {

                // Also catches values above 1 and positive infinity; NaN never reaches here
                // because it was reset to 0.
                localColor = invertColors ? colors[19] : colors[0];

            }
        }

        return localColor;

    }

	
    /**
     * Obtengo el maximo valor de una determinada columna
     */
    private Double getMaxForCol(TableModel tableModel, int column) {

        // Scans every cell but keeps only Double values from the requested column, then returns
        // their maximum. A column with no Double values makes Collections.max throw
        // NoSuchElementException; formatCell2 only calls this after seeing a Double in that
        // column, so the list has at least one entry. Example: column values 10.0, 45.5 and "n/a"
        // give 45.5.
        List<Double> outList = new ArrayList<>();

        int columsCount = tableModel.getColumnCount();
        int rowsCount = tableModel.getRowCount();

        for (int row = 0; row < rowsCount; ++row) {

            for (int col = 0; col < columsCount; ++col) {

                if (col == column) {
					
                    Object value = tableModel.getValueAt(row, col);
					
                    if (value instanceof Double) {
						
                        outList.add((Double) value);
                    }
                }
            }
        }

        return Collections.max(outList);
    }
}
