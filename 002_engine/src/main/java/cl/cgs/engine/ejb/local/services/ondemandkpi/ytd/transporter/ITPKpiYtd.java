/*
 * One KPI of a year-to-date result (OEE or PMDF Pareto): its code, description and metric.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter;

public interface ITPKpiYtd {

    String getKpi();

    String getDsKpi();

    String getMetrica();
}
