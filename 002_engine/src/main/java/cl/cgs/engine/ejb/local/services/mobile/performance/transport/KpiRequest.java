/*
 * Request of a mobile availability KPI: the plant and the last day of the period as a string.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.transport;

public class KpiRequest {

    private Integer idPlanta;
    private String dateTo;

    public Integer getIdPlanta() {
        return idPlanta;
    }

    public void setIdPlanta(Integer idPlanta) {
        this.idPlanta = idPlanta;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }
}
