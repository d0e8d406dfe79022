/*
 * Pairs a report with a Boolean included flag, so a caller can mark which reports take part in
 * some selection. The flag is a boxed Boolean and may be null.
 */
package cl.cgs.rmesdata.transform.core.data.report;

public class RMDReportCase {
    private RMDReport report;
    private Boolean included;

    public RMDReportCase(RMDReport report, Boolean included) {
        this.report = report;
        this.included = included;
    }

    public RMDReport getReport() {
        return report;
    }

    public Boolean getIncluded() {
        return included;
    }

    public void setReport(RMDReport report) {
        this.report = report;
    }

    public void setIncluded(Boolean included) {
        this.included = included;
    }
    
    
}
