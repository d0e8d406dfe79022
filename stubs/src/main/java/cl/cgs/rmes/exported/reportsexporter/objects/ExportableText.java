// Stand-in for the maker's core library: a paragraph of an exportable report. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.objects;

public class ExportableText implements IExportableObject {

    private final String text;

    public ExportableText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
