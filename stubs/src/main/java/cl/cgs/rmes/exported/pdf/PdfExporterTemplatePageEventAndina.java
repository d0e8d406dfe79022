// Stand-in for the maker's core library: the Andina page template of landscape PDF reports. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import com.itextpdf.text.BaseColor;

public class PdfExporterTemplatePageEventAndina extends PdfExporterTemplatePageEvent {

    public PdfExporterTemplatePageEventAndina(String title, boolean withoutLogo, boolean withoutBottomBand) {
        super(title, withoutLogo, withoutBottomBand, new BaseColor(0, 102, 51));
    }
}
