/*
 * Plain holder for two accumulated doubles for one subsystem, availability and effective usage;
 * each is zero until its setter is called.
 */
package cl.cgs.rap.gui.chart;

public class RapAccContainer {

    private double accAvail, accUsageEf;

    public RapAccContainer() {
        accAvail = 0;
        accUsageEf = 0;
    }

    public double getAccAvail() {
        return accAvail;
    }

    public void setAccAvail(double accAvail) {
        this.accAvail = accAvail;
    }

    public double getAccUsageEf() {
        return accUsageEf;
    }

    public void setAccUsageEf(double accUsage) {
        this.accUsageEf = accUsage;
    }
}
