// Stand-in for the maker's core library: the Collahuasi page template of landscape PDF reports. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import com.itextpdf.text.BaseColor;

public class PdfExporterTemplatePageEventCollahuasi extends PdfExporterTemplatePageEvent {

    public PdfExporterTemplatePageEventCollahuasi(String title, boolean withoutLogo, boolean withoutBottomBand) {
        super(title, withoutLogo, withoutBottomBand, new BaseColor(0, 91, 150));
    }

    public void setInterval(IInterval interval) {
        setIntervalText(interval);
    }
}
