// Stand-in for the maker's core library: draws the outer border of a PDF table in the given colour. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPTableEvent;

public class PdfExporterLayoutEvent implements PdfPTableEvent {

    private final BaseColor color;

    public PdfExporterLayoutEvent(BaseColor color) {
        this.color = color;
    }

    @Override
    public void tableLayout(PdfPTable table, float[][] widths, float[] heights, int headerRows, int rowStart, PdfContentByte[] canvases) {
        float[] rowWidths = widths[0];
        float left = rowWidths[0];
        float right = rowWidths[rowWidths.length - 1];
        float top = heights[0];
        float bottom = heights[heights.length - 1];
        PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
        canvas.saveState();
        canvas.setColorStroke(color);
        canvas.setLineWidth(1f);
        canvas.rectangle(left, bottom, right - left, top - bottom);
        canvas.stroke();
        canvas.restoreState();
    }
}
