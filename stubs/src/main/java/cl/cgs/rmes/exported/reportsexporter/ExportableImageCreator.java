// Stand-in for the maker's core library: makes report images. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter;

import cl.cgs.rmes.exported.reportsexporter.objects.ExportableImage;

import java.awt.image.BufferedImage;

public class ExportableImageCreator {

    public static ExportableImage create(BufferedImage image) {
        return new ExportableImage(image);
    }
}
