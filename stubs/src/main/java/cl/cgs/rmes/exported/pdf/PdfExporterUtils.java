// Stand-in for the maker's core library: fonts, colours, margins, titles, headers and images shared by the PDF reports. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.main.core.MainConfig;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;

public class PdfExporterUtils {

    public static final BaseColor COLOR_TITLE_MAIN = new BaseColor(0, 51, 102);
    public static final BaseColor COLOR_TITLE_ESCONDIDA = new BaseColor(0, 84, 147);
    public static final BaseColor COLOR_SUBTITLE_ESCONDIDA = new BaseColor(90, 90, 90);
    public static final BaseColor COLOR_DESCRIPTION_ESCONDIDA = new BaseColor(60, 60, 60);
    public static final BaseColor COLOR_INTERVAL_ESCONDIDA = new BaseColor(120, 120, 120);
    public static final BaseColor COLOR_TABLE_HEADER_BG_ESCONDIDA = new BaseColor(0, 84, 147);
    public static final BaseColor COLOR_TABLE_BODY_BG = BaseColor.WHITE;
    public static final BaseColor COLOR_TABLE_BODY_BORDER = new BaseColor(190, 190, 190);

    public static final Font FONT_TITLE = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10f);
    public static final Font FONT_TITLESCONDIDA = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10f, COLOR_TITLE_ESCONDIDA);
    public static final Font FONT_CHAPTER = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 12f, COLOR_TITLE_MAIN);
    public static final Font FONT_TEXT = FontFactory.getFont(FontFactory.HELVETICA, 9f);
    public static final Font FONT_TEXTESCONDIDA = FontFactory.getFont(FontFactory.HELVETICA, 9f, COLOR_SUBTITLE_ESCONDIDA);
    public static final Font FONT_TABLE_HEADER = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 7f, BaseColor.WHITE);
    public static final Font FONT_TABLE_BODY = FontFactory.getFont(FontFactory.HELVETICA, 7f);

    /** The logo that the host puts on its class path; the headers leave it out when it is absent. */
    static final String LOGO = "/icons/mes-logo-64.png";

    private static final float MARGIN = 36f;

    /** The interval as the report headers show it: "from - to". */
    public static String setDefaultInterval(IInterval interval) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return format.format(interval.getFromAsDate()) + " - " + format.format(interval.getToAsDate());
    }

    public static void setVerticalMargin(Document document) {
        document.setMargins(MARGIN, MARGIN, MARGIN, 2 * MARGIN);
    }

    /** Landscape pages keep room at the top for the customer headers that the page events draw. */
    public static void setHorizontalMargin(Document document) {
        document.setMargins(MARGIN, MARGIN, 2 * MARGIN, 2 * MARGIN);
    }

    /** Header of three titles (the first is the main one) and the interval. */
    public static void createHeaderNormal(Document document, String[] headers, String interval, boolean hasLogo) {
        addHeader(document, headers[0], new String[]{headers.length > 1 ? headers[1] : null, headers.length > 2 ? headers[2] : null}, interval, hasLogo);
    }

    public static void createHeaderNormal(Document document, String title, String subtitle, String interval, boolean hasLogo) {
        addHeader(document, title, new String[]{subtitle}, interval, hasLogo);
    }

    private static void addHeader(Document document, String title, String[] subtitles, String interval, boolean hasLogo) {
        try {
            PdfPTable table = new PdfPTable(hasLogo ? new float[]{1f, 5f} : new float[]{1f});
            table.setWidthPercentage(100f);
            if (hasLogo) {
                PdfPCell logoCell = new PdfPCell();
                logoCell.setBorder(Rectangle.NO_BORDER);
                Image logo = logo();
                if (logo != null) {
                    logo.scaleToFit(48f, 48f);
                    logoCell.addElement(logo);
                }
                table.addCell(logoCell);
            }
            Paragraph text = new Paragraph(title, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16f, COLOR_TITLE_MAIN));
            for (String subtitle : subtitles) {
                if (subtitle != null && !subtitle.isEmpty()) {
                    text.add(Chunk.NEWLINE);
                    text.add(new Chunk(subtitle, FontFactory.getFont(FontFactory.HELVETICA, 12f)));
                }
            }
            text.add(Chunk.NEWLINE);
            text.add(new Chunk(interval, FontFactory.getFont(FontFactory.HELVETICA, 9f, BaseColor.GRAY)));
            PdfPCell textCell = new PdfPCell();
            textCell.setBorder(Rectangle.NO_BORDER);
            textCell.addElement(text);
            table.addCell(textCell);
            table.setSpacingAfter(10f);
            document.add(table);
            document.add(new LineSeparator(1f, 100f, COLOR_TITLE_MAIN, Element.ALIGN_CENTER, -2));
        } catch (DocumentException e) {
            throw new ExceptionConverter(e);
        }
    }

    /** The image at the given size (width, height in points), keeping its proportions, centred. */
    public static Image createPdfImage(BufferedImage image, float[] dimension) {
        try {
            Image pdfImage = Image.getInstance(image, null);
            pdfImage.scaleToFit(dimension[0], dimension[1]);
            pdfImage.setAlignment(Image.MIDDLE);
            return pdfImage;
        } catch (IOException | DocumentException e) {
            throw new ExceptionConverter(e);
        }
    }

    /** The section title of the Collahuasi layout, drawn in the header band of the current page. */
    public static void addCollahuasiTitles(PdfWriter writer, String title, String subtitle) {
        Rectangle page = writer.getPageSize();
        PdfContentByte canvas = writer.getDirectContent();
        ColumnText.showTextAligned(canvas, Element.ALIGN_LEFT, new Phrase(title, FONT_CHAPTER), page.getLeft() + MARGIN, page.getTop() - 50f, 0);
        ColumnText.showTextAligned(canvas, Element.ALIGN_LEFT, new Phrase(subtitle, FONT_TEXT), page.getLeft() + MARGIN, page.getTop() - 62f, 0);
    }

    /** A section title with a line under it. */
    public static void addDefaultTitle(Document document, String title, boolean vertical) {
        try {
            Paragraph paragraph = new Paragraph(title, FONT_CHAPTER);
            paragraph.setSpacingBefore(vertical ? 10f : 4f);
            document.add(paragraph);
            document.add(new LineSeparator(1f, 100f, BaseColor.BLACK, Element.ALIGN_CENTER, -2));
        } catch (DocumentException e) {
            throw new ExceptionConverter(e);
        }
    }

    /** In the Collahuasi layout a table starts on its own page, under the page's header band. */
    public static void checkCollahuasiPage(Document document) {
        if (MainConfig.getInstance().getActualFlavor().isCollahuasi()) {
            document.newPage();
        }
    }

    /** Body cells: thin lines between rows, the table's outer edges in the given colour. */
    public static void bordertBodyCell(PdfPCell cell, int row, int column, BaseColor color, int rowCount, int columnCount) {
        cell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setBorderColor(color);
        cell.setBorderWidthLeft(column == 0 ? 1f : 0.25f);
        cell.setBorderWidthRight(column == columnCount - 1 ? 1f : 0.25f);
        cell.setBorderWidthBottom(row == rowCount - 1 ? 1f : 0.25f);
    }

    public static void borderHeaderCell(PdfPCell cell, BaseColor color) {
        cell.setBorder(Rectangle.BOX);
        cell.setBorderColor(color);
        cell.setBorderWidth(1f);
    }

    static Image logo() {
        URL url = PdfExporterUtils.class.getResource(LOGO);
        if (url == null) {
            return null;
        }
        try {
            return Image.getInstance(url);
        } catch (IOException | DocumentException e) {
            throw new ExceptionConverter(e);
        }
    }
}
