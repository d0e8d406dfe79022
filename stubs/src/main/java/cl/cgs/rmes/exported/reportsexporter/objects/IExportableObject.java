// Stand-in for the maker's core library: one element of an exportable report (table, image or text). Written from its callers.
package cl.cgs.rmes.exported.reportsexporter.objects;

public interface IExportableObject {

    /** Horizontal placement of an element on the exported page. */
    public static enum AlignMentHorizontalHTML {
        LEFT, CENTER, RIGHT;
    }
}
