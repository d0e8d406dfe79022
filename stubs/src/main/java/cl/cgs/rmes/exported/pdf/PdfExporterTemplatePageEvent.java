// Stand-in for the maker's core library: the customer page templates of landscape reports (a header band with the title, interval, extra lines and logo; a coloured foot band). Written from its callers.
package cl.cgs.rmes.exported.pdf;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

abstract class PdfExporterTemplatePageEvent extends PdfPageEventHelper {

    private final String title;
    private final boolean withoutLogo;
    private final boolean withoutBottomBand;
    private final BaseColor color;
    private String interval;
    private String[] lines = new String[0];

    PdfExporterTemplatePageEvent(String title, boolean withoutLogo, boolean withoutBottomBand, BaseColor color) {
        this.title = title;
        this.withoutLogo = withoutLogo;
        this.withoutBottomBand = withoutBottomBand;
        this.color = color;
    }

    void setIntervalText(IInterval interval) {
        this.interval = PdfExporterUtils.setDefaultInterval(interval);
    }

    void setLines(String[] lines) {
        this.lines = lines;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        Rectangle page = document.getPageSize();
        PdfContentByte canvas = writer.getDirectContent();
        float left = document.left();
        float top = page.getTop() - 18f;
        ColumnText.showTextAligned(canvas, Element.ALIGN_LEFT, new Phrase(title, PdfExporterUtils.FONT_TITLE), left, top, 0);
        float y = top;
        for (int i = 1; i < lines.length; i++) {
            if (lines[i] != null && !lines[i].isEmpty()) {
                y -= 10f;
                ColumnText.showTextAligned(canvas, Element.ALIGN_LEFT, new Phrase(lines[i], PdfExporterUtils.FONT_TEXT), left, y, 0);
            }
        }
        if (interval != null) {
            ColumnText.showTextAligned(canvas, Element.ALIGN_RIGHT, new Phrase(interval, PdfExporterUtils.FONT_TEXT), document.right(), top, 0);
        }
        canvas.saveState();
        canvas.setColorStroke(color);
        canvas.setLineWidth(1.5f);
        canvas.moveTo(left, y - 6f);
        canvas.lineTo(document.right(), y - 6f);
        canvas.stroke();
        if (!withoutBottomBand) {
            canvas.setColorFill(color);
            canvas.rectangle(page.getLeft(), page.getBottom(), page.getWidth(), 12f);
            canvas.fill();
        }
        canvas.restoreState();
        Image logo = withoutLogo ? null : PdfExporterUtils.logo();
        if (logo != null) {
            logo.scaleToFit(28f, 28f);
            logo.setAbsolutePosition(document.right() - logo.getScaledWidth(), page.getTop() - 12f - logo.getScaledHeight() - (interval == null ? 0 : 10f));
            try {
                canvas.addImage(logo);
            } catch (com.itextpdf.text.DocumentException e) {
                throw new com.itextpdf.text.ExceptionConverter(e);
            }
        }
    }
}
