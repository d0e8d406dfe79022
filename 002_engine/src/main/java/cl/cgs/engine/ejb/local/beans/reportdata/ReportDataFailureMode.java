/*
 * Adds to the shared report context the subsystem list, the interval list and the Reports and
 * ReportFm entities used for failure-mode data.
 */
package cl.cgs.engine.ejb.local.beans.reportdata;

import cl.cgs.engine.jpa.ReportFm;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.ArrayList;
import java.util.List;

public class ReportDataFailureMode extends ReportDataBase {

    /**
     * This list starts as an empty ArrayList, so getSsList returns non-null until setSsList
     * replaces it. intervalList, reports and reportFm start as null.
     */
    private List<Subsystem> ssList = new ArrayList<Subsystem>();

    private List<IInterval> intervalList;

    private Reports reports;

    private ReportFm reportFm;

    public List<Subsystem> getSsList() {
        return ssList;
    }

    public void setSsList(List<Subsystem> ssList) {
        this.ssList = ssList;
    }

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

    public ReportFm getReportFm() {
        return reportFm;
    }

    public void setReportFm(ReportFm reportFm) {
        this.reportFm = reportFm;
    }

}
