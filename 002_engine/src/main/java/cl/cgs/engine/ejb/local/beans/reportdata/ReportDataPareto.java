/*
 * Adds an interval list and a Reports entity to the shared report context, and both stay null
 * until their setters run.
 */
package cl.cgs.engine.ejb.local.beans.reportdata;

import cl.cgs.engine.jpa.Reports;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.List;

public class ReportDataPareto extends ReportDataBase {

    private List<IInterval> intervalList;
    private Reports reports;

    public List<IInterval> getIntervalList() {
        return intervalList;
    }

    public void setIntervalList(List<IInterval> intervalList) {
        this.intervalList = intervalList;
    }

    public Reports getReports() {
        return reports;
    }

    public void setReports(Reports reports) {
        this.reports = reports;
    }

}
