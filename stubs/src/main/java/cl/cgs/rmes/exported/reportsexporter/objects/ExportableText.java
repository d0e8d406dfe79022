// Stand-in for the core library's ExportableText: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter.objects;

public class ExportableText {
    public ExportableText(java.lang.String arg0) {
    }
}
