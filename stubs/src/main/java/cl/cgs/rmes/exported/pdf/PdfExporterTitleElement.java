// Stand-in for the maker's core library: the title block of a PDF report (title, subtitle, description), centred. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;

public class PdfExporterTitleElement extends Paragraph {

    public PdfExporterTitleElement(PdfExporterTitleInput input) {
        setAlignment(Element.ALIGN_CENTER);
        add(new Chunk(input.getTitle(), FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16f, PdfExporterUtils.COLOR_TITLE_MAIN)));
        if (input.getSubtitle() != null && !input.getSubtitle().isEmpty()) {
            add(Chunk.NEWLINE);
            add(new Chunk(input.getSubtitle(), FontFactory.getFont(FontFactory.HELVETICA, 12f)));
        }
        if (input.getDescription() != null && !input.getDescription().isEmpty()) {
            add(Chunk.NEWLINE);
            add(new Chunk(input.getDescription(), FontFactory.getFont(FontFactory.HELVETICA, 9f, BaseColor.GRAY)));
        }
    }
}
