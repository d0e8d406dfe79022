// Stand-in for the maker's core library: the title, subtitle and description of a PDF report's title block. Written from its callers.
package cl.cgs.rmes.exported.pdf;

public class PdfExporterTitleInput {

    private final String title;
    private final String subtitle;
    private String description;

    public PdfExporterTitleInput(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }
}
