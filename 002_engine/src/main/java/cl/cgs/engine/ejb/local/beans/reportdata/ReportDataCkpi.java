/*
 * Extends the shared report context with a CkpisiReports entity and a nicksFilter list of strings,
 * both null until set and stored by reference.
 */
package cl.cgs.engine.ejb.local.beans.reportdata;

import cl.cgs.engine.jpa.CkpisiReports;

import java.util.List;

public class ReportDataCkpi extends ReportDataBase {
    
    private CkpisiReports ckpisiReports;
    
    private List<String> nicksFilter;

    public CkpisiReports getCkpisiReports() {
        return ckpisiReports;
    }

    public void setCkpisiReports(CkpisiReports ckpisiReports) {
        this.ckpisiReports = ckpisiReports;
    }

    public List<String> getNicksFilter() {
        return nicksFilter;
    }

    public void setNicksFilter(List<String> nicksFilter) {
        this.nicksFilter = nicksFilter;
    }

}
