// Stand-in for the maker's core library: writes a report as a PDF document with iText. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.exporters;

import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableImage;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableText;
import cl.cgs.rmes.exported.reportsexporter.objects.IExportableObject;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.swing.SwingConstants;

public class PdfReportExporter implements IExporter {

    private static final Font TITLE = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16f);
    private static final Font SUBTITLE = FontFactory.getFont(FontFactory.HELVETICA, 11f);
    private static final Font CAPTION = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10f);
    private static final Font TEXT = FontFactory.getFont(FontFactory.HELVETICA, 9f);
    private static final Font HEADER = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 8f, BaseColor.WHITE);
    private static final Font BODY = FontFactory.getFont(FontFactory.HELVETICA, 8f);
    private static final BaseColor HEADER_BACKGROUND = new BaseColor(64, 64, 64);

    private final ExportableReport report;

    public PdfReportExporter(ExportableReport report) {
        this.report = report;
    }

    @Override
    public void export(File file) throws ExporterException {
        Document document = new Document(PageSize.LETTER, 36, 36, 36, 36);
        try (OutputStream out = new FileOutputStream(file)) {
            PdfWriter.getInstance(document, out);
            document.open();
            List<String> head = ReportWriting.headLines(report);
            for (int i = 0; i < head.size(); i++) {
                boolean title = head.get(i).equals(report.getTitle());
                Paragraph paragraph = new Paragraph(head.get(i), title ? TITLE : SUBTITLE);
                paragraph.setAlignment(Element.ALIGN_CENTER);
                document.add(paragraph);
            }
            float usableWidth = document.right() - document.left();
            for (IExportableObject object : report.getExportableObjects()) {
                if (object instanceof ExportableText) {
                    Paragraph paragraph = new Paragraph(((ExportableText) object).getText(), TEXT);
                    paragraph.setSpacingBefore(6f);
                    document.add(paragraph);
                } else if (object instanceof ExportableImage) {
                    document.add(image((ExportableImage) object, usableWidth));
                } else if (object instanceof ExportableTable) {
                    addTable(document, (ExportableTable) object);
                }
            }
            document.close();
        } catch (IOException | DocumentException e) {
            throw ReportWriting.failure(file, e);
        }
    }

    private static Image image(ExportableImage exportable, float usableWidth) throws IOException, DocumentException {
        Image image = Image.getInstance(exportable.getImage(), null);
        float width = usableWidth * ReportWriting.percent(exportable.getWidth()) / 100f;
        image.scaleToFit(width, width * exportable.getImage().getHeight() / exportable.getImage().getWidth());
        switch (exportable.getAlignment()) {
            case LEFT:
                image.setAlignment(Image.LEFT);
                break;
            case RIGHT:
                image.setAlignment(Image.RIGHT);
                break;
            default:
                image.setAlignment(Image.MIDDLE);
        }
        image.setSpacingBefore(8f);
        return image;
    }

    private static void addTable(Document document, ExportableTable exportable) throws DocumentException {
        int columns = exportable.getColumnCount();
        if (columns == 0) {
            return;
        }
        if (exportable.getName() != null && !exportable.getName().isEmpty()) {
            Paragraph caption = new Paragraph(exportable.getName(), CAPTION);
            caption.setSpacingBefore(10f);
            caption.setSpacingAfter(4f);
            document.add(caption);
        }
        PdfPTable table = new PdfPTable(columns);
        table.setWidths(relativeWidths(exportable, columns));
        table.setWidthPercentage(ReportWriting.percent(exportable.getWidth()));
        switch (exportable.getAlign()) {
            case CENTER:
                table.setHorizontalAlignment(Element.ALIGN_CENTER);
                break;
            case RIGHT:
                table.setHorizontalAlignment(Element.ALIGN_RIGHT);
                break;
            default:
                table.setHorizontalAlignment(Element.ALIGN_LEFT);
        }
        for (ExportableRow row : exportable.getRows()) {
            List<ExportableDataCell> cells = row.getCells();
            for (int i = 0; i < cells.size(); i++) {
                PdfPCell cell = cell(cells.get(i));
                if (i == cells.size() - 1) {
                    cell.setColspan(columns - i);
                }
                table.addCell(cell);
            }
            if (cells.isEmpty()) {
                PdfPCell empty = new PdfPCell(new Phrase(""));
                empty.setColspan(columns);
                table.addCell(empty);
            }
        }
        if (!exportable.getRows().isEmpty() && exportable.getRows().get(0).getCells().stream().allMatch(ExportableDataCell::isHeader)) {
            table.setHeaderRows(1);
        }
        table.setSpacingAfter(8f);
        document.add(table);
    }

    private static PdfPCell cell(ExportableDataCell exportable) {
        Font font = exportable.isHeader() ? HEADER : BODY;
        if (exportable.getFontColor() != null) {
            font = new Font(font);
            font.setColor(baseColor(exportable.getFontColor()));
        }
        PdfPCell cell = new PdfPCell(new Phrase(exportable.getText(), font));
        if (exportable.getColor() != null) {
            cell.setBackgroundColor(baseColor(exportable.getColor()));
        } else if (exportable.isHeader()) {
            cell.setBackgroundColor(HEADER_BACKGROUND);
        }
        cell.setNoWrap(exportable.isNoWrap());
        switch (exportable.getCellManager().getAlignment()) {
            case SwingConstants.RIGHT:
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                break;
            case SwingConstants.CENTER:
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                break;
            default:
                cell.setHorizontalAlignment(exportable.isHeader() ? Element.ALIGN_CENTER : Element.ALIGN_LEFT);
        }
        cell.setPadding(3f);
        return cell;
    }

    /** Relative column widths from the cell widths of the widest row that gives them; 1 where none is given. */
    private static float[] relativeWidths(ExportableTable table, int columns) {
        float[] widths = new float[columns];
        java.util.Arrays.fill(widths, 1f);
        for (ExportableRow row : table.getRows()) {
            List<ExportableDataCell> cells = row.getCells();
            if (cells.size() != columns) {
                continue;
            }
            for (int i = 0; i < columns; i++) {
                String width = cells.get(i).getCellWidth();
                if (width != null) {
                    try {
                        widths[i] = Math.max(1f, Float.parseFloat(width.replace("%", "").trim()));
                    } catch (NumberFormatException e) {
                        widths[i] = 1f;
                    }
                }
            }
        }
        return widths;
    }

    static BaseColor baseColor(Color color) {
        return new BaseColor(color.getRed(), color.getGreen(), color.getBlue());
    }
}
