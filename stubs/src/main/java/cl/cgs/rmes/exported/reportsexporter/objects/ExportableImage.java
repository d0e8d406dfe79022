// Stand-in for the core library's ExportableImage: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter.objects;

public class ExportableImage {
    public void setWidth(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setAlighnmentHorizontalHtml(cl.cgs.rmes.exported.reportsexporter.objects.IExportableObject.AlignMentHorizontalHTML arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.awt.image.BufferedImage getImage() {
        throw new UnsupportedOperationException("not written yet");
    }
}
