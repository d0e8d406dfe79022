/*
 * Request of an on-demand running-coefficient calculation: the plant id, the period as
 * "yyyy-MM-dd HH:mm:ss" strings and the tuples text, stored as the caller sends them.
 */
package cl.cgs.engine.ejb.local.services.coefmarcha.data;

public class SrvCoefMarchaRqs {

    private String idPlanta;
    private String from;
    private String to;
    private String tuples;

    public String getIdPlanta() {
        return idPlanta;
    }

    public void setIdPlanta(String idPlanta) {
        this.idPlanta = idPlanta;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTuples() {
        return tuples;
    }

    public void setTuples(String tuples) {
        this.tuples = tuples;
    }
}
