/*
 * Holds the two halves of one consolidated response: KPI results over the requested periods and
 * the year-to-date results. TPServiceConsolidadoCreator fills both through the setters, and each
 * stays null until set.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPService;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.TPServiceYtd;

public class TPConsolidado {

    //KPIs por periodos genericos
    private TPService periods;

    //KPIs YTD
    private TPServiceYtd ytd;

    public TPService getPeriods() {
        return periods;
    }

    public void setPeriods(TPService periods) {
        this.periods = periods;
    }

    public TPServiceYtd getYtd() {
        return ytd;
    }

    public void setYtd(TPServiceYtd ytd) {
        this.ytd = ytd;
    }
}
