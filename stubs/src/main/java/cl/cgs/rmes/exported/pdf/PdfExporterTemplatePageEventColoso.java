// Stand-in for the maker's core library: the Coloso page template of landscape PDF reports. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import com.itextpdf.text.BaseColor;

public class PdfExporterTemplatePageEventColoso extends PdfExporterTemplatePageEvent {

    public PdfExporterTemplatePageEventColoso(String title, boolean withoutLogo, boolean withoutBottomBand) {
        super(title, withoutLogo, withoutBottomBand, new BaseColor(180, 30, 30));
    }

    public void setInterval(IInterval interval) {
        setIntervalText(interval);
    }

    /** The report's titles; the ones after the first are written under it. */
    public void setHeaders(String[] headers) {
        setLines(headers);
    }
}
