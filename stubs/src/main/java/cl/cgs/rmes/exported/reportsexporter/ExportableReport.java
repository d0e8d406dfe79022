// Stand-in for the maker's core library: a report (titles, interval and a list of tables, images and texts) that the exporters write. Written from its callers.
package cl.cgs.rmes.exported.reportsexporter;

import cl.cgs.rmes.exported.reportsexporter.objects.IExportableObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExportableReport {

    private String title;
    private String subtitle;
    private String subtitle2;
    private String header;
    private Date from;
    private Date to;
    private final List<IExportableObject> objects = new ArrayList<>();

    public ExportableReport() {
        this("");
    }

    public ExportableReport(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    /** A line written above the title. */
    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getFrom() {
        return from;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public Date getTo() {
        return to;
    }

    public void addExportableObject(IExportableObject object) {
        objects.add(object);
    }

    public List<IExportableObject> getExportableObjects() {
        return objects;
    }
}
