// Stand-in for the maker's core library: base of the PDF reports; opens the file, adds the page footer and lets the report write its pages. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import cl.cgs.rmes.exported.reportsexporter.exporters.ExporterException;
import cl.cgs.rmes.utilities.Keys;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class PdfExporter {

    public PdfExporter() {
    }

    /** Writes the report's pages. The document is not open yet: the report sets its page size and opens it. */
    public abstract void makePdf(PdfWriter writer, Document document) throws DocumentException, ExporterException;

    /** Writes the report to file, with nameFooter and dateFooter at the foot of each page beside the page number. */
    public void export(File file, String nameFooter, String dateFooter) throws ExporterException {
        Document document = new Document(PageSize.LETTER);
        try (OutputStream out = new FileOutputStream(file)) {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            writer.setPageEvent(new Footer(nameFooter, dateFooter));
            makePdf(writer, document);
            document.close();
        } catch (IOException | DocumentException e) {
            throw new ExporterException(Keys.Error_al_exportar_archivo + ": " + file.getName(), e);
        }
    }

    private static final class Footer extends PdfPageEventHelper {

        private static final Font FONT = FontFactory.getFont(FontFactory.HELVETICA, 7f);
        private final String name;
        private final String date;

        Footer(String name, String date) {
            this.name = name == null ? "" : name;
            this.date = date == null ? "" : date;
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            PdfContentByte canvas = writer.getDirectContent();
            float y = document.bottom() / 2;
            ColumnText.showTextAligned(canvas, Element.ALIGN_LEFT, new Phrase(name, FONT), document.left(), y, 0);
            ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER, new Phrase(date, FONT), (document.left() + document.right()) / 2, y, 0);
            ColumnText.showTextAligned(canvas, Element.ALIGN_RIGHT, new Phrase(Integer.toString(writer.getPageNumber()), FONT), document.right(), y, 0);
        }
    }
}
