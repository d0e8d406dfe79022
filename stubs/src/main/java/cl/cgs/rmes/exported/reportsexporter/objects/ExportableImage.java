// Stand-in for the maker's core library: an image of an exportable report. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.objects;

import java.awt.image.BufferedImage;

public class ExportableImage implements IExportableObject {

    private final BufferedImage image;
    private String width = "100%";
    private AlignMentHorizontalHTML alignment = AlignMentHorizontalHTML.CENTER;

    public ExportableImage(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getImage() {
        return image;
    }

    /** Width on the page, as a percentage ("70%") of the usable width. */
    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public void setAlighnmentHorizontalHtml(AlignMentHorizontalHTML alignment) {
        this.alignment = alignment;
    }

    public AlignMentHorizontalHTML getAlignment() {
        return alignment;
    }
}
