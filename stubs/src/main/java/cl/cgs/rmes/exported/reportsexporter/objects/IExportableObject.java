// Stand-in for the core library's IExportableObject: not written yet (generated skeleton)
package cl.cgs.rmes.exported.reportsexporter.objects;

public interface IExportableObject {
    public static enum AlignMentHorizontalHTML {
        CENTER;
    }
}
