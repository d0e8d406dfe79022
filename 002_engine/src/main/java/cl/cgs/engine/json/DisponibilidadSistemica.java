/*
 * Serializable report object that carries two AUUERAC lists, one for every equipment and one for
 * the top three by effective utilization.
 */
package cl.cgs.engine.json;

import java.io.Serializable;
import java.util.List;

/**
 * Systemic availability report: every equipment, and the top three by effective utilization.
 */
public class DisponibilidadSistemica implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AUUERAC> avail;
    /**
     * This class does not limit the list to three entries or order it; the caller fills it.
     */
    private List<AUUERAC> availUETOP3;

    public List<AUUERAC> getAvail() {
        return avail;
    }

    public void setAvail(List<AUUERAC> avail) {
        this.avail = avail;
    }

    public List<AUUERAC> getAvailUETOP3() {
        return availUETOP3;
    }

    public void setAvailUETOP3(List<AUUERAC> availUETOP3) {
        this.availUETOP3 = availUETOP3;
    }
}
