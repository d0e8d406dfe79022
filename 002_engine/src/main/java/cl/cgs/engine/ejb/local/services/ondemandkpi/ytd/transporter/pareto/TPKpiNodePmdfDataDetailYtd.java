/*
 * Mutable pair of doubles h and q that serves as the value type of the TPKpiNodePmdfDataYtd map;
 * toString renders h=1.5, q=2.0 as {h=1.5, q=2.0}.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto;

public class TPKpiNodePmdfDataDetailYtd {
    
    private double h;
    
    private double q;

    public TPKpiNodePmdfDataDetailYtd(double h, double q) {
        this.h = h;
        this.q = q;
    }

    public double getH() {
        return h;
    }

    public double getQ() {
        return q;
    }

    public void setH(double h) {
        this.h = h;
    }

    public void setQ(double q) {
        this.q = q;
    }
    
    @Override
    public String toString(){
        return "{h="+h+", q="+q+'}';
    }
}
