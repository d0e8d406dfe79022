// Stand-in for the core library's ExportableImageCreator: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter;

public class ExportableImageCreator {
    public static cl.cgs.rmes.exported.reportsexporter.objects.ExportableImage create(java.awt.image.BufferedImage arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
