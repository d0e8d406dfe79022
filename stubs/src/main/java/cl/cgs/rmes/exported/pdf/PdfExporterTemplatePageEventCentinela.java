// Stand-in for the maker's core library: the Centinela page template of landscape PDF reports. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import com.itextpdf.text.BaseColor;

public class PdfExporterTemplatePageEventCentinela extends PdfExporterTemplatePageEvent {

    public PdfExporterTemplatePageEventCentinela(String title, boolean withoutLogo, boolean withoutBottomBand) {
        super(title, withoutLogo, withoutBottomBand, new BaseColor(0, 70, 140));
    }
}
